/*
 * A snail walker that patrols a map range until hurt, then retreats into its shell. A second hit
 * kicks it into a fast slide that turns at walls, falls under gravity and knocks other walkers
 * aside, and a third hit stops it again. startHurt moves it between states through the shelled,
 * inShell and sliding flags. Update then chooses patrol or slide, scales animation speed by the
 * step size, and removes a shelled snail that stays out of bounds too long. Knockbacks and bumps
 * add score and sound on top of Walker's handling.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.gameplay.TileMapQuery;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class ShellEnemy extends Walker {

    /**
     * Set on the first hurt and not cleared in this class; only a shelled snail can expire through
     * isShellDone.
     */
    private boolean shelled;
    float boxHeight = 45;
    float width = 50;
    private TileMapQuery tileMap;
    com.esotericsoftware.spine.AnimationState animation;
    /**
     * Countdown that is reset to 20 whenever the snail is in bounds; once it runs out, a shelled
     * snail is removed.
     */
    private float shellTimer;


    public ShellEnemy(LevelScreen level, com.badlogic.gdx.maps.MapObject props) {
        super(level);

        tileMap = level.tileGrid;

        com.badlogic.gdx.math.Rectangle pos = ((com.badlogic.gdx.maps.objects.RectangleMapObject) props).getRectangle();

        setSkeleton(new com.esotericsoftware.spine.Skeleton(assets.snailSkeleton));
        animator.setSlotsToSetupPose();
        // The skin is chosen by world index, so the skeleton needs a skin named after each world
        // number.
        animator.setSkin(String.valueOf(level.worldIndex));
        animation = new com.esotericsoftware.spine.AnimationState(new com.esotericsoftware.spine.AnimationStateData(assets.snailSkeleton));
        animation.setAnimation(0, "walk", true);

        // The patrol range runs from the rectangle's left edge to its right edge minus the body
        // width.
        minX = pos.x;
        maxX = pos.x + pos.width - width;

        // The spawn x is random within that range. For a 300-wide rectangle, nextInt(250) gives an
        // x from pos.x to pos.x + 249. Math.max keeps the bound at least 1 when the rectangle is
        // narrower than 51 pixels.
        bounds.set(
                level.game.random.nextInt(
                        Math.max(1, (int) (pos.x + pos.width - width - pos.x)))
                        + pos.x,
                pos.y,
                width,
                boxHeight);

        // Starting level speeds are low but gradually increase based on the level's number.
        walkSpeed = 100 + level.levelNumber * 2;

        animator.setX(bounds.x + bounds.width / 2);
        animator.setY(bounds.y);
        canAct = true;
        sliding = false;
        shellTimer = 20;
    }

    private void slide() {

        if (knockedBack) {
            return;
        }

        // Slides at 1.7 times the walking step, checking only the wall on the side it is moving
        // toward.
        bounds.x += stepX * 1.7f;

        if (facingRight) {
            turnAtRightWall();
        } else {
            turnAtLeftWall();
        }

        // Gravity adds 900 per second of downward speed each second until fallSpeed reaches -500.
        // The check comes before the subtraction, so the speed can pass -500 slightly.
        if (fallSpeed > -500) {
            fallSpeed -= deltaTime * 60 * 15;
        }

        bounds.y += deltaTime * fallSpeed;

        // Landing runs after the vertical move, so the snail is snapped onto ground it has sunk
        // into; neighbours are then bumped at the new spot.
        landOnGround();
        bumpNeighbour();
    }

    /**
     * Stops at walls when moving to direction (x+).
     */
    private void turnAtRightWall() {
        float wallX = bounds.x + bounds.width;
        // Both the bottom and top of the right edge are tested. On a hit, the body is placed flush
        // against the left side of the blocked tile: a right edge at 705 with 70-pixel tiles lies
        // in tile 10, so x becomes 700 - 50 = 650, and the direction flips.
        if (tileMap.hasPropertyAt(wallX, bounds.y, "blocked")
                || tileMap.hasPropertyAt(wallX, bounds.y + bounds.height, "blocked")) {
            bounds.x = tileMap.toTileX(wallX) * level.worldLayer.getTileWidth() -
                    bounds.width;
            facingRight = false;
        }
    }

    /**
     * Stops at walls when moving to direction (x-).
     */
    private void turnAtLeftWall() {
        float x = bounds.x;

        if (tileMap.hasPropertyAt(x, bounds.y, "blocked")
                || tileMap.hasPropertyAt(x, bounds.y + bounds.height, "blocked")) {
            // Places the left edge at the right side of the blocked tile, one tile past its
            // column.
            bounds.x = (tileMap.toTileX(x) + 1.0f) * level.worldLayer.getTileWidth();
            facingRight = true;
        }
    }

    /**
     * Lands on blocked tiles below.
     */
    private void landOnGround() {
        float groundY = bounds.y;

        int tileRow = tileMap.toTileY(groundY);

        // Three probe points lie along the bottom edge: one pixel in from each corner, plus the
        // middle. On a hit, the body is raised to the top of that tile row; for example, row 3
        // with 70-pixel tiles gives y 280.
        if (tileMap.hasPropertyAt(
                bounds.x + bounds.width / 2, groundY, "blocked")
                || tileMap.hasPropertyAt(bounds.x + 1, groundY, "blocked")
                || tileMap.hasPropertyAt(bounds.x + bounds.width - 1, groundY, "blocked")) {
            bounds.y = tileRow * level.worldLayer.getTileHeight() + level.worldLayer.getTileHeight();
            fallSpeed = 0;
        }
    }

    /**
     * Bumps nearby enemies
     */
    private void bumpNeighbour() {

        // Only a sliding shell bumps neighbours.
        if (!sliding) {
            return;
        }

        Walker hit = null;
        ShellEnemy shell = null;

        // The scan stops at the first overlapping walker that can act, so at most one enemy is
        // affected per update; the snail itself is skipped.
        for (Enemy o : level.actors) {

            if (!(o instanceof Walker)) {
                continue;
            }

            if (o instanceof ShellEnemy) {
                Walker d = (Walker) o;
                if (com.badlogic.gdx.math.Intersector.overlaps(d.bounds, bounds) && d.canAct) {
                    if (o.equals(this)) {
                        continue;
                    }
                    shell = (ShellEnemy) o;
                    break;
                }
            } else {
                Walker d = (Walker) o;
                if (com.badlogic.gdx.math.Intersector.overlaps(bounds, d.bounds) && d.canAct) {
                    hit = d;
                    break;
                }
            }
        }

        if (hit != null) {
            hit.startKnockback(0.3f, bounds.x + bounds.width / 2);
        }

        // Two colliding shells knock each other back from the other's x, and each scores through
        // the override below.
        if (shell != null) {
            startKnockback(0.5f, shell.bounds.x);
            shell.startKnockback(0.5f, bounds.x);
        }
    }

    private boolean isShellDone() {

        // The timer drops 5 per second while the snail is out of bounds, so a shelled snail
        // expires after 4 continuous seconds; coming back in bounds restarts the count.
        if (isOutOfBounds()) {
            shellTimer -= deltaTime * 5;
        } else {
            shellTimer = 20;
        }
        return shelled && shellTimer <= 0;
    }

    @Override
    public void draw() {

        if (isOutOfBounds()) {
            return;
        }

        animator.setX(bounds.x + bounds.width / 2);
        animator.setY(bounds.y);
        animator.setFlipX(facingRight);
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

        if (isFrozen()) {
            return;
        }

        if (!inShell) {
            patrol();
        } else {
            slide();
        }

        // While moving, animation time advances in proportion to the step size, so a step of 4
        // plays at twice real time.
        if (Math.abs(stepX) > 0) {
            animation.update(Math.abs(stepX) * delta * 0.5f);
        } else {
            animation.update(delta);
        }

        // A snail that cannot act and is not being knocked back falls; otherwise a shelled snail
        // may expire.
        if (!canAct && !knockedBack) {
            fall();
        } else {
            if (isShellDone()) {
                alive = false;
            }
        }
    }

    @Override
    public void startKnockback(float scale, float sourceX) {
        super.startKnockback(scale, sourceX);
        // Every knockback adds 100 points at the body centre.
        level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 100);
        level.playSound(assets.enemyThrowSound, 1);
    }

    @Override
    public void fall() {
        // Unlike slide, this fall has no speed cap, and the snail is removed once it drops below y
        // -200.
        fallSpeed -= deltaTime * 60 * 15;
        bounds.y += fallSpeed * deltaTime;
        if (bounds.y < -200) {
            alive = false;
        }
    }

    @Override
    public void startHurt(float playerX) {

        level.playSound(assets.enemyHitSound, 1);

        // Each hurt moves the snail to the next state: a walking snail drops into its shell, a
        // resting shell starts sliding, and a sliding shell stops.
        if (sliding) {
            // stop the slide
            sliding = false;
            walkSpeed = 0;
            animation.setAnimation(0, "shell", false);
        } else {

            if (inShell) {
                // kick the shell away from the player
                sliding = true;
                // The kick sends the shell away from the player: a player whose centre is left of,
                // or level with, the shell's centre sends it right.
                facingRight = level.player.bounds.x + level.player.bounds.width / 2 <= bounds.x + bounds.width / 2;
                walkSpeed = 200;
                animation.setAnimation(0, "slide", true);
            } else {
                // drop into shell
                shelled = true;
                walkSpeed = 0;
                animation.setAnimation(0, "shell", false);
                inShell = true;
                level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height, 50);
            }
        }
    }

    @Override
    public void startBumped(float playerX) {
        super.startBumped(playerX);
        // Bumps score 150 points above the body.
        level.addScore(bounds.x + bounds.width / 2, bounds.y + bounds.height, 150);
    }
}
