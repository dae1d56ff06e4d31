/*
 * Runs the shop screen: it fills a list of shop items from a bundled JSON asset and keeps a side
 * bar of icons in step with the item nearest the middle of the screen. It also runs a gift
 * countdown and an animated gift button. onViewCreated builds the side bar adapter, then sets up
 * both lists. It starts two one-second loops on a shared Handler, and onDestroyView cancels them.
 * Scroll callbacks and Otto bus events (UpdateShopLeftBarEvent, ShowOrHideGiftFromBarEvent,
 * BundlePurchaseEvent) drive the refreshes. The gift button's running ViewAnimator is kept in that
 * view's tag, so any later show or hide can cancel it.
 */
package com.jalsario.catapult.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.R;
import com.jalsario.catapult.ShopListener;
import com.jalsario.catapult.activity.PurchaseActivity;
import com.jalsario.catapult.adapter.ShopAdapter;
import com.jalsario.catapult.adapter.ShopLeftBarAdapter;
import com.jalsario.catapult.core.model.ShopBullet;
import com.jalsario.catapult.events.BundlePurchaseEvent;
import com.jalsario.catapult.events.ShowOrHideGiftFromBarEvent;
import com.jalsario.catapult.events.UpdateShopLeftBarEvent;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.DisplayUtil;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.RangeUtil;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment shop screen
 */
