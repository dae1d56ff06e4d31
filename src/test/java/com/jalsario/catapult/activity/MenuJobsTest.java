/*
 * Drives the menu screen as a user would under Robolectric. Each test restores a fresh process
 * state, builds MenuActivity and taps its buttons, advancing the main looper's clock so posted
 * work runs. The next activity is read from the shadow's queue of started intents. Where the flow
 * goes on, that activity (hero picker, hub or game launcher) is built from the same intent. The
 * picker's result code is handed back to the menu by hand with receiveResult. Steps share the
 * app's singletons (DataManager, PreferenceUtils, SkillTree, SoundUtils), which tests also read
 * and change directly to set up or check a state.
 */
package com.jalsario.catapult.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.GameScreen;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.NuttyGame;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.dialogs.BonusDialog;
import com.jalsario.catapult.dialogs.PauseDialog;
import com.jalsario.catapult.fragment.AchievementsFragment;
import com.jalsario.catapult.fragment.CatapultFragment;
import com.jalsario.catapult.fragment.InventoryFragment;
import com.jalsario.catapult.fragment.MapFragment;
import com.jalsario.catapult.fragment.ShopFragment;
import com.jalsario.catapult.fragment.SkillsFragment;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The menu jobs, tried from the launcher by a user's taps. */
@RunWith(HostRunner.class)
public class MenuJobsTest {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the bonus test moves stored dates
     * back by this so that a day seems to have passed without touching the clock.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** New install, new process: drop the singletons kept from earlier tests, redo App.onCreate's part; one clock. */
    @Before
    public void newProcess() {
        NewProcess.start();
        // Work posted during the restart runs before any test looks at the UI.
        idle(10);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every message that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** ButterKnife takes the next tap only after the looper has run. */
    private static void tap(View view) {
        // performClick calls the click listener directly, not through a touch, so it clicks even
        // if the view is covered or off screen.
        view.performClick();
        idle(20);
    }

    private static MenuActivity openMenu() {
        // setup() takes the activity through create, start, resume and visible; the 600 ms then
        // lets delayed work posted in those callbacks run before the caller checks the screen.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle(600);
        return menu;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Pops the oldest intent the activity started, so each call consumes one start and two
        // calls see two starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** On the hero screen the last tap opened: tap card i, tap its Select, and hand the result back. */
    private static void pickHero(MenuActivity menu, int card) {
        // Popping the for-result intent also identifies the request; the picker is built from that
        // same intent so that receiveResult can match the reply to it.
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        CharacterActivity heroes = Robolectric.buildActivity(CharacterActivity.class, pick).setup().get();
        // The hero cards are siblings under the parent of character1, and card indexes them in
        // layout order, so card 0 is the first one.
        View chosen = ((ViewGroup) heroes.findViewById(R.id.character1).getParent()).getChildAt(card);
        tap(chosen);
        tap(chosen.findViewById(R.id.select));
        assertTrue(heroes.isFinishing());
        // Select must have finished the picker; its result code goes back with no data Intent.
        shadowOf(menu).receiveResult(pick, shadowOf(heroes).getResultCode(), null);
        idle(20);
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a TextView whose text equals text exactly. A match may be this
        // view or any descendant, but the result holds only while this view is VISIBLE, and since
        // each recursive call applies the same rule, a match counts only when every view on its
        // path is VISIBLE.
        boolean shown = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shown && view.getVisibility() == View.VISIBLE;
    }

    private static Dialog shownDialog() {
        // The latest dialog is the last one created, shown or not; a dismissed dialog gives null
        // here, so callers' instanceof checks then fail.
        return ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
    }

    private static NuttyGame game() {
        // Only meaningful after an AndroidLauncher has set Gdx.app; the listener it runs is cast
        // to the game.
        return (NuttyGame) Gdx.app.getApplicationListener();
    }

    @Test
    public void pickHeroThenTheTapGoesOn() {
        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.btn_catapult));
        // Card 1 is the second card, which the next check expects to select the knight.
        pickHero(menu, 1);
        assertEquals(HeroDef.HERO_CLASS.KNIGHT, SkillTree.getSelectedHeroDef().getHeroClass());
        // After the pick, the tapped catapult button's job goes on: the hub opens with CASE 1.
        assertEquals(1, next(menu, MainActivity.class).getIntExtra(MainActivity.CASE, -1));
    }

