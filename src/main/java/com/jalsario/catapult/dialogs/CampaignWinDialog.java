/*
 * Shows the result screen for a won campaign level. It credits the earned coins at once and shows
 * the level number, any won item with an animated hand hint, and a button offering a rewarded
 * video for a larger payout. The parent dialog first decides whether the menu and next button
 * start blocked. updateRewardedButton then unblocks them when no video can be shown or no coins
 * were earned. Bus events drive the rest: video status changes re-check the offer, a finished
 * video shows the increased reward and reports it to the listener, and menu or next-level events
 * trigger navigation.
 */
package com.jalsario.catapult.dialogs;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.events.MenuClickEvent;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.events.StartNextLevelEvent;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.MenuView;
import com.jalsario.catapult.view.OutlinedTextView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class CampaignWinDialog extends RewardedVideoDialog {

    private static final String ADS_ID = "CampaignWin";
    /**
     * Coins earned on the level. They are credited in onCreate and are the input for
     * increasedReward; zero or less hides the video offer.
     */
    private int coins;
    private int stars;
    /**
     * Level just won; its number is shown and is the base for the next level to start.
     */
    private Level level;
    /**
     * Item won on this level, or null when none; null hides both the item image and the inventory
     * hint hand.
     */
    private BaseItem winItem;

    @BindView(R.id.coins)
    TextView tv_coins;

    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;

    @BindView(R.id.text_watch_video)
    AppCompatTextView text_watchVideo;

    @BindView(R.id.level)
    AppCompatTextView levelNumber;

    @BindView(R.id.handCatapult)
    ImageView handCatapult;

    @BindView(R.id.handInventory)
    ImageView handInventory;

    @BindView(R.id.item)
    ImageView item;

    @BindView(R.id.menu)
    MenuView menu;

    @BindView(R.id.amount_money)
    OutlinedTextView rewardAmount;

    @BindView(R.id.btn_next)
    View btnNext;

    @BindView(R.id.btn_next_tint)
    View btnNextTint;

    /**
     * Receives increasedReward from videoEnded once a rewarded video has finished.
     */
    private OnCoinsUpdateListener onCoinsUpdateListener;

    private int rewardedCoins;
    /**
     * Amount DataManager derives from coins in onCreate; shown on both reward labels and, after a
     * video, in tv_coins.
     */
    private int increasedReward;

    /**
     * Only stores its arguments; no view is touched until onCreate.
     */
    public CampaignWinDialog(AndroidLauncher activity, Level level, int coins, int stars, BaseItem winItem, OnCoinsUpdateListener onCoinsUpdateListener) {
        super(activity);

        this.level = level;
        this.coins = coins;
        this.stars = stars;
        this.winItem = winItem;
        this.onCoinsUpdateListener = onCoinsUpdateListener;
    }

    @Override
    public MenuView getMenu() {
        return menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Background music is stopped before the win sound so the two do not overlap.
        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SoundUtils.SOUND.WIN_DIALOG);

        // The catapult hint hand appears only on level 1, and only while the show-hand preference
        // is set.
        if (level.getLevel() == 1 && PreferenceUtils.getInstance().getShowHand()) {
            handCatapult.setVisibility(View.VISIBLE);
            // Two 500 ms frames alternate, and setOneShot(false) loops them, so the hand taps once
            // per second until hidden.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.hand_clicked), 500);
            animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.hand_normal), 500);
            animationDrawable.setOneShot(false);
            handCatapult.setBackgroundDrawable(animationDrawable);
            PreferenceUtils.getInstance().setShowHand(true);
            animationDrawable.start();
        } else {
            handCatapult.setVisibility(View.GONE);
        }

        tv_coins.setText("+" + coins);
        // singleCoinsCount is the parent's label for the plain reward, so it shows the same base
        // amount as tv_coins.
        singleCoinsCount.setText("+" + coins);
        levelNumber.setText(activity.getString(R.string.level) + " " + level.getLevel());

        increasedReward = DataManager.getInstance().getRewardedCoins(coins);
        rewardAmount.setText(String.valueOf(increasedReward));
        doubleCoinsButton.setText(String.valueOf(increasedReward));

        text_watchVideo.setVisibility(View.GONE);

        // The base coins are credited here, before any video choice, and the stats bar is
        // refreshed to show them.
        DataManager.getInstance().addCoins(coins);
        menu.updateStats();

        if (winItem != null) {
            item.setVisibility(View.VISIBLE);
            Picasso.get().load(winItem.generateImageResId()).into(item);

            // With an item won, its hint hand is still shown only when HeroSkills asks for the
            // item hint.
            if (HeroSkills.getInstance().showItemHint()) {
                handInventory.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.hand_clicked), 500);
                animationDrawable.addFrame(activity.getResources().getDrawable(R.drawable.hand_normal), 500);
                animationDrawable.setOneShot(false);
                handInventory.setBackgroundDrawable(animationDrawable);
                animationDrawable.start();
            } else {
                handInventory.setVisibility(View.GONE);
            }
        } else {
            handInventory.setVisibility(View.GONE);
        }

        // A tab tap only shows an interstitial for the tab's ad type; navigation happens later in
        // openMenu, which maps that ad type back to a menu id.
        menu.setOnTabListener(new MenuView.OnTabListener() {
            @Override
            public void onTabSelected(int btn_type) {
                activity.showInterstitial(DataManager.getInstance().getAdTypeForMenuClick(btn_type));
            }

            @Override
            public void onBlockedClicked() {
                blinkButtons();
            }
        });

        // Logging is on only for this first check, so availability is logged once per dialog;
        // later re-checks from videoLoaded pass false.
        updateRewardedButton(true);
    }

    @Override
    protected void updateBlockedButtons() {
        if (menu.isBlocked()) {
            btnNextTint.setVisibility(View.VISIBLE);
            btnNextTint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    blinkButtons();
                }
            });

            btnNext.setEnabled(false);
        } else {
            btnNextTint.setVisibility(View.GONE);
            btnNextTint.setOnClickListener(null);

            btnNext.setEnabled(true);
        }
    }

    @Subscribe
    public void videoLoaded(RewardedVideoStatusChanged rewardedVideoStatusChanged) {
        updateRewardedButton(false);
    }

    /**
     * Example: with coins 0, or once disabledVideo is set, the offer is hidden, the "your reward"
     * text shows, and the layout is forced to normal with the menu unblocked. Otherwise the 2x
     * button shows and the layout is left as the parent set it.
     */
    private void updateRewardedButton(boolean logEnabled) {
        if (!isRewardedVideoAvailable() || coins <= 0) {
            rewardBtn.setVisibility(View.GONE);
            text_watchVideo.setVisibility(View.VISIBLE);
            text_watchVideo.setText(R.string.your_reward);

            if (logEnabled) {
                logNotAvailable();
            }

            typeNormal.setVisibility(View.VISIBLE);
            typeBlocked.setVisibility(View.GONE);
            parentLayout.setBackgroundResource(R.drawable.frame_bg);

            menu.setBlocked(false);
            updateBlockedButtons();
        } else {
            rewardBtn.setVisibility(View.VISIBLE);
            text_watchVideo.setVisibility(View.GONE);

            if (logEnabled) {
                logAvailable();
            }
        }
    }

    /**
     * Marks the app as no longer in game before leaving for the main screen.
     */
    private void menuTabSelected(int btn_type) {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(btn_type);
    }

    @OnClick(R.id.btn_2x_coins)
    void reward() {
        activity.showRewardedVideo(ADS_ID);
    }

    @Subscribe
    public void updateUi(UpdateDialogUiEvent event) {
        handCatapult.setVisibility(PreferenceUtils.getInstance().getShowHand() ? View.VISIBLE : View.GONE);
        menu.updateStats();
    }


    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        typeNormal.setVisibility(View.VISIBLE);
        typeBlocked.setVisibility(View.GONE);
        parentLayout.setBackgroundResource(R.drawable.frame_bg);

        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setVisibility(View.VISIBLE);
        text_watchVideo.setText(R.string.your_reward);

        tv_coins.setText("+" + increasedReward);

        menu.updateStats();
        menu.setBlocked(false);
        updateBlockedButtons();

        onCoinsUpdateListener.onCoinsUpdated(increasedReward);
    }

    /**
     * Leaves the game for MainActivity, passing the menu id as the "case" extra, then finishes the
     * launcher activity.
     */
    private void openShopActivity(int m) {
        Analytics.logEvent("Game", "Finished_new_map_and_shop level " + level.getLevel());

        final Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the activities above
        // it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("case", m);
        activity.startActivity(intent);

        SoundUtils.stopBackgroundSound();
        activity.finish();
    }

    @OnClick(R.id.btn_next)
    void nextLevel() {
        activity.showInterstitial(22);
    }

    /**
     * Example: after level 5, DataManager is asked whether level 6 exists; if it does, it is
     * started, otherwise menu tab 0 opens.
     */
    private void startNextLevel() {
        int nextLvl = level.getLevel() + 1;
        if (DataManager.getInstance().isNextLevelExist(nextLvl, activity)) {
            activity.startNextLevel(DataManager.getInstance().getNextLevel(nextLvl, activity));
        } else {
            menu.openTab(0);
        }

        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @Subscribe
    public void startLevel(StartNextLevelEvent event) {
        startNextLevel();
    }

    /**
     * Back opens menu tab 0, the same destination used when no next level exists.
     */
    @Override
    public void onBackPressed() {
        //prevent close dialog
        menu.openTab(0);
    }

    @Subscribe
    public void openMenu(MenuClickEvent event) {
        int menuId = DataManager.getInstance().getMenuIdFromAdType(event.getBtn_type());
        menuTabSelected(menuId);
    }

    @Override
    protected String getAdId() {
        return ADS_ID;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_campaign_win;
    }
}
