package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Bumper;
import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.enemies.Flyer;
import com.selmerex.jungleboyadvantures.base.Walker;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class Bullet extends Enemy {

    float delta;
    float angle;
    private float frameTimer;
    private com.badlogic.gdx.math.a_2 position = new com.badlogic.gdx.math.a_2();
    private int frameIndex = 0;
    float direction;
    private float alpha;
    private float spinSpeed;
    float moveSpeed;
    private boolean facingLeft;
    boolean flying;

    Bullet(LevelScreen ctx, float mx, float my, float dir, boolean left) {
        super(ctx);
        direction = dir;
        alpha = 1;
        spinSpeed = 800;
        moveSpeed = 600;

        position.a(left ? mx - 20 : mx + 20, my,
                camera.getWidth(camera.mapFrames[1]) / 2);
        facingLeft = left;
        flying = true;
    }

    /**
     * Checks whether the bullet collides with walkers and flyers.
     */
    private void checkHits() {

        for (Enemy actor : game.actors) {

            if (actor instanceof Walker) {

                Walker walker = ((Walker) actor);

                if (com.badlogic.gdx.math.e.a(position, walker.bounds)) {

                    if (!walker.knockedBack) {
                        walker.startKnockback(0.6f, position.a);
                        stopFlying();
                        break;
                    }
                }

            }

            if (actor instanceof Flyer) {

                Flyer flyer = ((Flyer) actor);

                if (com.badlogic.gdx.math.e.a(position, flyer.bounds)) {

                    if (!flyer.attacking) {
                        flyer.launch(0.6f, position.a);
                        stopFlying();
                        break;
                    }
                }
            }

            if (actor instanceof Bumper) {

                Bumper bumper = ((Bumper) actor);

                if (!bumper.flipped) {

                    if (com.badlogic.gdx.math.e.a(position, bumper.position)) {

                        if (!bumper.launched) {
                            bumper.launch(0.6f, position.a);
                            stopFlying();
                            break;
                        }
                    }
                } else {

                    if (com.badlogic.gdx.math.e.a(position, bumper.bounds)) {

                        if (!bumper.launched) {
                            bumper.launch(0.6f, position.a);
                            stopFlying();
                            break;
                        }
                    }
                }

            }
        }

        // blocks and breakable blocks on the level
        int col = game.tileGrid.toTileX(position.a);
        int row = game.tileGrid.toTileY(position.b + position.c / 2);

        if (game.tileGrid.hasProperty(col, row, "destructible")) {
            game.drawFadeOverlay(camera.breakSound, 1);
            game.placeBlock(col, row, game.tileFramesA, 0.8f);
            game.addScore((col + 0.5f) * game.worldLayer.k(), (row + 0.5f) * game.worldLayer.l(), 50);
        }

        int hRow = game.tileGrid.toTileY(position.b - (position.c / 2));

        if (game.tileGrid.hasProperty(col, hRow, "destructible")) {
            game.drawFadeOverlay(camera.breakSound, 1);
            game.placeBlock(col, hRow, game.tileFramesA, 0.8f);
            game.addScore((col + 0.5f) * game.worldLayer.k(), (hRow + 0.5f) * game.worldLayer.l(), 50);
        }
        
    }
    
    private void destroyIfBlocked() {
        if (isOutsideLevelBounds(position)) {
            alive = false;
        }
    }

    private void updateMotion() {

        if (!flying && alive) {
            if (frameTimer < .05f) {
                frameTimer += delta;
            } else {
                frameTimer = 0;
                frameIndex++;

                if (frameIndex >= camera.explosionFrames.length) {
                    frameIndex = 0;
                    alive = false;
                }
            }
        } else {
            position.a += com.badlogic.gdx.math.f.d(direction) * moveSpeed * delta;
            position.b += com.badlogic.gdx.math.f.c(direction) * moveSpeed * delta;
        }
    }

    private void stopFlying() {
        flying = false;
        game.drawFadeOverlay(camera.enemyHitSound, 1);
    }

    @Override
    public void init() {

        if (isOutsideLevelBounds(position)) {
            return;
        }

        batch.a(1, 1, 1, alpha);

        if (flying) {
            float width = camera.getWidth(camera.mapFrames[1]);
            float height = camera.getHeight(camera.mapFrames[1]);
            batch.a(
                    camera.mapFrames[1],
                    position.a - width / 2 * (facingLeft ? -1 : 1),
                    position.b - height / 2,
                    width / 2 * (facingLeft ? -1 : 1),
                    height / 2,
                    width * (facingLeft ? -1 : 1),
                    height,
                    1,
                    1,
                    angle
            );
        } else {
            batch.a(camera.explosionFrames[frameIndex], position.a - (facingLeft ? -80 : 80) / 2, position.b - 35,
                    (facingLeft ? -80 : 80), 70);
        }

        batch.a(1, 1, 1, 1);
    }

    @Override
    public void update(float b1) {
        delta = b1;
        angle -= spinSpeed * delta * (facingLeft ? -1 : 1);
        destroyIfBlocked();
        updateMotion();
        if (flying) {
            checkHits();
        }
    }
}
