/*
 * Fills each view field of an achievement row holder and clears them again on unbind. The
 * constructor looks up every view in the row by id and stores it on the holder. The lookups are
 * required, so a row layout that lacks one of the ids, or has a view of another class under it,
 * fails when the holder is built rather than later during binding. unbind is meant to run once per
 * instance.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class AchievementsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AchievementsAdapter.ViewHolder target;

  @UiThread
  public AchievementsAdapter$ViewHolder_ViewBinding(AchievementsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description, which goes into the error message when the id is
    // missing or the view has the wrong class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.getAchieve = Utils.findRequiredViewAsType(source, R.id.get_achieve, "field 'getAchieve'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.coinsReward = Utils.findRequiredViewAsType(source, R.id.coinsReward, "field 'coinsReward'", TextView.class);
    target.gemsReward = Utils.findRequiredViewAsType(source, R.id.gemsReward, "field 'gemsReward'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.progressPercents = Utils.findRequiredViewAsType(source, R.id.progressPercent, "field 'progressPercents'", TextView.class);
    target.doneIcon = Utils.findRequiredViewAsType(source, R.id.doneIcon, "field 'doneIcon'", ImageView.class);
    target.doneText = Utils.findRequiredViewAsType(source, R.id.doneText, "field 'doneText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementsAdapter.ViewHolder target = this.target;
    // A second call throws, because the first one already set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.getAchieve = null;
    target.title = null;
    target.coinsReward = null;
    target.gemsReward = null;
    target.progressBar = null;
    target.progressPercents = null;
    target.doneIcon = null;
    target.doneText = null;
  }
}
