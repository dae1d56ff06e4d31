/*
 * Pause overlay with music and sound switches that start from the stored SoundUtils settings and
 * write changes straight back, each with a click sound. A tap on the outside layout closes it.
 */
package com.jalsario.catapult.dialogs;

import android.app.Activity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.utils.SoundUtils;

public class PauseDialog extends BaseDialog {

    private Activity activity;

    @BindView(R.id.settings_music_switch)
    SwitchCompat musicSwitch;

    @BindView(R.id.settings_sound_switch)
    SwitchCompat soundSwitch;

    public PauseDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        // Runs from the constructor, so the switches must already be bound by the time
        // super(activity) returns.
        initSwitches();
    }

    private void initSwitches() {
        musicSwitch.setChecked(SoundUtils.isPlayMusic(getContext()));
        soundSwitch.setChecked(SoundUtils.isPlaySound(getContext()));

        // Listeners are attached after setChecked, so the initial state does not fire them or play
        // a click.
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SoundUtils.setPlayMusic(getContext(), b);
                SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
                // The background track is started again after the music setting is saved,
                // whichever way the switch moved.
                SoundUtils.playBackgroundSound(App.getInstance(), "music/battle1.mp3");
            }
        });

        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SoundUtils.setPlaySound(getContext(), b);
                SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
            }
        });
    }

    @OnClick(R.id.outside_layout)
    void onCloseClick() {
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);

        Log.e("click", "close click");

        dismiss();
    }

    @OnClick(R.id.win_background)
    void click() {
        //do nothing
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_pause;
    }
}
