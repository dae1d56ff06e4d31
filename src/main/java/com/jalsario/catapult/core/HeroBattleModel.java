/*
 * Holds a hero's battle numbers (health, shield, mana, ammo and damage range) and applies hits,
 * repairs and resource changes with clamping. Each setMax setter also refills its current value,
 * so calling one mid-battle restores that resource to full. Hits drain the shield before health,
 * and getHitHp turns a distance to the enemy into a damage value.
 */
package com.jalsario.catapult.core;

import java.util.Random;

public class HeroBattleModel {
    private int maxHealth;
    private int health;
    private float mana;
    private int maxMana;
    private float manaRegen;
    private int ammo;
    private int maxAmmo;
    private int shield;
    private int maxShield;
    /**
     * Multiplier for distance-based hits in getHitHp; the point-blank random roll does not use it.
     */
    private float damageRatio;
    private int minDamage;
    private int maxDamage;
    /**
     * One-shot bonus added to both ends of the damage range; getHitHp clears it on every call, so
     * it lasts one hit.
     */
    private int increasedDamage;

    public void setMaxHealth(int maxHealth) {
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public void setHealth(int value) {
        health = value;
    }

    public void setMaxShield(int maxShield) {
        this.maxShield = maxShield;
        shield = maxShield;
    }

    /**
     * The shield absorbs first and any overflow goes to health, which never drops below zero.
     * Example: shield 10, health 5, damage 20 gives shield 0 and health 0, and returns 20 + (-5) =
     * 15. With no shield, health 30 and damage 50 returns 30.
     */
    public int damage(int damage) {
        int damageDone = damage;
        if (shield > 0) {
            shield -= damage;
            if (shield < 0) {
                health += shield;
                shield = 0;

                if (health < 0) {
                    damageDone = damage + health;
                    health = 0;
                }
            }
        } else {
            health -= damage;
            if (health < 0) {
                damageDone = damage + health;
                health = 0;
            }
        }

        return damageDone;
    }

    /**
     * Returns the health actually restored; a hero at zero or at full health gets 0. Example: max
     * 100, health 90, value 25 overshoots to 115, so it returns 25 - 15 = 10 and caps health at
     * 100.
     */
    public int repair(int value) {
        int repair = value;
        if (health != 0 && health != maxHealth) {
            health += value;
            if (health > maxHealth) {
                repair = value - (health - maxHealth);
                health = maxHealth;
            }
        } else {
            repair = 0;
        }
        return repair;
    }

    public int getHealth() {
        return health;
    }

    public float getMana() {
        return mana;
    }

    public int getMaxMana() {
        return maxMana;
    }

    public void spendMana(int value) {
        mana = Math.max(0, mana - value);
    }

    public void restoreMana(float value) {
        mana = Math.min(maxMana, mana + value);
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public void setMaxMana(int maxMana) {
        this.maxMana = maxMana;
        this.mana = maxMana;
    }

    /**
     * Clamps into [0, maxMana]; the graphic layer sends every mana change through here.
     */
    public void setMana(float mana) {
        this.mana = Math.min(mana, maxMana);
        this.mana = Math.max(this.mana, 0);
    }

    public float getManaRegen() {
        return manaRegen;
    }

    public void setManaRegen(float manaRegen) {
        this.manaRegen = manaRegen;
    }

    public int getMaxShield() {
        return maxShield;
    }

    public int getShield() {
        return shield;
    }

    public float getDamageRatio() {
        return damageRatio;
    }

    public void setDamageRatio(float damage) {
        this.damageRatio = damage;
    }

    public int getMinDamage() {
        return minDamage;
    }

    public void setMinDamage(int minDamage) {
        this.minDamage = minDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public void increaseDamage(int increasedDamage) {
        this.increasedDamage = increasedDamage;
    }

    /**
     * The bonus is copied into locals and reset first, so even a point-blank roll uses it up. At
     * distance zero or less it rolls uniformly in [min, max] inclusive, which needs max >= min for
     * nextInt. Example: min 10, max 20, ratio 1.0, distance 9.5 gives percent 0.5 and 10 + 0.5 *
     * 10 = 15.
     */
    public int getHitHp(float distanceToEnemy) {
        int maxDamage = this.maxDamage + increasedDamage;
        int minDamage = this.minDamage + increasedDamage;

        increasedDamage = 0;
        if (distanceToEnemy <= 0) {
            return new Random().nextInt(maxDamage - minDamage + 1) + minDamage;
        }

        // damage scales linearly between distance 7 and 12; outside that range it is the maximum
        if (!(distanceToEnemy < 7) && !(distanceToEnemy > 12)) {
            float percent = (distanceToEnemy - 7) / 5;
            return (int) (getDamageRatio() * (minDamage + percent * (maxDamage - minDamage)));
        }

        return (int) (getDamageRatio() * maxDamage);
    }

    public void useAmmo() {
        if (ammo > 0) {
            ammo--;
        }
    }

    public void addAmmo() {
        if (ammo < maxAmmo) {
            ammo++;
        }
    }

    public int getAmmo() {
        return ammo;
    }

    public int getMaxAmmo() {
        return maxAmmo;
    }

    public void setMaxAmmo(int maxAmmo) {
        this.maxAmmo = maxAmmo;
        this.ammo = maxAmmo;
    }
}
