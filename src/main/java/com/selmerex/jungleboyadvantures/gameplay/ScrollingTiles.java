/*
 * Moves three background layers per world with the camera and wraps each so two side-by-side
 * copies fill the viewport. Layer i of world w uses entry i + 3w of the static tables, so
 * visibility, speed and background region share that index, and worldIndex must stay within the
 * four worlds the visibility table covers. update shifts offsets from the camera velocity each
 * frame while the player is alive and the level is unfinished; draw then paints each visible layer
 * at its offset and one tile width to the right.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.selmerex.jungleboyadvantures.level.LevelScreen;

/**
 * Scrolling background tiles
 *
 */
public class ScrollingTiles {

    /** Whether each tile type is drawn **/
    private static final boolean[] tileVisible = {
        true, true, true,
        true, true, true,
        true, false, false,
        true, false, false
    };

    /** Tile speed Multipliers **/
    private static final float[] tileSpeed = {
        1f, 0.9f, 0.8f,
        1f, 0.9f, 0.8f,
        -1f, 0, 0,
        -1f, 0, 0,
        0
    };

    private static final float[] tileParallax = {
        -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0,
        -1, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0
    };

    private LevelScreen level;

    /** Tile offsets **/
    private float[] offsets = new float[3];
    private float[] scrollOffsets = new float[3];

    private GameAssets resources;
    
    private float tileWidth, tileHeight;
    private float delta;

    public ScrollingTiles(LevelScreen level) {
        this.level = level;
        this.resources = level.assets;

        // Tiles are exactly one viewport in size, captured once here.
        tileWidth = level.camera.getCamera().viewportWidth;
        tileHeight = level.camera.getCamera().viewportHeight;
    }

    private void scrollTile(int tile, int type) {
        // lerp(a, b, delta) gives a + (b - a) * delta, so the step is velocity * speed * (1 -
        // delta): velocity 10, speed 0.9 and delta 0.016 move the layer 8.856 units. Speed -1
        // skips the step, so that layer only moves when the wrap snaps it to the camera.
        if(tileSpeed[type] != -1)
            offsets[tile] = com.badlogic.gdx.math.MathUtils.lerp(offsets[tile] + level.camera.getVelocityX() * tileSpeed[type], offsets[tile], delta);

        // minx is the view's left edge; after the wrap the offset lies between minx - tileWidth
        // and minx. With width 800 and camera x 1000, minx is 600 and an offset of 650 becomes
        // -200, so the copies cover -200 to 1400.
        float minx = level.camera.getCamera().position.x - tileWidth/2;

        // Wrap the tile around so two copies always cover the view
        if(offsets[tile] + tileWidth < minx) {
            offsets[tile] = minx;
        } else if(offsets[tile] > minx) {
            offsets[tile] = minx - tileWidth;
        }
    }

    public void update(float delta) {
        this.delta = delta;
        if(level.player.alive && !level.levelComplete) {
            for(int i = 0; i < offsets.length; i++)
                scrollTile(i, i + level.worldIndex*3);
        }
    }

    /** Draws the full background **/
    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch) {
        for(int i = 0; i < 3; i++) {
            int type = i + level.worldIndex*3;
            if(tileVisible[type]) {
                batch.draw(resources.backgroundRegions[type], offsets[i] + tileWidth,
                        level.camera.getCamera().position.y - tileHeight/2,
                        tileWidth, tileHeight);
                batch.draw(resources.backgroundRegions[type], offsets[i],
                        level.camera.getCamera().position.y - tileHeight/2,
                        tileWidth, tileHeight);
            }
        }
    }
}
