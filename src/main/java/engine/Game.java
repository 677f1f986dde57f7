/*
 * Central context that owns the loop, graphics, sound, key input and current scene, and links them
 * to a host, view and stage loader that must be set before they are used. Components reach each
 * other through it: the loop reads the loader and scene, the view reads the scene and graphics,
 * and sound and settings read the host's context. Settings come either from default shared
 * preferences or from the application's debuggable flag.
 */
package engine;

import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import platform.GameHost;

/**
 * ゲームのコンテキストです。
 */
public class Game {

  /**
   * Keys accepted by getSetting; any other key yields 0.
   */
  public static final int SETTING_SOUND = 0;

  public static final int SETTING_DEBUG = 1;

  private GameHost host;
  private GameView gameView;
  private StageLoader loader;
  private final GameLoop loop = new GameLoop(this);
  private final Graphics graphics = new Graphics();
  private final SoundManager soundManager = new SoundManager(this);
  private final KeyInput keys = new KeyInput();
  private Scene scene;

  public void setHost(final GameHost host) {

    this.host = host;
  }

  public GameHost getHost() {

    return host;
  }

  public void setGameView(final GameView gameView) {

    this.gameView = gameView;
  }

  public GameView getGameView() {

    return gameView;
  }

  public void setLoader(final StageLoader loader) {

    this.loader = loader;
  }

  public StageLoader getLoader() {

    return loader;
  }

  public GameLoop getLoop() {

    return loop;
  }

  /**
   * Returns the same loop instance as getLoop.
   */
  public GameLoop getTimer() {

    return loop;
  }

  public Graphics getGraphics() {

    return graphics;
  }

  public SoundManager getSoundManager() {

    return soundManager;
  }

  public KeyInput getKeys() {

    return keys;
  }

  public void setScene(final Scene scene) {

    this.scene = scene;
  }

  public Scene getScene() {

    return scene;
  }

  public TextSprite createTextSprite(final Graphics graphics) {

    return new TextSprite(graphics);
  }

  /**
   * Passes the score to the host, then restarts the stage through the loader with mode 0; host and
   * loader must both be set, or the call throws a NullPointerException.
   */
  public void submitScore(final int score) {

    host.submitScore(score);
    loader.startGame(0);
  }

  public boolean isDebugMode() {

    // Tests for non-zero because the debug setting is a masked flag bit, not 1.
    return getSetting(SETTING_DEBUG) != 0;
  }

  public int getSetting(final int key) {

    switch (key) {
      case SETTING_SOUND: {
        // Sound defaults to on: a missing "sound_effect_enable" preference reads as true and maps
        // to 1.
        return PreferenceManager.getDefaultSharedPreferences(host.getContext())
          .getBoolean("sound_effect_enable", true) ? 1 : 0;
      }
      case SETTING_DEBUG: {
        // Returns the masked bit itself, so the result is 0 or the value of FLAG_DEBUGGABLE rather
        // than 0 or 1.
        return host.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
      }
      default: {
        return 0;
      }
    }
  }

  public void setScoreDisplay(final int x, final int y) {

    // The stage draws its own score, so the engine keeps no score position.
  }
}
