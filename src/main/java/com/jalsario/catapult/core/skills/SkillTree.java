/*
 * Defines the static per-hero skill tables and the list of playable heroes, and saves the player's
 * chosen hero in the app's default shared preferences. Each table maps a skill class to a list of
 * ready-built instances of that class, and each HeroDef in HEROES receives one table. The saved
 * character id is an index into HEROES: setCharacter writes it, getCharacterId reads it with -1
 * meaning no choice, and getSelectedHeroDef turns it back into a HeroDef. Choosing a character
 * also runs Migrate.migrate and logs an analytics event.
 */
package com.jalsario.catapult.core.skills;

import android.preference.PreferenceManager;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.Migrate;
import com.jalsario.catapult.core.model.HeroDef;
import com.jalsario.catapult.utils.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SkillTree {
    /**
     * The preference key under which the chosen hero's index into HEROES is stored as an int.
     */
    private static final String SELECTED_CHARACTER = "selectedCharacter";

    /**
     * Built by double-brace initialization of a LinkedHashMap subclass, so iteration follows
     * insertion order with LightningBoltSkill first, even though the declared type is HashMap.
     * Each key's list holds exactly ten instances of that same class.
     */
    private static final HashMap<Class<? extends BaseSkill>, List<BaseSkill>> WIZARD_SKILLS = new LinkedHashMap<Class<? extends BaseSkill>, List<BaseSkill>>() {{
        // Each entry is (manaCost, damage). Cost holds for three entries at a time, stepping by 10
        // from 100 to 120, then jumps to 140 for the last entry; for example, entry four costs 110
        // for 270 damage.
        put(LightningBoltSkill.class, new ArrayList<>(Arrays.asList(
                new LightningBoltSkill(100, 200),
                new LightningBoltSkill(100, 220),
                new LightningBoltSkill(100, 240),
                new LightningBoltSkill(110, 270),
                new LightningBoltSkill(110, 300),
                new LightningBoltSkill(110, 330),
                new LightningBoltSkill(120, 370),
                new LightningBoltSkill(120, 400),
                new LightningBoltSkill(120, 450),
                new LightningBoltSkill(140, 500)
        )));
        // The first argument runs 10 above the LightningBoltSkill cost at each position and the
        // second is always 2. The third matches LightningBoltSkill's damage, and the fourth climbs
        // by 5 from 30 to 75.
        put(ChainLightningSkill.class, new ArrayList<>(Arrays.asList(
                new ChainLightningSkill(110, 2, 200, 30f),
                new ChainLightningSkill(110, 2, 220, 35f),
                new ChainLightningSkill(110, 2, 240, 40f),
                new ChainLightningSkill(120, 2, 270, 45f),
                new ChainLightningSkill(120, 2, 300, 50f),
                new ChainLightningSkill(120, 2, 330, 55f),
                new ChainLightningSkill(130, 2, 370, 60f),
                new ChainLightningSkill(130, 2, 400, 65f),
                new ChainLightningSkill(130, 2, 450, 70f),
                new ChainLightningSkill(150, 2, 500, 75f)
        )));
        // Rises by 10 per entry, from 10 to 100.
        put(IncreaseManaPoolSkill.class, new ArrayList<>(Arrays.asList(
                new IncreaseManaPoolSkill(10),
                new IncreaseManaPoolSkill(20),
                new IncreaseManaPoolSkill(30),
                new IncreaseManaPoolSkill(40),
                new IncreaseManaPoolSkill(50),
                new IncreaseManaPoolSkill(60),
                new IncreaseManaPoolSkill(70),
                new IncreaseManaPoolSkill(80),
                new IncreaseManaPoolSkill(90),
                new IncreaseManaPoolSkill(100)
        )));
        put(IncreaseManaRegenSkill.class, new ArrayList<>(Arrays.asList(
                new IncreaseManaRegenSkill(.2f),
                new IncreaseManaRegenSkill(.4f),
                new IncreaseManaRegenSkill(.6f),
                new IncreaseManaRegenSkill(.8f),
                new IncreaseManaRegenSkill(1f),
                new IncreaseManaRegenSkill(1.2f),
                new IncreaseManaRegenSkill(1.4f),
                new IncreaseManaRegenSkill(1.6f),
                new IncreaseManaRegenSkill(1.8f),
                new IncreaseManaRegenSkill(2.2f)
        )));

        // The first argument rises from 110 to 130 in pairs and triples. The second starts at 4.0,
        // jumps to 5.0, then climbs by .5 to 9.0.
        put(FreezeTimeSkill.class, new ArrayList<>(Arrays.asList(
                new FreezeTimeSkill(110, 4.0f),
                new FreezeTimeSkill(110, 5.0f),
                new FreezeTimeSkill(115, 5.5f),
                new FreezeTimeSkill(115, 6.0f),
                new FreezeTimeSkill(120, 6.5f),
                new FreezeTimeSkill(120, 7.0f),
                new FreezeTimeSkill(120, 7.5f),
                new FreezeTimeSkill(130, 8.0f),
                new FreezeTimeSkill(130, 8.5f),
                new FreezeTimeSkill(130, 9.0f)
        )));

        put(MeteorSkill.class, new ArrayList<>(Arrays.asList(
                new MeteorSkill(110, 200),
                new MeteorSkill(110, 220),
                new MeteorSkill(110, 240),
                new MeteorSkill(120, 270),
                new MeteorSkill(120, 300),
                new MeteorSkill(120, 330),
                new MeteorSkill(130, 370),
                new MeteorSkill(130, 400),
                new MeteorSkill(130, 450),
                new MeteorSkill(130, 500)
        )));

        // The first argument steps by .01 from .05 to .13, then ends at .15. The second steps by
        // 10 from 50 to 140.
        put(ElectrocutNeighborChanceSkill.class, new ArrayList<>(Arrays.asList(
                new ElectrocutNeighborChanceSkill(.05f, 50),
                new ElectrocutNeighborChanceSkill(.06f, 60),
                new ElectrocutNeighborChanceSkill(.07f, 70),
                new ElectrocutNeighborChanceSkill(.08f, 80),
                new ElectrocutNeighborChanceSkill(.09f, 90),
                new ElectrocutNeighborChanceSkill(.1f, 100),
                new ElectrocutNeighborChanceSkill(.11f, 110),
                new ElectrocutNeighborChanceSkill(.12f, 120),
                new ElectrocutNeighborChanceSkill(.13f, 130),
                new ElectrocutNeighborChanceSkill(.15f, 140)
        )));
    }};

    /**
     * Same layout as WIZARD_SKILLS, starting with ShieldSkill, and each list again holds ten
     * instances of its key class.
     */
    private static final HashMap<Class<? extends BaseSkill>, List<BaseSkill>> KNIGHT_SKILLS = new LinkedHashMap<Class<? extends BaseSkill>, List<BaseSkill>>() {{
        put(ShieldSkill.class, new ArrayList<>(Arrays.asList(
                new ShieldSkill(70, 100, 5.0f),
                new ShieldSkill(70, 140, 5.0f),
                new ShieldSkill(70, 200, 5.0f),
                new ShieldSkill(70, 220, 6.0f),
                new ShieldSkill(70, 250, 6.0f),
                new ShieldSkill(70, 300, 6.0f),
                new ShieldSkill(70, 350, 7.0f),
                new ShieldSkill(70, 400, 7.0f),
                new ShieldSkill(70, 450, 7.0f),
                new ShieldSkill(70, 500, 7.0f)
        )));
        put(ThrowSwordSkill.class, new ArrayList<>(Arrays.asList(
                new ThrowSwordSkill(70, 300),
                new ThrowSwordSkill(70, 330),
                new ThrowSwordSkill(70, 360),
                new ThrowSwordSkill(70, 390),
                new ThrowSwordSkill(70, 420),
                new ThrowSwordSkill(70, 450),
                new ThrowSwordSkill(70, 480),
                new ThrowSwordSkill(70, 510),
                new ThrowSwordSkill(70, 540),
                new ThrowSwordSkill(70, 570)
        )));
        put(RepairSkill.class, new ArrayList<>(Arrays.asList(
                new RepairSkill(80, 50),
                new RepairSkill(80, 60),
                new RepairSkill(80, 70),
                new RepairSkill(80, 80),
                new RepairSkill(80, 90),
                new RepairSkill(80, 100),
                new RepairSkill(80, 110),
                new RepairSkill(80, 120),
                new RepairSkill(80, 130),
                new RepairSkill(80, 140)
        )));
        // Values 1 through 10, one per entry.
        put(LifeStealSkill.class, new ArrayList<>(Arrays.asList(
                new LifeStealSkill(1),
                new LifeStealSkill(2),
                new LifeStealSkill(3),
                new LifeStealSkill(4),
                new LifeStealSkill(5),
                new LifeStealSkill(6),
                new LifeStealSkill(7),
                new LifeStealSkill(8),
                new LifeStealSkill(9),
                new LifeStealSkill(10)
        )));
        // Rises by 10 per entry, from 10 to 100.
        put(IncreaseHealthSkill1.class, new ArrayList<>(Arrays.asList(
                new IncreaseHealthSkill1(10),
                new IncreaseHealthSkill1(20),
                new IncreaseHealthSkill1(30),
                new IncreaseHealthSkill1(40),
                new IncreaseHealthSkill1(50),
                new IncreaseHealthSkill1(60),
                new IncreaseHealthSkill1(70),
                new IncreaseHealthSkill1(80),
                new IncreaseHealthSkill1(90),
                new IncreaseHealthSkill1(100)
        )));
        // Uses the same .05 to .13 then .15 curve as the first ElectrocutNeighborChanceSkill
        // argument.
        put(BombChanceSkill.class, new ArrayList<>(Arrays.asList(
                new BombChanceSkill(.05f),
                new BombChanceSkill(.06f),
                new BombChanceSkill(.07f),
                new BombChanceSkill(.08f),
                new BombChanceSkill(.09f),
                new BombChanceSkill(.1f),
                new BombChanceSkill(.11f),
                new BombChanceSkill(.12f),
                new BombChanceSkill(.13f),
                new BombChanceSkill(.15f)
        )));
    }};

    /**
     * The tank's table, with the same insertion-ordered layout and ten instances per key.
     */
    private static final HashMap<Class<? extends BaseSkill>, List<BaseSkill>> TANK_SKILLS = new LinkedHashMap<Class<? extends BaseSkill>, List<BaseSkill>>() {{
        // Rises by 15 per entry, from 15 to 150, which is one and a half times the knight's
        // IncreaseHealthSkill1 values.
        put(IncreaseHealthSkill2.class, new ArrayList<>(Arrays.asList(
                new IncreaseHealthSkill2(15),
                new IncreaseHealthSkill2(30),
                new IncreaseHealthSkill2(45),
                new IncreaseHealthSkill2(60),
                new IncreaseHealthSkill2(75),
                new IncreaseHealthSkill2(90),
                new IncreaseHealthSkill2(105),
                new IncreaseHealthSkill2(120),
                new IncreaseHealthSkill2(135),
                new IncreaseHealthSkill2(150)
        )));
        // The arguments repeat the RepairSkill table exactly: 80 at every entry, with the second
        // value going from 50 to 140 by 10.
        put(EarthQuakeSkill.class, new ArrayList<>(Arrays.asList(
                new EarthQuakeSkill(80, 50),
                new EarthQuakeSkill(80, 60),
                new EarthQuakeSkill(80, 70),
                new EarthQuakeSkill(80, 80),
                new EarthQuakeSkill(80, 90),
                new EarthQuakeSkill(80, 100),
                new EarthQuakeSkill(80, 110),
                new EarthQuakeSkill(80, 120),
                new EarthQuakeSkill(80, 130),
                new EarthQuakeSkill(80, 140)
        )));
        // Each entry is (hpResorePerSec, healthThreshold). The restore climbs by one per entry
        // from 3 to 12, while the threshold rises by .05 roughly every two entries, from .25 to
        // .45, with the last three held at .45.
        put(RegenWhenLowHpSkill.class, new ArrayList<>(Arrays.asList(
                new RegenWhenLowHpSkill(3, .25f),
                new RegenWhenLowHpSkill(4, .3f),
                new RegenWhenLowHpSkill(5, .3f),
                new RegenWhenLowHpSkill(6, .35f),
                new RegenWhenLowHpSkill(7, .35f),
                new RegenWhenLowHpSkill(8, .4f),
                new RegenWhenLowHpSkill(9, .4f),
                new RegenWhenLowHpSkill(10, .45f),
                new RegenWhenLowHpSkill(11, .45f),
                new RegenWhenLowHpSkill(12, .45f)
        )));
        // Rises by 5 per entry, from 50 to 95.
        put(AfterKillDamageIncreaseSkill.class, new ArrayList<>(Arrays.asList(
                new AfterKillDamageIncreaseSkill(50),
                new AfterKillDamageIncreaseSkill(55),
                new AfterKillDamageIncreaseSkill(60),
                new AfterKillDamageIncreaseSkill(65),
                new AfterKillDamageIncreaseSkill(70),
                new AfterKillDamageIncreaseSkill(75),
                new AfterKillDamageIncreaseSkill(80),
                new AfterKillDamageIncreaseSkill(85),
                new AfterKillDamageIncreaseSkill(90),
                new AfterKillDamageIncreaseSkill(95)
        )));
        // Values 1 through 10, one per entry.
        put(IncreaseAmmoSkill.class, new ArrayList<>(Arrays.asList(
                new IncreaseAmmoSkill(1),
                new IncreaseAmmoSkill(2),
                new IncreaseAmmoSkill(3),
                new IncreaseAmmoSkill(4),
                new IncreaseAmmoSkill(5),
                new IncreaseAmmoSkill(6),
                new IncreaseAmmoSkill(7),
                new IncreaseAmmoSkill(8),
                new IncreaseAmmoSkill(9),
                new IncreaseAmmoSkill(10)
        )));

        put(TripleStoneChanceSkill.class, new ArrayList<>(Arrays.asList(
                new TripleStoneChanceSkill(.05f),
                new TripleStoneChanceSkill(.06f),
                new TripleStoneChanceSkill(.07f),
                new TripleStoneChanceSkill(.08f),
                new TripleStoneChanceSkill(.09f),
                new TripleStoneChanceSkill(.1f),
                new TripleStoneChanceSkill(.11f),
                new TripleStoneChanceSkill(.12f),
                new TripleStoneChanceSkill(.13f),
                new TripleStoneChanceSkill(.15f)
        )));
    }};

    /**
     * The list order is the id contract: index 0 is the wizard, 1 the knight and 2 the tank,
     * matching the int stored by setCharacter. Reordering or inserting entries here changes which
     * hero an already saved id selects.
     */
    private static final List<HeroDef> HEROES = new ArrayList<HeroDef>() {{
        add(new HeroDef(HeroDef.HERO_CLASS.WIZARD, WIZARD_SKILLS, R.string.wizard, R.drawable.scientist, 110, 130, .8f, 2.0f));
        add(new HeroDef(HeroDef.HERO_CLASS.KNIGHT, KNIGHT_SKILLS, R.string.knight, R.drawable.knight, 150, 100, 1.0f, 1.5f));
        add(new HeroDef(HeroDef.HERO_CLASS.TANK, TANK_SKILLS, R.string.tank, R.drawable.tank, 250, 80, .8f, 1.4f));
    }};

    /**
     * Returns the shared static list itself; its indices are the ids that setCharacter takes.
     */
    public static List<HeroDef> getAllHeroes() {
        return HEROES;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * Migrate.migrate and getSelectedHeroDef on the next lines already see the new id. An id
     * outside 0 to 2 is still stored, and the analytics line then throws from HEROES.get.
     */
    public static void setCharacter(int characterId) {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt(SELECTED_CHARACTER, characterId).apply();
        Migrate.migrate();

        // Logged last, after the id is saved, so the event text names the class of the hero just
        // chosen.
        Analytics.logEvent("Character", "Selected " + getSelectedHeroDef().getHeroClass());
    }

    /**
     * Returns -1 when nothing has been saved yet; otherwise it returns the index last written by
     * setCharacter.
     */
    public static int getCharacterId() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt(SELECTED_CHARACTER, -1);
    }

    /**
     * A character must already be chosen: with the -1 default, or any stored id outside 0 to 2,
     * HEROES.get throws IndexOutOfBoundsException, so check isCharacterSelected first.
     */
    public static HeroDef getSelectedHeroDef() {
        return HEROES.get(getCharacterId());
    }

    /**
     * Only tests for the -1 default; it does not check that the id is a valid index into HEROES.
     */
    public static boolean isCharacterSelected() {
        return SkillTree.getCharacterId() != -1;
    }
}
