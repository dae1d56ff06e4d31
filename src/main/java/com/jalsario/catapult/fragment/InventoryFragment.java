/*
 * Shows the hero's stats, equipped item slots and the list of available items, reading state from
 * the HeroSkills, LevelHelper, SkillTree, DataManager and PreferenceUtils singletons. onCreate
 * captures the item list and builds its adapter once. Each onCreateView then fills the list, the
 * character panel and the slots, and may ask MainActivity to refresh its stats. When an
 * ItemEquippedEvent arrives through Otto, the character panel and slots are rebuilt, the list rows
 * are redrawn from the same list, and the tapping-hand hint is shown or hidden again.
 */
package com.jalsario.catapult.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.adapter.InventoryAdapter;
import com.jalsario.catapult.core.HeroBattleModel;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.events.ItemEquippedEvent;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InventoryFragment extends BaseFragment {
  private InventoryAdapter inventoryAdapter;
  /**
   * Captured once in onCreate and handed to the adapter. Later refreshes redraw from this same
   * list rather than fetching a new one.
   */
  private List<BaseItem> inventoryList;
  /**
   * A single instance reused across calls: each initCharacter rebuilds it in place before its
   * stats are read.
   */
  private HeroBattleModel heroBattleModel = new HeroBattleModel();

  @BindView(R.id.type_amount_hp) TextView hpView;
  @BindView(R.id.type_amount_mana) TextView manaView;
  @BindView(R.id.type_amount_exp) TextView expView;
  @BindView(R.id.type_amount_mana_reg) TextView manaRegView;
  @BindView(R.id.type_amount_damage) TextView damageView;
  @BindView(R.id.character_face) ImageView avatarView;
  @BindView(R.id.character_lvl) TextView lvlView;
  @BindView(R.id.plus_amount) TextView plusView;
  @BindView(R.id.inventory_list) RecyclerView inventoryListView;
  @BindView(R.id.inventory_container) View inventoryContainer;
  @BindView(R.id.inventory_empty) TextView inventoryEmpty;
  @BindView(R.id.skill_points_container) View skillPointsContainer;
  @BindView(R.id.slot_head) ImageView slotHead;
  @BindView(R.id.slot_chest) ImageView slotChest;
  @BindView(R.id.slot_left_arm) ImageView slotLeftArm;
  @BindView(R.id.slot_right_arm) ImageView slotRightArm;
  @BindView(R.id.hand) View hand;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs before any view exists, so the adapter built here outlives view recreation and is
    // attached again in initInventory.
    inventoryList = HeroSkills.getInstance().getAvailableItems();
    inventoryAdapter = new InventoryAdapter(getActivity(), inventoryList);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // These calls read the bound view fields, so they must follow super.onCreateView. updateStats
    // comes last because it may notify the activity.
    initInventory();
    initCharacter();
    updateStats();
    return view;
  }

  private void updateStats() {
    // Only a MainActivity host is notified. With any other host, or with no activity, this step is
    // skipped and the flag stays set.
    if (getActivity() != null && getActivity() instanceof MainActivity) {
      PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
      if (preferenceUtils.isNewEquipmentAvailable()) {
        // The flag is cleared before notifying, so the activity refresh runs once for each time
        // the flag is raised, not on every view creation.
        preferenceUtils.setNewEquipmentAvailable(false);
        ((MainActivity) getActivity()).updateStats();
      }
    }
  }

  private void initInventory() {
    // With no items, the list gets no layout manager or adapter and updateHand is not called, so
    // the hand keeps the visibility the layout gives it.
    if (inventoryList.isEmpty()) {
      inventoryContainer.setVisibility(View.GONE);
      inventoryEmpty.setVisibility(View.VISIBLE);
    } else {
      inventoryListView.setLayoutManager(new LinearLayoutManager(getContext()));
      inventoryListView.setAdapter(inventoryAdapter);
      inventoryContainer.setVisibility(View.VISIBLE);
      inventoryEmpty.setVisibility(View.GONE);
      updateHand();
    }
  }

  private void initCharacter() {
    HeroDef heroDef = SkillTree.getSelectedHeroDef();
    Picasso.get().load(heroDef.getAvatarResId()).into(avatarView);

    lvlView.setText(getString(R.string.lvl, LevelHelper.getInstance().getLevel()));

    UserCatapult userCatapult = DataManager.getInstance().getEquippedCatapult();
    // Fills heroBattleModel from the selected hero and the equipped catapult. Every stat line
    // below reads from the model, so this call must come first.
    HeroSkills.getInstance().buildHero(heroBattleModel, heroDef, userCatapult);
    hpView.setText(String.valueOf(heroBattleModel.getMaxHealth()));
    manaView.setText(String.valueOf(heroBattleModel.getMaxMana()));
    // Shown as current/max: 40 experience out of 100 gives "40/100". Damage below is built the
    // same way, so a 5 to 9 range reads "5 - 9".
    expView.setText(LevelHelper.getInstance().getExperience() + "/" + LevelHelper.getInstance().getMaxExperience());
    manaRegView.setText(getString(R.string.mana_reg_amount, heroBattleModel.getManaRegen()));
    damageView.setText(heroBattleModel.getMinDamage() + " - " + heroBattleModel.getMaxDamage());
    int points = LevelHelper.getInstance().getSkillPoints();
    // Zero or fewer points hide the container. For 3 points, the plurals resource picks the form
    // for 3 and formats 3 into it.
    if (points > 0) {
      plusView.setText(getResources().getQuantityString(R.plurals.skills_amount, points, points));
      skillPointsContainer.setVisibility(View.VISIBLE);
    } else {
      skillPointsContainer.setVisibility(View.GONE);
    }
    populateSlots();
  }

  /**
   * Loads each equipped item's image into its slot. A slot with no equipped item is left
   * untouched, so it keeps the layout's image or one loaded earlier.
   */
  private void populateSlots() {
    HeroSkills heroSkills = HeroSkills.getInstance();
    BaseItem item = heroSkills.getEquippedItem(ItemGenerator.ITEM_TYPE.HELMET);
    if (item != null) {
      Picasso.get().load(item.generateImageResId()).into(slotHead);
    }

    item = heroSkills.getEquippedItem(ItemGenerator.ITEM_TYPE.ARMOR);
    if (item != null) {
      Picasso.get().load(item.generateImageResId()).into(slotChest);
    }

    item = heroSkills.getEquippedItem(ItemGenerator.ITEM_TYPE.SWORD);
    if (item != null) {
      Picasso.get().load(item.generateImageResId()).into(slotLeftArm);
    }

    item = heroSkills.getEquippedItem(ItemGenerator.ITEM_TYPE.SHIELD);
    if (item != null) {
      Picasso.get().load(item.generateImageResId()).into(slotRightArm);
    }
  }

  /**
   * Subscriber for item-equip events. It refreshes everything that depends on equipment without
   * rebuilding the list or the adapter.
   */
  @Subscribe
  public void onIntentoryRefresh(ItemEquippedEvent event) {
    initCharacter();
    inventoryAdapter.notifyDataSetChanged();
    updateHand();
  }

  private void updateHand() {
    if (HeroSkills.getInstance().showItemHint()) {
      hand.setVisibility(View.VISIBLE);

      // A fresh two-frame loop is built on each call, with 500 ms per frame, so the hand
      // alternates between clicked and normal once a second. setOneShot(false) keeps it repeating,
      // and the new drawable replaces any earlier background.
      AnimationDrawable handDrawable = new AnimationDrawable();
      handDrawable.addFrame(hand.getResources().getDrawable(R.drawable.hand_clicked), 500);
      handDrawable.addFrame(hand.getResources().getDrawable(R.drawable.hand_normal), 500);
      handDrawable.setOneShot(false);
      hand.setBackgroundDrawable(handDrawable);
      handDrawable.start();
    } else {
      hand.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_inventory;
  }
}
