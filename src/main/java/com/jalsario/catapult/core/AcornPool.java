/*
 * libGDX pool of Acorns, created lazily through newObject with the shared AssetManager.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Pool;

public class AcornPool extends Pool<Acorn> {
    private final AssetManager assetManager;
    public static final int ACORN_COUNT = 100;

    public AcornPool(AssetManager assetManager) {
        // The initial free-list capacity and the maximum number of retained free objects are both
        // 100; acorns freed beyond that are dropped.
        super(ACORN_COUNT, ACORN_COUNT);
        this.assetManager = assetManager;
    }

    @Override
    protected Acorn newObject() {
        return new Acorn(assetManager);
    }
}
