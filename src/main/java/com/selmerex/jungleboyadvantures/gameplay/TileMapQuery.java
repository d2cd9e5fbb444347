/*
 * Answers questions about tiles in a libGDX tile layer: it turns world coordinates into tile
 * indices by dividing by the layer's tile size, then reads the cell there and checks or fetches
 * the tile's custom properties. setMap must be called first, because every method except the
 * integer-index overload that takes its own layer reads the stored layer.
 */
package com.selmerex.jungleboyadvantures.gameplay;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class TileMapQuery {

    private TiledMapTileLayer map;
    
    /**
     * The cast truncates toward zero, so with 32-pixel tiles x = 70 gives 2.19, which becomes tile
     * 2, and x = -10 gives -0.31, which becomes tile 0 rather than -1.
     */
    public int toTileX(float worldSpaceX) {
        return (int) (worldSpaceX / map.getTileWidth());
    }
    
    public int toTileY(float worldSpaceY) {
        return (int) (worldSpaceY / map.getTileHeight());
    }
    
    /**
     * Returns null when there is no cell or the cell holds no tile, so callers must check the
     * result before reading it.
     */
    public MapProperties getTileData(int tileX, int tileY) {
        TiledMapTileLayer.Cell cell = map.getCell(tileX, tileY);
        if (cell == null || cell.getTile() == null) {
            return null;
        }
        return cell.getTile().getProperties();
    }
    
    public String getTileProperty(int tileX, int tileY, String propertyName) {
        TiledMapTileLayer.Cell cell = map.getCell(tileX, tileY);
        MapProperties data = cell.getTile().getProperties();
        return data.get(propertyName, String.class);
    }

    public void setMap(TiledMapTileLayer map) {
        this.map = map;
    }
    
    public boolean hasPropertyAt(float x, float y, String property) {
        TiledMapTileLayer.Cell cell = map.getCell(toTileX(x), toTileY(y));
        if (cell == null || cell.getTile() == null) {
            return false;
        }
        return cell.getTile().getProperties().containsKey(property);
    }
    
    /**
     * Tile indices come from the stored layer's tile size even though the cell is read from
     * tileMap.
     */
    public boolean hasPropertyAt(TiledMapTileLayer tileMap, float x, float y, String property) {
        TiledMapTileLayer.Cell cell = tileMap.getCell(toTileX(x), toTileY(y));
        if (cell == null || cell.getTile() == null) {
            return false;
        }
        return cell.getTile().getProperties().containsKey(property);
    }
    
    public boolean hasProperty(int tileX, int tileY, String property) {
        TiledMapTileLayer.Cell cell = map.getCell(tileX, tileY);
        if (cell == null || cell.getTile() == null) {
            return false;
        }
        return cell.getTile().getProperties().containsKey(property);
    }
    
    public boolean hasPropertyAt(TiledMapTileLayer tileMap, int tileX, int tileY, String property) {
        TiledMapTileLayer.Cell cell = tileMap.getCell(tileX, tileY);
        if (cell == null || cell.getTile() == null) {
            return false;
        }
        return cell.getTile().getProperties().containsKey(property);
    }
}
