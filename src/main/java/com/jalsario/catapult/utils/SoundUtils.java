/*
 * Plays game audio through three channels: a shared SoundPool for short effects keyed by the SOUND
 * enum, one MediaPlayer for the background music track read from assets, and a second MediaPlayer
 * for the ram track. The sound and music switches are read lazily from default shared preferences
 * and cached in static fields, so changes should go through the setters to keep the cache in step.
 * The effect pool is filled by initSounds, or lazily by the first play call, and each play records
 * its stream ID per SOUND so stopSound can halt it later. All state is static and shared by every
 * caller.
 */
package com.jalsario.catapult.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.jalsario.catapult.App;
import com.jalsario.catapult.R;

import java.util.HashMap;
import java.util.Map;

public class SoundUtils {

    /**
     * Keys for soundPoolMap; each constant needs a matching put in initSounds, because a missing
     * key makes soundPoolMap.get return null, and unboxing that to int in the play methods throws
     * NullPointerException.
     */
    public enum SOUND {
        BUTTON_CLICK,
        BUY_ITEM,
        UPGRADE,
        BUY_CATAPULT,
        WIN_DIALOG,
        FAIL_DIALOG,
        CHARACTER_DIE,
        HERO_HIT1,
        HERO_HIT2,
        HERO_HIT3,
        HERO_HIT4,
        CATAPULT_STRETCHING,
        METAL_PUNCH,
        CATAPULT_CRASH1,
        CATAPULT_CRASH2,
        CATAPULT_CRASH3,
        CATAPULT_CRASH4,
        CATAPULT_HIT,
        ENEMY_DIE1,
        ENEMY_DIE2,
        BULLET_HIT1,
        BULLET_HIT2,
        BULLET_HIT3,
        BULLET_HIT4,
        BULLET_HIT5,
        BULLET_HIT6,
        BULLET_HIT7,
        BULLET_HIT8,
        BUY_HERO,
        ENEMY_HIT1,
        ENEMY_HIT2,
        ENEMY_HIT3,
        ENEMY_HIT4,
        BOMB_EXPLOSION,
        DAILY_REWARD,
        COINFALL,
        DRAGON_FIREBALL,
        DRAGON_DEATH,
        DRAGON_FALL,
        DRAGON_HUNT,
        DRAGON_ROAR,
        DRAGON_WINGS1,
        DRAGON_WINGS2,
        DRAGON_WINGS3,
        BATTLERAM_MOVE,
        BATTLERAM_BUMP,
        TOWER_GUN_SHOT
    }

    /**
     * Paths are relative to the assets folder and are opened with AssetManager.openFd, not loaded
     * as raw resources.
     */
    public static final String TRACK_BATTLE = "music/battle1.mp3";
    public static final String TRACK_MENU = "music/menubackground.mp3";
    public static final String TRACK_RAM = "music/battleram_move.mp3";

    /**
     * Music player reused across calls; stopBackgroundSound either resets it or swaps in a fresh
     * instance, so it stays non-null once created.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer ramMediaPlayer;

    /**
     * Both stay null until initSounds runs; the play methods test them to trigger lazy loading.
     */
    private static SoundPool soundPool;
    private static Map<SOUND, Integer> soundPoolMap;
    /**
     * Holds only the latest stream ID per sound, so a second play of the same sound overwrites the
     * first and stopSound can then stop only the newer one.
     */
    private static Map<SOUND, Integer> streams = new HashMap<>();
    /**
     * Base effect volume on the 0 to 1 scale used by SoundPool.play and MediaPlayer.setVolume.
     */
    private static final float CURRENT_VOLUME = 0.17f;

    private static final int MAX_VOLUME = 100;

    private static final String PREF_SOUND_ENABLED = "soundEnabled";
    private static final String PREF_MUSIC_ENABLED = "musicEnabled";
    /**
     * Null means the preference has not been read yet.
     */
    private static Boolean playSound = null;
    private static Boolean playMusic = null;

    /**
     * Set true only once the music player is prepared and started, and set false only when
     * stopBackgroundSound stops a playing player.
     */
    private static boolean isPlaying = false;
    private static int mTrack = 0;

