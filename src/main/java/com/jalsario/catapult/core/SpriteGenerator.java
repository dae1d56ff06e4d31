/*
 * Builds Sprites from textures already loaded into an AssetManager, choosing the asset path from
 * the map type, level, skin or enemy id passed in. Most methods go through createSprite, which
 * centres the origin. The list overload instead loads all 17 plain enemy textures directly.
 * generateSpriteForBody returns null when the body's user data is neither "type1" nor "type2".
 */
package com.jalsario.catapult.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.SkillTree;

import java.util.ArrayList;
import java.util.List;

public class SpriteGenerator {


    /**
     * Map types 2 to 5 pick rock, forest, cave and winter islands; a null level or any other map
     * type uses the default islands. Callers must handle null for bodies with other user data.
     */
    public static Sprite generateSpriteForBody(AssetManager assetManager, Body body, Level level) {
        if (level == null) {
            if ("type1".equals(body.getUserData())) {
                return createSprite(assetManager, "island1.png");
            } else if ("type2".equals(body.getUserData())) {
                return createSprite(assetManager, "island2.png");
            }
        } else {
            if (level.getMapType() == 2) {
                if ("type1".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_rock_1.png");
                } else if ("type2".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_rock_2.png");
                }
            } else if (level.getMapType() == 3) {
                if ("type1".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_forest_1.png");
                } else if ("type2".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_forest_2.png");
                }
            } else if (level.getMapType() == 4) {
                if ("type1".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_cave_1.png");
                } else if ("type2".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_cave_2.png");
                }
            } else if (level.getMapType() == 5) {
                if ("type1".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_winter_1.png");
                } else if ("type2".equals(body.getUserData())) {
                    return createSprite(assetManager, "island_winter_2.png");
                }
            } else {
                if ("type1".equals(body.getUserData())) {
                    return createSprite(assetManager, "island1.png");
                } else if ("type2".equals(body.getUserData())) {
                    return createSprite(assetManager, "island2.png");
                }
            }
        }
        return null;
    }

    /**
     * The texture for that level folder and skin must already be loaded, or the AssetManager
     * lookup fails.
     */
    public static Sprite generateSpriteForCatapult(AssetManager assetManager, int level, int skin) {
        return createSprite(assetManager, "catapult/" + level + "/catapult_enemy_" + skin + ".png" );
    }

    public static Sprite generateSpriteForCatapultHero(AssetManager assetManager, int level, int skin) {
        return createSprite(assetManager, "catapultHero/" + level + "/catapult_enemy_" + skin + ".png" );
    }

    public static Sprite generateSpriteForEnemy(AssetManager assetManager, String level, int skin) {
        // Unknown enemy ids fall back to the 1-1 folder.
        if (!LoadingScreen.ENEMY_IDS.contains(level)) {
            level = "1-1";
        }
        // Skin numbers map in reverse as 18 - skin, so skin 1 loads enemy_17 and skin 17 loads
        // enemy_1.
        return createSprite(assetManager, "enemies/" + level + "/enemy_" + (17 - skin + 1) + ".png" );
    }

    public static Sprite generateSpriteForEnemyDeath(AssetManager assetManager, String enemyId, int skin) {
        return createSprite(assetManager, "enemies_death/" + enemyId + "/enemy_" + skin + ".png" );
    }

    public static Sprite generateSpriteForHeroDeath(AssetManager assetManager, int skin) {
        // The folder follows the character currently chosen in SkillTree.
        return createSprite(assetManager, "hero_death/" + SkillTree.getCharacterId() + "/hero_death_" + skin + ".png" );
    }

    /**
     * Returns a new list with enemy_1 to enemy_17 in order, index i holding enemy_(i+1).
     */
    public static List<Sprite> generateSpriteForEnemy(AssetManager assetManager) {
        List<Sprite> sprites = new ArrayList<>();

        for (int i = 1; i <= 17; i++) {
            Sprite sprite = new Sprite(assetManager.get("enemy/enemy_" + i + ".png", Texture.class));
            sprites.add(sprite);
        }

        return sprites;
    }

    /**
     * Centring the origin makes rotation and scaling act around the middle of the texture.
     */
    private static Sprite createSprite(AssetManager assetManager, String asset) {
        Sprite sprite = new Sprite(assetManager.get(asset, Texture.class));
        sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
        return sprite;
    }
}
