package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class LevelExit extends Enemy {

    private float[] offsetX;
    private float[] offsetY;
    private float[] widths;
    private float[] heights;

    public com.badlogic.gdx.math.m bounds;
    private float rotation;
    private float alpha;
    private float scale;
    public boolean active;
    private com.badlogic.gdx.graphics.g2d.m[] frames = camera.buttonFrames;
    private int targetLevel;

    public LevelExit(LevelScreen ctx, com.badlogic.gdx.e.f props) {
        super(ctx);
        com.badlogic.gdx.math.m pos = ((com.badlogic.gdx.e.a.d) props).c();
        bounds = new com.badlogic.gdx.math.m();
        bounds.a(pos.c, pos.d, 140, 140);

        offsetX = new float[4];
        offsetY = new float[4];
        widths = new float[4];
        heights = new float[4];

        for (int i = 0; i < frames.length; i++) {
            boolean isRight = (i % 2) != 0;
            boolean isUp = i < 2;
            offsetX[i] = bounds.c + (isRight ? bounds.e * .5f : bounds.e * 0);
            offsetY[i] = bounds.d + (isUp ? bounds.f * .5f : bounds.f * 0);
            widths[i] = camera.getWidth(frames[i]) * (isRight ? 0 : 1);
            heights[i] = camera.getHeight(frames[i]) * (isUp ? 0 : 1);
        }

        targetLevel = Integer.valueOf(props.b().a("target", String.class));

        alpha = 1;
        scale = 1;
    }

    @Override
    public void init() {
        if (isOutsideLevel(bounds)) {
            return;
        }
        batch.a(1, 1, 1, alpha);
        // draw a portal circle
        for (int i = 0; i < frames.length; i++) {
            batch.a(
                    frames[i], offsetX[i], offsetY[i],
                    widths[i], heights[i], 70, 70, scale, scale, rotation
            );
        }
    }

    @Override
    public void update(float delta) {

        if (active) {
            // let the player drop into the portal
            if (alpha > 0) {
                alpha -= 2 * delta;
            }

            if (this.alpha < 0) {
                alpha = 0;
                alive = false;
                game.selectedSlot = targetLevel;
                game.cameraController.setMode(4);
                game.fadeInProgress = -2;
            }
            scale -= 0.9f * delta;
            rotation -= 500 * delta;
            game.player.setTimeScale(alpha);
            game.player.setScale(scale);
            com.badlogic.gdx.math.n pos = new com.badlogic.gdx.math.n(game.player.getCenter());
            pos.a(new com.badlogic.gdx.math.n(bounds.c + bounds.e / 2,
                    bounds.d + bounds.f / 2), 0.1f);
            game.player.setCenter(pos.d, pos.e);
        }
        rotation -= 300 * delta;
    }
}
