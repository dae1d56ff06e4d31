/*
 * Wires a level row's holder to its views and sends taps on the ground image to the holder's
 * onClick, then undoes both on unbind. space1 and ground are looked up as required, so a layout
 * without them throws at bind time. The reward container is read with plain findViewById, and the
 * level text and both decals are optional, so any of these may be left null when a layout lacks
 * them. unbind may run once; a second call throws.
 */
package com.jalsario.catapult.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.catapult.R;

public class LevelAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  private LevelAdapterNew.ViewHolder target;

  /**
   * Keeps the ground view so unbind can detach the click listener set on it.
   */
  private View view2131230941;

  @UiThread
  public LevelAdapterNew$ViewHolder_ViewBinding(final LevelAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.space1 = Utils.findRequiredView(source, R.id.space1, "field 'space1'");
    // ground must exist because the click listener is attached to it.
    view = Utils.findRequiredView(source, R.id.ground, "method 'onClick'");
    target.ground = Utils.castView(view, R.id.ground, "field 'ground'", ImageView.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rewardContainer = source.findViewById(R.id.reward_container);
    target.levelText = Utils.findOptionalViewAsType(source, R.id.level, "field 'levelText'", AppCompatTextView.class);
    target.decalTop = Utils.findOptionalViewAsType(source, R.id.decal1, "field 'decalTop'", ImageView.class);
    target.decalBottom = Utils.findOptionalViewAsType(source, R.id.decal2, "field 'decalBottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelAdapterNew.ViewHolder target = this.target;
    // Dropping target on the first call makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.space1 = null;
    target.ground = null;
    target.rewardContainer = null;
    target.levelText = null;
    target.decalTop = null;
    target.decalBottom = null;

    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
