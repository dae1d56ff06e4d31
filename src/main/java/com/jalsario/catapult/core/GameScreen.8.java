package com.jalsario.catapult.core;
import android.util.Log;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.jalsario.catapult.AndroidLauncher;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.utils.PlayServicesProvider;
import com.jalsario.catapult.utils.SoundUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameScreen extends ScreenAdapter {

    /**
     * Acorn objects go back to this pool as soon as their body is queued for removal.
     */
    private AcornPool acornPool;

    private final NuttyGame nuttyGame;
    private AndroidLauncher activity;
    private Tower tower;

    /**
     * This is a Set, so a body reported by several contacts in one step is queued for removal only
     * once; the listener only queues bodies and never destroys them inside the Box2D callback.
     */
    private Set<Body> toRemove = new HashSet<>();
    private Map<Body, Float> toAnimateCatapultParts = new HashMap<>();
    private Map<Body, Long> toAnimateIslands = new HashMap<>();
    private Map<Body, Boolean> toAnimateEnemy = new HashMap<>();
    private Ram ram;
    private List<EnemyWithIsland> enemies = new ArrayList<>();
    private Map<EnemyWithIsland, Long> removingEnemies = new HashMap<>();
    private Map<EnemyWithIsland, Boolean> coinEnemies = new HashMap<>();
    /**
     * Keyed by projectile body; a null from remove means the body is not a pooled acorn or was
     * already consumed by an earlier contact.
     */
    private Map<Body, Acorn> acorns = new LinkedHashMap<>();
    private BitmapFont hpFont;
    private BitmapFont coinFont;
    private HeroGraphicInstance heroData;
    private long lastEnemyRemoved = 0;
    /**
     * 0 means the hero has not died; it is set once, at the moment of death.
     */
    private long deathTime = 0;
    private boolean isWin;
    private Hud hud;
    private Set<TextAnimation> textAnimations = new HashSet<>();
    private Body toAnimateRam;
    private Dragon dragon;
    private Body toAnimateDragon;
    private int enemyKilledCount = 0;
    /**
     * Damage passed to buildLightning for type-7 acorns on enemies and bosses.
     */
    private int shockDamage;

    private class NuttyContactListener implements ContactListener {

        @Override
        public void beginContact(Contact contact) {
            // Contacts that are not touching have no manifold points, so this return is what makes
            // each later getWorldManifold().getPoints()[0] read a real point.
            if (!contact.isTouching()) return;
            // set once a projectile body has been consumed by a hit
            Boolean isHit = false;
            Fixture fa = contact.getFixtureA();
            Fixture fb = contact.getFixtureB();
            Fixture enemyFixture = null;
            Fixture catapultFixture = null;
            Fixture objectFixture = null;
            // Tags are checked in this order: an "enemy" fixture on either side wins over a
            // "catapult_enemy_" prefix, and side A wins ties.
            if ("enemy".equals(fa.getUserData())) {
                enemyFixture = fa;
                objectFixture = fb;
            } else if ("enemy".equals(fb.getUserData())) {
                enemyFixture = fb;
                objectFixture = fa;
            } else if (fa.getUserData() != null && fa.getUserData().toString().startsWith("catapult_enemy_")) {
                catapultFixture = fa;
                objectFixture = fb;
            } else if (fb.getUserData() != null && fb.getUserData().toString().startsWith("catapult_enemy_")) {
                catapultFixture = fb;
                objectFixture = fa;
            }

            if (enemyFixture != null || catapultFixture != null) {
                for (int i = 0; i < enemies.size(); i++) {
                    boolean enemyHit = false;
                    int weaponDamage = 0;
                    int damage = 0;
                    // objectFixture is non-null here because every branch that sets an enemy or
                    // catapult fixture also sets it.
                    Body acorn = objectFixture.getBody();
                    float speed = 0;
                    if (acorn != null) {
                        speed = acorn.getLinearVelocity().len();
                    }
                    EnemyWithIsland ei = enemies.get(i);
                    String userData = (String) objectFixture.getUserData();
                    boolean isAcorn = false;
                    if (userData != null) {
                        isAcorn = userData.startsWith("acorn");
                    }

                    // enemyHit is set on any contact with this enemy's body, so the other body is
                    // queued for removal below even when it is not an acorn; only acorn-tagged
                    // bodies deal damage.
                    if (enemyFixture != null && ei.getEnemy() == enemyFixture.getBody()) {
                        enemyHit = true;

                        if (isAcorn) {
                            // Speed-scaled base damage; weapon 1 gives ×1.5 and weapon 2 gives
                            // ×1.8, truncated to int (11 becomes 16 or 19). Weapon 6 replaces the
                            // speed value with the sword damage.
                            weaponDamage = heroData.getHitHp(speed);
                            if (hud.getWeapon() == 1) {
                                weaponDamage = (int) (weaponDamage * 1.5);
                            } else if (hud.getWeapon() == 2) {
                                weaponDamage = (int) (weaponDamage * 1.8);
                            } else if (hud.getWeapon() == 6) {
                                weaponDamage = hud.getSwordDamage();
                            }

                            // The amount returned here, not weaponDamage, feeds experience and the
                            // popup text.
                            damage = ei.hitEnemyHP(weaponDamage);
                            // Only an HP of exactly 0 counts as death.
                            if (ei.getEnemyHP() != 0) {
                                playEnemyHitSound();
                                checkComboEnemiesCount(userData);
                            } else {
                                setTimeLastEnemyDeath();
                                Log.e("&enem dead contact", userData);
                                HeroAcorn heroAcorn = getHeroAcornById(userData);
                                if (heroAcorn != null) {
                                    heroAcorn.setContacted(true);
                                    heroAcorn.setEnemyKilled(true);
                                }
                                playEnemyDiedSound();
                                PlayServicesProvider.getInstance().enemyDestroyed(activity);
                                PlayServicesProvider.getInstance().orcDestroyed(activity);
                            }

                            LevelHelper.getInstance().increaseExperienceByHp(damage);

                            Vector2 point = contact.getWorldManifold().getPoints()[0];
                            TextAnimation textAnimation = new TextAnimation();
                            textAnimation.setText("-" + damage);
                            textAnimation.setStartedTime(System.currentTimeMillis());
                            // World coordinates are scaled by 64 for the popup. A hit at (3.5, 2)
                            // places the text at (224, 128).
                            textAnimation.setX(point.x * 64f);
                            textAnimation.setY(point.y * 64f);
                            textAnimation.setBitmapFont(hpFont);
                            textAnimations.add(textAnimation);

                            addBloodParticle(point);

                            HeroSkills.getInstance().onEnemyHit();
                        }
                    } else if (catapultFixture != null && ei.getEnemyCatapult().contains(catapultFixture.getBody())) {
                        enemyHit = true;

                        if (isAcorn) {
                            Vector2 point = contact.getWorldManifold().getPoints()[0];
                            playCatapultCrashSound();
                            addWoodParticle(point);

                            weaponDamage = heroData.getHitHp(speed);
                            if (hud.getWeapon() == 1) {
                                weaponDamage = (int) (weaponDamage * 1.5);
                            } else if (hud.getWeapon() == 2) {
                                weaponDamage = (int) (weaponDamage * 1.8);
                            } else if (hud.getWeapon() == 6) {
                                weaponDamage = hud.getSwordDamage();
                            }
                            damage = ei.hitCatapultHP(weaponDamage);

                            LevelHelper.getInstance().increaseExperienceByHp(damage);

                            TextAnimation textAnimation = new TextAnimation();
                            textAnimation.setText("-" + damage);
                            textAnimation.setStartedTime(System.currentTimeMillis());
                            textAnimation.setX(point.x * 64f);
                            textAnimation.setY(point.y * 64f);
                            textAnimation.setBitmapFont(hpFont);
                            textAnimations.add(textAnimation);

                            HeroSkills.getInstance().onEnemyHit();
                        }
                    }
                    if (enemyHit) {
                        int acornSpecial = 0;
                        if (acorn != null) {
                            toRemove.add(acorn);

                            // The acorn entry is removed before it is freed, so a second contact
                            // on the same body in this step gets null here and cannot free the
                            // pooled object twice.
                            Acorn acornObj = acorns.remove(acorn);
                            if (acornObj != null) {
                                acornSpecial = acornObj.getType();
                                acornPool.free(acornObj);
                            }
                            isHit = true;
                        }

                        // A broken catapult and a dead enemy both remove the whole enemy;
                        // coinEnemies records which of the two happened.
                        if (ei.getCatapultHP() == 0 || ei.getEnemyHP() == 0) {
                            for (Body catapultPart : ei.getEnemyCatapult()) {
                                // Catapult parts animate with the impact speed of the projectile
                                // that finished them.
                                toAnimateCatapultParts.put(catapultPart, speed);
                            }
                            // The island animation is scheduled 500 ms after the hit.
                            toAnimateIslands.put(ei.getIsland(), System.currentTimeMillis() + 500);
                            // true means the enemy itself died; false means only its catapult
                            // reached 0 HP.
                            toAnimateEnemy.put(ei.getEnemy(), ei.getEnemyHP() == 0);
                            removingEnemies.put(ei, System.currentTimeMillis());
                            if (ei.getCatapultHP() == 0) {
                                coinEnemies.put(ei, true);
                            } else {
                                coinEnemies.put(ei, false);
                            }

                            // The list shifts after remove(i); the break below ends the loop at
                            // once, so no index is read after the shift.
                            enemies.remove(i);
                            WaveHelper.killEnemy();
                            setTimeLastEnemyDeath();
                            Log.e("&enem dead cont ishit", userData);
                            HeroAcorn heroAcorn = getHeroAcornById(userData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            Log.e("&enemyDead cont ishit", enemyKilledCount + "");
                            lastEnemyRemoved = System.currentTimeMillis();
                            addSmokeBigParticle(new Vector2(ei.getRectangle().getX() + ei.getRectangle().getWidth() * .5f,
                                    ei.getRectangle().getY() + ei.getRectangle().getHeight() * .5f));
                            addBloodParticle(ei.getEnemy().getPosition());
                            PlayServicesProvider.getInstance().enemyDestroyed(activity);

                            HeroSkills.getInstance().onEnemyKill();
                        } else if (userData.startsWith("acorn")) {
                            checkComboEnemiesCount(userData);
                        }

                        // Special effects run after the enemy may have been taken out of the list,
                        // so bomb gets the removed instance. Type 2 calls bomb and type 7 calls
                        // buildLightning.
                        if (isAcorn) {
                            if (acornSpecial == 2) {
                                bomb(ei, speed, contact.getWorldManifold().getPoints()[0], userData);
                            } else if (acornSpecial == 7) {
                                buildLightning(ei, shockDamage);
                            }
                        }
                        // A single contact damages at most one enemy.
                        break;
                    }
                }
            } else {
                // the dragon, the ram and the tower all use the "boss" fixture
                Fixture dragonFixture = null;
                if ("boss".equals(fa.getUserData())) {
                    dragonFixture = fa;
                    objectFixture = fb;
                } else if ("boss".equals(fb.getUserData())) {
                    dragonFixture = fb;
                    objectFixture = fa;
                }
                // Only one boss is handled per contact. The dragon takes priority while alive,
                // then the ram, then the tower, and each needs HP above 0 when the contact begins.
                if (dragonFixture != null && dragon != null && dragon.getEnemyHP() > 0) {
                    Body dragonBody = objectFixture.getBody();
                    float dragonSpeed = 0;
                    if (dragonBody != null) {
                        dragonSpeed = dragonBody.getLinearVelocity().len();
                    }
                    String dragonUserData = (String) objectFixture.getUserData();
                    boolean isAcornDragon = false;
                    if (dragonUserData != null) {
                        isAcornDragon = dragonUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialDragonAcorn = 0;

                    if (isAcornDragon) {
                        int weaponDamageToDragon = heroData.getHitHp(dragonSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToDragon = (int) (weaponDamageToDragon * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToDragon = (int) (weaponDamageToDragon * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToDragon = hud.getSwordDamage();
                        }

                        dealDamage = dragon.hitEnemyHP(weaponDamageToDragon);

                        if (dragon.getEnemyHP() != 0) {
                            checkComboEnemiesCount(dragonUserData);
                            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_HUNT);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(dragonUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            SoundUtils.playSound(activity, SoundUtils.SOUND.DRAGON_DEATH);
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointBoss = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationBoss = new TextAnimation();
                        textAnimationBoss.setText("-" + dealDamage);
                        textAnimationBoss.setStartedTime(System.currentTimeMillis());
                        textAnimationBoss.setX(pointBoss.x * 64f);
                        textAnimationBoss.setY(pointBoss.y * 64f);
                        textAnimationBoss.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationBoss);

                        addBloodParticle(pointBoss);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    // Any body touching a live boss is queued for removal, whether or not it is an
                    // acorn.
                    if (dragonBody != null) {
                        toRemove.add(dragonBody);
                        Acorn acornObj = acorns.remove(dragonBody);
                        if (acornObj != null) {
                            specialDragonAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    // The branch needs HP above 0 on entry, so this fires only on the contact that
                    // brings the dragon to 0.
                    if (dragon.getEnemyHP() == 0) {
                        toAnimateDragon = dragon.getBody();
                    }

                    if (isAcornDragon) {
                        if (specialDragonAcorn == 2) {
                            bomb(dragon, dragonSpeed, contact.getWorldManifold().getPoints()[0], dragonUserData);
                        } else if (specialDragonAcorn == 7) {
                            buildLightning(dragon.getBody(), shockDamage);
                        }
                    }
                } else if (dragonFixture != null && ram != null && ram.getEnemyHP() > 0) {
                    Body ramBody = objectFixture.getBody();
                    float ramSpeed = 0;
                    if (ramBody != null) {
                        ramSpeed = ramBody.getLinearVelocity().len();
                    }
                    String ramUserData = (String) objectFixture.getUserData();
                    boolean isAcornRam = false;
                    if (ramUserData != null) {
                        isAcornRam = ramUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialRamAcorn = 0;

                    if (isAcornRam) {
                        int weaponDamageToRam = heroData.getHitHp(ramSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToRam = (int) (weaponDamageToRam * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToRam = (int) (weaponDamageToRam * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToRam = hud.getSwordDamage();
                        }

                        dealDamage = ram.hitEnemyHP(weaponDamageToRam);

                        if (ram.getEnemyHP() != 0) {
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                            checkComboEnemiesCount(ramUserData);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(ramUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            playCatapultCrashSound();
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointRam = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationRam = new TextAnimation();
                        textAnimationRam.setText("-" + dealDamage);
                        textAnimationRam.setStartedTime(System.currentTimeMillis());
                        textAnimationRam.setX(pointRam.x * 64f);
                        textAnimationRam.setY(pointRam.y * 64f);
                        textAnimationRam.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationRam);

                        addWoodParticle(pointRam);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    if (ramBody != null) {
                        toRemove.add(ramBody);
                        Acorn acornObj = acorns.remove(ramBody);
                        if (acornObj != null) {
                            specialRamAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    if (ram.getEnemyHP() == 0) {
                        // Body position is scaled by 64 into screen units. A ram at (5, 2) gives
                        // (320, 128).
                        addSmokeBigParticle(new Vector2(ram.getBody().getPosition().x * 64f, ram.getBody().getPosition().y * 64f));
                        toAnimateRam = ram.getBody();
                    }

                    if (isAcornRam) {
                        if (specialRamAcorn == 2) {
                            bomb(ram, ramSpeed, contact.getWorldManifold().getPoints()[0], ramUserData);
                        } else if (specialRamAcorn == 7) {
                            buildLightning(ram.getBody(), shockDamage);
                        }
                    }
                } else if (dragonFixture != null && tower != null && tower.getEnemyHP() > 0) {
                    Body towerBody = objectFixture.getBody();
                    float towerSpeed = 0;
                    if (towerBody != null) {
                        towerSpeed = towerBody.getLinearVelocity().len();
                    }
                    String towerUserData = (String) objectFixture.getUserData();
                    boolean isAcornTower = false;
                    if (towerUserData != null) {
                        isAcornTower = towerUserData.startsWith("acorn");
                    }
                    int dealDamage = 0, specialTowerAcorn = 0;

                    if (isAcornTower) {
                        int weaponDamageToTower = heroData.getHitHp(towerSpeed);
                        if (hud.getWeapon() == 1) {
                            weaponDamageToTower = (int) (weaponDamageToTower * 1.5);
                        } else if (hud.getWeapon() == 2) {
                            weaponDamageToTower = (int) (weaponDamageToTower * 1.8);
                        } else if (hud.getWeapon() == 6) {
                            weaponDamageToTower = hud.getSwordDamage();
                        }

                        dealDamage = tower.hitEnemyHP(weaponDamageToTower);

                        if (tower.getEnemyHP() != 0) {
                            getHeroAcornById(towerUserData);
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                            checkComboEnemiesCount(towerUserData);
                        } else {
                            setTimeLastEnemyDeath();
                            HeroAcorn heroAcorn = getHeroAcornById(towerUserData);
                            if (heroAcorn != null) {
                                heroAcorn.setContacted(true);
                                heroAcorn.setEnemyKilled(true);
                            }
                            HeroSkills.getInstance().onEnemyKill();
                            playCatapultCrashSound();
                        }

                        LevelHelper.getInstance().increaseExperienceByHp(dealDamage);

                        Vector2 pointTower = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimationTower = new TextAnimation();
                        textAnimationTower.setText("-" + dealDamage);
                        textAnimationTower.setStartedTime(System.currentTimeMillis());
                        textAnimationTower.setX(pointTower.x * 64f);
                        textAnimationTower.setY(pointTower.y * 64f);
                        textAnimationTower.setBitmapFont(hpFont);
                        textAnimations.add(textAnimationTower);

                        addWoodParticle(pointTower);
                        HeroSkills.getInstance().onEnemyHit();
                    }

                    if (towerBody != null) {
                        toRemove.add(towerBody);
                        Acorn acornObj = acorns.remove(towerBody);
                        if (acornObj != null) {
                            specialTowerAcorn = acornObj.getType();
                            acornPool.free(acornObj);
                        }
                        isHit = true;
                    }

                    if (tower.getEnemyHP() == 0) {
                        addSmokeBigParticle(new Vector2(tower.getBody().getPosition().x * 64f, tower.getBody().getPosition().y * 64f));
                        toAnimateRam = tower.getBody();
                    }

                    if (isAcornTower) {
                        if (specialTowerAcorn == 2) {
                            bomb(tower, towerSpeed, contact.getWorldManifold().getPoints()[0], towerUserData);
                        } else if (specialTowerAcorn == 7) {
                            buildLightning(tower.getBody(), shockDamage);
                        }
                    }
                }
            }


            // The hero check runs for every contact regardless of the enemy and boss handling
            // above, so objectFixture is reset first.
            Fixture heroFixture = null;
            Fixture heroCatapultFixture = null;
            objectFixture = null;
            if ("hero".equals(fa.getUserData())) {
                heroFixture = fa;
                objectFixture = fb;
            } else if ("hero".equals(fb.getUserData())) {
                heroFixture = fb;
                objectFixture = fa;
            } else if ("hero_catapult".equals(fa.getUserData())) {
                heroCatapultFixture = fa;
                objectFixture = fb;
            } else if ("hero_catapult".equals(fb.getUserData())) {
                heroCatapultFixture = fb;
                objectFixture = fa;
            }

            // No hero damage after a win. Enemy projectiles are recognised by EnemyWithIsland user
            // data or the "dragon_acorn" tag.
            if (!isWin &&
                    (heroFixture != null || heroCatapultFixture != null) &&
                    objectFixture.getUserData() != null &&
                    (
                            objectFixture.getUserData() instanceof EnemyWithIsland ||
                                    "dragon_acorn".equals(objectFixture.getUserData())

                    )
                    ) {
                int damage = 0;
                Body acorn = objectFixture.getBody();
                if (acorn != null) {
                    toRemove.add(acorn);

                    Acorn acornObj = acorns.remove(acorn);
                    if (acornObj != null) {
                        acornPool.free(acornObj);
                    }
                    isHit = true;
                }

                if (objectFixture.getUserData() instanceof EnemyWithIsland) {
                    EnemyWithIsland ewi = (EnemyWithIsland) objectFixture.getUserData();
                    // Enemy projectiles carry their owner as user data, and damage comes from the
                    // owner's JSON definition.
                    damage = ewi.getJsonEnemy().getDamage();
                } else if (!nuttyGame.isSurvive()) {
                    if (nuttyGame.getLevel().getDragon() != null) {
                        damage = nuttyGame.getLevel().getDragon().getDamage();
                    } else if (nuttyGame.getLevel().getTower() != null) {
                        damage = nuttyGame.getLevel().getTower().getDamage();
                    }
                }

                if (heroFixture != null) {
                    // Hitting the hero body needs positive damage; the catapult branch below calls
                    // damage even with 0.
                    if (heroData.getHealth() > 0 && damage > 0) {
                        playHeroHitSound();
                        int dealDamage = heroData.damage(damage);
                        if (heroData.getHealth() == 0) {
                            SoundUtils.playSound(activity, SoundUtils.SOUND.CHARACTER_DIE);
                        }

                        Vector2 point = contact.getWorldManifold().getPoints()[0];
                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setText("-" + dealDamage);
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(point.x * 64f);
                        textAnimation.setY(point.y * 64f);
                        textAnimation.setBitmapFont(hpFont);
                        textAnimations.add(textAnimation);
                    }
                    // Blood is spawned even when health is already 0 or no damage was dealt.
                    addBloodParticle(heroFixture.getBody().getPosition());
                } else {
                    Vector2 point = contact.getWorldManifold().getPoints()[0];
                    if (heroData.getHealth() > 0) {
                        int dealDamage = heroData.damage(damage);

                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setText("-" + dealDamage);
                        textAnimation.setStartedTime(System.currentTimeMillis());
                        textAnimation.setX(point.x * 64f);
                        textAnimation.setY(point.y * 64f);
                        textAnimation.setBitmapFont(hpFont);
                        textAnimations.add(textAnimation);
                    }
                    SoundUtils.playSound(activity, SoundUtils.SOUND.CATAPULT_HIT);
                    // The shield state only chooses the particle here; the damage has already been
                    // applied above.
                    if (hud.isShieldEnabled()) {
                        addSmokeParticle(point);
                    } else {
                        addWoodParticle(point);
                    }
                }

                // deathTime stays 0 while the hero is alive, so the death handling runs once;
                // later contacts see a nonzero deathTime and skip it.
                if (heroData.getHealth() == 0 && deathTime == 0) {
                    playCatapultCrashSound();
                    deathTime = System.currentTimeMillis();
                    for (Body catapultPart : heroData.getEnemyCatapult()) {
                        // On death the hero's catapult parts animate with a fixed speed of 12
                        // instead of an impact speed.
                        toAnimateCatapultParts.put(catapultPart, 12f);
                    }

                    PlayServicesProvider.getInstance().onPlayerDeath();
                }
            }


            // Fallback for projectiles that hit none of the enemies, the bosses or the hero. It is
            // skipped if any branch above consumed a body, and after a win.
            if (!isHit && !isWin) {
                if ("obstacle".equals(fa.getUserData()) || "obstacle".equals(fa.getUserData())) {
                    return;
                }
                Boolean aHit = false;
                String UDA = null;
                // EnemyWithIsland user data is excluded before the String cast.
                if (!(fa.getUserData() instanceof EnemyWithIsland)) {
                    UDA = (String) fa.getUserData();
                    if (UDA != null) {
                        aHit = UDA.startsWith("acorn");
                    }
                }
                Boolean bHit = false;
                String UDB = null;
                if (!(fb.getUserData() instanceof EnemyWithIsland)) {
                    UDB = (String) fb.getUserData();
                    if (UDB != null) {
                        bHit = UDB.startsWith("acorn");
                    }
                }

                int aSpecial = 0;
                // Each side is handled on its own, so when two projectiles meet both bodies are
                // queued and both pooled acorns are freed.
                if (aHit || "dragon_acorn".equals(fa.getUserData()) || (fa.getUserData() instanceof EnemyWithIsland)) {
                    playBulletHitSound();
                    addStoneParticle(contact.getWorldManifold().getPoints()[0]);
                    Body a = fa.getBody();
                    if (a != null) {
                        toRemove.add(a);

                        Acorn acornObj = acorns.remove(a);
                        if (acornObj != null) {
                            if (acornObj.getType() == 2) {
                                // With no target, the bomb is passed null. Type 5 starts the
                                // meteor shake instead.
                                bomb(null, a.getLinearVelocity().len(), contact.getWorldManifold().getPoints()[0], UDA);
                            } else if (acornObj.getType() == 5) {
                                startMeteorShake();
                            }

                            acornPool.free(acornObj);
                        }
                    }

                    if (aHit) {
                        checkComboEnemiesCount(UDA);
                        // aSpecial and bSpecial record which side was a hero acorn, so the coin
                        // combo below gets that acorn's id.
                        aSpecial = 1;
                    }
                }
                int bSpecial = 0;

                if (bHit || "dragon_acorn".equals(fb.getUserData()) || (fb.getUserData() instanceof EnemyWithIsland)) {
                    playBulletHitSound();
                    addStoneParticle(contact.getWorldManifold().getPoints()[0]);
                    Body b = fb.getBody();
                    if (b != null) {
                        toRemove.add(b);

                        Acorn acornObj = acorns.remove(b);
                        if (acornObj != null) {
                            if (acornObj.getType() == 2) {
                                bomb(null, b.getLinearVelocity().len(), contact.getWorldManifold().getPoints()[0], UDB);
                            } else if (acornObj.getType() == 5) {
                                startMeteorShake();
                            }
                            acornPool.free(acornObj);
                        }
                    }

                    if (bHit) {
                        checkComboEnemiesCount(UDB);
                        bSpecial = 2;
                    }
                }

                // two projectiles colliding with each other award coins
                if ((aHit || "dragon_acorn".equals(fa.getUserData()) || (fa.getUserData() instanceof EnemyWithIsland)) && (bHit || "dragon_acorn".equals(fb.getUserData()) || (fb.getUserData() instanceof EnemyWithIsland))) {
                    SoundUtils.playSound(activity, SoundUtils.SOUND.BUY_ITEM);
                    Vector2 point = contact.getWorldManifold().getPoints()[0];
                    TextAnimation textAnimation = new TextAnimation();
                    textAnimation.setText("+20");
                    textAnimation.setStartedTime(System.currentTimeMillis());
                    textAnimation.setX(point.x * 64f);
                    textAnimation.setY(point.y * 64f);
                    textAnimation.setBitmapFont(coinFont);
                    textAnimations.add(textAnimation);

                    hud.hitCoins(20);
                    String specialUD = null;
                    // Side B's id is preferred when both sides are acorns. specialUD stays null
                    // when neither side is an acorn.
                    if (bSpecial == 2) {
                        specialUD = UDB;
                    } else if (aSpecial == 1) {
                        specialUD = UDA;
                    }

                    checkComboEnemiesCount(specialUD);
                }
            }

            // String.valueOf accepts null and non-String user data; neither starts with "acorn".
            // The weapon check runs after any acorn contact, even one consumed above.
            if (String.valueOf(fa.getUserData()).startsWith("acorn") || String.valueOf(fb.getUserData()).startsWith("acorn")) {
                checkOutOfWeapon();
            }
        }

        @Override
        public void endContact(Contact contact) {

        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {}

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {}
    }

}
