/*
 * Binds a LevelAdapter.ViewHolder's seven spacer views, the ground and sign images and the level
 * label from its item view, and nulls them on unbind. Every lookup is required, so each of the
 * three level row layouts the adapter inflates must contain all these ids with matching types, or
 * holder creation throws. The spacers run 1 to 4 and 6 to 8; there is no space5.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class LevelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LevelAdapter.ViewHolder target;

  @UiThread
  public LevelAdapter$ViewHolder_ViewBinding(LevelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.space1 = Utils.findRequiredViewAsType(source, R.id.space1, "field 'space1'", Space.class);
    target.space2 = Utils.findRequiredViewAsType(source, R.id.space2, "field 'space2'", Space.class);
    target.space3 = Utils.findRequiredViewAsType(source, R.id.space3, "field 'space3'", Space.class);
    target.space4 = Utils.findRequiredViewAsType(source, R.id.space4, "field 'space4'", Space.class);
    target.space6 = Utils.findRequiredViewAsType(source, R.id.space6, "field 'space6'", Space.class);
    target.space7 = Utils.findRequiredViewAsType(source, R.id.space7, "field 'space7'", Space.class);
    target.space8 = Utils.findRequiredViewAsType(source, R.id.space8, "field 'space8'", Space.class);
    target.ground = Utils.findRequiredViewAsType(source, R.id.ground, "field 'ground'", ImageView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", ImageView.class);
    // level is cast to AppCompatTextView, so a view of another type with this id would fail the
    // check.
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind throws instead of running again.
    this.target = null;

    target.space1 = null;
    target.space2 = null;
    target.space3 = null;
    target.space4 = null;
    target.space6 = null;
    target.space7 = null;
    target.space8 = null;
    target.ground = null;
    target.sign = null;
    target.level = null;
  }
}
