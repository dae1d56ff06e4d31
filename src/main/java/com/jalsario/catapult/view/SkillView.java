/*
 * A tile for one skill line, a list of BaseSkill levels in which the current level is the 1-based
 * position of HeroSkills' current skill. updateUi picks the background from availability and
 * selection and shows current and maximum levels. When the next level needs a higher character
 * level (MIN_LEVELS compared with LevelHelper), it also shows that requirement. setSkills and
 * setSelected each store their value and then redraw; a null list shows a blocked tile.
 */
package com.jalsario.catapult.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.catapult.R;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.skills.ActiveBaseSkill;
import com.jalsario.catapult.core.skills.BaseSkill;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillView extends FrameLayout {

    /**
     * Maps skill level to the minimum character level, with entries only for levels 1 to 10; for
     * example, reaching skill level 4 needs character level 10.
     */
    private static final Map<Integer, Integer> MIN_LEVELS = new HashMap<Integer, Integer>(){{
        put(1, 1);
        put(2, 1);
        put(3, 7);
        put(4, 10);
        put(5, 15);
        put(6, 20);
        put(7, 25);
        put(8, 30);
        put(9, 35);
        put(10, 40);
    }};

    @BindView(R.id.currentLevel)
    TextView currentLevel;

    @BindView(R.id.maxLevel)
    TextView maxLevel;

    @BindView(R.id.minCharacterLevel)
    TextView minCharacterLevel;

    @BindView(R.id.minCharacterLevelText)
    TextView minCharacterLevelText;

    @BindView(R.id.background)
    ImageView backgroundImage;

    private List<BaseSkill> skills;

    /**
     * The overriding setSelected stores the state here without calling super, so the View's own
     * selected state is not changed.
     */
    private boolean isSelected;

    public SkillView(@NonNull final Context context) {
        super(context);
        init();
    }

    public SkillView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkillView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_skill, this);
        ButterKnife.bind(this);
    }

    public void setSkills(final List<BaseSkill> skills) {
        this.skills = skills;
        updateUi();
    }

    @Override
    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
        updateUi();
    }

    public void updateUi() {
        // With no skills, the tile shows the blocked image and empty texts.
        if (skills == null) {
            Picasso.get()
                    .load(R.drawable.blocked_skill)
                    .into(backgroundImage);

            maxLevel.setText("");
            currentLevel.setText("");
            minCharacterLevel.setVisibility(GONE);
            minCharacterLevelText.setVisibility(GONE);
        } else {
            final int currentLevel = getCurrentSkill();

            if (!isUpdateAvailable()) {
                minCharacterLevel.setVisibility(VISIBLE);
                minCharacterLevelText.setVisibility(VISIBLE);
                // For example, at skill level 2 this shows 7, the requirement for level 3.
                minCharacterLevel.setText(String.valueOf(MIN_LEVELS.get(currentLevel + 1)));

                // Cancelling any pending Picasso load stops it from later overwriting the image
                // set directly here.
                Picasso.get().cancelRequest(backgroundImage);
                backgroundImage.setImageResource(skills.get(0).getImageUnavailableResId());
            } else {
                if (isSelected) {
                    minCharacterLevel.setVisibility(GONE);
                    minCharacterLevelText.setVisibility(GONE);
                    Picasso.get()
                            .load(skills.get(0).getImageSelectedResId())
                            .into(backgroundImage);
                } else {
                    minCharacterLevel.setVisibility(GONE);
                    minCharacterLevelText.setVisibility(GONE);
                    Picasso.get()
                            .load(skills.get(0).getImageResId())
                            .into(backgroundImage);
                    // Prefetches the selected image into Picasso's cache, so selecting the tile
                    // later can show it from the cache.
                    Picasso.get()
                            .load(skills.get(0).getImageSelectedResId())
                            .fetch();
                }
            }

            // The level text color depends on whether the first skill is an ActiveBaseSkill.
            if (skills.get(0) instanceof ActiveBaseSkill) {
                maxLevel.setTextColor(Color.parseColor("#b7733c"));
            } else {
                maxLevel.setTextColor(Color.parseColor("#5496a9"));
            }

            // For example, level 3 of a 5-entry list shows "3" and "/5".
            maxLevel.setText("/" + skills.size());
            this.currentLevel.setText(String.valueOf(currentLevel));
        }
    }

    public boolean isUpdateAvailable() {
        final int currentLevel = getCurrentSkill();
        final Integer minLevel = MIN_LEVELS.get(currentLevel + 1);
        // A missing entry (beyond level 10) counts as available; at skill level 0, the next level
        // needs character level 1.
        return minLevel == null || minLevel <= LevelHelper.getInstance().getLevel();
    }

    /**
     * Compares by identity and returns the 1-based index, or 0 when there are no skills, no
     * current skill, or the current skill is not in the list.
     */
    public int getCurrentSkill() {
        if (skills == null) {
            return 0;
        }

        final BaseSkill currentSkill = HeroSkills.getInstance().getCurrentSkill(skills.get(0));
        if (currentSkill == null) {
            return 0;
        }

        for (int i = 0; i < skills.size(); i++) {
            if (skills.get(i) == currentSkill) {
                return i + 1;
            }
        }

        return 0;
    }
}
