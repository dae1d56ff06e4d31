/*
 * Collects the cells of a tiled map whose texture file is one of the given names, records each
 * one's tile-centre position in physics meters and, on request, builds one static Box2D body
 * covering those tiles. The constructor fills a boolean grid, turns runs of two or more adjacent
 * tiles into strip fixtures and gives every leftover tile its own square. Afterwards callers read
 * positions by index, look cells up by tile index, match a Box2D body against this layer's body,
 * and hide cells one at a time or all together; hiding clears only the drawn tile, never a fixture
 * or a map entry.
 */
package com.jalsario.catapult.map;

import android.graphics.Point;
import android.util.Pair;

import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalsario.catapult.map.Utils.PPM;

public class TileLayer {
    /**
     * Keyed by "x_y" tile indices, e.g. "3_7"; a position matched in several map layers keeps the
     * cell from the last one.
     */
    private final Map<String, TiledMapTileLayer.Cell> cellsByPosition = new HashMap<>();
    /**
     * Keyed by the tile-centre vector; lookups rely on Vector2 value equality, so a key must carry
     * exactly the same float components.
     */
    private final Map<Vector2, TiledMapTileLayer.Cell> cellsByCoordinates = new HashMap<>();
    /**
     * Tile centres in insertion order: layer by layer, then by x, then by y within each column;
     * entries are removed by hideCell.
     */
    private final List<Vector2> coordinates = new ArrayList<>();

    /**
     * Stays null unless the constructor was asked to create fixtures.
     */
    private Body body;

    public TileLayer(MapData map, boolean createFixture, String... textureFiles) {
        Set<String> textureFileSet = new HashSet<>();
        for (String file : textureFiles) {
            // Names are compared with the texture's file name, which includes its extension, so
            // each given name gets ".png" appended.
            textureFileSet.add(file + ".png");
        }

        MapLayers layers = map.getMap().getLayers();

        // Indexed [x][y]; true marks a matched tile that still needs a fixture.
        boolean[][] fieldCordinates = new boolean[map.getHorizontalTileCount()][map.getVerticalTileCount()];

        for (int i = 0; i < layers.getCount(); i++) {
            MapLayer layer = layers.get(i);
            if (layer != null && layer instanceof TiledMapTileLayer) {
                TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) layer;
                for (int x = 0; x < map.getHorizontalTileCount(); x++) {
                    for (int y = 0; y < map.getVerticalTileCount(); y++) {
                        TiledMapTileLayer.Cell cell = tiledMapTileLayer.getCell(x, y);
                        if (cell != null) {
                            // The cast requires the tile's texture data to be a FileTextureData,
                            // loaded from a file; any other kind throws a ClassCastException here.
                            String fileName = ((FileTextureData) cell.getTile().getTextureRegion().getTexture().getTextureData()).getFileHandle().name();
                            if (textureFileSet.contains(fileName)) {
                                fieldCordinates[x][y] = true;
                                // Centre of the tile in meters: with 64-pixel tiles and PPM 200,
                                // tile (2, 0) gives (2.5*64/200, 0.5*64/200) = (0.8, 0.16).
                                Vector2 coordinates = new Vector2((x + 0.5f) * map.getTileWidth() / PPM,
                                        (y + 0.5f) * map.getTileHeight() / PPM);
                                this.coordinates.add(coordinates);
                                this.cellsByPosition.put(x + "_"+ y, cell);
                                this.cellsByCoordinates.put(coordinates, cell);
                            }
                        }
                    }
                }
            }
        }

