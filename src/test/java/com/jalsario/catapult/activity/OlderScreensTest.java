/*
 * Starts ShopActivity and MapLauncher directly from intents and checks them on a landscape
 * 1280x720 screen. For ShopActivity, the CASE extra picks the first fragment, header buttons and
 * tabs swap fragments, and buying changes the user that DataManager saves and the header labels.
 * MapLauncher is a libGDX screen stepped by GameDriver: taps at computed pixel points on level
 * markers and bottom buttons must start AndroidLauncher or ShopActivity and finish the map. Each
 * test fetches the DataManager instance after the process restart and shares it through a field.
 */
package com.jalsario.catapult.activity;

import static com.jalsario.catapult.PlayStore.settle;
import static com.jalsario.catapult.Taps.idle;
import static com.jalsario.catapult.Taps.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import com.jalsario.catapult.PlayStore;
import com.jalsario.catapult.MapLauncher;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.fragment.*;
import com.jalsario.catapult.utils.DataManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The older screens nothing in the current flow starts: ShopActivity and MapLauncher, started directly. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OlderScreensTest {
    /**
     * Fetched again in each test after the restart, so it belongs to that test's process state.
     */
    private DataManager data;

    /** A fresh install whose user has picked the knight. */
    @Before
    public void newUser() {
        NewProcess.startWithKnight();
        data = DataManager.getInstance();
    }

    @Test
    public void shopActivityCasesHeaderAndTabsSwitchAndItsShopsSell() throws InterruptedException {
        // The PlayStore records in asked the SKU of each purchase the app starts, and can close
        // the buy screen.
        PlayStore store = new PlayStore(RuntimeEnvironment.getApplication());
        // Index c is the CASE value, and its class is the fragment that case must show first: 0
        // coins shop, 1 map, 2 catapult shop, 3 skills, 4 bullets, 5 achievements.
        Class<?>[] byCase = {CoinsShopFragment.class, MapFragment.class, CatapultShopFragment.class,
                SkillsFragment.class, BulletsFragment.class, AchievementsFragment.class};
        ShopActivity shop = null;
        // Counts down so that the last one opened, case 0, stays open for the rest of the test
        // while every other one is torn down at once.
        for (int c = byCase.length - 1; c >= 0; c--) {
            ActivityController<ShopActivity> opened = Robolectric.buildActivity(ShopActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra(ShopActivity.CASE, c)).setup();
            settle();
            shop = opened.get();
            assertTrue(c + " " + shown(shop), byCase[c].isInstance(shown(shop)));
            if (c > 0) {
                opened.pause().stop().destroy();
            }
        }
        // Header buttons and the catapult shop's two tabs, ordered so that each tap changes the
        // shown fragment from the one before.
        Object[][] switches = {{R.id.btn_map, MapFragment.class}, {R.id.btn_hero, SkillsFragment.class},
                {R.id.btn_achievements, AchievementsFragment.class}, {R.id.btn_catapult, CatapultShopFragment.class},
                {R.id.tab_bullets, BulletsFragment.class}, {R.id.tab_damage, CatapultShopFragment.class}};
        for (Object[] s : switches) {
            tap(shop.findViewById((Integer) s[0]));
            assertTrue(s[0] + " " + shown(shop), ((Class<?>) s[1]).isInstance(shown(shop)));
        }
        assertTrue(shop.findViewById(R.id.tabs).isShown());

        // catapult shop: buy, upgrade, equip
        data.addCoins(500);
        // Buying easy_plus equips it as id 102 and leaves 300 coins; the damage upgrade then costs
        // 70 (300 − 70 = 230) and raises its damage level to 2.
        tap(catapultRow(shop, R.string.easy_plus_catapult));
        tap(shop.findViewById(R.id.buy_upgrade));
        assertEquals(102, data.getEquippedCatapult().getId());
        assertEquals(300, data.getUser().getCoins());
        assertEquals("300", text(shop, R.id.coins));
        tap(shop.findViewById(R.id.btn_price_damage));
        assertEquals(2, data.getCatapult(102).getDamageLevel());
        assertEquals("230", text(shop, R.id.coins));
        // Picking the owned easy catapult (id 101) turns the button into Equip; equipping it
        // unequips 102 and turns the button into Equipped.
        tap(catapultRow(shop, R.string.easy_catapult));
        assertEquals(app(R.string.equip), text(shop, R.id.buy_upgrade));
        tap(shop.findViewById(R.id.buy_upgrade));
        assertEquals(101, data.getEquippedCatapult().getId());
        assertFalse(data.getCatapult(102).isEquipped());
        assertEquals(app(R.string.equipped), text(shop, R.id.buy_upgrade));

        // ammunition: the first pack (cannonballs, 10 for 5 gems)
        tap(shop.findViewById(R.id.tab_bullets));
        // Taken before the buy, so both the saved counts and the header labels are checked against
        // it.
        User before = data.getUser();
        tap(shop.findViewById(R.id.buy));
        assertEquals(before.getCanonballs() + 10, data.getUser().getCanonballs());
        assertEquals(before.getGems() - 5, data.getUser().getGems());
        assertEquals(String.valueOf(before.getGems() - 5), text(shop, R.id.gems));
        assertEquals(String.valueOf(before.getCanonballs() + 10), text(shop, R.id.bullet_current_amount));

        // coins shop: a pack starts the store's purchase of its SKU; unpaid, nothing is credited
        tap(shop.findViewById(R.id.btn_store));
        assertTrue(shown(shop) instanceof CoinsShopFragment);
        int coins = data.getUser().getCoins();
        int gems = data.getUser().getGems();
        // The gems tab is reached through its inactive tab button; asked must hold exactly these
        // two SKUs, in tap order.
        tap(shop.findViewById(R.id.btn_1));
        store.closeBuyScreen(shop);
        tap(shop.findViewById(R.id.tab_gems_unactive));
        tap(shop.findViewById(R.id.btn_3));
        store.closeBuyScreen(shop);
        assertEquals(java.util.Arrays.asList("1dollar", "5dollar_gems"), store.asked);
        assertEquals(coins, data.getUser().getCoins());
        assertEquals(gems, data.getUser().getGems());
    }

    @Test
    public void mapLauncherStartsOpenLevelsAndItsBottomButtonsOpenShopCases() {
        // Level 1 is won, level 2 is the current one.
        UserLevel first = data.getLevelById(1);
        // Level 1 becomes won with 3 stars and is no longer current.
        first.setCurrent(false);
        first.setStars(3);
        data.saveLevel(first);
        // Only levels 1 and 2 get records here; level 2 is the current one.
        UserLevel second = new UserLevel();
        second.setId(2);
        second.setLevel(2);
        second.setCurrent(true);
        data.saveLevel(second);

        ActivityController<MapLauncher> map = Robolectric.buildActivity(MapLauncher.class).setup();
        // A few frames let the map draw before its renderer fields are read.
        GameDriver driver = new GameDriver(map.get()).frames(3);
        // Level 3 goes first: its tap must start nothing, so the map is still open for the level-2
        // tap.
        for (int number = 3; number >= 2; number--) {
            // The level's marker, where the map's camera shows it.
            Object renderer = ReflectionHelpers.getField(((Game) Gdx.app.getApplicationListener()).getScreen(), "renderer");
            // coordinates holds one tile per level at index number − 1. Tiles are 128 units wide,
            // so tile (2, 1) has its centre at (320, 192).
            Point tile = ReflectionHelpers.<List<Point>>getField(renderer, "coordinates").get(number - 1);
            // project turns world units into screen pixels with y up; 720 − y gives the view's
            // y-down pixel on this 720-high screen.
            Vector3 at = ReflectionHelpers.<OrthographicCamera>getField(renderer, "camera").project(
                    new Vector3((tile.x + 0.5f) * 128, (tile.y + 0.5f) * 128, 0));
            driver.tap(at.x, 720 - at.y);
            Intent started = shadowOf(map.get()).getNextStartedActivity();
            if (number == 3) {
                assertNull(started);
            } else {
                assertEquals(AndroidLauncher.class.getName(), started.getComponent().getClassName());
                assertEquals(2, started.<Level>getParcelableExtra("Level").getLevel());
                // Starting a level also finishes the map.
                assertTrue(map.get().isFinishing());
            }
        }
        map.pause().stop().destroy();

        // The bottom buttons, left to right (centres at 1280 x 720): catapult shop, skills, coins shop, achievements.
        int[][] buttons = {{486, ShopActivity.CASE_CATAPULT_SHOP}, {608, ShopActivity.CASE_SKILL},
                {717, ShopActivity.CASE_COINS_SHOP}, {838, ShopActivity.CASE_ACHIEVEMENTS}};
        for (int[] button : buttons) {
            map = Robolectric.buildActivity(MapLauncher.class).setup();
            // A new map is needed for each button because every successful tap finishes it; y =
            // 680 is 40 px above the bottom edge.
            new GameDriver(map.get()).frames(2).tap(button[0], 680).frames(1);
            Intent started = shadowOf(map.get()).getNextStartedActivity();
            assertEquals(ShopActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(button[1], started.getIntExtra(ShopActivity.CASE, -1));
            assertTrue(map.get().isFinishing());
            map.pause().stop().destroy();
        }
    }

    // ---- helpers

    private static Fragment shown(ShopActivity shop) {
        // The fragment now in the container, where ShopActivity puts every screen it shows.
        return shop.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String app(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The catapult shop's row showing that name, scrolled into view. */
    private static View catapultRow(Activity shop, int nameResId) {
        // Scrolls one position at a time so that each row gets bound before it is looked up;
        // findViewByPosition gives null for rows not laid out, and those are skipped.
        RecyclerView list = shop.findViewById(R.id.catapult_recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(0);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && app(nameResId).contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                return row;
            }
        }
        // No row shows that name: fails with the name as the message.
        throw new AssertionError(app(nameResId));
    }
}
