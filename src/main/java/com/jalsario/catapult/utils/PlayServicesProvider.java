/*
 * Counts gameplay events for achievements, stores the counts in the app's default
 * SharedPreferences, and connects them to Google Play Games sign-in, a single leaderboard and
 * achievement unlocks. One shared instance loads the lifetime counters on creation, and loads the
 * per-day counters only when the saved day string equals today's. Each event method raises a
 * counter, saves it with apply, picks at most one unflagged tier per achievement group and passes
 * it to unlockAchievement, which reports it only while an account is signed in. Sign-in tries a
 * silent attempt first, then falls back to an interactive intent whose result must be forwarded to
 * onActivityResult. getAchievements rebuilds a display list from the same counters, and
 * isRewardAvailable scans that list.
 */
package com.jalsario.catapult.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Achievement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state lives in the one object returned by getInstance. Each counter field mirrors a
 * SharedPreferences entry and is written back on every change, so the in-memory value is what the
 * unlock checks and getAchievements read.
 */
public class PlayServicesProvider {

    /**
     * Request codes for startActivityForResult. onActivityResult acts only on RC_SIGN_IN, so the
     * two codes must stay different for sign-in results to be recognised.
     */
    private final static int RC_SIGN_IN = 8106;
    private final static int RC_LEADERBOARD_UI = 8107;

    /**
     * Preference keys. The stored text, not the constant name, is what sits on disk, so changing
     * any of these strings leaves the values saved under the old key unread and the counter starts
     * again from 0. LAST_COUNT_DATE_DATE holds the dd.MM.yyyy day of the last daily-counter write.
     */
    private static final String LAST_COUNT_DATE_DATE = "last_count_date";
    private static final String DESTROYED_ORC_COUNT = "destroyed_orc_count";
    private static final String DESTROYED_ENEMIES_COUNT = "destroyed_enemies_count";
    private static final String COLLECTED_COINS_COUNT = "collected_coins_count";
    private static final String SINGLE_LIFE_ENEMIES_DESTROYED = "single_life_enemies_destroyed";
    private static final String USE_BOMB_COUNT = "use_bomb_count";
    private static final String USE_TRIPLE_STONES_COUNT = "use_canon_count";
    private static final String USE_CANNONBALL_COUNT = "use_cannonball_count";
    private static final String ONE_DAY_PASSED_LEVELS = "one_day_passed_levels";
    private static final String ONE_DAY_CATAPULTS_DESTROYED_COUNT = "one_day_catapults_destroyed_count";
    private static final String KILLED_BOSSES_COUNT = "killed_bosses_count";
    private static final String ONE_DAY_KILLED_BOSSES = "one_day_killed_bosses";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PlayServicesProvider instance;
    /**
     * Starts true. onActivityResult sets it to false as soon as any interactive sign-in result
     * arrives, and from then on signInSilently does nothing until setNeedLogin(true) is called.
     */
    private boolean needLogin = true;

    /**
     * Lifetime counters. Each is loaded in the constructor and rewritten by the method that raises
     * it.
     */
    private int destroyEnemiesCounter;
    private int destroyOrcCounter;
    private int collectedCoinsCounter;
    private int singleLifeEnemiesDestroyed;
    private int useBombCounter;
    private int useTripleStonesCounter;
    private int useCannonballCounter;
    /**
     * Per-day counters. They are only kept when the saved date matches the current day at
     * construction, and are otherwise set to 0 there.
     */
    private int catapultsDestroyedInOneDay;
    private int oneDayPassedLevels;
    private int bossesKilledInOneDay;
    private int bossesKilled;

    /**
     * Initialised when the instance is first built, so the application object returned by
     * App.getInstance() must already exist at that point.
     */
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

    /**
     * Loads every counter from preferences, with 0 for any missing key. The daily counters are
     * checked against today's date here and only here, once per instance.
     */
    private PlayServicesProvider() {
        destroyOrcCounter = prefs.getInt(DESTROYED_ORC_COUNT, 0);
        destroyEnemiesCounter = prefs.getInt(DESTROYED_ENEMIES_COUNT, 0);
        collectedCoinsCounter = prefs.getInt(COLLECTED_COINS_COUNT, 0);
        singleLifeEnemiesDestroyed = prefs.getInt(SINGLE_LIFE_ENEMIES_DESTROYED, 0);
        useBombCounter = prefs.getInt(USE_BOMB_COUNT, 0);
        useTripleStonesCounter = prefs.getInt(USE_TRIPLE_STONES_COUNT, 0);
        useCannonballCounter = prefs.getInt(USE_CANNONBALL_COUNT, 0);

        // Uses the same dd.MM.yyyy pattern and default locale as the writes in the event methods,
        // so the two strings compare equal only on the same calendar day.
        String currentDate = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                .format(new Date());
        // A missing key yields an empty string, which can never equal a formatted date, so a first
        // launch always takes the reset branch.
        String savedDate = prefs.getString(LAST_COUNT_DATE_DATE, "");
        if (savedDate.equals(currentDate)) {
            catapultsDestroyedInOneDay = prefs.getInt(ONE_DAY_CATAPULTS_DESTROYED_COUNT, 0);
            oneDayPassedLevels = prefs.getInt(ONE_DAY_PASSED_LEVELS, 0);
            bossesKilledInOneDay = prefs.getInt(ONE_DAY_KILLED_BOSSES, 0);
        } else {
            // A new day zeroes the three daily counters both in memory and on disk. The date key
            // itself is not rewritten here; it is stamped by the next enemyDestroyed,
            // countPassedLevel or countKilledBoss call.
            catapultsDestroyedInOneDay = 0;
            oneDayPassedLevels = 0;
            bossesKilledInOneDay = 0;
            prefs.edit()
                    .putInt(ONE_DAY_CATAPULTS_DESTROYED_COUNT, 0)
                    .putInt(ONE_DAY_PASSED_LEVELS, 0)
                    .putInt(ONE_DAY_KILLED_BOSSES, 0)
                    .apply();
        }

        // Lifetime boss count, loaded whatever the date check found.
        bossesKilled = prefs.getInt(KILLED_BOSSES_COUNT, 0);
    }

