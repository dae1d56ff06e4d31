/*
 * Builds the rows of the in-game shop list and handles taps on their cells. Construction and every
 * rebuild call setData, which appends rows to items in a fixed order: an optional bundle row,
 * ammunition, potions, one or two catapult rows, two coin rows, two gem rows and last the gift
 * row. The gift claim listener and changeGiftInfo reach the gift row as the last element, so that
 * order matters. Each Item carries a type code, an optional ribbon, a background and its cells,
 * which ShopViewHolder binds into four ShopItemView slots. Taps charge gems locally, open a buy
 * dialog, or pass a SKU to the shared ShopListener, and state changes are announced on
 * MainThreadBus.
 */
package com.jalsario.catapult.adapter;

import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.activity.PurchaseActivity;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.core.model.ShopBundleItem;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.dialogs.BuyAmmunitionDialog;
import com.jalsario.catapult.dialogs.BuyCatapultDialog;
import com.jalsario.catapult.events.MoneyChangedEvent;
import com.jalsario.catapult.events.ShowOrHideGiftFromBarEvent;
import com.jalsario.catapult.events.UpdateShopLeftBarEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PotionManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.ShopItemView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    /**
     * Static, so every adapter instance shares it. Each constructor call replaces it with its own
     * argument.
     */
    @Nullable
    private static ShopListener shopListener;
    /**
     * Rows as the RecyclerView sees them: list index i is adapter position i.
     */
    @NonNull
    private List<Item> items = new ArrayList<>();
    @NonNull
    private List<ShopCatapult> catapults;
    @NonNull
    private List<ShopBullet> bullets;
    /**
     * Bundle definitions from DataManager. They are reloaded by resetBundleData and looked up by
     * id when the bundle row is built.
     */
    private List<ShopBundleItem> bundleItems;
    @NonNull
    private PurchaseActivity activity;
    private Random random = new Random();

    /**
     * Bundle on sale, shown in the bundle row's sale panel and left out of that row's cells. It
     * survives rebuilds and is replaced only when a day has passed. It is nulled when there are no
     * bundles or the sale was bought.
     */
    private ShopBundleItem itemForSale;

    /**
     * True once the gift row has been appended. Every rebuild resets it because items is cleared;
     * without the reset, setPresent would skip the row and the last row would not be the gift row.
     */
    private boolean isPresentSetted;

    private View.OnClickListener catapultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag is ignored, so no dialog opens.
            ShopCatapult catapult = (ShopCatapult) v.getTag();
            if (catapult != null) {
                BuyCatapultDialog buyCatapultDialog = new BuyCatapultDialog(activity, catapult);
                buyCatapultDialog.show();
                buyCatapultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Once the dialog closes, the catapult list is reloaded and every row is
                        // rebuilt, because the new list can change how many catapult cells and
                        // rows there are. isPresentSetted is reset first so the gift row is
                        // appended again.
                        catapults = DataManager.getInstance().getShopCatapults(activity, false);
                        items.clear();
                        isPresentSetted = false;
                        setData();
                        notifyDataSetChanged();
                        MainThreadBus.getInstance().post(new UpdateShopLeftBarEvent());
                    }
                });
            }
        }
    };

    private View.OnClickListener bulletsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShopBullet bullet = (ShopBullet) v.getTag();
            BuyAmmunitionDialog dialog = new BuyAmmunitionDialog(activity, bullet);
            dialog.show();
        }
    };
    private View.OnClickListener buyCoinsOrGemsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cell's tag holds the SKU string, which is logged and handed to the purchase flow
            // unchanged.
            String skuToPurchase = (String) v.getTag();
            Analytics.logEvent("ShopNew", "Purchase - " + skuToPurchase);
            shopListener.launchPurchase(skuToPurchase);
        }
    };

    private View.OnClickListener getPresentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the gift wait is over do nothing.
            if (DataManager.getInstance().isTimeForShowingPresent()) {
                Analytics.logEvent("ShopNew", "Gift");
                int amountOfGift = PreferenceUtils.getInstance().getAmountOfGift();
                // Credits the type and amount that setPresent stored in preferences.
                switch (PreferenceUtils.getInstance().getGiftType()) {
                    case BOMBS:
                        DataManager.getInstance().addBombs(amountOfGift, 0);
                        break;
                    case STONES:
                        DataManager.getInstance().addStones(amountOfGift, 0);
                        break;
                    case CANNONBALL:
                        DataManager.getInstance().addCannonballs(amountOfGift, 0);
                        break;
                    case GEMS:
                        DataManager.getInstance().addGems(amountOfGift, true);
                        break;
                    case COINS:
                        DataManager.getInstance().addCoins(amountOfGift, true);
                        break;
                    default:
                        break;
                }
                // Clearing the selected flag makes the next setPresent roll a new type and amount.
                // The current time is stored as the last gift time.
                PreferenceUtils.getInstance().setIsGiftSelected(false);
                PreferenceUtils.getInstance().setLastGiftTime(System.currentTimeMillis());
                MainThreadBus.getInstance().post(new ShowOrHideGiftFromBarEvent());
                // Relies on the gift row being last. Its background switches to the timer look at
                // once, without a rebuild.
                items.get(items.size() - 1).setBackgroundResId(R.drawable.gift_timer_bg);
                notifyDataSetChanged();
                MainThreadBus.getInstance().post(new UpdateShopLeftBarEvent());
            }
        }
    };

    private View.OnClickListener buyManaPotionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShopItemView.ShopItem shopItem = (ShopItemView.ShopItem) v.getTag();
            final int potionCount = shopItem.getCount();
            int price = shopItem.getPrice();
            // Equal counts as enough: a price of 15 with exactly 15 gems succeeds and leaves 0.
            if (price <= DataManager.getInstance().getUser().getGems()) {
                PotionManager.addManaPotion(potionCount);
                // Gems are spent by adding the negative price.
                DataManager.getInstance().addGems(-price);
                Analytics.logEvent("ShopNew", "Potions - " + potionCount + " Mana");
                MainThreadBus.getInstance().post(new MoneyChangedEvent());

                // The purchase sound plays 200 ms after the update, posted on the clicked view.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_ITEM);
                    }
                }, 200);
            } else {
                // Nothing is charged or credited when gems are short; only a toast is shown.
                Toast.makeText(v.getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Same flow as the mana listener, but it credits health potions and logs an HP event.
     */
    private View.OnClickListener buyHpPotionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShopItemView.ShopItem shopItem = (ShopItemView.ShopItem) v.getTag();
            final int potionCount = shopItem.getCount();
            int price = shopItem.getPrice();
            if (price <= DataManager.getInstance().getUser().getGems()) {
                PotionManager.addHealthPotion(potionCount);
                DataManager.getInstance().addGems(-price);
                Analytics.logEvent("ShopNew", "Potions - " + potionCount + " HP");
                MainThreadBus.getInstance().post(new MoneyChangedEvent());
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_ITEM);
                    }
                }, 200);
            } else {
                Toast.makeText(v.getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Loads catapults and bundles from DataManager, stores the shared listener and builds every
     * row through setData.
     */
    public ShopAdapter(@NonNull List<ShopBullet> bullets, @NonNull PurchaseActivity activity,
                       @Nullable ShopListener shopListener) {
        catapults = DataManager.getInstance().getShopCatapults(activity, false);
        this.bullets = bullets;
        bundleItems = DataManager.getInstance().getBundleItems(activity);
        this.activity = activity;
        ShopAdapter.shopListener = shopListener;
        isPresentSetted = false;
        setData();
    }

    /**
     * Appends rows in display order. Callers clear items and reset isPresentSetted first;
     * otherwise rows would be duplicated and the gift row skipped.
     */
    private void setData() {
        setBundlesList();
        setAmmunitionList();
        setPotionList();
        setCatapultsToList();
        setCoinsList();
        setGemsList();
        setPresent();
    }

    /**
     * Returns true only when it appended the gift row.
     */
    private boolean setPresent() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        // A gift is rolled only when none is pending, so the same gift carries over across
        // rebuilds until it is claimed.
        if (!PreferenceUtils.getInstance().isGiftSelected()) {
            GiftType giftType = randomEnum(GiftType.class);
            int amount = 0;
            switch (giftType) {
                case BOMBS:
                    // nextInt(15) gives 0 to 14, so each ammunition gift is 10 to 24.
                    amount = random.nextInt(15) + 10;
                    break;
                case STONES:
                    amount = random.nextInt(15) + 10;
                    break;
                case CANNONBALL:
                    amount = random.nextInt(15) + 10;
                    break;
                case GEMS:
                    // Gem gifts range from 5 to 39.
                    amount = random.nextInt(35) + 5;
                    break;
                case COINS:
                    int coinsAmount = DataManager.getInstance().getAmountOfCoinsForOneDollar();
                    // Coin gifts run from 5% up to just under 10% of one dollar's worth of coins.
                    // For example, 10000 coins per dollar gives min 500, max 1000 and an amount of
                    // 500 to 999. The casts truncate toward zero.
                    int minAmount = (int) ((double) coinsAmount * 0.05);
                    int maxAmount = (int) ((double) coinsAmount * 0.1);

                    amount = random.nextInt(maxAmount - minAmount) + minAmount;
                    break;
                default:
                    break;
            }
            // Amount and type are stored before the flag, and the claim listener reads both.
            PreferenceUtils.getInstance().setGiftAmount(amount);
            PreferenceUtils.getInstance().setGiftType(giftType);
            PreferenceUtils.getInstance().setIsGiftSelected(true);
        }

        if (!isPresentSetted) {
            shopItems.add(new ShopItemView.ShopItem(activity, null,
                    getPresentClickListener));
            // The row opens with the claimable look if the wait is over, and otherwise with the
            // timer look, which changeGiftInfo later swaps.
            int backgroundId = R.drawable.gift_bg;
            if (!DataManager.getInstance().isTimeForShowingPresent()) {
                backgroundId = R.drawable.gift_timer_bg;
            }
            // Type 6 marks the gift row, which setData appends last.
            items.add(new Item(6, R.string.take_your_gift,
                    R.drawable.gift_header, backgroundId,
                    shopItems));
            isPresentSetted = true;
            MainThreadBus.getInstance().post(new ShowOrHideGiftFromBarEvent());
            return true;
        }
        return false;
    }

    /**
     * Picks a constant by a uniform index over the enum's declaration order. For GiftType, each of
     * the five has a 1 in 5 chance.
     */
    private <T extends Enum<?>> T randomEnum(Class<T> clazz) {
        int x = random.nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }

    /**
     * Builds two gem rows from seven SKUs: the first four under the header ribbon, the last three
     * as a continuation row. SKUS_GEMS_COUNT and gemsSet are read at the same index as the SKU's
     * position.
     */
    private void setGemsList() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        List<ShopItemView.ShopItem> shopItems1 = new ArrayList<>();
        int[] gemsSet = MainActivity.gemsSet;
        shopItems.add(new ShopItemView.ShopItem("1dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[0]),
                activity.getPrice("1dollar_gems"), gemsSet[0], false, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("3dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[1]),
                activity.getPrice("3dollar_gems"), gemsSet[1], false, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("5dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[2]),
                activity.getPrice("5dollar_gems"), gemsSet[2], false, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("10dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[3]),
                activity.getPrice("10dollar_gems"), gemsSet[3], false, buyCoinsOrGemsListener));

        shopItems1.add(new ShopItemView.ShopItem("20dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[4]),
                activity.getPrice("20dollar_gems"), gemsSet[4], false, buyCoinsOrGemsListener));
        shopItems1.add(new ShopItemView.ShopItem("30dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[5]),
                activity.getPrice("30dollar_gems"), gemsSet[5], false, buyCoinsOrGemsListener));
        shopItems1.add(new ShopItemView.ShopItem("50dollar_gems",
                String.valueOf(PurchaseActivity.SKUS_GEMS_COUNT[6]),
                activity.getPrice("50dollar_gems"), gemsSet[6], false, buyCoinsOrGemsListener));

        items.add(new Item(5, R.string.gems,
                R.drawable.gem_header, R.drawable.gem_bg,
                shopItems));
        // A name and ribbon of 0 make the holder hide the ribbon and top padding for this row.
        items.add(new Item(5, 0, 0,
                R.drawable.gem_bg, shopItems1));
    }

    /**
     * Same four-plus-three split as the gem rows. Each cell's text is the formatted coin amount
     * that DataManager maps to that SKU.
     */
    private void setCoinsList() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        List<ShopItemView.ShopItem> shopItems1 = new ArrayList<>();
        int[] coinsSet = MainActivity.coinsSet;
        shopItems.add(new ShopItemView.ShopItem("1dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("1dollar")),
                activity.getPrice("1dollar"), coinsSet[0], true, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("3dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("3dollar")),
                activity.getPrice("3dollar"), coinsSet[1], true, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("5dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("5dollar")),
                activity.getPrice("5dollar"), coinsSet[2], true, buyCoinsOrGemsListener));
        shopItems.add(new ShopItemView.ShopItem("10dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("10dollar")),
                activity.getPrice("10dollar"), coinsSet[3], true, buyCoinsOrGemsListener));

        shopItems1.add(new ShopItemView.ShopItem("20dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("20dollar")),
                activity.getPrice("20dollar"), coinsSet[4], true, buyCoinsOrGemsListener));
        shopItems1.add(new ShopItemView.ShopItem("coins30dollar.",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("coins30dollar.")),
                activity.getPrice("coins30dollar."), coinsSet[5], true, buyCoinsOrGemsListener));
        shopItems1.add(new ShopItemView.ShopItem("50dollar",
                DataManager.getInstance().getFormattedPrice(activity,
                        DataManager.getInstance().getCoinsFromSku("50dollar")),
                activity.getPrice("50dollar"), coinsSet[6], true, buyCoinsOrGemsListener));

        items.add(new Item(4, R.string.coins,
                R.drawable.coins_header, R.drawable.coins_bg, shopItems));
        items.add(new Item(4, 0, 0,
                R.drawable.coins_bg, shopItems1));
    }

    private void setBundlesList() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        // 24 * 60 * 60 * 1000 is one day in ms (86,400,000). A new sale item is picked when none
        // is held or the stored sale time is older than that.
        if (itemForSale == null || System.currentTimeMillis() - PreferenceUtils.getInstance().getSaleItemTime() > 24 * 60 * 60 * 1000) {
            itemForSale = DataManager.getInstance().getSaleItem(bundleItems);
        }
        // With no bundles loaded, or the sale already bought, there is no sale panel.
        if (bundleItems.size() < 1 || PreferenceUtils.getInstance().isSaleItemBought()) {
            itemForSale = null;
        }
        // Passing id 0 matches none of 1 to 5, so every loaded bundle gets a cell.
        if (itemForSale != null)
            setShopItemsListForBundles(itemForSale.getId(), shopItems);
        else setShopItemsListForBundles(0, shopItems);
        // The row is added only when it has cells. For example, if the sale bundle is the only one
        // loaded, no bundle row is added.
        if (shopItems.size() != 0) {
            items.add(new Item(0, R.string.bundles,
                    R.drawable.bundle_header, R.drawable.bundles_bg, shopItems));
        }
    }

    /**
     * Adds a cell for each of bundles 1 to 5 that exists in bundleItems and is not the sale item,
     * in id order. The sale bundle therefore appears only in the sale panel.
     */
    private void setShopItemsListForBundles(int saleItemId, List<ShopItemView.ShopItem> shopItems) {
        ShopBundleItem bundleItem;
        if (saleItemId != 1) {
            bundleItem = getBundleItemById(1);
            if (bundleItem != null) {
                shopItems.add(new ShopItemView.ShopItem(true, "bundle1",
                        activity.getPrice("bundle1"), R.drawable.armor_set_1, DataManager.getInstance().getCoinsAmountForSet(1),
                        DataManager.getInstance().getBundleName(bundleItem), bundleItem.isCatapult(), buyCoinsOrGemsListener));
            }
        }
        if (saleItemId != 2) {
            bundleItem = getBundleItemById(2);
            if (bundleItem != null) {
                shopItems.add(new ShopItemView.ShopItem(true, "bundle2",
                        activity.getPrice("bundle2"), R.drawable.armor_set_2, DataManager.getInstance().getCoinsAmountForSet(2),
                        DataManager.getInstance().getBundleName(bundleItem), bundleItem.isCatapult(), buyCoinsOrGemsListener));
            }
        }
        if (saleItemId != 3) {
            bundleItem = getBundleItemById(3);

            if (bundleItem != null) {
                shopItems.add(new ShopItemView.ShopItem(true, "bundle3",
                        activity.getPrice("bundle3"), R.drawable.armor_set_3, DataManager.getInstance().getCoinsAmountForSet(3),
                        DataManager.getInstance().getBundleName(bundleItem), bundleItem.isCatapult(), buyCoinsOrGemsListener));
            }
        }
        if (saleItemId != 4) {
            bundleItem = getBundleItemById(4);
            if (bundleItem != null) {
                shopItems.add(new ShopItemView.ShopItem(true, "bundle4",
                        activity.getPrice("bundle4"), R.drawable.armor_set_4, DataManager.getInstance().getCoinsAmountForSet(4),
                        DataManager.getInstance().getBundleName(bundleItem), bundleItem.isCatapult(), buyCoinsOrGemsListener));
            }
        }
        if (saleItemId != 5) {
            bundleItem = getBundleItemById(5);
            if (bundleItem != null) {
                shopItems.add(new ShopItemView.ShopItem(true, "bundle5",
                        activity.getPrice("bundle5"), R.drawable.armor_set_5, DataManager.getInstance().getCoinsAmountForSet(5),
                        DataManager.getInstance().getBundleName(bundleItem), bundleItem.isCatapult(), buyCoinsOrGemsListener));
            }
        }
    }

    /**
     * Linear search that returns the first bundle with the id, or null when none matches.
     */
    private ShopBundleItem getBundleItemById(int id) {
        for (ShopBundleItem bundleItem : bundleItems) {
            if (bundleItem.getId() == id)
                return bundleItem;
        }
        return null;
    }

    /**
     * One cell per bullet, in the order of the list given to the constructor.
     */
    private void setAmmunitionList() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        for (ShopBullet bullet : bullets) {
            shopItems.add(new ShopItemView.ShopItem(bullet.getAmount().intValue(), bullet, bulletsClickListener));
        }
        items.add(new Item(1, R.string.ammunition,
                R.drawable.ammunition_ribbon, R.drawable.ammunition_bg,
                shopItems));
    }

    /**
     * Four fixed cells: mana and health potions in two pack sizes. Each cell is wired to the
     * listener that credits its potion type.
     */
    private void setPotionList() {
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        shopItems.add(new ShopItemView.ShopItem(1, 15, R.string.mana,
                R.drawable.potion_cell, R.drawable.mana_potion, 1, buyManaPotionListener));
        shopItems.add(new ShopItemView.ShopItem(1, 15, R.string.hp,
                R.drawable.potion_cell, R.drawable.hp_potion, 1, buyHpPotionListener));
        shopItems.add(new ShopItemView.ShopItem(5, 50, R.string.mana,
                R.drawable.potion_cell, R.drawable.mana_potion_5x, 1, buyManaPotionListener));
        shopItems.add(new ShopItemView.ShopItem(5, 50, R.string.hp,
                R.drawable.potion_cell, R.drawable.hp_potion_5x, 1, buyHpPotionListener));

        items.add(new Item(2, R.string.potions,
                R.drawable.potion_ribbon, R.drawable.potion_bg, shopItems));
    }

    /**
     * The local items hides the field, so the adapter list is reached as this.items. Layout by
     * catapult count n: n up to 4 pads one row with locked cells to four. For n from 5 to 7, four
     * go on the first row and the second is padded to three (n = 5 adds two locked cells). For n
     * above 7, four go on the first row and indexes 4 to n - 1 go on the second.
     */
    private void setCatapultsToList() {
        List<ShopItemView.ShopItem> items = getCatapultShopItems();
        List<ShopItemView.ShopItem> shopItems = new ArrayList<>();
        List<ShopItemView.ShopItem> shopItems1 = new ArrayList<>();
        if (items.size() > 7) {
            for (int i = 0; i < items.size(); i++) {
                if (i < 4) {
                    shopItems.add(items.get(i));
                } else
                    shopItems1.add(items.get(i));
            }
            createDoubleLinesForCatapult(shopItems, shopItems1);
        } else if (items.size() > 4) {
            for (int i = 0; i < items.size(); i++) {
                if (i < 4) {
                    shopItems.add(items.get(i));
                } else {
                    shopItems1.add(items.get(i));
                }
            }
            // For example, n = 6 puts two real cells on the second row and adds one locked cell,
            // giving three.
            int needToAdd = 7 - items.size();
            if (needToAdd > 0)
                for (int i = 1; i <= needToAdd; i++)
                    shopItems1.add(new ShopItemView.ShopItem(0, 0, R.string.locked,
                            R.drawable.catapult_cell, R.drawable.lock, 2));
            createDoubleLinesForCatapult(shopItems, shopItems1);
        } else {
            // For example, n = 2 adds two locked cells to make a row of four, and n = 0 gives four
            // locked cells.
            int needToAdd = 4 - items.size();
            if (needToAdd > 0)
                for (int i = 1; i <= needToAdd; i++)
                    items.add(new ShopItemView.ShopItem(0, 0, R.string.locked,
                            R.drawable.catapult_cell, R.drawable.lock, 2));
            this.items.add(new Item(3, R.string.app_name,
                    R.drawable.catapult_header, R.drawable.ammunition_bg,
                    items));
        }
    }

    /**
     * The first row carries the header ribbon. The second passes 0 for name and ribbon, so the
     * holder shows it without one, under the same background.
     */
    private void createDoubleLinesForCatapult(List<ShopItemView.ShopItem> shopItems, List<ShopItemView.ShopItem> shopItems1) {
        this.items.add(new Item(3, R.string.app_name,
                R.drawable.catapult_header, R.drawable.ammunition_bg,
                shopItems));
        this.items.add(new Item(3, 0, 0,
                R.drawable.ammunition_bg, shopItems1));
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every row inflates the same layout. The Item type codes are not used as view types.
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        return new ShopViewHolder(layoutInflater.inflate(R.layout.item_shop, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder shopViewHolder, int position) {
        // The sale bundle is passed to every row, but only a bundle row (type 0) shows it.
        shopViewHolder.bind(items.get(position), itemForSale);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Updates the timer text on the gift cell, which is the first cell of the last row. Once the
     * wait is over it switches that row to the claimable background. Only the last position is
     * redrawn.
     */
    public void changeGiftInfo(String giftTime) {
        List<ShopItemView.ShopItem> shopItems = items.get(items.size() - 1).getShopItems();
        if (shopItems != null) {
            if (shopItems.size() > 0)
                shopItems.get(0).setGiftTimer(giftTime);
        }
        if (DataManager.getInstance().isTimeForShowingPresent()) {
            items.get(items.size() - 1).setBackgroundResId(R.drawable.gift_bg);
        }
        notifyItemChanged(items.size() - 1);
    }

    /**
     * Reloads the bundle definitions and rebuilds every row. itemForSale is kept unless a day has
     * passed or the sale was bought.
     */
    public void resetBundleData() {
        isPresentSetted = false;
        bundleItems = DataManager.getInstance().getBundleItems(activity);
        items.clear();
        setData();
        notifyDataSetChanged();
    }

    private List<ShopItemView.ShopItem> getCatapultShopItems() {
        List<ShopItemView.ShopItem> data = new ArrayList<>();
        // Each cell's image is resolved from the catapult's image name as a drawable in this
        // package.
        for (ShopCatapult catapult : catapults) {
            data.add(new ShopItemView.ShopItem(0, catapult,
                    getResourceId(catapult.getImage(), "drawable",
                            activity.getPackageName()), catapultClickListener));
        }
        return data;
    }

    /**
     * getIdentifier returns 0 when no such resource exists. -1 is returned only if the lookup
     * throws.
     */
    private int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return activity.getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Appends the gift row only when it is missing, then refreshes the whole list.
     */
    public void checkIfPresentAppear() {
        if (setPresent()) {
            notifyDataSetChanged();
            MainThreadBus.getInstance().post(new UpdateShopLeftBarEvent());
        }
        int sizeBefore = bundleItems.size();
        int sizeAfter = DataManager.getInstance().getBundleItems(activity).size();
    }

    public enum GiftType {
        BOMBS, STONES, CANNONBALL, GEMS, COINS;

        /**
         * Unknown or null names fall back to BOMBS, since valueOf throws for both and any
         * exception is caught.
         */
        public static GiftType toGiftType(String str) {
            try {
                return valueOf(str);
            } catch (Exception ex) {
                return BOMBS;
            }
        }
    }

    /**
     * One row of the list. Type codes as appended by setData are 0 bundles, 1 ammunition, 2
     * potions, 3 catapults, 4 coins, 5 gems and 6 gift. Name and ribbon are 0 on continuation
     * rows.
     */
    private static class Item {

        private int mShopItemType;
        private int nameResId;
        private int ribbonResId;
        private int backgroundResId;
        /**
         * The row's cells, which the holder shows in up to four slots.
         */
        private List<ShopItemView.ShopItem> shopItems;


        Item(int shopItemType, @StringRes int nameResId, @DrawableRes int ribbonResId,
             @DrawableRes int backgroundResId, List<ShopItemView.ShopItem> shopItems) {
            this.mShopItemType = shopItemType;
            this.nameResId = nameResId;
            this.ribbonResId = ribbonResId;
            this.backgroundResId = backgroundResId;
            this.shopItems = shopItems;
        }

        @StringRes
        public int getNameResId() {
            return nameResId;
        }

        @DrawableRes
        int getRibbonResId() {
            return ribbonResId;
        }

        @DrawableRes
        int getBackgroundResId() {
            return backgroundResId;
        }

        List<ShopItemView.ShopItem> getShopItems() {
            return shopItems;
        }

        /**
         * After construction, only the gift row's background is changed, by the claim listener and
         * by changeGiftInfo.
         */
        void setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
        }

        int getShopItemType() {
            return mShopItemType;
        }

    }

    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ribbonImage)
        ImageView ribbonImage;
        @BindView(R.id.ribbonText)
        AppCompatTextView ribbonText;
        @BindView(R.id.shopItemContainer)
        View shopItemContainer;
        @BindView(R.id.ribbonContainer)
        View ribbonContainer;
        @BindView(R.id.topPadding)
        View topPadding;

        @BindView(R.id.sale_item)
        ViewGroup sale_item;
        @BindView(R.id.bundle_image)
        ImageView bundleImage;
        @BindView(R.id.catapult_part)
        ViewGroup catapult_part;
        @BindView(R.id.catapult)
        ImageView catapult;
        @BindView(R.id.coins_amount)
        AppCompatTextView coins_amount;
        @BindView(R.id.description_text)
        ViewGroup description_text;
        @BindView(R.id.description_without_catapult)
        AppCompatTextView description_without_catapult;

        @BindViews({R.id.shopItem1, R.id.shopItem2, R.id.shopItem3, R.id.shopItem4})
        List<ShopItemView> shopItemViews;

        private Item item;
        private int mShopItemType;

        ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Binds one row: its ribbon, its background, the four cell slots and, on a bundle row, the
         * sale panel.
         */
        void bind(@NonNull Item item, ShopBundleItem saleItem) {
            this.item = item;
            mShopItemType = item.getShopItemType();

            // Both ids must be nonzero. Continuation rows pass 0 for both and so lose the ribbon
            // and the top padding.
            if (item.getRibbonResId() != 0 && item.getNameResId() != 0) {
                ribbonContainer.setVisibility(View.VISIBLE);
                topPadding.setVisibility(View.VISIBLE);
                ribbonText.setText(item.getNameResId());
                Picasso.get().load(item.getRibbonResId()).into(ribbonImage);
            } else {
                ribbonContainer.setVisibility(View.GONE);
                topPadding.setVisibility(View.GONE);
            }
            // Set on every bind, since holders are reused across rows.
            shopItemContainer.setBackgroundResource(item.getBackgroundResId());

            final List<ShopItemView.ShopItem> shopItems = item.getShopItems();
            for (int i = 0; i < shopItemViews.size(); i++) {
                ShopItemView shopItemView = shopItemViews.get(i);
                // Slots past the row's cell count are hidden; a three-cell row hides the fourth
                // slot. Cells past the fourth have no slot.
                if (i >= shopItems.size()) {
                    shopItemView.setVisibility(View.GONE);
                } else {
                    shopItemView.setVisibility(View.VISIBLE);
                    shopItemView.bind(shopItems.get(i));
                }
            }

            // The sale panel shows only on the bundle row, and only while a sale item is held and
            // has not been bought.
            if (item.getShopItemType() == 0 && !PreferenceUtils.getInstance().isSaleItemBought() && saleItem != null) {
                if (saleItem.isCatapult()) {
                    catapult_part.setVisibility(View.VISIBLE);
                    description_text.setVisibility(View.VISIBLE);
                    description_without_catapult.setVisibility(View.GONE);
                    if (saleItem.getCatapultType() == 1) {
                        catapult.setImageResource(R.drawable.catapult_spec_1);
                    } else if (saleItem.getCatapultType() == 2) {
                        catapult.setImageResource(R.drawable.catapult_spec_2);
                    }

                } else {
                    catapult_part.setVisibility(View.GONE);
                    description_without_catapult.setVisibility(View.VISIBLE);
                    description_without_catapult.setText(DataManager.getInstance().getBundleName(saleItem));
                    description_text.setVisibility(View.GONE);
                }
                // The panel image and coin amount come from DataManager by the sale bundle's id.
                bundleImage.setImageResource(DataManager.getInstance().getSaleBundleImage(saleItem.getId()));
                coins_amount.setText(String.valueOf(DataManager.getInstance().getCoinsAmountForSet(saleItem.getId())));
                sale_item.setVisibility(View.VISIBLE);

            } else {
                sale_item.setVisibility(View.GONE);
            }

            // The listener is set on every bind, even while the panel is hidden. A tap sends the
            // SKU that DataManager maps to the sale id to the shared ShopListener.
            sale_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String skuForPurchase = DataManager.getInstance().getSkuForSaleItem(saleItem.getId());
                    Analytics.logEvent("ShopNew", "Purchase - " + skuForPurchase);
                    shopListener.launchPurchase(skuForPurchase);
                }
            });

        }


        /**
         * Type of the row bound most recently, taken from its Item.
         */
        public int getShopItemType() {
            return mShopItemType;
        }
    }
}
