/*
 * Shows a seven-day daily reward strip and pays out the reward for the current streak day.
 * onCreate works out the day from the stored last-reward date and day number. It then paints the
 * seven cells through setBonus and picks the gem and coin amounts for that day. The btn_get
 * handler credits those amounts, stores the current time and day, and closes the dialog. The six
 * view lists must be bound before onCreate reads them, and all of them are indexed by the same day
 * offset.
 */
package com.jalsario.catapult.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.jalsario.catapult.R;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.List;

public class BonusDialog extends BaseDialog {

    /**
     * Each of the six lists holds seven views in day order, so index 0 is day 1 and index 6 is day
     * 7; setBonus walks them all by backgroundCellList's size, so they must stay the same length.
     */
    @BindViews({R.id.box1, R.id.box2, R.id.box3,
            R.id.box4, R.id.box5, R.id.box6, R.id.box7 })
    List<ViewGroup> moneyBoxesList;

    @BindViews({R.id.background1, R.id.background2, R.id.background3,
            R.id.background4, R.id.background5, R.id.background6, R.id.background7})
    List<ImageView> backgroundCellList;

    @BindViews({R.id.check1, R.id.check2, R.id.check3,
            R.id.check4, R.id.check5, R.id.check6, R.id.check7})
    List<ImageView> checkArrowList;

    @BindViews({R.id.amount1, R.id.amount2, R.id.amount3,
            R.id.amount4, R.id.amount5, R.id.amount6, R.id.amount7})
    List<TextView> dayNumbersList;

    @BindViews({R.id.item1, R.id.item2, R.id.item3,
            R.id.item4, R.id.item5, R.id.item6, R.id.item7})
    List<ImageView> itemsList;

    @BindViews({R.id.shadow1, R.id.shadow2, R.id.shadow3,
            R.id.shadow4, R.id.shadow5, R.id.shadow6, R.id.shadow7})
    List<ImageView> shadowList;

    /**
     * Streak day, from 1 to 7 once onCreate has run; getClick saves it as the new stored day
     * number.
     */
    private int day;
    /**
     * Reward amounts chosen in onCreate and credited only when btn_get is tapped, so closing the
     * dialog another way grants nothing.
     */
    private int coins;
    private int gems;

    public BonusDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A streak that continues from yesterday advances the day, e.g. a stored day of 3 gives 4;
        // any other gap since the last claim starts over at 1.
        day = checkDay();

        // After day 7 the cycle wraps: a stored day of 7 yields 8 here, which becomes 1.
        if (day > 7) {
            day = 1;
        }
        // setBonus only reads day, so it can run before the amounts are set, but it must follow
        // the wrap so that day - 1 stays within the seven cells.
        setBonus();
        switch (day) {
            case 1: {
                gems = 20;
                coins = 0;
                break;
            }
            case 2: {
                gems = 30;
                coins = 1500;
                break;
            }
            case 3: {
                gems = 40;
                coins = 2000;
                break;
            }
            case 4: {
                gems = 50;
                coins = 3000;
                break;
            }
            case 5: {
                gems = 60;
                coins = 4500;
                break;
            }
            case 6: {
                gems = 70;
                coins = 6000;
                break;
            }
            case 7: {
                gems = 80;
                coins = 8000;
                break;
            }
            // Reached only when day is below 1, e.g. if the stored day number is negative; it
            // falls back to the day-1 reward and resets day to match.
            default: {
                day = 1;
                gems = 20;
                coins = 0;
                break;
            }
        }
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.DAILY_REWARD);
    }

    /**
     * Returns the day before any wrapping, so anything from 1 up to the stored day plus one is
     * possible.
     */
    private int checkDay() {
        if (DataManager.getInstance().isYesterday(PreferenceUtils.getInstance().getLastReceivedRewardDate())) {
            return PreferenceUtils.getInstance().getDayNumber() + 1;
        } else {
            return 1;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_bonus;
    }

    @OnClick(R.id.btn_get)
    void getClick() {
        SoundUtils.playSound(getContext(), SoundUtils.SOUND.BUTTON_CLICK);
        DataManager.getInstance().addCoins(coins);
        DataManager.getInstance().addGems(gems);
        // Saving the claim time means the next opening compares against today, so a claim tomorrow
        // continues the streak and a later one resets it.
        PreferenceUtils.getInstance().setLastReceivedRewardDate(System.currentTimeMillis());
        if (day == 8) {
            PreferenceUtils.getInstance().setDayNumber(1);
        } else {
            PreferenceUtils.getInstance().setDayNumber(day);
        }
        dismiss();
    }

    /**
     * Paints each cell by comparing its index with day - 1. The current cell is highlighted with
     * no check mark, earlier cells are faded and checked, and later cells keep the plain
     * previous-cell look. For day 3, cell 2 is current, cells 0 and 1 are faded and checked, and
     * cells 3 to 6 are plain. Shadows are hidden in every branch.
     */
    private void setBonus() {
        int index = day - 1;
        int i = 0;
        while (i < backgroundCellList.size()) {
            if (i == index) {
                backgroundCellList.get(i)
                        .setImageResource(R.drawable.current_cell);
                dayNumbersList.get(i)
                        .setTextColor(getContext().getResources().getColor(R.color.current_day));
                checkArrowList.get(i)
                        .setVisibility(View.GONE);
                shadowList.get(i)
                        .setVisibility(View.GONE);
            } else if (i < index) {
                backgroundCellList.get(i)
                        .setImageResource(R.drawable.previous_cell);
                backgroundCellList.get(i)
                        .setAlpha(0.2f);
                moneyBoxesList.get(i)
                        .setAlpha(0.2f);
                dayNumbersList.get(i)
                        .setTextColor(getContext().getResources().getColor(R.color.previous_day));
                dayNumbersList.get(i)
                        .setAlpha(0.4f);
                itemsList.get(i)
                        .setAlpha(0.2f);
                checkArrowList.get(i)
                        .setVisibility(View.VISIBLE);
                shadowList.get(i)
                        .setVisibility(View.GONE);
            } else {
                dayNumbersList.get(i)
                        .setTextColor(getContext().getResources().getColor(R.color.previous_day));
                backgroundCellList.get(i)
                        .setImageResource(R.drawable.previous_cell);
                checkArrowList.get(i)
                        .setVisibility(View.GONE);
                shadowList.get(i)
                        .setVisibility(View.GONE);
            }
            i++;
        }
    }
}
