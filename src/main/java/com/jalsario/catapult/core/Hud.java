/*
 * Builds and runs the in-game HUD on a libGDX Stage: weapon buttons with ammo counters, a pause
 * button, a coin counter, a wave or monster label, a column of active skill buttons and potion
 * buttons. The constructor loads every texture and font and registers each through own(), so
 * dispose() can release them together with the stage. Weapon taps change currentWeapon and swap
 * button drawables here. Skill and potion taps set selection flags or timers and report through
 * ActiveSkillsListener, which pays mana and applies the effects. updateHud must be called every
 * frame to advance the lightning, freeze and shield timers; each holds -1 when idle and counts up
 * from 0 while running.
 */
package com.jalsario.catapult.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.jalsario.catapult.App;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.ActiveBaseSkill;
import com.jalsario.catapult.core.skills.BaseSkill;
import com.jalsario.catapult.core.skills.ChainLightningSkill;
import com.jalsario.catapult.core.skills.EarthQuakeSkill;
import com.jalsario.catapult.core.skills.FreezeTimeSkill;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.core.skills.LightningBoltSkill;
import com.jalsario.catapult.core.skills.MeteorSkill;
import com.jalsario.catapult.core.skills.RepairSkill;
import com.jalsario.catapult.core.skills.ShieldSkill;
import com.jalsario.catapult.core.skills.ThrowSwordSkill;
import com.jalsario.catapult.utils.Analytics;
import com.jalsario.catapult.utils.DataManager;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.PotionManager;
import com.jalsario.catapult.view.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One instance serves one level screen, and its counters and timers live only as long as it does.
 * Ammo counts are copied from persisted user data at construction and written back through
 * DataManager on every change, so the HUD and the stored totals move in step.
 */
public class Hud implements Disposable {

    /**
     * Skill layout codes; getSkillType draws nextInt(3), which yields exactly these three values
     * (0, 1 or 2).
     */
    static final int SKILL_TYPE_OLD = 0;
    static final int SKILL_TYPE_RIGHT = 1;
    static final int SKILL_TYPE_LEFT = 2;

    /**
     * Default SharedPreferences key that keeps the layout drawn on first use, so later sessions
     * show the same layout.
     */
    private static final String PREF_USER_SKILLS_TYPE = "userSkillsType";


    /**
     * Amounts passed to the listener when a potion is drunk; the HUD only lowers the potion count,
     * and the listener applies the restore.
     */
    private static final int POTION_MANA_RESTORE = 150;
    private static final int POTION_HP_RESTORE = 250;

    /**
     * Selected weapon code, as set by the button handlers: 0 stone, 1 cannonball, 2 bomb, 3 triple
     * stone. useWeapon only spends ammo for codes 1 to 3, so stone has no counter here.
     */
    private int currentWeapon = 0;
    /**
     * Normal and selected weapon textures are kept as fields because the listeners and
     * discardWeapon swap drawables back to them.
     */
    private Texture textureCannon;
    private Texture textureStone;
    private Texture textureStoneSelected;
    private Texture textureBomb;
    private Texture textureStone3;
    private Texture textureLightning;
    /**
     * Each skill button has three textures: normal, selected and disabled. updateSkillsButtons
     * compares the drawable's texture by identity against the normal and disabled ones, so these
     * references must stay the same objects that were loaded.
     */
    private Texture textureButtonLightning;
    private Texture textureButtonLightningSelected;
    private Texture textureButtonLightningDisabled;
    private Texture textureButtonDoubleLightning;
    private Texture textureButtonDoubleLightningSelected;
    private Texture textureButtonDoubleLightningDisabled;
    private Texture textureButtonEarthquake;
    private Texture textureButtonEarthquakeSelected;
    private Texture textureButtonEarthquakeDisabled;
    private Texture textureButtonStopTime;
    private Texture textureButtonStopTimeSelected;
    private Texture textureButtonStopTimeDisabled;
    private Texture textureButtonMeteor;
    private Texture textureButtonMeteorSelected;
    private Texture textureButtonMeteorDisabled;
    private Texture textureButtonRepair;
    private Texture textureButtonRepairSelected;
    private Texture textureButtonRepairDisabled;
    private Texture textureButtonSword;
    private Texture textureButtonSwordSelected;
    private Texture textureButtonSwordDisabled;
    private Texture textureButtonShield;
    private Texture textureButtonShieldSelected;
    private Texture textureButtonShieldDisabled;
    private Image imageCannon;
    private Image imageStone;
    private Image imageBomb;
    private Image imageStone3;
    private Image imageLightning;
    private Image imageButtonLightning;
    private Image imageButtonDoubleLightning;
    private Image imageButtonEarthquake;
    private Image imageButtonStopTime;
    private Image imageButtonMeteor;
    private Image imageButtonSword;
    private Image imageButtonShield;
    private Image imageButtonRepair;
    private Label labelCannon;
    private Label labelStone;
    private Label labelBomb;
    private Label labelStone3;
    private Label labelMonsters;
    private Label labelWave;
    private Label labelCoins;
    private Label manaPotionCount;
    private Label hpPotionCount;
    /**
     * In a limited level, cannonCount comes from the level and only the label tracks it. Otherwise
     * all three counts mirror the user's stored totals.
     */
    private int cannonCount;
    private int bombCount;
    private int stoneCount;
    /**
     * A fixed 1280x720 virtual space: all the hard-coded HUD positions below are in these units.
     */
    private FitViewport viewport;
    /**
     * Holds every HUD actor. dispose() disposes it before the owned textures and fonts.
     */
    public Stage stage;
    /**
     * May be null; null is handled like an unlimited level everywhere it is checked.
     */
    private Level level;

    private final Texture texturePause;
    private final Texture texturePauseSelected;
    private final Image imagePause;

    private ItemSelectListener pauseSelectListener;

    static final int PROGRESS_X = 720;
    static final int PROGRESS_Y = 670;

    static final float SHAKE_DURATION = 0.2f;
    static final int SHAKE_AMPLITUDE = 10;

    /**
     * coins is the counter shown on screen. airShipCoins builds up without any label and reaches
     * user data only in getCoinsForFinishDialog.
     */
    private int coins;
    private int airShipCoins;

    static final int LIGHTNING_OFFSET_Y = 50;
    static final float SWORD_VELOCITY = 20.0f;
    /**
     * Seconds each bolt timer runs before it is hidden; the same limit is used for the first and
     * the second bolt.
     */
    private static final float LIGHTNING_LIFE = 0.2f;
    /**
     * -1 means no bolt is shown. From 0 up it counts the seconds since showLightning.
     */
    private float lightningTime = -1.0f;
    /**
     * The second bolt's timer starts once the first has run past 0.1 s, so the two bolts overlap
     * for about 0.1 s.
     */
    private static final float LIGHTNING2_DELAY = 0.1f;
    private float lightning2Time = -1.0f;
    /**
     * -1 while idle. The stop-time click sets it to 0, and updateHud ends the effect once it
     * passes maxStopTimeDuration, which is read from the skill.
     */
    private float stopTimeDuration = -1.0f;
    private float maxStopTimeDuration;
    private float shieldDuration = -1.0f;
    private float maxShieldDuration;
    private int shieldHp;
    /**
     * Skill values copied once at construction and read back by the getters. They stay 0 when the
     * matching skill is not among the active skills.
     */
    private int meteorDamage;
    private int swordDamage;
    private int lightningDamage;
    private int chainLightningDamage;
    /**
     * Targeted-skill selections. The click handlers switch one on and the other three off, so
     * clicks leave at most one of them true.
     */
    private boolean isLightning = false;
    private boolean isDoubleLightning = false;
    private boolean isMeteor = false;
    private boolean isSword = false;
    private ActiveSkillsListener activeSkillsListener;
    /**
     * Everything wrapped by own(); it is released in insertion order by dispose().
     */
    private final List<Disposable> ownedResources = new ArrayList<Disposable>();

