/*
 * Tracks wave progress for a game session in static state, queuing the enemy ids of the current
 * wave and counting alive and killed enemies. startGame resets the counters and loads the first
 * wave. Callers then peek the next id with getNextEnemy, remove it with useNextEnemy once spawned,
 * and report deaths with killEnemy. A new wave is built only when the queue is empty and no
 * enemies of the previous wave are alive. In a level game only the wave whose number equals the
 * level is played; survive mode keeps advancing waves.
 */
package com.jalsario.catapult.core;

import com.jalsario.catapult.core.model.Enemy;
import com.jalsario.catapult.core.model.Wave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WaveHelper {
    private static LinkedList<String> enemyIds;
    private static boolean isSurvive;

    private static int currentWave;
    private static int enemiesCount;
    private static int totalKilledMonsters;
    private static int totalEnemies;
    private static int aliveEnemies;

    static {
        enemyIds = new LinkedList<>();
    }

    public static void startGame(NuttyGame game) {
        aliveEnemies = 0;
        enemiesCount = 0;
        totalKilledMonsters = 0;
        isSurvive = game.isSurvive();

        if (!isSurvive) {
            // One below the level so that the first getNextEnemy call increments to the level's
            // own wave.
            currentWave = game.getLevel().getLevel() - 1;
        } else {
            currentWave = 0;
        }

        enemyIds.clear();

        getNextEnemy(game);
    }

    public static String getNextEnemy(NuttyGame game) {
        if (enemyIds.isEmpty() && aliveEnemies <= 0) {
            // In a level game, stops counting at level + 1, which marks the level finished and
            // keeps later calls from building more waves.
            if (isSurvive || currentWave <= game.getLevel().getLevel()) {
                currentWave++;
            }

            // Prepare next wave
            if (isSurvive || !isFinishedLevel(game)) {

                Wave wave = game.getWave(currentWave);
                // This local list shadows the static queue, hence the qualified
                // WaveHelper.enemyIds when appending.
                List<String> enemyIds = new ArrayList<>();

                for (Enemy enemy : wave.getEnemies()) {
                    // Each enemy type is repeated by its quantity, e.g. 3 of one id and 2 of
                    // another give a shuffled queue of 5.
                    for (int i = 0; i < enemy.getQuantity(); i++) {
                        enemyIds.add(enemy.getmId());
                    }
                }

                Collections.shuffle(enemyIds);

                WaveHelper.enemyIds.addAll(enemyIds);
                aliveEnemies = enemyIds.size();
                totalEnemies = enemyIds.size();
                enemiesCount = wave.getMaxMonsters();
            }
        }

        if (enemyIds.isEmpty()) {
            return null;
        } else {
            // Peeks without removing, so repeated calls return the same id until useNextEnemy is
            // called.
            return enemyIds.getLast();
        }
    }

    public static boolean isFinishedLevel(NuttyGame game) {
        return currentWave != game.getLevel().getLevel();
    }

    public static void useNextEnemy() {
        // Throws NoSuchElementException if the queue is empty.
        enemyIds.removeLast();
    }

    public static void killEnemy() {
        aliveEnemies--;
        totalKilledMonsters++;
    }

    public static int getEnemiesCount() {
        return enemiesCount;
    }

    public static int getCurrentWave() {
        return currentWave;
    }

    public static int getTotalKilledMonsters() {
        return totalKilledMonsters;
    }

    public static int getTotalEnemies() {
        return totalEnemies;
    }
}
