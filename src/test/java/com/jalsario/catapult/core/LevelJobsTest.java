/*
 * Plays level jobs on a Robolectric host the way a user does. Each test seeds progress with reach
 * and then either opens the level map in MainActivity or, through play, launches AndroidLauncher
 * and draws frames until a GameScreen is showing. GameDriver sends taps and drags, and reflection
 * reads the screen's private fields (enemies, acorns, heroData, airShip, coins, firingPosition).
 * Because of this, enemies, acorns, ammo, shoot and aimAt work only after play has set game. The
 * fields standing, lastKill and misses carry shoot's pacing from one frame to the next.
 */
package com.jalsario.catapult.core;

import static com.jalsario.catapult.Taps.idle;
import static com.jalsario.catapult.Taps.tap;
import static com.jalsario.catapult.Taps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.RepairSkill;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.dialogs.AirShipDialog;
import com.jalsario.catapult.dialogs.CampaignFailDialog;
import com.jalsario.catapult.dialogs.CampaignWinDialog;
import com.jalsario.catapult.dialogs.PauseDialog;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PotionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Level jobs (choose a level, pause, airship, skills and potions), done by taps as a new user does them. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LevelJobsTest {
    private DataManager data;
    /**
     * Holds whichever activity the test opened (the hub or the game launcher), so close() can tear
     * it down.
     */
    private ActivityController<?> controller;
    private GameDriver driver;
    private GameScreen game;
    /**
     * Enemy count seen at the previous shoot call; a lower count on the next call counts as a
     * kill.
     */
    private int standing;
    /**
     * Wall-clock time of the last kill; shoot waits 2.5 s after it before firing again.
     */
    private long lastKill;
    /**
     * Shots fired since the last kill; used to rotate through targets.
     */
    private int misses;

    /** A fresh install whose user has picked the knight; singletons of an earlier test are dropped. */
    @Before
    public void newUser() {
        // Must come before getInstance so that data refers to the instance of this fresh install.
        NewProcess.startWithKnight();
        data = DataManager.getInstance();
    }

    @After
    public void close() {
        // Stays null if a test fails before opening any activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void completedAndCurrentLevelsStartTheirGameLockedOnesDoNot() {
        // Level 1 is won and level 2 is current, so level 3 is the locked case.
        reach(2);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(MainActivity.CASE, 0)).setup();
        idle(0);
        MainActivity hub = (MainActivity) controller.get();
        for (int number = 1; number <= 3; number++) {
            tap(levelOnMap(hub, number).findViewById(R.id.ground));
            // getNextStartedActivity consumes the intent, so each pass sees only what its own tap
            // started.
            Intent started = shadowOf(hub).getNextStartedActivity();
            if (number == 3) {
                assertNull(started);
            } else {
                assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
                // The Level parcelable under the key "Level" must carry the number of the tapped
                // entry.
                assertEquals(number, started.<Level>getParcelableExtra("Level").getLevel());
            }
        }
    }

    @Test
    public void pauseButtonStopsTheGameUntilATapOutside() {
        play(11);
        // A shot is fired first, so there is a stone in the air whose motion shows whether the
        // game is paused.
        aimAt(enemies().get(0));
        Body stone = acorns().get(0);
        // The tap at (70, 60) is expected to open the PauseDialog; two frames let the dialog show.
        driver.tap(70, 60).frames(2);
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause instanceof PauseDialog);
        assertTrue(pause.isShowing());
        // Copied because libGDX's Body.getPosition returns a vector the body reuses, which would
        // follow the stone.
        Vector2 held = stone.getPosition().cpy();
        driver.frames(20);
        assertEquals(held, stone.getPosition());

        // Touching the outside layout closes the dialog and resumes the game.
        touch(pause.findViewById(R.id.outside_layout), 20, 20);
        assertFalse(pause.isShowing());
        driver.frames(5);
        assertNotEquals(held, stone.getPosition());
    }

    @Test
    public void airshipTappedOffersARewardThatGetGrants() {
        play(11);
        AirShip ship = null;
        long seen = 0;
        // Shoot the enemies until the airship comes; then wait until it is well on screen and the kills' drops
        // (5 s) are gone.
        for (int i = 0; i < 6000; i++) {
            ship = ReflectionHelpers.getField(game, "airShip");
            if (ship == null) {
                shoot();
            } else if (seen == 0) {
                seen = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - seen > 6000) {
                break;
            }
            driver.frames(1);
        }
        assertNotNull(ship);
        User before = data.getUser();
        int items = HeroSkills.getInstance().getAvailableItems().size();
        Vector2 at = ship.getBody().getPosition();
        // Converts metres to screen pixels at 64 px per metre and flips y for a 720 px high
        // screen, e.g. (10, 5) becomes (640, 400).
        driver.tap(at.x * 64, 720 - at.y * 64);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof AirShipDialog);
        assertTrue(offer.isShowing());
        TextView amountView = offer.findViewById(R.id.amount);
        // A hidden amount means the reward is an item, recorded as 0.
        int amount = amountView.isShown() ? Integer.parseInt(amountView.getText().toString()) : 0;
        View get = offer.findViewById(R.id.getButton);
        // Takes whichever of the two buttons the dialog shows.
        tap(get.isShown() ? get : offer.findViewById(R.id.watchButton));
        idle(100);
        assertFalse(offer.isShowing());
        // An item reward adds exactly one to the available items and drops no coins.
        if (amount == 0) {
            assertEquals(items + 1, HeroSkills.getInstance().getAvailableItems().size());
            return;
        }
        // The reward falls as coins in the middle of the field; the user taps them up.
        driver.frames(40);
        Map<Body, Coin> coins = ReflectionHelpers.getField(game, "coins");
        // At most five taps; each aims at the centre of the first remaining coin, with y flipped
        // because the coin's coordinates run bottom-up.
        for (int i = 0; i < 5 && !coins.isEmpty(); i++) {
            Coin coin = coins.values().iterator().next();
            driver.tap(coin.getX() + coin.getWidth() / 2, 720 - coin.getY() - coin.getHeight() / 2).frames(2);
        }
        assertTrue(coins.isEmpty());
        User after = data.getUser();
        // Balance changes of the four non-coin kinds, in the order gems, bombs, stones,
        // cannonballs.
        int[] gained = {after.getGems() - before.getGems(), after.getBombs() - before.getBombs(),
                after.getStones() - before.getStones(), after.getCanonballs() - before.getCanonballs()};
        int kinds = 0;
        for (int g : gained) {
            if (g != 0) {
                // Each kind that changed must have changed by exactly the offered amount.
                assertEquals(amount, g);
                kinds++;
            }
        }
        if (kinds == 1) {
            return;
        }
        // Nothing else changed, so the reward must be coins.
        assertEquals(0, kinds);
        // Coins: the airship's share is credited with the level's own coins when the level ends; here the next
        // enemy hit fells the hero.
        ReflectionHelpers.<HeroGraphicInstance>getField(game, "heroData").setHealth(1);
        // Bounded at 9000 frames while waiting for the fail dialog.
        for (int i = 0; i < 9000 && !(ShadowDialog.getLatestDialog() instanceof CampaignFailDialog); i++) {
            driver.frames(1);
        }
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end instanceof CampaignFailDialog);
        // Drops the label's first character before parsing the level's coins.
        int levelCoins = Integer.parseInt(((TextView) end.findViewById(R.id.coins)).getText().toString().substring(1));
        // Worked sum: e.g. 300 held, 50 from the airship and 20 earned in the level gives 370.
        assertEquals(before.getCoins() + amount + levelCoins, data.getUser().getCoins());
    }

    @Test
    public void repairSkillAndPotionsActWhenTappedAndManaAllows() {
        // The knight has learned Repair (80 mana, 50 HP); the old HUD is the one with potions (5 of each at first).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("userSkillsType", Hud.SKILL_TYPE_OLD).apply();
        HeroSkills.getInstance().newSkillLearned(SkillTree.getSelectedHeroDef().getSkills().get(RepairSkill.class).get(0), true);
        play(11);
        HeroGraphicInstance hero = ReflectionHelpers.getField(game, "heroData");
        int max = hero.getHero().getMaxHealth();
        // Half the health is lost, so Repair has room to heal, and all mana is spent, so Repair
        // must first be refused.
        hero.damage(max / 2);
        hero.useMana(hero.getMana());
        int health = hero.getHealth();

        driver.tap(65, 530); // Repair, without the mana for it
        // Allows a drop, since enemies may hit the hero meanwhile, but no rise.
        assertTrue(hero.getHealth() <= health);

        driver.tap(370, 681); // the mana potion
        // The potion count falls from 5 to 4 with one tap.
        assertEquals(4, PotionManager.getManaPotionCount());
        float mana = hero.getMana();
        // At least 80 mana is enough to pay for Repair.
        assertTrue(mana >= 80);

        driver.tap(65, 530);
        // A tolerance of 2 allows for mana regained between the two reads.
        assertEquals(mana - 80, hero.getMana(), 2);
        assertTrue(hero.getHealth() > health);

        driver.tap(467, 679); // the health potion
        assertEquals(4, PotionManager.getHealthPotionCount());
        // The health potion brings health back up to the maximum.
        assertEquals(max, hero.getHealth());
    }

    // ---- helpers

    /** The user has come to the level and starts its game; frames are drawn until the loading screen gives way. */
    private void play(int number) {
        // Progress is saved before the launch so that getNextLevel builds the level with this
        // number.
        reach(number);
        ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class,
                AndroidLauncher.newIntent(RuntimeEnvironment.getApplication(), data.getNextLevel(number,
                        RuntimeEnvironment.getApplication()))).setup();
        controller = launcher;
        driver = new GameDriver(launcher.get());
        // Draws up to 1200 frames until the loading screen has been replaced by a GameScreen.
        for (int i = 0; i < 1200 && !(((NuttyGame) Gdx.app.getApplicationListener()).getScreen() instanceof GameScreen); i++) {
            driver.frames(1);
        }
        game = (GameScreen) ((NuttyGame) Gdx.app.getApplicationListener()).getScreen();
        // Thirty more frames let the level settle before the test acts.
        driver.frames(30);
    }

    /** Level 1 is won (3 stars) and the level with this number is the current one. */
    private void reach(int number) {
        // Level 1's row is marked won with three stars and no longer current.
        UserLevel first = data.getLevelById(1);
        first.setCurrent(false);
        first.setStars(3);
        data.saveLevel(first);
        UserLevel reached = new UserLevel();
        // The new row's id equals the level number.
        reached.setId(number);
        reached.setLevel(number);
        reached.setCurrent(true);
        data.saveLevel(reached);
    }

    private List<EnemyWithIsland> enemies() {
        return ReflectionHelpers.getField(game, "enemies");
    }

    private int ammo() {
        return ReflectionHelpers.<HeroGraphicInstance>getField(game, "heroData").getAmmo();
    }

    /** The hero's stones in the air. */
    private List<Body> acorns() {
        List<Body> flying = new ArrayList<>();
        for (Body body : ReflectionHelpers.<Map<Body, Acorn>>getField(game, "acorns").keySet()) {
            // Only bodies whose userData starts with "acorn_" count, which filters out other
            // bodies in the same map.
            if (String.valueOf(body.getUserData()).startsWith("acorn_")) {
                flying.add(body);
            }
        }
        return flying;
    }

    /**
     * A user's pace: one stone in the air at a time, and a look at the field after each kill. The nearest enemy
     * is shot first; after a miss the next one (another island may be in the way).
     */
    private void shoot() {
        // A smaller count means a kill: the 2.5 s pause restarts and target rotation goes back to
        // the nearest enemy.
        if (enemies().size() < standing) {
            lastKill = System.currentTimeMillis();
            misses = 0;
        }
        standing = enemies().size();
        // Fires only when the hero has ammo, an enemy stands, no stone is flying and 2.5 s have
        // passed since the last kill.
        if (ammo() > 0 && standing > 0 && !stoneInFlight() && System.currentTimeMillis() - lastKill > 2500) {
            List<EnemyWithIsland> byDistance = new ArrayList<>(enemies());
            // Nearest means smallest x, so the sort runs in ascending order of x.
            Collections.sort(byDistance, (a, b) -> Float.compare(a.getEnemy().getPosition().x, b.getEnemy().getPosition().x));
            // With 3 enemies standing, the shots after a kill go to indices 0, 1, 2, 0 and so on.
            aimAt(byDistance.get(misses++ % standing));
        }
    }

    private boolean stoneInFlight() {
        for (Body stone : acorns()) {
            Vector2 at = stone.getPosition();
            // A stone counts as flying only inside x 0 to 20 m and above 1.6 m while moving faster
            // than 1 m/s; stones at rest or off the field do not block the next shot.
            if (at.x > 0 && at.x < 20 && at.y > 1.6f && stone.getLinearVelocity().len() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Aims as a user does by eye: pulls the sling back (any direction, length = power) so that the shot's arc
     * (about 30 degrees, speed 0.16 * (20 + 0.8 * pull / 3) m/s, gravity 9.81) passes through the enemy.
     */
    private void aimAt(EnemyWithIsland enemy) {
        // firingPosition is in pixels; scaling by 1/64 gives metres.
        Vector2 from = ReflectionHelpers.<Vector2>getField(game, "firingPosition").cpy().scl(1 / 64f);
        Vector2 target = enemy.getEnemy().getPosition();
        float best = 0;
        double miss = Double.MAX_VALUE;
        // Tries 401 powers from 0 to 100 in steps of 0.25 and keeps the one whose arc passes the
        // target's x closest to its y.
        for (float power = 0; power <= 100; power += 0.25f) {
            // The angle starts at 30 degrees and grows with power by at most pi/400 rad (about
            // 0.45 degrees) at 100.
            double angle = Math.PI / 6 + power * Math.PI / 40000;
            // Speed runs from 3.2 m/s at power 0 up to 16 m/s at power 100.
            double speed = 0.16 * (20 + 0.8 * power);
            // The time the shot takes to reach the target's x.
            double t = (target.x - from.x) / (speed * Math.cos(angle));
            // 4.905 is half of gravity's 9.81.
            double y = from.y + speed * Math.sin(angle) * t - 4.905 * t * t;
            if (Math.abs(y - target.y) < miss) {
                miss = Math.abs(y - target.y);
                best = power;
            }
        }
        // Drags left by 3 px per unit of power; e.g. a best power of 50 drags from (400, 400) to
        // (250, 400).
        driver.drag(400, 400, 400 - 3 * best, 400);
    }


    /** The map's entry of the level with this number, scrolled into view. */
    private static View levelOnMap(MainActivity hub, int number) {
        RecyclerView map = hub.findViewById(R.id.map_recycler_view);
        for (int i = 0; i < map.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out, because the RecyclerView only has views
            // for visible entries.
            map.scrollToPosition(i);
            idle(0);
            View item = map.getLayoutManager().findViewByPosition(i);
            TextView label = item == null ? null : (TextView) item.findViewById(R.id.level);
            // The entry is identified by the text of its level label, not by its adapter position.
            if (label != null && label.getText().toString().equals(String.valueOf(number))) {
                return item;
            }
        }
        throw new AssertionError("level " + number + " not on the map");
    }
}
