/*
 * Shop screen whose menu buttons swap fragments in fragment_container, one section at a time. Each
 * set...Active method highlights its own button and resets the other four. It shows or hides the
 * bullets/damage tabs and then calls replaceFragment, which also refreshes the three indicator
 * dots. The first section comes from the CASE intent extra, read in onCreate and again in
 * onNewIntent. Coin and gem counters are reloaded from the database on create, on purchase updates
 * and on money events. currentTab records the skills/inventory sub-section, so
 * switchSkillsInventory can skip a reload, and opening any other section resets it to -1.
 */
package com.jalsario.catapult.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.model.Achievement;
import com.jalsario.catapult.database.AppDatabase;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.events.MoneyChangedEvent;
import com.jalsario.catapult.fragment.AchievementsFragment;
import com.jalsario.catapult.fragment.BulletsFragment;
import com.jalsario.catapult.fragment.CatapultShopFragment;
import com.jalsario.catapult.fragment.CoinsShopFragment;
import com.jalsario.catapult.fragment.InventoryFragment;
import com.jalsario.catapult.fragment.MapFragment;
import com.jalsario.catapult.fragment.SkillsFragment;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class ShopActivity extends PurchaseActivity implements ShopListener, AchievementsFragment.CoinsAnimationListener {

    /**
     * Section codes passed under the CASE extra and dispatched by openFragment; a value outside
     * 0..5 matches no branch and leaves the current fragment in place.
     */
    public static final int CASE_COINS_SHOP = 0;
    public static final int CASE_MAP = 1;
    public static final int CASE_CATAPULT_SHOP = 2;
    public static final int CASE_SKILL = 3;
    public static final int CASE_BULLETS_SHOP = 4;
    public static final int CASE_ACHIEVEMENTS = 5;

    public static final String CASE = "case";
    @BindView(R.id.loading_container)
    ViewGroup loadingRoot;
    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.coins)
    TextView coins;

    @BindView(R.id.gems)
    TextView gems;

    @BindView(R.id.coinsImage)
    ImageView coinsImage;

    @BindView(R.id.gemsImage)
    ImageView gemsImage;


    @BindView(R.id.btn_store)
    ImageView btn_store;

    @BindView(R.id.btn_map)
    ImageView btn_map;

    @BindView(R.id.btn_catapult)
    ImageView btn_catapult;

    @BindView(R.id.btn_hero)
    ImageView btn_hero;

    @BindView(R.id.btn_achievements)
    ImageView btn_achievements;

    @BindView(R.id.dotIndicator)
    View dotIndicator;

    @BindView(R.id.dotAchievementIndicator)
    View dotAchievementIndicator;

    @BindView(R.id.dotSkillIndicator)
    View dotSkillIndicator;

    @BindView(R.id.tab_plank)
    ImageView tab_plank;

    @BindView(R.id.tabs)
    ViewGroup tabs;

    @BindView(R.id.tab_bullets_space)
    Space space_bullets;

    @BindView(R.id.tab_damage_space)
    Space space_damage;

    @BindView(R.id.tab_bullets)
    AppCompatTextView tab_bullets;

    @BindView(R.id.tab_damage)
    AppCompatTextView tab_damage;

    /**
     * Drawable sets that onCreate warms into Picasso's cache through preloadImages.
     */
    public static int[] coinsSet = {R.drawable.set1, R.drawable.set2, R.drawable.set3,
            R.drawable.set4, R.drawable.set5, R.drawable.set6};
    public static int[] gemsSet = {R.drawable.gems_set_1, R.drawable.gems_set_2, R.drawable.gems_set_3,
            R.drawable.gems_set_4, R.drawable.gems_set_5, R.drawable.gems_set_6};
    public static int[] boxBackground = {R.drawable.light_orange_box, R.drawable.dusty_violet_box,
            R.drawable.box_under_title, R.drawable.box_under_price, R.drawable.box_under_title_gems,
            R.drawable.box_under_price_gems};

    /**
     * Sub-section numbers accepted by switchSkillsInventory.
     */
    public static final int SKILLS_TAB = 0;
    public static final int INVENTORY_TAB = 1;

    /**
     * -1 means no skills or inventory fragment is known to be shown, so the next
     * switchSkillsInventory call with 0 or 1 always replaces the fragment.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.playBackgroundSound(this, "music/menubackground.mp3");
        // Balances are filled before any section opens, so the counters are set even when no CASE
        // extra arrives.
        updateMoney();

        // With no extras at all, no fragment is opened. With extras but no CASE key, Bundle.getInt
        // returns 0, which opens the coins shop.
        if (getIntent().getExtras() != null) {
            openFragment(getIntent().getExtras().getInt(CASE));
        }
        preloadImages(coinsSet);
        preloadImages(gemsSet);
        preloadImages(boxBackground);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            openFragment(intent.getExtras().getInt(CASE));
        }
    }

    private void preloadImages(int[] images) {
        // fetch() loads each resource into the cache with no target view, so later loads of these
        // ids can be served from the cache.
        for (int id : images) {
            Picasso.get().load(id).fetch();
        }
    }

    /**
     * Hook overridden from the purchase base class; here it only refreshes the two balance
     * counters.
     */
    @Override
    protected void updateUi() {
        updateMoney();
    }

    private void updateMoney() {
        // Reads the user row on the calling thread and writes its coin and gem totals as plain
        // numbers.
        User user = AppDatabase.getInstance(this).userDao().getUser();
        coins.setText(String.valueOf(user.getCoins()));
        gems.setText(String.valueOf(user.getGems()));
    }

    @OnClick(R.id.back)
    void back() {
        // The click sound plays first; then the call behaves like the system back key.
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.playBackgroundSound(this, "music/menubackground.mp3");
        // Dots are recomputed on every resume, so upgrades, rewards or skill points changed
        // elsewhere show up on return.
        updateStats();
    }

    /**
     * Maps a CASE code to its section setter, then plays the click sound whether or not the code
     * matched.
     */
    private void openFragment(int fragmentCase) {
        switch (fragmentCase) {
            case CASE_COINS_SHOP:
                setStoreActive();
                break;
            case CASE_MAP:
                setMapActive();
                break;
            case CASE_BULLETS_SHOP:
                setBulletsShopActive();
                break;
            case CASE_CATAPULT_SHOP:
                setCatapultActive();
                break;
            case CASE_ACHIEVEMENTS:
                setAchievementsActive();
                break;
            case CASE_SKILL:
                setSkillActive();
                break;
        }
        // Only the skills case keeps currentTab, because setSkillActive has just set it. Example:
        // currentTab is 0, the map opens and currentTab becomes -1, and a later skills request
        // replaces the fragment again. Without the reset, switchSkillsInventory(0) would return
        // early and the map would stay.
        if (fragmentCase != CASE_SKILL) {
            currentTab = -1;
        }
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @OnClick({R.id.btn_store, R.id.btn_map, R.id.btn_catapult, R.id.btn_hero, R.id.btn_achievements})
    void menuClicks(View v) {
        switch (v.getId()) {
            case R.id.btn_store:
                setStoreActive();
                break;
            case R.id.btn_map:
                setMapActive();
                break;
            case R.id.btn_catapult:
                setCatapultActive();
                break;
            case R.id.btn_hero:
                // Tapping this while skills is already shown (currentTab 0) resets the button
                // backgrounds but does not recreate the fragment. From inventory (currentTab 1) it
                // switches back to skills.
                setSkillActive();
                break;
            case R.id.btn_achievements:
                setAchievementsActive();
                break;
        }
        if (v.getId() != R.id.btn_hero) {
            currentTab = -1;
        }
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @OnClick({R.id.tab_bullets, R.id.tab_damage})
    void tabClicks(View v) {
        switch (v.getId()) {
            case R.id.tab_bullets:
                setBulletsShopActive();
                break;
            case R.id.tab_damage:
                setCatapultActive();
                break;
        }
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    /**
     * Swaps text colour and background between the two tabs. It then shows only the Space next to
     * the active tab; an id other than the two tabs leaves both spaces as they were.
     */
    private void setTabActive(AppCompatTextView activeTab, AppCompatTextView inactiveTab) {
        activeTab.setTextColor(Color.parseColor("#fff8c1"));
        inactiveTab.setTextColor(Color.parseColor("#dfa873"));
        activeTab.setBackgroundResource(R.drawable.tab_active);
        inactiveTab.setBackgroundResource(R.drawable.tab_dark);
        switch (activeTab.getId()) {
            case R.id.tab_bullets:
                space_bullets.setVisibility(View.VISIBLE);
                space_damage.setVisibility(View.GONE);
                break;
            case R.id.tab_damage:
                space_bullets.setVisibility(View.GONE);
                space_damage.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateStats() {
        // The catapult dot shows when an upgrade is affordable, the achievements dot when a reward
        // is available, and the skill dot when skill points are above zero.
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(this) ? View.VISIBLE : View.GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
    }

    private void replaceFragment(Fragment fragment) {
        // Refreshing here means each section change also updates the dots, not only onResume.
        updateStats();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        // commit() schedules the replacement and does not run it immediately, so the old fragment
        // can still be attached when this method returns.
        fragmentTransaction.commit();
    }

    private void showTabs() {
        tabs.setVisibility(View.VISIBLE);
        tab_plank.setVisibility(View.VISIBLE);
    }

    private void hideTabs() {
        tabs.setVisibility(View.GONE);
        tab_plank.setVisibility(View.GONE);
    }

    /**
     * Like the other section setters, it sets all five button backgrounds each time, so exactly
     * one button shows its selected drawable.
     */
    private void setStoreActive() {
        hideTabs();

        btn_store.setBackgroundResource(R.drawable.shop_sel_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_bt);
        btn_hero.setBackgroundResource(R.drawable.character_bt);
        btn_map.setBackgroundResource(R.drawable.map_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_bt);

        replaceFragment(new CoinsShopFragment());

    }

    private void setMapActive() {
        hideTabs();

        btn_store.setBackgroundResource(R.drawable.shop_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_bt);
        btn_hero.setBackgroundResource(R.drawable.character_bt);
        btn_map.setBackgroundResource(R.drawable.map_sel_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_bt);
        replaceFragment(new MapFragment());
    }

    private void setBulletsShopActive() {
        // Bullets and catapult both highlight the catapult button; they differ only in which tab
        // is active and which fragment loads.
        showTabs();
        setTabActive(tab_bullets, tab_damage);

        btn_store.setBackgroundResource(R.drawable.shop_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_sel_bt);
        btn_hero.setBackgroundResource(R.drawable.character_bt);
        btn_map.setBackgroundResource(R.drawable.map_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_bt);
        replaceFragment(new BulletsFragment());

    }

    private void setSkillActive() {
        hideTabs();

        btn_store.setBackgroundResource(R.drawable.shop_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_bt);
        btn_hero.setBackgroundResource(R.drawable.character_sel_bt);
        btn_map.setBackgroundResource(R.drawable.map_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_bt);

        // Unlike the other setters, the fragment is chosen through switchSkillsInventory, which
        // may skip the replacement.
        switchSkillsInventory(SKILLS_TAB);
    }

    public void switchSkillsInventory(int tabNumber) {
        // Requesting the sub-section already shown does nothing. A number other than 0 or 1 also
        // does nothing and leaves currentTab unchanged.
        if (currentTab == tabNumber) {
            return;
        }
        switch (tabNumber) {
            case SKILLS_TAB:
                replaceFragment(new SkillsFragment());
                currentTab = SKILLS_TAB;
                break;
            case INVENTORY_TAB:
                replaceFragment(new InventoryFragment());
                currentTab = INVENTORY_TAB;
                break;
        }
    }

    private void setAchievementsActive() {
        hideTabs();

        btn_store.setBackgroundResource(R.drawable.shop_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_bt);
        btn_hero.setBackgroundResource(R.drawable.character_bt);
        btn_map.setBackgroundResource(R.drawable.map_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_sel_bt);

        replaceFragment(new AchievementsFragment());
    }

    private void setCatapultActive() {
        showTabs();
        setTabActive(tab_damage, tab_bullets);

        btn_store.setBackgroundResource(R.drawable.shop_bt);
        btn_catapult.setBackgroundResource(R.drawable.catapult_sel_bt);
        btn_hero.setBackgroundResource(R.drawable.character_bt);
        btn_map.setBackgroundResource(R.drawable.map_bt);
        btn_achievements.setBackgroundResource(R.drawable.achieves_bt);

        replaceFragment(new CatapultShopFragment());
    }

    @Subscribe
    public void moneyChanged(MoneyChangedEvent event) {
        onMoneyChanged();
    }

    @Override
    public void onMoneyChanged() {
        updateMoney();
    }

    @Override
    public void launchPurchase(String id) {
        // Delegates to the purchase flow inherited from PurchaseActivity.
        purchase(id);
    }

    @Override
    protected void onStop() {
        // Hiding the loading overlay before stopping means it is not still showing when the
        // activity becomes visible again.
        if (loadingRoot.getVisibility() == View.VISIBLE) {
            loadingRoot.setVisibility(View.GONE);
        }
        super.onStop();
    }

    @Override
    public void animateCoins(int x, int y, Achievement achievement) {
        final int[] coinsCoords = new int[2];
        final int[] gemsCoords = new int[2];

        // Target positions are captured once at call time and shared by all ten animations.
        coinsImage.getLocationOnScreen(coinsCoords);
        gemsImage.getLocationOnScreen(gemsCoords);
        SoundUtils.playSound(this, SoundUtils.SOUND.COINFALL);

        long delay = 0;
        for (int i = 0; i < 5; i++) {
            final int finalI = i;
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView coin = new ImageView(ShopActivity.this);
                    coin.setImageResource(R.drawable.coin);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins place each new view at the tap point inside the constraint layout
                    // before the animation moves it.
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    root.addView(coin, layoutParams);

                    ViewAnimator.animate(coin)
                            .duration(1000)
                            .interpolator(new AccelerateInterpolator())
                            .translationX(x, coinsCoords[0])
                            .translationY(y, coinsCoords[1])
                            .rotationY(0, 360)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    root.removeView(coin);

                                    // Only the last coin's completion credits the achievement, so
                                    // coins and gems are added once and not five times.
                                    if (finalI == 4) {
                                        DataManager dataManager = DataManager.getInstance();
                                        dataManager.addCoins(achievement.getCoinsReward());
                                        dataManager.addGems(achievement.getGemsReward());
                                    }
                                }
                            })
                            .start();

                    // The gem animation has no rotation, and its completion only removes the view
                    // without crediting anything.
                    final ImageView gem = new ImageView(ShopActivity.this);
                    gem.setImageResource(R.drawable.crystal);
                    layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = x;
                    layoutParams.topMargin = y;
                    root.addView(gem, layoutParams);

                    ViewAnimator.animate(gem)
                            .duration(1000)
                            .interpolator(new AccelerateInterpolator())
                            .translationX(x, gemsCoords[0])
                            .translationY(y, gemsCoords[1])
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    root.removeView(gem);
                                }
                            })
                            .start();
                }
            }, delay);
            // Spaces the waves 150 ms apart; with five iterations the last wave starts at 600 ms.
            delay += 150;
        }
    }
}
