/*
 * Shows a shop catapult's price, picture and stats, and turns it into an owned, equipped catapult
 * when the buy button is pressed. The constructor fills the bound views once from the given
 * ShopCatapult. onBuyButtonClick reads the user's balance through DataManager, saves the new
 * catapult and the previously equipped one, and takes the price off. It then refreshes
 * MainActivity and posts a MoneyChangedEvent. The dialog closes after every buy attempt, whether
 * it succeeded or not, and a click on the outside layout also closes it.
 */
package com.jalsario.catapult.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.events.MoneyChangedEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.SoundUtils;

public class BuyCatapultDialog extends BaseDialog {

    @BindView(R.id.dialog_buy_catapult_top_panel_right_value)
    TextView mTopPanelRightValue;
    @BindView(R.id.dialog_buy_catapult_title)
    AppCompatTextView mTitle;
    @BindView(R.id.dialog_buy_catapult_item_image)
    ImageView mItemImage;
    @BindView(R.id.dialog_buy_catapult_dmg)
    TextView mDmg;
    @BindView(R.id.dialog_buy_catapult_reload)
    TextView mReload;
    @BindView(R.id.dialog_buy_catapult_hp)
    TextView mHp;
    @BindView(R.id.dialog_buy_catapult_button)
    Button mBuyButton;
    @BindView(R.id.price_image)
    ImageView price_image;

    /**
     * onBuyButtonClick casts this to MainActivity, so the dialog must be opened from that
     * activity.
     */
    private Activity activity;
    private ShopCatapult selectedCatapult;

    public BuyCatapultDialog(Activity context, ShopCatapult catapult) {
        super(context);

        this.activity = context;

        selectedCatapult = catapult;
        String priceText;
        boolean isCoins = false;
        // A zero gem price marks a coin-priced catapult, so the label shows the coin price with
        // the coin icon; otherwise it shows the gem price with the gem icon.
        if (selectedCatapult.getPricegems() == 0) {
            priceText = String.valueOf(catapult.getPrice());
            isCoins = true;
        } else {
            priceText = String.valueOf(catapult.getPricegems());
        }

        // Looks up the drawable by the image name stored on the catapult; an unknown name gives 0
        // from getIdentifier.
        int res = getResourceId(selectedCatapult.getImage(), "drawable", context.getPackageName());

        // The damage list must hold at least two entries, min then max. The shown value is their
        // integer mean: 10 and 15 give 25 / 2 = 12.
        int minDamage = catapult.getDamage().get(0);
        int maxDamage = catapult.getDamage().get(1);
        int averageDamage = (minDamage + maxDamage) / 2;
        String dmgText = String.valueOf(averageDamage);

        String reloadText = String.valueOf(catapult.getCapacity());
        String hpText = String.valueOf(catapult.getHp());

        // The views are used here in the constructor, so they must already be bound when
        // super(context) returns.
        mTopPanelRightValue.setText(priceText);
        mTitle.setText(DataManager.getInstance().getCatapultName(catapult));

        mItemImage.setImageResource(res);
        mDmg.setText(dmgText);
        mReload.setText(reloadText);
        mHp.setText(hpText);

        if (isCoins) {
            price_image.setImageResource(R.drawable.coin_small);
        } else {
            price_image.setImageResource(R.drawable.gem_small);
        }
    }

    @OnClick(R.id.layout)
    void layoutClick() {

    }

    @OnClick(R.id.layout_outside)
    void outsideClick() {
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_buy_catapult;
    }

