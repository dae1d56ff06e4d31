/*
 * Shows the selected hero's battle stats and an eight-slot skill panel, and lets the player spend
 * skill points on the next level of a skill. updateUI rebuilds a shared HeroBattleModel from the
 * selected hero definition, the equipped catapult and the learned skills, then writes its values
 * and the LevelHelper counters into the header views. onViewCreated gives each SkillView slot one
 * skill's list of levels. Clicking a slot selects it, fills the title, type and description, and
 * calls showSkillInfo to show the current and next level values. The click also rebinds the single
 * learn button to that slot. Learning a level refreshes the slot, the detail panel, the header
 * and, when the host is a MainActivity, the host's stats.
 */
package com.jalsario.catapult.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.jalsario.catapult.R;
import com.jalsario.catapult.activity.MainActivity;
import com.jalsario.catapult.core.HeroBattleModel;
import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.core.skills.ActiveBaseSkill;
import com.jalsario.catapult.core.skills.AfterKillDamageIncreaseSkill;
import com.jalsario.catapult.core.skills.BaseSkill;
import com.jalsario.catapult.core.skills.BombChanceSkill;
import com.jalsario.catapult.core.skills.ChainLightningSkill;
import com.jalsario.catapult.core.skills.EarthQuakeSkill;
import com.jalsario.catapult.core.skills.ElectrocutNeighborChanceSkill;
import com.jalsario.catapult.core.skills.FreezeTimeSkill;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.IncreaseAmmoSkill;
import com.jalsario.catapult.core.skills.IncreaseHealthSkill;
import com.jalsario.catapult.core.skills.IncreaseManaPoolSkill;
import com.jalsario.catapult.core.skills.IncreaseManaRegenSkill;
import com.jalsario.catapult.core.skills.LifeStealSkill;
import com.jalsario.catapult.core.skills.LightningBoltSkill;
import com.jalsario.catapult.core.skills.MeteorSkill;
import com.jalsario.catapult.core.skills.RegenWhenLowHpSkill;
import com.jalsario.catapult.core.skills.RepairSkill;
import com.jalsario.catapult.core.skills.ShieldSkill;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.core.skills.ThrowSwordSkill;
import com.jalsario.catapult.core.skills.TripleStoneChanceSkill;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.view.SkillView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fields marked BindView or BindViews are filled by Butter Knife from the layout named in
 * getLayoutId; code here reads them only from onViewCreated onward.
 */
public class SkillsFragment extends BaseFragment {

    /**
     * Header stat texts; every one is rewritten by updateUI from the rebuilt battle model or from
     * LevelHelper, so they never hold values set elsewhere in this class.
     */
    @BindView(R.id.damage)
    TextView damageTextView;

    @BindView(R.id.health)
    TextView healthTextView;

    @BindView(R.id.mana)
    TextView manaTextView;

    @BindView(R.id.manaRegen)
    TextView manaRegenTextView;

    @BindView(R.id.skillPoints)
    TextView skillPointsTextView;

    @BindView(R.id.level)
    TextView levelTextView;

    @BindView(R.id.exp)
    TextView expTextView;

    @BindView(R.id.name)
    TextView nameTextView;

    /**
     * Filled by Picasso in updateUI from the hero's avatar drawable resource.
     */
    @BindView(R.id.avatar)
    ImageView avatarImageView;

    /**
     * The eight skill slots in layout order. Slot i shows the i-th key of the hero's skill map;
     * slots past the number of skills get null skills and no click listener.
     */
    @BindViews({R.id.skill1, R.id.skill2, R.id.skill3, R.id.skill4,
        R.id.skill5, R.id.skill6, R.id.skill7, R.id.skill8})
    List<SkillView> skillViews;

