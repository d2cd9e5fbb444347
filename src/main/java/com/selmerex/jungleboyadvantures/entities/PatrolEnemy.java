package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.base.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class PatrolEnemy extends Walker {

    private boolean triggered;
    private boolean justTriggered;

    private com.badlogic.gdx.math.m triggerZone;
    com.a.a.b animation;
    private float height6 = 50;
    private float width = 50;

    public PatrolEnemy(LevelScreen ctx, com.badlogic.gdx.e.f props) {
        super(ctx);

        facingRight = props.b().a("moveright", Boolean.class);

        com.badlogic.gdx.math.m pos = ((com.badlogic.gdx.e.a.d) props).c();
        triggerZone = new com.badlogic.gdx.math.m(
                facingRight ? pos.c + pos.e - ctx.worldLayer.k() : pos.c,
                pos.d,
                ctx.worldLayer.k(),
                ctx.worldLayer.l()
        );
        bounds.a(pos.c + (facingRight ? 0 : pos.e - width),
                pos.d + (pos.f - height6) / 2,
                width,
                height6);

        // Starting level speeds are low but gradually increase based on the level's number.
        walkSpeed = 500 + ctx.levelNumber * 2;

        setTarget(new com.a.a.n(camera.buzzSkeleton));
        animator.c();
        animation = new com.a.a.b(
            new com.a.a.c(camera.buzzSkeleton));
        animation.a(0, "idle", true);

        animator.a(bounds.c + bounds.e / 2);
        animator.b(bounds.d);
        canAct = true;
    }

    private void applyKnockbackTrigger() {

        // trigger on near player

        if (!triggered && com.badlogic.gdx.math.e.a(game.player.bounds, triggerZone)) {
            triggered = true;
            justTriggered = true;
            game.drawFadeOverlay(camera.suddenJetSound, 1);
        }

        if (triggered && !knockedBack) {

            stepX = walkSpeed * (facingRight ? 1 : -1) * deltaTime;

            bounds.c += stepX;

            alive = !isBlockedAhead();

            game.setShake(1, 20);
        }
    }

    private boolean isBlockedAhead() {
        return (facingRight && bounds.c > game.physics.a().a.a + game.physics.a().j / 2 + 200)
            || (!facingRight && bounds.c + bounds.e < game.physics.a().a.a - game.physics.a().j / 2 - 200);
    }

    @Override
    public void init() {

        if (!triggered) {
            return;
        }

        if (justTriggered) {
            game.drawCenteredIcon(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2);
        }

        if (isOutOfBounds()) {
            return;
        }

        animator.a(bounds.c + bounds.e / 2);
        animator.b(bounds.d);
        animator.a(facingRight);
        if (height > 0) {
            animator.a("root").a(height);
        }
        animation.a(animator);
        animator.b();

        game.game.skeletonRenderer.a(batch, animator);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (isFrozen()) {
            return;
        }
        animation.a(delta);

        if (!canAct && !knockedBack) {
            fall();
        } else {
            applyKnockbackTrigger();
        }
    }
}
