/*
 * Draws the level-select map and handles its taps, extending the libGDX orthogonal tile renderer.
 * At construction it builds two digit-only fonts and indexes tile set 0 by texture file name. It
 * also scans the tile layers for level marker cells, pairing the i-th found cell and coordinate
 * with the i-th level. Each renderObjects call swaps every marker cell's tile to match lock state,
 * stars, current level and selection, then draws the level numbers above the markers. A tap on an
 * unlocked marker starts the game activity for that level, and a button tap opens the shop. The
 * lists coordinates, cells and levels share one index.
 */
package com.jalsario.catapult.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Align;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.activity.ShopActivity;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.utils.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrthogonalTiledMapRendererWithSpritesMap extends OrthogonalTiledMapRenderer
        implements MapGestureDetector.OnTileClickListener {

    private MapData mapData;
    private Activity activity;
    private OrthographicCamera camera;
    private BitmapFont bitmapFontLevelNumber;
    private BitmapFont bitmapFontLevelNumberLocked;
    private List<Level> jsonLevels;
    private List<UserLevel> levels;
    /**
     * Marker cells in scan order (layer, then column x, then row y), parallel to coordinates and
     * levels.
     */
    private List<TiledMapTileLayer.Cell> cells;
    private List<Point> coordinates;
    /**
     * Keyed by texture file name, so each tile image must come from its own file for lookups by
     * name to work.
     */
    private Map<String, TiledMapTile> tilesMap;
    /**
     * Keys have the form "x_y", built from marker tile coordinates.
     */
    private Map<String, UserLevel> levelsMap;
    /**
     * Set on touch down, cleared on tap or pan; null means nothing is highlighted.
     */
    private Point selectedTile;
    private int packNumber;

    OrthogonalTiledMapRendererWithSpritesMap(Activity activity, MapData mapData, OrthographicCamera camera, int packNumber) {
        super(mapData.getMap());
        this.mapData = mapData;
        this.activity = activity;
        this.camera = camera;
        this.packNumber = packNumber;

        generateFont();
        readTiles();
        readLevelCoordinates();
    }

    private void generateFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("map/Kanit-SemiBold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size follows tile height; with 128 px tiles it is (int) 44.8 = 44.
        parameter.size = (int) (mapData.getTileHeight() * 0.35f);
        parameter.color = new Color(0.14f, 0.05f, 0.58f, 1);
        // Only digits are generated because only level numbers are drawn with these fonts.
        parameter.characters = "0123456789";
        bitmapFontLevelNumber = generator.generateFont(parameter);
        generator.dispose();

        // A second generator is made because the first was disposed. This font has the same size
        // in a muted color for locked levels.
        generator = new FreeTypeFontGenerator(Gdx.files.internal("map/Kanit-SemiBold.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = (int) (mapData.getTileHeight() * 0.35f);
        parameter.color = new Color(0.3f, 0.27f, 0.41f, 1f);
        parameter.characters = "0123456789";
        bitmapFontLevelNumberLocked = generator.generateFont(parameter);
        generator.dispose();
    }

    private void readLevelCoordinates() {
        MapLayers mapLayers = mapData.getMap().getLayers();
        coordinates = new ArrayList<>();
        cells = new ArrayList<>();
        for (int i = 0; i < mapLayers.getCount(); i++) {
            MapLayer layer = mapLayers.get(i);

            if (layer != null && layer instanceof TiledMapTileLayer) {
                TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;
                for (int x = 0; x < mapData.getHorizontalTileCount(); x++) {
                    for (int y = 0; y < mapData.getVerticalTileCount(); y++) {
                        TiledMapTileLayer.Cell cell = tileLayer.getCell(x, y);
                        if (cell == null) continue;

                        // Marker cells are recognised by their texture's file name. The cast
                        // assumes every tile texture was loaded from a file.
                        String fileName = ((FileTextureData) cell.getTile().getTextureRegion().getTexture().getTextureData()).getFileHandle().name();
                        // Only the closed and start-point images mark level positions in the
                        // authored map; their tiles are replaced later as state changes.
                        if (fileName.equals("level_closed.png") || fileName.equals("level_start_point_0.png")) {
                            coordinates.add(new Point(x, y));
                            cells.add(cell);
                        }
                    }
                }
            }
        }
        // Saved levels come first. Each JSON level numbered above the current list size is added
        // as a zero-star placeholder, and the size grows as items are added. With 3 saved levels
        // and JSON levels 1..10, levels 4..10 are added.
        levels = new ArrayList<>(DataManager.getInstance().getSavedLevels());
        jsonLevels = new ArrayList<>(DataManager.getInstance().getLevels(App.getInstance()));
        for (Level level : jsonLevels) {
            if (level.getLevel() > levels.size()) {
                UserLevel userLevel = new UserLevel();
                userLevel.setLevel(level.getLevel());
                userLevel.setId(level.getLevel());
                userLevel.setCurrent(false);
                userLevel.setStars(0);

                levels.add(userLevel);
            }
        }

        levelsMap = new HashMap<>();
        // Needs at least as many marker coordinates as levels, or coordinates.get(i) throws.
        for (int i = 0; i < levels.size(); i++) {
            levelsMap.put(coordinates.get(i).x + "_" + coordinates.get(i).y, levels.get(i));
        }
    }

    void updateCameraPosition() {
        int currentLevelNumber = DataManager.getInstance().getCurrentLevel().getLevel();
        Point current = null;
        // The loop does not stop at a match, so the last matching level wins. With no match the
        // camera falls back to the last marker.
        for (int i = 0; i < levels.size(); i++) {
            UserLevel level = levels.get(i);
            if (level != null && currentLevelNumber == level.getLevel()) {
                current = coordinates.get(i);
            }
        }
        if (current == null) {
            current = coordinates.get(coordinates.size() - 1);
        }
        // Centres on the marker tile: tile x 5 with 128 px tiles gives 704. The result is then
        // clamped like the gesture scrolling.
        float x = (current.x + 0.5f) * mapData.getTileWidth();

        float minX = camera.viewportWidth / 2;
        float maxX = mapData.getWidth() - camera.viewportWidth / 2;
        if (x < minX) {
            x = minX;
        } else if (x > maxX) {
            x = maxX;
        }

        // y is half the map height; the screen sets the viewport height to the full map height, so
        // the map fills the view vertically.
        camera.position.set(x, mapData.getHeight() / 2, 0);
        camera.update();
    }

    private void readTiles() {
        tilesMap = new HashMap<>();
        // Only the first tile set is indexed; a repeated file name overwrites the earlier tile.
        for (TiledMapTile tile : mapData.getMap().getTileSets().getTileSet(0)) {
            if (tile == null) continue;

            String fileName = ((FileTextureData) tile.getTextureRegion().getTexture().getTextureData()).getFileHandle().name();
            tilesMap.put(fileName, tile);
        }
    }

    @Override
    public void onTileClicked(int x, int y) {
        // Levels numbered above this value count as locked and are ignored.
        int level = DataManager.getInstance().getCurrentLevel().getId();

        UserLevel userLevel = levelsMap.get(x + "_" + y);
        if (userLevel == null) {
            // Also checks the tile below, so a tap on the tile just above a marker counts too.
            // Tapping (4,8) finds a marker at (4,7), matching the highlight rule in renderObjects.
            userLevel = levelsMap.get(x + "_" + (y - 1));
        }
        if (userLevel == null || userLevel.getLevel() > level) return;

        // jsonLevels is indexed by level number minus one. The map activity is then finished so
        // the game replaces it.
        activity.startActivity(AndroidLauncher.newIntent(activity,
                jsonLevels.get(userLevel.getLevel() - 1)));
        activity.finish();
    }

    @Override
    public void onTileSelected(int x, int y) {
        selectedTile = new Point(x, y);
    }

    @Override
    public void onTileDeselected() {
        selectedTile = null;
    }

    @Override
    public void onButtonClick(int num) {
        Intent myIntent = new Intent(activity, ShopActivity.class);
        myIntent.putExtra("case", num);
        activity.startActivity(myIntent);
        // Closes the libGDX map screen after the shop activity is started.
        Gdx.app.exit();
    }

    @Override
    public void renderObjects(MapLayer layer) {
        int levelId = DataManager.getInstance().getCurrentLevel().getId();
        for (int i = 0; i < levels.size(); i++) {
            TiledMapTileLayer.Cell cell = cells.get(i);
            UserLevel level = levels.get(i);
            // Fallback for a null entry, so the tile logic below always has a level to read.
            if (level == null) {
                level = new UserLevel();
                level.setCurrent(false);
                level.setId(i + 1);
                level.setStars(0);
                level.setLevel(i + 1);
                level.setVideoWatched(false);
            }
            // A marker is highlighted when the selected tile is the marker itself or the tile just
            // above it.
            boolean selected = selectedTile != null &&
                    (coordinates.get(i).equals(selectedTile) ||
                            coordinates.get(i).equals(new Point(selectedTile.x, selectedTile.y - 1)));

            // Level 1 always uses the start-point art with its star count; stars outside 1..3 show
            // the zero-star image.
            if (level.getLevel() == 1) {
                if (level.getStars() == 3) {
                    cell.setTile(tilesMap.get(selected ? "level_start_point_3_pressed.png" : "level_start_point_3.png"));
                } else if (level.getStars() == 2) {
                    cell.setTile(tilesMap.get(selected ? "level_start_point_2_pressed.png" : "level_start_point_2.png"));
                } else if (level.getStars() == 1) {
                    cell.setTile(tilesMap.get(selected ? "level_start_point_1_pressed.png" : "level_start_point_1.png"));
                } else {
                    cell.setTile(tilesMap.get(selected ? "level_start_point_0_pressed.png" : "level_start_point_0.png"));
                }
            } else if (level.getLevel() > levelId) {
                cell.setTile(tilesMap.get("level_closed.png"));
            } else {
                // The current level shows its own image regardless of stars.
                if (level.getLevel() == levelId) {
                    cell.setTile(tilesMap.get(selected ? "level_current_pressed.png" : "level_current.png"));
                } else if (level.getStars() == 3) {
                    cell.setTile(tilesMap.get(selected ? "level_open_3_pressed.png" : "level_open_3.png"));
                } else if (level.getStars() == 2) {
                    cell.setTile(tilesMap.get(selected ? "level_open_2_pressed.png" : "level_open_2.png"));
                } else if (level.getStars() == 1) {
                    cell.setTile(tilesMap.get(selected ? "level_open_1_pressed.png" : "level_open_1.png"));
                } else {
                    cell.setTile(tilesMap.get(selected ? "level_open_0_pressed.png" : "level_open_0.png"));
                }
            }
        }
        // The parent draws the layer's objects through the renderObject override below.
        super.renderObjects(layer);

        for (int i = 0; i < levels.size(); i++) {
            Point coordinate = coordinates.get(i);
            UserLevel level = levels.get(i);
            if (level == null) {
                level = new UserLevel();
                level.setLevel(i + 1);
                level.setStars(0);
            }
            // Every level gets a number except the current one, unless the current level is 1.
            // With levelId 4, levels 1–3 and 5 onward are numbered and 4 is not.
            if (levelId == 1 || level.getLevel() != levelId) {
                if (level.getLevel() > levelId) {
                    // Text is centred across the tile width at the top edge of the marker tile. It
                    // is lifted by 10% of the tile height for every level except 1.
                    bitmapFontLevelNumberLocked.draw(batch, "" + level.getLevel(),
                            coordinate.x * mapData.getTileWidth(),
                            coordinate.y * mapData.getTileHeight() + mapData.getTileHeight() + (level.getLevel() == 1 ? 0 : mapData.getTileHeight() * 0.1f),
                            mapData.getTileWidth(), Align.center, true);
                } else {
                    bitmapFontLevelNumber.draw(batch, "" + level.getLevel(),
                            coordinate.x * mapData.getTileWidth(),
                            coordinate.y * mapData.getTileHeight() + mapData.getTileHeight() + (level.getLevel() == 1 ? 0 : mapData.getTileHeight() * 0.1f),
                            mapData.getTileWidth(), Align.center, true);
                }
            }
        }
    }

    @Override
    public void renderObject(MapObject object) {
        if (object instanceof TextureMapObject) {
            TextureMapObject textureObject = (TextureMapObject) object;
            if (!textureObject.isVisible()) return;

            // Region size divided by 200 becomes the drawn size in world units: a 400 px wide
            // region is drawn 2 units wide, with its origin at the centre.
            float originX = textureObject.getTextureRegion().getRegionWidth() / 200f;
            float originY = textureObject.getTextureRegion().getRegionHeight() / 200f;

            // The rotation passes through Math.toDegrees, so the stored value is treated as
            // radians.
            batch.draw(textureObject.getTextureRegion(), textureObject.getX(), textureObject.getY(),
                    originX / 2, originY / 2,
                    originX, originY,
                    textureObject.getScaleX(), textureObject.getScaleY(), (float) Math.toDegrees(textureObject.getRotation()));
        }
    }

    @Override
    public void dispose() {
        // Both fonts were created here, so they are disposed with the renderer.
        super.dispose();
        bitmapFontLevelNumber.dispose();
        bitmapFontLevelNumberLocked.dispose();
    }
}
