/*
 * Main menu screen that sends the player into campaign, survival, shop or leaderboard flows, and
 * opens the settings, rating and daily-bonus dialogs. On creation it records the app start,
 * registers for notification callbacks, signs in to Play Services silently or shows their error
 * dialog, and schedules the bonus dialog when checkDate allows it. Each game or shop action first
 * checks SkillTree.isCharacterSelected. If no character is selected, it opens CharacterActivity
 * for a result, and onActivityResult replays the same action on RESULT_OK. The start button's
 * image and label follow the first-game flag and are set in both onCreate and onResume.
 */
package com.jalsario.catapult.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.dialogs.BonusDialog;
import com.jalsario.catapult.dialogs.PauseDialog;
import com.jalsario.catapult.dialogs.RateUsDialog;
import com.jalsario.catapult.fragment.CatapultFragment;
import com.jalsario.catapult.utils.AppReminder;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.NotificationManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;
import com.jalsario.catapult.view.OutlinedTextView;

public class MenuActivity extends BaseActivity implements NotificationManager.OnNotificationListener {

    public static final String EXTRA_ONLINE = "onlineMode";
    /**
     * These serve as request codes for CharacterActivity, one per action, so onActivityResult
     * knows which action to replay after a character is picked.
     */
    public static final int RESULT_SELECT_CHARACTER_START = 12354;
    public static final int RESULT_SELECT_CHARACTER_SURVIVE = 12355;
    public static final int RESULT_SELECT_CHARACTER_SHOP = 12356;

    @BindView(R.id.dotIndicator) View dotIndicator;
    @BindView(R.id.start_btn_image) ImageView startBtn;
    @BindView(R.id.outlinedTextView) OutlinedTextView startText;

    private PauseDialog pauseDialog;
    private RateUsDialog rateUsDialog;
    private BonusDialog bonusDialog;
    /**
     * Runs the delayed bonus dialog; onDestroy clears its queue so the dialog is not built after
     * the activity is gone.
     */
    private final Handler bonusHandler = new Handler();
    /**
     * Shop tab number kept while character selection is open, so openShopActivity can be replayed
     * with it; the default 4 matches storeClick.
     */
    private int shopCase = 4;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppReminder.appStarted(this);
        NotificationManager.getInstance().setOnNotificationListener(this);

        if(PlayServicesProvider.isPlayServicesAvailable()){
            PlayServicesProvider.getInstance().signInSilently(this);
        } else {
            PlayServicesProvider.getErrorDialog(this).show();
        }