    @Test
    public void dailyBonusGrowsWithTheStreak() {
        openMenu();
        assertFalse("no bonus on the first launch", shownDialog() instanceof BonusDialog);
        // Expected gain per claim: day 1 gives 0 coins and 20 gems, day 2 gives 1500 coins and 30
        // gems.
        int[][] coinsAndGems = {{0, 20}, {1500, 30}};
        for (int day = 1; day <= 2; day++) {
            PreferenceUtils prefs = PreferenceUtils.getInstance();
            // Each pass moves the install date a day earlier. On day 2, the last reward date is
            // moved too, so the claim of day 1 looks a day old.
            prefs.setInstalledDate(prefs.getInstalledDate() - DAY);
            if (day == 2) {
                prefs.setLastReceivedRewardDate(prefs.getLastReceivedRewardDate() - DAY);
            }
            User before = DataManager.getInstance().getUser();
            openMenu();
            Dialog bonus = shownDialog();
            assertTrue(bonus instanceof BonusDialog);
            // check1 marks day 1 as claimed: hidden on the first claim and visible on the second.
            assertEquals("day 1 claimed", day == 2, bonus.findViewById(R.id.check1).getVisibility() == View.VISIBLE);
            tap(bonus.findViewById(R.id.btn_get));
            assertFalse(bonus.isShowing());
            User after = DataManager.getInstance().getUser();
            assertEquals(coinsAndGems[day - 1][0], after.getCoins() - before.getCoins());
            assertEquals(coinsAndGems[day - 1][1], after.getGems() - before.getGems());
        }
        // A third open with no date moved: that day's bonus has already been taken.
        openMenu();
        assertFalse("one bonus a day", shownDialog() instanceof BonusDialog);
    }

    @Test
    public void startPlaysLevelOneThenContinueOpensTheMap() {
        // Kept as a controller so that the menu can be paused and resumed later, after a level has
        // been started.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        TextView label = menu.findViewById(R.id.outlinedTextView);
        assertEquals(menu.getString(R.string.campaign), label.getText().toString());
        tap(menu.findViewById(R.id.start_btn));
        pickHero(menu, 0);
        // Start with the first card goes straight to the game launcher, with level 1 in the Level
        // extra.
        assertEquals(1, next(menu, AndroidLauncher.class).<Level>getParcelableExtra("Level").getLevel());

        // Pause and resume run the menu's resume path again; the label must then read continue.
        controller.pause().resume();
        assertEquals(menu.getString(R.string.continue_game), label.getText().toString());
        tap(menu.findViewById(R.id.start_btn));
        // The second Start opens the hub with CASE 0 rather than a game.
        assertEquals(0, next(menu, MainActivity.class).getIntExtra(MainActivity.CASE, -1));
    }

