package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.base.Walker;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class ShellEnemy extends Walker {

    private boolean shelled;
    float height7 = 45;
    float width = 50;
    private TileMapQuery tileMap;
    com.a.a.b animation;
    private float shellTimer;


    public ShellEnemy(LevelScreen ctx, com.badlogic.gdx.e.f props) {
        super(ctx);

        tileMap = ctx.tileGrid;

        com.badlogic.gdx.math.m pos = ((com.badlogic.gdx.e.a.d) props).c();

        setTarget(new com.a.a.n(camera.snailSkeleton));
        animator.c();
        animator.c(String.valueOf(ctx.worldIndex));
        animation = new com.a.a.b(new com.a.a.c(camera.snailSkeleton));
        animation.a(0, "walk", true);

        turnX = pos.c;
        targetX = pos.c + pos.e - width;

        bounds.a(
                ctx.game.random.nextInt(
                        (int) (pos.c + pos.e - width - pos.c))
                        + pos.c,
                pos.d,
                width,
                height7);

        // Starting level speeds are low but gradually increase based on the level's number.
        walkSpeed = 100 + ctx.levelNumber * 2;

        animator.a(bounds.c + bounds.e / 2);
        animator.b(bounds.d);
        canAct = true;
        onGround = false;
        shellTimer = 20;
    }

    private void applyKnockback() {

        if (knockedBack) {
            return;
        }

        bounds.c += stepX * 1.7f;

        if (facingRight) {
            isBlockedAhead();
        } else {
            deactivateIfOffscreen();
        }

        if (fallSpeed > -500) {
            fallSpeed -= deltaTime * 60 * 15;
        }

        bounds.d += deltaTime * fallSpeed;

        chasePlayer();
        bumpNeighbour();
    }

    /**
     * Stops at walls when moving to direction (x+).
     */
    private void isBlockedAhead() {
        float wallX = bounds.c + bounds.e;
        if (tileMap.hasPropertyAt(wallX, bounds.d, "blocked")
                || tileMap.hasPropertyAt(wallX, bounds.d + bounds.f, "blocked")) {
            bounds.c = tileMap.toTileX(wallX) * game.worldLayer.k() -
                    bounds.e;
            facingRight = false;
        }
    }

    /**
     * Stops at walls when moving to direction (x-).
     */
    private void deactivateIfOffscreen() {
        float x = bounds.c;

        if (tileMap.hasPropertyAt(x, bounds.d, "blocked")
                || tileMap.hasPropertyAt(x, bounds.d + bounds.f, "blocked")) {
            bounds.c = (tileMap.toTileX(x) + 1.0f) * game.worldLayer.k();
            facingRight = true;
        }
    }

    /**
     * Lands on blocked tiles below.
     */
    private void chasePlayer() {
        float groundY = bounds.d;

        int tileRow = tileMap.toTileY(groundY);

        if (tileMap.hasPropertyAt(
                bounds.c + bounds.e / 2, groundY, "blocked")
                || tileMap.hasPropertyAt(bounds.c + 1, groundY, "blocked")
                || tileMap.hasPropertyAt(bounds.c + bounds.e - 1, groundY, "blocked")) {
            bounds.d = tileRow * game.worldLayer.l() + game.worldLayer.l();
            fallSpeed = 0;
        }
    }

    /**
     * Bumps nearby enemies
     */
    private void bumpNeighbour() {

        if (!onGround) {
            return;
        }

        Walker hit = null;
        ShellEnemy shell = null;

        for (Enemy o : game.actors) {

            if (!(o instanceof Walker)) {
                continue;
            }

            if (o instanceof ShellEnemy) {
                Walker d = (Walker) o;
                if (com.badlogic.gdx.math.e.a(d.bounds, bounds) && d.canAct) {
                    if (o.equals(this)) {
                        continue;
                    }
                    shell = (ShellEnemy) o;
                    break;
                }
            } else {
                Walker d = (Walker) o;
                if (com.badlogic.gdx.math.e.a(bounds, d.bounds) && d.canAct) {
                    hit = d;
                    break;
                }
            }
        }

        if (hit != null) {
            hit.startKnockback(0.3f, bounds.c + bounds.e / 2);
        }

        if (shell != null) {
            startKnockback(0.5f, shell.bounds.c);
            shell.startKnockback(0.5f, bounds.c);
        }
    }

    private boolean isShellDone() {

        if (isOutOfBounds()) {
            shellTimer -= deltaTime * 5;
        } else {
            shellTimer = 20;
        }
        return shelled && shellTimer <= 0;
    }

    @Override
    public void init() {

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

        if (!canChase) {
            patrol();
        } else {
            applyKnockback();
        }

        if (Math.abs(stepX) > 0) {
            animation.a(Math.abs(stepX) * delta * 0.5f);
        } else {
            animation.a(delta);
        }

        if (!canAct && !knockedBack) {
            fall();
        } else {
            if (isShellDone()) {
                alive = false;
            }
        }
    }

    @Override
    public void startKnockback(float duration, float sourceX) {
        super.startKnockback(duration, sourceX);
        game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f / 2, 100);
        game.drawFadeOverlay(camera.enemyThrowSound, 1);
    }

    @Override
    public void fall() {
        fallSpeed -= deltaTime * 60 * 15;
        bounds.d += fallSpeed * deltaTime;
        if (bounds.d < -200) {
            alive = false;
        }
    }

    @Override
    public void startHurt(float sourceTopY) {

        com.badlogic.gdx.math.m player = game.player.bounds;

        game.drawFadeOverlay(camera.enemyHitSound, 1);

        if (onGround) {
            // stop the slide
            onGround = false;
            walkSpeed = 0;
            animation.a(0, "shell", false);
        } else {

            if (canChase) {
                // kick the shell away from the player
                onGround = true;
                facingRight = player.c + player.e / 2 <= bounds.c + bounds.e / 2;
                walkSpeed = 200;
                animation.a(0, "slide", true);
            } else {
                // drop into shell
                shelled = true;
                walkSpeed = 0;
                animation.a(0, "shell", false);
                canChase = true;
                game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f, 50);
            }
        }
    }

    @Override
    public void startRetreat(float sourceTopY) {
        super.startRetreat(sourceTopY);
        game.addScore(bounds.c + bounds.e / 2, bounds.d + bounds.f, 150);
    }
}
