/*
 * Runs the ammunition shop screen: it reads a JSON asset into a list of ShopBullet entries, sorts
 * them by id, shows them in a scrollable list and fills a detail panel for the chosen entry. The
 * host Activity must implement ShopListener, which onAttach checks and onDetach clears.
 * onViewCreated builds the list and the adapter. It selects the first entry, and the adapter's
 * selection callback replaces that choice and redraws the panel through updateStats. The buy
 * handler checks the user's gems through DataManager, adds the chosen amount for the matching id,
 * logs the purchase to both analytics helpers, notifies the host and then redraws the panel so the
 * owned count is current.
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
import android.widget.Button;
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
import com.jalsario.catapult.adapter.BulletsAdapter;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.FacebookAnalyticsLogger;
import com.jalsario.catapult.utils.SoundUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BulletsFragment extends BaseFragment {

    /**
     * Matched against ShopBullet.getId() in updateStats and onBuyBulletsClick. An entry with any
     * other id falls through both switches, so its name, description and owned count are not set
     * and buying it adds nothing.
     */
    private static final int ID_CANNONBALL = 1;
    private static final int ID_BOMBS = 2;
    private static final int ID_STONES = 3;

    /**
     * These fields are package-private because BulletsFragment_ViewBinding assigns them directly
     * and sets them to null on unbind.
     */
    @BindView(R.id.bullet_name)
    TextView bullet_name;

    @BindView(R.id.bullet_current_amount)
    AppCompatTextView bullets_current_amount;

    @BindView(R.id.bullet_description)
    AppCompatTextView bullet_description;

    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.set)
    ImageView set;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.bullet_recycler_view)
    RecyclerView bullets_recycler_view;

    @BindView(R.id.btn_up)
    ImageView arrowUp;

    @BindView(R.id.btn_down)
    ImageView arrowDown;

    @BindView(R.id.buy)
    Button buy;

    /**
     * Replaced in onViewCreated by the list Gson builds, and the adapter is given that same list.
     */
    private List<ShopBullet> bullets = new ArrayList<>();
    private BulletsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ShopListener shopListener;
    /**
     * Set to the first sorted entry when the view is created, then replaced by each adapter
     * selection. updateStats and onBuyBulletsClick both read it.
     */
    private ShopBullet selectedBullet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bullets;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement ShopListener. If it does not, the exception is rethrown
        // with a message that names the context.
        try {
            shopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ShopListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared before detaching so the fragment holds no reference to the old Activity.
        // onBuyBulletsClick calls it, so a purchase only works while the fragment is attached.
        shopListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String json = null;
        try {
            // The buffer is sized from available() and filled by a single read call. If opening or
            // reading throws, json stays null and execution continues to the parse below.
            InputStream is = getActivity().getAssets().open("json/bulletparametrs.json");
            int size = is.available();
            byte buffer[] = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();

        // The anonymous TypeToken subclass carries the full generic type ArrayList<ShopBullet>, so
        // Gson creates ShopBullet elements instead of generic maps. If json is null, Gson returns
        // null here.
        bullets = gson.fromJson(json, new TypeToken<ArrayList<ShopBullet>>() {
        }.getType());

        // Sorts ascending by id by subtracting ids. For example, comparing ids 3 and 1 gives 2, so
        // 3 is placed after 1. This order also decides which entry bullets.get(0) picks below.
        Collections.sort(bullets, new Comparator<ShopBullet>() {
            @Override
            public int compare(ShopBullet o1, ShopBullet o2) {
                return o1.getId() - o2.getId();
            }
        });

        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter reports a tap through this callback, which stores the tapped entry and
        // redraws the detail panel.
        adapter = new BulletsAdapter(bullets, new BulletsAdapter.BulletListener() {
            @Override
            public void onBulletSelected(ShopBullet bullet) {
                selectedBullet = bullet;
                updateStats();
            }
        });

        bullets_recycler_view.setLayoutManager(linearLayoutManager);
        bullets_recycler_view.setAdapter(adapter);

        setArrowListeners();

        // The default selection is the lowest id after sorting, so the asset must contain at least
        // one entry.
        selectedBullet = bullets.get(0);
        updateStats();
    }

    /**
     * Hides or shows the up and down arrows as the list reaches its ends, and makes each arrow
     * click scroll by one item.
     */
    private void setArrowListeners() {
        bullets_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false when nothing lies below. The bottom check runs
                // first, so a list that fits entirely on screen hides only the down arrow. Each
                // end branch hides one arrow and leaves the other as it was, and only scrolling in
                // the middle makes both visible again.
                if (!recyclerView.canScrollVertically(1)) {
                    // reached the bottom of the list
                    arrowDown.setVisibility(View.INVISIBLE);
                } else if (!recyclerView.canScrollVertically(-1)) {
                    // reached the top of the list
                    arrowUp.setVisibility(View.INVISIBLE);
                } else {
                    // do when normal scrolling
                    arrowDown.setVisibility(View.VISIBLE);
                    arrowUp.setVisibility(View.VISIBLE);
                }
            }
        });
        bullets_recycler_view.smoothScrollToPosition(0);

        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the item just above the first visible one. For example, if item 4 is
                // first visible, it scrolls to 3; at 0 it stays at 0.
                bullets_recycler_view.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() == 0 ? 0 : linearLayoutManager.findFirstVisibleItemPosition() - 1);
            }
        });
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls to the item just below the last visible one, clamped to the end. With 10
                // items, a last visible item of 5 gives 6, and a last visible item of 9 stays at
                // 9.
                bullets_recycler_view.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 ? adapter.getItemCount() - 1 : linearLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
    }

    /**
     * Redraws the detail panel from selectedBullet. The image is found by looking up the entry's
     * image name as a drawable in this package. The owned count comes from the DataManager user,
     * which is why it is called again after each purchase.
     */
    private void updateStats() {
        if (selectedBullet == null) {
            return;
        }

        Picasso.get().load(
                getResourceId(selectedBullet.getImage(), "drawable", getContext().getPackageName())
        ).into(set);

        price.setText(String.valueOf(selectedBullet.getPrice()));

        // An amount of 10, for example, is shown as "10x".
        amount.setText(selectedBullet.getAmount() + "x");

        // Ids not listed here leave the name, icon, description and owned count showing the
        // previous selection's values.
        switch (selectedBullet.getId()) {
            case ID_CANNONBALL:
                bullet_name.setText(R.string.cannonball);
                bullet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cannonball_icon, 0);
                bullet_description.setText(R.string.cannonball_description);
                bullets_current_amount.setText(String.valueOf(DataManager.getInstance().getUser().getCanonballs()));
                break;
            case ID_BOMBS:
                bullet_name.setText(R.string.bomp);
                bullet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bomb_icon, 0);
                bullet_description.setText(R.string.bomb_description);
                bullets_current_amount.setText(String.valueOf(DataManager.getInstance().getUser().getBombs()));
                break;
            case ID_STONES:
                bullet_name.setText(R.string.stones);
                bullet_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stones3_icon, 0);
                bullet_description.setText(R.string.stones_description);
                bullets_current_amount.setText(String.valueOf(DataManager.getInstance().getUser().getStones()));
                break;
        }
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists. -1 is returned only
     * when the lookup itself throws.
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
     * A purchase is allowed when the price is at most the user's gems, so a price of 50 with
     * exactly 50 gems succeeds. The amount and price go to the DataManager method that matches the
     * entry's id. This relies on selectedBullet having been set in onViewCreated.
     */
    @OnClick(R.id.buy)
    void onBuyBulletsClick() {
        User user = DataManager.getInstance().getUser();

        if (selectedBullet.getPrice() <= user.getGems()) {
            switch (selectedBullet.getId()) {
                case ID_CANNONBALL:
                    DataManager.getInstance().addCannonballs(selectedBullet.getAmount(), selectedBullet.getPrice());
                    logBuyingBullets("cannonballs");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("cannonballs");
                    break;
                case ID_BOMBS:
                    DataManager.getInstance().addBombs(selectedBullet.getAmount(), selectedBullet.getPrice());
                    logBuyingBullets("bombs");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("bombs");
                    break;
                case ID_STONES:
                    DataManager.getInstance().addStones(selectedBullet.getAmount(), selectedBullet.getPrice());
                    logBuyingBullets("3stones");
                    FacebookAnalyticsLogger.getInstance().logBuyBulletsEvent("3stones");
                    break;
            }
            // The host is notified after every affordable purchase, including one whose id matched
            // no case above.
            shopListener.onMoneyChanged();
            // Posting on the buy button's view delays the purchase sound by 200 ms. The
            // application context is used, so playback does not depend on the fragment.
            buy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUY_ITEM);
                }
            }, 200);
            updateStats();
        } else {
            Toast.makeText(getContext(), R.string.not_enough_gems, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the category "Purchases" with the action "Bought " plus the item, for example "Bought
     * bombs".
     */
    private void logBuyingBullets(String item) {
        Analytics.logEvent("Purchases", "Bought " + item);

    }

}
