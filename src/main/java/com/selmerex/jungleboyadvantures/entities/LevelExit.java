/*
 * A portal drawn as four rotating quarter sprites. Once its active flag is set, it shrinks, spins
 * faster and fades while pulling the player into its centre, and the player's alpha and scale
 * follow it. When the fade reaches zero, the portal removes itself, passes its target id to the
 * level as targetPortalId, and starts the level's fade effect.
 */
package com.selmerex.jungleboyadvantures.entities;

import com.selmerex.jungleboyadvantures.enemies.Enemy;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public class LevelExit extends Enemy {

    private float[] pieceX;
    private float[] pieceY;
    private float[] originX;
    private float[] originY;

    public com.badlogic.gdx.math.Rectangle bounds;
    private float rotation;
    private float alpha;
    private float scale;
    public boolean active;
    private com.badlogic.gdx.graphics.g2d.TextureRegion[] frames = assets.portalFrames;
    private int targetId;

    public LevelExit(LevelScreen level, com.badlogic.gdx.maps.MapObject object) {
        super(level);
        com.badlogic.gdx.math.Rectangle pos = ((com.badlogic.gdx.maps.objects.RectangleMapObject) object).getRectangle();
        bounds = new com.badlogic.gdx.math.Rectangle();
        // The exit box is a fixed 140 by 140 square anchored at the map object's position,
        // whatever size the object has.
        bounds.set(pos.x, pos.y, 140, 140);

        pieceX = new float[4];
        pieceY = new float[4];
        originX = new float[4];
        originY = new float[4];

        // The arrays are sized for four quarters in a 2x2 grid: index 0 is top-left, 1 top-right,
        // 2 bottom-left and 3 bottom-right. Each origin is set on the piece corner that faces the
        // portal centre, so the pieces rotate and scale toward that shared point.
        for (int i = 0; i < frames.length; i++) {
            boolean isRight = (i % 2) != 0;
            boolean isUp = i < 2;
            pieceX[i] = bounds.x + (isRight ? bounds.width * .5f : bounds.width * 0);
            pieceY[i] = bounds.y + (isUp ? bounds.height * .5f : bounds.height * 0);
            originX[i] = assets.regionWidth(frames[i]) * (isRight ? 0 : 1);
            originY[i] = assets.regionHeight(frames[i]) * (isUp ? 0 : 1);
        }

        // The map object needs a numeric target property; a missing or non-numeric value makes
        // Integer.valueOf throw.
        targetId = Integer.valueOf(object.getProperties().get("target", String.class));

        alpha = 1;
        scale = 1;
    }

    @Override
    public void draw() {
        if (isOutsideView(bounds)) {
            return;
        }
        batch.setColor(1, 1, 1, alpha);
        // draw a portal circle
        for (int i = 0; i < frames.length; i++) {
            batch.draw(
                    frames[i], pieceX[i], pieceY[i],
                    originX[i], originY[i], 70, 70, scale, scale, rotation
            );
        }
    }

    @Override
    public void update(float delta) {

        if (active) {
            // let the player drop into the portal
            if (alpha > 0) {
                // Alpha falls by 2 per second, so the fade lasts about half a second. Scale drops
                // 0.9 per second over the same span, ending near 0.55.
                alpha -= 2 * delta;
            }

            if (this.alpha < 0) {
                alpha = 0;
                alive = false;
                level.targetPortalId = targetId;
                level.fadeEffect.startFade(4);
                level.fadeInProgress = -2;
            }
            scale -= 0.9f * delta;
            rotation -= 500 * delta;
            level.player.setAlpha(alpha);
            level.player.setRootScale(scale);
            // Moves the player a tenth of the remaining distance to the portal centre on each
            // update.
            com.badlogic.gdx.math.Vector2 pos = new com.badlogic.gdx.math.Vector2(level.player.getCenter());
            pos.lerp(new com.badlogic.gdx.math.Vector2(bounds.x + bounds.width / 2,
                    bounds.y + bounds.height / 2), 0.1f);
            level.player.setCenter(pos.x, pos.y);
        }
        // The idle spin is 300 degrees per second; while active, this adds to the 500 above for
        // 800 in total.
        rotation -= 300 * delta;
    }
}
