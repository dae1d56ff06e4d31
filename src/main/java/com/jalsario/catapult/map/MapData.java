/*
 * Reads a Tiled map's size in tiles and tile size in pixels once, at construction, and keeps them
 * with the map and physics world as fixed values. The pixel width and height are tile count times
 * tile size, and the map screen uses them as its camera bounds.
 */
package com.jalsario.catapult.map;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.physics.box2d.World;

public class MapData {

    /**
     * Taken from the map's "width" property, so this is a count of tiles, not pixels.
     */
    private final int horizontalTileCount;
    private final int verticalTileCount;
    private final int tileWidth;
    private final int tileHeight;
    private final int width;
    private final int height;
    private final TiledMap map;
    /**
     * May be null; the map screen builds this object without a physics world.
     */
    private final World world;

    public MapData(World world, TiledMap map) {
        MapProperties prop = map.getProperties();

        // map size in tiles
        this.horizontalTileCount = prop.get("width", Integer.class);
        this.verticalTileCount = prop.get("height", Integer.class);

        // tile size in pixels
        this.tileWidth = prop.get("tilewidth", Integer.class);
        this.tileHeight = prop.get("tileheight", Integer.class);
        // For example, 40 tiles of 32 px give a width of 1280 px.
        this.width = horizontalTileCount * tileWidth;
        this.height = verticalTileCount * tileHeight;

        this.map = map;
        this.world = world;
    }

    public int getHorizontalTileCount() {
        return horizontalTileCount;
    }

    public int getVerticalTileCount() {
        return verticalTileCount;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TiledMap getMap() {
        return map;
    }

    public World getWorld() {
        return world;
    }
}
