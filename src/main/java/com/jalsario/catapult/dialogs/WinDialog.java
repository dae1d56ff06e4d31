/*
 * Presents the result of a finished campaign level: coins earned, the level number, a one-to-three
 * star image and, when an item was won, its image. onCreate credits the coins and offers the
 * doubling video unless the stored record for that level says it was already watched. It may also
 * animate a tapping hand on level 1 or over the won item. Otto events turn the video button green,
 * refresh the hand and dots, or show doubled coins and notify OnCoinsUpdateListener. Buttons
 * advance to the next level when one exists or open ShopActivity on a tab, finishing the host
 * activity each time.
 */
package com.jalsario.catapult.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import com.jalsario.catapult.activity.ShopActivity;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.ShowRewardVideoEvent;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.events.VideoLoadedEvent;
import com.jalsario.catapult.fragment.CatapultShopFragment;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class WinDialog extends BaseDialog {

    @BindView(R.id.coins)
    TextView tv_coins;
    @BindView(R.id.stars)
    ImageView iv_stars;
    @BindView(R.id.level)
    AppCompatTextView levelNumber;
    @BindView(R.id.btn_2x_coins)
    ViewGroup rewardBtn;
    @BindView(R.id.hand)
    ImageView hand;
    @BindView(R.id.dotIndicator)
    View dotIndicator;
    @BindView(R.id.item)
    ImageView item;
    @BindView(R.id.dotAchievementIndicator)
    View dotAchievementIndicator;
    @BindView(R.id.dotSkillIndicator)
    View dotSkillIndicator;
    @BindView(R.id.hand_item)
    ImageView handItem;
    @BindView(R.id.text_watch_video)
    AppCompatTextView text_watchVideo;
    private Activity activity;
    /**
     * videoEnded calls this without a null check, so the constructor must be given one.
     */
    private OnCoinsUpdateListener onCoinsUpdateListener;
    /**
     * Finished level; its number drives the label, the level-1 hand, the stored UserLevel lookup
     * and nextLevel.
     */
    private Level level;
    private int coins;
    /**
     * Star count; only 1 to 3 pick an image.
     */
    private int stars;
    /**
     * Item won on this level, or null when none.
     */
    private BaseItem winItem;
    private boolean isVideoLoaded;

    public WinDialog(Activity context, Level level,
                     int coins, int stars, BaseItem winItem, boolean isVideoLoaded, OnCoinsUpdateListener onCoinsUpdateListener) {
        super(context);
        activity = context;
        this.level = level;
        this.coins = coins;
        this.stars = stars;
        this.winItem = winItem;
        this.isVideoLoaded = isVideoLoaded;
        this.onCoinsUpdateListener = onCoinsUpdateListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SoundUtils.stopBackgroundSound();
        SoundUtils.playSound(activity, SoundUtils.SOUND.WIN_DIALOG);

        // Hand hint only on level 1 and only while the show-hand preference is set.
        if (level.getLevel() == 1 && PreferenceUtils.getInstance().getShowHand()) {
            hand.setVisibility(View.VISIBLE);
            // Two frames of 500 ms each, looping, so the hand completes one press-and-release
            // cycle per second until hidden.
            AnimationDrawable frameAnimation = new AnimationDrawable();
            Drawable d1 = activity.getResources().getDrawable(R.drawable.hand_clicked);
            frameAnimation.addFrame(d1, 500);
            Drawable d2 = activity.getResources().getDrawable(R.drawable.hand_normal);
            frameAnimation.addFrame(d2, 500);
            frameAnimation.setOneShot(false);
            hand.setBackgroundDrawable(frameAnimation);
            PreferenceUtils.getInstance().setShowHand(true);
            frameAnimation.start();
        } else {
            hand.setVisibility(View.GONE);
        }

        tv_coins.setText("+" + coins);
        levelNumber.setText(activity.getString(R.string.level) + " " + level.getLevel());
        // Any other value, 0 included, loads no image and leaves the layout's default in iv_stars.
        switch (stars) {
            case 1:
                Picasso.get().load(R.drawable.gold_stars_1).into(iv_stars);
                break;
            case 2:
                Picasso.get().load(R.drawable.gold_stars_2).into(iv_stars);
                break;
            case 3:
                Picasso.get().load(R.drawable.gold_stars_3).into(iv_stars);
                break;
        }

        // Looked up by level number; its stored video flag decides the offer below.
        UserLevel levelById = DataManager.getInstance()
                                         .getLevelById(level.getLevel());
        rewardBtn.setBackgroundResource(isVideoLoaded ? R.drawable.green_button_2x : R.drawable.price_button_grey);
        // A level whose video was already watched hides the button and labels the coins
        // your_reward; otherwise the label offers double_coins.
        rewardBtn.setVisibility(levelById.isVideoWatched() ? View.GONE : View.VISIBLE);
        text_watchVideo.setText(levelById.isVideoWatched() ? R.string.your_reward : R.string.double_coins);
        // Credits the base coins now; the doubling is only shown in videoEnded and signalled to
        // the listener.
        DataManager.getInstance().addCoins(coins);
        PreferenceUtils.getInstance().setCoins(coins);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);

        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);

        // Item image and hint hand appear only with a won item; HeroSkills decides whether the
        // hint hand is shown.
        if (winItem != null) {
            item.setVisibility(View.VISIBLE);
            Picasso.get().load(winItem.generateImageResId()).into(item);
            if (HeroSkills.getInstance().showItemHint()) {
                handItem.setVisibility(View.VISIBLE);
                AnimationDrawable frameAnimation = new AnimationDrawable();
                Drawable d1 = activity.getResources().getDrawable(R.drawable.hand_clicked);
                frameAnimation.addFrame(d1, 500);
                Drawable d2 = activity.getResources().getDrawable(R.drawable.hand_normal);
                frameAnimation.addFrame(d2, 500);
                frameAnimation.setOneShot(false);
                handItem.setBackgroundDrawable(frameAnimation);
                frameAnimation.start();
            } else {
                handItem.setVisibility(View.GONE);
            }
        } else {
            // No item: only the hint hand is hidden; the item view keeps its layout visibility.
            handItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_victory;
    }

    /**
     * Posts ShowRewardVideoEvent whatever the button colour; the grey state does not block the
     * tap.
     */
    @OnClick(R.id.btn_2x_coins)
    void reward() {
        Analytics.logEvent("Ads", "Watched video in campaign");
        MainThreadBus.getInstance().post(new ShowRewardVideoEvent());
    }

    /**
     * A video became ready after the dialog opened; only the colour changes and isVideoLoaded
     * keeps its old value.
     */
    @Subscribe
    public void videoLoaded(VideoLoadedEvent videoLoadedEvent) {
        rewardBtn.setBackgroundResource(R.drawable.green_button_2x);
    }

    /**
     * Unlike onCreate, the hand here follows the preference alone, with no level-1 check.
     */
    @Subscribe
    public void updateUi(UpdateDialogUiEvent updateDialogUiEvent){
        hand.setVisibility(PreferenceUtils.getInstance().getShowHand() ? View.VISIBLE : View.GONE);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
        dotAchievementIndicator.setVisibility(PlayServicesProvider.getInstance().isRewardAvailable() ? View.VISIBLE : View.GONE);
        dotSkillIndicator.setVisibility(LevelHelper.getInstance().getSkillPoints() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows twice the credited coins, e.g. 20 becomes "+40", hides the button and tells the
     * listener; only the shop dot is refreshed.
     */
    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        rewardBtn.setVisibility(View.GONE);
        text_watchVideo.setText(R.string.doubled_reward);
        int doubleCoins = 2 * coins;
        tv_coins.setText("+" + doubleCoins);
        dotIndicator.setVisibility(CatapultShopFragment.canUpgrade(getContext()) ? View.VISIBLE : View.GONE);
        onCoinsUpdateListener.onCoinsUpdated();
    }

    @OnClick(R.id.btn_map)
    void mapClick() {
        Analytics.logEvent("Game", "Finished_skills_items level " + level.getLevel());
        SoundUtils.playSound(activity, SoundUtils.SOUND.BUTTON_CLICK);
        AppBackgroundHelper.getInstance().setGame(false);
        SoundUtils.stopBackgroundSound();
        openShopActivity(1);
    }

    @OnClick(R.id.btn_catapult)
    void catapultClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(2);

    }

    @OnClick(R.id.btn_hero)
    void heroClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(3);
    }

    @OnClick(R.id.btn_store)
    void storeClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(0);
    }

    @OnClick(R.id.btn_achievements)
    void achievementsClick() {
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(5);
    }

    /**
     * Logs the level as finished, opens ShopActivity with tabNumber in the "case" extra, stops
     * background sound and finishes the host activity.
     */
    private void openShopActivity(int tabNumber) {
        Analytics.logEvent("Game", "Finished_skills_items level " + level.getLevel());
        Intent intent = new Intent(activity, ShopActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing ShopActivity forward with this intent
        // rather than starting another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("case", tabNumber);
        activity.startActivity(intent);
        SoundUtils.stopBackgroundSound();
        activity.finish();
    }

    /**
     * From level 4 it tries level 5: if DataManager reports that level exists, the game restarts
     * on it; otherwise the player goes to shop tab 1.
     */
    @OnClick(R.id.btn_next)
    void nextLevel() {
        int nextLevel = level.getLevel() + 1;
        if (DataManager.getInstance()
                .isNextLevelExist(nextLevel, activity)) {
            activity.startActivity(AndroidLauncher.newIntent(activity, DataManager.getInstance()
                    .getNextLevel(nextLevel, activity)));
            activity.finish();
        } else {
            openShopActivity(1);
        }
        // Application context for the sound, since the host activity may already be finishing.
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @OnClick(R.id.btn_back)
    void back() {
        Analytics.logEvent("Game", "Finished_skills_items level " + level.getLevel());
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }

    /**
     * Base back handling runs first (it cancels the dialog when cancelable), then the shop tab 1
     * route.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent("Game", "Finished_skills_items level " + level.getLevel());
        super.onBackPressed();
        AppBackgroundHelper.getInstance().setGame(false);
        openShopActivity(1);
    }


    /**
     * Callback run by videoEnded after the reward video; the dialog does not credit the extra
     * coins itself.
     */
    public interface OnCoinsUpdateListener {
        void onCoinsUpdated();
    }
}
