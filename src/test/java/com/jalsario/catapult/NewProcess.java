package com.jalsario.catapult;

import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import com.jalsario.catapult.core.LevelHelper;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.AppDatabase;
import com.jalsario.catapult.utils.AppBackgroundHelper;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.MainThreadBus;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PreferenceUtils;
import com.jalsario.catapult.utils.RemoteConfig;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.Collection;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * A fresh install in a new process. Robolectric makes a new App for each test but keeps static
 * fields, so the singletons an earlier test left are dropped and App.onCreate's part is redone.
 */
public final class NewProcess {

    private NewProcess() {
    }

    public static void start() {
        AppDatabase database = getStaticField(AppDatabase.class, "instance");
        if (database != null) {
            database.close();
        }
        for (Class<?> c : new Class<?>[]{DataManager.class, AppDatabase.class, PreferenceUtils.class,
                PlayServicesProvider.class, RemoteConfig.class, AppBackgroundHelper.class, MainThreadBus.class}) {
            setStaticField(c, "instance", null);
        }
        forgetSoundSettings();
        setStaticField(SoundUtils.class, "mediaPlayer", null);
        setStaticField(SoundUtils.class, "isPlaying", false);
        for (String field : new String[]{"experience", "level", "skillPoints"}) {
            setField(LevelHelper.getInstance(), field, null);
        }
        AppBackgroundHelper.init(RuntimeEnvironment.getApplication());
        RemoteConfig.getInstance();
    }

    /** A fresh install whose user has picked the knight. */
    public static void startWithKnight() {
        start();
        SkillTree.setCharacter(1);
        forgetHeroItems();
    }

    /** HeroSkills loads the hero's skills and items once; this drops them. A hero must be chosen. */
    public static void forgetHeroItems() {
        for (String field : new String[]{"heroSkills", "equippedItems"}) {
            ((Map<?, ?>) getField(HeroSkills.getInstance(), field)).clear();
        }
        ((Collection<?>) getField(HeroSkills.getInstance(), "availableItems")).clear();
    }

    /** SoundUtils reads the saved music and sound settings once; this makes it read them again. */
    public static void forgetSoundSettings() {
        setStaticField(SoundUtils.class, "playMusic", null);
        setStaticField(SoundUtils.class, "playSound", null);
    }
}