    /**
     * The first call builds the instance, which also reads all counters from preferences. Every
     * later call returns that same object.
     */
    public static PlayServicesProvider getInstance() {
        if (instance == null) {
            instance = new PlayServicesProvider();
        }
        return instance;
    }

    /**
     * Attempts a background sign-in, sets the popup view and, for the launcher activity, copies
     * the player's stored leaderboard score into PreferenceUtils. If the silent attempt fails, it
     * falls back to the interactive sign-in screen.
     */
    public void signInSilently(final Activity activity) {
        // Skips the whole attempt if an account is already cached, or if an interactive result has
        // already come back and cleared needLogin.
        if (!isSignedIn(activity) && needLogin) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                    GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
            // The listener is tied to the activity, so Play Services removes it when that activity
            // stops, and the callback is then not delivered.
            signInClient.silentSignIn().addOnCompleteListener(activity,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                // Anchors Play Games popups, such as achievement banners, to this
                                // activity's window.
                                Games.getGamesClient(activity, task.getResult()).setViewForPopups(activity.getWindow().getDecorView());

                                // Only the launcher activity pulls the leaderboard score. Other
                                // activities just get the popup view set.
                                if (activity instanceof AndroidLauncher) {
                                    // Asks for the signed-in player's own all-time entry on the
                                    // public collection of the board named by
                                    // R.string.leaderboard_id.
                                    Games.getLeaderboardsClient(activity, task.getResult())
                                            .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.leaderboard_id)
                                                    , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                                            .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                                                @Override
                                                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {
                                                    if (task.isSuccessful()) {
                                                        // AnnotatedData.get can yield null when the player
                                                        // has no entry on the board yet. In that case the
                                                        // stored record is left untouched.
                                                        LeaderboardScore score = task.getResult().get();
                                                        if (score != null) {
                                                            // getRawScore returns a long. The cast keeps only
                                                            // the low 32 bits, so a score above
                                                            // Integer.MAX_VALUE would wrap.
                                                            PreferenceUtils.getInstance().setLastRecord((int) score.getRawScore());
                                                        }

                                                    }
                                                }
                                            });
                                }
                            } else {
                                // The interactive result goes back to the activity with
                                // RC_SIGN_IN. The activity has to pass it on to this object's
                                // onActivityResult for sign-in to finish and for needLogin to be
                                // cleared.
                                startSignInIntent(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a client with the default games sign-in options and starts the account picker for a
     * result under RC_SIGN_IN.
     */
    private void startSignInIntent(Activity activity) {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(activity,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Counts the player as signed in whenever a last signed-in account is cached. No network check
     * is made here.
     */
    private boolean isSignedIn(Activity activity) {
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    /**
     * Asks GoogleApiAvailability about the application context. Any status other than SUCCESS,
     * including states the user could resolve, gives false.
     */
    public static boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getInstance()) == ConnectionResult.SUCCESS;
    }

    /**
     * Queries the status again and asks for the matching error dialog. GoogleApiAvailability can
     * return null for a status the user cannot resolve. Request code 0 is not handled by
     * onActivityResult.
     */
    public static Dialog getErrorDialog(Activity activity) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getInstance());
        return GoogleApiAvailability.getInstance().getErrorDialog(activity, result, 0);
    }

    /**
     * Only RC_SIGN_IN is handled. Any other request code, including RC_LEADERBOARD_UI, is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (requestCode == RC_SIGN_IN) {
            // Cleared before the outcome is checked, so success and cancel alike stop
            // signInSilently from reopening the picker. For example: a silent failure opens the
            // picker, the user backs out, this sets false, and later signInSilently calls return
            // at once.
            needLogin = false;
            // Reads the sign-in outcome from the returned intent. A null result or a failed one
            // takes the failure branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                // A successful result with no account object neither logs nor syncs anything.
                if (signedInAccount != null) {
                    Analytics.logEvent("General",
                            "Google Play Games Login Success");
                    // Same popup anchoring and score sync as the silent success path, using the
                    // account from the returned result.
                    Games.getGamesClient(activity, signedInAccount).setViewForPopups(activity.getWindow().getDecorView());

                    if (activity instanceof AndroidLauncher) {
                        Games.getLeaderboardsClient(activity, signedInAccount)
                                .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.leaderboard_id)
                                        , LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                                    @Override
                                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {
                                        if (task.isSuccessful()) {
                                            // No entry on the board gives null, so the stored
                                            // record keeps its current value.
                                            LeaderboardScore score = task.getResult().get();
                                            if (score != null) {
                                                PreferenceUtils.getInstance().setLastRecord((int) score.getRawScore());
                                            }

                                        }
                                    }
                                });
                    }
                }
            } else {
                // Logged for a null result as well as an unsuccessful one.
                Analytics.logEvent("General",
                        "Google Play Games Login Failed");
            }
        }
    }

    /**
     * Submits the score without waiting for or checking the outcome. When no account is cached,
     * the score is dropped and not kept for later.
     */
    public void updateLeaderboard(final Activity activity, long score) {
        if (isSignedIn(activity)) {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .submitScore(activity.getString(R.string.leaderboard_id), score);
        }
    }

    /**
     * Opens the leaderboard screen for the signed-in player. When no account is cached, it only
     * starts sign-in and does not open the board afterwards, so the caller has to invoke this
     * again.
     */
    public void showLeaderboard(final Activity activity) {
        if (isSignedIn(activity)) {
            Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .getLeaderboardIntent(activity.getString(R.string.leaderboard_id))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // The leaderboard screen's result comes back under RC_LEADERBOARD_UI,
                            // which onActivityResult does not act on.
                            activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    });
        } else {
            // This can do nothing at all if needLogin was already cleared by an earlier
            // interactive result.
            signInSilently(activity);
        }
    }

    /**
     * Setting true lets signInSilently try again, including the interactive fallback, after a
     * previous picker result cleared the flag.
     */
    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Zeroes the current-life count both on disk and in memory. Completed one-life tiers keep
     * showing 100 in getAchievements through their unlocked_ marker, not through this counter.
     */
    public void onPlayerDeath() {
        prefs.edit().putInt(SINGLE_LIFE_ENEMIES_DESTROYED, 0).apply();
        singleLifeEnemiesDestroyed = 0;
    }

    /**
     * Every enemy kill counts once toward three groups: lifetime enemies, enemies in the current
     * life, and the day's catapult count. Each group may unlock at most one tier per call, and the
     * groups are handled in that order.
     */
    public void enemyDestroyed(Activity activity) {
        destroyEnemiesCounter++;
        singleLifeEnemiesDestroyed++;
        catapultsDestroyedInOneDay++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(DESTROYED_ENEMIES_COUNT, destroyEnemiesCounter);
        editor.putInt(SINGLE_LIFE_ENEMIES_DESTROYED, singleLifeEnemiesDestroyed);
        // Stamping today's date means the next construction on the same day keeps the daily counts
        // instead of zeroing them.
        editor.putString(LAST_COUNT_DATE_DATE, new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                .format(new Date()));
        editor.putInt(ONE_DAY_CATAPULTS_DESTROYED_COUNT, catapultsDestroyedInOneDay);
        // All four values go out in one apply, which writes to disk asynchronously while the
        // in-memory preferences update at once.
        editor.apply();

        // The lowest reached achievement that is not yet unlocked takes precedence
        String achievementToUnlock = null;

        // Tiers are tested from the largest threshold down, and each match overwrites the choice,
        // so the value left at the end is the smallest reached tier not yet flagged under its id
        // key. For example, with 120 kills and no flags, 100, 50 and 10 all match and 10 is kept.
        // If the 10 flag is set, 50 is kept.
        if (destroyEnemiesCounter >= 10000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_10000_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_10000_enemies);
        }

        if (destroyEnemiesCounter >= 5000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_5000_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_5000_enemies);
        }

        if (destroyEnemiesCounter >= 2000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_2000_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_2000_enemies);
        }

        if (destroyEnemiesCounter >= 1000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_1000_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_1000_enemies);
        }

        if (destroyEnemiesCounter >= 500
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_500_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_500_enemies);
        }

        if (destroyEnemiesCounter >= 250
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_250_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_250_enemies);
        }

        if (destroyEnemiesCounter >= 100
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_100_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_100_enemies);
        }

        if (destroyEnemiesCounter >= 50
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_50_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_50_enemies);
        }

        if (destroyEnemiesCounter >= 10
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_10_enemies), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_10_enemies);
        }

        // A null id means no tier qualified, and unlockAchievement returns without doing anything.
        unlockAchievement(activity, achievementToUnlock);
        // Cleared so the one-life group starts with no choice and cannot re-send the lifetime
        // tier.
        achievementToUnlock = null;

        // Same descending pattern, using the count that onPlayerDeath resets. With 130 kills in
        // one life and no flags, 125 and 25 match and 25 is kept.
        if (singleLifeEnemiesDestroyed >= 400
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_400_enemies_in_one_life), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_400_enemies_in_one_life);
        }

        if (singleLifeEnemiesDestroyed >= 200
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_200_enemies_in_one_life), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_200_enemies_in_one_life);
        }

        if (singleLifeEnemiesDestroyed >= 125
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_125_enemies_in_one_life), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_125_enemies_in_one_life);
        }

        if (singleLifeEnemiesDestroyed >= 25
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_25_enemies_in_one_life), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_25_enemies_in_one_life);
        }

        // This group and the daily catapult group record an unlocked_ marker for the chosen tier.
        // getAchievements reads that marker to pin the tier's progress at 100. The marker is
        // written even when nobody is signed in. The lifetime group above writes no marker.
        if (achievementToUnlock != null) {
            prefs.edit().putBoolean("unlocked_" + achievementToUnlock, true).apply();
        }
        unlockAchievement(activity, achievementToUnlock);
        achievementToUnlock = null;

        // Daily group. Every enemy kill also raises this count, so it grows in step with the
        // lifetime count until a new day zeroes it at construction.
        if (catapultsDestroyedInOneDay >= 1200
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_1200_catapults_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_1200_catapults_in_1_day);
        }

        if (catapultsDestroyedInOneDay >= 600
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_600_catapults_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_600_catapults_in_1_day);
        }

        if (catapultsDestroyedInOneDay >= 350
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_350_catapults_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_350_catapults_in_1_day);
        }

        if (catapultsDestroyedInOneDay >= 175
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_175_catapults_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_destroy_175_catapults_in_1_day);
        }

        if (achievementToUnlock != null) {
            prefs.edit().putBoolean("unlocked_" + achievementToUnlock, true).apply();
        }
        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Raises and saves the lifetime orc count, then unlocks the smallest reached tier of 25, 50
     * and 100 that is not yet flagged. No unlocked_ marker is written for this group.
     */
    public void orcDestroyed(Activity activity) {
        destroyOrcCounter++;
        prefs.edit().putInt(DESTROYED_ORC_COUNT, destroyOrcCounter).apply();

        String achievementToUnlock = null;

        // For example, a count of 60 with no flags matches 50 and 25, and 25 is kept.
        if (destroyOrcCounter >= 100
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_100_monsters), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_100_monsters);
        }

        if (destroyOrcCounter >= 50
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_50_monsters), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_50_monsters);
        }

        if (destroyOrcCounter >= 25
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_25_monsters), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_25_monsters);
        }

        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Adds a whole batch at once, so one call can cross several thresholds. For example, 800 +
     * 4500 = 5300 reaches 1000 and 5000, and 1000 is chosen if it is not flagged. Only one tier is
     * sent per call.
     */
    public void coinsCollected(Activity activity, int coinsCount) {
        collectedCoinsCounter += coinsCount;
        prefs.edit().putInt(COLLECTED_COINS_COUNT, collectedCoinsCounter).apply();

        String achievementToUnlock = null;

        if (collectedCoinsCounter >= 100000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_100000_coins), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_collect_100000_coins);
        }

        if (collectedCoinsCounter >= 50000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_50000_coins), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_collect_50000_coins);
        }

        if (collectedCoinsCounter >= 5000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_5000_coins), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_collect_5000_coins);
        }

        if (collectedCoinsCounter >= 1000
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_1000_coins), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_collect_1000_coins);
        }

        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Raises and saves the bomb count, then offers the 50 tier before the 250 tier, using the same
     * rule that the smallest unflagged reached tier wins.
     */
    public void bombUsed(Activity activity) {
        useBombCounter++;
        prefs.edit().putInt(USE_BOMB_COUNT, useBombCounter).apply();

        String achievementToUnlock = null;

        if (useBombCounter >= 250
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_250_bombs), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_use_250_bombs);
        }

        if (useBombCounter >= 50
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_50_bombs), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_use_50_bombs);
        }

        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * The count is stored under the key text held by USE_TRIPLE_STONES_COUNT. Tiers are 100 and
     * 300, and the smaller unflagged reached one wins.
     */
    public void tripleStonesUsed(Activity activity) {
        useTripleStonesCounter++;
        prefs.edit().putInt(USE_TRIPLE_STONES_COUNT, useTripleStonesCounter).apply();

        String achievementToUnlock = null;

        if (useTripleStonesCounter >= 300
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_300_triple_stones), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_use_300_triple_stones);
        }

        if (useTripleStonesCounter >= 100
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_100_triple_stones), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_use_100_triple_stones);
        }

        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Single tier at 500, sent on every call after the count reaches it, as long as its id flag is
     * not set.
     */
    public void useCannonball(Activity activity) {
        useCannonballCounter++;
        prefs.edit().putInt(USE_CANNONBALL_COUNT, useCannonballCounter).apply();

        String achievementToUnlock = null;

        if (useCannonballCounter >= 500
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_500_cannoballs), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_use_500_cannoballs);
        }

        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Counts levels for the current day only; no lifetime level count is kept. The date is stamped
     * so the count survives a restart on the same day.
     */
    public void countPassedLevel(Activity activity) {
        oneDayPassedLevels++;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LAST_COUNT_DATE_DATE, new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                .format(new Date()));
        editor.putInt(ONE_DAY_PASSED_LEVELS, oneDayPassedLevels);
        editor.apply();

        String achievementToUnlock = null;

        // Descending tiers 100, 50, 25 and 7, so the smallest reached unflagged one wins. For
        // example, 30 levels today with no flags matches 25 and 7, and 7 is chosen.
        if (oneDayPassedLevels >= 100
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_100_levels_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_complete_100_levels_in_1_day);
        }

        if (oneDayPassedLevels >= 50
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_50_levels_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_complete_50_levels_in_1_day);
        }

        if (oneDayPassedLevels >= 25
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_25_levels_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_complete_25_levels_in_1_day);
        }

        if (oneDayPassedLevels >= 7
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_7_levels_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_complete_7_levels_in_1_day);
        }

        // The marker lets getAchievements show this tier as complete after a new day resets the
        // counter.
        if (achievementToUnlock != null) {
            prefs.edit().putBoolean("unlocked_" + achievementToUnlock, true).apply();
        }
        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Raises both the lifetime and the daily boss counts and saves them in one apply along with
     * today's date. Then it offers one lifetime tier and one daily tier.
     */
    public void countKilledBoss(Activity activity) {
        bossesKilled++;
        bossesKilledInOneDay++;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KILLED_BOSSES_COUNT, bossesKilled);
        editor.putString(LAST_COUNT_DATE_DATE, new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                .format(new Date()));
        editor.putInt(ONE_DAY_KILLED_BOSSES, bossesKilledInOneDay);
        editor.apply();

        String achievementToUnlock = null;

        // Descending tiers 25, 10, 5, 3 and 1. The very first boss kill matches only the 1 tier,
        // so that tier is chosen unless already flagged.
        if (bossesKilled >= 25
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_25_bosses), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_25_bosses);
        }

        if (bossesKilled >= 10
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_10_bosses), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_10_bosses);
        }

        if (bossesKilled >= 5
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_5_bosses), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_5_bosses);
        }

        if (bossesKilled >= 3
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_3_bosses), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_3_bosses);
        }

        if (bossesKilled >= 1
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_1_boss), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_1_boss);
        }

        unlockAchievement(activity, achievementToUnlock);
        // Cleared so the daily group does not re-send the lifetime choice.
        achievementToUnlock = null;

        // Daily tiers 15 and 7. Only this group records an unlocked_ marker in this method.
        if (bossesKilledInOneDay >= 15
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_15_bosses_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_15_bosses_in_1_day);
        }

        if (bossesKilledInOneDay >= 7
                && !prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_7_bosses_in_1_day), false)) {
            achievementToUnlock = App.getInstance().getString(R.string.achievement_kill_7_bosses_in_1_day);
        }

        if (achievementToUnlock != null) {
            prefs.edit().putBoolean("unlocked_" + achievementToUnlock, true).apply();
        }
        unlockAchievement(activity, achievementToUnlock);
    }

    /**
     * Central sink for every unlock request from the event methods.
     */
    private void unlockAchievement(Activity activity, final String achievement) {
        // Groups that found nothing pass null, which ends here.
        if (achievement == null) {
            return;
        }

        // When no account is cached the unlock is skipped and not queued. The group can offer the
        // tier again on a later event, since the check reads the id flag and not the unlocked_
        // marker.
        if (isSignedIn(activity)) {
            // Re-anchors popups to the activity passed in now, which may differ from the one used
            // at sign-in, so the unlock banner shows over the current screen.
            Games.getGamesClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).setViewForPopups(activity.getWindow().getDecorView());
            Games.getAchievementsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                    .unlock(achievement);
        }
    }

    /**
     * Builds a new list on every call from the in-memory counters and the preference flags. Each
     * group is a chain of tiers, and an achieved tier is swapped for the next one. Groups are
     * appended in a fixed order: enemies, one-life, bosses, coins, bombs, triple stones,
     * cannonballs, orcs, levels per day, catapults per day and bosses per day.
     */
    public List<Achievement> getAchievements() {
        // Reads the same default preferences file as the field.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        List<Achievement> achievements = new ArrayList<>();

        // Arguments are the achievement id, icon, a description built from a pattern and the
        // threshold, progress as a percentage, two fixed ints and the flag stored under the id
        // key. For this 10 tier, progress is the count times 10, for example 7 kills → 70, and 100
        // once the threshold is reached.
        Achievement achievement10Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_10_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 10),
                destroyEnemiesCounter >= 10 ? 100 : (int) (destroyEnemiesCounter * 10f),
                100, 5,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_10_enemies), false)
        );

        // The 50 tier uses count ×2, for example 37 → 74.
        Achievement achievement50Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_50_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 50),
                destroyEnemiesCounter >= 50 ? 100 : (int) (destroyEnemiesCounter * 2f),
                100, 5,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_50_enemies), false)
        );

        // With a threshold of 100 the raw count already equals the percentage.
        Achievement achievement100Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_100_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 100),
                destroyEnemiesCounter >= 100 ? 100 : destroyEnemiesCounter,
                200, 10,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_100_enemies), false)
        );

        // ×0.4 is 100/250, for example 180 → 72. The float product is cast to int, so fractions
        // are truncated.
        Achievement achievement250Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_250_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 250),
                destroyEnemiesCounter >= 250 ? 100 : (int) (destroyEnemiesCounter * 0.4f),
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_250_enemies), false)
        );

        // ×0.2 is 100/500, for example 333 → 66.6, truncated to 66.
        Achievement achievement500Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_500_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 500),
                destroyEnemiesCounter >= 500 ? 100 : (int) (destroyEnemiesCounter * 0.2f),
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_500_enemies), false)
        );

        // ×0.1 is 100/1000, for example 640 → 64.
        Achievement achievement1000Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_1000_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 1000),
                destroyEnemiesCounter >= 1000 ? 100 : (int) (destroyEnemiesCounter * 0.1f),
                400, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_1000_enemies), false)
        );

        // ×0.05 is 100/2000, for example 1500 → 75.
        Achievement achievement2000Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_2000_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 2000),
                destroyEnemiesCounter >= 2000 ? 100 : (int) (destroyEnemiesCounter * 0.05f),
                400, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_2000_enemies), false)
        );

        // ×0.02 is 100/5000, for example 4321 → 86.42, truncated to 86.
        Achievement achievement5000Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_5000_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 5000),
                destroyEnemiesCounter >= 5000 ? 100 : (int) (destroyEnemiesCounter * 0.02f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_5000_enemies), false)
        );

        // ×0.01 is 100/10000, for example 7350 → 73.5, truncated to 73.
        Achievement achievement10000Enemies = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_10000_enemies),
                R.drawable.icon_1,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_pattern), 10000),
                destroyEnemiesCounter >= 10000 ? 100 : (int) (destroyEnemiesCounter * 0.01f),
                600, 30,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_10000_enemies), false)
        );

        // The chain starts with the lowest tier. Each following step swaps an achieved tier for
        // the next one.
        achievements.add(achievement10Enemies);
        if (achievement10Enemies.isAchieved()) {
            achievements.remove(achievement10Enemies);
            achievements.add(achievement50Enemies);
        }

        // Each step tests its own tier whether or not that tier is in the list. List.remove of an
        // absent element changes nothing, and the next tier is still added.
        if (achievement50Enemies.isAchieved()) {
            achievements.remove(achievement50Enemies);
            achievements.add(achievement100Enemies);
        }

        if (achievement100Enemies.isAchieved()) {
            achievements.remove(achievement100Enemies);
            achievements.add(achievement250Enemies);
        }

        if (achievement250Enemies.isAchieved()) {
            achievements.remove(achievement250Enemies);
            achievements.add(achievement500Enemies);
        }

        if (achievement500Enemies.isAchieved()) {
            achievements.remove(achievement500Enemies);
            achievements.add(achievement1000Enemies);
        }

        if (achievement1000Enemies.isAchieved()) {
            achievements.remove(achievement1000Enemies);
            achievements.add(achievement2000Enemies);
        }

        if (achievement2000Enemies.isAchieved()) {
            achievements.remove(achievement2000Enemies);
            achievements.add(achievement5000Enemies);
        }

        if (achievement5000Enemies.isAchieved()) {
            achievements.remove(achievement5000Enemies);
            achievements.add(achievement10000Enemies);
        }

        // Unlike the lifetime tiers, the one-life and daily tiers take progress from the unlocked_
        // marker. The counters behind them drop to 0 on death or on a new day, and the marker
        // keeps a completed tier at 100. Otherwise the compound *= converts to float, multiplies
        // and casts back to int: 10 kills ×4 → 40.
        int achievement25EnemiesInOneLifeProgress = singleLifeEnemiesDestroyed;
        if (prefs.getBoolean("unlocked_"
                + App.getInstance().getString(R.string.achievement_destroy_25_enemies_in_one_life), false)) {
            achievement25EnemiesInOneLifeProgress = 100;
        } else {
            achievement25EnemiesInOneLifeProgress *= 4f;
        }

        Achievement achievement25EnemiesInOneLife = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_25_enemies_in_one_life),
                R.drawable.icon_2,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_in_one_life_pattern), 25),
                achievement25EnemiesInOneLifeProgress,
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_25_enemies_in_one_life), false)
        );

        // ×0.8 is 100/125, for example 7 → 5.6, truncated to 5, and 100 → 80.
        int achievement125EnemiesInOneLifeProgress = singleLifeEnemiesDestroyed;
        if (prefs.getBoolean("unlocked_"
                + App.getInstance().getString(R.string.achievement_destroy_125_enemies_in_one_life), false)) {
            achievement125EnemiesInOneLifeProgress = 100;
        } else {
            achievement125EnemiesInOneLifeProgress *= 0.8f;
        }

        Achievement achievement125EnemiesInOneLife = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_125_enemies_in_one_life),
                R.drawable.icon_2,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_in_one_life_pattern), 125),
                achievement125EnemiesInOneLifeProgress,
                400, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_125_enemies_in_one_life), false)
        );

        // ×0.5 is 100/200, for example 150 → 75.
        int achievement200EnemiesInOneLifeProgress = singleLifeEnemiesDestroyed;
        if (prefs.getBoolean("unlocked_"
                + App.getInstance().getString(R.string.achievement_destroy_200_enemies_in_one_life), false)) {
            achievement200EnemiesInOneLifeProgress = 100;
        } else {
            achievement200EnemiesInOneLifeProgress *= 0.5f;
        }

        Achievement achievement200EnemiesInOneLife = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_200_enemies_in_one_life),
                R.drawable.icon_2,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_in_one_life_pattern), 200),
                achievement200EnemiesInOneLifeProgress,
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_200_enemies_in_one_life), false)
        );

        // ×0.25 is 100/400, for example 300 → 75.
        int achievement400EnemiesInOneLifeProgress = singleLifeEnemiesDestroyed;
        if (prefs.getBoolean("unlocked_"
                + App.getInstance().getString(R.string.achievement_destroy_400_enemies_in_one_life), false)) {
            achievement400EnemiesInOneLifeProgress = 100;
        } else {
            achievement400EnemiesInOneLifeProgress *= 0.25f;
        }

        Achievement achievement400EnemiesInOneLife = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_400_enemies_in_one_life),
                R.drawable.icon_2,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_enemy_in_one_life_pattern), 400),
                achievement400EnemiesInOneLifeProgress,
                600, 30,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_400_enemies_in_one_life), false)
        );

        // Same chaining rule as the lifetime group, starting from the 25 tier.
        achievements.add(achievement25EnemiesInOneLife);
        if (achievement25EnemiesInOneLife.isAchieved()) {
            achievements.remove(achievement25EnemiesInOneLife);
            achievements.add(achievement125EnemiesInOneLife);
        }

        if (achievement125EnemiesInOneLife.isAchieved()) {
            achievements.remove(achievement125EnemiesInOneLife);
            achievements.add(achievement200EnemiesInOneLife);
        }

        if (achievement200EnemiesInOneLife.isAchieved()) {
            achievements.remove(achievement200EnemiesInOneLife);
            achievements.add(achievement400EnemiesInOneLife);
        }

        // A single boss gives 100, so this tier goes from 0 straight to 100.
        Achievement achievement1Boss = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_1_boss),
                R.drawable.icon_3,
                App.getInstance().getString(R.string.kill_1_boss),
                bossesKilled >= 1 ? 100 : (int) (bossesKilled * 100f),
                400, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_1_boss), false)
        );

        // 33.333332 is about 100/3, for example 2 bosses → 66.66, truncated to 66.
        Achievement achievement3Bosses = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_3_bosses),
                R.drawable.icon_3,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_pattern), 3),
                bossesKilled >= 3 ? 100 : (int) (bossesKilled * 33.333332f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_3_bosses), false)
        );

        // ×20 is 100/5, for example 4 → 80.
        Achievement achievement5Bosses = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_5_bosses),
                R.drawable.icon_3,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_pattern), 5),
                bossesKilled >= 5 ? 100 : (int) (bossesKilled * 20f),
                600, 30,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_5_bosses), false)
        );

        // ×10 is 100/10, for example 7 → 70.
        Achievement achievement10Bosses = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_10_bosses),
                R.drawable.icon_3,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_pattern), 10),
                bossesKilled >= 10 ? 100 : (int) (bossesKilled * 10f),
                700, 35,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_10_bosses), false)
        );

        // ×4 is 100/25, for example 12 → 48.
        Achievement achievement25Bosses = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_25_bosses),
                R.drawable.icon_3,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_pattern), 25),
                bossesKilled >= 25 ? 100 : (int) (bossesKilled * 4f),
                800, 40,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_25_bosses), false)
        );

        // Boss chain from the 1 tier up to the 25 tier, using the lifetime count.
        achievements.add(achievement1Boss);
        if (achievement1Boss.isAchieved()) {
            achievements.remove(achievement1Boss);
            achievements.add(achievement3Bosses);
        }

        if (achievement3Bosses.isAchieved()) {
            achievements.remove(achievement3Bosses);
            achievements.add(achievement5Bosses);
        }

        if (achievement5Bosses.isAchieved()) {
            achievements.remove(achievement5Bosses);
            achievements.add(achievement10Bosses);
        }

        if (achievement10Bosses.isAchieved()) {
            achievements.remove(achievement10Bosses);
            achievements.add(achievement25Bosses);
        }

        // Coins use the same capped formula as the lifetime enemy tiers. ×0.1 is 100/1000, for
        // example 640 → 64.
        Achievement achievement1000Coins = new Achievement(
                App.getInstance().getString(R.string.achievement_collect_1000_coins),
                R.drawable.icon_4,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.collect_coins_pattern), 1000),
                collectedCoinsCounter >= 1000 ? 100 : (int) (collectedCoinsCounter * 0.1f),
                100, 5,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_1000_coins), false)
        );

        // ×0.02 is 100/5000, for example 2525 → 50.5, truncated to 50.
        Achievement achievement5000Coins = new Achievement(
                App.getInstance().getString(R.string.achievement_collect_5000_coins),
                R.drawable.icon_4,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.collect_coins_pattern), 5000),
                collectedCoinsCounter >= 5000 ? 100 : (int) (collectedCoinsCounter * 0.02f),
                200, 10,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_5000_coins), false)
        );

        // ×0.002 is 100/50000, for example 12000 → 24.
        Achievement achievement50000Coins = new Achievement(
                App.getInstance().getString(R.string.achievement_collect_50000_coins),
                R.drawable.icon_4,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.collect_coins_pattern), 50000),
                collectedCoinsCounter >= 50000 ? 100 : (int) (collectedCoinsCounter * 0.002f),
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_50000_coins), false)
        );

        // ×0.001 is 100/100000, for example 73000 → 73.
        Achievement achievement100000Coins = new Achievement(
                App.getInstance().getString(R.string.achievement_collect_100000_coins),
                R.drawable.icon_4,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.collect_coins_pattern), 100000),
                collectedCoinsCounter >= 100000 ? 100 : (int) (collectedCoinsCounter * 0.001f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_collect_100000_coins), false)
        );

        // Coin chain: 1000, 5000, 50000, then 100000.
        achievements.add(achievement1000Coins);
        if (achievement1000Coins.isAchieved()) {
            achievements.remove(achievement1000Coins);
            achievements.add(achievement5000Coins);
        }

        if (achievement5000Coins.isAchieved()) {
            achievements.remove(achievement5000Coins);
            achievements.add(achievement50000Coins);
        }

        if (achievement50000Coins.isAchieved()) {
            achievements.remove(achievement50000Coins);
            achievements.add(achievement100000Coins);
        }

        // ×2 is 100/50, for example 20 bombs → 40.
        Achievement achievement50Bombs = new Achievement(
                App.getInstance().getString(R.string.achievement_use_50_bombs),
                R.drawable.icon_5,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.use_bombs_pattern), 50),
                useBombCounter >= 50 ? 100 : (int) (useBombCounter * 2f),
                200, 10,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_50_bombs), false)
        );

        // ×0.4 is 100/250, for example 100 → 40.
        Achievement achievement250Bombs = new Achievement(
                App.getInstance().getString(R.string.achievement_use_250_bombs),
                R.drawable.icon_5,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.use_bombs_pattern), 250),
                useBombCounter >= 250 ? 100 : (int) (useBombCounter * 0.4f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_250_bombs), false)
        );

        // Two-tier chain. The 250 tier appears only when the 50 tier reports achieved.
        achievements.add(achievement50Bombs);
        if (achievement50Bombs.isAchieved()) {
            achievements.remove(achievement50Bombs);
            achievements.add(achievement250Bombs);
        }

        // A threshold of 100, so the raw count is the percentage.
        Achievement achievement100TripleStones = new Achievement(
                App.getInstance().getString(R.string.achievement_use_100_triple_stones),
                R.drawable.icon_5,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.use_triple_stones_pattern), 100),
                useTripleStonesCounter >= 100 ? 100 : useTripleStonesCounter,
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_100_triple_stones), false)
        );

        // 0.33333334 is about 100/300, for example 150 → 50.
        Achievement achievement300TripleStones = new Achievement(
                App.getInstance().getString(R.string.achievement_use_300_triple_stones),
                R.drawable.icon_5,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.use_triple_stones_pattern), 300),
                useTripleStonesCounter >= 300 ? 100 : (int) (useTripleStonesCounter * 0.33333334f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_300_triple_stones), false)
        );

        // Two-tier chain for triple stones.
        achievements.add(achievement100TripleStones);
        if (achievement100TripleStones.isAchieved()) {
            achievements.remove(achievement100TripleStones);
            achievements.add(achievement300TripleStones);
        }

        // ×0.2 is 100/500, for example 250 → 50.
        Achievement achievement500Cannonballs = new Achievement(
                App.getInstance().getString(R.string.achievement_use_500_cannoballs),
                R.drawable.icon_5,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.use_canonballs_pattern), 500),
                useCannonballCounter >= 500 ? 100 : (int) (useCannonballCounter * 0.2f),
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_use_500_cannoballs), false)
        );

        // A single tier with no successor, so it is listed whatever its state.
        achievements.add(achievement500Cannonballs);

        // ×4 is 100/25, for example 10 orcs → 40.
        Achievement achievement25Orcs = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_25_monsters),
                R.drawable.icon_6,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_orcs_pattern), 25),
                destroyOrcCounter >= 25 ? 100 : (int) (destroyOrcCounter * 4f),
                300, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_25_monsters), false)
        );

        // ×2 is 100/50, for example 30 → 60.
        Achievement achievement50Orcs = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_50_monsters),
                R.drawable.icon_6,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_orcs_pattern), 50),
                destroyOrcCounter >= 50 ? 100 : (int) (destroyOrcCounter * 2f),
                400, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_50_monsters), false)
        );

        // A threshold of 100, so the raw count is the percentage.
        Achievement achievement100Orcs = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_100_monsters),
                R.drawable.icon_6,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_orcs_pattern), 100),
                destroyOrcCounter >= 100 ? 100 : destroyOrcCounter,
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_100_monsters), false)
        );

        // Orc chain: 25, 50, then 100.
        achievements.add(achievement25Orcs);
        if (achievement25Orcs.isAchieved()) {
            achievements.remove(achievement25Orcs);
            achievements.add(achievement50Orcs);
        }

        if (achievement50Orcs.isAchieved()) {
            achievements.remove(achievement50Orcs);
            achievements.add(achievement100Orcs);
        }

        // Daily tier. The unlocked_ marker pins it to 100 after the count resets. 14.285714 is
        // about 100/7, for example 3 levels → 42.85, truncated to 42.
        int achievement7LevelsIn1DayProgress = oneDayPassedLevels;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_complete_7_levels_in_1_day), false)) {
            achievement7LevelsIn1DayProgress = 100;
        } else {
            achievement7LevelsIn1DayProgress *= 14.285714f;
        }

        Achievement achievement7LevelsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_complete_7_levels_in_1_day),
                R.drawable.icon_7,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.pass_levels_pattern), 7),
                achievement7LevelsIn1DayProgress,
                500, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_7_levels_in_1_day), false)
        );

        // ×4 is 100/25, for example 5 → 20.
        int achievement25LevelsIn1DayProgress = oneDayPassedLevels;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_complete_25_levels_in_1_day), false)) {
            achievement25LevelsIn1DayProgress = 100;
        } else {
            achievement25LevelsIn1DayProgress *= 4f;
        }

        Achievement achievement25LevelsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_complete_25_levels_in_1_day),
                R.drawable.icon_7,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.pass_levels_pattern), 25),
                achievement25LevelsIn1DayProgress,
                2000, 15,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_25_levels_in_1_day), false)
        );

        // ×2 is 100/50, for example 30 → 60.
        int achievement50LevelsIn1DayProgress = oneDayPassedLevels;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_complete_50_levels_in_1_day), false)) {
            achievement50LevelsIn1DayProgress = 100;
        } else {
            achievement50LevelsIn1DayProgress *= 2f;
        }

        Achievement achievement50LevelsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_complete_50_levels_in_1_day),
                R.drawable.icon_7,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.pass_levels_pattern), 50),
                achievement50LevelsIn1DayProgress,
                10000, 35,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_50_levels_in_1_day), false)
        );

        // For the 100 tier the raw daily count is the percentage, or 100 once its unlocked_ marker
        // exists.
        Achievement achievement100LevelsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_complete_100_levels_in_1_day),
                R.drawable.icon_7,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.pass_levels_pattern), 100),
                prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_complete_100_levels_in_1_day), false)
                        ? 100 : oneDayPassedLevels,
                50000, 50,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_complete_100_levels_in_1_day), false)
        );

        // Daily level chain: 7, 25, 50, then 100.
        achievements.add(achievement7LevelsIn1Day);
        if (achievement7LevelsIn1Day.isAchieved()) {
            achievements.remove(achievement7LevelsIn1Day);
            achievements.add(achievement25LevelsIn1Day);
        }

        if (achievement25LevelsIn1Day.isAchieved()) {
            achievements.remove(achievement25LevelsIn1Day);
            achievements.add(achievement50LevelsIn1Day);
        }

        if (achievement50LevelsIn1Day.isAchieved()) {
            achievements.remove(achievement50LevelsIn1Day);
            achievements.add(achievement100LevelsIn1Day);
        }

        // Daily catapult tiers read the count that every enemy kill raises. 0.5714286 is about
        // 100/175, for example 100 → 57.
        int achievement175CatapultsIn1DayProgress = catapultsDestroyedInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_destroy_175_catapults_in_1_day), false)) {
            achievement175CatapultsIn1DayProgress = 100;
        } else {
            achievement175CatapultsIn1DayProgress *= 0.5714286f;
        }

        Achievement achievement175CatapultsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_175_catapults_in_1_day),
                R.drawable.icon_8,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_catapults_pattern), 175),
                achievement175CatapultsIn1DayProgress,
                500, 25,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_175_catapults_in_1_day), false)
        );

        // 0.2857143 is about 100/350, for example 200 → 57.
        int achievement350CatapultsIn1DayProgress = catapultsDestroyedInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_destroy_350_catapults_in_1_day), false)) {
            achievement350CatapultsIn1DayProgress = 100;
        } else {
            achievement350CatapultsIn1DayProgress *= 0.2857143f;
        }

        Achievement achievement350CatapultsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_350_catapults_in_1_day),
                R.drawable.icon_8,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_catapults_pattern), 350),
                achievement350CatapultsIn1DayProgress,
                1000, 30,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_350_catapults_in_1_day), false)
        );

        // 0.16666667 is about 100/600, for example 300 → 50.
        int achievement600CatapultsIn1DayProgress = catapultsDestroyedInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_destroy_600_catapults_in_1_day), false)) {
            achievement600CatapultsIn1DayProgress = 100;
        } else {
            achievement600CatapultsIn1DayProgress *= 0.16666667f;
        }

        Achievement achievement600CatapultsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_600_catapults_in_1_day),
                R.drawable.icon_8,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_catapults_pattern), 600),
                achievement600CatapultsIn1DayProgress,
                1500, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_600_catapults_in_1_day), false)
        );

        // 0.083333336 is about 100/1200, for example 600 → 50.
        int achievement1200CatapultsIn1DayProgress = catapultsDestroyedInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_destroy_1200_catapults_in_1_day), false)) {
            achievement1200CatapultsIn1DayProgress = 100;
        } else {
            achievement1200CatapultsIn1DayProgress *= 0.083333336f;
        }

        Achievement achievement1200CatapultsIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_destroy_1200_catapults_in_1_day),
                R.drawable.icon_8,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.destroy_catapults_pattern), 1200),
                achievement1200CatapultsIn1DayProgress,
                3000, 20,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_destroy_1200_catapults_in_1_day), false)
        );

        // Daily catapult chain: 175, 350, 600, then 1200.
        achievements.add(achievement175CatapultsIn1Day);
        if (achievement175CatapultsIn1Day.isAchieved()) {
            achievements.remove(achievement175CatapultsIn1Day);
            achievements.add(achievement350CatapultsIn1Day);
        }

        if (achievement350CatapultsIn1Day.isAchieved()) {
            achievements.remove(achievement350CatapultsIn1Day);
            achievements.add(achievement600CatapultsIn1Day);
        }

        if (achievement600CatapultsIn1Day.isAchieved()) {
            achievements.remove(achievement600CatapultsIn1Day);
            achievements.add(achievement1200CatapultsIn1Day);
        }

        // 14.285714 is about 100/7, for example 2 bosses today → 28.57, truncated to 28.
        int achievement7BossesIn1DayProgress = bossesKilledInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_kill_7_bosses_in_1_day), false)) {
            achievement7BossesIn1DayProgress = 100;
        } else {
            achievement7BossesIn1DayProgress *= 14.285714f;
        }

        Achievement achievement7BossesIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_7_bosses_in_1_day),
                R.drawable.icon_9,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_in_one_day_pattern), 7),
                achievement7BossesIn1DayProgress,
                5000, 50,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_7_bosses_in_1_day), false)
        );

        // 6.6666665 is about 100/15, so each boss killed today adds roughly 6.67 points before
        // truncation.
        int achievement15BossesIn1DayProgress = bossesKilledInOneDay;
        if (prefs.getBoolean("unlocked_" + App.getInstance().getString(R.string.achievement_kill_15_bosses_in_1_day), false)) {
            achievement15BossesIn1DayProgress = 100;
        } else {
            achievement15BossesIn1DayProgress *= 6.6666665f;
        }

        // The last group in the list. Its entries follow the daily catapult entries.
        Achievement achievement15BossesIn1Day = new Achievement(
                App.getInstance().getString(R.string.achievement_kill_15_bosses_in_1_day),
                R.drawable.icon_9,
                String.format(Locale.getDefault(), App.getInstance().getString(R.string.kill_bosses_in_one_day_pattern), 15),
                achievement15BossesIn1DayProgress,
                25000, 80,
                prefs.getBoolean(App.getInstance().getString(R.string.achievement_kill_15_bosses_in_1_day), false)
        );

        // Two-tier daily boss chain. The 15 tier appears only when the 7 tier reports achieved.
        achievements.add(achievement7BossesIn1Day);
        if (achievement7BossesIn1Day.isAchieved()) {
            achievements.remove(achievement7BossesIn1Day);
            achievements.add(achievement15BossesIn1Day);
        }

        return achievements;
    }

    /**
     * Rebuilds the full list, then returns true as soon as one listed entry is not reported
     * achieved but reports progress of at least 100. For example, 10 lifetime kills with the
     * 10-kill id flag unset gives progress 100 on a non-achieved entry, so the result is true. An
     * empty scan returns false.
     */
    public boolean isRewardAvailable() {
        List<Achievement> achievements = getAchievements();
        for (Achievement achievement : achievements) {
            // Only entries in the list built by getAchievements are checked, so tiers that were
            // swapped out of their chain are not considered.
            if (!achievement.isAchieved() && achievement.getCurrentProgress() >= 100) {
                return true;
            }
        }
        return false;
    }
}
