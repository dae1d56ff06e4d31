/*
 * Fills SkillView's five view fields from children of a root view, looked up by id, and sets them
 * back to null in unbind. Each lookup throws if the id is missing or the view has the wrong type,
 * and the message names the field. unbind works once, because it clears target before clearing the
 * fields.
 */
package com.jalsario.catapult.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class SkillView_ViewBinding implements Unbinder {
  private SkillView target;

  @UiThread
  public SkillView_ViewBinding(SkillView target) {
    // The SkillView is also the root that is searched, for a view that holds its own children.
    this(target, target);
  }

  @UiThread
  public SkillView_ViewBinding(SkillView target, View source) {
    this.target = target;

    target.currentLevel = Utils.findRequiredViewAsType(source, R.id.currentLevel, "field 'currentLevel'", TextView.class);
    target.maxLevel = Utils.findRequiredViewAsType(source, R.id.maxLevel, "field 'maxLevel'", TextView.class);
    target.minCharacterLevel = Utils.findRequiredViewAsType(source, R.id.minCharacterLevel, "field 'minCharacterLevel'", TextView.class);
    target.minCharacterLevelText = Utils.findRequiredViewAsType(source, R.id.minCharacterLevelText, "field 'minCharacterLevelText'", TextView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillView target = this.target;
    // A second unbind fails here at once rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentLevel = null;
    target.maxLevel = null;
    target.minCharacterLevel = null;
    target.minCharacterLevelText = null;
    target.backgroundImage = null;
  }
}
