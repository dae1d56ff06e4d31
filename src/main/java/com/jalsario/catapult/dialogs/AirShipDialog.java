/*
 * Shows a random airship reward offer and reports its outcome through OnGetListener. The
 * constructor randomly picks a free offer (get button) or a rewarded-video offer (watch button),
 * falling back to free when no video is available. It then picks the reward and its amount from
 * the level's boss values and fills the views that BaseDialog has already bound. A free reward is
 * delivered from onGetClick. A video reward waits for a RewardVideoEndedEvent on the bus, while a
 * status change, back press or outside tap calls onCancel. Each of these outcomes ends with
 * dismiss, which unregisters the dialog from the bus.
 */
package com.jalsario.catapult.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.events.RewardVideoEndedEvent;
import com.jalsario.catapult.events.RewardedVideoStatusChanged;
import com.jalsario.catapult.utils.Analytics;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class AirShipDialog extends BaseDialog {

    /**
     * Placement id passed to showRewardedVideo.
     */
    public static final String ADS_ID = "AirShip";

    private Random random = new Random();

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.getButton)
    TextView getButton;

    @BindView(R.id.watchButton)
    TextView watchButton;

    @BindView(R.id.amount)
    TextView amountTextView;

    @BindView(R.id.image)
    ImageView image;

    private AndroidLauncher activity;
    private OnGetListener onGetListener;
    private BaseItem baseItem;
    /**
     * Reward code handed to onGet(int, int): 8, 2, 4, 3 or 5 as set in the constructor, and 0 when
     * a video offer draws an item.
     */
    private int type;
    /**
     * Reward quantity; it stays 0 for item rewards, which go through onGet(BaseItem) instead.
     */
    private int amount;
    /**
     * True only when the watch button is shown; videoLoaded checks it to decide whether losing the
     * video should cancel the offer.
     */
    private boolean isVideo;
    private String logAirShipType;

    public AirShipDialog(AndroidLauncher activity, Level level, OnGetListener onGetListener) {
        super(activity);
        this.activity = activity;
        // Coin flip: half of the offers try to be video offers.
        isVideo = random.nextBoolean();
        if (isVideo) {
            if (activity.isRewardedVideoAvailable()) {
                Analytics.logEvent("AdsNew", "Rewarded Available", new Analytics.Params("place", "AirShip"));
                Analytics.logEvent("AdsDialogs", "Rewarded Available AirShip", new Analytics.Params("place", "AirShip"));
            } else {
                Analytics.logEvent("AdsNew", "Rewarded Not Available", new Analytics.Params("place", "AirShip"));
                Analytics.logEvent("AdsDialogs", "Rewarded Not Available AirShip", new Analytics.Params("place", "AirShip"));
                // With no video ready the offer falls back to the free branch below.
                isVideo = false;
            }
        }

        if (isVideo) {
            // The views are already bound here because BaseDialog's constructor calls
            // ButterKnife.bind before this body runs. An initializer on a @BindView field would
            // run after that and overwrite the bound view.
            getButton.setVisibility(View.GONE);
            watchButton.setVisibility(View.VISIBLE);
            // 15% of video offers give an item at the level's boss item level; the rest give
            // coins, type 8.
            boolean isItem = random.nextDouble() < 0.15;
            if (isItem) {
                baseItem = ItemGenerator.getRandomItem(level.getBossItemLevel());
            } else {
                type = 8;
            }
        } else {
            getButton.setVisibility(View.VISIBLE);
            watchButton.setVisibility(View.GONE);
            // reward types: 8 coins, 2 gems, 4 stones, 3 bombs, 5 cannonballs
            int[] array = {8, 8, 8, 8, 8, 2, 2, 4, 3, 5};
            // Weighted pick over 10 slots: coins 5 of 10 (50%), gems 2 of 10 (20%), and stones,
            // bombs and cannonballs 1 of 10 (10%) each.
            this.type = array[random.nextInt(array.length)];
        }

        this.onGetListener = onGetListener;

        if (baseItem != null) {
            logAirShipType = "rewarded_item";
            amountTextView.setVisibility(View.GONE);

            Picasso.get().load(baseItem.generateImageResId()).into(image);
        } else {
            int iconResId = 0;
            switch (type) {
                case 8: {
                    iconResId = R.drawable.set2;
                    if (isVideo) {
                        logAirShipType = "rewarded_coins";
                        // Video coins pay 1.3 to 2.3 times the boss coins, against 0.4 to 0.6 for
                        // the free offer; with 100 boss coins that is 130 to 230 versus 40 to 60.
                        amount = getRandomValue(level.getBossCoins(), 1.3f, 2.3f);
                    } else {
                        logAirShipType = "coins";
                        amount = getRandomValue(level.getBossCoins(), 0.4f, 0.6f);
                    }
                    break;
                }
                case 2: {
                    logAirShipType = "gems";
                    iconResId = R.drawable.gems_set_2;
                    amount = getRandomValue(level.getBossGems(), 0.4f, 0.6f);
                    break;
                }
                case 3: {
                    logAirShipType = "bomb";
                    iconResId = R.drawable.bomb;
                    amount = getRandomValue(8, 15);
                    break;
                }
                case 4: {
                    logAirShipType = "3stones";
                    iconResId = R.drawable.stones;
                    amount = getRandomValue(8, 15);
                    break;
                }
                case 5: {
                    logAirShipType = "cannon";
                    iconResId = R.drawable.cannonball;
                    amount = getRandomValue(8, 15);
                    break;
                }
            }

            // iconResId stays 0 only when type matched no case, and then the image is left
            // unchanged.
            if (iconResId != 0) {
                Picasso.get().load(iconResId).into(image);
            }
            amountTextView.setVisibility(View.VISIBLE);
            amountTextView.setText(String.valueOf(amount));
        }

        if (logAirShipType != null) {
            Analytics.logEvent("AirShip", "Show " + logAirShipType);
        }
    }

    private int getRandomValue(int value, float min, float max) {
        // Scales value by a random factor between min and max. nextFloat lies in [0, 1), so for
        // value 100, min 0.4 and max 0.6 the result is round(f * 20 + 40), which gives 40 to 60.
        return Math.round(random.nextFloat() * (value * (max - min)) + value * min);
    }

    private int getRandomValue(int min, int max) {
        // Uniform integer from min to max inclusive: for 8 and 15, nextInt(8) gives 0 to 7, so the
        // result is 8 to 15.
        return min + random.nextInt(max - min + 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_airship;
    }

    @OnClick(R.id.getButton)
    void onGetClick() {
        if (logAirShipType != null) {
            Analytics.logEvent("AirShip", "Get " + logAirShipType);
        }

        // Only free offers show this button, so type and amount here come from the weighted pick.
        onGetListener.onGet(type, amount);
        dismiss();
    }

    @OnClick(R.id.watchButton)
    void onWatchClick() {
        if (logAirShipType != null) {
            Analytics.logEvent("AirShip", "Get " + logAirShipType);
        }

        // Availability is checked again at click time; if the video is gone, the offer is
        // cancelled rather than left waiting.
        if (activity.isRewardedVideoAvailable()) {
            activity.showRewardedVideo(AirShipDialog.ADS_ID);
        } else {
            onGetListener.onCancel();
            dismiss();
        }
    }

    private void logBuyingBullets(String bulletsType) {
        Analytics.logEvent("ShopNew",
                "Ammunition - " + bulletsType);
    }

    @Override
    public void onBackPressed() {
        // BaseDialog makes the dialog non-cancelable, so back presses are handled here and
        // reported as a cancel.
        onGetListener.onCancel();
        dismiss();
    }

    @OnClick(R.id.outside_layout)
    void outsideClick() {
        onGetListener.onCancel();
        dismiss();
    }

    /**
     * Does nothing, but the binding still gives this view a click listener, so taps on it run this
     * method.
     */
    @OnClick(R.id.layout)
    void layoutClick() {

    }

    @Subscribe
    public void videoLoaded(RewardedVideoStatusChanged event) {
        // Cancels a video offer when a status change leaves no video available.
        if (isVideo && !activity.isRewardedVideoAvailable()) {
            onGetListener.onCancel();
            dismiss();
        }
    }

    /**
     * Delivers the reward for any RewardVideoEndedEvent received while the dialog is registered:
     * the item if one was drawn, otherwise type and amount. It then asks the activity to load the
     * next video.
     */
    @Subscribe
    public void videoEnded(RewardVideoEndedEvent event) {
        if (baseItem == null) {
            onGetListener.onGet(type, amount);
        } else {
            onGetListener.onGet(baseItem);
        }
        activity.requestNewVideoAds();
        dismiss();
    }

    /**
     * Callbacks for an offer's outcome: a typed amount, a drawn item, or a cancel.
     */
    public interface OnGetListener {
        void onGet(int type, int amount);

        void onGet(BaseItem baseItem);

        void onCancel();
    }
}