    /**
     * Detail panel for the selected slot. The title is the skill name, with the view's current
     * level number appended once that number is above zero.
     */
    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.type)
    TextView typeTextView;

    @BindView(R.id.description)
    TextView descriptionTextView;

    /**
     * Row 1 of level values: current text, next-level text and icon. Every handled skill type
     * writes this row, and showSkillInfo sets the visibility of its texts from whether a current
     * or a next level exists.
     */
    @BindView(R.id.param1Current)
    TextView param1Current;

    @BindView(R.id.param1next)
    TextView param1next;

    @BindView(R.id.param1CurrentImage)
    ImageView param1CurrentImage;

    /**
     * Rows 2 and 3 are hidden at the start of every showSkillInfo call and shown again only by
     * skill types with a second or third value, so switching slots never leaves rows from the
     * previous skill on screen.
     */
    @BindView(R.id.param2Current)
    TextView param2Current;

    @BindView(R.id.param2next)
    TextView param2next;

    @BindView(R.id.param2CurrentImage)
    ImageView param2CurrentImage;

    @BindView(R.id.param3Current)
    TextView param3Current;

    @BindView(R.id.param3next)
    TextView param3next;

    @BindView(R.id.param3CurrentImage)
    ImageView param3CurrentImage;

    /**
     * Spacers in the next-level column for rows 2 and 3; each is hidden and shown together with
     * its row's icon.
     */
    @BindView(R.id.nextLevelPadding2)
    View nextLevelPadding2;

    @BindView(R.id.nextLevelPadding3)
    View nextLevelPadding3;

    /**
     * One learn button shared by all slots. Its listener is replaced on every slot click, so it
     * always acts on the slot selected last.
     */
    @BindView(R.id.learn)
    TextView learnButton;

    /**
     * Both containers are removed when no level is learned yet, with learnSpace shown in their
     * place. nextLevel is made invisible, keeping its space, once the last level is learned.
     */
    @BindView(R.id.next_level_label_container)
    View nextLevelLabelContainer;

    @BindView(R.id.current_level_container)
    View currentLevelContainer;

    @BindView(R.id.nextLevel)
    View nextLevel;

    @BindView(R.id.learnSpace)
    View learnSpace;

    /**
     * The same instance is passed to buildHero on every updateUI call, and its values are read
     * right after that call.
     */
    private HeroBattleModel heroBattleModel = new HeroBattleModel();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skills;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is filled before the slots are set up; it does not depend on which slot is
        // selected.
        updateUI();

        // Raw HashMap from a skill key to the list of that skill's levels, where index i + 1 is
        // the level after index i. Slot positions follow the map's key iteration order.
        HashMap map = SkillTree.getSelectedHeroDef().getSkills();
        ArrayList skillsList = new ArrayList<>(map.keySet());

        for (int i = 0; i < skillViews.size(); i++) {
            final SkillView skillView = skillViews.get(i);
            // More slots than skills: the slot gets null skills and no listener, so tapping it
            // changes nothing in the panel.
            if (i >= skillsList.size()) {
                skillView.setSkills(null);
            } else {
                // Unchecked cast from the raw map: each value must be a List of BaseSkill.
                // showSkillInfo casts every level by the type of element 0, so all levels in one
                // list must share that type.
                final List<BaseSkill> skillsTree = (List<BaseSkill>) map.get(skillsList.get(i));

                skillView.setSkills(skillsTree);
                // The handler captures this slot and its level list, so each slot's listener
                // always works on its own skill.
                skillView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // Exactly one slot ends up selected, matched by reference against the
                        // clicked view.
                        for (int i = 0; i < skillViews.size(); i++) {
                            skillViews.get(i).setSelected(skillViews.get(i) == clickedView);
                        }

                        // Active or passive is decided from level 0 alone, so every level of a
                        // skill is shown with the same kind.
                        if (skillsTree.get(0) instanceof ActiveBaseSkill) {
                            typeTextView.setText(R.string.active);
                        } else {
                            typeTextView.setText(R.string.passive);
                        }

                        String title = getString(skillsTree.get(0).getNameResId());

                        // For example, a view reporting 2 turns the name into "<name> 2", while 0
                        // leaves the bare name.
                        int currentSkill = skillView.getCurrentSkill();

                        if (currentSkill > 0) {
                            title += " " + currentSkill;
                        }

                        titleTextView.setText(title);
                        descriptionTextView.setText(skillsTree.get(0).getDescriptionResId());

                        // showSkillInfo also decides whether the learn button is enabled for this
                        // slot.
                        showSkillInfo(skillView, skillsTree);

                        // Replaces whatever handler a previously selected slot set, so only one
                        // skill can be learned from the button at a time.
                        learnButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the slot reports no upgrade, the handler returns before
                                // useSkillPoint is called, so no point is used.
                                if (!skillView.isUpdateAvailable()) {
                                    return;
                                }
                                // Learning goes ahead only when useSkillPoint returns true; a
                                // false result only shows the toast below.
                                if (LevelHelper.getInstance().useSkillPoint()) {
                                    BaseSkill currentSkill = HeroSkills.getInstance().getCurrentSkill(skillsTree.get(0));
                                    // No level learned yet, so level 0 is learned. Otherwise the
                                    // learned level is found by reference and its successor is
                                    // learned. For example, with three levels and index 1 learned,
                                    // index 2 is learned. The loop stops one short of the end, so
                                    // a learned last level has no successor to learn here.
                                    if (currentSkill == null) {
                                        HeroSkills.getInstance().newSkillLearned(skillsTree.get(0), true);
                                    } else {
                                        for (int i = 0; i < skillsTree.size() - 1; i++) {
                                            if (skillsTree.get(i) == currentSkill) {
                                                HeroSkills.getInstance().newSkillLearned(skillsTree.get(i + 1), true);
                                            }
                                        }
                                    }
                                    // Same title rule as on click, computed again now that a level
                                    // was added.
                                    String title = getString(skillsTree.get(0).getNameResId());

                                    int currentSkill2 = skillView.getCurrentSkill();

                                    if (currentSkill2 > 0) {
                                        title += " " + currentSkill2;
                                    }

                                    titleTextView.setText(title);
                                    // Refresh order: the slot view, then the detail panel, which
                                    // reads the skill points again and disables the button at
                                    // zero. Then come the header stats, rebuilt with the new
                                    // skill, and finally the host activity.
                                    skillView.updateUi();
                                    showSkillInfo(skillView, skillsTree);
                                    updateUI();
                                    // The host's stats are refreshed only when the fragment is
                                    // attached and the host is a MainActivity; any other host
                                    // skips this step.
                                    if (getActivity() != null && getActivity() instanceof MainActivity) {
                                        ((MainActivity) getActivity()).updateStats();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Yoo don't have any skillpoints", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }
        // A click on the first slot fills the detail panel and binds the learn button as soon as
        // the view opens. When the hero has no skills, slot 0 has no listener and the panel keeps
        // its layout defaults.
        skillViews.get(0).performClick();
    }

    /**
     * Fills the detail panel for one slot. It hides rows 2 and 3, sets the learn button, finds the
     * learned and next levels, and toggles the current and next columns. It then writes values and
     * icons chosen by the type of level 0.
     */
    private void showSkillInfo(SkillView skillView, List<BaseSkill> skillsTree) {
        param2Current.setVisibility(View.GONE);
        param2CurrentImage.setVisibility(View.GONE);
        param2next.setVisibility(View.GONE);
        nextLevelPadding2.setVisibility(View.GONE);
        param3Current.setVisibility(View.GONE);
        param3CurrentImage.setVisibility(View.GONE);
        param3next.setVisibility(View.GONE);
        nextLevelPadding3.setVisibility(View.GONE);
        // Starts from the slot's own upgrade check; the next two checks can only turn the button
        // off, for zero skill points or for no next level.
        learnButton.setEnabled(skillView.isUpdateAvailable());

        if (LevelHelper.getInstance().getSkillPoints() <= 0) {
            learnButton.setEnabled(false);
        }

        BaseSkill skillClass = skillsTree.get(0);

        // null means no level of this skill is learned yet.
        BaseSkill currentSkill = HeroSkills.getInstance().getCurrentSkill(skillClass);

        // With nothing learned, the next level to show is level 0 itself.
        BaseSkill nextSkill = skillClass;

        // The next level follows the learned one; none when the last level is learned
        if (currentSkill != null) {
            nextSkill = null;
            // Matching is by reference. If the learned level is the last one, or is not one of
            // these instances, nextSkill stays null.
            for (int i = 0; i < skillsTree.size() - 1; i++) {
                if (skillsTree.get(i) == currentSkill) {
                    nextSkill = skillsTree.get(i + 1);
                    break;
                }
            }
        }

        if (currentSkill == null) {
            // INVISIBLE hides row 1's current text but keeps its layout space, while the
            // current-level containers are removed with GONE.
            param1Current.setVisibility(View.INVISIBLE);
            currentLevelContainer.setVisibility(View.GONE);
            nextLevelLabelContainer.setVisibility(View.GONE);
            learnSpace.setVisibility(View.VISIBLE);
        } else {
            param1Current.setVisibility(View.VISIBLE);
            currentLevelContainer.setVisibility(View.VISIBLE);
            nextLevelLabelContainer.setVisibility(View.VISIBLE);
            learnSpace.setVisibility(View.GONE);
        }

        // Fully learned: the button is disabled even with points left, and the next column is
        // hidden but keeps its space.
        if (nextSkill == null) {
            learnButton.setEnabled(false);
            nextLevel.setVisibility(View.INVISIBLE);
            param1next.setVisibility(View.INVISIBLE);
        } else {
            nextLevel.setVisibility(View.VISIBLE);
            param1next.setVisibility(View.VISIBLE);
        }

        // Each branch casts both the current and next levels to the type checked on level 0.
        // Values are written only for levels that exist. On a missing side, row 1 text is hidden
        // by the visibility set above, and rows 2 and 3 stay gone because they are shown only
        // inside those checks.
        if (skillClass instanceof AfterKillDamageIncreaseSkill) {
            if (currentSkill != null) {
                AfterKillDamageIncreaseSkill currentSkillRef = (AfterKillDamageIncreaseSkill) currentSkill;
                // Damage increase per level is shown as a plain number with the damage icon.
                param1Current.setText(String.valueOf(currentSkillRef.getDamageIncrease()));
            }

            if (nextSkill != null) {
                AfterKillDamageIncreaseSkill nextSkillRef = (AfterKillDamageIncreaseSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getDamageIncrease()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_dmg);
        } else if (skillClass instanceof BombChanceSkill) {
            if (currentSkill != null) {
                BombChanceSkill currentSkillRef = (BombChanceSkill) currentSkill;
                // Chance is a fraction scaled to percent and truncated by the int cast. For
                // example, 0.25 gives "25 %" and 0.129 gives 12.9, shown as "12 %".
                param1Current.setText(((int) (currentSkillRef.getChance() * 100)) + " %");
            }

            if (nextSkill != null) {
                BombChanceSkill nextSkillRef = (BombChanceSkill) nextSkill;
                param1next.setText(((int) (nextSkillRef.getChance() * 100)) + " %");
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_percents);
        } else if (skillClass instanceof ChainLightningSkill) {
            // Three values in rows 1 to 3: mana cost, damage and damage decrease.
            if (currentSkill != null) {
                ChainLightningSkill currentSkillRef = (ChainLightningSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
                param3Current.setVisibility(View.VISIBLE);
                // The damage decrease is truncated to an int but not multiplied by 100, unlike the
                // chance fields: 15.7 shows "15 %".
                param3Current.setText(((int) currentSkillRef.getDamageDecrease()) + " %");
            }

            if (nextSkill != null) {
                ChainLightningSkill nextSkillRef = (ChainLightningSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
                param3next.setVisibility(View.VISIBLE);
                param3next.setText(((int) nextSkillRef.getDamageDecrease()) + " %");
            }
            // Icons and next-column spacers for the used rows are shown whenever the type matches,
            // whether or not a current or next level exists.
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
            param3CurrentImage.setVisibility(View.VISIBLE);
            param3CurrentImage.setImageResource(R.drawable.skill_info_percents);
            nextLevelPadding3.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof EarthQuakeSkill) {
            if (currentSkill != null) {
                EarthQuakeSkill currentSkillRef = (EarthQuakeSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
            }

            if (nextSkill != null) {
                EarthQuakeSkill nextSkillRef = (EarthQuakeSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof ElectrocutNeighborChanceSkill) {
            if (currentSkill != null) {
                ElectrocutNeighborChanceSkill currentSkillRef = (ElectrocutNeighborChanceSkill) currentSkill;
                param1Current.setText(((int)(currentSkillRef.getChance() * 100)) + " %");
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
            }

            if (nextSkill != null) {
                ElectrocutNeighborChanceSkill nextSkillRef = (ElectrocutNeighborChanceSkill) nextSkill;
                param1next.setText(((int)(nextSkillRef.getChance() * 100)) + " %");
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_percents);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof FreezeTimeSkill) {
            if (currentSkill != null) {
                FreezeTimeSkill currentSkillRef = (FreezeTimeSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDuration()));
            }

            if (nextSkill != null) {
                FreezeTimeSkill nextSkillRef = (FreezeTimeSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDuration()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_time);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof IncreaseAmmoSkill) {
            if (currentSkill != null) {
                IncreaseAmmoSkill currentSkillRef = (IncreaseAmmoSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getAmmoIncrease()));
            }

            if (nextSkill != null) {
                IncreaseAmmoSkill nextSkillRef = (IncreaseAmmoSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getAmmoIncrease()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_dmg);
        } else if (skillClass instanceof IncreaseHealthSkill) {
            if (currentSkill != null) {
                IncreaseHealthSkill currentSkillRef = (IncreaseHealthSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getHealthIncrease()));
            }

            if (nextSkill != null) {
                IncreaseHealthSkill nextSkillRef = (IncreaseHealthSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getHealthIncrease()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_hp);
        } else if (skillClass instanceof IncreaseManaPoolSkill) {
            if (currentSkill != null) {
                IncreaseManaPoolSkill currentSkillRef = (IncreaseManaPoolSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaIncrease()));
            }

            if (nextSkill != null) {
                IncreaseManaPoolSkill nextSkillRef = (IncreaseManaPoolSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaIncrease()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
        } else if (skillClass instanceof IncreaseManaRegenSkill) {
            if (currentSkill != null) {
                IncreaseManaRegenSkill currentSkillRef = (IncreaseManaRegenSkill) currentSkill;
                // The regen value is joined to the sec string in Java's default number format,
                // unlike the header's two-decimal format.
                param1Current.setText(currentSkillRef.getManaRegenIncrease() + getString(R.string.sec));
            }

            if (nextSkill != null) {
                IncreaseManaRegenSkill nextSkillRef = (IncreaseManaRegenSkill) nextSkill;
                param1next.setText(nextSkillRef.getManaRegenIncrease() + getString(R.string.sec));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_manareg);
        } else if (skillClass instanceof LifeStealSkill) {
            if (currentSkill != null) {
                LifeStealSkill currentSkillRef = (LifeStealSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getHpResorePerHit()));
            }

            if (nextSkill != null) {
                LifeStealSkill nextSkillRef = (LifeStealSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getHpResorePerHit()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_hp);
        } else if (skillClass instanceof LightningBoltSkill) {
            if (currentSkill != null) {
                LightningBoltSkill currentSkillRef = (LightningBoltSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
            }

            if (nextSkill != null) {
                LightningBoltSkill nextSkillRef = (LightningBoltSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof MeteorSkill) {
            if (currentSkill != null) {
                MeteorSkill currentSkillRef = (MeteorSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
            }

            if (nextSkill != null) {
                MeteorSkill nextSkillRef = (MeteorSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof RegenWhenLowHpSkill) {
            if (currentSkill != null) {
                RegenWhenLowHpSkill currentSkillRef = (RegenWhenLowHpSkill) currentSkill;
                param1Current.setText(((int) (currentSkillRef.getHealthThreshold() * 100)) + " %");
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(currentSkillRef.getHpResorePerSec() + getString(R.string.sec));
            }

            if (nextSkill != null) {
                RegenWhenLowHpSkill nextSkillRef = (RegenWhenLowHpSkill) nextSkill;
                param1next.setText(((int) (nextSkillRef.getHealthThreshold() * 100)) + " %");
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(nextSkillRef.getHpResorePerSec() + getString(R.string.sec));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_percents);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_hp);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof RepairSkill) {
            if (currentSkill != null) {
                RepairSkill currentSkillRef = (RepairSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getHpToRestore()));
            }

            if (nextSkill != null) {
                RepairSkill nextSkillRef = (RepairSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getHpToRestore()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_hp);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof ShieldSkill) {
            if (currentSkill != null) {
                ShieldSkill currentSkillRef = (ShieldSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getHp()));
                param3Current.setVisibility(View.VISIBLE);
                param3Current.setText(String.valueOf(currentSkillRef.getDuration()));
            }

            if (nextSkill != null) {
                ShieldSkill nextSkillRef = (ShieldSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getHp()));
                param3next.setVisibility(View.VISIBLE);
                param3next.setText(String.valueOf(nextSkillRef.getDuration()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_hp);
            nextLevelPadding2.setVisibility(View.VISIBLE);
            param3CurrentImage.setVisibility(View.VISIBLE);
            param3CurrentImage.setImageResource(R.drawable.skill_info_time);
            nextLevelPadding3.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof ThrowSwordSkill) {
            if (currentSkill != null) {
                ThrowSwordSkill currentSkillRef = (ThrowSwordSkill) currentSkill;
                param1Current.setText(String.valueOf(currentSkillRef.getManaCost()));
                param2Current.setVisibility(View.VISIBLE);
                param2Current.setText(String.valueOf(currentSkillRef.getDamage()));
            }

            if (nextSkill != null) {
                ThrowSwordSkill nextSkillRef = (ThrowSwordSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getManaCost()));
                param2next.setVisibility(View.VISIBLE);
                param2next.setText(String.valueOf(nextSkillRef.getDamage()));
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_mp);
            param2CurrentImage.setVisibility(View.VISIBLE);
            param2CurrentImage.setImageResource(R.drawable.skill_info_dmg);
            nextLevelPadding2.setVisibility(View.VISIBLE);
        } else if (skillClass instanceof TripleStoneChanceSkill) {
            if (currentSkill != null) {
                TripleStoneChanceSkill currentSkillRef = (TripleStoneChanceSkill) currentSkill;
                param1Current.setText(((int) (currentSkillRef.getChance() * 100)) + " %");
            }

            if (nextSkill != null) {
                TripleStoneChanceSkill nextSkillRef = (TripleStoneChanceSkill) nextSkill;
                param1next.setText(String.valueOf(nextSkillRef.getChance()));
                param1next.setText(((int) (nextSkillRef.getChance() * 100)) + " %");
            }
            param1CurrentImage.setImageResource(R.drawable.skill_info_percents);
        }
    }

    /**
     * Rebuilds the battle model, then rewrites the whole header. Call it after a skill, level or
     * equipment change so the shown stats match.
     */
    private void updateUI() {
        HeroDef hero = SkillTree.getSelectedHeroDef();
        UserCatapult catapult = DataManager.getInstance().getEquippedCatapult();
        // buildHero combines the hero definition, the equipped catapult and the learned skills
        // into heroBattleModel; every stat below is read from it afterwards.
        HeroSkills.getInstance().buildHero(heroBattleModel, hero, catapult);

        nameTextView.setText(hero.getNameResId());
        // Picasso loads the avatar drawable into the view without blocking this method.
        Picasso.get().load(hero.getAvatarResId()).into(avatarImageView);

        // The level string is joined to the current LevelHelper level, for example the level text
        // followed by " 5".
        levelTextView.setText(getString(R.string.level) + " " + LevelHelper.getInstance().getLevel());

        healthTextView.setText(String.valueOf(heroBattleModel.getMaxHealth()));
        manaTextView.setText(String.valueOf(heroBattleModel.getMaxMana()));
        // Locale.US keeps a decimal point on every device locale. Two decimals are always printed,
        // so 0.5 becomes "0.50" followed by the sec string.
        manaRegenTextView.setText(String.format(Locale.US,"%.2f%s", heroBattleModel.getManaRegen(), getString(R.string.sec)));
        // Damage is shown as a range, so a minimum of 10 and a maximum of 15 give "10 - 15".
        damageTextView.setText(heroBattleModel.getMinDamage() + " - " + heroBattleModel.getMaxDamage());
        // Experience is shown as current over the LevelHelper maximum, for example "40 / 100";
        // skill points below use the same counter that showSkillInfo checks.
        expTextView.setText(LevelHelper.getInstance().getExperience() + " / " + LevelHelper.getInstance().getMaxExperience());
        skillPointsTextView.setText(String.valueOf(LevelHelper.getInstance().getSkillPoints()));
    }
}
