/*
 * Shows the level map as a horizontal list with two parallax lists behind it. onViewCreated loads
 * the levels and resolves the player's current level. It then builds the level adapter, whose taps
 * launch the game for the chosen level, and links the layers so that scrolling the main list moves
 * the backgrounds at a fraction of its speed. onResume resolves the current level again, updates
 * the adapter's current level and scrolls near it.
 */
package com.jalsario.catapult.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.adapter.LevelAdapterNew;
import com.jalsario.catapult.adapter.MapParallaxAdapter;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.database.entity.UserLevel;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.ItemSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapFragment extends BaseFragment {
  @BindView(R.id.map_recycler_view) RecyclerView recyclerView;
  @BindView(R.id.map_recycler_view_parallax1) RecyclerView recyclerViewParallax1;
  @BindView(R.id.map_recycler_view_parallax2) RecyclerView recyclerViewParallax2;

  public static final int LEVEL_AMOUNT = 232;
  private LinearLayoutManager linearLayoutManager;
  private LinearLayoutManager linearLayoutManagerParallax1;
  private LinearLayoutManager linearLayoutManagerParallax2;
  private LevelAdapterNew adapter;
  private MapParallaxAdapter parallaxAdapter1;
  private MapParallaxAdapter parallaxAdapter2;
  /**
   * Levels keyed by their level number, used to find the Level that matches the stored current
   * level's id.
   */
  private HashMap<Integer, Level> levelsById;
  private List<Level> levels = new ArrayList<>();
  private Level currentLevel;

  /**
   * Shared by both parallax lists. It forwards every touch to the main list and consumes it, so
   * the backgrounds never scroll from touch and move only through the scroll listener below.
   */
  private View.OnTouchListener touchIgnoreListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
      recyclerView.onTouchEvent(motionEvent);
      return true;
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_map;
  }

  @Override
  public void onViewCreated(@NonNull View fragmentView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(fragmentView, savedInstanceState);

    levels = DataManager.getInstance().getLevels(getActivity());

    linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    linearLayoutManagerParallax1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    linearLayoutManagerParallax2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    levelsById = new HashMap<>();
    // If two levels share a level number, the later one in the list wins.
    for (Level level : this.levels) {
      levelsById.put(level.getLevel(), level);
    }
    // When the stored current level has no matching Level, the stored level with id 228 is marked
    // current, saved and looked up again.
    currentLevel = levelsById.get(DataManager.getInstance().getCurrentLevel().getId());
    if (currentLevel == null) {
      UserLevel level = DataManager.getInstance().getLevelById(228);
      level.setCurrent(true);
      DataManager.getInstance().saveLevel(level);
      currentLevel = levelsById.get(DataManager.getInstance().getCurrentLevel().getId());
    }
    // The adapter receives the current level number. Selecting an item starts AndroidLauncher for
    // that level and then plays the click sound.
    adapter = new LevelAdapterNew(levels, currentLevel.getLevel(),
        new ItemSelectListener<Level>() {
          @Override
          public void onItemSelected(final Level item) {
            startActivity(AndroidLauncher.newIntent(getActivity(), item));
            SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
          }
        }
    );

    recyclerView.scrollToPosition(currentLevel.getLevel() - 1);
    parallaxAdapter1 = new MapParallaxAdapter(true);
    parallaxAdapter2 = new MapParallaxAdapter(false);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerViewParallax1.setLayoutManager(linearLayoutManagerParallax1);
    recyclerViewParallax2.setLayoutManager(linearLayoutManagerParallax2);
    recyclerView.setAdapter(adapter);
    recyclerViewParallax1.setAdapter(parallaxAdapter1);
    recyclerViewParallax2.setAdapter(parallaxAdapter2);

    recyclerViewParallax1.setOnTouchListener(touchIgnoreListener);
    recyclerViewParallax2.setOnTouchListener(touchIgnoreListener);

    // Integer division scales each horizontal step. A dx of 70 moves the first layer 10 pixels and
    // the second 4, while a step under 7 moves neither, so the second layer drifts slowest.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        recyclerViewParallax1.scrollBy(dx / 7, dy);
        recyclerViewParallax2.scrollBy(dx / 15, dy);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Skips the refresh until onViewCreated has set up the current level, the adapter and the
    // list.
    if (currentLevel == null || adapter == null || recyclerView == null) {
      return;
    }
    // Read again because the stored current level may have changed while this screen was not
    // shown.
    currentLevel = levelsById.get(DataManager.getInstance().getCurrentLevel().getId());
    // Scrolls to three items before the current level so that it sits a few items into the list.
    // Index 10 gives 7, while index 1, or a level not found in the list (index -1), clamps to 0.
    int position = adapter.getItems().indexOf(currentLevel) - 3;
    if (position < 0) {
      position = 0;
    }
    // A level that cannot be found leaves the adapter's current level unchanged.
    if (currentLevel != null) {
      adapter.updateCurrentLevel(currentLevel.getLevel());
    }
    recyclerView.scrollToPosition(position);
  }
}
