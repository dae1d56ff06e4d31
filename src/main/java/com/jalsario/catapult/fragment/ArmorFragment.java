/*
 * Shows a shop screen for heroes. It loads the hero catalogue from a JSON asset, sorts it by id
 * and lists it in a vertical RecyclerView, and it shows the selected hero's image, name, hp and
 * price. The selection starts at the hero DataManager reports as current and changes when the
 * adapter reports a tap. The buy button does one of two things. For an unowned hero it deducts
 * coins or gems, saves the hero as equipped, unequips the previous one and tells the host
 * ShopListener that money changed. For an owned hero it only moves the equipped flag.
 */
package com.jalsario.catapult.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.adapter.HeroAdapter;
import com.jalsario.catapult.core.model.ShopHero;
import com.jalsario.catapult.database.entity.Hero;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.ItemSelectListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ArmorFragment extends BaseFragment {

    /**
     * Catalogue entries sorted by id; replaced in onViewCreated and shared with the adapter, so
     * indices here match list positions.
     */
    private List<ShopHero> heroes = new ArrayList<>();
    private HeroAdapter adapter;
    /**
     * Entry shown in the detail panel; it is null if the current hero's id is missing from the
     * catalogue, and then updateStats does nothing.
     */
    private ShopHero selectedHero;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Host activity as set in onAttach; null after onDetach.
     */
    private ShopListener shopListener;

    @BindView(R.id.hero_name)
    TextView name;

    @BindView(R.id.buy)
    AppCompatTextView buy;

    @BindView(R.id.price)
    AppCompatTextView price;

    @BindView(R.id.hero_recycler_view)
    RecyclerView hero_recycler_view;

    @BindView(R.id.btn_up)
    ImageView arrowUp;

    @BindView(R.id.btn_down)
    ImageView arrowDown;

    @BindView(R.id.hero_image)
    ImageView hero_image;

    @BindView(R.id.hp)
    TextView hp;

    @BindView(R.id.price_tag)
    ImageView priceTag;

    /**
     * Maps an id to its catalogue entry, turning a saved Hero back into the same ShopHero object
     * that the list holds.
     */
    private HashMap<Integer, ShopHero> heroesById;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_armor;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails early, with a message naming the context, when the host doesn't
            // implement ShopListener, rather than failing at the first purchase.
            shopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ShopListener");
        }
    }

    @Override
    public void onDetach() {
        shopListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("json/heroesparametrs.json");
            // Reads the whole asset into one buffer sized by available(); on an IOException json
            // stays null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Type listType = new TypeToken<ArrayList<ShopHero>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds ShopHero objects rather
        // than maps.
        heroes = new Gson().fromJson(json, listType);
        // Sorts by ascending id, so ids 3, 1, 2 are listed as 1, 2, 3 whatever their order in the
        // file.
        Collections.sort(heroes, new Comparator<ShopHero>() {
            @Override
            public int compare(ShopHero o1, ShopHero o2) {
                return o1.getId() - o2.getId();
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());

        adapter = new HeroAdapter(heroes, new ItemSelectListener<ShopHero>() {
            @Override
            public void onItemSelected(ShopHero item) {
                // A tap in the list replaces the selection and redraws the panel; nothing is saved
                // until buy is pressed.
                selectedHero = item;
                updateStats();
            }
        });

        hero_recycler_view.setLayoutManager(linearLayoutManager);
        hero_recycler_view.setAdapter(adapter);
        setArrowListeners();

        heroesById = new HashMap<>();
        for (ShopHero hero : heroes) {
            heroesById.put(hero.getId(), hero);
        }

        // The starting selection is looked up by the saved current hero's id, so it is the
        // catalogue's own object and indexOf can find it in the list.
        selectedHero = heroesById.get(DataManager.getInstance().getCurrentHero().getId());
        updateStats();
        // Highlights the same list position as the selection and scrolls to it.
        adapter.setSelectedItem(heroes.indexOf(selectedHero));

        hero_recycler_view.smoothScrollToPosition(heroes.indexOf(selectedHero));
    }

    private void updateStats() {
        if (selectedHero == null) {
            return;
        }
        // The image field is a drawable name that is turned into a resource id at run time.
        Picasso.get().load(getResourceId(selectedHero.getImage(), "drawable", getContext().getPackageName())).into(hero_image);
        // Ids outside 1 to 6 leave the name text as it was for the previous selection.
        switch (selectedHero.getId()) {
            case 1:
                name.setText("Hero 1");
                break;
            case 2:
                name.setText("Hero 2");
                break;
            case 3:
                name.setText("Hero 3");
                break;
            case 4:
                name.setText("Hero 4");
                break;
            case 5:
                name.setText("Hero 5");
                break;
            case 6:
                name.setText("Hero 6");
                break;
        }
        hp.setText(String.valueOf(selectedHero.getHp()));

        // A gem price of zero means the hero is priced in coins; any other value shows the gem
        // price with the gem icon.
        if (selectedHero.getPriceGems() == 0) {
            price.setText(DataManager.getInstance().checkPrice(selectedHero.getPrice()));
            price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coin_with_shadow, 0, 0, 0);

        } else {
            price.setText(DataManager.getInstance().checkPrice(selectedHero.getPriceGems()));
            price.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gem_small, 0, 0, 0);
        }

        // DataManager returns null for heroes the user doesn't own, which selects the buy state;
        // owned heroes read equipped if current, otherwise equip, and their price is hidden.
        Hero hero = DataManager.getInstance().getHero(selectedHero.getId());
        if (hero == null) {
            buy.setText(R.string.buy);
            buy.setBackgroundResource(R.drawable.selector_btn_buy);
            price.setVisibility(View.VISIBLE);
            priceTag.setVisibility(View.VISIBLE);
        } else {
            buy.setText(selectedHero.getId() == DataManager.getInstance().getCurrentHero().getId() ? R.string.equipped : R.string.equip);
            buy.setBackgroundResource(R.drawable.selector_btn_equip);
            price.setVisibility(View.INVISIBLE);
            priceTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns 0 when no resource has that name, as getIdentifier does, and returns -1 only if the
     * lookup throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {

        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    private void setArrowListeners() {
        hero_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the down arrow at the bottom of the list and the up arrow at the top; both
                // are shown again only when the list can scroll both ways.
                if (!recyclerView.canScrollVertically(1)) {
                    arrowDown.setVisibility(View.INVISIBLE);
                } else if (!recyclerView.canScrollVertically(-1)) {
                    arrowUp.setVisibility(View.INVISIBLE);
                } else {
                    arrowDown.setVisibility(View.VISIBLE);
                    arrowUp.setVisibility(View.VISIBLE);
                }
            }
        });
        hero_recycler_view.smoothScrollToPosition(0);
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the item just above the first visible one comes into view, stopping
                // at position 0.
                hero_recycler_view.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() == 0 ?
                        0 : linearLayoutManager.findFirstVisibleItemPosition() - 1);
            }
        });
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the up arrow: scrolls to one item past the last visible one, stopping at
                // the last adapter position.
                hero_recycler_view.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 ?
                        adapter.getItemCount() - 1 : linearLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
    }

    @OnClick(R.id.buy)
    void onBuyClick() {
        // Ownership decides the action: an unowned hero is bought and an owned one is equipped.
        Hero hero = DataManager.getInstance().getHero(selectedHero.getId());
        if (hero == null) {
            buyHero();
        } else {
            equipHero(hero);
        }

        // The sound plays 200 ms later whatever the outcome, including when the purchase is
        // refused.
        buy.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_HERO);
            }
        }, 200);
    }

    private void buyHero() {
        User user = DataManager.getInstance().getUser();
        int coinPrice = selectedHero.getPrice();
        int gemPrice = selectedHero.getPriceGems();
        // A hero is affordable if it has a nonzero coin price the user's coins cover, or a nonzero
        // gem price the user's gems cover; e.g. 500 coins and 0 gems with 600 coins passes.
        if (coinPrice != 0 && user.getCoins() >= coinPrice ||
                gemPrice != 0 && user.getGems() >= gemPrice) {
            // The previously equipped hero is unequipped so that only the new purchase carries the
            // equipped flag.
            Hero currentHero = DataManager.getInstance().getCurrentHero();
            if (currentHero != null) {
                currentHero.setEquipped(false);
            }
            Hero hero = new Hero();
            hero.setId(selectedHero.getId());
            hero.setImage(selectedHero.getImage());
            hero.setHp(selectedHero.getHp());
            hero.setPrice(selectedHero.getPrice());
            hero.setPriceGems(selectedHero.getPriceGems());
            hero.setEquipped(true);

            // The new hero is saved first, then the old one is saved again with its flag cleared.
            DataManager.getInstance().saveHero(hero);
            if (currentHero != null) {
                DataManager.getInstance().saveHero(currentHero);
            }
            // Reselects through heroesById so the panel shows the catalogue object, now in the
            // owned state.
            selectedHero = heroesById.get(hero.getId());
            updateStats();
            // Both prices are subtracted; for a single-currency hero one of them is zero, e.g. 500
            // coins and 0 gems lowers coins by 500 and leaves gems unchanged.
            DataManager.getInstance().addCoins(-coinPrice);
            DataManager.getInstance().addGems(-gemPrice);
            shopListener.onMoneyChanged();
        } else {
            showNotEnoughMoney();
        }
    }

    private void showNotEnoughMoney() {
        Toast.makeText(getContext(), R.string.not_enough_money, Toast.LENGTH_SHORT).show();
    }

    private void equipHero(Hero hero) {
        Hero currentHero = DataManager.getInstance().getCurrentHero();
        // Pressing the button on the hero that is already equipped changes nothing.
        if (hero.getId() == currentHero.getId()) {
            return;
        }

        if (currentHero != null) {
            currentHero.setEquipped(false);
        }
        hero.setEquipped(true);
        DataManager.getInstance().saveHero(hero);
        if (currentHero != null) {
            DataManager.getInstance().saveHero(currentHero);
        }
        // Refreshes the panel so the button shows the equipped text for the newly equipped hero.
        selectedHero = heroesById.get(hero.getId());
        updateStats();
    }
}
