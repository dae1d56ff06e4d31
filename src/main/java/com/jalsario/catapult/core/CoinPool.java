/*
 * libGDX pool of Coins, built lazily with the shared AssetManager, keeping at most 100 freed coins
 * for reuse.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Pool;

public class CoinPool extends Pool<Coin> {
    private final AssetManager assetManager;
    /**
     * Named like AcornPool's constant, but here it sizes the coin pool.
     */
    public static final int ACORN_COUNT = 100;

    public CoinPool(AssetManager assetManager) {
        super(ACORN_COUNT, ACORN_COUNT);
        this.assetManager = assetManager;
    }

    @Override
    protected Coin newObject() {
        return new Coin(assetManager);
    }
}
