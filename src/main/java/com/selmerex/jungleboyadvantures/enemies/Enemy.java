/*
 * Shared base for level enemies: it takes the level's assets, sprite batch and shape renderer at
 * construction and marks the enemy alive, then offers visibility tests, the horizontal push
 * applied when damaging the player, and a frozen-state check. Subclasses implement draw and update
 * and clear alive when they should be dropped.
 */
package com.selmerex.jungleboyadvantures.enemies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.selmerex.jungleboyadvantures.gameplay.GameAssets;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public abstract class Enemy {
    public int drawLayer;

    protected LevelScreen level;
    protected GameAssets assets;
    protected SpriteBatch batch;
    protected ShapeRenderer renderer;

    /**
     * Magnitude of the horizontal push handed to the player; only its sign varies.
     */
    private float pushForce = 500f;

    public boolean alive;

    public Enemy(LevelScreen level) {
        this.level = level;

        this.assets = level.assets;
        this.batch = level.batch;
        this.renderer = level.shapeRenderer;

        this.alive = true;
    }

    public abstract void draw();
    public abstract void update(float deltaTime);

    /**
     * Returns false when the rectangle overlaps the camera view widened by 70 units on each side;
     * with camera x 500 and width 800 a box whose right edge is at 30 or more and left edge at 970
     * or less counts as horizontally visible.
     */
    public boolean isOutsideView(Rectangle enemyBounds) {
        try {
            OrthographicCamera camera = this.level.camera.getCamera();

            float margin = 70;
            if (((enemyBounds.x + enemyBounds.width) >= (camera.position.x - camera.viewportWidth / 2) - margin &&
                    enemyBounds.x <= (camera.position.x + camera.viewportWidth / 2) + margin) &&
                    (((enemyBounds.y + enemyBounds.height) >= (camera.position.y - camera.viewportHeight / 2) - margin &&
                            enemyBounds.y <= (camera.position.y + camera.viewportHeight / 2) + margin))) {
                return false;
            }
        }
        catch (NullPointerException e) {}

        return true;
    }

    /**
     * Same widened-view test, with the circle's horizontal and vertical extent taken as centre
     * plus or minus radius.
     */
    public boolean isOutsideView(Circle enemyCenter) {
        try {
        OrthographicCamera camera = this.level.camera.getCamera();

        float margin = 70;
        if (((enemyCenter.x + enemyCenter.radius) >= (camera.position.x - camera.viewportWidth / 2) - margin &&
                enemyCenter.x - enemyCenter.radius <= (camera.position.x + camera.viewportWidth / 2) + margin) &&
                (((enemyCenter.y + enemyCenter.radius) >= (camera.position.y - camera.viewportHeight / 2) - margin &&
                        enemyCenter.y - enemyCenter.radius <= (camera.position.y + camera.viewportHeight / 2) + margin))) {
            return false;
        }
        }
        catch (NullPointerException e) {}

        return true;
    }

    public float pushAwayFrom(float x) {
        // Returns +500 when x lies left of the player's centre and -500 otherwise, so the sign
        // depends only on which side of the player the enemy is.
        if(x < level.player.bounds.x + level.player.bounds.width/2) return pushForce;
        else return -pushForce;
    }

    public boolean isFrozen() {
        // Frozen while the powerup timer at slot 3 is above zero.
        return level.powerupTimers[3] > 0;
    }
}
