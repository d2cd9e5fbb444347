/*
 * A flying walker that stays hidden until the player touches a one-tile trigger zone at one end of
 * its map rectangle. It then flies toward that end at speed, shaking the camera, and removes
 * itself once it is 200 pixels beyond the camera's view. It relies on Walker's bounds, knockback,
 * fall and freeze handling. Update runs the parent first and then either falls or flies.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PatrolEnemy extends Walker {

    private boolean triggered;
    private boolean justTriggered;

    private com.badlogic.gdx.math.Rectangle triggerZone;
    com.esotericsoftware.spine.AnimationState animation;
    private float boxHeight = 50;
    private float width = 50;

    public PatrolEnemy(LevelScreen level, com.badlogic.gdx.maps.MapObject props) {
        super(level);

        // The moveright property must be present; a missing value throws when it is unboxed.
        facingRight = props.getProperties().get("moveright", Boolean.class);

        com.badlogic.gdx.math.Rectangle pos = ((com.badlogic.gdx.maps.objects.RectangleMapObject) props).getRectangle();
        // The trigger tile sits at the end the enemy moves toward. The 50 by 50 body starts at the
        // opposite end, centred vertically in the rectangle.
        triggerZone = new com.badlogic.gdx.math.Rectangle(
                facingRight ? pos.x + pos.width - level.worldLayer.getTileWidth() : pos.x,
                pos.y,
                level.worldLayer.getTileWidth(),
                level.worldLayer.getTileHeight()
        );
        bounds.set(pos.x + (facingRight ? 0 : pos.width - width),
                pos.y + (pos.height - boxHeight) / 2,
                width,
                boxHeight);

        // Starting level speeds are low but gradually increase based on the level's number.
        walkSpeed = 500 + level.levelNumber * 2;

        setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.buzzSkeleton));
        animator.setSlotsToSetupPose();
        animation = new com.esotericsoftware.spine.AnimationState(
            new com.esotericsoftware.spine.AnimationStateData(assets.buzzSkeleton));
        animation.setAnimation(0, "idle", true);

        animator.setX(bounds.x + bounds.width / 2);
        animator.setY(bounds.y);
        canAct = true;
    }

    private void flyWhenTriggered() {

        // trigger on near player

        if (!triggered && com.badlogic.gdx.math.Intersector.overlaps(level.player.bounds, triggerZone)) {
            triggered = true;
            justTriggered = true;
            level.playSound(assets.suddenJetSound, 1);
        }

        // Once triggered, it keeps flying on every update unless knocked back. The step is
        // walkSpeed times deltaTime, so at level 10 it covers 520 pixels per second.
        if (triggered && !knockedBack) {

            stepX = walkSpeed * (facingRight ? 1 : -1) * deltaTime;

            bounds.x += stepX;

            // alive turns false as soon as isPastView reports the body beyond the view edge in its
            // direction.
            alive = !isPastView();

            level.setShake(1, 20);
        }
    }

    /**
     * The limit is the camera centre plus or minus half the viewport width and 200 pixels. With
     * the camera at 1000 and an 800-wide viewport, a right-flying enemy is removed when bounds.x
     * passes 1600.
     */
    private boolean isPastView() {
        return (facingRight && bounds.x > level.camera.getCamera().position.x + level.camera.getCamera().viewportWidth / 2 + 200)
            || (!facingRight && bounds.x + bounds.width < level.camera.getCamera().position.x - level.camera.getCamera().viewportWidth / 2 - 200);
    }

    @Override
    public void draw() {

        // Nothing is drawn before triggering, so the enemy is invisible while it waits.
        if (!triggered) {
            return;
        }

        // The warning icon is drawn even when the body itself is out of bounds and is skipped
        // below.
        if (justTriggered) {
            level.drawWarningIcon(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        }

        if (isOutOfBounds()) {
            return;
        }

        animator.setX(bounds.x + bounds.width / 2);
        animator.setY(bounds.y);
        animator.setFlipX(facingRight);
        // Only positive rotations are written to the root bone.
        if (rotation > 0) {
            animator.findBone("root").setRotation(rotation);
        }
        animation.apply(animator);
        animator.updateWorldTransform();

        level.game.skeletonRenderer.draw(batch, animator);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // While frozen, the animation does not advance.
        if (isFrozen()) {
            return;
        }
        animation.update(delta);

        // When canAct is false and there is no knockback, the enemy drops under fall instead of
        // flying.
        if (!canAct && !knockedBack) {
            fall();
        } else {
            flyWhenTriggered();
        }
    }
}
