package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.maps.tiled.TiledMapTile;

public class ActorCell {
    public TiledMapTile actor;
    public int col;
    public int row;

    public ActorCell(int col, int row, TiledMapTile actor) {
        this.actor = actor;
        this.col = col;
        this.row = row;
    }
}
