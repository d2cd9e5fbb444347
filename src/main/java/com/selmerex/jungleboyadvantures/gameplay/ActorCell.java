/*
 * Holds a map tile with the column and row it belongs to, as public fields anyone can change.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.maps.tiled.TiledMapTile;

public class ActorCell {
    public TiledMapTile tile;
    public int col;
    public int row;

    public ActorCell(int col, int row, TiledMapTile tile) {
        this.tile = tile;
        this.col = col;
        this.row = row;
    }
}