    public static final long DEFAULT_SOUND_DELAY = 200;

    /**
     * Reads the preference once and defaults to true when the key is absent; later calls return
     * the cached value without touching preferences.
     */
    public static boolean isPlaySound(Context context) {
        if (playSound == null) {
            playSound = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SOUND_ENABLED, true);
        }
        return playSound;
    }

    public static boolean isPlayMusic(Context context) {
        if (playMusic == null) {
            playMusic = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_MUSIC_ENABLED, true);
        }
        return playMusic;
    }

    /**
     * apply writes asynchronously, so the cache is updated at once so the next isPlaySound check
     * sees the new value without waiting for the write.
     */
    public static void setPlaySound(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SOUND_ENABLED, enable).apply();
        playSound = enable;
    }

    /**
     * Disabling also stops the music, but enabling does not start it; the caller must call
     * playBackgroundSound afterwards.
     */
    public static void setPlayMusic(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_MUSIC_ENABLED, enable).apply();
        playMusic = enable;
        if (!enable) {
            stopBackgroundSound();
        }
    }

    /**
     * The pool mixes up to 15 streams on the music stream. load returns a sample ID at once while
     * decoding continues in the background, and each ID is stored under its SOUND key for the play
     * methods.
     */
    public static void initSounds(Context context) {
        // Load the sound
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<>();
        soundPoolMap.put(SOUND.BUTTON_CLICK, soundPool.load(context, R.raw.tap, 1));
        soundPoolMap.put(SOUND.BUY_ITEM, soundPool.load(context, R.raw.buy_item, 1));
        soundPoolMap.put(SOUND.UPGRADE, soundPool.load(context, R.raw.upgrade_catapult, 1));
        soundPoolMap.put(SOUND.BUY_CATAPULT, soundPool.load(context, R.raw.buy_catapult, 1));
        soundPoolMap.put(SOUND.WIN_DIALOG, soundPool.load(context, R.raw.win_dialog, 1));
        soundPoolMap.put(SOUND.FAIL_DIALOG, soundPool.load(context, R.raw.defeat_dialog, 1));
        soundPoolMap.put(SOUND.CHARACTER_DIE, soundPool.load(context, R.raw.character_die, 1));
        soundPoolMap.put(SOUND.HERO_HIT1, soundPool.load(context, R.raw.character_hit1, 1));
        soundPoolMap.put(SOUND.HERO_HIT2, soundPool.load(context, R.raw.character_hit2, 1));
        soundPoolMap.put(SOUND.HERO_HIT3, soundPool.load(context, R.raw.character_hit3, 1));
        soundPoolMap.put(SOUND.HERO_HIT4, soundPool.load(context, R.raw.character_hit4, 1));
        soundPoolMap.put(SOUND.CATAPULT_STRETCHING, soundPool.load(context, R.raw.catapult_stretching, 1));
        soundPoolMap.put(SOUND.METAL_PUNCH, soundPool.load(context, R.raw.metal_punch, 1));
        soundPoolMap.put(SOUND.CATAPULT_CRASH1, soundPool.load(context, R.raw.catapult_crash1, 1));
        soundPoolMap.put(SOUND.CATAPULT_CRASH2, soundPool.load(context, R.raw.catapult_crash2, 1));
        soundPoolMap.put(SOUND.CATAPULT_CRASH3, soundPool.load(context, R.raw.catapult_crash3, 1));
        soundPoolMap.put(SOUND.CATAPULT_CRASH4, soundPool.load(context, R.raw.catapult_crash4, 1));
        soundPoolMap.put(SOUND.CATAPULT_HIT, soundPool.load(context, R.raw.catapult_hit, 1));
        soundPoolMap.put(SOUND.ENEMY_DIE1, soundPool.load(context, R.raw.enemy_die1, 1));
        soundPoolMap.put(SOUND.ENEMY_DIE2, soundPool.load(context, R.raw.enemy_die2, 1));
        soundPoolMap.put(SOUND.BULLET_HIT1, soundPool.load(context, R.raw.bullet_hit1, 1));
        soundPoolMap.put(SOUND.BULLET_HIT2, soundPool.load(context, R.raw.bullet_hit2, 1));
        soundPoolMap.put(SOUND.BULLET_HIT3, soundPool.load(context, R.raw.bullet_hit3, 1));
        soundPoolMap.put(SOUND.BULLET_HIT4, soundPool.load(context, R.raw.bullet_hit4, 1));
        soundPoolMap.put(SOUND.BULLET_HIT5, soundPool.load(context, R.raw.bullet_hit5, 1));
        soundPoolMap.put(SOUND.BULLET_HIT6, soundPool.load(context, R.raw.bullet_hit6, 1));
        soundPoolMap.put(SOUND.BULLET_HIT7, soundPool.load(context, R.raw.bullet_hit7, 1));
        soundPoolMap.put(SOUND.BULLET_HIT8, soundPool.load(context, R.raw.bullet_hit8, 1));
        soundPoolMap.put(SOUND.BUY_HERO, soundPool.load(context, R.raw.buy_hero, 1));
        soundPoolMap.put(SOUND.ENEMY_HIT1, soundPool.load(context, R.raw.enemy_hit1, 1));
        soundPoolMap.put(SOUND.ENEMY_HIT2, soundPool.load(context, R.raw.enemy_hit2, 1));
        soundPoolMap.put(SOUND.ENEMY_HIT3, soundPool.load(context, R.raw.enemy_hit3, 1));
        soundPoolMap.put(SOUND.ENEMY_HIT4, soundPool.load(context, R.raw.enemy_hit4, 1));
        soundPoolMap.put(SOUND.BOMB_EXPLOSION, soundPool.load(context, R.raw.bomb_explosion, 1));
        soundPoolMap.put(SOUND.DAILY_REWARD, soundPool.load(context, R.raw.getdailyreward, 1));
        soundPoolMap.put(SOUND.COINFALL, soundPool.load(context, R.raw.coinsfall, 1));

        // dragon sounds
        soundPoolMap.put(SOUND.DRAGON_FIREBALL, soundPool.load(context, R.raw.dragon_fireball, 1));
        soundPoolMap.put(SOUND.DRAGON_DEATH, soundPool.load(context, R.raw.dragon_death, 1));
        soundPoolMap.put(SOUND.DRAGON_FALL, soundPool.load(context, R.raw.dragon_fall, 1));
        soundPoolMap.put(SOUND.DRAGON_HUNT, soundPool.load(context, R.raw.dragon_hunt, 1));
        soundPoolMap.put(SOUND.DRAGON_ROAR, soundPool.load(context, R.raw.dragon_roar, 1));
        soundPoolMap.put(SOUND.DRAGON_WINGS1, soundPool.load(context, R.raw.dragon_wings_1, 1));
        soundPoolMap.put(SOUND.DRAGON_WINGS2, soundPool.load(context, R.raw.dragon_wings_2, 1));
        soundPoolMap.put(SOUND.DRAGON_WINGS3, soundPool.load(context, R.raw.dragon_wings_3, 1));

        soundPoolMap.put(SOUND.BATTLERAM_MOVE, soundPool.load(context, R.raw.battleram_move, 1));
        soundPoolMap.put(SOUND.BATTLERAM_BUMP, soundPool.load(context, R.raw.battleram_bump, 1));
        soundPoolMap.put(SOUND.TOWER_GUN_SHOT, soundPool.load(context, R.raw.towergunshot, 1));
    }

    /**
     * Returns early when music is off or already playing, so a call with a different track while
     * music plays does not switch tracks.
     */
    public static void playBackgroundSound(final Context context, final String track) {
        if (!isPlayMusic(context)) {
            return;
        }
        if (isPlaying && mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // An asset descriptor is a window into the packaged file, which is why the descriptor,
            // start offset and length are all passed to setDataSource.
            final AssetFileDescriptor descriptor = context.getAssets().openFd(track);
            // setDataSource takes the descriptor, so it can be closed before preparing.
            try {
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            // Loops the track by replaying it: reset returns the player to idle so the recursive
            // call may set a source again, and although isPlaying is still true,
            // mediaPlayer.isPlaying() is now false, so the early-return guard lets it through.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mTrack = 0;
                    mp.reset();
                    playBackgroundSound(App.getInstance(), track);
                }
            });
            // Preparation runs in the background; playback starts in the prepared callback at
            // volume 0.5, louder than the 0.17 used for effects.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.setVolume(0.5f, 0.5f);
                    mediaPlayer.start();
                    isPlaying = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A playing player is stopped, released and replaced by a new idle one; otherwise the existing
     * player is reset. Either way an idle player is left ready for the next playBackgroundSound.
     */
    public static void stopBackgroundSound() {
        if (mediaPlayer == null) {
            return;
        }
        if (isPlaying && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            isPlaying = false;
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * Gated by the sound-effects switch, not the music switch, and ignored while the ram track is
     * already playing. It prepares synchronously, so the caller blocks until the track is ready,
     * then plays it once at 0.17 with no completion listener, so it does not loop.
     */
    public static void playRamSound(final Context context) {
        if (!isPlaySound(context)) {
            return;
        }
        if (ramMediaPlayer != null && ramMediaPlayer.isPlaying()) {
            return;
        }
        try {
            if (ramMediaPlayer == null) {
                ramMediaPlayer = new MediaPlayer();
            }
            // A player left in the completed state must return to idle before a new source is set.
            ramMediaPlayer.reset();
            final AssetFileDescriptor descriptor = context.getAssets().openFd(TRACK_RAM);
            try {
                ramMediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
            ramMediaPlayer.prepare();
            ramMediaPlayer.setVolume(CURRENT_VOLUME, CURRENT_VOLUME);
            ramMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors stopBackgroundSound: a playing player is released and replaced, an idle or completed
     * one is reset.
     */
    public static void stopRamSound() {
        if (ramMediaPlayer == null) {
            return;
        }
        if (ramMediaPlayer.isPlaying()) {
            ramMediaPlayer.stop();
            ramMediaPlayer.release();
            ramMediaPlayer = new MediaPlayer();
        } else {
            ramMediaPlayer.reset();
        }
    }

    /**
     * Loads the pool first if needed, using this context. Each effect plays once (loop 0) at
     * normal rate 1.0 with priority 1, and the returned stream ID is stored for stopSound.
     */
    public static void playSound(Context context, SOUND sound) {
        if (soundPool == null || soundPoolMap == null) {
            initSounds(context);
        }
        if (isPlaySound(context)) {
            int stream = soundPool.play(soundPoolMap.get(sound), CURRENT_VOLUME, CURRENT_VOLUME, 1, 0, 1.0f);
            streams.put(sound, stream);
        }
    }

    /**
     * 0.119 is the base 0.17 scaled by 0.7 (0.17 × 0.7 = 0.119).
     */
    public static void playSound70PercentSilent(Context context, SOUND sound) {
        if (soundPool == null || soundPoolMap == null) {
            initSounds(context);
        }
        if (isPlaySound(context)) {
            int stream = soundPool.play(soundPoolMap.get(sound), 0.119f, 0.119f, 1, 0, 1.0f);
            streams.put(sound, stream);
        }
    }

    /**
     * 0.0765 is the base 0.17 scaled by 0.45 (0.17 × 0.45 = 0.0765).
     */
    public static void playSound45PercentSilent(Context context, SOUND sound) {
        if (soundPool == null || soundPoolMap == null) {
            initSounds(context);
        }
        if (isPlaySound(context)) {
            int stream = soundPool.play(soundPoolMap.get(sound), 0.0765f, 0.0765f, 1, 0, 1.0f);
            streams.put(sound, stream);
        }
    }

    /**
     * Does nothing for a sound that was never played. soundPool is already non-null here whenever
     * an ID exists, since IDs are only stored after the pool is created.
     */
    public static void stopSound(SOUND sound) {
        if (streams != null && streams.get(sound) != null) {
            soundPool.stop(streams.get(sound));
        }
    }
}
