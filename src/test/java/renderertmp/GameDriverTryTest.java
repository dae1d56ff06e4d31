package renderertmp;

import com.badlogic.gdx.Gdx;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.MapLauncher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

// Temporary try-out of the renderer stand-in (renderer helper); removed when done.
@RunWith(com.jalsario.catapult.HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GameDriverTryTest {
    public static class TryApp extends com.jalsario.catapult.App {
        @Override public void onCreate() { try { super.onCreate(); } catch (RuntimeException e) { System.out.println("TRY app " + e); } }
    }
    @Before public void media() { GameDriver.acceptMedia(); }

    @Test public void mapLauncherRuns() {
        ActivityController<MapLauncher> c = Robolectric.buildActivity(MapLauncher.class).setup();
        GameDriver d = new GameDriver(c.get());
        com.jalsario.catapult.utils.SoundUtils.playBackgroundSound(c.get(), "music/battle1.mp3");
        d.frames(30);
        System.out.println("TRY playing " + org.robolectric.util.ReflectionHelpers.getStaticField(com.jalsario.catapult.utils.SoundUtils.class, "isPlaying"));
        System.out.println("TRY size " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight() + " frame " + Gdx.graphics.getFrameId());
        d.drag(600, 300, 500, 300).tap(640, 360).frames(10);
        c.get().finish();
        c.pause().stop().destroy();
        System.out.println("TRY done");
    }
}