    /**
     * Implemented by the game screen that owns the HUD. isEnoughMana decides whether a skill tap
     * goes through and whether buttons look disabled; useMana is called on touch-down, before the
     * skill's own click handler runs.
     */
    public interface ActiveSkillsListener {
        void useMana(float mana);
        void onHideLightning();
        void onHideLightning2();
        void onPauseStart();
        void onPauseStop();
        void onShieldStart();
        void onShieldStop();
        void onEarthquake(EarthQuakeSkill skill);
        void onRepair(RepairSkill skill);
        boolean isEnoughMana(float mana);
        void useManaPotion(int mana);
        void useHealthPotion(int hp);
    }

    /**
     * Returns the persisted layout if there is one. Otherwise it draws one of 0, 1 or 2 uniformly,
     * stores it and logs the choice.
     */
    public static int getSkillType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        if (preferences.contains(PREF_USER_SKILLS_TYPE)) {
            return preferences.getInt(PREF_USER_SKILLS_TYPE, 0);
        }
        Random random = new Random();
        int type = random.nextInt(3);
        // apply() updates the in-memory preferences at once, so the getSkillType call inside
        // getSkillTypeString below finds the key and does not draw again.
        preferences.edit().putInt(PREF_USER_SKILLS_TYPE, type).apply();

        Analytics.logEvent("SkillHud", "Select " + getSkillTypeString());

