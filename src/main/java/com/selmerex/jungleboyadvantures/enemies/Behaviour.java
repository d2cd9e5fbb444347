/*
 * Abstract per-frame logic unit: subclasses implement update, and each instance carries a public
 * enabled flag and the level's shape renderer.
 */
package com.selmerex.jungleboyadvantures.enemies;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public abstract class Behaviour {
    public boolean enabled = true;

    protected ShapeRenderer renderer;

    public Behaviour(LevelScreen level) {
        this.renderer = level.shapeRenderer;
    }

    public abstract void update(float deltaTime);
}
