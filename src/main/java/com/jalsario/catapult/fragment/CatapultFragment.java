/*
 * Shows the catapult shop: a horizontal list of shop catapults and, for the selected one, its
 * image, name, stats, three upgrade rows (damage, hp, capacity) and an equip/buy button. Shop data
 * comes from DataManager.getShopCatapults, while ownership and levels come from the UserCatapult
 * that DataManager returns for the same id, where null means the catapult is not owned. Each list
 * tap and each successful purchase, equip or upgrade ends in updateStats, which refreshes the
 * host's stats and redraws every panel from stored data. The host activity must implement
 * ShopListener, which is notified after each coin or gem spend. The static canUpgrade(Context)
 * lets other code ask whether anything in the shop can be afforded right now.
 */
package com.jalsario.catapult.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.adapter.CataShopAdapter;
import com.jalsario.catapult.core.model.ShopCatapult;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.events.UpdateDialogUiEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class CatapultFragment extends BaseFragment {
    @BindView(R.id.catapult_recycler_view)
    RecyclerView catapult_recycler_view;

    @BindView(R.id.catapult_name)
    TextView catapult_name;
    @BindView(R.id.btn_equip)
    AppCompatTextView btn_equip;

    @BindView(R.id.catapult_info_upgrade)
    ViewGroup catapult_info_to_upgrade;
    @BindView(R.id.btn_price_damage)
    ViewGroup damageUpgradeBtn;
    @BindView(R.id.btn_price_hp)
    ViewGroup hpUpgradeBtn;
    @BindView(R.id.btn_price_capacity)
    ViewGroup capacityUpgradeBtn;

    @BindView(R.id.damage_level)
    AppCompatTextView damage_level;
    @BindView(R.id.level_hp)
    AppCompatTextView hp_level;
    @BindView(R.id.level_capacity)
    AppCompatTextView capacity_level;

    @BindView(R.id.price_text_damage)
    TextView damage_price;
    @BindView(R.id.price_text_hp)
    TextView hp_price;
    @BindView(R.id.price_text_capacity)
    TextView capacity_price;

    @BindView(R.id.up_text_damage)
    TextView damage_increase;
    @BindView(R.id.up_text_hp)
    TextView hp_increase;
    @BindView(R.id.up_text_capacity)
    TextView capacity_increase;

    @BindView(R.id.up_arrow_damage)
    ImageView damage_arrow;
    @BindView(R.id.up_arrow_hp)
    ImageView hp_arrow;
    @BindView(R.id.up_arrow_capacity)
    ImageView capacity_arrow;

    @BindView(R.id.damage_count)
    TextView damage_text;
    @BindView(R.id.hp_count)
    TextView hp_text;
    @BindView(R.id.capacity_count)
    TextView capacity_text;
    @BindView(R.id.catapult_image)
    ImageView catapult_image;

    @BindView(R.id.hand)
    ImageView hand;

    /**
     * Shop entry currently shown; it starts as the equipped catapult and changes on list taps,
     * purchases and equips. While it is null, updateStats only refreshes the host.
     */
    private ShopCatapult selectedCatapult;
    /**
     * Highest level for damage and hp; at this level the row's button is disabled and its price
     * shows the max label.
     */
    private static final int MAX_UPGRADE_LEVEL = 10;
    /**
     * Highest capacity level, a lower cap than the other two stats.
     */
    private static final int MAX_CAPACITY_UPGRADE_LEVEL = 5;

    private CataShopAdapter adapter;

    /**
     * Maps shop id to shop entry so the id of a UserCatapult can be turned back into the matching
     * ShopCatapult after buying or equipping.
     */
    private HashMap<Integer, ShopCatapult> catapultsById;

    private ShopListener shopListener;
    private List<ShopCatapult> catapults;

    private LinearLayoutManager linearLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catapult;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement ShopListener; it is told after every coin or gem spend.
            shopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ShopListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so no reference to the activity outlives the attachment.
        shopListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        catapults = DataManager.getInstance().getShopCatapults(getActivity(), true);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // A tap in the list only changes what is shown; ownership and equipping change only
        // through the equip button.
        adapter = new CataShopAdapter(catapults, new CataShopAdapter.CatapultListener() {
            @Override
            public void onCatapultSelected(ShopCatapult catapult) {
                selectedCatapult = catapult;
                updateStats();
                ViewAnimator.animate(catapult_image)
                        .bounceIn()
                        .duration(500)
                        .start();
            }
        });
        catapult_recycler_view.setLayoutManager(linearLayoutManager);
        catapult_recycler_view.setAdapter(adapter);

        // Built once per view from the same objects as the list; if ids repeat, the last entry
        // wins.
        catapultsById = new HashMap<>();
        for (ShopCatapult catapult : catapults) {
            catapultsById.put(catapult.getId(), catapult);
        }

        // The initial selection is the equipped catapult, looked up by its id among the shop
        // entries.
        selectedCatapult = catapultsById.get(DataManager.getInstance().getEquippedCatapult().getId());

        updateStats();

        // The map holds the same objects as the list, so indexOf finds the selected entry and the
        // highlight and scroll position match it.
        adapter.setSelectedItem(catapults.indexOf(selectedCatapult));
        catapult_recycler_view.scrollToPosition(catapults.indexOf(selectedCatapult));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen turns off the pointing-hand hint flag.
        PreferenceUtils.getInstance().setShowHand(false);
    }

    /**
     * Shows a disabled Equipped label when the selected catapult is the equipped one; any other
     * catapult, owned or not, gets the enabled Equip button, which onBuyUpgradeClick turns into a
     * purchase when it is not owned. Ends by redrawing the upgrade panel.
     */
    private void setBtnEquip(){
        if(selectedCatapult.getId().intValue() == DataManager.getInstance().getEquippedCatapult().getId()){
            btn_equip.setText(R.string.equipped);
            btn_equip.setEnabled(false);
        }else {
            btn_equip.setEnabled(true);
            btn_equip.setText(R.string.equip);
            btn_equip.setBackgroundResource(R.drawable.selector_btn_equip);
        }
        setUpgradeItems();
    }

    private void setCatapultName(){
        // Maps each known shop id, 101 through 111, to its display name string.
        int nameId = 0;
        switch (selectedCatapult.getId()) {
            case 101:
                nameId = R.string.easy_catapult;
                break;
            case 102:
                nameId = R.string.easy_plus_catapult;
                break;
            case 103:
                nameId = R.string.middle_catapult;
                break;
            case 104:
                nameId = R.string.middle_plus_catapult;
                break;
            case 105:
                nameId = R.string.hard_catapult;
                break;
            case 106:
                nameId = R.string.hard_plus_catapult;
                break;
            case 107:
                nameId = R.string.double_middle_plus_catapult;
                break;
            case 108:
                nameId = R.string.double_hard_catapult;
                break;
            case 109:
                nameId = R.string.double_hard_plus_catapult;
                break;
            case 110:
                nameId = R.string.silver_knight;
                break;
            case 111:
                nameId = R.string.red_paladin;
                break;
        }
        catapult_name.setText(nameId);
    }

    /**
     * Redraws the three upgrade rows from the stored UserCatapult and the player's coins. For a
     * catapult the player does not own, the whole panel is made invisible and nothing else is
     * updated.
     */
    private void setUpgradeItems() {
        User user = DataManager.getInstance().getUser();
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        catapult_info_to_upgrade.setVisibility(catapult == null ? View.INVISIBLE : View.VISIBLE);
        if (catapult == null) return;

        damage_level.setText(String.valueOf(catapult.getDamageLevel()) + " " + getResources().getString(R.string.level));
        damage_increase.setText(String.format("+%d", catapult.getDamageIncrease()));

        // Each price comes from DataManager's per-stat price method and is formatted by checkPrice
        // before it is shown.
        int upgradePricePerUnitDamage = DataManager.getDamageUpgradePrice(catapult);
        Log.e("damage", "" +DataManager.getInstance().checkPrice(upgradePricePerUnitDamage));
        damage_price.setText(DataManager.getInstance().checkPrice(upgradePricePerUnitDamage));
        Log.e("damage", damage_price.getText().toString());

        damage_text.setText(String.valueOf(DataManager.getInstance().countAverage(catapult)));

        // Shown capacity is the base plus one per level above 1: a base of 3 shows 3 at level 1
        // and 5 at level 3.
        capacity_text.setText(String.valueOf(catapult.getCapacity() + catapult.getCapacityLevel() - 1));
        capacity_level.setText(String.valueOf(catapult.getCapacityLevel()) + " " + getResources().getString(R.string.level));
        capacity_increase.setText("+1");
        int upgradePricePerUnitCapacity = DataManager.getCapacityUpgradePrice(catapult);
        capacity_price.setText(DataManager.getInstance().checkPrice(upgradePricePerUnitCapacity));

        hp_level.setText(String.valueOf(catapult.getHpLevel()) + " " + getResources().getString(R.string.level));
        hp_text.setText(String.valueOf(DataManager.getInstance().getCatapultHp(catapult)));
        hp_increase.setText(String.format("+%d", catapult.getHpIncrease()));
        int upgradePricePerUnitHp = DataManager.getHpUpgradePrice(catapult);
        hp_price.setText(DataManager.getInstance().checkPrice(upgradePricePerUnitHp));

        // Selected marks a row that is affordable and below its cap, while enabled alone decides
        // whether the row can be clicked. Example: price 200, 150 coins and level 4 give a row
        // that is enabled but not selected.
        damageUpgradeBtn.setSelected(DataManager.getDamageUpgradePrice(catapult) <= user.getCoins() && catapult.getDamageLevel() != MAX_UPGRADE_LEVEL);
        damageUpgradeBtn.setEnabled(catapult.getDamageLevel() < MAX_UPGRADE_LEVEL);
        damage_increase.setVisibility(catapult.getDamageLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        damage_arrow.setVisibility(catapult.getDamageLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);

        // Capacity is checked against its own, lower cap.
        capacityUpgradeBtn.setSelected(DataManager.getCapacityUpgradePrice(catapult) <= user.getCoins() && catapult.getCapacityLevel() != MAX_CAPACITY_UPGRADE_LEVEL);
        capacityUpgradeBtn.setEnabled(catapult.getCapacityLevel() != MAX_CAPACITY_UPGRADE_LEVEL);
        capacity_increase.setVisibility(catapult.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        capacity_arrow.setVisibility(catapult.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);

        hpUpgradeBtn.setSelected(DataManager.getHpUpgradePrice(catapult) <= user.getCoins() && catapult.getHpLevel() != MAX_UPGRADE_LEVEL);
        hpUpgradeBtn.setEnabled(!(catapult.getHpLevel() == MAX_UPGRADE_LEVEL));
        hp_increase.setVisibility(catapult.getHpLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        hp_arrow.setVisibility(catapult.getHpLevel() != MAX_UPGRADE_LEVEL ? View.VISIBLE : View.INVISIBLE);

        // Must come after the price texts above, which it overwrites with the max label once a
        // stat reaches its cap.
        if(catapult.getDamageLevel()==MAX_UPGRADE_LEVEL){
            damage_price.setText(R.string.max_price);
        }
        if(catapult.getCapacityLevel()==MAX_CAPACITY_UPGRADE_LEVEL){
            capacity_price.setText(R.string.max_price);
        }
        if(catapult.getHpLevel()==MAX_UPGRADE_LEVEL){
            hp_price.setText(R.string.max_price);
        }
    }

    /**
     * Central redraw used after every selection, purchase, equip and upgrade; the host's stats are
     * refreshed even when nothing is selected.
     */
    private void updateStats(){
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateStats();
        }

        if (selectedCatapult == null) return;

        // A looping two-frame hand hint, 500 ms per frame, is shown only for shop id 101 while the
        // preference flag is set; otherwise the hand is removed from the layout.
        if (PreferenceUtils.getInstance().getShowHand() && selectedCatapult.getId().equals(101)) {
            hand.setVisibility(View.VISIBLE);
            AnimationDrawable anim = new AnimationDrawable();
            anim.addFrame(getResources().getDrawable(R.drawable.hand_clicked), 500);
            anim.addFrame(getResources().getDrawable(R.drawable.hand_normal), 500);
            anim.setOneShot(false);
            hand.setBackgroundDrawable(anim);
            anim.start();
        } else {
            hand.setVisibility(View.GONE);
        }

        // The image is found by the drawable name stored on the shop entry.
        Picasso.get().load(getResourceId(selectedCatapult.getImage(), "drawable", getContext().getPackageName())).into(catapult_image);
        setUpgradeItems();
        // setBtnEquip calls setUpgradeItems again, so the upgrade panel is drawn twice per
        // refresh.
        setBtnEquip();
        setCatapultName();
    }

    /**
     * Turns a resource name into its id; Resources.getIdentifier itself returns 0 when no such
     * resource exists, and -1 is returned only if the lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private String getCatapultDamage() {
        List<Integer> damage = selectedCatapult.getDamage();
        return String.valueOf(damage.size() == 2 ? (damage.get(0) + damage.get(1)) / 2 : 0);
    }

    /**
     * One button both buys and equips: with no stored UserCatapult for the selected id it buys,
     * otherwise it equips.
     */
    @OnClick(R.id.btn_equip)
    void onBuyUpgradeClick() {
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        if (catapult == null) {
            buyCatapult();
        } else {
            equipCatapult(catapult);
        }
    }

    /**
     * Clears the flag on the previously equipped catapult, sets it on the chosen one and saves
     * both, so storage does not keep two equipped entries.
     */
    private void equipCatapult(UserCatapult catapult) {
        UserCatapult equippedCatapult = DataManager.getInstance().getEquippedCatapult();
        if (equippedCatapult != null) {
            equippedCatapult.setEquipped(false);
        }
        catapult.setEquipped(true);
        DataManager.getInstance().saveCatapult(catapult);
        if (equippedCatapult != null) {
            DataManager.getInstance().saveCatapult(equippedCatapult);
        }
        // Reselects through the map so the display shows the shop entry for the catapult just
        // equipped.
        selectedCatapult = catapultsById.get(catapult.getId());
        updateStats();
        ViewAnimator.animate(catapult_image)
                .bounce()
                .duration(1200)
                .start();
    }

    /**
     * The purchase goes through when either price is non-zero and affordable. Example: a coin
     * price of 500, a gem price of 0 and 600 coins passes; when both prices are 0 it never passes
     * and the coin message is shown.
     */
    private void buyCatapult() {
        User user = DataManager.getInstance().getUser();
        int coinPrice = selectedCatapult.getPrice();
        int gemsPrice = selectedCatapult.getPricegems();
        if ((coinPrice != 0 && user.getCoins() >= coinPrice) || (gemsPrice != 0 && user.getGems() >= gemsPrice)) {
            UserCatapult equippedCatapult = DataManager.getInstance().getEquippedCatapult();
            if (equippedCatapult != null) {
                equippedCatapult.setEquipped(false);
            }
            // The new owned copy takes its stats and prices from the shop entry, starts at level 1
            // in hp, damage and capacity, and is equipped at once in place of the previous one.
            UserCatapult catapult = new UserCatapult();
            catapult.setId(selectedCatapult.getId());
            catapult.setName(selectedCatapult.getName());
            catapult.setImage(selectedCatapult.getImage());

            catapult.setLevel(selectedCatapult.getLevel());
            catapult.setHp(selectedCatapult.getHp());
            catapult.setHpIncrease(selectedCatapult.getHpIncrease());
            catapult.setHpLevel(1);

            catapult.setDamage(selectedCatapult.getDamage());
            catapult.setDamageIncrease(selectedCatapult.getDamageIncrease());
            catapult.setDamageLevel(1);
            catapult.setCapacity(selectedCatapult.getCapacity());
            catapult.setCapacityLevel(1);


            catapult.setTimereloadDecrease(selectedCatapult.getTimereloadDecrease());
            catapult.setUpdateprice(selectedCatapult.getUpdateprice());

            catapult.setPricegems(selectedCatapult.getPricegems());
            catapult.setPrice(selectedCatapult.getPrice());

            catapult.setEquipped(true);

            catapult.setCapacityupdateprice(selectedCatapult.getCapacityUpgradePrice());

            DataManager.getInstance().saveCatapult(catapult);
            if (equippedCatapult != null) {
                DataManager.getInstance().saveCatapult(equippedCatapult);
            }
            selectedCatapult = catapultsById.get(catapult.getId());
            // Both prices are subtracted; for an entry priced in only one currency, the other
            // subtraction is zero.
            DataManager.getInstance().addCoins(-coinPrice);
            DataManager.getInstance().addGems(-gemsPrice);
            shopListener.onMoneyChanged();
            updateStats();
            // The purchase sound plays 200 ms after the purchase.
            btn_equip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_CATAPULT);
                }
            }, 200);
        } else {
            // A zero gem price means a coin-priced item, so the coin message is shown; otherwise
            // the gem message is shown.
            if (gemsPrice == 0) {
                showNotEnoughMoney(0);
            } else showNotEnoughMoney(1);
        }
    }

    /**
     * The event label is the catapult name followed directly by the stat type, with no separator.
     */
    private void logUpgradeCatapult(UserCatapult catapult, String type){
        Analytics.logEvent("Purchases", "Upgrade " + catapult.getName() + type);
    }

    /**
     * Spends coins only, and this handler does not check the level cap; setUpgradeItems disables
     * the button at the cap. Order: charge, notify the host, raise the level, save, redraw, then
     * log and play the sound.
     */
    @OnClick(R.id.btn_price_damage)
    void onDamageUpgradeClick() {
        hideHand();
        User user = DataManager.getInstance().getUser();
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int price = DataManager.getDamageUpgradePrice(catapult);
        if (canUpgrade(user, price)) {
            DataManager.getInstance().addCoins(-price);
            shopListener.onMoneyChanged();
            catapult.setDamageLevel((catapult.getDamageLevel() + 1));
            DataManager.getInstance().saveCatapult(catapult);
            updateStats();

            logUpgradeCatapult(catapult, "damage");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(catapult.getName(), "damage");
            btn_equip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else showNotEnoughMoney(0);
    }

    /**
     * Any upgrade tap hides the hand, clears its preference flag and posts UpdateDialogUiEvent on
     * the main-thread bus.
     */
    private void hideHand() {
        hand.setVisibility(View.GONE);
        PreferenceUtils.getInstance().setShowHand(false);
        MainThreadBus.getInstance().post(new UpdateDialogUiEvent());
    }

    /**
     * Same flow as the damage upgrade, for capacity with its lower cap.
     */
    @OnClick(R.id.btn_price_capacity)
    void onCapacityUpgradeClick() {
        hideHand();
        User user = DataManager.getInstance().getUser();
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int price = DataManager.getCapacityUpgradePrice(catapult);
        if (canUpgrade(user, price)) {
            DataManager.getInstance().addCoins(-price);
            shopListener.onMoneyChanged();
            catapult.setCapacityLevel(catapult.getCapacityLevel() + 1);
            DataManager.getInstance().saveCatapult(catapult);
            updateStats();

            logUpgradeCatapult(catapult, "capacity");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(catapult.getName(), "capacity");
            btn_equip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else showNotEnoughMoney(0);
    }

    /**
     * Same flow as the damage upgrade, for hp.
     */
    @OnClick(R.id.btn_price_hp)
    void onHpUpgradeClick() {
        hideHand();
        User user = DataManager.getInstance().getUser();
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int price = DataManager.getHpUpgradePrice(catapult);
        if (canUpgrade(user, price)) {
            DataManager.getInstance().addCoins(-price);
            shopListener.onMoneyChanged();
            catapult.setHpLevel((catapult.getHpLevel() + 1));
            DataManager.getInstance().saveCatapult(catapult);
            updateStats();

            logUpgradeCatapult(catapult, "hp");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(catapult.getName(), "hp");
            btn_equip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else showNotEnoughMoney(0);
    }

    /**
     * Checks whether any spend is possible now. It first tests an upgrade of the equipped catapult
     * below its cap, in the order hp, capacity, damage, then a purchase of any unowned shop
     * catapult under buyCatapult's price rule. Example: with 300 coins, every equipped stat at its
     * cap and an unowned 250-coin catapult, it returns true.
     */
    public static boolean canUpgrade(Context context) {
        User user = DataManager.getInstance().getUser();
        UserCatapult catapult = DataManager.getInstance().getEquippedCatapult();
        if (canUpgrade(user, DataManager.getHpUpgradePrice(catapult)) && catapult.getHpLevel() < MAX_UPGRADE_LEVEL) {
            return true;
        }
        if (canUpgrade(user, DataManager.getCapacityUpgradePrice(catapult)) && catapult.getCapacityLevel() < MAX_CAPACITY_UPGRADE_LEVEL) {
            return true;
        }
        if (canUpgrade(user, DataManager.getDamageUpgradePrice(catapult)) && catapult.getDamageLevel() < MAX_UPGRADE_LEVEL) {
            return true;
        }
        List<ShopCatapult> catapults = DataManager.getInstance().getShopCatapults(context, true);
        for (ShopCatapult c : catapults) {
            if (DataManager.getInstance().getCatapult(c.getId()) == null) {
                int coinPrice = c.getPrice();
                int gemsPrice = c.getPricegems();
                if ((coinPrice != 0 && user.getCoins() >= coinPrice) || (gemsPrice != 0 && user.getGems() >= gemsPrice)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks coins only; a price of 0 always passes.
     */
    private static boolean canUpgrade(User user, int price) {
        return user.getCoins() >= price;
    }

    /**
     * 0 selects the coin message; any other value selects the gem message.
     */
    private void showNotEnoughMoney(int i) {
        if (i == 0) {
            Toast.makeText(getContext(), R.string.not_enough_money, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
        }
    }
}
