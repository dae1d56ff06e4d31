/*
 * Drives MainActivity's tabs with taps and checks the results both on screen and in DataManager
 * and the other singletons. open(tab) builds the activity with the CASE extra, and the helpers
 * find views by id, by visible text, or by walking up to the enclosing R.id.layout cell. The tests
 * assume the fresh knight user starts with 300 coins, 25 gems and 20 bombs. They are grouped into
 * user jobs and the refusal rules those jobs depend on.
 */
package com.jalsario.catapult.fragment;

import static com.jalsario.catapult.Taps.idle;
import static com.jalsario.catapult.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.adapter.ShopAdapter;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.NuttyGame;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PotionManager;
import com.jalsario.catapult.utils.PreferenceUtils;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of MainActivity's tabs, done by taps as a new user does them. */
@RunWith(HostRunner.class)
public class HubJobsTest {
    private DataManager data;
    /**
     * Set by open; close() tears it down.
     */
    private ActivityController<MainActivity> controller;

    /** A fresh install whose user has picked the knight; singletons of an earlier test are dropped. */
    @Before
    public void newUser() {
        // Must come before getInstance so that data refers to the instance of this fresh install.
        NewProcess.startWithKnight();
        data = DataManager.getInstance();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    // ---- jobs

    @Test
    public void catapultsBoughtInShopThenEquippedInCatapultTabAndPlayed() {
        // With the starting balances this gives 500 coins and 100 gems, exactly the two catapults'
        // prices, as the zero balances below show.
        data.addCoins(200);
        data.addGems(75);
        // Tab 4 holds the shop list.
        open(4);
        buyCatapult(R.string.easy_plus_catapult);
        assertEquals(0, user().getCoins());
        assertEquals("0", text(R.id.coins));
        // Buying a catapult equips it and unequips the previous one (101, then 102).
        assertEquals(102, data.getEquippedCatapult().getId());
        assertFalse(data.getCatapult(101).isEquipped());
        buyCatapult(R.string.hard_plus_catapult);
        assertEquals(0, user().getGems());
        assertEquals(106, data.getEquippedCatapult().getId());
        assertFalse(data.getCatapult(102).isEquipped());

        tap(view(R.id.btn_catapult));
        // The catapult tab first shows the equipped catapult.
        assertEquals(app(R.string.hard_plus_catapult), text(R.id.catapult_name));
        assertEquals(app(R.string.equipped), text(R.id.btn_equip));
        // Selecting a catapult that is not equipped turns the button back to Equip.
        tap(withText(view(R.id.catapult_recycler_view), app(R.string.easy_catapult)));
        assertEquals(app(R.string.equip), text(R.id.btn_equip));
        tap(view(R.id.btn_equip));
        assertEquals(101, data.getEquippedCatapult().getId());
        assertFalse(data.getCatapult(106).isEquipped());
        assertEquals(app(R.string.equipped), text(R.id.btn_equip));

        // Starts level 1 to check that the equipped catapult is the one the game uses.
        ActivityController<AndroidLauncher> game = Robolectric.buildActivity(AndroidLauncher.class,
                AndroidLauncher.newIntent(controller.get(), data.getNextLevel(1, controller.get()))).setup();
        new GameDriver(game.get()).frames(30);
        assertEquals(101, ((NuttyGame) game.get().getApplicationListener()).getCatapultData().getId());
        // Closed here because controller holds only the hub.
        game.pause().stop().destroy();
    }

    @Test
    public void lastOfEightCatapultsForSaleBoughtInShop() {
        // 475 gems in all.
        data.addGems(450);
        open(4);
        buyCatapult(R.string.double_hard_plus_catapult);
        assertEquals(109, data.getEquippedCatapult().getId());
    }

    @Test
    public void upgradesTakePriceAndRaiseLevelAndFigures() {
        open(1);
        // Starting figures at level 1.
        assertEquals("12", text(R.id.damage_count));
        assertEquals("50", text(R.id.hp_count));
        assertEquals("3", text(R.id.capacity_count));
        tap(view(R.id.btn_price_damage));
        tap(view(R.id.btn_price_hp));
        tap(view(R.id.btn_price_capacity));
        // The three prices of 50, 50 and 100 leave 100 of the 300 coins.
        assertEquals(300 - 50 - 50 - 100, user().getCoins());
        assertEquals("100", text(R.id.coins));
        assertEquals(2, data.getCatapult(101).getDamageLevel());
        assertEquals(2, data.getCatapult(101).getHpLevel());
        assertEquals(2, data.getCatapult(101).getCapacityLevel());
        // At level 2 damage goes from 12 to 14, HP from 50 to 55 and capacity from 3 to 4.
        assertEquals("14", text(R.id.damage_count));
        assertEquals("55", text(R.id.hp_count));
        assertEquals("4", text(R.id.capacity_count));
        assertEquals("2 " + app(R.string.level), text(R.id.damage_level));
    }

    @Test
    public void skillLearnedWithSkillPointOnly() {
        // 100 experience yields one skill point.
        LevelHelper.getInstance().increaseExperience(100);
        open(2);
        View learn = view(R.id.learn);
        assertEquals("1", text(R.id.skillPoints));
        assertTrue(learn.isEnabled());
        tap(learn);
        assertEquals(0, LevelHelper.getInstance().getSkillPoints());
        assertEquals("0", text(R.id.skillPoints));
        assertEquals("1", text(view(R.id.skill1), R.id.currentLevel));
        // With no points left the button is disabled, and a further tap leaves the skill at level
        // 1.
        assertFalse(learn.isEnabled());
        tap(learn);
        assertEquals("1", text(view(R.id.skill1), R.id.currentLevel));
    }

    @Test
    public void itemEquippedInInventory() {
        // The sword's 15 raises both ends of the damage range by 15, from "10 - 15" to "25 - 30".
        BaseItem sword = new BaseItem(1L, 1, ItemGenerator.ITEM_TYPE.SWORD.ordinal(), 15f, ItemGenerator.ITEM_TYPE.SWORD);
        HeroSkills.getInstance().addItem(sword);
        open(3);
        assertEquals("10 - 15", text(R.id.type_amount_damage));
        tap(view(R.id.item_equip));
        assertEquals(sword, HeroSkills.getInstance().getEquippedItem(ItemGenerator.ITEM_TYPE.SWORD));
        assertEquals("25 - 30", text(R.id.type_amount_damage));
        assertEquals(app(R.string.equipped), text(R.id.item_equip));
    }

    @Test
    public void ammunitionBoughtInShop() {
        open(4);
        tap(shopCell(R.string.cannonball));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_ammunition_button));
        // 30 cannonballs cost 5 gems, taking the balance from 25 to 20.
        assertEquals(30, user().getCanonballs());
        assertEquals(20, user().getGems());
        assertEquals("20", text(R.id.gems));
    }

    @Test
    public void potionsBoughtWithGems() {
        // 30 gems in all, which the two potions use up exactly; the third purchase is then refused
        // with a toast.
        data.addGems(5);
        open(4);
        tap(shopCell(R.string.mana));
        assertEquals(6, PotionManager.getManaPotionCount());
        tap(shopCell(R.string.hp));
        assertEquals(6, PotionManager.getHealthPotionCount());
        assertEquals(0, user().getGems());
        tap(shopCell(R.string.mana));
        assertEquals(6, PotionManager.getManaPotionCount());
        assertEquals(app(R.string.not_enough_gems), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftAfterTenHoursThenTimeLeft() {
        open(4);
        // Two rounds check that the gift comes back after its ten-hour wait.
        for (int day = 0; day < 2; day++) {
            PreferenceUtils prefs = PreferenceUtils.getInstance();
            ShopAdapter.GiftType type = prefs.getGiftType();
            int amount = prefs.getAmountOfGift();
            int held = held(type);
            View gift = giftCell();
            assertEquals(String.valueOf(amount), text(gift, R.id.gift_amount));
            tap(gift);
            // Idles so the work posted after the tap can finish.
            idle(2500);
            assertTrue(amount > 0);
            assertEquals(held + amount, held(type));
            String purse = purse();
            gift = giftCell();
            // The message argument shows the actual label on failure; 09:59 means just under ten
            // hours remain.
            assertTrue(text(gift, R.id.time_left), text(gift, R.id.time_left).startsWith(app(R.string.time_left) + " 09:59:"));
            tap(gift);
            idle(2500);
            // A second tap before the wait ends changes no balance.
            assertEquals(purse, purse());
            // The user leaves and comes back ten hours later.
            controller.pause().stop();
            // Moves the last gift time 36,000,000 ms into the past, then restarts the activity so
            // the shop reads it again.
            prefs.setLastGiftTime(prefs.getLastGiftTime() - 10 * 3600 * 1000L);
            controller.restart().resume();
            idle(0);
        }
    }

    @Test
    public void achievementClaimedOnce() {
        open(0);
        for (int i = 0; i < 10; i++) {
            // Ten destroyed enemies meet the achievement's condition.
            PlayServicesProvider.getInstance().enemyDestroyed(controller.get());
        }
        tap(view(R.id.btn_achievements));
        View claim = view(R.id.get_achieve);
        assertTrue(claim.isEnabled());
        tap(claim);
        idle(2000);
        // The claim adds 100 coins and 5 gems.
        assertEquals(300 + 100, user().getCoins());
        assertEquals(25 + 5, user().getGems());
        assertEquals("400", text(R.id.coins));
        assertEquals("30", text(R.id.gems));
        // Switching tabs and back rebuilds the achievements view, which must now show the claim
        // disabled.
        tap(view(R.id.btn_map));
        tap(view(R.id.btn_achievements));
        assertFalse(view(R.id.get_achieve).isEnabled());
        tap(view(R.id.get_achieve));
        idle(2000);
        assertEquals(400, user().getCoins());
        assertEquals(30, user().getGems());
    }

    // ---- rules the jobs rest on

    @Test
    public void shopRefusesPricesAboveMoneyHeld() {
        open(4);
        buyCatapult(R.string.easy_plus_catapult);
        // 300 coins and 25 gems are too few for either catapult.
        assertEquals(app(R.string.not_enough_money), ShadowToast.getTextOfLatestToast());
        buyCatapult(R.string.hard_plus_catapult);
        assertEquals(app(R.string.not_enough_gems), ShadowToast.getTextOfLatestToast());
        // A refused purchase leaves no catapult row behind.
        assertNull(data.getCatapult(102));
        assertNull(data.getCatapult(106));
        // Leaves 5 gems, too few for bombs.
        data.addGems(-20);
        tap(shopCell(R.string.bomp));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_ammunition_button));
        assertEquals(app(R.string.not_enough_gems), ShadowToast.getTextOfLatestToast());
        assertEquals(20, user().getBombs());
        assertEquals(300, user().getCoins());
        assertEquals(5, user().getGems());
    }

    @Test
    public void upgradeRefusedWhenCoinsShortAndStopsAtCap() {
        open(1);
        // Leaves 49 coins, one short of the 50-coin damage upgrade.
        data.addCoins(-300 + 49);
        tap(view(R.id.btn_price_damage));
        assertEquals(app(R.string.not_enough_money), ShadowToast.getTextOfLatestToast());
        assertEquals(1, data.getCatapult(101).getDamageLevel());
        data.addCoins(10000);
        // Four taps take capacity from level 1 to level 5; the fifth tap meets the cap.
        for (int i = 0; i < 5; i++) {
            tap(view(R.id.btn_price_capacity));
        }
        assertEquals(5, data.getCatapult(101).getCapacityLevel());
        assertEquals(app(R.string.max_price), text(R.id.price_text_capacity));
        assertFalse(view(R.id.btn_price_capacity).isEnabled());
    }

    // ---- helpers

    private void open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.CASE, tab);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idles so the work the activity posts during setup has run before the test looks.
        idle(0);
    }


    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Reads a label inside the given parent, for views that share an id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String app(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private User user() {
        return data.getUser();
    }

    private int held(ShopAdapter.GiftType type) {
        User user = user();
        switch (type) {
            case BOMBS: return user.getBombs();
            case STONES: return user.getStones();
            case CANNONBALL: return user.getCanonballs();
            case GEMS: return user.getGems();
            // COINS and any other gift type are read from the coin balance.
            default: return user.getCoins();
        }
    }

    private String purse() {
        User u = user();
        // Joins all five balances so a single equality shows that nothing changed.
        return u.getCoins() + " " + u.getGems() + " " + u.getCanonballs() + " " + u.getBombs() + " " + u.getStones();
    }

    private void buyCatapult(int nameResId) {
        tap(shopCell(nameResId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_buy_catapult_button));
        // The dialog must close whether the purchase succeeds or is refused.
        assertFalse(dialog.isShowing());
    }

    /** The gift cell: the first cell of the shop's last row. */
    private View giftCell() {
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // The gift row is the adapter's last item, so it is scrolled into view before it is looked
        // up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(0);
        View row = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return row.findViewById(R.id.shopItem1).findViewById(R.id.layout);
    }

    /** The shop cell named so, scrolled into view: the view its taps go to. */
    private View shopCell(int nameResId) {
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // Scrolls to each position in turn and searches the laid-out rows; returns null if no
        // visible cell has that name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(0);
            View name = withText(list, app(nameResId));
            if (name != null) {
                return cellOf(name);
            }
        }
        return null;
    }

    private static View cellOf(View v) {
        // A cell's root is the nearest ancestor with id layout; taps are sent there.
        while (v.getId() != R.id.layout) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View root, String text) {
        // Depth-first search; isShown restricts matches to views that are visible along their
        // whole parent chain.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
