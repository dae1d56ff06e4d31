/*
 * Lists the player's achievements from PlayServicesProvider in a vertical RecyclerView and reacts
 * when a reward is claimed from a row. The host activity must implement CoinsAnimationListener.
 * Claiming a reward refreshes the host's stats and starts the host's coin animation from the
 * coordinates the adapter reports. One second later the list is reloaded and the stats are
 * refreshed again.
 */
package com.jalsario.catapult.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.adapter.AchievementsAdapter;
import com.jalsario.catapult.core.model.Achievement;
import com.jalsario.catapult.utils.PlayServicesProvider;

import java.util.List;

public class AchievementsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private AchievementsAdapter adapter;

    private CoinsAnimationListener coinsAnimationistener;

    /**
     * Implemented by the host activity; x and y are passed on unchanged from the adapter's click
     * callback.
     */
    public interface CoinsAnimationListener {
        void animateCoins(int x, int y, Achievement achievement);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_achievements;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a clearer message when the host activity does not implement the
        // listener.
        try {
            coinsAnimationistener = (CoinsAnimationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement CoinsAnimationListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment keeps no reference to the departed activity; the click
        // handler checks it for null.
        coinsAnimationistener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the layout is set up here; the adapter and its data are created in onStart.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is rebuilt on every start, so returning to this screen shows a freshly
        // fetched achievement list.
        List<Achievement> achievements = PlayServicesProvider.getInstance().getAchievements();
        adapter = new AchievementsAdapter(achievements, new AchievementsAdapter.AchievementsListener() {
            @Override
            public void onGetAchievementClick(int x, int y, Achievement achievement) {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateStats();
                }
                // After 1000 ms the list is fetched anew and handed to the adapter, and the host's
                // stats are refreshed a second time.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setAchievements(PlayServicesProvider.getInstance().getAchievements());
                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateStats();
                        }
                    }
                }, 1000);

                if (coinsAnimationistener != null) {
                    coinsAnimationistener.animateCoins(x, y, achievement);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
