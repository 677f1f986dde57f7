/*
 * Loads the game's images and sounds into numbered slots. The slot numbers must match the ids the
 * stages draw and play, such as sprite 3 for the rider and sound 2 on a landing. Slot 0 alone
 * takes three scaled variants of one image.
 */
package app.activity;

import net.dalrezo.android.actionswing.R;

/**
 * このクラスはリソースの登録を管理します。
 */
public class ResourceRegistrar {

  /**
   * ゲームのリソースを登録します。
   *
   * @param game
   *    ゲーム。
   */
  public static void registerResources(final ActionSwingGame game) {

    // スプライト データを登録します。
    game.loadScaledSprite(0,
      R.drawable.gameover,
      R.drawable.gameover_cs150,
      R.drawable.gameover_cs200);
    game.loadSprite(1,
      R.drawable.buranko0);
    game.loadSprite(2,
      R.drawable.buranko1);
    game.loadSprite(3,
      R.drawable.hito2);
    game.loadSprite(4,
      R.drawable.bar);
    game.loadSprite(5,
      R.drawable.help_msg);
    // サウンドを登録します。
    game.loadSound(0,
      R.raw.fall2);
    game.loadSound(1,
      R.raw.go);
    game.loadSound(2,
      R.raw.b2clear_22k);
    game.loadSound(3,
      R.raw.jump2);
  }
}
