/*
 * Main menu hub. A MenuView tab selection replaces the fragment container with a fresh instance of
 * the matching class in MENU_BAR_FRAGMENTS, and hides the coin and gem bar on tabs 2 and 3. Coin
 * and gem counts are read from the user row in AppDatabase at four points: on create, on updateUi,
 * on a bus MoneyChangedEvent, and through ShopListener.onMoneyChanged. An optional CASE intent
 * extra opens a tab at creation or when a new intent arrives. animateCoins flies five coins and
 * five gems from a point to the counters and grants an achievement's reward when the last coin
 * lands.
 */
package com.jalsario.catapult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.core.model.Achievement;
import com.jalsario.catapult.database.AppDatabase;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.events.MoneyChangedEvent;
import com.jalsario.catapult.fragment.AchievementsFragment;
import com.jalsario.catapult.fragment.CatapultFragment;
import com.jalsario.catapult.fragment.InventoryFragment;
import com.jalsario.catapult.fragment.MapFragment;
import com.jalsario.catapult.fragment.ShopFragment;
import com.jalsario.catapult.fragment.SkillsFragment;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.MenuView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class MainActivity extends PurchaseActivity implements ShopListener, AchievementsFragment.CoinsAnimationListener {
    /**
     * Intent extra key holding the index of the tab to open.
     */
    public static final String CASE = "case";

    /**
     * Positions are the tab indices MenuView reports. Each class is instantiated reflectively on
     * every selection, so each one needs an accessible no-argument constructor.
     */
    private static final Class[] MENU_BAR_FRAGMENTS = new Class[] {
            MapFragment.class,
            CatapultFragment.class,
            SkillsFragment.class,
            InventoryFragment.class,
            ShopFragment.class,
            AchievementsFragment.class
    };

    /**
     * These public static drawable arrays are only preloaded into Picasso's cache by this class.
     */
    public static int[] sLeftBarDefaultImages = new int[] {
            R.drawable.bomb_left_bar,
            R.drawable.catapult_left_bar,
            R.drawable.coins_left_bar,
            R.drawable.crystal_left_bar,
            R.drawable.potion_left_bar,
            R.drawable.gift_left_bar
    };

    public static int[] sLeftBarSelectedImages = new int[] {
            R.drawable.bomb_left_bar_press,
            R.drawable.catapult_left_bar_press,
            R.drawable.coins_left_bar_press,
            R.drawable.crystal_left_bar_press,
            R.drawable.potion_left_bar_press,
            R.drawable.gift_left_bar_press
    };

    public static int[] coinsSet = new int[] {
            R.drawable.set1,
            R.drawable.set2,
            R.drawable.set3,
            R.drawable.set4,
            R.drawable.set5,
            R.drawable.coin_7,
            R.drawable.set6
    };

    public static int[] gemsSet = new int[] {
            R.drawable.gems_set_1,
            R.drawable.gems_set_2,
            R.drawable.gems_set_3,
            R.drawable.gems_set_4,
            R.drawable.gems_set_5,
            R.drawable.gem_7,
            R.drawable.gems_set_6
    };

    @BindView(R.id.menu)
    MenuView menu;

    @BindView(R.id.coins)
    TextView coins;

    @BindView(R.id.gems)
    TextView gems;

    @BindView(R.id.coinsImage)
    ImageView coinsImage;

    @BindView(R.id.gemsImage)
    ImageView gemsImage;

    @BindView(R.id.layout_points)
    View layoutPoints;

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.loading_container)
    ViewGroup loadingRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the app as out of gameplay and starts menu music. onResume repeats both so they
        // are restored each time the activity returns to the foreground.
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.playBackgroundSound(this, "music/menubackground.mp3");

        menu.setOnTabListener(new MenuView.OnTabListener() {
            @Override
            public void onBlockedClicked() {

            }

            @Override
            public void onTabSelected(int tabIndex) {
                // Index 2 is SkillsFragment and 3 is InventoryFragment in MENU_BAR_FRAGMENTS, so
                // the counters are hidden on exactly those two tabs. For example, tab 1
                // (CatapultFragment) shows them.
                if (tabIndex != 2 && tabIndex != 3) {
                    layoutPoints.setVisibility(View.VISIBLE);
                } else {
                    layoutPoints.setVisibility(View.GONE);
                }

                try {
                    // A new fragment is built on every selection, and replace removes what the
                    // container held, so fragment instances are not reused across tab switches.
                    Fragment fragment = (Fragment) MENU_BAR_FRAGMENTS[tabIndex].newInstance();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    Log.e("MainActivity", "Could not open tab " + tabIndex, e);
                }
            }
        });

        // A user row must already exist, because updateMoney reads its fields directly.
        updateMoney();

        // Extras present without CASE open tab 0, since getInt returns 0 for a missing key.
        if (getIntent().getExtras() != null) {
            menu.openTab(getIntent().getExtras().getInt(CASE));
        }

        preloadImages(sLeftBarDefaultImages);
        preloadImages(sLeftBarSelectedImages);
        preloadImages(coinsSet);
        preloadImages(gemsSet);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Applies the same tab selection as onCreate when an intent is delivered to the running
        // instance.
        if (intent.getExtras() != null) {
            menu.openTab(intent.getExtras().getInt(CASE));
        }
    }

    /**
     * fetch loads each resource into Picasso's cache without a target view, so later loads of
     * these ids can come from cache.
     */
    private void preloadImages(int[] imagesArray) {
        for (int resId : imagesArray) {
            Picasso.get()
                    .load(resId)
                    .fetch();
        }
    }

    @Override
    protected void updateUi() {
        updateMoney();
    }

    /**
     * Shows the raw integers with no grouping; for example, 1500 coins becomes the text "1500".
     */
    private void updateMoney() {
        User user = AppDatabase.getInstance(this)
                .userDao()
                .getUser();

        coins.setText(String.valueOf(user.getCoins()));
        gems.setText(String.valueOf(user.getGems()));
    }

    @OnClick(R.id.back)
    void back() {
        // The click sound uses the application context, then the normal back handling runs.
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
        onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        // The fields above are used right after super.onCreate returns, so this layout must
        // contain every bound id.
        return R.layout.activity_shop;
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.playBackgroundSound(this, "music/menubackground.mp3");
        // Menu stats are refreshed on every resume, not only at creation.
        updateStats();
    }

    public void updateStats() {
        menu.updateStats();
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
    public void launchPurchase(String productId) {
        purchase(productId);
    }

    @Override
    protected void onStop() {
        // Hides the loading overlay when the activity leaves the foreground, so it is not still
        // showing on return.
        if (loadingRoot.getVisibility() == View.VISIBLE) {
            loadingRoot.setVisibility(View.GONE);
        }

        super.onStop();
    }

    @Override
    public void animateCoins(final int x, final int y, final Achievement achievement) {
        // Screen coordinates of the coin and gem counters are the flight targets: translationX
        // animates from x to location[0], and translationY from y to location[1].
        final int[] location = new int[2];
        coinsImage.getLocationOnScreen(location);

        final int[] gemsLocation = new int[2];
        gemsImage.getLocationOnScreen(gemsLocation);

        SoundUtils.playSound(this, SoundUtils.SOUND.COINFALL);

        int delay = 0;
        // Five waves are posted with delays of 0, 150, 300, 450 and 600 ms, each adding one coin
        // and one gem. Each flight lasts 1000 ms, so the last coin lands about 1600 ms after the
        // call.
        for (int i = 0; i < 5; i++) {
            final int finalI = i;
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ImageView coins = new ImageView(MainActivity.this);
                    coins.setImageResource(R.drawable.coin);
                    ConstraintLayout.LayoutParams coinsLayout = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    coinsLayout.leftMargin = x;
                    coinsLayout.topMargin = y;
                    root.addView(coins, coinsLayout);

                    ViewAnimator.animate(coins)
                            .duration(1000)
                            .interpolator(new AccelerateInterpolator())
                            .translationX(x, location[0])
                            .translationY(y, location[1])
                            .rotationY(0, 360)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // Each flying coin removes itself from root once its animation
                                    // stops.
                                    root.removeView(coins);

                                    // Only the coin with index 4, the last one scheduled, grants
                                    // the reward, so the reward is credited once per call.
                                    if (finalI == 4) {
                                        // Last coin has landed: grant the reward
                                        DataManager dataManager = DataManager.getInstance();
                                        dataManager.addCoins(achievement.getCoinsReward());
                                        dataManager.addGems(achievement.getGemsReward());
                                    }
                                }
                            })
                            .start();

                    final ImageView gem = new ImageView(MainActivity.this);
                    gem.setImageResource(R.drawable.crystal);
                    ConstraintLayout.LayoutParams gemsLayout = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    gemsLayout.leftMargin = x;
                    gemsLayout.topMargin = y;
                    root.addView(gem, gemsLayout);

                    ViewAnimator.animate(gem)
                            .duration(1000)
                            .interpolator(new AccelerateInterpolator())
                            .translationX(x, gemsLocation[0])
                            .translationY(y, gemsLocation[1])
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    // Gems are removed the same way but carry no reward logic.
                                    root.removeView(gem);
                                }
                            })
                            .start();
                }
            }, delay);
            delay += 150;
        }
    }
}
