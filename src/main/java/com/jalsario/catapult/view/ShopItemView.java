/*
 * A shop grid cell inflates a fixed layout, binds its children through ButterKnife, and fills them
 * from a ShopItem. bind() picks a layout: bundle ("set") items go through addSetUi. Other items
 * show either an in-game price with a coin or gem icon, or a store amount and money price when
 * isCoins is set. Items without an image are gift cells, and their look depends on DataManager's
 * present timer. On click, the view is tagged with the most specific object available before the
 * item's listener runs, while a ready gift first plays an animation and particle burst. ShopItem
 * holds the data, and each constructor prefills the fields for one kind of entry.
 */
package com.jalsario.catapult.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.plattysoft.leonids.ParticleSystem;
import com.squareup.picasso.Picasso;

public class ShopItemView extends FrameLayout {
    @BindView(R.id.layout)
    ViewGroup layout;

    @BindView(R.id.background)
    ImageView background;

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.count)
    TextView count;

    @BindView(R.id.price)
    AppCompatTextView price;

    @BindView(R.id.name)
    AppCompatTextView name;

    @BindView(R.id.price_image)
    ImageView price_image;

    /**
     * Gift picture, shown only for gift cells while a present is available.
     */
    @BindView(R.id.big_image)
    ImageView big_image;

    /**
     * Outlined gift quantity, shown over big_image.
     */
    @BindView(R.id.gift_amount)
    OutlinedTextView gift_amount;

    @BindView(R.id.time_left)
    AppCompatTextView timeLeft;

    @BindView(R.id.price_set)
    AppCompatTextView price_set;

    /**
     * The left coin area is used by non-catapult sets and the right one by catapult sets; addSetUi
     * shows exactly one of them.
     */
    @BindView(R.id.coins_amount_for_set_1)
    AppCompatTextView coinsAmountForSet_left;

    @BindView(R.id.layout_coins_1)
    ViewGroup left_layout_for_coins;

    @BindView(R.id.coins_amount_for_set_2)
    AppCompatTextView coinsAmountForSet_right;

    @BindView(R.id.layout_coins_2)
    ViewGroup right_layout_for_coins;

    @BindView(R.id.image_set)
    ImageView image_set;

    public ShopItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public ShopItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflating with this as the root attaches the layout's children here, which must happen
        // before ButterKnife looks them up.
        inflate(getContext(), R.layout.view_shop_item, this);
        ButterKnife.bind(this);
    }

    public void bind(final ShopItem shopItem) {

        // The countdown starts hidden; only the gift branches of bind and of the click animation
        // show it.
        timeLeft.setVisibility(View.GONE);
        // A zero resource id means no background, and nothing is loaded then.
        if (shopItem.getBackgroundResId() != 0) {
            Picasso.get()
                    .load(shopItem.getBackgroundResId())
                    .into(background);
        }

        // Set items use their own layout and skip all the price and image logic below.
        if (shopItem.isSet) {
            addSetUi(shopItem);
        } else {
            // Non-set items hide the set-only views that addSetUi may have shown on an earlier
            // bind.
            price.setVisibility(View.VISIBLE);
            image_set.setVisibility(View.GONE);
            coinsAmountForSet_left.setVisibility(View.GONE);
            coinsAmountForSet_right.setVisibility(View.GONE);
            left_layout_for_coins.setVisibility(View.GONE);
            right_layout_for_coins.setVisibility(View.GONE);
            price_set.setVisibility(View.GONE);

            // isCoins is non-null only for items from the store-product constructor, so null here
            // means an in-game-priced item.
            if (shopItem.isCoins == null) {

                // For example, a count of 3 shows "3x", and a count of 0 shows nothing.
                if (shopItem.getCount() != 0) {
                    count.setText(shopItem.getCount() + "x");
                } else {
                    count.setText("");
                }

                // An item with no image (a gift cell) never shows the count here, since
                // gift_amount shows it instead.
                if (shopItem.getImageResId() == 0) {
                    count.setText("");
                }

                if (shopItem.getPrice() != 0) {
                    price.setText("" + shopItem.getPrice());
                } else {
                    price.setText("");
                }

                // The int flag maps 0 to the coin icon and 1 to the gem icon; any other value
                // hides the icon but keeps its space (INVISIBLE).
                if (shopItem.isPriceInCoins() == 0) {
                    price_image.setImageResource(R.drawable.coin_small);
                    price_image.setVisibility(View.VISIBLE);
                } else if (shopItem.isPriceInCoins() == 1) {
                    price_image.setImageResource(R.drawable.gem_small);
                    price_image.setVisibility(View.VISIBLE);
                } else {
                    price_image.setVisibility(View.INVISIBLE);
                }
            } else {
                // Store products show their amount text and money price as given, with no currency
                // icon.
                count.setText(shopItem.amount);
                price.setText(shopItem.moneyPrice);
                price_image.setVisibility(View.GONE);
            }

            // imageResId 0 marks a gift cell; the gift constructor sets it that way.
            if (shopItem.getImageResId() != 0) {
                Picasso.get()
                        .load(shopItem.getImageResId())
                        .into(image);
                image.setVisibility(View.VISIBLE);
                big_image.setVisibility(View.GONE);
                gift_amount.setVisibility(View.GONE);
            } else {
                // A ready present shows the big gift picture and its amount; otherwise only the
                // countdown text is shown.
                if (DataManager.getInstance().isTimeForShowingPresent()) {
                    big_image.setVisibility(View.VISIBLE);
                    if (shopItem.getBigImageId() != 0) {
                        Picasso.get()
                                .load(shopItem.getBigImageId())
                                .into(big_image);
                    }
                    image.setVisibility(View.GONE);
                    price_image.setVisibility(View.GONE);
                    gift_amount.setVisibility(View.VISIBLE);
                    gift_amount.setText(shopItem.getCount() + "");
                } else {
                    gift_amount.setVisibility(View.GONE);
                    big_image.setVisibility(View.GONE);
                    image.setVisibility(View.GONE);
                    price_image.setVisibility(View.GONE);
                    // A null timer leaves whatever text timeLeft already had.
                    if (shopItem.getGiftTimer() != null) {
                        timeLeft.setText(shopItem.getGiftTimer());
                    }
                    timeLeft.setVisibility(VISIBLE);
                }
            }
        }

        // Set items get a fixed title color; others use titleTextColor, which is white only for
        // the listener-taking int constructor.
        if (shopItem.getNameResId() != 0) {
            name.setText(shopItem.getNameResId());
            if (shopItem.isSet) {
                name.setTextColor(Color.parseColor("#ffd7d3"));
            } else {
                name.setTextColor(shopItem.titleTextColor);
            }
        } else {
            name.setText("");
        }

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Items without a big image get a tag and a direct listener call.
                if (shopItem.getBigImageId() == 0) {
                    // Tag priority is catapult, then bullet, then sku, then the item itself if its
                    // count is nonzero, so the listener can read the tag from v.getTag(); if none
                    // apply, the tag is left as it was.
                    if (shopItem.catapult != null) {
                        v.setTag(shopItem.catapult);
                    } else if (shopItem.bullet != null) {
                        v.setTag(shopItem.bullet);
                    } else if (shopItem.sku != null) {
                        v.setTag(shopItem.sku);
                    } else if (shopItem.count != 0) {
                        v.setTag(shopItem);
                    }
                    if (shopItem.listener != null) {
                        shopItem.listener.onClick(v);
                    }
                } else {
                    // Gift cells animate only while a present is ready; otherwise the click passes
                    // straight to the listener with no tag set.
                    if (DataManager.getInstance().isTimeForShowingPresent()) {
                        if (shopItem.getBigImageId() != 0) {
                            price_image.setVisibility(View.GONE);
                            // The chain is pulse 500 ms, roll-out 1000 ms, then big-image zoom-out
                            // 500 ms, so the listener fires about 2000 ms after the click.
                            ViewAnimator.animate(gift_amount)
                                    .pulse()
                                    .duration(500)
                                    .thenAnimate(gift_amount)
                                    .rollOut()
                                    .duration(1000)
                                    .thenAnimate(big_image)
                                    .zoomOut()
                                    .duration(500)
                                    .onStop(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            if (shopItem.listener != null) {
                                                shopItem.listener.onClick(v);
                                            }
                                            // After the animation the cell switches to its
                                            // countdown state, matching what bind shows when no
                                            // present is ready.
                                            big_image.setVisibility(View.GONE);
                                            image.setVisibility(View.GONE);
                                            if (shopItem.getGiftTimer() != null) {
                                                timeLeft.setText(shopItem.getGiftTimer());
                                            }
                                            timeLeft.setVisibility(VISIBLE);
                                            ViewAnimator.animate(timeLeft)
                                                    .bounceIn()
                                                    .duration(1000)
                                                    .start();
                                        }
                                    })
                                    .start();

                            // Particles need an Activity, and gift items built without one skip
                            // them; this allows at most 100 particles living 800 ms, with 100
                            // emitted once from the clicked view.
                            if (shopItem.getActivity() != null) {
                                ParticleSystem ps =
                                        new ParticleSystem(shopItem.getActivity(), 100, R.drawable.sparks_star, 800);
                                ps.setScaleRange(0.7f, 1.3f);
                                ps.setSpeedRange(0.2f, 0.5f);
                                ps.setRotationSpeedRange(90, 180);
                                ps.setFadeOut(200, new AccelerateInterpolator());
                                ps.oneShot(v, 100);
                            }
                        }
                    } else {
                        if (shopItem.listener != null) {
                            shopItem.listener.onClick(v);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the bundle layout: the image goes into image_set, the amount goes into the right coin
     * area for catapult sets or the left one otherwise, and the single-item views are hidden.
     */
    private void addSetUi(ShopItem shopItem) {
        if (shopItem.getImageResId() != 0) {
            Picasso.get()
                    .load(shopItem.getImageResId())
                    .into(image_set);
        }
        if (shopItem.isCatapult) {
            coinsAmountForSet_right.setText(shopItem.amount);
            coinsAmountForSet_right.setVisibility(View.VISIBLE);
            right_layout_for_coins.setVisibility(View.VISIBLE);
            coinsAmountForSet_left.setVisibility(View.GONE);
            left_layout_for_coins.setVisibility(View.GONE);
        } else {
            coinsAmountForSet_left.setText(shopItem.amount);
            coinsAmountForSet_left.setVisibility(View.VISIBLE);
            left_layout_for_coins.setVisibility(View.VISIBLE);
            coinsAmountForSet_right.setVisibility(View.GONE);
            right_layout_for_coins.setVisibility(View.GONE);
        }
        price_set.setVisibility(View.VISIBLE);
        price_set.setText(shopItem.moneyPrice);
        // These views may have been shown by an earlier bind of another item kind, so they are
        // hidden here.
        price_image.setVisibility(GONE);
        price.setVisibility(View.GONE);
        count.setText("");
        gift_amount.setVisibility(View.GONE);
        image_set.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        big_image.setVisibility(View.GONE);
        timeLeft.setVisibility(View.GONE);
    }

    /**
     * Each constructor fills only some fields; unset ints stay 0, and bind reads 0 as absent.
     */
    public static class ShopItem {
        private int count;
        private int price;
        private int nameResId;
        private int backgroundResId;
        private int imageResId;
        /**
         * 0 means coins and 1 means gems; any other value shows no currency icon.
         */
        private int isPriceInCoins;
        private Activity activity;
        private String giftTimer;
        private int bigImageId;

        private String sku, amount, moneyPrice;
        /**
         * Boxed so that null can mean "not a store product"; only the sku-and-amount-string
         * constructor sets it.
         */
        private Boolean isCoins;
        private boolean isCatapult;
        private int titleTextColor = Color.parseColor("#662c15");
        private boolean isSet = false;
        private View.OnClickListener listener;
        private ShopCatapult catapult;
        private ShopBullet bullet;

        public ShopItem(int count, int price, int nameResId, int backgroundResId, int imageResId, int isPriceInCoins) {
            this.count = count;
            this.price = price;
            this.nameResId = nameResId;
            this.backgroundResId = backgroundResId;
            this.imageResId = imageResId;
            this.isPriceInCoins = isPriceInCoins;
        }

        /**
         * Bullets are always priced in gems (flag 1), with their name and image taken from
         * DataManager.
         */
        public ShopItem(int count, ShopBullet bullet, View.OnClickListener listener) {
            this.count = count;
            this.bullet = bullet;
            this.imageResId = DataManager.getInstance().getBulletImage(bullet);
            this.listener = listener;
            this.nameResId = DataManager.getInstance().getBulletName(bullet);
            this.price = bullet.getPrice();
            this.backgroundResId = R.drawable.ammunition_cell;
            this.isPriceInCoins = 1;
        }

        public ShopItem(int count, ShopCatapult catapult, int imageResId, View.OnClickListener listener) {
            this.catapult = catapult;
            this.count = count;
            this.listener = listener;
            this.backgroundResId = R.drawable.catapult_cell;
            // A nonzero gem price wins: pricegems 0 and price 500 gives 500 coins (flag 0), while
            // pricegems 20 gives 20 gems (flag 1).
            if (catapult.getPricegems() == 0) {
                this.price = catapult.getPrice();
            } else {
                this.price = catapult.getPricegems();
            }
            this.nameResId = DataManager.getInstance().getCatapultName(catapult);
            this.imageResId = imageResId;
            this.isPriceInCoins = catapult.getPricegems() == 0 ? 0 : 1;
        }

        public ShopItem(int count, int price, int nameResId, int backgroundResId, int imageResId, int isPriceInCoins, View.OnClickListener listener) {
            this(count, price, nameResId, backgroundResId, imageResId, isPriceInCoins);
            this.listener = listener;
            titleTextColor = Color.WHITE;
        }

        public ShopItem(String sku, String amount, String moneyPrice, int imageResId, boolean isCoins, View.OnClickListener listener) {
            this.sku = sku;
            // Only the first space-separated word is kept, e.g. "1000 Coins" becomes "1000"; text
            // with no space is kept whole.
            this.amount = amount.split(" ")[0];
            this.moneyPrice = moneyPrice;
            this.imageResId = imageResId;
            this.isCoins = isCoins;
            this.listener = listener;
            if (isCoins) {
                this.backgroundResId = R.drawable.coins_cell;
            } else {
                this.backgroundResId = R.drawable.gems_cell;
            }
        }

        public ShopItem(boolean isSet, String sku, String moneyPrice, int imageResId, int amount, int nameResId, boolean isCatapult, View.OnClickListener listener) {
            this.sku = sku;
            this.isSet = isSet;
            this.nameResId = nameResId;
            this.amount = String.valueOf(amount);
            this.moneyPrice = moneyPrice;
            this.imageResId = imageResId;
            this.isCatapult = isCatapult;
            this.listener = listener;
            this.backgroundResId = R.drawable.bundle_cell;
        }

        /**
         * Builds a gift cell whose big picture depends on the stored gift type; an unmatched type
         * leaves bigImageId at 0, and the click then behaves like an ordinary item.
         */
        public ShopItem(Activity activity, String giftTimer, View.OnClickListener listener) {
            this.activity = activity;
            this.giftTimer = giftTimer;
            this.backgroundResId = R.drawable.transparent_background;

            switch (PreferenceUtils.getInstance().getGiftType()) {
                case BOMBS:
                    this.bigImageId = R.drawable.bomb_gift;
                    break;
                case STONES:
                    this.bigImageId = R.drawable.stones_gift;
                    break;
                case CANNONBALL:
                    this.bigImageId = R.drawable.cannonball_gift;
                    break;
                case GEMS:
                    this.bigImageId = R.drawable.gem_gift;
                    break;
                case COINS:
                    this.bigImageId = R.drawable.coins_gift;
                    break;
                default:
                    break;
            }

            // Zero is what makes bind treat this item as a gift cell.
            this.imageResId = 0;
            // The gift amount is read once, at construction.
            this.count = PreferenceUtils.getInstance().getAmountOfGift();
            this.listener = listener;
        }

        public int getCount() {
            return count;
        }

        public int getPrice() {
            return price;
        }

        public int getNameResId() {
            return nameResId;
        }

        public int getBackgroundResId() {
            return backgroundResId;
        }

        public int getImageResId() {
            return imageResId;
        }

        public int isPriceInCoins() {
            return isPriceInCoins;
        }

        public int getBigImageId() {
            return bigImageId;
        }

        public String getGiftTimer() {
            return giftTimer;
        }

        /**
         * The new timer text appears on the next bind or when the gift animation ends.
         */
        public void setGiftTimer(String timer) {
            giftTimer = timer;
        }

        public Activity getActivity() {
            return activity;
        }
    }
}