public class ShopFragment extends BaseFragment {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.background) ImageView background;
    @BindView(R.id.fragment_shop_left_bar_recycler_view) RecyclerView mLeftBarRecyclerView;
    @BindView(R.id.get_your_present_img) ViewGroup get_present_img;

    private ShopAdapter adapter;
    /**
     * Starts empty, but initBullets replaces it with the parsed list, so the adapter must be built
     * only after that call.
     */
    private List<ShopBullet> mBullets = new ArrayList<>();
    /**
     * Created in onViewCreated before the activity null check, so the bus handlers can use it even
     * when the two lists were never set up.
     */
    @NonNull private ShopLeftBarAdapter mLeftBarAdapter;
    @Nullable private ShopListener mShopListener;
    /**
     * Set true on the first scroll-state change and never reset here; until then onScrolled always
     * restores the bar's first-icon state.
     */
    private boolean mIsScrollStateChanged = false;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment. Both repeating runnables share it.
     */
    private Handler handler = new Handler();

    private String timeLeftText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host activity must implement ShopListener; the cast fails at once otherwise.
            mShopListener = (ShopListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the context's description, so the crash names the host that lacks the
            // interface.
            throw new ClassCastException(context.toString() +
                    " must implement ShopListener");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLeftBarAdapter = new ShopLeftBarAdapter(getContext());

        // The background is loaded before the null check, so it is set even when the lists are
        // skipped.
        Picasso.get().load(R.drawable.shop_bg).into(background);

        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            // Returns early if the fragment has no activity. adapter then stays null, which the
            // null checks in onResume and the runnables allow for.
            return;
        }

        initShopItemsList(fragmentActivity);
        initLeftBar(fragmentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @OnClick(R.id.get_your_present_img)
    void presentHintClick() {
    }

    @Override
    public void onDestroyView() {
        // Stops both one-second loops so they do not keep firing after the view is gone.
        handler.removeCallbacks(checkGiftStatusRunnable);
        handler.removeCallbacks(updateTimerTextRunnable);
        // Also cancels the endless bounce animation stored in the button's tag.
        hideGetPresentButton();
        super.onDestroyView();
    }

    private void showGetPresentButton() {
        // Check if present anim has already started than cancel it
        if (get_present_img.getTag() != null && get_present_img.getTag() instanceof ViewAnimator) {
            ((ViewAnimator) get_present_img.getTag()).cancel();
        }

        get_present_img.setVisibility(View.VISIBLE);

        // The bounce repeats forever, restarting every 2000 ms, until it is cancelled through the
        // tag.
        final ViewAnimator tmpAnimator = ViewAnimator
                .animate(get_present_img)
                .bounce()
                .duration(2000)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .start();

        // Keeps the animator so the next show or hide can cancel it; without that, a second show
        // would stack two endless bounces.
        get_present_img.setTag(tmpAnimator);
    }

    private void hideGetPresentButton() {
        // Stop anim if started and hide button
        if (get_present_img.getTag() != null && get_present_img.getTag() instanceof ViewAnimator) {
            ((ViewAnimator) get_present_img.getTag()).cancel();
        }

        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        get_present_img.setVisibility(View.INVISIBLE);
    }

    private void initShopItemsList(@NonNull final Activity activity) {
        final PurchaseActivity purchaseActivity = (PurchaseActivity) getContext();
        initBullets(activity);
        // Zero means no start time is stored yet, so the first visit records now. That starts the
        // days-long window checked by isNeedToShowGiftHint.
        if (PreferenceUtils.getInstance().getFirstTimeShowGiftHint() == 0) {
            PreferenceUtils.getInstance().setFirstTimeShowGiftHint(System.currentTimeMillis());
        }

        // The button shows only while inside that window and when DataManager reports a present is
        // due; every other case hides it.
        if (isNeedToShowGiftHint()) {
            if (DataManager.getInstance().isTimeForShowingPresent()) {
                showGetPresentButton();
            } else {
                hideGetPresentButton();
            }
        } else {
            hideGetPresentButton();
        }

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        // mBullets is already filled by initBullets above, so the adapter gets the sorted list.
        adapter = new ShopAdapter(mBullets, purchaseActivity, mShopListener);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Both loops start after the adapter exists, so their adapter updates take effect on the
        // first run.
        setTimer();
        checkGiftStatus();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                mIsScrollStateChanged = true;

                if (isNeedToShowGiftHint()) {
                    if (DataManager.getInstance().isTimeForShowingPresent()) {
                        // Hides the button once the last item is fully visible. For example, with
                        // 8 items and position 7 fully shown, 7 >= 7 hides it; any scroll back up
                        // shows it again.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()
                                >= recyclerView.getAdapter().getItemCount() - 1) {
                            hideGetPresentButton();
                        } else {
                            showGetPresentButton();
                        }
                    } else {
                        hideGetPresentButton();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Past the first item after real user scrolling, the bar follows the item nearest
                // the screen centre. Otherwise it falls back to the first icon's state.
                if (mIsScrollStateChanged && mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    final FragmentActivity currentActivity = getActivity();
                    if (currentActivity != null) {
                        updateLeftBar(currentActivity);
                    }
                } else {
                    setInitialStateForLeftBar();
                }
            }
        });
    }

    final Runnable updateTimerTextRunnable = new Runnable() {
        @Override
        public void run() {
            // While a present is due, the countdown text is cleared with null and the loop is not
            // rescheduled.
            if (!DataManager.getInstance().isTimeForShowingPresent()) {
                final long time = System.currentTimeMillis();
                // Next gift becomes available 10 hours after the last one
                final long millisLeft = PreferenceUtils.getInstance().getLastGiftTime() + 36000000L - time;
                if (millisLeft > 0) {
                    // Splits the remaining time into two-digit fields. For example, 3,725,000 ms
                    // gives 3725 s, then 5 s, 62 min mod 60 = 2, and 1 h, shown as "01:02:05".
                    final int secondsLeft = (int) (millisLeft / (1000)) % 60;
                    final int minutesLeft = (int) ((millisLeft / (1000 * 60)) % 60);
                    final int hoursLeft = (int) ((millisLeft / (1000 * 60 * 60)) % 24);

                    final String seconds = String.valueOf(secondsLeft);
                    final String minutes = String.valueOf(minutesLeft);
                    final String hours = String.valueOf(hoursLeft);
                    final String secondsText = secondsLeft < 10 ? "0" + seconds : seconds;
                    final String minutesText = minutesLeft < 10 ? "0" + minutes : minutes;
                    final String hoursText = hoursLeft < 10 ? "0" + hours : hours;
                    timeLeftText = getContext().getString(R.string.time_left) + " " + hoursText + ":" + minutesText + ":" + secondsText;

                    if (adapter != null) {
                        adapter.changeGiftInfo(timeLeftText);
                    }

                    // Removing before re-posting keeps at most one pending copy, even when
                    // setTimer is called again from the bus handler.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, 1000);
                }
            } else {
                if (adapter != null) {
                    adapter.changeGiftInfo(null);
                }
            }

        }
    };

    public void setTimer() {
        updateTimerTextRunnable.run();
    }

    private boolean isNeedToShowGiftHint() {
        // Whole days, because daysBetween truncates. Three days and 23 hours count as 3, so the
        // hint window lasts until four full days have passed.
        final int timePassed = daysBetween(PreferenceUtils.getInstance().getFirstTimeShowGiftHint(), System.currentTimeMillis());
        return timePassed <= 3;
    }


    public int daysBetween(long day1, long day2) {
        // The divisor 86,400,000 fits in an int. A negative difference, with a start time later
        // than now, truncates toward zero and still passes the <= 3 test.
        return (int) ((day2 - day1) / (1000 * 60 * 60 * 24));
    }

    private void initBullets(@NonNull final Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("json/bulletparametrs.json");

            // The buffer is sized from available() and filled with one read, then decoded as
            // UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();

        }

        // The TypeToken carries the generic type, so Gson builds a list of ShopBullet rather than
        // a list of untyped maps.
        mBullets = new Gson().fromJson(json, new TypeToken<ArrayList<ShopBullet>>() {
        }.getType());

        // Sorts by ascending id, so ids 3, 1, 2 become 1, 2, 3 in list order.
        Collections.sort(mBullets, new Comparator<ShopBullet>() {
            @Override
            public int compare(ShopBullet shop1, ShopBullet shop2) {
                return shop1.getId() - shop2.getId();
            }
        });
    }

    private void initLeftBar(@NonNull Activity activity) {
        mLeftBarRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mLeftBarRecyclerView.setAdapter(mLeftBarAdapter);
        ((SimpleItemAnimator) mLeftBarRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void setInitialStateForLeftBar() {
        // Selects the icon whose index equals the view type of the bar's first attached child.
        updateLeftBarIcons(((ShopLeftBarAdapter.ShopLeftBarViewHolder) mLeftBarRecyclerView.getChildViewHolder(mLeftBarRecyclerView.getChildAt(0))).getItemViewType());
    }

    private void updateLeftBar(@NonNull final Activity activity) {
        updateLeftBarIcons(getClosestShopItemTypeToScreenCenter(activity));
    }

    private int getClosestShopItemTypeToScreenCenter(@NonNull final Activity activity) {
        int[] location = new int[2];
        // Keyed by each child's centre y; two children with the same centre leave only the later
        // one's type.
        final Map<Integer, Integer> shopItemOffsets = new HashMap<>();
        final int shopItemsOnScreen = recyclerView.getChildCount();
        final int[] offsets = new int[shopItemsOnScreen];
        // Half the screen height, for example 960 on a 1920-pixel screen, is the target that the
        // children's centres are compared with.
        final int screenCenter = DisplayUtil.getScreenHeight(activity) / 2;
        View child;
        ShopAdapter.ShopViewHolder shopViewHolder;
        int height;
        int offset;

        for (int i = 0; i < shopItemsOnScreen; i++) {
            child = recyclerView.getChildAt(i);
            shopViewHolder = (ShopAdapter.ShopViewHolder) recyclerView.getChildViewHolder(child);

            height = shopViewHolder.itemView.getHeight();

            shopViewHolder.itemView.getLocationOnScreen(location);
            // The centre y on screen is the top of the child plus half its height.
            offset = location[1] + height / 2;
            offsets[i] = offset;
            shopItemOffsets.put(offset, shopViewHolder.getShopItemType());
        }

        final int closestOffset = RangeUtil.findClosestNumberToTarget(offsets, screenCenter);
        // The value returned by RangeUtil must be one of the keys; otherwise get returns null and
        // unboxing to int throws.
        return shopItemOffsets.get(closestOffset);
    }

    /**
     * Marks the matching icon as selected, then resets every other icon to default, so exactly the
     * icons whose index equals the type end up selected.
     */
    private void updateLeftBarIcons(final int currentShopItemType) {
        setSelectedImageToItem(currentShopItemType);
        setDefaultImageToItems(currentShopItemType);
    }

    private void setSelectedImageToItem(final int currentViewType) {
        ShopLeftBarAdapter.ShopLeftBarViewHolder shopLeftBarViewHolder;
        // Loops over the attached children of the bar, so the index is a child position, not an
        // adapter position.
        for (int i = 0; i < mLeftBarRecyclerView.getChildCount(); i++) {
            shopLeftBarViewHolder = (ShopLeftBarAdapter.ShopLeftBarViewHolder) mLeftBarRecyclerView.getChildViewHolder(mLeftBarRecyclerView.getChildAt(i));
            if (isIndexEqualsShopItemType(i, currentViewType)) {
                shopLeftBarViewHolder.setSelectedImage(shopLeftBarViewHolder.getItem());
            }
        }
    }

    private void setDefaultImageToItems(final int currentViewType) {
        ShopLeftBarAdapter.ShopLeftBarViewHolder shopLeftBarViewHolder;
        for (int i = 0; i < mLeftBarRecyclerView.getChildCount(); i++) {
            shopLeftBarViewHolder = (ShopLeftBarAdapter.ShopLeftBarViewHolder) mLeftBarRecyclerView.getChildViewHolder(mLeftBarRecyclerView.getChildAt(i));
            if (!isIndexEqualsShopItemType(i, currentViewType)) {
                shopLeftBarViewHolder.setDefaultImage(shopLeftBarViewHolder.getItem());
            }
        }
    }

    private boolean isIndexEqualsShopItemType(final int currentIndex, final int shopItemType) {
        return currentIndex == shopItemType;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rechecks the present and bundle data each time the screen returns, and asks the bus
            // to refresh the gift icon in the bar.
            adapter.checkIfPresentAppear();
            adapter.resetBundleData();
            MainThreadBus.getInstance().post(new ShowOrHideGiftFromBarEvent());
        }
    }

    @Subscribe
    public void updateShopLeftBar(final UpdateShopLeftBarEvent event) {
        // Posting runs the 1-pixel scroll after pending layout. That scroll fires onScrolled,
        // which recomputes the bar selection.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(0, 1);
            }
        });
    }

    @Subscribe
    public void showOrHideGiftFromBar(final ShowOrHideGiftFromBarEvent event) {
        // Picks the gift icon variant for the bar, then restarts the countdown so its text matches
        // the new state.
        if (DataManager.getInstance().isTimeForShowingPresent()) {
            // update bar
            mLeftBarAdapter.addGiftWithoutTimer();
        } else {
            mLeftBarAdapter.addGiftWithTimer();
        }

        setTimer();
    }

    @Subscribe
    public void bundlePurchased(final BundlePurchaseEvent event) {
        // Events can arrive before onViewCreated has built the adapters, so they are ignored until
        // then.
        if (adapter == null || mLeftBarAdapter == null) {
            return;
        }
        adapter.resetBundleData();
    }

    private void checkGiftStatus() {
        // runOnUiThread runs the runnable at once if already on the UI thread, and posts it
        // otherwise. getActivity must be non-null here, which onViewCreated has just checked.
        getActivity().runOnUiThread(checkGiftStatusRunnable);
    }

    Runnable checkGiftStatusRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.checkIfPresentAppear();
            }

            // Re-posts itself every second with no stop condition; only onDestroyView ends this
            // loop.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 1000);
        }
    };
}