        return type;
    }

    /**
     * Analytics label for the layout. Any value other than 1 or 2 maps to "Old".
     */
    public static String getSkillTypeString() {
        switch (getSkillType()) {
            case SKILL_TYPE_LEFT:
                return "Left";
            case SKILL_TYPE_RIGHT:
                return "Right";
            default:
                return "Old";
        }
    }

    /**
     * Builds the whole HUD in a fixed order: pause button, fonts, weapon buttons, coin counter,
     * wave or monster label, hand images, skill column, then potions. Placing the monster flag
     * reads imageStone3 and labelStone3, which exist only when the level is not limited.
     */
    public Hud(final SpriteBatch spriteBatch,
               boolean showWaveProgress,
               Level level,
               final ItemSelectListener pauseSelectListener,
               ActiveSkillsListener activeSkillsListener) {

        this.activeSkillsListener = activeSkillsListener;
        this.pauseSelectListener = pauseSelectListener;

        // The viewport is created at 1x1 and then resized to 1280x720 world units and a 1280x720
        // screen.
        viewport =
            new FitViewport(1, 1,
                            new OrthographicCamera());
        viewport.setWorldSize(1280f, 720f);
        viewport.update(1280, 720);
        stage = new Stage(viewport, spriteBatch);

        this.level = level;

        // Shared top-row y for the pause and weapon buttons.
        int yCoord = 620;
        texturePause = own(new Texture(Gdx.files.internal("hud/pause_button.png")));
        texturePauseSelected = own(new Texture(Gdx.files.internal("hud/pause_button_select.png")));
        imagePause = new Image(texturePause);
        imagePause.setPosition(30f, yCoord);
        stage.addActor(imagePause);

        // A Montserrat generator for the counters and the level text. It stays open until the end
        // of the layout because the no-progress branch generates a second font from it.
        FreeTypeFontGenerator generator =
            new FreeTypeFontGenerator(Gdx.files.internal("hud/Montserrat-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter =
            new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 24;
        parameter.color = new Color(0.24f, 0.01f, 0.21f, 1f);
        // Only these glyphs are baked, which covers digits and the text "LEVEL n"; any other
        // character has no glyph in this font.
        parameter.characters = "0123456789LEVEL";
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = own(generator.generateFont(parameter));

        textureCannon = own(new Texture(Gdx.files.internal("hud/button_cannonball.png")));
        final Texture textureCannonSelected = own(new Texture(Gdx.files.internal("hud/button_cannonball_active.png")));
        imageCannon = new Image(textureCannon);
        imageCannon.setPosition(250, yCoord);
        stage.addActor(imageCannon);

        // The amount badge sits at +45,+60 from its button, and the count label at +84,+59 is
        // drawn over it.
        Texture textureCannonAmount = own(new Texture(Gdx.files.internal("hud/amount_cannonball.png")));
        Image imageCannonAmount = new Image(textureCannonAmount);
        imageCannonAmount.setPosition(imageCannon.getX() + 45, imageCannon.getY() + 60);
        stage.addActor(imageCannonAmount);

        // A limited level shows only the cannon button, preselected, with the level's own count.
        // The stone, bomb and triple-stone images and labels are never created and stay null.
        if (level != null && level.isLimited()) {
            currentWeapon = 1;
            cannonCount = level.getWeaponCount();
            imageCannon.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureCannonSelected)));
        }
        else {
            // An unlimited level takes all three counts from the stored user data.
            cannonCount = DataManager.getInstance().getUser().getCanonballs();
            bombCount = DataManager.getInstance().getUser().getBombs();
            stoneCount = DataManager.getInstance().getUser().getStones();

            textureStone = own(new Texture(Gdx.files.internal("hud/button_stone.png")));
            textureStoneSelected = own(new Texture(Gdx.files.internal("hud/button_stone_active.png")));
            imageStone = new Image(textureStone);
            imageStone.setPosition(140, yCoord);
            stage.addActor(imageStone);

            textureBomb = own(new Texture(Gdx.files.internal("hud/button_bomb.png")));
            final Texture textureBombSelected = own(new Texture(Gdx.files.internal("hud/button_bomb_active.png")));
            imageBomb = new Image(textureBomb);
            imageBomb.setPosition(360, yCoord);
            stage.addActor(imageBomb);

            textureStone3 = own(new Texture(Gdx.files.internal("hud/button_3_stones.png")));
            final Texture textureStone3Selected = own(new Texture(Gdx.files.internal("hud/button_3_stones_active.png")));
            imageStone3 = new Image(textureStone3);
            imageStone3.setPosition(470, yCoord);
            stage.addActor(imageStone3);

            Texture textureStoneAmount = own(new Texture(Gdx.files.internal("hud/amount_stone.png")));
            Image imageStoneAmount = new Image(textureStoneAmount);
            imageStoneAmount.setPosition(imageStone.getX() + 45, imageStone.getY() + 60);
            stage.addActor(imageStoneAmount);

            Texture textureBombAmount = own(new Texture(Gdx.files.internal("hud/amount_bombs.png")));
            Image imageBombAmount = new Image(textureBombAmount);
            imageBombAmount.setPosition(imageBomb.getX() + 45, imageStone.getY() + 60);
            stage.addActor(imageBombAmount);

            Texture textureStone3Amount = own(new Texture(Gdx.files.internal("hud/amount_3stones.png")));
            Image imageStone3Amount = new Image(textureStone3Amount);
            imageStone3Amount.setPosition(imageStone3.getX() + 45, imageStone.getY() + 60);
            stage.addActor(imageStone3Amount);

            // Add events
            imageStone.addListener(new ClickListener() {
                // Stone can always be selected, with no count check, because stone ammo is not
                // counted by the HUD.
                @Override
                public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button) {
                    currentWeapon = 0;
                    imageStone.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureStoneSelected)));
                    imageBomb.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureBomb)));
                    imageCannon.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureCannon)));
                    imageStone3.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureStone3)));
                    return true;
                }
            });

            imageBomb.addListener(new ClickListener() {

                // A tap on a bomb button that is already selected, or one with no bombs left,
                // falls back to stone through discardWeapon.
                @Override
                public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button) {
                    if (currentWeapon != 2 && bombCount > 0) {
                        currentWeapon = 2;
                        imageBomb.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureBombSelected)));
                        imageStone.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureStone)));
                        imageCannon.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureCannon)));
                        imageStone3.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureStone3)));
                    } else {
                        discardWeapon();
                    }
                    return true;
                }
            });

            imageStone3.addListener(new ClickListener() {

                // Same toggle rule as the bomb button: a second tap, or an empty count, returns
                // the selection to stone.
                @Override
                public boolean touchDown(
                    InputEvent event, float x, float y, int pointer, int button) {
                    if (currentWeapon != 3 && stoneCount > 0) {
                        currentWeapon = 3;
                        imageStone3.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureStone3Selected)));
                        imageStone.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureStone)));
                        imageBomb.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureBomb)));
                        imageCannon.setDrawable(
                            new TextureRegionDrawable(new TextureRegion(textureCannon)));
                    } else {
                        discardWeapon();
                    }
                    return true;
                }
            });

            // labelStone starts at "0" and only setBullets changes it.
            labelStone = new Label("0", style);
            labelStone.setPosition(imageStone.getX() + 84, imageStone.getY() + 59);
            labelStone.setAlignment(Align.right);
            stage.addActor(labelStone);

            labelBomb = new Label("0", style);
            labelBomb.setPosition(imageBomb.getX() + 84, imageBomb.getY() + 59);
            labelBomb.setAlignment(Align.right);
            stage.addActor(labelBomb);

            labelStone3 = new Label("0", style);
            labelStone3.setPosition(imageStone3.getX() + 84, imageStone3.getY() + 59);
            labelStone3.setAlignment(Align.right);
            stage.addActor(labelStone3);

            // Only the bomb and triple-stone counts are written here; the cannon label is written
            // after its listener is added.
            labelBomb.setText("" + bombCount);
            labelStone3.setText("" + stoneCount);
        }

        imagePause.addListener(new ClickListener() {
            // The selected texture is set, the pause listener is told (index 0), and the normal
            // texture is restored in the same handler.
            @Override
            public boolean touchDown(
                InputEvent event, float x, float y, int pointer, int button) {
                imagePause.setDrawable(
                    new TextureRegionDrawable(new TextureRegion(texturePauseSelected)));
                pauseSelectListener.onItemSelected(0);
                setPauseUnselected();
                return true;
            }
        });

        imageCannon.addListener(new ClickListener() {

            // In a limited level discardWeapon returns at once, so tapping the cannon again keeps
            // it selected.
            @Override
            public boolean touchDown(
                InputEvent event, float x, float y, int pointer, int button) {
                if (currentWeapon != 1 && cannonCount > 0) {
                    currentWeapon = 1;
                    imageCannon.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureCannonSelected)));
                    imageStone.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureStone)));
                    imageBomb.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureBomb)));
                    imageStone3.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureStone3)));
                } else {
                    discardWeapon();
                }
                return true;
            }
        });

        labelCannon = new Label("0", style);
        labelCannon.setPosition(imageCannon.getX() + 84, imageCannon.getY() + 59);
        labelCannon.setAlignment(Align.right);
        stage.addActor(labelCannon);
        labelCannon.setText("" + cannonCount);

        // A Kanit generator for white digits at size 35, used by the coin counter. If the progress
        // flag is shown, the same generator also makes a size-45 font.
        FreeTypeFontGenerator generator1 =
            new FreeTypeFontGenerator(Gdx.files.internal("hud/Kanit-SemiBold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter1 =
            new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter1.size = 35;
        parameter1.color = Color.WHITE;
        parameter1.characters = "0123456789";
        Label.LabelStyle style1 = new Label.LabelStyle();
        style1.font = own(generator1.generateFont(parameter1));

        Texture textureCoin = own(new Texture(Gdx.files.internal("hud/coin.png")));
        Image imageCoin = new Image(textureCoin);
        imageCoin.setPosition(1100.f, 660);
        stage.addActor(imageCoin);

        // coins is still 0 here, since field initialisers run before the constructor body.
        labelCoins = new Label("" + coins, style1);
        labelCoins.setPosition(imageCoin.getX() + 40, imageCoin.getY() - 7);
        labelCoins.setAlignment(Align.left);
        stage.addActor(labelCoins);

        // The flag is placed between the triple-stone label and the coin icon. For example,
        // labelStone3.x = 470+84 = 554, so posX = (1100-554)/2 + 470 = 743, and the monster count
        // sits at 743+87 = 830. posY puts the flag's top edge at 720.
        if (showWaveProgress) {
            Texture textureFlag = own(new Texture(Gdx.files.internal("hud/violet_flag.png")));
            Image imageFlag = new Image(textureFlag);
            int offsetY = 720;
            int posX = (int) ((imageCoin.getX() - labelStone3.getX()) / 2 + imageStone3.getX());
            int posY = offsetY - textureFlag.getHeight();
            imageFlag.setPosition(posX, posY);
            stage.addActor(imageFlag);

            // Reuses parameter1, so the only change is the size: still white and still digits
            // only.
            parameter1.size = 45;
            Label.LabelStyle style2 = new Label.LabelStyle();
            style2.font = own(generator1.generateFont(parameter1));
            // generator1 is disposed in both branches, after its last use.
            generator1.dispose();

            labelMonsters = new Label("", style2);
            labelMonsters.setPosition(posX + 87, 688);
            labelMonsters.setAlignment(Align.center);
            stage.addActor(labelMonsters);
        } else {
            // Switches the Montserrat parameters to white, size 20, for the "LEVEL n" label.
            // parameter.characters still includes those letters.
            parameter.size = 20;
            parameter.color = Color.WHITE;
            Label.LabelStyle style2 = new Label.LabelStyle();
            style2.font = own(generator.generateFont(parameter));
            generator1.dispose();

            labelWave = new Label("", style2);
            labelWave.setPosition(832, 680);
            labelWave.setAlignment(Align.center);
            stage.addActor(labelWave);
        }

        // Disposed last because the no-progress branch above still needed it.
        generator.dispose();

        // In an unlimited level this shows the stone as selected. placedSkills is still empty at
        // this point, so the updateSkillsButtons call inside changes no skill button.
        discardWeapon();

        // The two hand images are built and owned here but not added to the stage.
        imageNormal = new Image(own(new Texture(Gdx.files.internal("images/hand_normal.png"))));
        imageClicked = new Image(own(new Texture(Gdx.files.internal("images/hand_clicked.png"))));

        // Each active skill is cast to BaseSkill and sent by instanceof to its add method. A skill
        // that matches no branch gets no button, yet its index still uses up a row position.
        List skills = HeroSkills.getInstance().getAllActiveSkills();
        int menuType = getSkillType();
        if (skills.size() > 0) {
            if (menuType == SKILL_TYPE_LEFT) {
                // The left layout picks a background drawn for the exact skill count, centred on y
                // = 380 at the left edge. Buttons sit at x = 7, starting 56 above the background's
                // bottom and spaced 117 apart.
                Texture textureHudBg = own(new Texture(Gdx.files.internal("hud/left/skill_" + skills.size() + "_left_bg.png")));
                Image imageHudBg = new Image(textureHudBg);
                imageHudBg.setPosition(0, 380 - textureHudBg.getHeight() / 2);
                stage.addActor(imageHudBg);

                int yHudOffset = (int) imageHudBg.getY() + 56;

                for (int i = 0; i < skills.size(); i++) {
                    int skillY = yHudOffset + i * 117;
                    BaseSkill skill = (BaseSkill) skills.get(i);
                    if (skill instanceof LightningBoltSkill)
                        addLightningSkill((LightningBoltSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof ChainLightningSkill)
                        addDoubleLightningSkill((ChainLightningSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof MeteorSkill)
                        addMeteorSkill((MeteorSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof FreezeTimeSkill)
                        addStopTimeSkill((FreezeTimeSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof ShieldSkill)
                        addShieldSkill((ShieldSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof RepairSkill)
                        addRepairSkill((RepairSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof ThrowSwordSkill)
                        addSwordSkill((ThrowSwordSkill) skill, "hud/left", 7, skillY);
                    else if (skill instanceof EarthQuakeSkill)
                        addEarthquakeSkill((EarthQuakeSkill) skill, "hud/left", 7, skillY);
                }
            } else if (menuType == SKILL_TYPE_RIGHT) {
                // The right layout aligns the background's right edge with x = 1280 and centres it
                // on y = 400. Buttons sit at x = 1158, 51 above the bottom, nudged +2 for one
                // skill and -4 for three. For example, two skills sit at offset and offset+117.
                Texture textureHudBg = own(new Texture(Gdx.files.internal("hud/right/skill_" + skills.size() + "_bg.png")));
                Image imageHudBg = new Image(textureHudBg);
                imageHudBg.setPosition(1280 - textureHudBg.getWidth(), 400 - textureHudBg.getHeight() / 2);
                stage.addActor(imageHudBg);

                int yHudOffset = (int) imageHudBg.getY() + 51;
                if (skills.size() == 1) {
                    yHudOffset += 2;
                } else if (skills.size() == 3) {
                    yHudOffset -= 4;
                }
                for (int i = 0; i < skills.size(); i++) {
                    int skillY = yHudOffset + i * 117;
                    BaseSkill skill = (BaseSkill) skills.get(i);
                    if (skill instanceof LightningBoltSkill)
                        addLightningSkill((LightningBoltSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof ChainLightningSkill)
                        addDoubleLightningSkill((ChainLightningSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof MeteorSkill)
                        addMeteorSkill((MeteorSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof FreezeTimeSkill)
                        addStopTimeSkill((FreezeTimeSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof ShieldSkill)
                        addShieldSkill((ShieldSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof RepairSkill)
                        addRepairSkill((RepairSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof ThrowSwordSkill)
                        addSwordSkill((ThrowSwordSkill) skill, "hud/right", 1158, skillY);
                    else if (skill instanceof EarthQuakeSkill)
                        addEarthquakeSkill((EarthQuakeSkill) skill, "hud/right", 1158, skillY);
                }
            } else {
                // old hud
                for (int i = 0; i < skills.size(); i++) {
                    // The old layout has no background: rows at y = 140, 225, 310 and so on, 85
                    // apart, at x = 15.
                    int skillY = 140 + i * 85;
                    BaseSkill skill = (BaseSkill) skills.get(i);
                    if (skill instanceof LightningBoltSkill)
                        addLightningSkill((LightningBoltSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof ChainLightningSkill)
                        addDoubleLightningSkill((ChainLightningSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof MeteorSkill)
                        addMeteorSkill((MeteorSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof FreezeTimeSkill)
                        addStopTimeSkill((FreezeTimeSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof ShieldSkill)
                        addShieldSkill((ShieldSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof RepairSkill)
                        addRepairSkill((RepairSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof ThrowSwordSkill)
                        addSwordSkill((ThrowSwordSkill) skill, "hud/old", 15, skillY);
                    else if (skill instanceof EarthQuakeSkill)
                        addEarthquakeSkill((EarthQuakeSkill) skill, "hud/old", 15, skillY);
                }
            }
        }

        // add potions
        if (getSkillType() == SKILL_TYPE_OLD) {
            // The old layout has two separate potion fields at the bottom, x = 310 for mana and x
            // = 410 for health. Each count label is centred at the field's +19,+19.
            FreeTypeFontGenerator powerFontGenerator = new FreeTypeFontGenerator(
                                                        Gdx.files.internal("hud/Kanit-SemiBold.ttf"));
            FreeTypeFontGenerator.FreeTypeFontParameter calibriParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
            calibriParam.size = 17;
            calibriParam.borderWidth = 2;
            calibriParam.borderColor = new Color(0.118f, 0.129f, 0.141f, 1.0f);
            calibriParam.color = new Color(1, 1, 1, 1f);
            calibriParam.characters = "0123456789";
            Label.LabelStyle powerValueStyle = new Label.LabelStyle();
            powerValueStyle.font = own(powerFontGenerator.generateFont(calibriParam));
            powerFontGenerator.dispose();

            Texture textureFieldBg = own(new Texture(Gdx.files.internal("character_hud/old/potion_field_bg.png")));
            Image imageField = new Image(textureFieldBg);
            imageField.setPosition(310, 1);
            stage.addActor(imageField);

            Texture textureManaPotion = own(new Texture(Gdx.files.internal("character_hud/old/mana_potion.png")));
            Image imageManaPotion = new Image(textureManaPotion);
            imageManaPotion.setPosition(imageField.getX() + 35, imageField.getY() + 13);
            stage.addActor(imageManaPotion);

            manaPotionCount = new Label("" + PotionManager.getManaPotionCount(), powerValueStyle);
            manaPotionCount.setPosition(imageField.getX() + 19, imageField.getY() + 19, Align.center);
            manaPotionCount.setAlignment(Align.center);
            stage.addActor(manaPotionCount);

            // Acts on a full click, not on touch-down. The count is checked first, and the number
            // PotionManager returns after using a potion is the one shown. The listener is then
            // told to restore 150 mana.
            ClickListener manaPotionListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (PotionManager.getManaPotionCount() > 0) {
                        int count = PotionManager.useManaPotion();
                        manaPotionCount.setText("" + count);
                        Hud.this.activeSkillsListener.useManaPotion(POTION_MANA_RESTORE);
                    }
                }
            };

            // The same listener goes on the field and on the potion image, so a tap on either one
            // drinks.
            imageField.addListener(manaPotionListener);
            imageManaPotion.addListener(manaPotionListener);

            // The second field reuses the first field's texture, so nothing more is loaded.
            Image imageField2 = new Image(textureFieldBg);
            imageField2.setPosition(410, 1);
            stage.addActor(imageField2);

            Texture textureHpPotion = own(new Texture(Gdx.files.internal("character_hud/old/hp_potion.png")));
            Image imageHpPotion = new Image(textureHpPotion);
            imageHpPotion.setPosition(imageField2.getX() + 32, imageField2.getY() + 15);
            stage.addActor(imageHpPotion);

            hpPotionCount = new Label("" + PotionManager.getHealthPotionCount(), powerValueStyle);
            hpPotionCount.setPosition(imageField2.getX() + 19, imageField2.getY() + 19, Align.center);
            hpPotionCount.setAlignment(Align.center);
            stage.addActor(hpPotionCount);

            // Same flow as the mana potion, restoring 250 hp through the listener.
            ClickListener hpPotionListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (PotionManager.getHealthPotionCount() > 0) {
                        int count = PotionManager.useHealthPotion();
                        hpPotionCount.setText("" + count);
                        Hud.this.activeSkillsListener.useHealthPotion(POTION_HP_RESTORE);
                    }
                }
            };

            imageField2.addListener(hpPotionListener);
            imageHpPotion.addListener(hpPotionListener);
        } else {
            // The newer layouts put both potions on one wider field. Only layouts 1 and 2 reach
            // this branch, because layout 0 was handled above and both getSkillType calls return
            // the same persisted value.
            FreeTypeFontGenerator powerFontGenerator = new FreeTypeFontGenerator(
                                                            Gdx.files.internal("hud/Kanit-SemiBold.ttf"));
            FreeTypeFontGenerator.FreeTypeFontParameter calibriParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
            calibriParam.size = 23;
            calibriParam.borderWidth = 2;
            calibriParam.borderColor = new Color(0.118f, 0.129f, 0.141f, 1.0f);
            calibriParam.color = new Color(1, 1, 1, 1f);
            calibriParam.characters = "0123456789";
            Label.LabelStyle powerValueStyle = new Label.LabelStyle();
            powerValueStyle.font = own(powerFontGenerator.generateFont(calibriParam));
            powerFontGenerator.dispose();

            Texture textureFieldBg = own(new Texture(Gdx.files.internal("character_hud/potion_field_bg.png")));
            Image imageField = new Image(textureFieldBg);
            // Left layout at x = 260, right at x = 985.
            if (menuType == SKILL_TYPE_LEFT) {
                imageField.setPosition(260, 0);
            } else if (menuType == SKILL_TYPE_RIGHT) {
                imageField.setPosition(985, 0);
            } else {
                imageField.setPosition(985, 0);
            }
            stage.addActor(imageField);

            Texture textureManaPotion = own(new Texture(Gdx.files.internal("character_hud/mana_potion.png")));
            Image imageManaPotion = new Image(textureManaPotion);
            imageManaPotion.setPosition(imageField.getX() + 70, imageField.getY() + 25);
            stage.addActor(imageManaPotion);

            manaPotionCount = new Label("" + PotionManager.getManaPotionCount(), powerValueStyle);
            manaPotionCount.setPosition(imageField.getX() + 48, imageField.getY() + 30, Align.center);
            manaPotionCount.setAlignment(Align.center);
            stage.addActor(manaPotionCount);

            ClickListener manaPotionListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (PotionManager.getManaPotionCount() > 0) {
                        int count = PotionManager.useManaPotion();
                        manaPotionCount.setText("" + count);
                        Hud.this.activeSkillsListener.useManaPotion(POTION_MANA_RESTORE);
                    }
                }
            };

            imageField.addListener(manaPotionListener);
            imageManaPotion.addListener(manaPotionListener);

            // The health potion sits at +205 on the shared field, with its count centred at
            // +187,+30.
            Texture textureHpPotion = own(new Texture(Gdx.files.internal("character_hud/hp_potion.png")));
            Image imageHpPotion = new Image(textureHpPotion);
            imageHpPotion.setPosition(imageField.getX() + 205, imageField.getY() + 20);
            stage.addActor(imageHpPotion);

            hpPotionCount = new Label("" + PotionManager.getHealthPotionCount(), powerValueStyle);
            hpPotionCount.setPosition(imageField.getX() + 187, imageField.getY() + 30, Align.center);
            hpPotionCount.setAlignment(Align.center);
            stage.addActor(hpPotionCount);

            ClickListener hpPotionListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (PotionManager.getHealthPotionCount() > 0) {
                        int count = PotionManager.useHealthPotion();
                        hpPotionCount.setText("" + count);
                        Hud.this.activeSkillsListener.useHealthPotion(POTION_HP_RESTORE);
                    }
                }
            };

            // In this layout the health listener is attached to the potion image only; the shared
            // field carries the mana listener.
            imageHpPotion.addListener(hpPotionListener);
        }
    }

    public int getCannonCount() {
        return cannonCount;
    }

    /**
     * Set by whichever lightning skill was added last. The chain-lightning skill also writes this
     * value.
     */
    public int getLightningDamage() {
        return lightningDamage;
    }

    public int getChainLightningDamage() {
        return chainLightningDamage;
    }

    public int getMeteorDamage() {
        return meteorDamage;
    }

    public int getShieldHp() {
        return shieldHp;
    }

    public int getSwordDamage() {
        return swordDamage;
    }

    /**
     * Loads the three button textures from the layout folder, adds the button, and registers it
     * for mana greying. A click toggles the lightning selection and clears the other three
     * targeted skills. Clicks come only through SkillClickListener, which needs enough mana on
     * touch-down.
     */
    private void addLightningSkill(final LightningBoltSkill skill, String imagePrefix, int xCoord, int yCoord) {
        lightningDamage = skill.getDamage();
        // add lightning button
        textureButtonLightning = own(new Texture(Gdx.files.internal(imagePrefix + "/lightning_active_skill.png")));
        textureButtonLightningSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/lightning_selected_skill.png")));
        textureButtonLightningDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/lightning_disabled_skill.png")));
        imageButtonLightning = new Image(textureButtonLightning);
        imageButtonLightning.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonLightning);
        imageButtonLightning.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setLightning(!isLightning());
                setDoubleLightning(false);
                setMeteor(false);
                setSword(false);
            }
        });
        // The bolt overlay shown by showLightning is created here and by the chain-lightning
        // method. If both skills are present, the field holds the later one, and both textures are
        // released through own().
        textureLightning = own(new Texture(Gdx.files.internal("hud/lightning.png")));
        imageLightning = new Image(textureLightning);
        placedSkills.add(new SkillGraphic(imageButtonLightning, textureButtonLightning, textureButtonLightningSelected, textureButtonLightningDisabled, skill));
    }

    private void addDoubleLightningSkill(final ChainLightningSkill skill, String imagePrefix, int xCoord, int yCoord) {
        lightningDamage = skill.getDamage();
        // Worked example: damage 100 with a damageDecrease of 30 gives 100 * 0.30 = 30. The cast
        // truncates, so 0.3 of 25 (7.5) becomes 7.
        chainLightningDamage = (int)((skill.getDamage()) * (skill.getDamageDecrease() / 100.0f));
        // add double lightning button
        textureButtonDoubleLightning = own(new Texture(Gdx.files.internal(imagePrefix + "/chainlightning_active_skill.png")));
        textureButtonDoubleLightningSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/chainlightning_selected_skill.png")));
        textureButtonDoubleLightningDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/chainlightning_disabled_skill.png")));
        imageButtonDoubleLightning = new Image(textureButtonDoubleLightning);
        imageButtonDoubleLightning.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonDoubleLightning);
        imageButtonDoubleLightning.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setDoubleLightning(!isDoubleLightning());
                setLightning(false);
                setMeteor(false);
                setSword(false);
            }
        });
        textureLightning = own(new Texture(Gdx.files.internal("hud/lightning.png")));
        imageLightning = new Image(textureLightning);
        placedSkills.add(new SkillGraphic(imageButtonDoubleLightning, textureButtonDoubleLightning, textureButtonDoubleLightningSelected, textureButtonDoubleLightningDisabled, skill));
    }

    /**
     * Freeze time does not toggle. A click does something only when the effect is idle (-1): it
     * shows the selected texture, starts the timer at 0 and calls onPauseStart. updateHud restores
     * the button and calls onPauseStop.
     */
    private void addStopTimeSkill(final FreezeTimeSkill skill, String imagePrefix, int xCoord, int yCoord) {
        maxStopTimeDuration = skill.getDuration();
        textureButtonStopTime = own(new Texture(Gdx.files.internal(imagePrefix + "/stoptime_active_skill.png")));
        textureButtonStopTimeSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/stoptime_selected_skill.png")));
        textureButtonStopTimeDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/stoptime_disabled_skill.png")));
        imageButtonStopTime = new Image(textureButtonStopTime);
        imageButtonStopTime.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonStopTime);
        imageButtonStopTime.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (stopTimeDuration < 0.0f) {
                    imageButtonStopTime.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureButtonStopTimeSelected)));
                    stopTimeDuration = 0.0f;
                    activeSkillsListener.onPauseStart();
                }
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonStopTime, textureButtonStopTime, textureButtonStopTimeSelected, textureButtonStopTimeDisabled, skill));
    }

    /**
     * Meteor follows the same exclusive toggle as lightning. The damage is copied for
     * getMeteorDamage.
     */
    private void addMeteorSkill(final MeteorSkill skill, String imagePrefix, int xCoord, int yCoord) {
        meteorDamage = skill.getDamage();
        // add meteor button
        textureButtonMeteor = own(new Texture(Gdx.files.internal(imagePrefix + "/meteorite_active_skill.png")));
        textureButtonMeteorSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/meteorite_selected_skill.png")));
        textureButtonMeteorDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/meteorite_disabled_skill.png")));
        imageButtonMeteor = new Image(textureButtonMeteor);
        imageButtonMeteor.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonMeteor);
        imageButtonMeteor.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setMeteor(!isMeteor());
                setLightning(false);
                setDoubleLightning(false);
                setSword(false);
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonMeteor, textureButtonMeteor, textureButtonMeteorSelected, textureButtonMeteorDisabled, skill));
    }

    /**
     * Works like freeze time, with its own timer, maxShieldDuration and start/stop callbacks.
     * shieldHp is copied for getShieldHp.
     */
    private void addShieldSkill(final ShieldSkill skill, String imagePrefix, int xCoord, int yCoord) {
        maxShieldDuration = skill.getDuration();
        shieldHp = skill.getHp();
        textureButtonShield = own(new Texture(Gdx.files.internal(imagePrefix + "/shield_active_skill.png")));
        textureButtonShieldSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/shield_selected_skill.png")));
        textureButtonShieldDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/shield_disabled_skill.png")));
        imageButtonShield = new Image(textureButtonShield);
        imageButtonShield.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonShield);
        imageButtonShield.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (shieldDuration < 0.0f) {
                    imageButtonShield.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(textureButtonShieldSelected)));
                    shieldDuration = 0.0f;
                    activeSkillsListener.onShieldStart();
                }
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonShield, textureButtonShield, textureButtonShieldSelected, textureButtonShieldDisabled, skill));
    }

    /**
     * Sword follows the same exclusive toggle as lightning and meteor.
     */
    private void addSwordSkill(final ThrowSwordSkill skill, String imagePrefix, int xCoord, int yCoord) {
        swordDamage = skill.getDamage();
        textureButtonSword = own(new Texture(Gdx.files.internal(imagePrefix + "/sword_active_skill.png")));
        textureButtonSwordSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/sword_selected_skill.png")));
        textureButtonSwordDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/sword_disabled_skill.png")));
        imageButtonSword = new Image(textureButtonSword);
        imageButtonSword.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonSword);
        imageButtonSword.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setSword(!isSword());
                setLightning(false);
                setDoubleLightning(false);
                setMeteor(false);
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonSword, textureButtonSword, textureButtonSwordSelected, textureButtonSwordDisabled, skill));
    }

    /**
     * Earthquake has no selection or timer. Each click that passes the mana check hands the skill
     * straight to the listener.
     */
    private void addEarthquakeSkill(final EarthQuakeSkill skill, String imagePrefix, int xCoord, int yCoord) {
        textureButtonEarthquake = own(new Texture(Gdx.files.internal(imagePrefix + "/earthquake_active_skill.png")));
        textureButtonEarthquakeSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/earthquake_selected_skill.png")));
        textureButtonEarthquakeDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/earthquake_disabled_skill.png")));
        imageButtonEarthquake = new Image(textureButtonEarthquake);
        imageButtonEarthquake.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonEarthquake);
        imageButtonEarthquake.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                activeSkillsListener.onEarthquake(skill);
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonEarthquake, textureButtonEarthquake, textureButtonEarthquakeSelected, textureButtonEarthquakeDisabled, skill));
    }

    /**
     * Repair works like earthquake: an immediate listener call with the skill and no HUD state.
     */
    private void addRepairSkill(final RepairSkill skill, String imagePrefix, int xCoord, int yCoord) {
        textureButtonRepair = own(new Texture(Gdx.files.internal(imagePrefix + "/repair_active_skill.png")));
        textureButtonRepairSelected = own(new Texture(Gdx.files.internal(imagePrefix + "/repair_selected_skill.png")));
        textureButtonRepairDisabled = own(new Texture(Gdx.files.internal(imagePrefix + "/repair_disabled_skill.png")));
        imageButtonRepair = new Image(textureButtonRepair);
        imageButtonRepair.setPosition(xCoord, yCoord);
        stage.addActor(imageButtonRepair);
        imageButtonRepair.addListener(new SkillClickListener(skill) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                activeSkillsListener.onRepair(skill);
            }
        });
        placedSkills.add(new SkillGraphic(imageButtonRepair, textureButtonRepair, textureButtonRepairSelected, textureButtonRepairDisabled, skill));
    }

    /**
     * Returns the weapon that was selected before this shot, so the caller still learns what was
     * fired when the count runs out and the selection falls back to stone. Stone (0) changes
     * nothing and returns 0. Example: bombCount 1 becomes 0, one bomb is removed from storage, the
     * label reads "0", discardWeapon selects stone, and 2 is returned.
     */
    public int useWeapon(Activity activity) {
        int currentDraggableWeapon = currentWeapon;
        if (currentWeapon == 1) {
            if (level != null && level.isLimited()) {
                // A limited level with no cannonballs left returns 1 without spending or
                // reporting. The cannon stays selected, because discardWeapon does nothing in
                // limited levels.
                if (cannonCount <= 0) {
                    return currentDraggableWeapon;
                }
                cannonCount--;
                labelCannon.setText("" + cannonCount);
            } else {
                // An unlimited cannonball is removed from storage as well, and at zero the
                // selection returns to stone.
                cannonCount--;

                DataManager.getInstance()
                    .removeUsedCannonballs(1);
                if (cannonCount <= 0) {
                    discardWeapon();
                }

                labelCannon.setText("" + cannonCount);
            }
            // The provider is told about each shot that is actually spent, after the count
            // changes.
            PlayServicesProvider.getInstance().useCannonball(activity);
        } else if (currentWeapon == 2) {
            bombCount--;
            DataManager.getInstance()
                .removeUsedBombs(1);
            labelBomb.setText("" + bombCount);
            if (bombCount <= 0) {
                discardWeapon();
            }
            PlayServicesProvider.getInstance().bombUsed(activity);
        } else if (currentWeapon == 3) {
            stoneCount--;
            DataManager.getInstance()
                .removeUsedStones(1);
            labelStone3.setText("" + stoneCount);
            if (stoneCount <= 0) {
                discardWeapon();
            }
            PlayServicesProvider.getInstance().tripleStonesUsed(activity);
        }
        return currentDraggableWeapon;
    }

    /**
     * Does nothing in a limited level, so the cannon stays selected. Otherwise it selects stone,
     * resets the other three drawables and refreshes the skill buttons' mana state.
     */
    private void discardWeapon() {
        if (level != null && level.isLimited()) {
            return;
        }
        currentWeapon = 0;
        imageStone.setDrawable(new TextureRegionDrawable(new TextureRegion(textureStoneSelected)));
        imageCannon.setDrawable(new TextureRegionDrawable(new TextureRegion(textureCannon)));
        imageBomb.setDrawable(new TextureRegionDrawable(new TextureRegion(textureBomb)));
        imageStone3.setDrawable(new TextureRegionDrawable(new TextureRegion(textureStone3)));
        updateSkillsButtons();
    }

    public void setPauseUnselected() {
        imagePause.setDrawable(new TextureRegionDrawable(new TextureRegion(texturePause)));
    }

    public int getWeapon() {
        return currentWeapon;
    }

    /**
     * Writes the stone counter label, which exists only in unlimited levels.
     */
    public void setBullets(int bullets) {
        labelStone.setText("" + bullets);
    }

    /**
     * Has an effect only when the HUD was built without wave progress, since labelWave is created
     * only in that case.
     */
    public void setLevel(int level) {
        if (labelWave != null) {
            labelWave.setText("LEVEL " + level);
        }
    }

    public void setWave(int wave) {
    }

    /**
     * Has an effect only when the HUD was built with wave progress.
     */
    public void setMonster(int count) {
        if (labelMonsters != null) {
            labelMonsters.setText("" + count);
        }
    }



    /**
     * Updates the local count, the stored total and the label together. The add methods below
     * follow the same pattern.
     */
    public void addBomb(int value) {
        bombCount += value;
        DataManager.getInstance().addBombs(value, 0);
        labelBomb.setText("" + bombCount);
    }

    public void addCannon(int canon) {
        cannonCount += canon;
        DataManager.getInstance().addCannonballs(canon, 0);
        labelCannon.setText("" + cannonCount);
    }

    public void add3Stones(int stones) {
        stoneCount += stones;
        DataManager.getInstance().addStones(stones, 0);
        labelStone3.setText("" + stoneCount);
    }

    public void addCrystals(int crystals) {
        DataManager.getInstance().addGems(crystals, false);
    }

    /**
     * Only added up here; no label shows these coins.
     */
    public void hitAirShipCoins(int airShipCoins) {
        this.airShipCoins += airShipCoins;
    }

    /**
     * hitCoins adds to the shown total, and updateCoins below replaces it.
     */
    public void hitCoins(int coins) {
        this.coins += coins;
        labelCoins.setText("" + this.coins);
    }

    public void updateCoins(int coins) {
        this.coins = coins;
        labelCoins.setText("" + this.coins);
    }

    /**
     * The returned total does not include airShipCoins. airShipCoins is not reset, so each call
     * adds the same amount to user data again.
     */
    public int getCoinsForFinishDialog() {
        // add air ship coins to user data without ui update
        DataManager.getInstance().addCoins(airShipCoins);
        // return total coins
        return coins;
    }

    /** Registers a texture or font that dispose() releases with the HUD. */
    private <T extends Disposable> T own(T resource) {
        // Returns its argument so a constructor call can be wrapped inline.
        ownedResources.add(resource);
        return resource;
    }

    @Override
    public void dispose() {
        // The stage goes first, then each owned texture and font. Clearing the list means a second
        // call disposes no owned resource twice.
        stage.dispose();
        for (Disposable resource : ownedResources) {
            resource.dispose();
        }
        ownedResources.clear();
    }

    public boolean isLightning() {
        return isLightning;
    }

    /**
     * Does nothing when there is no lightning button, so the flag cannot turn on for a skill that
     * is not shown. Deselecting refreshes the mana state, because updateSkillsButtons skips a
     * button while it shows its selected texture.
     */
    public void setLightning(boolean lightning) {
        if (imageButtonLightning == null) {
            return;
        }
        isLightning = lightning;
        if (isLightning) {
            imageButtonLightning.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonLightningSelected)));
        } else {
            imageButtonLightning.setDrawable(
                    new TextureRegionDrawable(new TextureRegion(textureButtonLightning)));
            updateSkillsButtons();
        }
    }

    public boolean isDoubleLightning() {
        return isDoubleLightning;
    }

    /**
     * Same rules as setLightning, for the chain-lightning button.
     */
    public void setDoubleLightning(boolean doubleLightning) {
        if (imageButtonDoubleLightning == null) {
            return;
        }
        isDoubleLightning = doubleLightning;
        if (isDoubleLightning) {
            imageButtonDoubleLightning.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonDoubleLightningSelected)));
        } else {
            imageButtonDoubleLightning.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonDoubleLightning)));
            updateSkillsButtons();
        }
    }

    public boolean isMeteor() {
        return isMeteor;
    }

    /**
     * Same rules as setLightning, for the meteor button.
     */
    public void setMeteor(boolean meteor) {
        if (imageButtonMeteor == null) {
            return;
        }
        isMeteor = meteor;
        if (isMeteor) {
            imageButtonMeteor.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonMeteorSelected)));
        } else {
            imageButtonMeteor.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonMeteor)));
            updateSkillsButtons();
        }
    }

    /**
     * Centres the bolt horizontally on position.x with its bottom 50 units lower, then starts the
     * first timer. For example, a 60-wide texture at x = 400 is drawn from x = 370. It relies on
     * imageLightning, which exists only when a lightning skill was added.
     */
    public void showLightning(Vector2 position) {
        imageLightning.setPosition(
            position.x - textureLightning.getWidth() * 0.5f, position.y - LIGHTNING_OFFSET_Y);
        stage.addActor(imageLightning);
        lightningTime = 0.0f;
    }

    public boolean isSword() {
        return isSword;
    }

    /**
     * Same rules as setLightning, for the sword button.
     */
    public void setSword(boolean sword) {
        if (imageButtonSword == null) {
            return;
        }
        isSword = sword;
        if (isSword) {
            imageButtonSword.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonSwordSelected)));
        } else {
            imageButtonSword.setDrawable(
                new TextureRegionDrawable(new TextureRegion(textureButtonSword)));
            updateSkillsButtons();
        }
    }

    /**
     * Advances every running timer by deltaTime. At 60 fps the second bolt starts on the frame
     * where the first passes 0.1 s (about 0.117 s) and gains that frame's delta at once. The first
     * bolt is removed and reported once it passes 0.2 s, and the second 0.2 s after its own start.
     */
    public void updateHud(float deltaTime) {
        if (lightningTime >= 0.0f) {
            lightningTime += deltaTime;
            if (lightningTime > LIGHTNING_LIFE) {
                lightningTime = -1.0f;
                stage.getRoot().removeActor(imageLightning);
                activeSkillsListener.onHideLightning();
            } else if (lightningTime > LIGHTNING2_DELAY && lightning2Time < 0.0f) {
                lightning2Time = 0.0f;
            }
        }
        if (lightning2Time >= 0.0f) {
            lightning2Time += deltaTime;
            if (lightning2Time > LIGHTNING_LIFE) {
                lightning2Time = -1.0f;
                activeSkillsListener.onHideLightning2();
            }
        }
        if (stopTimeDuration >= 0.0f) {
            stopTimeDuration += deltaTime;
            // When time-stop ends, the button is restored to normal before updateSkillsButtons
            // runs, so the mana check can grey it out again.
            if (stopTimeDuration > maxStopTimeDuration) {
                stopTimeDuration = -1.0f;
                imageButtonStopTime.setDrawable(
                    new TextureRegionDrawable(new TextureRegion(textureButtonStopTime)));
                updateSkillsButtons();
                activeSkillsListener.onPauseStop();
            }
        }
        if (shieldDuration >= 0.0f) {
            shieldDuration += deltaTime;
            // The shield ends the same way as time-stop.
            if (shieldDuration > maxShieldDuration) {
                shieldDuration = -1.0f;
                imageButtonShield.setDrawable(
                    new TextureRegionDrawable(new TextureRegion(textureButtonShield)));
                updateSkillsButtons();
                activeSkillsListener.onShieldStop();
            }
        }
    }

    /**
     * Starts the second bolt's timer at once, whether or not the first bolt is running.
     */
    public void forceShowLightning2() {
        lightning2Time = 0.0f;
    }

    public boolean isShowLightning2() {
        return lightning2Time >= 0.0f;
    }

    public boolean isTimeStopped() {
        return stopTimeDuration >= 0.0f;
    }

    public boolean isShieldEnabled() {
        return shieldDuration >= 0.0f;
    }

    /**
     * Links a skill button to its three textures and its skill, so updateSkillsButtons can grey it
     * out or restore it by mana cost.
     */
    private static class SkillGraphic {
        Image image;
        Texture texture;
        Texture textureSelected;
        Texture textureDisabled;
        ActiveBaseSkill skill;
        public SkillGraphic(Image image, Texture texture, Texture textureSelected, Texture textureDisabled, ActiveBaseSkill skill) {
            this.image = image;
            this.texture = texture;
            this.textureSelected = textureSelected;
            this.textureDisabled = textureDisabled;
            this.skill = skill;
        }
    }

    /**
     * Declared after the methods, but field initialisers run before the constructor body, so the
     * add methods find the list ready.
     */
    private List<SkillGraphic> placedSkills = new ArrayList<SkillGraphic>();

    /**
     * Swaps only between normal and disabled: normal becomes disabled when mana falls below the
     * cost, and disabled becomes normal when there is enough again. A button showing its selected
     * texture is left as it is until its own handler restores it.
     */
    public void updateSkillsButtons() {
        for (SkillGraphic skill : placedSkills) {
            if (activeSkillsListener.isEnoughMana(skill.skill.getManaCost())) {
                if (((TextureRegionDrawable)skill.image.getDrawable()).getRegion().getTexture() == skill.textureDisabled)
                    skill.image.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(skill.texture)));
            } else {
                if (((TextureRegionDrawable)skill.image.getDrawable()).getRegion().getTexture() == skill.texture)
                    skill.image.setDrawable(
                        new TextureRegionDrawable(new TextureRegion(skill.textureDisabled)));
            }
        }
    }

    /**
     * Every skill button's listener goes through this touch-down gate. With enough mana it pays
     * the cost, logs, and passes on to ClickListener, which then fires the subclass's clicked.
     * Without enough mana, super.touchDown is not called, so no click follows, yet true is still
     * returned, so the stage takes the touch.
     */
    private class SkillClickListener extends ClickListener {
        private ActiveBaseSkill skill;
        SkillClickListener(ActiveBaseSkill skill) { this.skill = skill; }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            if (activeSkillsListener.isEnoughMana(skill.getManaCost())) {
                activeSkillsListener.useMana(skill.getManaCost());
                Analytics.logEvent("SkillUSed", "" + skill.getClass().getSimpleName());
                Analytics.logEvent("SkillHud", "Skill Used " + Hud.getSkillTypeString());
                return super.touchDown(event, x, y, pointer, button);
            }
            return true;
        }
    }

    /**
     * Re-reads both potion counts from PotionManager so the labels match changes made outside this
     * HUD.
     */
    public void updatePotions() {
        manaPotionCount.setText("" + PotionManager.getManaPotionCount());
        hpPotionCount.setText("" + PotionManager.getHealthPotionCount());
    }

    /**
     * Assigned in the constructor and not added to the stage here.
     */
    public final Image imageNormal;
    public final Image imageClicked;
}
