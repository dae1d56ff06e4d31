/*
 * Runs the catapult shop screen: a vertical list of shop catapults on one side and a detail panel
 * for the selected one. Picking a list item, or the initial equipped catapult, sets
 * selectedCatapult and calls updateStats, which shows either the purchase view (price and base
 * stats) or the upgrade view (three upgrade panels plus an equip button), depending on whether
 * DataManager holds a UserCatapult with that id. Buy, equip and upgrade clicks write through
 * DataManager, tell the host ShopListener that money changed where coins or gems were spent, and
 * then call updateStats again. The host activity must implement ShopListener, and onAttach
 * enforces this.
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
import com.jalsario.catapult.activity.ShopActivity;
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

public class CatapultShopFragment extends BaseFragment {

    /**
     * Level cap shared by the damage and hp upgrades. Bought catapults start at level 1, and at
     * this level the panel is disabled, its arrow and increase are hidden, and its price shows the
     * max text.
     */
    private final static int MAX_UPGRADE_LEVEL = 10;
    /**
     * Separate, lower level cap for capacity upgrades, applied the same way as MAX_UPGRADE_LEVEL.
     */
    private final static int MAX_CAPACITY_UPGRADE_LEVEL = 5;

    @BindView(R.id.catapult_recycler_view)
    RecyclerView catapult_recycler_view;
    @BindView(R.id.catapult_name)
    TextView catapult_name;
    @BindView(R.id.catapult_image)
    ImageView catapult_image;
    @BindView(R.id.hand)
    ImageView hand;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.damage)
    TextView damage;
    /**
     * Bound to the reload_time view but used as the capacity value in the purchase view.
     */
    @BindView(R.id.reload_time)
    TextView capacity;
    @BindView(R.id.hp)
    TextView hp;
    @BindView(R.id.price_tag)
    ViewGroup price_tag;
    @BindView(R.id.catapult_info_to_buy)
    ViewGroup catapult_info_to_buy;
    @BindView(R.id.catapult_info_upgrade)
    ViewGroup catapult_info_to_upgrade;
    @BindView(R.id.buy_upgrade)
    AppCompatTextView btn_buy_upgrade;
    @BindView(R.id.up_text_damage)
    TextView damage_increase;
    @BindView(R.id.price_text_damage)
    TextView damage_price;
    @BindView(R.id.level_damage)
    TextView damage_level;
    @BindView(R.id.damage_count)
    TextView damage_text;
    @BindView(R.id.up_arrow_damage)
    ImageView damage_arrow;
    @BindView(R.id.up_text_capacity)
    TextView capacity_increase;
    @BindView(R.id.price_text_capacity)
    TextView capacity_price;
    @BindView(R.id.level_capacity)
    TextView capacity_level;
    @BindView(R.id.capacity_count)
    TextView capacity_text;
    @BindView(R.id.up_arrow_capacity)
    ImageView capacity_arrow;
    @BindView(R.id.up_text_hp)
    TextView hp_increase;
    @BindView(R.id.price_text_hp)
    TextView hp_price;
    @BindView(R.id.level_hp)
    TextView hp_level;
    @BindView(R.id.hp_count)
    TextView hp_text;
    @BindView(R.id.up_arrow_hp)
    ImageView hp_arrow;
    @BindView(R.id.coin)
    ImageView coin;
    /**
     * The three upgrade containers act as buttons: selected marks an upgrade the user can afford,
     * and enabled marks one that is below its cap.
     */
    @BindView(R.id.btn_price_hp)
    ViewGroup hpUpgradeBtn;
    @BindView(R.id.btn_price_damage)
    ViewGroup damageUpgradeBtn;
    @BindView(R.id.btn_price_capacity)
    ViewGroup capacityUpgradeBtn;
    @BindView(R.id.btn_up)
    ImageView arrowUp;
    @BindView(R.id.btn_down)
    ImageView arrowDown;
    @BindView(R.id.hp_coin)
    ImageView hpCoin;
    @BindView(R.id.damage_coin)
    ImageView damageCoin;
    @BindView(R.id.capacity_coin)
    ImageView capacityCoin;


    /**
     * Host activity as cast in onAttach and cleared in onDetach; the buy and upgrade handlers call
     * onMoneyChanged on it.
     */
    private ShopListener shopListener;
    /**
     * Maps catapult id to shop entry, so ids taken from UserCatapult records (equipped, bought)
     * can be turned back into the shop entry that drives the display.
     */
    private HashMap<Integer, ShopCatapult> catapultsById;
    /**
     * Catapult currently shown in the detail panel; it is null when the equipped catapult's id is
     * not in catapultsById, and updateStats stops early in that case.
     */
    private ShopCatapult selectedCatapult;
    private List<ShopCatapult> catapults;
    private CataShopAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_catapult_shop;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ShopListener fails here, rethrown with a message naming
        // the context.
        try {
            shopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ShopListener");
        }
    }

    @Override
    public void onDetach() {
        shopListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        catapults = DataManager.getInstance().getShopCatapults(getActivity());
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Each list selection replaces selectedCatapult, rebuilds the detail panel, then plays a
        // 500 ms bounce on the image.
        adapter = new CataShopAdapter(catapults, new CataShopAdapter.CatapultListener() {

            @Override
            public void onCatapultSelected(final ShopCatapult catapult) {
                selectedCatapult = catapult;
                updateStats();

                // play bounceIn anim
                ViewAnimator
                        .animate(catapult_image)
                        .bounceIn()
                        .duration(500)
                        .start();
            }
        });
        catapult_recycler_view.setLayoutManager(linearLayoutManager);
        catapult_recycler_view.setAdapter(adapter);
        setArrowListeners();
        // The id map is filled before the initial selection below looks up the equipped catapult
        // in it.
        catapultsById = new HashMap<>();
        for (ShopCatapult catapult : catapults) {
            catapultsById.put(catapult.getId(), catapult);
        }

        // The initial selection is the shop entry matching the equipped catapult's id.
        selectedCatapult = catapultsById.get(DataManager.getInstance().getEquippedCatapult().getId());

        updateStats();
        // indexOf gives -1 when selectedCatapult is null or not in the list.
        adapter.setSelectedItem(catapults.indexOf(selectedCatapult));

        // Scrolls to the selection only when one was found.
        if (selectedCatapult != null) {
            catapult_recycler_view.smoothScrollToPosition(catapults.indexOf(selectedCatapult));
        }
    }

    private void setArrowListeners() {
        // Arrow visibility follows scroll position: at the bottom the down arrow hides, else at
        // the top the up arrow hides, else both show. Only the arrow for the edge reached is
        // changed in the first two cases.
        catapult_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(1)) {
                    arrowDown.setVisibility(View.INVISIBLE);
                } else {
                    if (!recyclerView.canScrollVertically(-1)) {
                        arrowUp.setVisibility(View.INVISIBLE);
                    } else {
                        arrowDown.setVisibility(View.VISIBLE);
                        arrowUp.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the item just above the first visible one, clamped at 0; for example,
                // first visible 3 scrolls to 2, and first visible 0 stays at 0.
                catapult_recycler_view.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() == 0 ? 0 : linearLayoutManager.findFirstVisibleItemPosition() - 1);
            }
        });
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the item just below the last visible one, clamped to the last index;
                // with 10 items, last visible 6 scrolls to 7 and last visible 9 stays at 9.
                catapult_recycler_view.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 ? adapter.getItemCount() - 1 : linearLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turning the hint preference off on pause limits the tapping-hand hint to the first shop
        // visit that reaches a pause.
        PreferenceUtils.getInstance().setShowHand(false);
    }

    /**
     * Switches the panel between purchase mode (true) and owned mode (false).
     */
    private void setItemBuyOrUpgrade(boolean showBuyItems) {
        // Re-enables the button first, because an equipped catapult shown earlier leaves it
        // disabled.
        btn_buy_upgrade.setEnabled(true);
        // Purchase mode takes every value from the shop entry: name, price, average damage, base
        // capacity and hp.
        if (showBuyItems) {
            catapult_info_to_buy.setVisibility(View.VISIBLE);
            catapult_info_to_upgrade.setVisibility(View.INVISIBLE);
            price_tag.setVisibility(View.VISIBLE);
            btn_buy_upgrade.setText(R.string.buy);
            btn_buy_upgrade.setBackgroundResource(R.drawable.selector_btn_buy);
            setCatapultName();
            price.setText(getCatapultPrice());
            damage.setText(String.valueOf(getCatapultDamage()));
            capacity.setText(String.valueOf(selectedCatapult.getCapacity()));
            hp.setText(String.valueOf(selectedCatapult.getHp()));

        } else {
            // Owned mode shows the upgrade panels and the equip button.
            catapult_info_to_buy.setVisibility(View.INVISIBLE);
            catapult_info_to_upgrade.setVisibility(View.VISIBLE);
            price_tag.setVisibility(View.INVISIBLE);
            btn_buy_upgrade.setText(R.string.equip);
            btn_buy_upgrade.setBackgroundResource(R.drawable.selector_btn_equip);
            // The button reads equipped and is disabled when this catapult's id matches the
            // equipped one, so equip is never offered for it.
            if (selectedCatapult.getId().intValue() == DataManager.getInstance().getEquippedCatapult().getId()) {
                btn_buy_upgrade.setText(R.string.equipped);
                btn_buy_upgrade.setEnabled(false);
            }
            setUpgradeItems();
        }
    }

    /**
     * Maps the ids 101 to 109 to name strings; any other id leaves nameRes at 0. Called only from
     * the purchase branch, so owned mode does not set the name here.
     */
    private void setCatapultName() {
        int nameRes = 0;
        switch (selectedCatapult.getId()) {
            case 101:
                nameRes = R.string.easy_catapult;
                break;
            case 102:
                nameRes = R.string.easy_plus_catapult;
                break;
            case 103:
                nameRes = R.string.middle_catapult;
                break;
            case 104:
                nameRes = R.string.middle_plus_catapult;
                break;
            case 105:
                nameRes = R.string.hard_catapult;
                break;
            case 106:
                nameRes = R.string.hard_plus_catapult;
                break;
            case 107:
                nameRes = R.string.double_middle_plus_catapult;
                break;
            case 108:
                nameRes = R.string.double_hard_catapult;
                break;
            case 109:
                nameRes = R.string.double_hard_plus_catapult;
                break;
        }
        catapult_name.setText(nameRes);
    }

    /**
     * Fills the three upgrade panels from the stored UserCatapult; it is reached only from the
     * owned branch, where that record exists.
     */
    private void setUpgradeItems() {
        final User user = DataManager.getInstance().getUser();
        final UserCatapult cat = DataManager.getInstance().getCatapult(selectedCatapult.getId());

        damage_level.setText(String.valueOf(cat.getDamageLevel()));
        // Formats the per-level gain, for example a damage increase of 5 gives "+5".
        damage_increase.setText(String.format("+%d", cat.getDamageIncrease()));
        int upgradePrice = DataManager.getDamageUpgradePrice(cat);
        Log.e("damage", DataManager.getInstance().checkPrice(upgradePrice) + "");
        damage_price.setText(DataManager.getInstance().checkPrice(upgradePrice));
        Log.e("damage", damage_price.getText().toString());
        // Damage line combines the localized label with DataManager's average for this catapult's
        // current level.
        damage_text.setText(String.format("%s %d", getString(R.string.damage), DataManager.getInstance().countAverage(cat)));


        // Displayed capacity is base plus level minus one, since each capacity level adds one;
        // base 3 at level 1 shows 3, and at level 5 shows 7.
        capacity_text.setText(String.format("%s %d", getString(R.string.spec_capacity), cat.getCapacity() + cat.getCapacityLevel() - 1));
        capacity_level.setText(String.valueOf(cat.getCapacityLevel()));
        capacity_increase.setText("+1");
        upgradePrice = DataManager.getCapacityUpgradePrice(cat);
        capacity_price.setText(DataManager.getInstance().checkPrice(upgradePrice));


        hp_level.setText(String.valueOf(cat.getHpLevel()));
        hp_text.setText(String.format("%s %d", getString(R.string.hp), DataManager.getInstance().getCatapultHp(cat)));
        hp_increase.setText(String.format("+%d", cat.getHpIncrease()));
        upgradePrice = DataManager.getHpUpgradePrice(cat);
        hp_price.setText(DataManager.getInstance().checkPrice(upgradePrice));

        // Highlighted only if the coin price is covered and the level is below the cap; enabled
        // whenever below the cap, so an unaffordable upgrade can still be tapped and then shows
        // the not-enough-money toast.
        damageUpgradeBtn.setSelected(DataManager.getDamageUpgradePrice(cat) <= user.getCoins() && cat.getDamageLevel() != MAX_UPGRADE_LEVEL);
        damageUpgradeBtn.setEnabled(cat.getDamageLevel() != MAX_UPGRADE_LEVEL);
        damage_increase.setVisibility(cat.getDamageLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        damage_arrow.setVisibility(cat.getDamageLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        // The coin icon uses GONE so it frees its space for the max text, while the arrow and
        // increase use INVISIBLE and keep their place.
        damageCoin.setVisibility(cat.getDamageLevel() == MAX_UPGRADE_LEVEL ? View.GONE : View.VISIBLE);


        capacityUpgradeBtn.setSelected(DataManager.getCapacityUpgradePrice(cat) <= user.getCoins() && cat.getCapacityLevel() != MAX_CAPACITY_UPGRADE_LEVEL);
        capacityUpgradeBtn.setEnabled(cat.getCapacityLevel() != MAX_CAPACITY_UPGRADE_LEVEL);
        capacity_increase.setVisibility(cat.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        capacity_arrow.setVisibility(cat.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        capacityCoin.setVisibility(cat.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL ? View.GONE : View.VISIBLE);


        hpUpgradeBtn.setSelected(DataManager.getHpUpgradePrice(cat) <= user.getCoins() && cat.getHpLevel() != MAX_UPGRADE_LEVEL);
        hpUpgradeBtn.setEnabled(cat.getHpLevel() == MAX_UPGRADE_LEVEL ? false : true);
        hp_increase.setVisibility(cat.getHpLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        hp_arrow.setVisibility(cat.getHpLevel() == MAX_UPGRADE_LEVEL ? View.INVISIBLE : View.VISIBLE);
        hpCoin.setVisibility(cat.getHpLevel() == MAX_UPGRADE_LEVEL ? View.GONE : View.VISIBLE);

        // These max-level overrides must run after the price texts above are set, or the numeric
        // price would replace the max text.
        if (cat.getDamageLevel() == MAX_UPGRADE_LEVEL)
            damage_price.setText(R.string.max_price);

        if (cat.getCapacityLevel() == MAX_CAPACITY_UPGRADE_LEVEL)
            capacity_price.setText(R.string.max_price);

        if (cat.getHpLevel() == MAX_UPGRADE_LEVEL)
            hp_price.setText(R.string.max_price);

    }

    /**
     * Refreshes the host ShopActivity's stats even when nothing is selected, then rebuilds the
     * detail panel for selectedCatapult.
     */
    private void updateStats() {
        if (getActivity() != null && getActivity() instanceof ShopActivity) {
            ((ShopActivity) getActivity()).updateStats();
        }
        if (selectedCatapult == null) {
            return;
        }
        // The tapping-hand hint shows only while the preference is set and the first catapult, id
        // 101, is selected.
        if (PreferenceUtils.getInstance().getShowHand() && selectedCatapult.getId().equals(101)) {
            hand.setVisibility(View.VISIBLE);
            // Two 500 ms frames alternate in a loop, so the hand looks like it is tapping.
            final AnimationDrawable ad = new AnimationDrawable();
            ad.addFrame(getResources().getDrawable(R.drawable.hand_clicked), 500);
            ad.addFrame(getResources().getDrawable(R.drawable.hand_normal), 500);
            ad.setOneShot(false);
            hand.setBackgroundDrawable(ad);
            ad.start();
        } else {
            hand.setVisibility(View.GONE);
        }
        // The image is found by its drawable resource name within this app package.
        Picasso.get().load(getResourceId(selectedCatapult.getImage(), "drawable",
                getContext().getPackageName())).into(catapult_image);
        // Whether a stored UserCatapult exists decides purchase mode versus owned mode.
        UserCatapult catapult = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        if (catapult == null) {
            setItemBuyOrUpgrade(true);
        } else {
            setItemBuyOrUpgrade(false);
        }
    }

    /**
     * Looks up a resource id by name, type and package; getIdentifier returns 0 when no match
     * exists, and this method returns -1 if the lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A nonzero gem price takes precedence: the gem icon and gem amount are shown; otherwise the
     * coin icon and coin price. The icon is set here as a side effect.
     */
    private String getCatapultPrice() {
        String price;
        if (selectedCatapult.getPricegems() == 0) {
            coin.setImageResource(R.drawable.coin_with_shadow);
            price = String.valueOf(selectedCatapult.getPrice());
        } else {
            coin.setImageResource(R.drawable.gem_small);
            price = String.valueOf(selectedCatapult.getPricegems());
        }
        return price;
    }

    private String getCatapultDamage() {
        int average;
        List<Integer> damage = selectedCatapult.getDamage();
        // Integer average of a two-value damage range, for example [10, 15] gives 12; a list of
        // any other size gives 0.
        average = damage.size() == 2 ? (damage.get(0) + damage.get(1)) / 2 : 0;
        return String.valueOf(average);
    }

    /**
     * One button serves both actions: it buys when no UserCatapult is stored for the selection,
     * and otherwise equips the stored record.
     */
    @OnClick(R.id.buy_upgrade)
    void onBuyUpgradeClick() {
        UserCatapult cat = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        if (cat == null) {
            buyCatapult();
        } else {
            equipCatapult(cat);
        }
    }

    /**
     * Clears the equipped flag on the previous catapult, sets it on the chosen one, saves the new
     * one and then the old one, and refreshes the panel so the button shows equipped.
     */
    private void equipCatapult(UserCatapult cat) {
        UserCatapult catapult = DataManager.getInstance().getEquippedCatapult();
        if (catapult != null) {
            catapult.setEquipped(false);
        }
        cat.setEquipped(true);
        DataManager.getInstance().saveCatapult(cat);
        if (catapult != null) {
            DataManager.getInstance().saveCatapult(catapult);
        }
        selectedCatapult = catapultsById.get(cat.getId());

        updateStats();

        ViewAnimator
                .animate(catapult_image)
                .bounce()
                .duration(1200)
                .start();
        // The sound is posted on the button's message queue and plays 200 ms later.
        btn_buy_upgrade.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_CATAPULT);
            }
        }, 200);
    }


    private void buyCatapult() {
        User user = DataManager.getInstance().getUser();
        int coins = selectedCatapult.getPrice();
        int gems = selectedCatapult.getPricegems();
        // Affordable if either currency has a nonzero price the user covers; for example, coins
        // 500, gems 0 and a user with 600 coins passes, and the deductions below remove 500 coins
        // and 0 gems.
        if ((coins != 0 && user.getCoins() >= coins) || (gems != 0 && user.getGems() >= gems)) {
            UserCatapult catapult = DataManager.getInstance().getEquippedCatapult();
            if (catapult != null) {
                catapult.setEquipped(false);
            }
            // The new record copies the shop entry's stats, starts all three upgrade levels at 1
            // and is saved as equipped.
            UserCatapult newCatapult = new UserCatapult();
            newCatapult.setId(selectedCatapult.getId());
            newCatapult.setName(selectedCatapult.getName());
            newCatapult.setImage(selectedCatapult.getImage());
            newCatapult.setLevel(selectedCatapult.getLevel());
            newCatapult.setHp(selectedCatapult.getHp());
            newCatapult.setHpIncrease(selectedCatapult.getHpIncrease());
            newCatapult.setHpLevel(1);
            newCatapult.setDamage(selectedCatapult.getDamage());
            newCatapult.setDamageIncrease(selectedCatapult.getDamageIncrease());
            newCatapult.setDamageLevel(1);
            newCatapult.setCapacity(selectedCatapult.getCapacity());
            newCatapult.setCapacityLevel(1);
            newCatapult.setTimereloadDecrease(selectedCatapult.getTimereloadDecrease());
            newCatapult.setUpdateprice(selectedCatapult.getUpdateprice());
            newCatapult.setPricegems(selectedCatapult.getPricegems());
            newCatapult.setPrice(selectedCatapult.getPrice());
            newCatapult.setEquipped(true);
            newCatapult.setCapacityupdateprice(selectedCatapult.getCapacityUpgradePrice());
            DataManager.getInstance().saveCatapult(newCatapult);

            // The previous catapult's cleared flag is saved only after the new one is stored.
            if (catapult != null) {
                DataManager.getInstance().saveCatapult(catapult);
            }
            selectedCatapult = catapultsById.get(newCatapult.getId());
            DataManager.getInstance().addCoins(-coins);
            DataManager.getInstance().addGems(-gems);
            logBuyingCatapult(newCatapult);
            FacebookAnalyticsLogger.getInstance().logBuyCatapultEvent(selectedCatapult.getName());
            // Lets the host refresh its money display after the deduction.
            shopListener.onMoneyChanged();

            updateStats();
            btn_buy_upgrade.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_CATAPULT);
                }
            }, 200);
        } else {
            // Picks the coin message when the gem price is 0, and the gem message otherwise.
            showNotEnoughMoney(gems == 0 ? 0 : 1);
        }
    }

    private void logBuyingCatapult(UserCatapult cat) {
        final String category = "Purchases";
        // The action text is "Bought " followed by the catapult name.
        final String action = "Bought " + cat.getName();
        Analytics.logEvent(category, action);
    }

    private void logUpgradeCatapult(UserCatapult cat, String upgrade) {
        final String category = "Purchases";
        // The name and upgrade kind are joined without a separator, so a catapult named X upgraded
        // in damage logs "Upgrade Xdamage".
        final String action = "Upgrade " + cat.getName() + upgrade;
        Analytics.logEvent(category, action);
    }

    /**
     * Unlike the other two upgrade handlers, this one also ends the hand hint for good and posts
     * UpdateDialogUiEvent on the main-thread bus, before the price check.
     */
    @OnClick(R.id.btn_price_damage)
    void onDamageUpgradeClick() {
        hand.setVisibility(View.GONE);
        PreferenceUtils.getInstance().setShowHand(false);
        MainThreadBus.getInstance().post(new UpdateDialogUiEvent());
        User user = DataManager.getInstance().getUser();
        UserCatapult cat = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int upgradePrice = DataManager.getDamageUpgradePrice(cat);
        // Only coins pay for upgrades; the level cap is not checked here and relies on the button
        // being disabled at the cap. On success the coins are spent, the host is notified, the
        // level goes up by one, the record is saved and the panel is redrawn.
        if (canUpgrade(user, upgradePrice)) {
            DataManager.getInstance().addCoins(-upgradePrice);
            shopListener.onMoneyChanged();
            cat.setDamageLevel(cat.getDamageLevel() + 1);
            DataManager.getInstance().saveCatapult(cat);
            updateStats();
            logUpgradeCatapult(cat, "damage");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(cat.getName(), "damage");
            btn_buy_upgrade.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else {
            showNotEnoughMoney(0);
        }
    }

    @OnClick(R.id.btn_price_capacity)
    void onCapacityUpgradeClick() {
        User user = DataManager.getInstance().getUser();
        UserCatapult cat = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int upgradePrice = DataManager.getCapacityUpgradePrice(cat);
        // Same flow as the damage upgrade, applied to capacity level and capacity price.
        if (canUpgrade(user, upgradePrice)) {
            DataManager.getInstance().addCoins(-upgradePrice);
            shopListener.onMoneyChanged();
            cat.setCapacityLevel(cat.getCapacityLevel() + 1);
            DataManager.getInstance().saveCatapult(cat);
            updateStats();
            logUpgradeCatapult(cat, "capacity");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(cat.getName(), "capacity");

            btn_buy_upgrade.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else {
            showNotEnoughMoney(0);
        }
    }

    @OnClick(R.id.btn_price_hp)
    void onHpUpgradeClick() {
        User user = DataManager.getInstance().getUser();
        UserCatapult cat = DataManager.getInstance().getCatapult(selectedCatapult.getId());
        int upgradePrice = DataManager.getHpUpgradePrice(cat);
        // Same flow as the damage upgrade, applied to hp level and hp price.
        if (canUpgrade(user, upgradePrice)) {
            DataManager.getInstance().addCoins(-upgradePrice);
            shopListener.onMoneyChanged();
            cat.setHpLevel(cat.getHpLevel() + 1);
            DataManager.getInstance().saveCatapult(cat);
            updateStats();
            logUpgradeCatapult(cat, "hp");
            FacebookAnalyticsLogger.getInstance().logUpgradeCatapultEvent(cat.getName(), "hp");

            btn_buy_upgrade.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.UPGRADE);
                }
            }, 200);
        } else {
            showNotEnoughMoney(0);
        }
    }

    /**
     * Returns true if the equipped catapult's hp, capacity or damage upgrade is covered by the
     * user's coins, or if any catapult not yet owned is affordable in coins or gems; context is
     * used only to load the shop list.
     */
    public static boolean canUpgrade(Context context) {
        User user = DataManager.getInstance().getUser();
        UserCatapult equippedCatapult = DataManager.getInstance().getEquippedCatapult();

        if (canUpgrade(user, DataManager.getHpUpgradePrice(equippedCatapult))) {
            return true;
        }

        if (canUpgrade(user, DataManager.getCapacityUpgradePrice(equippedCatapult))) {
            return true;
        }

        if (canUpgrade(user, DataManager.getDamageUpgradePrice(equippedCatapult))) {
            return true;
        }

        List<ShopCatapult> catapults = DataManager.getInstance().getShopCatapults(context);
        for (ShopCatapult catapult : catapults) {
            UserCatapult userCatapult = DataManager.getInstance().getCatapult(catapult.getId());
            // Owned catapults are skipped, since only purchases count in this loop.
            if (userCatapult != null) {
                continue;
            }

            int coins = catapult.getPrice();
            int gems = catapult.getPricegems();
            if (coins != 0 && user.getCoins() >= coins) {
                return true;
            }

            if (gems != 0 && user.getGems() >= gems) {
                return true;
            }
        }

        return false;
    }

    /**
     * Coins only; a cost equal to the balance counts as affordable.
     */
    private static boolean canUpgrade(User user, int cost) {
        return user.getCoins() >= cost;
    }

    /**
     * res 0 selects the coin message; any other value selects the gem message.
     */
    private void showNotEnoughMoney(int res) {
        if (res == 0) {
            Toast.makeText(getContext(), R.string.not_enough_money, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
        }
    }
}
