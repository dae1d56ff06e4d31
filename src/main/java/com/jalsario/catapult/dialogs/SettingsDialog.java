/*
 * Settings dialog with two switches that turn music and sound effects on or off. initSwitches
 * loads the stored flags into the switches while the dialog is built, each later toggle writes the
 * new flag through SoundUtils and plays a click, and the close button plays a click and dismisses.
 */
package com.jalsario.catapult.dialogs;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.utils.SoundUtils;

public class SettingsDialog extends BaseDialog {

  @BindView(R.id.settings_music_switch)
  Switch musicSwitch;

  @BindView(R.id.settings_sound_switch)
  Switch soundSwitch;

  public SettingsDialog(Context context) {
    super(context);
    // Runs inside the constructor, so the switches must already be bound by the time
    // super(context) returns; otherwise the calls below throw.
    initSwitches();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.dialog_settings;
  }

  private void initSwitches() {
    // The checked state is set before the listeners are attached, so loading the saved values
    // neither saves them again nor plays a click.
    musicSwitch.setChecked(SoundUtils.isPlayMusic(getContext()));
    soundSwitch.setChecked(SoundUtils.isPlaySound(getContext()));

    musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        SoundUtils.setPlayMusic(getContext(), state);
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
        SoundUtils.playBackgroundSound(App.getInstance(), "music/menubackground.mp3");
      }
    });

    soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        SoundUtils.setPlaySound(getContext(), state);
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
      }
    });
  }

  @OnClick(R.id.settings_close)
  void onCloseClick() {
    SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    dismiss();
  }
}
