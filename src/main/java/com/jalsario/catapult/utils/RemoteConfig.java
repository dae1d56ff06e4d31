/*
 * Wraps Firebase Remote Config as a lazily created singleton that exposes server-tuned integers
 * such as data-file versions, a dialog percentage and an interstitial interval. Construction
 * applies settings and bundled defaults, then starts one asynchronous fetch; until that fetch
 * succeeds and is activated, getters return the bundled defaults or previously activated values.
 * On success a flag is written to the default SharedPreferences, the same store PreferenceUtils
 * uses, so other code can tell that a fetch happened.
 */
package com.jalsario.catapult.utils;

import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;

public class RemoteConfig {
    private static final String CAMPAIGN_JSON_VERSION_KEY = "campaign_json_version";
    private static final String ENEMIES_JSON_VERSION_KEY = "enemies_json_version";
    private static final String SURVIVAL_MODE_JSON_VERSION_KEY = "survival_mode_json_version";
    private static final String CATAPULTPARAMETERS_JSON_VERSION_KEY = "catapultsparametrs_json_version";
    private static final String NEW_DIALOGS_PERCENTAGE_KEY = "new_dialogs_percentage";
    private static final String INTERSTITIAL_INTERVAL = "interstitial_interval";
    /**
     * Cache lifetime in seconds passed to fetch(); values fetched less than an hour earlier are
     * served from the cache instead of the network.
     */
    private static final long CACHE_EXPIRATION = 3600;

    public static final String REMOTE_CONFIG_FETCHED = "remote_config_fetched";

    private FirebaseRemoteConfig firebaseRemoteConfig;
    private static RemoteConfig instance;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private RemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults must be in place before any getter runs, so a key that is missing on the server
        // or not yet fetched still yields the bundled value.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        // Developer mode is set false in the constructor, so this resolves to CACHE_EXPIRATION; a
        // value of 0 would force a network fetch every time.
        long cacheExpiration = firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : CACHE_EXPIRATION;
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit()
                            .putBoolean(REMOTE_CONFIG_FETCHED, true).apply();
                    // Fetched values stay pending and invisible to the getters until this call; a
                    // failed fetch leaves the active values unchanged.
                    firebaseRemoteConfig.activateFetched();
                }
            }
        });
    }

    public int getCampaignJsonVersion() {
        // Each getter narrows the stored long to int with a cast, keeping only the low 32 bits.
        return (int) firebaseRemoteConfig.getLong(CAMPAIGN_JSON_VERSION_KEY);
    }

    public int getEnemiesJsonVersion() {
        return (int) firebaseRemoteConfig.getLong(ENEMIES_JSON_VERSION_KEY);
    }

    public int getSurvivalModeJsonVersion() {
        return (int) firebaseRemoteConfig.getLong(SURVIVAL_MODE_JSON_VERSION_KEY);
    }

    public int getCatapultParametersJsonVersion() {
        return (int) firebaseRemoteConfig.getLong(CATAPULTPARAMETERS_JSON_VERSION_KEY);
    }

    public int getNewDialogsPercentage() {
        return (int) firebaseRemoteConfig.getLong(NEW_DIALOGS_PERCENTAGE_KEY);
    }

    public int getInterstitialInterval() {
        return (int) firebaseRemoteConfig.getLong(INTERSTITIAL_INTERVAL);
    }
}
