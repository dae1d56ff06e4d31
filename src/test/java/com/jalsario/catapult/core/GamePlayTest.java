package com.jalsario.catapult.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.GameDriver;
import com.jalsario.catapult.HostRunner;
import com.jalsario.catapult.NewProcess;
import com.jalsario.catapult.R;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.SkillTree;
import com.jalsario.catapult.database.entity.User;
import com.jalsario.catapult.database.entity.UserCatapult;
import com.jalsario.catapult.dialogs.CampaignFailDialog;
import com.jalsario.catapult.dialogs.CampaignWinDialog;
import com.jalsario.catapult.dialogs.SurvivalFailDialog;
import com.jalsario.catapult.dialogs.SurvivalWinDialog;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The game's jobs, played through AndroidLauncher under the renderer stand-in by touches. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GamePlayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DataManager data;
    private ActivityController<AndroidLauncher> game;
    private GameDriver driver;

    /** A new process with a chosen hero (the knight), as the app requires before a game. */
    @Before
    public void newProcess() {
        NewProcess.startWithKnight();
        data = DataManager.getInstance();
    }

    @After
    public void endGame() {
        if (game != null && !game.get().isDestroyed()) {
            game.pause().stop().destroy();
        }
    }

    private Screen screen() {
        return ((NuttyGame) Gdx.app.getApplicationListener()).getScreen();
    }

    /** Starts AndroidLauncher with the level (null: survival); LoadingScreen shows, then GameScreen. */
    private GameScreen play(Level level) {
        endGame();
        game = Robolectric.buildActivity(AndroidLauncher.class, AndroidLauncher.newIntent(app, level)).setup();
        driver = new GameDriver(game.get());
        assertTrue(screen() instanceof LoadingScreen);
        if (level == null) {
            // Survival queues every enemy's art, ~1800 files at one a frame; load them at once to save 30 s.
            ((NuttyGame) Gdx.app.getApplicationListener()).getAssetManager().finishLoading();
        }
        for (int i = 0; i < 3000 && screen() instanceof LoadingScreen; i++) {
            driver.frames(1);
        }
        assertTrue(screen() instanceof GameScreen);
        return (GameScreen) screen();
    }

    private static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    private static String label(Hud hud, String name) {
        return ReflectionHelpers.<Label>getField(hud, name).getText().toString();
    }

    /** A view point (y down) for a game point (y up) of the 1280x720 world. */
    private static Vector2 view(float x, float y) {
        return new Vector2(x, 720 - y);
    }

    /**
     * Aims and releases a shot through target (metres): the game shoots at about 30 degrees with a speed set by
     * the drag's length, so this drags by the length whose arc passes the target. The finger goes down away
     * from coins (a touch near one collects it).
     */
    private Body shoot(GameScreen screen, Vector2 target) {
        HeroGraphicInstance hero = field(screen, "heroData");
        float x0 = hero.getEnemyCatapult().get(0).getPosition().x, y0 = (hero.getCatapultData().getHeight() + 331) / 64f;
        double dx = target.x - x0, dy = target.y - y0, best = 0, miss = Double.MAX_VALUE;
        for (double pull = 0; pull <= 100; pull += 0.25) {
            double a = Math.PI / 6 + pull * Math.PI / 40000, v = (20 + 0.8 * pull) * 0.16;
            double y = dx * Math.tan(a) - 9.81 * dx * dx / (2 * v * v * Math.cos(a) * Math.cos(a));
            if (Math.abs(y - dy) < miss) {
                miss = Math.abs(y - dy);
                best = pull;
            }
        }
        Vector2 down = view(640, 360);
        for (Coin coin : GamePlayTest.<Map<Body, Coin>>field(screen, "coins").values()) {
            if (Math.abs(coin.getX() - 640) < 120 && Math.abs(coin.getY() - 360) < 120) {
                down = view(640, 120);
            }
        }
        driver.drag(down.x, down.y, down.x - (float) best * 3, down.y);
        Body newest = null;
        for (Body body : GamePlayTest.<Map<Body, Acorn>>field(screen, "acorns").keySet()) {
            newest = String.valueOf(body.getUserData()).startsWith("acorn_") ? body : newest; // the hero's, not an enemy's
        }
        return newest;
    }

    private List<EnemyWithIsland> enemies(GameScreen screen) {
        List<EnemyWithIsland> enemies = field(screen, "enemies");
        for (int i = 0; i < 600 && enemies.isEmpty(); i++) {
            driver.frames(1);
        }
        return enemies;
    }

    /** Runs frames until the stone has hit something or fallen below the target (3 s at most). */
    private void land(GameScreen screen, Body stone, Vector2 target) {
        Map<Body, Acorn> acorns = field(screen, "acorns");
        for (int i = 0; i < 180 && acorns.containsKey(stone)
                && (stone.getLinearVelocity().y > 0 || stone.getPosition().y > target.y - 2); i++) {
            driver.frames(1);
        }
    }

    /** Where the body stands once it stops moving (a tower's catapults ride in with it; the dragon rests between flights). */
    private Vector2 standing(Body body) {
        Vector2 at = new Vector2();
        for (int i = 0; i < 300 && !at.epsilonEquals(body.getPosition(), 0.001f); i++) {
            at.set(body.getPosition());
            driver.frames(2);
        }
        return body.getPosition().cpy();
    }

    /** Once the catapult has a stone, shoots it at the target and waits until it lands. */
    private void fire(GameScreen screen, Vector2 target) {
        HeroGraphicInstance hero = field(screen, "heroData");
        for (int i = 0; i < 60 && hero.getAmmo() == 0; i++) {
            driver.frames(1); // the catapult reloads
        }
        land(screen, shoot(screen, target), target);
        driver.frames(2);
    }

    /** Shoots at the enemies, nearest first (no other island in the way), until the run has that many kills. */
    private void kill(GameScreen screen, int kills) {
        for (int shot = 0; shot < 6 && WaveHelper.getTotalKilledMonsters() < kills && !enemies(screen).isEmpty(); shot++) {
            List<EnemyWithIsland> byDistance = new ArrayList<>(enemies(screen));
            Collections.sort(byDistance, (a, b) -> Float.compare(a.getEnemy().getPosition().x, b.getEnemy().getPosition().x));
            fire(screen, standing(byDistance.get(shot % byDistance.size()).getEnemy()));
        }
        assertEquals(kills, WaveHelper.getTotalKilledMonsters());
    }

    /** The hero's health becomes the given value: the equipped catapult's part of it is set so. */
    private void heroHealth(int health) {
        UserCatapult catapult = data.getEquippedCatapult();
        catapult.setHp(health - SkillTree.getSelectedHeroDef().getBaseHealth());
        data.saveCatapult(catapult);
    }

    /** Taps every dropped coin; returns the coins the HUD then shows. */
    private int collectCoins(GameScreen screen) {
        Map<Body, Coin> coins = field(screen, "coins");
        for (int i = 0; i < 60 && coins.isEmpty(); i++) {
            driver.frames(1);
        }
        assertFalse(coins.isEmpty());
        for (int i = 0; i < 5 && !coins.isEmpty(); i++) {
            Coin coin = coins.values().iterator().next();
            Vector2 at = view(coin.getX(), coin.getY());
            driver.tap(at.x, at.y);
        }
        return Integer.parseInt(label(field(screen, "hud"), "labelCoins"));
    }

    /** Enemies shoot with a random power, so a hero's fall may take many of their shots (2.5 min at most). */
    private Dialog waitForDialog(Class<? extends Dialog> kind) {
        for (int i = 0; i < 9000 && !(kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()); i++) {
            driver.frames(1);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(kind.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    /** Taps the dialog's button; returns the level of the game it starts (null: survival). */
    private Level tapAndGetStartedLevel(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("Level");
    }

    @Test
    public void touchesFireEveryAmmunitionAndAKillGivesExperienceAndCoins() {
        GameScreen screen = play(data.getNextLevel(1, app));
        Hud hud = field(screen, "hud");
        Map<Body, Acorn> acorns = field(screen, "acorns");
        List<EnemyWithIsland> enemies = enemies(screen);
        int experience = LevelHelper.getInstance().getExperience();

        Vector2 target = standing(enemies.get(0).getEnemy());
        Body stone = shoot(screen, target);
        assertEquals("2", label(hud, "labelStone"));
        float x = stone.getPosition().x;
        driver.frames(5);
        assertTrue("the stone flies", stone.getPosition().x > x + 0.3f);
        land(screen, stone, target);
        driver.frames(2);
        kill(screen, 1); // the world steps by the real frame time: a stone that a slow frame sent astray is followed by another
        assertTrue(enemies.isEmpty());
        assertTrue(LevelHelper.getInstance().getExperience() > experience);
        assertTrue(collectCoins(screen) > 0);

        // The particle effects still running after the coin tap release their textures when they finish.
        List<ParticleEffect> effects = new ArrayList<>();
        for (List<ParticleEffect> list : GamePlayTest.<Map<String, List<ParticleEffect>>>field(screen, "effects").values()) {
            effects.addAll(list);
        }
        assertFalse(effects.isEmpty());
        for (ParticleEffect effect : effects) {
            for (int i = 0; i < 300 && !effect.isComplete(); i++) {
                driver.frames(1);
            }
            for (ParticleEmitter emitter : effect.getEmitters()) {
                for (Sprite sprite : emitter.getSprites()) {
                    assertEquals(0, sprite.getTexture().getTextureObjectHandle());
                }
            }
        }

        // Cannonball, bomb and three stones: the HUD button, a shot, one less in the HUD and the saved user.
        int[][] kinds = {{290, Acorn.WEAPON_CANNON, 1}, {400, Acorn.WEAPON_BOMB, 1}, {510, Acorn.WEAPON_STONE3, 3}};
        String[] labels = {"labelCannon", "labelBomb", "labelStone3"};
        for (int k = 0; k < kinds.length; k++) {
            User before = data.getUser();
            driver.tap(kinds[k][0], 60);
            int flying = count(acorns, kinds[k][1]);
            shoot(screen, new Vector2(10, 3));
            assertEquals(kinds[k][2], count(acorns, kinds[k][1]) - flying);
            User after = data.getUser();
            int[] counts = {before.getCanonballs() - after.getCanonballs(), before.getBombs() - after.getBombs(), before.getStones() - after.getStones()};
            for (int c = 0; c < 3; c++) {
                assertEquals(c == k ? 1 : 0, counts[c]);
            }
            assertEquals(String.valueOf(k == 0 ? after.getCanonballs() : k == 1 ? after.getBombs() : after.getStones()), label(hud, labels[k]));
        }
    }

    private static int count(Map<Body, Acorn> acorns, int type) {
        int n = 0;
        for (Acorn acorn : acorns.values()) {
            n += acorn.getType() == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theLastKillWinsCreditsCoinsOnceSavesStarsAndNextStartsLevelTwo() {
        GameScreen screen = play(data.getNextLevel(1, app));
        int coins = data.getUser().getCoins();
        kill(screen, 1);
        assertTrue(collectCoins(screen) > 0);
        Dialog win = waitForDialog(CampaignWinDialog.class);
        int level = Integer.parseInt(label(field(screen, "hud"), "labelCoins"));
        assertEquals(coins + level, data.getUser().getCoins());
        driver.frames(30);
        assertEquals(coins + level, data.getUser().getCoins());
        assertTrue(data.getLevelById(1).getStars() > 0);
        assertEquals(2, data.getCurrentLevel().getLevel());

        assertEquals(2, tapAndGetStartedLevel(win, R.id.btn_next).getLevel());
    }

    @Test
    public void outOfAmmunitionOrTheHerosDeathFailsCreditsCoinsAndRetryRestartsTheLevel() {
        // Level 3 is limited to 10 cannonballs: one kills an enemy, the rest go into the ground near the hero.
        GameScreen screen = play(data.getNextLevel(3, app));
        Hud hud = field(screen, "hud");
        int coins = data.getUser().getCoins();
        kill(screen, 1);
        collectCoins(screen);
        for (int shots = hud.getCannonCount(); shots > 0; shots--) {
            shoot(screen, new Vector2(4.5f, 0));
        }
        assertEquals("0", label(hud, "labelCannon"));
        Dialog fail = waitForDialog(CampaignFailDialog.class);
        assertEquals(coins + Integer.parseInt(label(hud, "labelCoins")), data.getUser().getCoins());
        assertTrue(data.getUser().getCoins() > coins);
        assertEquals(3, tapAndGetStartedLevel(fail, R.id.btn_retry).getLevel());

        // Level 6's tower shells (16 each) hit the hero; the second kills a hero of 17.
        heroHealth(17);
        screen = play(data.getNextLevel(6, app));
        waitForDialog(CampaignFailDialog.class);
        assertEquals(0, ((HeroGraphicInstance) field(screen, "heroData")).getHealth());
    }

    @Test
    public void aRamATowerAndADragonAppearAndOneStrongHitKillsEach() {
        UserCatapult catapult = data.getEquippedCatapult();
        catapult.setDamageLevel(50); // upgraded: one hit takes any of the three bosses' health
        data.saveCatapult(catapult);
        String[] bosses = {"ram", "tower", "dragon"};
        for (int b = 0; b < 3; b++) {
            GameScreen screen = play(data.getNextLevel(5 + b, app));
            Object boss = null;
            for (int i = 0; i < 300 && (boss = field(screen, bosses[b])) == null; i++) {
                driver.frames(1);
            }
            assertNotNull(bosses[b], boss);
            kill(screen, 1); // the level's enemy first, so that its island is not in the way
            Body body = ReflectionHelpers.callInstanceMethod(boss, "getBody");
            for (int shot = 0; shot < 6 && ReflectionHelpers.<Integer>callInstanceMethod(boss, "getEnemyHP") > 0; shot++) {
                // The ram keeps rolling left (shoot a little ahead of it); the others are shot where they stand.
                fire(screen, b == 0 ? body.getPosition().cpy().add(-0.5f, 0) : standing(body));
            }
            assertEquals(bosses[b], 0, (int) ReflectionHelpers.<Integer>callInstanceMethod(boss, "getEnemyHP"));
        }
    }

    @Test
    public void survivalWavesComeAndARunEndsInWinOnANewRecordElseInFail() {
        heroHealth(1);
        GameScreen screen = play(null);
        assertTrue(enemies(screen).size() > 0);
        assertEquals(1, WaveHelper.getCurrentWave());
        kill(screen, 1);
        Dialog win = waitForDialog(SurvivalWinDialog.class);
        int record = WaveHelper.getTotalKilledMonsters();
        assertEquals(record, PreferenceUtils.getInstance().getLastRecord());

        assertNull(tapAndGetStartedLevel(win, R.id.btn_retry));
        screen = play(null);
        enemies(screen);
        waitForDialog(SurvivalFailDialog.class);
        assertEquals(0, WaveHelper.getTotalKilledMonsters());
        assertEquals(record, PreferenceUtils.getInstance().getLastRecord());
    }
}
