/*
 * Ground enemy that walks back and forth between minX and maxX, turning at those limits or where
 * the tile below its leading edge is not blocked, and can be knocked into a spinning arc. update
 * either advances the knockback arc with off-screen culling or recomputes the full-speed stepX and
 * tests player contact; patrol then moves by whatever stepX was last computed, and updateSpeed can
 * replace it with a slowed value near the limits. Three methods start the knockback:
 * startKnockback for a protected player, and startHurt and startBumped with smaller unscaled
 * speeds, startHurt also shaking the screen.
 */
package com.selmerex.jungleboyadvantures.enemies;

import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Walker extends Enemy {
    public float spin;

    public boolean facingRight;

    public float maxX;
    public float minX;

    public float walkSpeed;
    public float stepX;

    public Skeleton animator;
    public float baseScale;

    public boolean sliding;
    public boolean canAct;

    public float verticalSpeed;
    public float knockbackX;

    public float fallSpeed;

    public float deltaTime;
    public Rectangle bounds = new Rectangle();

    public boolean inShell;

    public float rotation;
    public boolean knockedBack;
    public boolean dying;

    public Walker(LevelScreen level) {

        super(level);
    }

    @Override
    public void draw() {
    }

    @Override
    public void update(float deltaTime) {
        this.deltaTime = deltaTime;

        if(knockedBack) {
            applyKnockback();
            deactivateIfOffscreen();
        }
        else {
            // Full-speed step for this frame, signed by facing; updateSpeed can overwrite it with
            // an eased value.
            stepX = ((facingRight ? 1 : -1) * walkSpeed) * deltaTime;

            reactToPlayer();
            if(animator != null) {
                animator.getRootBone().setScale(baseScale * level.btScale);
            }
        }
    }

    public void startKnockback(float scale, float sourceX) {
        // Scaled launch as in the protected-player case: upward 600 to 800, sideways 800 to 1000
        // away from sourceX, spin 500 to 700.
        verticalSpeed = (600 + MathUtils.random(200)) * scale;
        knockbackX = (bounds.x + bounds.width / 2 > sourceX ? 1 : -1) * (800 + MathUtils.random(200)) * scale;

        spin = (600 + MathUtils.random(-100, 100)) * scale;

        // Clearing canAct disables contact in reactToPlayer.
        canAct = false;
        knockedBack = true;
        drawLayer = 0;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.animator = skeleton;
        this.baseScale = skeleton.getRootBone().getScaleX();
    }

    private void reactToPlayer() {
        if(!isOutOfBounds()) {
            // Contact needs canAct, and a walker in its shell only counts while sliding, so a
            // resting shell neither hurts nor is launched.
            if (Intersector.overlaps(bounds, level.player.bounds) &&
                    canAct && (sliding || !inShell)) {
                if (level.powerupTimers[1] > 0 || level.player.isInvincible()) {
                    startKnockback(1, level.player.bounds.getX());
                } else {
                    level.player.takeDamage(false, pushAwayFrom(bounds.x + bounds.width / 2));
                }
            }
        }
    }

    public void fall() {
        fallSpeed -= deltaTime * 60 * 15;
        bounds.y += fallSpeed * deltaTime;

        // Falling uses the same 900 units per second squared gravity and drops the walker once it
        // is below y -200.
        if(bounds.y < -200) alive = false;
    }

    public void startHurt(float playerX) {
        // Unscaled, gentler arc than startKnockback: upward 100 to 400, sideways 100 to 300 away
        // from playerX, spin 100 to 300.
        verticalSpeed = 100 + MathUtils.random(300);
        knockbackX = (bounds.x + bounds.width / 2 > playerX ? 1 : -1) * (100 + MathUtils.random(200));

        spin = 200 + MathUtils.random(-100, 100);

        canAct = false;
        knockedBack = true;
        drawLayer = 0;

        level.setShake(assets.hitShakeDuration, 1);
    }

    public void updateSpeed() {
        float distToMax = distanceToX(maxX);
        float distToMin = distanceToX(minX);

        // Within 35 units of a limit the speed scales linearly with the distance, never below 0.4;
        // 28 units from maxX gives 0.8, and 10 units gives 0.4 because 10/35 is under the floor.
        float limit = 35;
        float minScale = 0.4f;

        float speedScale = 1;

        // maxX is checked first, so minX is only considered when the walker is at least 35 from
        // maxX.
        if(distToMax < limit) {
            speedScale = Math.max(minScale, distToMax / limit);
        }
        else {
            if(distToMin < limit) {
                speedScale = Math.max(minScale, distToMin / limit);
            }
        }

        stepX = ((facingRight ? 1 : -1) * deltaTime * walkSpeed) * speedScale;
    }

    public void startBumped(float playerX) {
        knockedBack = true;
        verticalSpeed = 100 + MathUtils.random(300);
        // Away from playerX, with a tie sending the walker left.
        knockbackX = (bounds.x + bounds.width / 2 <= playerX ? -1 : 1) * (100 + MathUtils.random(200));

        spin = 200 + MathUtils.random(-100, 100);

        canAct = false;
        drawLayer = 0;
    }

    public void patrol() {
        // Movement uses the stepX set earlier in the frame, so update or updateSpeed must run
        // first; knocked-back walkers do not patrol.
        if(!knockedBack) {
            if (facingRight) {
                bounds.x += stepX;

                // Direction flips after the step, so the walker can pass maxX by up to one step
                // before turning.
                if (bounds.x >= maxX || isEdgeAhead()) facingRight = false;
            } else {
                bounds.x += stepX;

                if (bounds.x <= minX || isEdgeAhead()) facingRight = true;
            }
        }
    }

    private void applyKnockback() {
        verticalSpeed -= deltaTime * 60 * 15;

        bounds.x += deltaTime * knockbackX;
        bounds.y += deltaTime * verticalSpeed;

        drawLayer = 0;
        rotation += deltaTime * spin;
    }

    // True when the tile just below the leading edge is not marked "blocked"
    private boolean isEdgeAhead() {
        return !level.tileGrid.hasPropertyAt(facingRight ? bounds.x + bounds.width : bounds.x,
                bounds.y - 1,
                "blocked");
    }

    private float distanceToX(float x) {
        // Measured from the left edge, bounds.x, for both limits.
        return Math.abs(bounds.x - x);
    }

    private void deactivateIfOffscreen() {
        // Culled once its corner is more than 200 units beyond any viewport edge.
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