    /**
     * Survival runs the game on a landscape 1280x720 mdpi screen.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void surviveStartsASurvivalGame() {
        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.survive));
        pickHero(menu, 2);
        Intent intent = next(menu, AndroidLauncher.class);
        // A launch intent without a Level extra stands for survival.
        assertFalse(intent.hasExtra("Level"));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        // A few frames let the game start before it is asked whether it is in survival mode.
        new GameDriver(controller.get()).frames(5);
        assertTrue(game().isSurvive());
        // The launcher is torn down so its game does not run on into later work.
        controller.pause().stop().destroy();
    }

    @Test
    public void settingsSwitchesStayChanged() {
        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.btn_settings));
        Dialog settings = shownDialog();
        assertTrue(settings instanceof PauseDialog);
        // Each switch tap turns one setting off; SoundUtils reads it back with the menu as
        // context.
        tap(settings.findViewById(R.id.settings_music_switch));
        tap(settings.findViewById(R.id.settings_sound_switch));
        assertFalse(SoundUtils.isPlayMusic(menu));
        assertFalse(SoundUtils.isPlaySound(menu));
        // A tap on the area outside the panel dismisses the dialog.
        tap(settings.findViewById(R.id.outside_layout));
        assertFalse(settings.isShowing());

        // After forgetSoundSettings, the reopened dialog must still show both switches off, which
        // is how the test proves the changes stayed.
        NewProcess.forgetSoundSettings();
        tap(menu.findViewById(R.id.btn_settings));
        settings = shownDialog();
        assertFalse(((CompoundButton) settings.findViewById(R.id.settings_music_switch)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.settings_sound_switch)).isChecked());
    }

    @Test
    public void hubTabsShowTheirDataAndRedDotsWhatIsWaiting() {
        SkillTree.setCharacter(0);
        DataManager data = DataManager.getInstance();
        // Adding the negated balance brings coins to exactly 0, so the hub's coin count reads "0".
        data.addCoins(-data.getUser().getCoins());
        MenuActivity menu = openMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.dotIndicator).getVisibility());
        tap(menu.findViewById(R.id.btn_store));
        Intent intent = next(menu, MainActivity.class);
        // The store button opens the hub with CASE 4.
        assertEquals(4, intent.getIntExtra(MainActivity.CASE, -1));
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(shows(hub.findViewById(R.id.coins), "0"));
        // Each row holds a tab button id, the fragment class that tab must show, and a text that
        // fragment must show visibly.
        Object[][] tabs = {
                {R.id.btn_store, ShopFragment.class, hub.getString(R.string.bundle_set_1)},
                {R.id.btn_map, MapFragment.class, "1"},
                {R.id.btn_catapult, CatapultFragment.class, hub.getString(R.string.easy_catapult)},
                {R.id.btn_skills, SkillsFragment.class, hub.getString(R.string.wizard)},
                {R.id.btn_inventory, InventoryFragment.class, hub.getString(R.string.lvl, 1)},
                {R.id.btn_achievements, AchievementsFragment.class, hub.getString(R.string.destroy_enemy_pattern, 10)},
        };
        for (Object[] tab : tabs) {
            // The lookup is scoped to R.id.menu so the tap goes to the hub's tab bar; the extra
            // 100 ms lets the fragment switch complete.
            tap(hub.findViewById(R.id.menu).findViewById((Integer) tab[0]));
            idle(100);
            assertEquals(tab[1], hub.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
            assertTrue(tab[1] + " shows " + tab[2], shows(hub.findViewById(R.id.fragment_container), (String) tab[2]));
        }

        int[] dots = {R.id.dotIndicator, R.id.dotSkillIndicator, R.id.dotAchievementIndicator};
        for (int dot : dots) {
            assertEquals(View.GONE, hub.findViewById(dot).getVisibility());
        }
        // Gives 1000 coins, 100 experience and 10 destroyed enemies; ten matches the achievement
        // text for ten enemies checked above.
        data.addCoins(1000);
        LevelHelper.getInstance().increaseExperience(100);
        for (int i = 0; i < 10; i++) {
            PlayServicesProvider.getInstance().enemyDestroyed(hub);
        }
        // Switching to the map tab gives the hub a point at which the dots must all have turned
        // visible.
        tap(hub.findViewById(R.id.menu).findViewById(R.id.btn_map));
        for (int dot : dots) {
            assertEquals(View.VISIBLE, hub.findViewById(dot).getVisibility());
        }
        // A newly opened menu shows its own dot as well.
        assertEquals(View.VISIBLE, openMenu().findViewById(R.id.dotIndicator).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void backFromAGameOpensTheMapAndStopsTheMusic() {
        // With a hero already set and no pickHero call, Start leads straight to the launcher.
        SkillTree.setCharacter(0);
        MenuActivity menu = openMenu();
        tap(menu.findViewById(R.id.start_btn));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class, next(menu, AndroidLauncher.class)).setup();
        AndroidLauncher launcher = controller.get();
        GameDriver driver = new GameDriver(launcher);
        // Up to 900 frames for loading to hand over to GameScreen.
        for (int i = 0; i < 900 && !(game().getScreen() instanceof GameScreen); i++) {
            driver.frames(1);
        }
        assertTrue(game().getScreen() instanceof GameScreen);
        assertTrue(musicPlays());
        assertTrue(AppBackgroundHelper.getInstance().isGame());

        // Back is sent as a down and up pair, as a key press gives.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(20);
        assertTrue(launcher.isFinishing());
        assertFalse(musicPlays());
        assertFalse(AppBackgroundHelper.getInstance().isGame());
        // Leaving the game opens the hub with CASE 0.
        assertEquals(0, next(launcher, MainActivity.class).getIntExtra(MainActivity.CASE, -1));
        controller.pause().stop().destroy();
    }

    private static boolean musicPlays() {
        // Reads SoundUtils's private static mediaPlayer by reflection; no player counts as no
        // music.
        MediaPlayer player = getStaticField(SoundUtils.class, "mediaPlayer");
        return player != null && player.isPlaying();
    }
}
