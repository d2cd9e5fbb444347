/*
 * A projectile that starts beside a shooter and flies in a straight line while spinning. It knocks
 * back the first walker, flyer or bumper it touches and breaks destructible tiles it passes. It
 * then plays an explosion animation and removes itself. Each update stores the frame delta,
 * advances the spin, culls the bullet off screen, moves or animates it through updateMotion, and
 * runs checkHits only while it is still flying. The flying flag switches both motion and drawing:
 * when true the bullet moves and draws its spinning sprite, and when false it holds still and
 * steps through the explosion frames.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.enemies.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Bullet extends Enemy {

    /**
     * Holds the latest frame time so the private helpers can use it without a parameter.
     */
    float delta;
    /**
     * Sprite rotation in degrees. Each update lowers it by spinSpeed times delta, and it is passed
     * to the batch draw.
     */
    float angle;
    private float frameTimer;
    /**
     * Collision circle whose centre is the bullet's world position; the constructor sets its
     * radius to half the sprite width.
     */
    private com.badlogic.gdx.math.Circle position = new com.badlogic.gdx.math.Circle();
    private int frameIndex = 0;
    /**
     * Heading in degrees, fed to cosDeg and sinDeg; for example 0 moves right and 180 moves left
     * at moveSpeed pixels per second.
     */
    float direction;
    private float alpha;
    private float spinSpeed;
    float moveSpeed;
    private boolean facingLeft;
    boolean flying;

    Bullet(LevelScreen level, float x, float y, float dir, boolean left) {
        super(level);
        direction = dir;
        alpha = 1;
        spinSpeed = 800;
        moveSpeed = 600;

        // The start point is offset 20 pixels from x toward the facing side.
        position.set(left ? x - 20 : x + 20, y,
                assets.regionWidth(assets.mapFrames[1]) / 2);
        facingLeft = left;
        flying = true;
    }

    /**
     * Checks whether the bullet collides with walkers and flyers.
     */
    private void checkHits() {

        // Stops at the first enemy it hurts. An enemy that is already knocked back or launched is
        // passed over, so the bullet keeps flying through it.
        for (Enemy actor : level.actors) {

            if (actor instanceof Walker) {

                Walker walker = ((Walker) actor);

                if (com.badlogic.gdx.math.Intersector.overlaps(position, walker.bounds)) {

                    if (!walker.knockedBack) {
                        walker.startKnockback(0.6f, position.x);
                        stopFlying();
                        break;
                    }
                }

            }

            if (actor instanceof Flyer) {

                Flyer flyer = ((Flyer) actor);

                if (com.badlogic.gdx.math.Intersector.overlaps(position, flyer.bounds)) {

                    if (!flyer.launched) {
                        flyer.launch(0.6f, position.x);
                        stopFlying();
                        break;
                    }
                }
            }

            if (actor instanceof Bumper) {

                Bumper bumper = ((Bumper) actor);

                // Bumpers are tested against either their circle or their rectangle, depending on
                // usesBounds.
                if (!bumper.usesBounds) {

                    if (com.badlogic.gdx.math.Intersector.overlaps(position, bumper.position)) {

                        if (!bumper.launched) {
                            bumper.launch(0.6f, position.x);
                            stopFlying();
                            break;
                        }
                    }
                } else {

                    if (com.badlogic.gdx.math.Intersector.overlaps(position, bumper.bounds)) {

                        if (!bumper.launched) {
                            bumper.launch(0.6f, position.x);
                            stopFlying();
                            break;
                        }
                    }
                }

            }
        }

        // blocks and breakable blocks on the level
        int col = level.tileGrid.toTileX(position.x);
        // Two rows are probed, half a radius above and below the centre. With a radius of 20 that
        // is y + 10 and y - 10, so a bullet straddling two tile rows can break a block in each.
        int row = level.tileGrid.toTileY(position.y + position.radius / 2);

        if (level.tileGrid.hasProperty(col, row, "destructible")) {
            level.playSound(assets.blockSound, 1);
            level.breakBlock(col, row, level.tileFramesA, 0.8f);
            // The score popup is placed at the centre of the broken tile, (col + 0.5) tile widths
            // across and (row + 0.5) tile heights up.
            level.addScore((col + 0.5f) * level.worldLayer.getTileWidth(), (row + 0.5f) * level.worldLayer.getTileHeight(), 50);
        }

        int hRow = level.tileGrid.toTileY(position.y - (position.radius / 2));

        if (level.tileGrid.hasProperty(col, hRow, "destructible")) {
            level.playSound(assets.blockSound, 1);
            level.breakBlock(col, hRow, level.tileFramesA, 0.8f);
            level.addScore((col + 0.5f) * level.worldLayer.getTileWidth(), (hRow + 0.5f) * level.worldLayer.getTileHeight(), 50);
        }
        
    }
    
    private void destroyIfOffscreen() {
        if (isOutsideView(position)) {
            alive = false;
        }
    }

    private void updateMotion() {

        if (!flying && alive) {
            // While exploding, the frame index advances each time frameTimer passes 0.05 seconds,
            // about 20 frames a second. The bullet dies after the last explosion frame.
            if (frameTimer < .05f) {
                frameTimer += delta;
            } else {
                frameTimer = 0;
                frameIndex++;

                if (frameIndex >= assets.explodeFrames.length) {
                    frameIndex = 0;
                    alive = false;
                }
            }
        } else {
            // Straight-line motion: at moveSpeed 600 and a delta of 0.016, the bullet moves about
            // 9.6 pixels per update along its heading.
            position.x += com.badlogic.gdx.math.MathUtils.cosDeg(direction) * moveSpeed * delta;
            position.y += com.badlogic.gdx.math.MathUtils.sinDeg(direction) * moveSpeed * delta;
        }
    }

    private void stopFlying() {
        flying = false;
        level.playSound(assets.enemyHitSound, 1);
    }

    @Override
    public void draw() {

        if (isOutsideView(position)) {
            return;
        }

        batch.setColor(1, 1, 1, alpha);

        // A negative width mirrors the sprite when facing left. The x offset and origin are
        // negated the same way, so the image stays centred on position.
        if (flying) {
            float width = assets.regionWidth(assets.mapFrames[1]);
            float height = assets.regionHeight(assets.mapFrames[1]);
            batch.draw(
                    assets.mapFrames[1],
                    position.x - width / 2 * (facingLeft ? -1 : 1),
                    position.y - height / 2,
                    width / 2 * (facingLeft ? -1 : 1),
                    height / 2,
                    width * (facingLeft ? -1 : 1),
                    height,
                    1,
                    1,
                    angle
            );
        } else {
            // The explosion is drawn 80 by 70, centred on the bullet, with the width negated when
            // facing left to mirror it.
            batch.draw(assets.explodeFrames[frameIndex], position.x - (facingLeft ? -80 : 80) / 2, position.y - 35,
                    (facingLeft ? -80 : 80), 70);
        }

        // Resets the batch colour so this alpha does not tint later draws.
        batch.setColor(1, 1, 1, 1);
    }

    @Override
    public void update(float deltaTime) {
        delta = deltaTime;
        angle -= spinSpeed * delta * (facingLeft ? -1 : 1);
        // Culling runs before motion, so a bullet that leaves the view is marked dead even
        // mid-explosion.
        destroyIfOffscreen();
        updateMotion();
        // Hits are checked only while flying, so once stopFlying runs the bullet cannot hit again.
        if (flying) {
            checkHits();
        }
    }
}