        if (checkDate()) {
            // The bonus dialog appears 500 ms after creation instead of during onCreate itself.
            bonusHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bonusDialog = new BonusDialog(MenuActivity.this);
                    bonusDialog.show();
                }
            }, 500);
        }

        if (PreferenceUtils.getInstance().isFirstGame()) {
            startBtn.setImageResource(R.drawable.selector_start_btn);
            startText.setText(R.string.campaign);
        } else {
            startBtn.setImageResource(R.drawable.selector_continue_btn);
            startText.setText(R.string.continue_game);
        }
    }

    /**
     * Decides whether the daily bonus is due. The very first call only stores the install time and
     * returns false. If no reward has been claimed yet, it returns true when
     * DataManager.isYesterday holds for the install date. Once more than 24 hours (86,400,000 ms)
     * have passed since install, it returns true unless the last reward was claimed today. Within
     * the first 24 hours it falls through to false. Example: installed 30 hours ago and last
     * reward yesterday gives 30h > 24h and not today, so true.
     */
    private boolean checkDate(){
        if(PreferenceUtils.getInstance().getInstalledDate() == 0){
            PreferenceUtils.getInstance().setInstalledDate(System.currentTimeMillis());
            return false;
        } else {
            if(PreferenceUtils.getInstance().getLastReceivedRewardDate() == 0 && DataManager.getInstance().isYesterday(PreferenceUtils.getInstance().getInstalledDate())) {
                return true;
            } else {
                if(System.currentTimeMillis() - PreferenceUtils.getInstance().getInstalledDate() > 24 *3600*1000) {
                    if(!DateUtils.isToday(PreferenceUtils.getInstance().getLastReceivedRewardDate())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @OnClick(R.id.btn_settings)
    void settingsClick() {
        pauseDialog = new PauseDialog(MenuActivity.this);
        pauseDialog.show();
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @OnClick(R.id.btn_store)
    void storeClick() {
        openShopActivity(4);
    }

    @OnClick(R.id.btn_catapult)
    void catapultClick() {
        openShopActivity(1);
    }

    /**
     * Opens MainActivity with the tab number in the "case" extra. When no character is selected,
     * it stores the number in shopCase and asks for a character first under
     * RESULT_SELECT_CHARACTER_SHOP.
     */
    private void openShopActivity(int number) {
        if(!SkillTree.isCharacterSelected()){
            shopCase = number;
            startActivityForResult(new Intent(this, CharacterActivity.class), RESULT_SELECT_CHARACTER_SHOP);
        } else {
            Intent shopIntent = new Intent(this, com.jalsario.catapult.activity.MainActivity.class);
            shopIntent.putExtra("case", number);
            startActivity(shopIntent);
        }
    }

    @OnClick(R.id.start_btn)
    void startGame() {
        if(!SkillTree.isCharacterSelected()){
            startActivityForResult(new Intent(this, CharacterActivity.class), RESULT_SELECT_CHARACTER_START);
        } else {
            // Only a first game still on level 1 launches the campaign directly, using the level
            // DataManager returns for 1. The flag is cleared after launching, so the next press
            // opens MainActivity with case 0.
            if (PreferenceUtils.getInstance().isFirstGame() && DataManager.getInstance().getCurrentLevel().getLevel() == 1) {
                startActivity(AndroidLauncher.newIntent(this, DataManager.getInstance().getNextLevel(1, this)));
                PreferenceUtils.getInstance().setFirstGame(false);
            } else {
                openShopActivity(0);
            }
        }
    }


    @OnClick(R.id.btn_leaderboard)
    void leaderbordClick() {
        PlayServicesProvider.getInstance().setNeedLogin(true);
        PlayServicesProvider.getInstance().showLeaderboard(this);
    }

    @OnClick(R.id.survive)
    void surviveClick() {
        if(!SkillTree.isCharacterSelected()){
            startActivityForResult(new Intent(this, CharacterActivity.class), RESULT_SELECT_CHARACTER_SURVIVE);
        } else {
            // Survival mode passes a null level, unlike the campaign launch in startGame.
            startActivity(AndroidLauncher.newIntent(this, null));
            SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
        }
    }

    @OnClick(R.id.btn_rate)
    void rate() {
        rateUsDialog = new RateUsDialog(MenuActivity.this);
        rateUsDialog.show();
        SoundUtils.playSound(App.getInstance(), SoundUtils.SOUND.BUTTON_CLICK);
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending bonus runnable, then dismisses any open dialog so none outlives
        // the activity window.
        bonusHandler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }

        if (rateUsDialog != null && rateUsDialog.isShowing()) {
            rateUsDialog.dismiss();
        }

        if (bonusDialog != null && bonusDialog.isShowing()) {
            bonusDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The upgrade dot changes only once remote_config_fetched is set; before that it keeps
        // whatever visibility it already has.
        if (sharedPreferences.getBoolean("remote_config_fetched", false)) {
            dotIndicator.setVisibility(CatapultFragment.canUpgrade(this) ? View.VISIBLE : View.GONE);
        }

        // Repeated here because startGame can clear the first-game flag while this activity is in
        // the background, so the button switches from campaign to continue on return.
        if (PreferenceUtils.getInstance().isFirstGame()) {
            startBtn.setImageResource(R.drawable.selector_start_btn);
            startText.setText(R.string.campaign);
        } else {
            startBtn.setImageResource(R.drawable.selector_continue_btn);
            startText.setText(R.string.continue_game);
        }
    }

    /**
     * Notification callbacks are accepted but do nothing on this screen.
     */
    @Override
    public void onPlayClicked() {
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onViewClicked(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to PlayServicesProvider first, before the character-selection
        // codes are checked.
        PlayServicesProvider.getInstance().onActivityResult(requestCode, resultCode, data, this);
        // On RESULT_OK the original action runs again and rechecks the character, so it opens
        // selection again if none was saved; cancelled selections do nothing.
        if(resultCode == RESULT_OK) {
            if(requestCode == RESULT_SELECT_CHARACTER_START){
                startGame();
            } else if(requestCode == RESULT_SELECT_CHARACTER_SURVIVE) {
                surviveClick();
            } else if(requestCode == RESULT_SELECT_CHARACTER_SHOP) {
                openShopActivity(shopCase);
            }
        }
    }
}
