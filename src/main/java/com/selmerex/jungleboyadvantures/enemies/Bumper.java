/*
 * Enemy that, until launched, hurts the player on contact or is knocked away when the player is
 * protected, then flies off in a spinning arc until it leaves the camera area. Its position lives
 * either in the bounds rectangle or in the position circle, chosen by usesBounds, and every
 * movement, contact and culling step reads whichever shape that flag picks. While idle, update
 * runs the contact check and skeleton scaling; once launched it runs only motion and off-screen
 * culling. launch is what flips the mode here, and contact only counts while ready is true, which
 * launch clears.
 */
package com.selmerex.jungleboyadvantures.enemies;

import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Bumper extends Enemy {
    public boolean usesBounds;
    public boolean launched;
    public float rotation;

    public Rectangle bounds = new Rectangle();
    public Circle position = new Circle();

    public Skeleton animator;

    private float spin;

    public float frameTimer;
    public float baseScale;

    private float horizontalSpeed;
    private float verticalSpeed;
    public float deltaTime;

    public boolean ready;
    public boolean facingRight;

    public int frameIndex;
    public float moveSpeed;

    public Bumper(LevelScreen level) {
        super(level);
    }

    @Override
    public void draw() {
    }

    @Override
    public void update(float deltaTime) {
        // Cached so the private motion helpers can scale by the current frame time without taking
        // a parameter.
        this.deltaTime = deltaTime;

        if(launched) {
            applyMotion();
            deactivateIfOffscreen();
        }
        else {
            reactToPlayer();

            // Reapplied every idle frame so changes to the level-wide btScale act on the
            // skeleton's original scale.
            if(animator != null) animator.getRootBone().setScale(baseScale * level.btScale);
        }
    }

    public void launch(float scale, float sourceX) {
        int direction;

        if(usesBounds) {
            // With scale 1 the upward speed is 600 to 800, since MathUtils.random(200) returns 0
            // to 200 inclusive.
            verticalSpeed = (600 + MathUtils.random(200)) * scale;
            // The bumper flies away from sourceX: a centre to the right of it gives direction 1,
            // otherwise -1, including a tie.
            direction = bounds.x + bounds.width / 2 > sourceX ? 1 : -1;
        } else {
            verticalSpeed = (600 + MathUtils.random(200)) * scale;
            direction = position.x > sourceX ? 1 : -1;
        }

        // Horizontal speed magnitude is 800 to 1000 times scale; for example direction -1 with a
        // random 50 gives -850.
        horizontalSpeed = direction * (800 + MathUtils.random(200)) * scale;

        // Spin rate is 500 to 700 times scale, added to rotation per second in applyMotion.
        spin = (600 + MathUtils.random(-100, 100)) * scale;

        // reactToPlayer only acts on contact while ready is true.
        ready = false;
        launched = true;
        drawLayer = 0;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.animator = skeleton;
        this.baseScale = skeleton.getRootBone().getScaleX();
    }

    private void reactToPlayer() {
        // Bumpers outside the widened camera view skip the contact test entirely.
        if(isOutsideCurrentBounds()) return;

        if(usesBounds) {
            if(Intersector.overlaps(bounds, level.player.bounds) && ready) {
                // With the slot-1 powerup timer running or the player invincible, contact launches
                // the bumper away from the player's left edge instead of hurting the player.
                if(level.powerupTimers[1] > 0 || level.player.isInvincible()) {
                    launch(1, level.player.bounds.getX());
                }
                else {
                    // Otherwise the player is damaged and pushed away from the bumper's horizontal
                    // centre.
                    level.player.takeDamage(false, pushAwayFrom(bounds.x + bounds.width / 2));
                }
            }
        }
        else {
            if (Intersector.overlaps(position, level.player.bounds) && ready) {
                if (level.powerupTimers[1] > 0 || level.player.isInvincible())
                    launch(1, level.player.bounds.getX());
                else {
                    level.player.takeDamage(false, pushAwayFrom(position.x));
                }
            }
        }
    }

    private void applyMotion() {
        // Constant gravity of 900 units per second squared; at 60 frames a second this removes 15
        // from the upward speed each frame, so a 700 launch peaks after about 47 frames.
        verticalSpeed -= deltaTime * 60 * 15;

        if(usesBounds) {
            bounds.x += deltaTime * horizontalSpeed;
            bounds.y += deltaTime * verticalSpeed;
        } else {
            position.x += deltaTime * horizontalSpeed;
            position.y += deltaTime * verticalSpeed;
        }

        drawLayer = 0;
        rotation += deltaTime * spin;
    }

    private void deactivateIfOffscreen() {
        boolean offscreen;
        if(usesBounds) {
            // Culling uses a wider 200-unit margin than the 70-unit visibility test and checks
            // only the rectangle's corner; with the camera at x 500 and width 800 the left limit
            // is -100.
            offscreen = (bounds.x < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2 - (200f) ||
                    bounds.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2 + (200f) ||
                    bounds.y > level.camera.getCamera().position.y + level.camera.getCamera().viewportHeight / 2 + (200f) ||
                    bounds.y < level.camera.getCamera().position.y - level.camera.getCamera().viewportHeight / 2 - (200f));

            if(offscreen) {
                alive = false;
                level.game.log("Not active " + getClass().getSimpleName());
            }
        } else {
            // Same test for the circle, using its centre and ignoring its radius.
            offscreen = (position.x < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2 - (200f) ||
                    position.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2 + (200f) ||
                    position.y > level.camera.getCamera().position.y + level.camera.getCamera().viewportHeight / 2 + (200f) ||
                    position.y < level.camera.getCamera().position.y - level.camera.getCamera().viewportHeight / 2 - (200f));

            if(offscreen) {
                alive = false;
                level.game.log("Not active " + getClass().getSimpleName());
            }
        }
    }

    /**
     * Tests the circle passed in, not this bumper's own fields.
     */
    public boolean isOutsideBounds(Circle position) {
        return isOutsideView(position);
    }

    public boolean isOutsideCurrentBounds() {

        // Picks the shape that usesBounds marks as the live one.
        if(usesBounds) return isOutsideView(bounds);
        else return isOutsideView(position);
    }
}
