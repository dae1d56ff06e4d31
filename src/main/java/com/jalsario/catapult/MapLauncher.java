/*
 * Hosts a libGDX game inside an Android activity: onCreate starts a TiledMap, built from this
 * activity and 0, in immersive mode, and newIntent gives callers the Intent that opens this
 * activity.
 */
package com.jalsario.catapult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalsario.catapult.map.TiledMap;

public class MapLauncher extends AndroidApplication {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useImmersiveMode = true;

        TiledMap map = new TiledMap(this, 0);
        initialize(map, configuration);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MapLauncher.class);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling, so Gdx.app.exit also asks the running libGDX
        // application to shut down.
        Gdx.app.exit();
    }
}
