/*
 * Drives the real activities and game screens under Robolectric to check ads, rewarded videos,
 * purchases, rating and leaderboard end to end. Each test starts from freshInstall. The game
 * helpers launch AndroidLauncher, step frames through GameDriver, add 40 battle coins, then force
 * a win or a death to reach the end dialog. The shop helpers scroll the shop list and work with
 * PlayStore. The money checks expect the 40 coins to be in the balance already when the end dialog
 * opens.
 */
package com.jalsario.catapult;

import static com.jalsario.catapult.PlayStore.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.activity.MenuActivity;
import com.jalsario.catapult.core.GameScreen;
import com.jalsario.catapult.core.NuttyGame;
import com.jalsario.catapult.core.WaveHelper;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.dialogs.*;
import com.jalsario.catapult.utils.*;
import com.jalsario.catapult.view.ShopItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs that go through outside services: ads, rewarded video, purchases, rate, leaderboard. */
@org.junit.runner.RunWith(HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ServiceJobsTest {
    /**
     * The Application Robolectric makes for this test, used for preferences, started-activity
     * checks and binding PlayStore.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; play and playAndDie use it to run frames of the game loop.
     */
    private GameDriver driver;

    /** A fresh install whose player has picked a character and is in the "old" (unblocked) dialog group. */
    @Before
    public void freshInstall() {
        // NewProcess runs first, so singletons left by an earlier test cannot hold the character
        // or the preferences set next.
        NewProcess.start();
        SkillTree.setCharacter(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isUserTypeBlocked", false).commit();
    }

    // ---- ads and rewarded video ----

    @Test
    public void interstitialEveryNthCallRunsItsActionWhenClosed() {
        // The same win dialog is used for every call: btn_next starts level 2, and once ads start,
        // each nth call must hold its action back until the ad closes.
        Dialog win = playAndWin(1);
        int n = RemoteConfig.getInstance().getInterstitialInterval();
        int firstAd = 0;
        // Until an ad appears the loop runs at most 10 calls; after the first ad, at call firstAd,
        // it runs through firstAd + n, the next expected ad. For example, with n = 3 and the first
        // ad on call 2, calls 3 and 4 act at once and call 5 must show an ad.
        for (int call = 1; call <= (firstAd == 0 ? 10 : firstAd + n); call++) {
            // The expected ad call goes through the store tab, which checks that a second kind of
            // action is also held back.
            boolean tab = firstAd > 0 && call == firstAd + n;
            assertTrue(win.findViewById(tab ? R.id.btn_store : R.id.btn_next).performClick());
            // An activity started straight away means no ad was shown; otherwise idling must close
            // the ad and run the held-back action.
            Intent atOnce = shadowOf(app).getNextStartedActivity();
            idle();
            Intent started = atOnce != null ? atOnce : shadowOf(app).getNextStartedActivity();
            assertNotNull("action of call " + call + " runs, at once or when the ad closes", started);
            // The first held-back call sets firstAd; each later call must show an ad exactly when
            // it is the tab call.
            if (atOnce == null && firstAd == 0) firstAd = call;
            else assertEquals("ad shown on call " + call, tab, atOnce == null);
            if (tab) {
                assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
                // 4 is the same case extra openShop uses to open MainActivity on the shop.
                assertEquals(4, started.getIntExtra("case", -1));
            } else {
                // Winning level 1 makes btn_next carry level 2.
                assertEquals(2, started.<Level>getParcelableExtra("Level").getLevel());
            }
        }
        assertTrue("an ad was shown", firstAd > 0);
    }

    @Test
    public void endDialogVideoPaysTheBiggerRewardAndFlagsTheLevel() {
        // Level 1 starts without the flag, so the true checked below shows that the video set it.
        assertFalse(data().getLevelById(1).isVideoWatched());
        watchVideo(playAndWin(1), CampaignWinDialog.class);
        assertTrue("video watched flag saved", data().getLevelById(1).isVideoWatched());
        // A failed level, a survival run with one kill (a record against a fresh zero) and one
        // with none each reach a different end dialog, and all four must pay the bigger reward.
        watchVideo(playAndDie(level(1), 0), CampaignFailDialog.class);
        watchVideo(playAndDie(null, 1), SurvivalWinDialog.class);
        watchVideo(playAndDie(null, 0), SurvivalFailDialog.class);

        // From here the player is in the blocked group, where the end dialogs hold their tabs
        // until a choice is made.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isUserTypeBlocked", true).commit();
        chooseByTouch(playAndWin(1), CampaignWinDialog.class, R.id.doubleCoinsButton, R.id.btn_next);
        chooseByTouch(playAndDie(level(1), 0), CampaignFailDialog.class, R.id.singleCoinsButton, R.id.btn_retry);
        // Two kills beat the record of one set above, so the survival win dialog shows again; zero
        // kills gives the fail dialog.
        chooseByTouch(playAndDie(null, 2), SurvivalWinDialog.class, R.id.singleCoinsButton, R.id.btn_retry);
        chooseByTouch(playAndDie(null, 0), SurvivalFailDialog.class, R.id.doubleCoinsButton, R.id.btn_retry);
    }

    @Test
    public void airShipVideoGrantsTheVideoOffer() {
        // The game is launched only to give the dialog an activity; the dialog is then built
        // directly.
        AndroidLauncher activity = launch(level(1));
        final List<Object> granted = new ArrayList<>();
        AirShipDialog.OnGetListener game = new AirShipDialog.OnGetListener() {
            @Override public void onGet(int type, int amount) { granted.add(type + ":" + amount); }
            @Override public void onGet(BaseItem item) { granted.add(item); }
            @Override public void onCancel() { granted.add("cancel"); }
        };
        AirShipDialog airShip = null;
        // The offer changes from one construction to the next, so the dialog is built again, up to
        // 100 times, until one shows the watch button.
        for (int i = 0; i < 100 && (airShip == null || airShip.findViewById(R.id.watchButton).getVisibility() != View.VISIBLE); i++) {
            airShip = new AirShipDialog(activity, level(1), game);
        }
        airShip.show();
        View amount = airShip.findViewById(R.id.amount);
        // A visible amount means a currency offer, expected back as "8:" plus that amount;
        // otherwise the video must grant an item.
        String offer = amount.getVisibility() == View.VISIBLE ? "8:" + ((TextView) amount).getText() : null;
        click(airShip, R.id.watchButton);
        assertEquals(1, granted.size());
        assertTrue(offer != null ? offer.equals(granted.get(0)) : granted.get(0) instanceof BaseItem);
        assertFalse(airShip.isShowing());
    }

    // ---- purchases ----

    @Test
    public void shopCellsStartPurchaseFlowForTheirSkuAndUnpaidCreditsNothing() {
        // Making PlayStore before the shop opens means the shop's billing connection binds to it.
        PlayStore store = new PlayStore(app);
        Activity shop = openShop();
        // The 5dollar SKU's coin amount as its cell shows it: the first space-separated word of
        // the formatted price.
        String coins = data().getFormattedPrice(app, data().getCoinsFromSku("5dollar")).split(" ")[0];
        // Each pair is the text a cell shows and the SKU its tap must request: gems by amount,
        // coins by formatted amount, the bundle by its name.
        String[][] cells = {{"1400", "5dollar_gems"}, {coins, "5dollar"}, {app.getString(R.string.bundle_set_3), "bundle3"}};
        for (String[] cell : cells) {
            clickShopCell(shop, cell[0]);
            assertEquals(cell[1], store.asked.get(store.asked.size() - 1));
            // With paidSignature null, each buy screen closes as cancelled.
            store.closeBuyScreen(shop);
        }
        assertNothingCredited(shop);
    }

    @Test
    public void withNoStorePurchaseIsNotPaidAndShopStaysUsable() {
        // No PlayStore is made here, so nothing answers the billing bind.
        Activity shop = openShop();
        clickShopCell(shop, "1400");
        // With no service the library gets no buy intent, so no buy screen is started.
        assertNull(shadowOf(shop).getLastIntentSenderRequest());
        assertNothingCredited(shop);
        // Switching to the map tab afterwards checks that the failed purchase left the shop
        // working.
        shop.findViewById(R.id.btn_map).performClick();
        settle();
        assertTrue(shop.findViewById(R.id.map_recycler_view).isShown());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsRefused() {
        PlayStore store = new PlayStore(app);
        // The owned purchase and the new one both carry a signature that cannot verify, so neither
        // may be consumed or credited.
        store.owned.add(PlayStore.purchase("50dollar"));
        store.ownedSignatures.add("forged");
        store.paidSignature = "forged";
        Activity shop = openShop();
        clickShopCell(shop, "1400");
        store.closeBuyScreen(shop);
        assertEquals("nothing consumed", 0, store.consumed);
        assertNothingCredited(shop);
    }

    // ---- rate, leaderboard ----

    @Test
    public void rateButtonAndLevel7WinAskForRatingUntilSubmitted() {
        // Winning level 7 shows the rate dialog first; closing it brings up the win dialog.
        assertTrue(playAndWin(7) instanceof RateUsDialog);
        click(ShadowDialog.getLatestDialog(), R.id.rate_close);
        assertTrue("win dialog after rate dialog", ShadowDialog.getLatestDialog() instanceof CampaignWinDialog);

        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Each of the three choices must close the dialog; after them, the next started activity
        // must be this app's store page.
        for (int button : new int[]{R.id.not_now, R.id.rate_close, R.id.submit}) {
            click(menu.findViewById(R.id.btn_rate));
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate instanceof RateUsDialog);
            click(rate, button);
            assertFalse(rate.isShowing());
        }
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + app.getPackageName()));
        // After submit, winning level 7 goes straight to the win dialog.
        assertTrue("no more asking", playAndWin(7) instanceof CampaignWinDialog);
    }

    @Test
    public void leaderboardGoesThroughPlayServicesAndSurvivalRecordIsKeptLocally() {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Play services are not available here, so the menu shows the availability dialog when it
        // starts.
        assertFalse(PlayServicesProvider.isPlayServicesAvailable());
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertTrue("availability dialog shown", unavailable instanceof AlertDialog && unavailable.isShowing());
        assertTrue(shadowOf((AlertDialog) unavailable).getMessage().toString().contains("Google Play services"));
        // button1 is the positive button; closing the dialog frees the menu for the leaderboard
        // button.
        click(unavailable.findViewById(android.R.id.button1));
        click(menu.findViewById(R.id.btn_leaderboard));
        settle();
        assertNull("not signed in: no leaderboard", shadowOf(app).getNextStartedActivity());

        // Three kills set a record of 3 and show the win dialog; two kills then fall short, so the
        // fail dialog shows the kept record.
        Dialog record = playAndDie(null, 3);
        assertTrue(record instanceof SurvivalWinDialog);
        assertEquals(3, PreferenceUtils.getInstance().getLastRecord());
        click(record, R.id.btn_score);
        assertNull("not signed in: no leaderboard", shadowOf(app).getNextStartedActivity());
        Dialog noRecord = playAndDie(null, 2);
        assertTrue(noRecord instanceof SurvivalFailDialog);
        assertEquals("3", ((TextView) noRecord.findViewById(R.id.text_points)).getText().toString());
        assertEquals(3, PreferenceUtils.getInstance().getLastRecord());
    }

    // ---- helpers: the game ----

    private DataManager data() { return DataManager.getInstance(); }

    private Level level(int number) { return data().getNextLevel(number, app); }

    /** Starts the game activity; the renderer stand-in takes over its GL thread. */
    private AndroidLauncher launch(Level level) {
        // idle then runs what the activity's startup posted to the main looper before the test
        // goes on.
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class, AndroidLauncher.newIntent(app, level)).setup().get();
        driver = new GameDriver(activity);
        idle();
        return activity;
    }

    /** Starts the level (null: survival), waits out the loading screen and picks up 40 coins in battle. */
    private GameScreen play(Level level) {
        NuttyGame game = (NuttyGame) launch(level).getApplicationListener();
        // finishLoading blocks until every queued asset is loaded, and two frames then leave the
        // loading screen, so the cast to GameScreen below holds.
        game.getAssetManager().finishLoading();
        driver.frames(2);
        GameScreen screen = (GameScreen) game.getScreen();
        // The HUD's hitCoins is called by reflection to add 40 coins as if they were picked up.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(screen, "hud"), "hitCoins",
                ReflectionHelpers.ClassParameter.from(int.class, 40));
        return screen;
    }

    /** The level's win condition is reached: the game calls showWinDialog. */
    private Dialog playAndWin(int number) {
        GameScreen screen = play(level(number));
        // Calling showWinDialog directly skips playing the level through to its end.
        ReflectionHelpers.callInstanceMethod(screen, "showWinDialog");
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The hero dies after killing the given number of monsters; the end dialog follows 500 ms later. */
    private Dialog playAndDie(Level level, int kills) {
        GameScreen screen = play(level);
        for (int i = 0; i < kills; i++) WaveHelper.killEnemy();
        // deathTime is set 600 ms in the past, which is already past the 500 ms delay, so one of
        // the next three frames opens the end dialog.
        ReflectionHelpers.setField(screen, "deathTime", System.currentTimeMillis() - 600);
        driver.frames(3);
        return ShadowDialog.getLatestDialog();
    }

    private void watchVideo(Dialog dialog, Class<?> kind) {
        assertTrue(dialog + "", kind.isInstance(dialog) && dialog.isShowing());
        int before = data().getUser().getCoins();
        // amount_money shows the total after the video; the 40 battle coins are already in the
        // balance, so it must rise by bigger minus 40, e.g. bigger 120 gives +80.
        int bigger = Integer.parseInt(((TextView) dialog.findViewById(R.id.amount_money)).getText().toString());
        assertTrue(bigger > 40);
        click(dialog, R.id.btn_2x_coins);
        assertEquals(kind.getSimpleName() + " pays the bigger reward", before + bigger - 40, data().getUser().getCoins());
    }

    /**
     * Blocked group: the panel stands above the dimmed tabs, which only flash the choice; a touch on
     * Take (base coins, paid at opening) or Watch video (the bigger reward) unblocks the dialog.
     * Dialogs of earlier games stay on the bus here, so a tab's event starts one hub for each.
     */
    private void chooseByTouch(Dialog dialog, Class<?> kind, int choice, int button) {
        assertTrue(dialog + "", kind.isInstance(dialog) && dialog.isShowing());
        View panel = dialog.findViewById(R.id.parentLayout);
        View tabs = dialog.findViewById(R.id.menu);
        int[] panelAt = new int[2];
        int[] tabsAt = new int[2];
        panel.getLocationInWindow(panelAt);
        tabs.getLocationInWindow(tabsAt);
        // The panel's bottom edge must be at or above the tabs' top; the nonzero height keeps a
        // collapsed panel from passing.
        assertTrue(dialog + " panel above the tabs", panel.getHeight() > 0 && panelAt[1] + panel.getHeight() <= tabsAt[1]);
        assertTrue(dialog.findViewById(R.id.blockUIView).isShown());
        // While blocked, a tap on a tab must start nothing, and the dialog's own button stays
        // disabled.
        Taps.tap(dialog.findViewById(R.id.btn_map));
        assertNull("blocked tabs open nothing", shadowOf(app).getNextStartedActivity());
        assertFalse(dialog.findViewById(button).isEnabled());

        int before = data().getUser().getCoins();
        int bigger = Integer.parseInt(((TextView) dialog.findViewById(R.id.doubleCoinsCount)).getText().toString());
        Taps.tap(dialog.findViewById(choice));
        // Take leaves the balance as it is, since the base coins were paid when the dialog opened;
        // the video choice adds bigger minus 40.
        assertEquals(before + (choice == R.id.singleCoinsButton ? 0 : bigger - 40), data().getUser().getCoins());
        assertTrue(dialog.findViewById(button).isEnabled());
        assertFalse(dialog.findViewById(R.id.blockUIView).isShown());
        Taps.tap(dialog.findViewById(R.id.btn_map));
        assertNotNull("the tabs open the hub", shadowOf(app).getNextStartedActivity());
        // Cleared so the hub intents queued by earlier dialogs cannot answer the later
        // getNextStartedActivity checks.
        shadowOf(app).clearNextStartedActivities();
    }

    // ---- helpers: screens ----

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Lets the billing library's request thread answer and its replies reach the main thread. */
    private static void click(View view) {
        // performClick returns false when no click listener is set, so the assertion also catches
        // a view with no listener; idle then runs what the click posted.
        assertTrue(view.performClick());
        idle();
    }

    private static void click(Dialog dialog, int id) { click(dialog.findViewById(id)); }

    private Activity openShop() {
        // Case 4 opens MainActivity on the shop; settle gives billing setup time to answer before
        // any cell is tapped.
        Activity shop = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("case", 4)).setup().get();
        settle();
        return shop;
    }

    /** Scrolls the shop until a cell shows the text (amount or name) and taps it. */
    private static void clickShopCell(Activity shop, String text) {
        RecyclerView rows = shop.findViewById(R.id.recyclerView);
        // Only cells on screen exist as child views, so each position is scrolled into view and
        // the cells now shown are searched, matching either the amount or the name.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            for (ShopItemView cell : cells(rows, new ArrayList<>())) {
                if (text.contentEquals(((TextView) cell.findViewById(R.id.count)).getText())
                        || text.contentEquals(((TextView) cell.findViewById(R.id.name)).getText())) {
                    click(cell.findViewById(R.id.layout));
                    settle();
                    return;
                }
            }
        }
        // Reached only when no position ever showed the text.
        throw new AssertionError("no shop cell shows " + text);
    }

    /**
     * Walks the whole view tree depth-first, so cells nested inside row layouts are found too.
     */
    private static List<ShopItemView> cells(View view, List<ShopItemView> found) {
        if (view instanceof ShopItemView) found.add((ShopItemView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Fresh-install money, in the database and on the shop's counters. */
    private void assertNothingCredited(Activity shop) {
        // Both the stored balance and the shop's counters are checked, so the display must agree
        // with the database.
        assertEquals(300, data().getUser().getCoins());
        assertEquals(25, data().getUser().getGems());
        assertEquals("300", ((TextView) shop.findViewById(R.id.coins)).getText().toString());
        assertEquals("25", ((TextView) shop.findViewById(R.id.gems)).getText().toString());
    }
}
