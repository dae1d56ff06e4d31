/*
 * Holds the pixels-per-meter scale and other map constants, plus a helper that lists tile indices
 * free in every given layer.
 */
package com.jalsario.catapult.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class Utils {
    // Constants
    public static final float PPM = 200; // pixels per meter
    public static final float HIDDEN_BORDER = 0.75f;
    public static final float HIDDEN_BORDER_TOP = 0;


    /**
     * Scans every tile index of the map and keeps it only if no layer's getCell returns a cell
     * there; cells hidden with hideCell still count as occupied.
     */
    public static List<Point> getEmptyCells(MapData map, List<TileLayer> tileLayers) {
        List<Point> result = new ArrayList<>();
        for (int x = 0; x < map.getHorizontalTileCount(); x++) {
            for (int y = 0; y < map.getVerticalTileCount(); y++) {
                boolean emptyCell = true;
                for (TileLayer layer : tileLayers) {
                    if (layer.getCell(x, y) != null) {
                        emptyCell = false;
                        break;
                    }
                }
                if (emptyCell) {
                    result.add(new Point(x, y));
                }
            }
        }
        return result;
    }
}
