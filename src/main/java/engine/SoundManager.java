/*
 * Loads sound resources into 16 slots of a SoundPool built on first load with at most four
 * streams, and plays them only while the sound setting is on.
 */
package engine;

import android.media.SoundPool;

/**
 * スロットに読み込んだ効果音を鳴らします。
 */
public final class SoundManager {

  private final Game game;
  private final int[] sounds = new int[16];
  private SoundPool pool;

  SoundManager(final Game game) {

    this.game = game;
  }

  public void load(final int slot, final int resId) {

    if (pool == null) {
      pool = new SoundPool.Builder().setMaxStreams(4).build();
    }
    // Stores the pool's sound id for the slot; loading needs the game's host to be set.
    sounds[slot] = pool.load(game.getHost().getContext(), resId, 1);
  }

  public void play(final int slot) {

    if ((pool != null) && (game.getSetting(Game.SETTING_SOUND) != 0)) {
      // Full volume on both channels, priority 0, no loop, normal rate.
      pool.play(sounds[slot], 1, 1, 0, 0, 1);
    }
  }

  public void release() {

    if (pool != null) {
      pool.release();
      // Cleared so that play does nothing and a later load builds a fresh pool.
      pool = null;
    }
  }
}
