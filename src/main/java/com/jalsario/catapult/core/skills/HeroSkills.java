/*
 * Process-wide store of the current hero's learned skills and items, persisted in the default
 * SharedPreferences. On construction it restores the learned skill variants, saved as indices into
 * the selected hero's skill lists, and the item inventory, saved as Gson JSON. Learned skills are
 * grouped by effect type and keyed by class, so each skill class holds one variant at a time. In
 * battle, buildHero combines the base stats, catapult stats, stat skills and equipped items into a
 * HeroBattleModel. onNewShot rolls the chance skills for an orb, while onEnemyHit, onEnemyKill and
 * onNewFrame drive hit, kill and periodic effects through event-bus posts.
 */
package com.jalsario.catapult.core.skills;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.App;
import com.jalsario.catapult.core.HeroBattleModel;
import com.jalsario.catapult.core.Hud;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.events.skills.HealthRestoreEvent;
import com.jalsario.catapult.events.skills.ManaRestoreEvent;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HeroSkills {
    /**
     * A skill's preference key is this prefix plus the skill class's simple name, so renaming a
     * skill class leaves its stored progress under the old key.
     */
    private static final String PREF_SKILL_PREFIX = "Skill_";
    private static final String PREF_ITEMS = "UserAvailableItems";
    private static final String PREF_ITEMS_EQUIPPED = "UserEquippedItems";

    /**
     * Created eagerly when the class loads, so the constructor's preference reads and its
     * SkillTree.getSelectedHeroDef call run on first access to HeroSkills, and App.getInstance
     * must already be usable then.
     */
    private static final HeroSkills instance = new HeroSkills();

    /**
     * Set by onEnemyKill and cleared only when onNewShot returns AfterKillDamageIncreaseSkill; it
     * stays true across shots until then.
     */
    private boolean enemyKilledByLastShot = false;

    /**
     * Maps each effect type to a map from skill class to the learned variant; getSkillMap creates
     * the inner maps on demand.
     */
    private Map<BaseSkill.EFFECT_TYPE, Map<Class<? extends BaseSkill>, BaseSkill>> heroSkills;

    /**
     * Holds at most one equipped item per item type.
     */
    private Map<ItemGenerator.ITEM_TYPE, BaseItem> equippedItems;

    private List<BaseItem> availableItems;

    /**
     * The amount of accumulated onNewFrame delta, in the same units as delta, at which the
     * over-time effects fire.
     */
    private static final float TICK_INTERVAL = 1f;

    private long lastTickTime = 0;
    private float timeElapsed = 0;

    private Random random;

    public static HeroSkills getInstance() {
        return instance;
    }

    private HeroSkills() {
        heroSkills = new HashMap<>();
        equippedItems = new HashMap<>();
        // Seeded from the clock so chance rolls differ from run to run.
        random = new Random(System.currentTimeMillis());

        // heroSkills must exist before loadSkills writes into it; the two item loads then replace
        // the empty equippedItems map with stored data or with a fresh map.
        loadSkills();
        loadAvailableItems();
        loadEquippedItems();
    }

    /**
     * Registers a learned skill in its effect-type group, replacing any earlier variant of the
     * same class, and persists the skill's variant index.
     */
    public void newSkillLearned(BaseSkill baseSkill, boolean logAnalytics) {
        // loadSkills passes false, so restoring saved skills at startup is not logged as new
        // learning.
        if (logAnalytics) {
            Analytics.logEvent("SkillLearned", "" + baseSkill.getClass().getSimpleName());
            Analytics.logEvent("SkillHud", "Skill Learned " + Hud.getSkillTypeString());
        }

        Map<Class<? extends BaseSkill>, BaseSkill> skillsMap = getSkillMap(baseSkill.getType());

        saveSkill(baseSkill);
        skillsMap.put(baseSkill.getClass(), baseSkill);
    }

    // Stores the index of the learned variant in the hero's skill list, or -1 if not found
    private void saveSkill(BaseSkill baseSkill) {
        // Matches by identity (==), so baseSkill must be the very instance from the selected
        // hero's variant list; an equal but separate object is saved as -1, which loadSkills
        // treats as not learned.
        List<BaseSkill> skillVariants = SkillTree.getSelectedHeroDef().getSkills().get(baseSkill.getClass());
        int variantIndex = -1;
        for (int i = 0; i < skillVariants.size(); i++) {
            if (skillVariants.get(i) == baseSkill) {
                variantIndex = i;
                break;
            }
        }
        // apply() writes to disk asynchronously; the in-memory map is updated right after this
        // call either way.
        PreferenceManager
                .getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putInt(PREF_SKILL_PREFIX + baseSkill.getClass().getSimpleName(), variantIndex)
                .apply();
    }

    private void loadSkills() {
        // Restores against the currently selected hero's definitions, so the saved indices only
        // have meaning for that hero's variant lists.
        Map<Class<? extends BaseSkill>, List<BaseSkill>> allSkills = SkillTree.getSelectedHeroDef().getSkills();
        List<Class<? extends BaseSkill>> skillClasses = new ArrayList<>(allSkills.keySet());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());

        for (Class<? extends BaseSkill> skillClass : skillClasses) {
            // -1 is both the default for a missing key and the value saveSkill writes when no
            // variant matched; in either case the skill is skipped.
            int variant = prefs.getInt(PREF_SKILL_PREFIX + skillClass.getSimpleName(), -1);
            if (variant != -1) {
                List<BaseSkill> skillVariants = allSkills.get(skillClass);

                // For example, a stored 2 picks the third variant of this class; an index beyond
                // the end of the list would throw.
                BaseSkill skill = skillVariants.get(variant);

                // This re-registers the skill and saves the same index again; passing false keeps
                // analytics quiet.
                newSkillLearned(skill, false);
            }
        }
    }

    /**
     * Looks the skill up by the argument's type and class, so passing any variant of a skill class
     * returns the learned variant, or null if none has been learned.
     */
    public BaseSkill getCurrentSkill(BaseSkill skill) {
        Map<Class<? extends BaseSkill>, BaseSkill> skillsMap = getSkillMap(skill.getType());

        return skillsMap.get(skill.getClass());
    }

    /**
     * Creates and stores an empty map on first use, so callers never get null from this method.
     */
    private Map<Class<? extends BaseSkill>, BaseSkill> getSkillMap(BaseSkill.EFFECT_TYPE effectType) {
        Map<Class<? extends BaseSkill>, BaseSkill> skills = heroSkills.get(effectType);
        if (skills == null) {
            skills = new HashMap<>();
            heroSkills.put(effectType, skills);
        }

        return skills;
    }

    /**
     * Rolls each learned chance skill in HashMap iteration order and returns the first orb skill
     * that both passes its roll and qualifies; null means a plain shot.
     */
    public ChanceOrbBaseSkill onNewShot() {
        Map<Class<? extends BaseSkill>, BaseSkill> skills = getSkillMap(BaseSkill.EFFECT_TYPE.CHANCE_BASED);
        if (skills == null) {
            return null;
        }

        for (BaseSkill baseSkill : skills.values()) {
            // The cast relies on CHANCE_BASED being set through ChanceBaseSkill's constructor.
            ChanceBaseSkill chanceBasedSkill = (ChanceBaseSkill) baseSkill;

            boolean success = checkForChance(chanceBasedSkill);
            if (success) {
                // The after-kill skill always passes its roll (chance 1) but only counts if the
                // previous shot killed an enemy; returning it clears the flag, so the bonus
                // applies to one shot.
                if (chanceBasedSkill instanceof AfterKillDamageIncreaseSkill && enemyKilledByLastShot) {
                    enemyKilledByLastShot = false;
                    return (ChanceOrbBaseSkill) baseSkill;
                }

                // A passed after-kill skill without a recent kill falls through here, and the loop
                // moves on to the next skill.
                if (chanceBasedSkill instanceof ChanceOrbBaseSkill
                        && !(chanceBasedSkill instanceof AfterKillDamageIncreaseSkill)) {
                    return (ChanceOrbBaseSkill) baseSkill;
                }
            }
        }

        return null;
    }

    private boolean checkForChance(ChanceBaseSkill chanceBasedSkill) {
        // nextFloat returns a value in [0, 1); with a chance of 0.25, any value up to 0.25
        // succeeds, which is about a 25% rate.
        float value = random.nextFloat();
        if (value <= chanceBasedSkill.getChance()) {
            return true;
        }

        return false;
    }

    /**
     * The order matters. Base and catapult values are set first, then stat skills add to them,
     * then equipped items add on top. Every value is set again before it is added to, so calling
     * this again rebuilds the stats from the base values.
     */
    public void buildHero(HeroBattleModel heroBattleModel, HeroDef heroDef, UserCatapult catapultModel) {
        int catapultHP = DataManager.getInstance().getCatapultHp(catapultModel);

        // For example, base health 100 with a catapult giving 50 HP yields 150 before skills and
        // shields are added.
        int maxHealth = heroDef.getBaseHealth() + catapultHP;
        heroBattleModel.setMaxHealth(maxHealth);

        heroBattleModel.setMaxMana(heroDef.getBaseMana());

        heroBattleModel.setManaRegen(heroDef.getBaseManaRegen());

        heroBattleModel.setDamageRatio(heroDef.getBaseDamageRatio());

        // Both damage bounds come from the catapult; SWORD items later add to both of them.
        int minImpactDamage = DataManager.getInstance().countDamageIncrease(catapultModel, 0);
        int maxImpactDamage = DataManager.getInstance().countDamageIncrease(catapultModel, 1);
        heroBattleModel.setMinDamage(minImpactDamage);
        heroBattleModel.setMaxDamage(maxImpactDamage);

        int ammoCount = DataManager.getInstance().getCatapultCapacity(catapultModel);
        heroBattleModel.setMaxAmmo(ammoCount);

        // Reads the map directly instead of through getSkillMap, so no empty group is created;
        // null means no stat skills have been learned.
        Map<Class<? extends BaseSkill>, BaseSkill> skills = heroSkills.get(BaseSkill.EFFECT_TYPE.STAT_INCREASE);
        if (skills != null) {
            for (BaseSkill baseSkill : skills.values()) {
                applySkill(baseSkill, heroBattleModel);
            }
        }

        for (BaseItem item : equippedItems.values()) {
            applyItem(item, heroBattleModel);
        }
    }

    /**
     * Item values are floats. SHIELD and HELMET truncate the sum to an int, and SWORD truncates
     * the item value before adding it. For example, a 12.7 shield on 100 max health gives 112.
     */
    private void applyItem(BaseItem item, HeroBattleModel heroBattleModel) {
        switch (item.getType()) {
            case ARMOR:
                heroBattleModel.setManaRegen(heroBattleModel.getManaRegen() + item.getValue());
                break;
            case SHIELD:
                heroBattleModel.setMaxHealth((int) (heroBattleModel.getMaxHealth() + item.getValue()));
                break;
            case SWORD:
                heroBattleModel.setMinDamage(heroBattleModel.getMinDamage() + (int) item.getValue());
                heroBattleModel.setMaxDamage(heroBattleModel.getMaxDamage() + (int) item.getValue());
                break;
            case HELMET:
                heroBattleModel.setMaxMana((int) (heroBattleModel.getMaxMana() + item.getValue()));
                break;
            // Other item types leave the battle stats unchanged.
            default:
                break;
        }
    }

    /**
     * Only these four stat-skill families change the model; any other STAT_INCREASE skill passes
     * through unchanged.
     */
    private void applySkill(BaseSkill baseSkill, HeroBattleModel heroBattleModel) {
        if (baseSkill instanceof IncreaseHealthSkill) {
            heroBattleModel.setMaxHealth(heroBattleModel.getMaxHealth() + ((IncreaseHealthSkill) baseSkill).getHealthIncrease());
        } else if (baseSkill instanceof IncreaseManaPoolSkill) {
            heroBattleModel.setMaxMana(heroBattleModel.getMaxMana() + ((IncreaseManaPoolSkill) baseSkill).getManaIncrease());
        } else if (baseSkill instanceof IncreaseManaRegenSkill) {
            heroBattleModel.setManaRegen(heroBattleModel.getManaRegen() + ((IncreaseManaRegenSkill) baseSkill).getManaRegenIncrease());
        } else if (baseSkill instanceof IncreaseAmmoSkill) {
            heroBattleModel.setMaxAmmo(heroBattleModel.getMaxAmmo() + ((IncreaseAmmoSkill) baseSkill).getAmmoIncrease());
        }
    }

    /**
     * Each learned LifeStealSkill posts one health restore per hit; other hit-based skills are
     * ignored here.
     */
    public void onEnemyHit() {
        Map<Class<? extends BaseSkill>, BaseSkill> skills = heroSkills.get(BaseSkill.EFFECT_TYPE.ENEMY_HIT_BASED);
        if (skills == null) {
            return;
        }
        for (BaseSkill baseSkill : skills.values()) {
            if (baseSkill instanceof LifeStealSkill) {
                LifeStealSkill lifeStealSkill = (LifeStealSkill) baseSkill;
                MainThreadBus.getInstance().post(new HealthRestoreEvent(lifeStealSkill.getHpResorePerHit()));
            }
        }
    }

    /**
     * Only records the kill; the next onNewShot hands out the reward.
     */
    public void onEnemyKill() {
        enemyKilledByLastShot = true;
    }

    /**
     * Accumulates frame time and fires at most one tick per call. Subtracting the interval keeps
     * the leftover, so with deltas of 0.6 the ticks fire at 1.2, 2.4, 3.6, and a long frame leaves
     * a surplus that triggers ticks on the following frames.
     */
    public void onNewFrame(float delta, HeroBattleModel heroBattleModel) {
        timeElapsed += delta;

        // The comparison is strict, so an accumulated total of exactly 1.0 waits for the next
        // frame.
        if (timeElapsed > TICK_INTERVAL) {
            timeElapsed -= TICK_INTERVAL;

            applyOverTimeSkills(heroBattleModel);
        }
    }

    private void applyOverTimeSkills(HeroBattleModel heroBattleModel) {
        Map<Class<? extends BaseSkill>, BaseSkill> skills = heroSkills.get(BaseSkill.EFFECT_TYPE.OVER_TIME);
        if (skills != null) {
            for (BaseSkill baseSkill : skills.values()) {
                if (baseSkill instanceof RegenWhenLowHpSkill) {
                    // For example, 30 of 150 HP gives a ratio of 0.2, which triggers regeneration
                    // if the threshold is 0.25.
                    float hpRatio = (float) heroBattleModel.getHealth() / heroBattleModel.getMaxHealth();
                    RegenWhenLowHpSkill regenWhenLowHpSkill = (RegenWhenLowHpSkill) baseSkill;
                    if (hpRatio < regenWhenLowHpSkill.getHealthThreshold()) {
                        MainThreadBus.getInstance().post(new HealthRestoreEvent(regenWhenLowHpSkill.getHpResorePerSec()));
                    }
                }
            }
        }

        // Mana regeneration is posted on every tick, whether or not any over-time skill has been
        // learned.
        MainThreadBus.getInstance().post(new ManaRestoreEvent(heroBattleModel.getManaRegen()));
    }

    /**
     * Returns a new list, so callers can change it without touching the learned skills.
     */
    public List<BaseSkill> getAllActiveSkills() {
        Map<Class<? extends BaseSkill>, BaseSkill> skills = heroSkills.get(BaseSkill.EFFECT_TYPE.ACTIVE);
        if (skills == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(skills.values());
    }

    /**
     * Flags new equipment for the UI and saves both item collections immediately.
     */
    public void addItem(BaseItem item) {
        PreferenceUtils.getInstance().setNewEquipmentAvailable(true);
        availableItems.add(item);
        saveItems();
    }

    private void loadAvailableItems() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        String json = prefs.getString(PREF_ITEMS, null);
        // A missing or empty JSON string starts an empty inventory.
        if (TextUtils.isEmpty(json)) {
            availableItems = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<BaseItem>>() {
            }.getType();
            // The TypeToken carries the generic list type, which erasure would otherwise hide from
            // Gson.
            availableItems = new Gson().fromJson(json, type);
        }
    }

    private void loadEquippedItems() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        String json = prefs.getString(PREF_ITEMS_EQUIPPED, null);
        if (TextUtils.isEmpty(json)) {
            equippedItems = new HashMap<>();
        } else {
            // The TypeToken carries the generic key and value types, so Gson can rebuild the map.
            Type type = new TypeToken<HashMap<ItemGenerator.ITEM_TYPE, BaseItem>>() {
            }.getType();
            equippedItems = new Gson().fromJson(json, type);
        }
    }

    /**
     * Both collections are written every time, so adding or equipping one item rewrites the whole
     * inventory.
     */
    private void saveItems() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putString(PREF_ITEMS, new Gson().toJson(availableItems))
                .apply();

        PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .edit()
                .putString(PREF_ITEMS_EQUIPPED, new Gson().toJson(equippedItems))
                .apply();
    }

    /**
     * Returns the live list, so changes made by callers are not saved until the next saveItems.
     */
    public List<BaseItem> getAvailableItems() {
        return availableItems;
    }

    public void equipItem(BaseItem item) {
        Analytics.logEvent("Inventory", "Equip Item");
        // Keyed by the item's type, so equipping an item replaces any item of the same type
        // equipped before.
        equippedItems.put(item.getType(), item);
        saveItems();
    }

    public BaseItem getEquippedItem(ItemGenerator.ITEM_TYPE type) {
        return equippedItems.get(type);
    }

    public boolean isItemEquipped(BaseItem item) {
        // Relies on equals over the stored items, so the result depends on how BaseItem defines
        // equality.
        return equippedItems.values().contains(item);
    }

    /**
     * True only when exactly one item is owned and nothing is equipped.
     */
    public boolean showItemHint() {
        return availableItems.size() == 1 && equippedItems.size() == 0;
    }

    /**
     * The orb kinds that ChanceOrbBaseSkill carries and that onNewShot passes back with the skill.
     */
    public enum ORB_TYPE {BOMB, TRIPPLE_STONE, EXTRA_DMG, SHOCK, NONE}
}
