/*
 * Renders a six-slot in-app shop that switches between a coin catalog and a gem catalog, and hands
 * the chosen product key to the host's purchase flow. onAttach captures the host as a
 * ShopListener, onViewCreated fills the slots once, and the tab handlers flip isGemsShop and
 * re-run setCoins or setGems. Both fill routines run the same sequence: slot box backgrounds,
 * prices from PurchaseActivity.getPrice, amount labels, label backgrounds, then item images. Each
 * image step picks its resource from the ShopActivity arrays according to isGemsShop. A tap on a
 * slot maps the slot id plus the current mode to a product key passed to
 * ShopListener.launchPurchase.
 */
package com.jalsario.catapult.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.activity.PurchaseActivity;
import com.jalsario.catapult.activity.ShopActivity;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class CoinsShopFragment extends BaseFragment {

    /**
     * Host cast in onViewCreated. setGems and setCoins read prices through it, so they must not
     * run before it is set.
     */
    private PurchaseActivity activity;
    /**
     * Selects the catalog. Every loader reads it, so it must be assigned before setCoins or
     * setGems runs. It starts false, so the first render from onViewCreated shows coins.
     */
    private boolean isGemsShop;
    /**
     * Host callback captured in onAttach; buy passes product keys to it.
     */
    private ShopListener shopListener;

    /**
     * Each tab has an active and an inactive view. Only the inactive ones are clickable, and the
     * show methods swap which view of each pair is visible.
     */
    @BindView(R.id.tab_money_unactive) TextView tab_money_unactive;
    @BindView(R.id.tab_money_active) TextView tab_money_active;
    @BindView(R.id.tab_gems_unactive) TextView tab_gems_unactive;
    @BindView(R.id.tab_gems_active) TextView tab_gems_active;

    /**
     * Clickable slot containers routed to buy. loadBackground swaps their backgrounds per catalog.
     */
    @BindView(R.id.btn_1) ViewGroup btn1;
    @BindView(R.id.btn_2) ViewGroup btn2;
    @BindView(R.id.btn_3) ViewGroup btn3;
    @BindView(R.id.btn_4) ViewGroup btn4;
    @BindView(R.id.btn_5) ViewGroup btn5;
    @BindView(R.id.btn_6) ViewGroup btn6;

    /**
     * Amount and price labels per slot; slot n pairs amountN with priceN in every fill step.
     */
    @BindView(R.id.amount1) TextView amount1;
    @BindView(R.id.amount2) TextView amount2;
    @BindView(R.id.amount3) TextView amount3;
    @BindView(R.id.amount4) TextView amount4;
    @BindView(R.id.amount5) TextView amount5;
    @BindView(R.id.amount6) TextView amount6;

    @BindView(R.id.price1) TextView price1;
    @BindView(R.id.price2) TextView price2;
    @BindView(R.id.price3) TextView price3;
    @BindView(R.id.price4) TextView price4;
    @BindView(R.id.price5) TextView price5;
    @BindView(R.id.price6) TextView price6;

    /**
     * Item images in slot order; loadImages indexes the ShopActivity image arrays by position in
     * this list.
     */
    @BindViews({R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6}) List<ImageView> sets;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            shopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ShopListener");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a PurchaseActivity or the cast throws. When getContext returns null the
        // slots are left unfilled.
        activity = (PurchaseActivity) getContext();
        if (null != activity) {
            if (isGemsShop) {
                setGems();
            } else {
                setCoins();
            }
        }
    }

    /**
     * Fills all six slots for the gem catalog. The order of keys, string resources and views pairs
     * slot n with the n-th entry in each group.
     */
    private void setGems() {
        loadBackground(btn1);
        loadBackground(btn2);
        loadBackground(btn3);
        loadBackground(btn4);
        loadBackground(btn5);
        loadBackground(btn6);

        // These keys must match the ones buy sends, so the shown price belongs to the product that
        // is purchased.
        price1.setText(activity.getPrice("1dollar_gems"));
        price2.setText(activity.getPrice("3dollar_gems"));
        price3.setText(activity.getPrice("5dollar_gems"));
        price4.setText(activity.getPrice("10dollar_gems"));
        price5.setText(activity.getPrice("20dollar_gems"));
        price6.setText(activity.getPrice("50dollar_gems"));

        // Gem amounts come from fixed string resources, unlike coin amounts, which are computed
        // from DataManager.
        amount1.setText(R.string.gems_200);
        amount2.setText(R.string.gems700);
        amount3.setText(R.string.gems600);
        amount4.setText(R.string.gems3400);
        amount5.setText(R.string.gems8400);
        amount6.setText(R.string.gems30000);

        loadTextViewBackground(price1, amount1);
        loadTextViewBackground(price2, amount2);
        loadTextViewBackground(price3, amount3);
        loadTextViewBackground(price4, amount4);
        loadTextViewBackground(price5, amount5);
        loadTextViewBackground(price6, amount6);

        loadImages();
    }

    private void loadImages() {
        // The chosen array needs at least sets.size() entries, six here, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] images = isGemsShop ? ShopActivity.gemsSet : ShopActivity.coinsSet;
        for (int i = 0; i < sets.size(); i++) {
            // OFFLINE keeps Picasso from using the network for these local drawable ids.
            Picasso.get()
                    .load(images[i])
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(sets.get(i));
        }
    }

    /**
     * Loads the catalog's box resource through Picasso and applies it to the slot container only
     * on success. On failure the container keeps its existing background.
     */
    private void loadBackground(ViewGroup layout) {
        int resId;
        if (isGemsShop) {
            // Index 1 serves gems and index 0 serves coins; indexes 2 to 5 are used by
            // loadTextViewBackground.
            resId = ShopActivity.boxBackground[1];
        } else {
            resId = ShopActivity.boxBackground[0];
        }
        // resId is assigned in two branches, so it is not effectively final and cannot be captured
        // by the anonymous Target; this copy can.
        int resIdFinal = resId;
        Picasso.get()
                .load(resId)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The decoded bitmap is ignored and the resource id is applied directly,
                        // so the load acts only as a trigger.
                        layout.setBackgroundResource(resIdFinal);
                    }

                    // Failures and the placeholder phase are ignored, leaving the view unchanged.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    /**
     * Gives the price label and the amount label their catalog-specific box backgrounds through
     * two independent Picasso loads, which may complete in either order.
     */
    private void loadTextViewBackground(final TextView price, final TextView amount) {
        int ind1, ind2, titleBox, priceBox;
        // Gems use index 4 for the amount box and 5 for the price box; coins use 2 and 3. In coin
        // mode, for example, price gets boxBackground[3] and amount gets boxBackground[2].
        if (isGemsShop) {
            ind1 = 4;
            ind2 = 5;
        } else {
            ind1 = 2;
            ind2 = 3;
        }
        titleBox = ShopActivity.boxBackground[ind1];
        priceBox = ShopActivity.boxBackground[ind2];
        int priceBoxFinal = priceBox;
        Picasso.get()
                .load(priceBox)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // From API 16 the decoded bitmap is wrapped as a drawable for
                        // setBackground, which only exists from that level. Older devices get the
                        // resource id instead.
                        if (Build.VERSION.SDK_INT >= 16) {
                            price.setBackground(new BitmapDrawable(getResources(), bitmap));
                        } else {
                            price.setBackgroundResource(priceBoxFinal);
                        }
                    }

                    // Load failures leave the label's current background in place.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
        // Same pattern for the amount label, using the title box.
        int titleBoxFinal = titleBox;
        Picasso.get()
                .load(titleBox)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            amount.setBackground(new BitmapDrawable(getResources(), bitmap));
                        } else {
                            amount.setBackgroundResource(titleBoxFinal);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

    }

    /**
     * Coin counterpart of setGems, with the same step order. Amounts are built from DataManager
     * data by getFormattedPrice.
     */
    private void setCoins() {
        loadBackground(btn1);
        loadBackground(btn2);
        loadBackground(btn3);
        loadBackground(btn4);
        loadBackground(btn5);
        loadBackground(btn6);

        price1.setText(activity.getPrice("1dollar"));
        price2.setText(activity.getPrice("3dollar"));
        price3.setText(activity.getPrice("5dollar"));
        price4.setText(activity.getPrice("10dollar"));
        price5.setText(activity.getPrice("20dollar"));
        price6.setText(activity.getPrice("50dollar"));

        // getCoinsFromSku must return the count as the first element and a suffix as the second,
        // as getFormattedPrice reads them.
        amount1.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("1dollar")));
        amount2.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("3dollar")));
        amount3.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("5dollar")));
        amount4.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("10dollar")));
        amount5.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("20dollar")));
        amount6.setText(getFormattedPrice(DataManager.getInstance().getCoinsFromSku("50dollar")));

        loadTextViewBackground(price1, amount1);
        loadTextViewBackground(price2, amount2);
        loadTextViewBackground(price3, amount3);
        loadTextViewBackground(price4, amount4);
        loadTextViewBackground(price5, amount5);
        loadTextViewBackground(price6, amount6);

        loadImages();
    }

    /**
     * Turns a [count, suffix] pair into a label. The count is divided by 1000 for K, by 1000000
     * for M, and otherwise by 1. The suffix, a space and the coins string are then appended. For
     * example, ["5000", "K"] gives 5.0, then "5.0K " plus the coins string.
     */
    private String getFormattedPrice(List<String> values) {
        float d = 1;
        // Needs at least two elements or get(1) throws IndexOutOfBoundsException. A non-integer
        // count makes parseInt throw NumberFormatException.
        if (values.get(1).equals("K")) {
            d = 1000f;
        } else if (values.get(1).equals("M")) {
            d = 1000000f;
        }
        String amount = Integer.parseInt(values.get(0)) / d + values.get(1) + ' ' + getString(R.string.coins);
        // Strips ".0" so whole results read cleanly: "5.0K" becomes "5K", while 2500 with K stays
        // "2.5K".
        return amount.replace(".0", "");
    }

    /**
     * Only the inactive tab of each pair is clickable, so a tap always switches to the other
     * catalog.
     */
    @OnClick({R.id.tab_gems_unactive, R.id.tab_money_unactive})
    void tabClicks(View view) {
        switch (view.getId()) {
            case R.id.tab_gems_unactive:
                showGemsShop();
                break;
            case R.id.tab_money_unactive:
                showMoneyShop();
                break;
        }
        // The click sound plays after the switch for either tab.
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    /**
     * Maps slot and mode to a product key: slot n sells the n-th key, with a _gems suffix in gem
     * mode. For example, btn_4 in gem mode launches 10dollar_gems.
     */
    @OnClick({R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6})
    void buy(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                if (isGemsShop) {
                    shopListener.launchPurchase("1dollar_gems");
                } else {
                    shopListener.launchPurchase("1dollar");
                }
                break;
            case R.id.btn_2:
                if (isGemsShop) {
                    shopListener.launchPurchase("3dollar_gems");
                } else {
                    shopListener.launchPurchase("3dollar");
                }
                break;
            case R.id.btn_3:
                if (isGemsShop) {
                    shopListener.launchPurchase("5dollar_gems");
                } else {
                    shopListener.launchPurchase("5dollar");
                }
                break;
            case R.id.btn_4:
                if (isGemsShop) {
                    shopListener.launchPurchase("10dollar_gems");
                } else {
                    shopListener.launchPurchase("10dollar");
                }
                break;
            case R.id.btn_5:
                if (isGemsShop) {
                    shopListener.launchPurchase("20dollar_gems");
                } else {
                    shopListener.launchPurchase("20dollar");
                }
                break;
            case R.id.btn_6:
                if (isGemsShop) {
                    shopListener.launchPurchase("50dollar_gems");
                } else {
                    shopListener.launchPurchase("50dollar");
                }
                break;
        }
        // Played after the purchase launch for every slot.
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    /**
     * Marks the coin tab active; bringToFront raises it above its overlapping siblings.
     */
    private void showMoneyShop() {
        tab_money_active.setVisibility(View.VISIBLE);
        tab_money_active.bringToFront();
        tab_money_unactive.setVisibility(View.GONE);
        tab_gems_active.setVisibility(View.GONE);
        tab_gems_unactive.setVisibility(View.VISIBLE);
        // The flag must change before setCoins, because the background and image loaders read it
        // to choose resources.
        isGemsShop = false;
        setCoins();
    }

    private void showGemsShop() {
        tab_money_active.setVisibility(View.GONE);
        tab_money_unactive.setVisibility(View.VISIBLE);
        tab_gems_active.setVisibility(View.VISIBLE);
        tab_gems_active.bringToFront();
        tab_gems_unactive.setVisibility(View.GONE);
        // Set before setGems for the same reason: the loaders pick gem resources from this flag.
        isGemsShop = true;
        setGems();
    }

    /**
     * Returns the shop layout. It must contain every id the binding class looks up, or binding
     * throws.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coins_shop;
    }
}
