/*
 * Binds the container view and the image view of a catapult picker row onto its holder, and nulls
 * them on unbind. The container is typed only as ViewGroup, so any layout class works under the
 * layout id, while catapult must be an ImageView. A missing id throws when the holder is made, and
 * a second unbind throws because the target is already cleared.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class CatapultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CatapultAdapter.ViewHolder target;

  @UiThread
  public CatapultAdapter$ViewHolder_ViewBinding(CatapultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ViewGroup.class);
    target.catapult = Utils.findRequiredViewAsType(source, R.id.catapult, "field 'catapult'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatapultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.catapult = null;
  }
}
