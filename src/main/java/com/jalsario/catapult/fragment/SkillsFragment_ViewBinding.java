/*
 * Binds every view that SkillsFragment uses to its fields with ButterKnife. The fields cover the
 * hero panel (name, avatar, level, health, mana, damage, experience), the current and next-level
 * values of three parameters, and eight skill views gathered into one list. Each lookup is
 * required: if an id is missing from the layout, binding fails at once with an exception naming
 * the field. unbind reverses the constructor by clearing every field and dropping the fragment
 * reference, so it may be called only once.
 */
package com.jalsario.catapult.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;
import com.jalsario.catapult.view.SkillView;

public class SkillsFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SkillsFragment target;

  /**
   * Runs on the UI thread, after the layout is inflated, with source as its root.
   */
  @UiThread
  public SkillsFragment_ViewBinding(SkillsFragment target, View source) {
    this.target = target;

    // Each typed lookup both finds the view by id and checks that it is the stated class, so a
    // wrong widget type in the layout fails here rather than later.
    target.learnButton = Utils.findRequiredViewAsType(source, R.id.learn, "field 'learnButton'", TextView.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.learnSpace = Utils.findRequiredView(source, R.id.learnSpace, "field 'learnSpace'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.skillPointsTextView = Utils.findRequiredViewAsType(source, R.id.skillPoints, "field 'skillPointsTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImageView'", ImageView.class);
    target.levelTextView = Utils.findRequiredViewAsType(source, R.id.level, "field 'levelTextView'", TextView.class);
    target.healthTextView = Utils.findRequiredViewAsType(source, R.id.health, "field 'healthTextView'", TextView.class);
    target.manaTextView = Utils.findRequiredViewAsType(source, R.id.mana, "field 'manaTextView'", TextView.class);
    target.manaRegenTextView = Utils.findRequiredViewAsType(source, R.id.manaRegen, "field 'manaRegenTextView'", TextView.class);
    target.damageTextView = Utils.findRequiredViewAsType(source, R.id.damage, "field 'damageTextView'", TextView.class);
    target.expTextView = Utils.findRequiredViewAsType(source, R.id.exp, "field 'expTextView'", TextView.class);
    // The three current-level parameter images are matched by number with the three current values
    // and the three next-level values bound below.
    target.param1CurrentImage = Utils.findRequiredViewAsType(source, R.id.param1CurrentImage, "field 'param1CurrentImage'", ImageView.class);
    target.param2CurrentImage = Utils.findRequiredViewAsType(source, R.id.param2CurrentImage, "field 'param2CurrentImage'", ImageView.class);
    target.param3CurrentImage = Utils.findRequiredViewAsType(source, R.id.param3CurrentImage, "field 'param3CurrentImage'", ImageView.class);
    // The next-level label and current-level containers are plain Views, so the fragment can use
    // only View methods on them.
    target.nextLevelLabelContainer = Utils.findRequiredView(source, R.id.next_level_label_container, "field 'nextLevelLabelContainer'");
    target.currentLevelContainer = Utils.findRequiredView(source, R.id.current_level_container, "field 'currentLevelContainer'");
    target.param1Current = Utils.findRequiredViewAsType(source, R.id.param1Current, "field 'param1Current'", TextView.class);
    target.param2Current = Utils.findRequiredViewAsType(source, R.id.param2Current, "field 'param2Current'", TextView.class);
    target.param3Current = Utils.findRequiredViewAsType(source, R.id.param3Current, "field 'param3Current'", TextView.class);
    target.param1next = Utils.findRequiredViewAsType(source, R.id.param1next, "field 'param1next'", TextView.class);
    target.param2next = Utils.findRequiredViewAsType(source, R.id.param2next, "field 'param2next'", TextView.class);
    target.param3next = Utils.findRequiredViewAsType(source, R.id.param3next, "field 'param3next'", TextView.class);
    // nextLevel and the two padding views are also untyped and are bound only for View-level use.
    target.nextLevel = Utils.findRequiredView(source, R.id.nextLevel, "field 'nextLevel'");
    target.nextLevelPadding2 = Utils.findRequiredView(source, R.id.nextLevelPadding2, "field 'nextLevelPadding2'");
    target.nextLevelPadding3 = Utils.findRequiredView(source, R.id.nextLevelPadding3, "field 'nextLevelPadding3'");
    // The list keeps the ids in order skill1 to skill8, so index 0 is skill1 and index 7 is
    // skill8; code indexing skillViews relies on this order.
    target.skillViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.skill1, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill2, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill3, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill4, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill5, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill6, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill7, "field 'skillViews'", SkillView.class), 
        Utils.findRequiredViewAsType(source, R.id.skill8, "field 'skillViews'", SkillView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillsFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    // Every field set in the constructor is cleared here, so adding a binding there needs a
    // matching null here.
    target.learnButton = null;
    target.learnSpace = null;
    target.titleTextView = null;
    target.typeTextView = null;
    target.descriptionTextView = null;
    target.skillPointsTextView = null;
    target.nameTextView = null;
    target.avatarImageView = null;
    target.levelTextView = null;
    target.healthTextView = null;
    target.manaTextView = null;
    target.manaRegenTextView = null;
    target.damageTextView = null;
    target.expTextView = null;
    target.param1CurrentImage = null;
    target.param2CurrentImage = null;
    target.param3CurrentImage = null;
    target.nextLevelLabelContainer = null;
    target.currentLevelContainer = null;
    target.param1Current = null;
    target.param2Current = null;
    target.param3Current = null;
    target.param1next = null;
    target.param2next = null;
    target.param3next = null;
    target.nextLevel = null;
    target.nextLevelPadding2 = null;
    target.nextLevelPadding3 = null;
    // Clears the list reference itself; the eight skill views go with it.
    target.skillViews = null;
  }
}