        if (createFixture) {
            // One static body at the world origin holds every fixture, so fixture vertices are
            // given in absolute world meters.
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.StaticBody;
            bodyDef.position.set(0, 0);
            bodyDef.fixedRotation = true;
            body = map.getWorld().createBody(bodyDef);

            // Scans each column x along y and records runs of at least two consecutive tiles as
            // (first, last) pairs; a lone tile never sets end and is not recorded.
            List<Pair<Point, Point>> horizontalRects = new ArrayList<>();
            for (int x = 0; x < fieldCordinates.length; x++) {
                boolean[] row = fieldCordinates[x];
                Point start = null;
                Point end = null;
                for (int y = 0; y < row.length; y++) {
                    if (row[y]) {
                        if (start == null) {
                            start = new Point(x, y);
                        } else {
                            end = new Point(x, y);
                        }
                    } else {
                        // Trace: column 3 with tiles at y = 2, 3, 4 sets start (3,2), then end
                        // (3,4), and the empty cell at y = 5 records the pair.
                        if (end != null) {
                            horizontalRects.add(Pair.create(start, end));
                        }
                        start = null;
                        end = null;
                    }
                }
                // Records a run that reaches the top of the column.
                if (end != null) {
                    horizontalRects.add(Pair.create(start, end));
                }
            }

            // Same scan along x within each row y; the row count is read from column 0, so at
            // least one column is needed, and the grid is read before any cell is cleared, so a
            // tile can fall in one run of each kind.
            List<Pair<Point, Point>> verticalRects = new ArrayList<>();
            for (int y = 0; y < fieldCordinates[0].length; y++) {
                Point start = null;
                Point end = null;
                for (int x = 0; x < fieldCordinates.length; x++) {
                    if (fieldCordinates[x][y]) {
                        if (start == null) {
                            start = new Point(x, y);
                        } else {
                            end = new Point(x, y);
                        }
                    } else {
                        if (end != null) {
                            verticalRects.add(Pair.create(start, end));
                        }
                        start = null;
                        end = null;
                    }
                }
                if (end != null) {
                    verticalRects.add(Pair.create(start, end));
                }
            }

            for (Pair<Point, Point> horizontalRect : horizontalRects) {
                PolygonShape polygonShape = new PolygonShape();
                // Box one tile wide from the bottom of the first tile to the top of the last; the
                // run (3,2)-(3,4) with 64-pixel tiles spans x 0.96 to 1.28 and y 0.64 to 1.6.
                polygonShape.set(new Vector2[] {
                        new Vector2(horizontalRect.first.x * map.getTileWidth() / PPM, horizontalRect.first.y * map.getTileHeight() / PPM),
                        new Vector2((horizontalRect.first.x + 1) * map.getTileWidth() / PPM, horizontalRect.first.y * map.getTileHeight() / PPM),
                        new Vector2((horizontalRect.second.x + 1) * map.getTileWidth() / PPM, (horizontalRect.second.y + 1) * map.getTileHeight() / PPM),
                        new Vector2(horizontalRect.second.x * map.getTileWidth() / PPM, (horizontalRect.second.y + 1) * map.getTileHeight() / PPM)
                });
                // Density 0 for a static body; Box2D copies the shape into the fixture, so the
                // native shape is disposed at once.
                body.createFixture(polygonShape, 0);
                polygonShape.dispose();

                // Clears the run's tiles so the single-tile pass below skips them.
                for (int x = horizontalRect.first.x; x <= horizontalRect.second.x; x++) {
                    for (int y = horizontalRect.first.y; y <= horizontalRect.second.y; y++) {
                        fieldCordinates[x][y] = false;
                    }
                }
            }

            for (Pair<Point, Point> verticalRect : verticalRects) {
                PolygonShape polygonShape = new PolygonShape();
                // Box one tile high from the left edge of the first tile in the row run to the
                // right edge of the last.
                polygonShape.set(new Vector2[] {
                        new Vector2(verticalRect.first.x * map.getTileWidth() / PPM, (verticalRect.first.y + 1) * map.getTileHeight() / PPM),
                        new Vector2(verticalRect.first.x * map.getTileWidth() / PPM, verticalRect.first.y * map.getTileHeight() / PPM),
                        new Vector2((verticalRect.second.x + 1) * map.getTileWidth() / PPM, verticalRect.second.y * map.getTileHeight() / PPM),
                        new Vector2((verticalRect.second.x + 1) * map.getTileWidth() / PPM, (verticalRect.second.y + 1) * map.getTileHeight() / PPM)
                });
                body.createFixture(polygonShape, 0);
                polygonShape.dispose();

                for (int x = verticalRect.first.x; x <= verticalRect.second.x; x++) {
                    for (int y = verticalRect.first.y; y <= verticalRect.second.y; y++) {
                        fieldCordinates[x][y] = false;
                    }
                }
            }

            // Whatever is still true belongs to no run in either direction and gets its own
            // one-tile square.
            for (int x = 0; x < fieldCordinates.length; x++) {
                boolean[] row = fieldCordinates[x];
                for (int y = 0; y < row.length; y++) {
                    if (row[y]) {
                        PolygonShape polygonShape = new PolygonShape();
                        polygonShape.set(new Vector2[] {
                                new Vector2(map.getTileWidth() * x / PPM, (y + 1) * map.getTileHeight() / PPM),
                                new Vector2(map.getTileWidth() * x / PPM, map.getTileHeight() * y / PPM),
                                new Vector2(map.getTileWidth() * (x + 1) / PPM, y * map.getTileHeight() / PPM),
                                new Vector2((x + 1) * map.getTileWidth() / PPM, (y + 1) * map.getTileHeight() / PPM)
                        });
                        body.createFixture(polygonShape, 0);
                        polygonShape.dispose();
                    }
                }
            }
        }
    }

    /**
     * Counts positions still listed, which drops by one for each successful hideCell.
     */
    public int getCount() {
        return coordinates.size();
    }

    /**
     * Index ranges from 0 to getCount() - 1, and later entries shift down after any hideCell
     * removal.
     */
    public Vector2 getCoordinates(int ind) {
        return coordinates.get(ind);
    }

    /**
     * Drops the first equal entry from the position list and clears the matching cell's tile so it
     * stops drawing; the fixture and the "x_y" entry remain, so getCell still returns the cell,
     * and an unknown vector changes nothing.
     */
    public void hideCell(Vector2 coordinates) {
        this.coordinates.remove(coordinates);
        TiledMapTileLayer.Cell cell = cellsByCoordinates.get(coordinates);
        if (cell != null) {
            cell.setTile(null);
        }
    }

    /**
     * False whenever no body was created, even for a null argument.
     */
    public boolean isBody(Body body) {
        if (this.body == null) {
            return false;
        }

        return this.body.equals(body);
    }

    /**
     * Null for tile indices that matched no given texture in any layer.
     */
    public TiledMapTileLayer.Cell getCell(int x, int y) {
        return cellsByPosition.get(x + "_"+ y);
    }

    /**
     * Clears the tile of every tracked cell; the position list and fixtures are left untouched.
     */
    public void hide() {
        for (String key : cellsByPosition.keySet()) {
            TiledMapTileLayer.Cell cell = cellsByPosition.get(key);
            if (cell != null) {
                cell.setTile(null);
            }
        }
    }
}
