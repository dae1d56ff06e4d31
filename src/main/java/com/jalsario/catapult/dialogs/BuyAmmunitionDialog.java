/*
 * Offers one ShopBullet pack for gems. The constructor fills the panel with the pack's amount,
 * price, name, image and description. The buy button checks the user's gem balance, credits the
 * matching ammunition type, logs the purchase, announces the balance change on the main-thread bus
 * and closes. Taps outside the content panel dismiss the dialog, while taps on the panel itself
 * are swallowed.
 */
package com.jalsario.catapult.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.events.MoneyChangedEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.SoundUtils;

public class BuyAmmunitionDialog extends BaseDialog {

    @BindView(R.id.dialog_buy_ammunition_top_panel_left_value)
    TextView mTopPanelLeftValue;
    @BindView(R.id.dialog_buy_ammunition_top_panel_right_value)
    TextView mTopPanelRightValue;
    @BindView(R.id.dialog_buy_ammunition_title)
    TextView mTitle;
    @BindView(R.id.dialog_buy_ammunition_item_image)
    ImageView mItemImage;
    @BindView(R.id.dialog_buy_ammunition_description)
    TextView mDescription;
    @BindView(R.id.dialog_buy_ammunition_button)
    FrameLayout mBuyButton;

    /**
     * Pack being offered; its id selects the ammunition type and its price is compared with the
     * gem balance.
     */
    private ShopBullet bullet;

    public BuyAmmunitionDialog(@NonNull Context context, ShopBullet bullet) {
        super(context);
        this.bullet = bullet;
        // These view fields are written in the constructor, so they must already be bound when
        // super(context) returns.
        mTopPanelLeftValue.setText(bullet.getAmount() + "x");
        mTopPanelRightValue.setText(String.valueOf(bullet.getPrice()));
        mTitle.setText(DataManager.getInstance().getBulletName(bullet));
        mItemImage.setImageResource(DataManager.getInstance().getBulletImage(bullet));
        mDescription.setText(DataManager.getInstance().getBulletDescription(bullet));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_buy_ammunition;
    }

    @OnClick(R.id.outside_layout)
    void outsideClick() {
        dismiss();
    }

    /**
     * Empty handler that consumes taps on the content panel, so they do not fall through to
     * outside_layout and dismiss the dialog.
     */
    @OnClick(R.id.layout)
    void layoutClick() {
    }

    @OnClick(R.id.dialog_buy_ammunition_button)
    void onBuyButtonClick() {
        User user = DataManager.getInstance().getUser();
        // A price equal to the balance is allowed, e.g. 50 gems buys a 50-gem pack.
        if (bullet.getPrice() <= user.getGems()) {
            // Ids other than 1, 2 and 3 match no case, so nothing is credited or logged, yet the
            // event is still posted and the dialog still closes.
            switch (bullet.getId()) {
                case 1:
                    // This method never deducts gems itself; the price is handed to the
                    // DataManager call along with the amount.
                    DataManager.getInstance().addCannonballs(bullet.getAmount(), bullet.getPrice());
                    logBuyingBullets("cannonballs");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("cannonballs");
                    break;
                case 2:
                    DataManager.getInstance().addBombs(bullet.getAmount(), bullet.getPrice());
                    logBuyingBullets("bombs");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("bombs");
                    break;
                case 3:
                    DataManager.getInstance().addStones(bullet.getAmount(), bullet.getPrice());
                    logBuyingBullets("3stones");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("3stones");
                    break;
            }
            // Lets listeners on the bus know the balance changed so they can refresh what they
            // show.
            MainThreadBus.getInstance().post(new MoneyChangedEvent());
            // The purchase sound is delayed 200 ms and uses the application instance as context
            // rather than the dialog's, so it does not depend on the dialog that dismiss below
            // closes.
            mBuyButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_ITEM);
                }
            }, 200);
        } else {
            Toast.makeText(getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, so a purchase refused for lack of gems also closes the dialog
        // after the toast.
        dismiss();
    }

    /**
     * Sends the category ShopNew with an action built from the ammunition label, e.g. "Ammunition
     * - bombs".
     */
    private void logBuyingBullets(String bullet) {
        Analytics.logEvent("ShopNew", "Ammunition - " + bullet);
    }
}
