/*
 * Flying enemy with an idle mode, where it damages the player on contact or gets launched away
 * when the player is protected, and a launched mode, where it follows a spinning ballistic arc
 * until it leaves the camera area. update picks the mode from launched and, while idle, keeps the
 * skeleton scaled to baseScale times the level's btScale. fallToFloor is a separate drop-to-floorY
 * routine that update does not call.
 */
package com.selmerex.jungleboyadvantures.enemies;

import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Flyer extends Enemy {
    public float moveSpeed;
    public float floorY;

    public Rectangle bounds = new Rectangle();

    public float verticalSpeed;
    public float horizontalSpeed;
    public float fallSpeed;
    public float resetSpeed;

    public Skeleton animator;
    public float baseScale;

    public boolean rising;

    public float deltaTime;

    public float frameTimer;
    public float topY;

    public int frameIndex;
    public int stepY;

    public boolean collidable = true;
    public boolean movingUp;

    public float angle;
    public float spin;
    public boolean launched;

    public Flyer(LevelScreen level) {
        super(level);
    }

    @Override
    public void draw() {
    }

    @Override
    public void update(float deltaTime) {
        this.deltaTime = deltaTime;

        if(launched) {
            dive();
            deactivateIfOffscreen();
        }
        else {
            reactToPlayer();

            if(animator != null) {
                animator.getRootBone().setScale(baseScale * level.btScale);
            }
        }
    }

    public void launch(float scale, float sourceX) {
        // With scale 1 this gives upward speed 600 to 800 and horizontal speed 800 to 1000, signed
        // away from sourceX.
        verticalSpeed = (600 + MathUtils.random(200)) * scale;
        horizontalSpeed = (bounds.x + bounds.width / 2 > sourceX ? 1 : -1) * (800 + MathUtils.random(200)) * scale;

        drawLayer = 0;

        // Spin is 500 to 700 times scale and feeds angle in dive.
        spin = (600 + MathUtils.random(-100, 100)) * scale;

        launched = true;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.animator = skeleton;
        this.baseScale = skeleton.getRootBone().getScaleX();
    }

    public void reactToPlayer() {
        // Contact is ignored while the flyer is outside the widened camera view.
        if(isOutOfBounds()) return;

        if (Intersector.overlaps(bounds, level.player.bounds)) {
            // A protected player knocks the flyer away from the player's left edge instead of
            // taking damage.
            if (level.powerupTimers[1] > 0 || level.player.isInvincible()) {
                launch(1, level.player.bounds.getX());
            }
            else {
                level.player.takeDamage(false, pushAwayFrom(bounds.x + bounds.width / 2));
            }
        }
    }

    public void fallToFloor() {
        float gravity = 4;
        // Falling speed drops by 120 units per second; at 60 frames a second that is 2 per frame,
        // and the position then moves by four times the speed times the frame time.
        fallSpeed -= deltaTime * gravity * 30;

        bounds.y += fallSpeed * deltaTime * 4;

        // On reaching floorY the flyer is clamped there and its speed set to resetSpeed, so a
        // positive resetSpeed sends it back up.
        if(bounds.y <= floorY) {
            bounds.y = floorY;

            fallSpeed = resetSpeed;
        }
    }

    public void dive() {
        // Same 900 units per second squared gravity as the bumper's launch arc, with no floor
        // check, so it keeps falling until culled.
        verticalSpeed -= deltaTime * 60 * 15;

        bounds.x += deltaTime * horizontalSpeed;
        bounds.y += deltaTime * verticalSpeed;

        angle += deltaTime * spin;
    }

    private void deactivateIfOffscreen() {
        // Culled once its corner is more than 200 units past any viewport edge.
        boolean offscreen = (bounds.x < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2 - (200f) ||
                bounds.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2 + (200f) ||
                bounds.y > level.camera.getCamera().position.y + level.camera.getCamera().viewportHeight / 2 + (200f) ||
                bounds.y < level.camera.getCamera().position.y - level.camera.getCamera().viewportHeight / 2 - (200f));

        if(offscreen) {
            alive = false;
        }
    }

    public boolean isOutOfBounds() {
        return isOutsideView(bounds);
    }
}
