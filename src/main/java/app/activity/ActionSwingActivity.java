/*
 * Hosts the game on the platform. The constructor creates the game context and links it back to
 * this host. onInitialize runs the base initialization, then hands the game its view and a
 * SwingStageLoader and starts the game loop. The other overrides give the base host fixed values
 * such as the app name, menu and request codes, ad interval, wake-lock choice and the shared
 * resource table.
 */
package app.activity;

import android.content.Context;

import app.game.SwingStageLoader;

import engine.Game;

import platform.GameHost;
import platform.ResourceTable;

/**
 * ActionSwing のゲーム ホストです。
 */
public final class ActionSwingActivity
  extends GameHost {

  public static final String TAG = null;

  public static boolean isWakeLockEnabled() {

    return true;
  }

  /**
   * アプリケーションのキー
   */
  private static final String APP_ID = "APP_KEY_PLACEHOLDER";

  /**
   * ゲーム コンテキスト
   */
  public Game game;

  /**
   * 初期化
   *
   * @param owner
   *    所有者
   */
  public ActionSwingActivity(final Context owner) {

    super(owner);

    game = new ActionSwingContext();
    // The link is made in the constructor, so the game already refers to this host before
    // startGame runs.
    game.setHost(this);
  }

  /**
   * ゲーム開始
   */
  public final void startGame() {

    game.setGameView(getGameView());
    game.setLoader(new SwingStageLoader(game));
    // The loop is started last, once both the view and the loader are set.
    game.getLoop().start();
  }

  @Override
  public void onRelease() {

    super.onRelease();

  }

  @Override
  public boolean useWakeLock() {

    return isWakeLockEnabled();
  }

  @Override
  public int getAdInterval() {

    return 4;
  }


  @Override
  public ResourceTable getResourceIds() {

    return ActionSwingResourceIds.getInstance();
  }

  @Override
  public Game getGame() {

    return game;
  }

  @Override
  public String getAppId() {

    return APP_ID;
  }

  @Override
  public int getInfoMenuId() {

    return 6;
  }

  @Override
  public int getInfoRequestCode() {

    return 2008;
  }

  @Override
  public int getAdNameId() {

    return 0;
  }

  @Override
  public String getAppName() {

    return "ActionSwing";
  }

  @Override
  public String getTag() {

    return ActionSwingActivity.TAG;
  }

  @Override
  public int getPreferenceRequestCode() {

    return 1;
  }

  @Override
  public Integer getScoreTableId() {

    return 11;
  }

  @Override
  public int getScoreRequestCode() {

    return 0;
  }

  @Override
  public void onInitialize() {


    super.onInitialize();

    // ゲーム開始
    startGame();
  }

}
