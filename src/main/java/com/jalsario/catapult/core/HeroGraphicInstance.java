/*
 * Draws the hero's battle HUD (health and mana bars, shield, experience ring, portrait and level
 * label) and wraps a HeroBattleModel. Every health, shield or mana change made through this class
 * also resizes the matching bar sprites. Bar sizes are not recomputed in draw, so changing the
 * model directly through getHero leaves the bars stale until the next change made here. Level and
 * experience are read from the LevelHelper singleton on every frame. It also keeps the enemy's
 * Box2D bodies, and the first two enemy catapult bodies can be rotated in place.
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.utils.Disposable;
import com.jalsario.catapult.core.model.CatapultData;
import com.jalsario.catapult.core.skills.SkillTree;

import java.util.List;

public class HeroGraphicInstance implements Disposable {
    /**
     * Top-left offset of the experience background; the other HUD sprites use their own fixed
     * pixel positions.
     */
    public static final int HP_POSITION_X = 10;
    public static final int HP_POSITION_Y = 0;
    /**
     * Pixel width of a full mana filling; the drawn width is this times mana / maxMana.
     */
    private final static int MANA_WIDTH = 159;
    /**
     * Pixel width of a full health filling, scaled the same way by health / maxHealth.
     */
    private final static int HP_WIDTH = 125;

    private HeroBattleModel hero = new HeroBattleModel();

    private List<Sprite> heroSprites;
    private Body enemy;
    /**
     * Element 0 is turned by setBucketAngle and element 1 by setLevelAngle, so the list needs at
     * least two bodies.
     */
    private List<Body> enemyCatapult;
    private CatapultData catapultData;
    private Sprite shieldBackgroundSprite;
    private Sprite shieldProgressSprite;
    private Sprite shieldSprite;
    private Sprite hpFullBackground;
    private Sprite hpBackground;
    private Sprite hpFilling1;
    private Sprite hpFilling2;
    private Sprite manaBarBackground;
    private Sprite manaFilling1;
    private Sprite manaFilling2;
    private Sprite shining;
    private RadialSprite expFilling;
    private Sprite character;
    private Body shieldBody;
    /**
     * Cleared by resetPerformShoot and read through isPerformShoot.
     */
    private boolean performShoot = false;
    private BitmapFont levelFont;
    private GlyphLayout glyphLayout;

    public HeroGraphicInstance(AssetManager assetManager, Body enemy, Body shieldBody, List<Sprite> heroSprites,
            CatapultData catapultData, List<Body> enemyCatapult) {
        this.catapultData = catapultData;
        this.enemy = enemy;
        this.shieldBody = shieldBody;
        this.enemyCatapult = enemyCatapult;
        this.heroSprites = heroSprites;

        shieldProgressSprite = new Sprite(assetManager.get("HP_hero_catapult.png", Texture.class));
        shieldProgressSprite.setPosition(156, catapultData.getHeight() + 351 + 24);
        shieldBackgroundSprite = new Sprite(assetManager.get("HP_hero.png", Texture.class));
        shieldBackgroundSprite.setPosition(156, catapultData.getHeight() + 351 + 24);
        shieldSprite = new Sprite(assetManager.get("shield.png", Texture.class));
        // The Box2D position is multiplied by 64 to get pixels, then half the sprite size is
        // subtracted so the shield is centred on its body.
        shieldSprite.setPosition((int) (shieldBody.getPosition().x * 64 - shieldSprite.getWidth() / 2),
                (int) (shieldBody.getPosition().y * 64 - shieldSprite.getHeight() / 2));
        // The body starts inactive; setMaxShield turns it on only when the shield maximum is
        // positive.
        shieldBody.setActive(false);

        hpFullBackground = new Sprite(assetManager.get("character_hud/exp_bg.png", Texture.class));
        hpFullBackground.setPosition(HP_POSITION_X, HP_POSITION_Y);

        hpBackground = new Sprite(assetManager.get("character_hud/hp_bg.png", Texture.class));
        hpBackground.setPosition(85, 45);

        hpFilling1 = new Sprite(assetManager.get("character_hud/hp_filling1.png", Texture.class));
        hpFilling1.setPosition(87, 54);

        hpFilling2 = new Sprite(assetManager.get("character_hud/hp_filling2.png", Texture.class));
        // The second filling piece sits at the right edge of the first. Every resize below repeats
        // this placement so the end cap follows the bar.
        hpFilling2.setPosition(hpFilling1.getX() + hpFilling1.getWidth(), hpFilling1.getY() + 1);

        manaBarBackground = new Sprite(assetManager.get("character_hud/mana_bar_bg.png", Texture.class));
        manaBarBackground.setPosition(80, 22);

        manaFilling1 = new Sprite(assetManager.get("character_hud/mana_filling1.png", Texture.class));
        manaFilling1.setPosition(85, 27);

        manaFilling2 = new Sprite(assetManager.get("character_hud/mana_filling2.png", Texture.class));
        manaFilling2.setPosition(manaFilling1.getX() + manaFilling1.getWidth(), manaFilling1.getY() + 1);

        shining = new Sprite(assetManager.get("character_hud/shining.png", Texture.class));
        // The highlight sits 13 px left of the mana bar's end cap, and useMana moves it along with
        // the bar.
        shining.setPosition(manaFilling2.getX() - 13, manaFilling2.getY() + 1);

        expFilling = new RadialSprite(new Sprite(assetManager.get("character_hud/exp_filling.png", Texture.class)));
        expFilling.setPosition(17, 30);

        // The portrait texture is picked by the current character id and must already be loaded in
        // the asset manager.
        character = new Sprite(
                assetManager.get("character_hud/character_" + SkillTree.getCharacterId() + ".png", Texture.class));
        character.setPosition(26, 40);

        FreeTypeFontGenerator generator =
                new FreeTypeFontGenerator(Gdx.files.internal("hud/Kanit-SemiBold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 17;
        parameter.borderColor = new Color(0.12f, 0.13f, 0.14f, 1f);
        parameter.color = new Color(0.49f, 0.89f, 0.93f, 1f);
        parameter.borderWidth = 2;
        // Only these glyphs are generated, so any other character in the label would not render.
        parameter.characters = "LVL 0123456789";
        levelFont = generator.generateFont(parameter);

        glyphLayout = new GlyphLayout(levelFont, "" + LevelHelper.getInstance().getLevel());
        // The generator is only needed to build the font; the font itself is released in dispose.
        generator.dispose();
    }

    /**
     * Backgrounds are drawn first, then the fillings and shield only while health is positive. The
     * experience frame, ring, portrait and level label are drawn over them.
     */
    public void draw(Batch batch) {
        hpBackground.draw(batch);
        manaBarBackground.draw(batch);

        if (hero.getHealth() > 0) {
            hpFilling1.draw(batch);
            hpFilling2.draw(batch);

            manaFilling1.draw(batch);
            manaFilling2.draw(batch);

            shining.draw(batch);

            if (hero.getShield() > 0) {
                shieldSprite.draw(batch);
            }
        }

        hpFullBackground.draw(batch);
        int experience = LevelHelper.getInstance().getExperience();
        int maxExperience = LevelHelper.getInstance().getMaxExperience();
        // The angle shrinks as experience grows: 250 of 1000 gives 360 - 90 = 270.
        expFilling.setAngle(360 - experience / (float) maxExperience * 360);
        expFilling.draw(batch);
        character.draw(batch);

        glyphLayout.setText(levelFont, "LVL " + LevelHelper.getInstance().getLevel());
        // Centres the label on x = 57 by subtracting half its measured width.
        levelFont.draw(batch, glyphLayout, 57 - glyphLayout.width / 2, 22);
    }

    public Body getEnemy() {
        return enemy;
    }

    public void setEnemy(Body target) {
        this.enemy = target;
    }

    public List<Body> getEnemyCatapult() {
        return enemyCatapult;
    }

    public CatapultData getCatapultData() {
        return catapultData;
    }

    public boolean isPerformShoot() {
        return performShoot;
    }

    public void resetPerformShoot() {
        performShoot = false;
    }

    public List<Sprite> getHeroSprites() {
        return heroSprites;
    }

    public void setHeroSprites(List<Sprite> heroSprites) {
        this.heroSprites = heroSprites;
    }

    /**
     * Keeps the body's position and sets only its angle, which Box2D takes in radians; the double
     * is narrowed to float.
     */
    public void setBucketAngle(double angle) {
        Transform transform = enemyCatapult.get(0).getTransform();
        enemyCatapult.get(0).setTransform(transform.getPosition(), (float) angle);
    }

    public void setLevelAngle(double angle) {
        Transform transform = enemyCatapult.get(1).getTransform();
        enemyCatapult.get(1).setTransform(transform.getPosition(), (float) angle);
    }

    public void setMaxHealth(int maxHealth) {
        hero.setMaxHealth(maxHealth);
    }

    public void setHealth(int value) {
        hero.setHealth(value);
        hpFilling1.setSize((float) hero.getHealth() / hero.getMaxHealth() * HP_WIDTH, hpFilling1.getHeight());
        hpFilling2.setPosition(hpFilling1.getX() + hpFilling1.getWidth(), hpFilling1.getY() + 1);
    }

    public void setMaxShield(int maxShield) {
        hero.setMaxShield(maxShield);
        // The model has just refilled the shield, so its bar gets the full 46 px width.
        shieldProgressSprite.setSize(46, shieldProgressSprite.getHeight());

        if (hero.getMaxShield() > 0) {
            shieldBody.setActive(true);
        } else {
            shieldBody.setActive(false);
        }
    }

    public int damage(int damage) {
        int damageDone = hero.damage(damage);

        // Skipped when there is no shield, which also avoids dividing by a zero maximum.
        if (hero.getMaxShield() > 0) {
            shieldProgressSprite.setSize(46 * ((float) hero.getShield() / hero.getMaxShield()),
                    shieldProgressSprite.getHeight());
        }

        // Example: health 40 of 100 gives 0.4 * 125 = 50 px.
        hpFilling1.setSize((float) hero.getHealth() / hero.getMaxHealth() * HP_WIDTH, hpFilling1.getHeight());
        hpFilling2.setPosition(hpFilling1.getX() + hpFilling1.getWidth(), hpFilling1.getY() + 1);

        return damageDone;
    }

    public int repair(int value) {
        int repair = hero.repair(value);

        hpFilling1.setSize((float) hero.getHealth() / hero.getMaxHealth() * HP_WIDTH, hpFilling1.getHeight());
        hpFilling2.setPosition(hpFilling1.getX() + hpFilling1.getWidth(), hpFilling1.getY() + 1);

        return repair;
    }

    public void increaseMana(float mana) {
        // Passes the negated amount to useMana, so gains and costs share the same clamping and bar
        // update.
        useMana(-mana);
    }

    public void useMana(float mana) {
        hero.setMana(hero.getMana() - mana);

        // Example: 50 of 100 mana gives 0.5 * 159 = 79.5 px.
        manaFilling1.setSize(hero.getMana() / hero.getMaxMana() * MANA_WIDTH, manaFilling1.getHeight());
        manaFilling2.setPosition(manaFilling1.getX() + manaFilling1.getWidth(), manaFilling1.getY() + 1);
        shining.setPosition(manaFilling2.getX() - 13, manaFilling2.getY() + 1);
    }

    public float getMana() {
        return hero.getMana();
    }

    public int getHealth() {
        return hero.getHealth();
    }

    public int getAmmo() {
        return hero.getAmmo();
    }

    public int getMaxAmmo() {
        return hero.getMaxAmmo();
    }

    public void useAmmo() {
        hero.useAmmo();
    }

    public void addAmmo() {
        hero.addAmmo();
    }

    public HeroBattleModel getHero() {
        return hero;
    }

    public int getHitHp(float h) {
        return hero.getHitHp(h);
    }

    public void increaseDamage(int increasedDamage) {
        hero.increaseDamage(increasedDamage);
    }

    @Override
    public void dispose() {
        // Only the generated font is disposed here; the textures stay with the asset manager that
        // loaded them.
        levelFont.dispose();
    }
}