    @OnClick(R.id.dialog_buy_catapult_button)
    void onBuyButtonClick() {
        User user = DataManager.getInstance().getUser();

        int coinsPrice = selectedCatapult.getPrice();
        int gemsPrice = selectedCatapult.getPricegems();

        // Passes when either price is set and the matching balance covers it. Both prices are then
        // subtracted: a 500-coin, 0-gem catapult with 600 coins passes, then addCoins(-500)
        // applies and addGems(0) leaves gems unchanged.
        if ((coinsPrice != 0 && user.getCoins() >= coinsPrice) || (gemsPrice != 0 && user.getGems() >= gemsPrice)) {
            // The old equipped catapult is unflagged so that the new one, saved with equipped
            // true, is the only one marked.
            UserCatapult equipped = DataManager.getInstance().getEquippedCatapult();
            if (equipped != null) {
                equipped.setEquipped(false);
            }
            UserCatapult userCatapult = new UserCatapult();
            userCatapult.setId(selectedCatapult.getId());
            userCatapult.setName(selectedCatapult.getName());
            userCatapult.setImage(selectedCatapult.getImage());
            userCatapult.setLevel(selectedCatapult.getLevel());
            userCatapult.setHp(selectedCatapult.getHp());
            userCatapult.setHpIncrease(selectedCatapult.getHpIncrease());
            // A bought catapult starts at level 1 for hp, damage and capacity upgrades; every
            // other value is copied from the shop entry.
            userCatapult.setHpLevel(1);
            userCatapult.setDamage(selectedCatapult.getDamage());
            userCatapult.setDamageIncrease(selectedCatapult.getDamageIncrease());
            userCatapult.setDamageLevel(1);
            userCatapult.setCapacity(selectedCatapult.getCapacity());
            userCatapult.setCapacityLevel(1);
            userCatapult.setTimereloadDecrease(selectedCatapult.getTimereloadDecrease());
            userCatapult.setUpdateprice(selectedCatapult.getUpdateprice());
            userCatapult.setPricegems(selectedCatapult.getPricegems());
            userCatapult.setPrice(selectedCatapult.getPrice());
            userCatapult.setEquipped(true);
            userCatapult.setCapacityupdateprice(selectedCatapult.getCapacityUpgradePrice());

            // The new catapult is saved first, and the old one is then re-saved with its equipped
            // flag cleared.
            DataManager.getInstance().saveCatapult(userCatapult);

            if (equipped != null) {
                DataManager.getInstance().saveCatapult(equipped);
            }

            DataManager.getInstance().addCoins(-coinsPrice);
            DataManager.getInstance().addGems(-gemsPrice);
            ((MainActivity) activity).updateStats();
            logBuyingCatapult(userCatapult);
            FacebookAnalyticsLogger.getInstance().logBuyCatapultEvent(userCatapult.getName());
            MainThreadBus.getInstance().post(new MoneyChangedEvent());
            // The purchase sound is posted 200 ms later on the button and plays through the
            // application context rather than through this dialog, which dismiss() closes right
            // after.
            mBuyButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_CATAPULT);
                }
            }, 200);
        } else {
            // Picks the toast from the gem price: zero means coin-priced, giving the
            // not-enough-money message; otherwise the not-enough-gems one is shown.
            if (gemsPrice == 0) {
                showNotEnoughMoney(0);
            } else {
                showNotEnoughMoney(1);
            }
        }

        // Runs in both branches, so a failed purchase also closes the dialog after its toast.
        dismiss();
    }

    /**
     * Returns the id from Resources.getIdentifier, which is 0 when no resource matches, or -1 if
     * the lookup throws.
     */
    private int getResourceId(String drawableName, String resourceIdName, String packageName) {
        int resId;
        try {
            Context context = getContext();
            resId = context.getResources().getIdentifier(drawableName, resourceIdName, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            resId = -1;
        }
        return resId;
    }


    /**
     * Logs an analytics event under "ShopNew" with the action "Catapult - " plus the catapult
     * name.
     */
    private void logBuyingCatapult(final UserCatapult userCatapult) {
        String action = "Catapult - " + userCatapult.getName();
        Analytics.logEvent("ShopNew", action);
    }

    /**
     * A kind of 0 shows the coins message; any other value shows the gems message.
     */
    private void showNotEnoughMoney(int kind) {
        if (kind == 0) {
            Toast.makeText(getContext(), R.string.not_enough_money, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
        }
    }
}
