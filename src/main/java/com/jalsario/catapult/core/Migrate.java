/*
 * Grants retroactive rewards for every level numbered below the player's current level. For each
 * such level it adds each enemy's catapult HP once per unit of quantity, adds each boss's HP and
 * gives one random item per boss at the boss's item level. The summed HP becomes experience in one
 * call at the end. Enemy definitions come from the same enemies JSON asset, keyed by mId.
 */
package com.jalsario.catapult.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsario.catapult.App;
import com.jalsario.catapult.core.items.BaseItem;
import com.jalsario.catapult.core.items.ItemGenerator;
import com.jalsario.catapult.core.model.Enemy;
import com.jalsario.catapult.core.model.JsonEnemy;
import com.jalsario.catapult.core.model.Level;
import com.jalsario.catapult.core.skills.HeroSkills;
import com.jalsario.catapult.utils.DataManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Migrate {
  private Migrate() {
  }

  public static void migrate() {
    List<Level> levels = DataManager.getInstance().getLevels(App.getInstance());
    int currLevel = DataManager.getInstance().getCurrentLevel().getId();

    Map<String, JsonEnemy> jsonEnemyMap = readEnemies();

    int addedHp = 0;

    for (Level level : levels) {
      // Strictly below the current id, so with current level 5 only levels 1 to 4 are counted.
      if (level.getLevel() < currLevel) {
        for (Enemy enemy : level.getEnemies()) {
          JsonEnemy jsonEnemy = jsonEnemyMap.get(enemy.getmId());
          for (int i = 0; i < enemy.getQuantity(); i++) {
            // Adds the catapult HP once per unit; quantity 3 with catapult HP 50 adds 150.
            addedHp += jsonEnemy.getCatapultHp();
          }
        }
        if (level.getDragon() != null) {
          addedHp += level.getDragon().getHp();
          addInventoryItem(level.getDragon().getItemLevel());
        }
        if (level.getTower() != null) {
          addedHp += level.getTower().getHp();
          addInventoryItem(level.getTower().getItemLevel());
        }
        if (level.getRam() != null) {
          addedHp += level.getRam().getHp();
          addInventoryItem(level.getRam().getItemLevel());
        }
      }
    }

    // One conversion of the whole total, after all levels are summed.
    LevelHelper.getInstance().increaseExperienceByHp(addedHp);
  }

  private static void addInventoryItem(int itemLevel) {
    BaseItem item = ItemGenerator.getRandomItem(itemLevel);
    HeroSkills.getInstance().addItem(item);
  }

  /**
   * Reads the asset through the Android asset manager and returns definitions keyed by mId; if two
   * entries share an mId the later one wins.
   */
  private static Map<String, JsonEnemy> readEnemies() {
    String enemiesJsonPath = DataManager.getInstance().getEnemiesJsonPath();

    String json = null;
    try {
      InputStream is = App.getInstance().getAssets().open(enemiesJsonPath);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      // On a read failure json stays null and the map below ends up empty.
      ex.printStackTrace();
    }

    final Type listOfEnemies = new TypeToken<ArrayList<JsonEnemy>>() {
    }.getType();
    ArrayList<JsonEnemy> enemies = new Gson().fromJson(json, listOfEnemies);

    Map<String, JsonEnemy> map = new HashMap<>();

    // Guards against parsing that yields no list, leaving an empty map.
    if (enemies != null) {
      for (JsonEnemy jsonEnemy : enemies) {
        map.put(jsonEnemy.getmId(), jsonEnemy);
      }
    }
    return map;
  }
}
