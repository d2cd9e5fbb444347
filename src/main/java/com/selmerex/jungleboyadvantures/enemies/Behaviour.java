package com.selmerex.jungleboyadvantures.enemies;

import com.badlogic.gdx.graphics.glutils.q;
import com.selmerex.jungleboyadvantures.level.LevelScreen;

public abstract class Behaviour {
    public boolean enabled = true;

    protected q renderer;

    public Behaviour(LevelScreen game) {
        this.renderer = game.shader;
    }

    public abstract void update(float deltaTime);
}
