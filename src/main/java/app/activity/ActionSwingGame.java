/*
 * Game whose resource-creation step loads its sprites and sounds through ResourceRegistrar.
 */
package app.activity;

import platform.BaseGame;

/**
 * ActionSwing のゲームです。
 */
public final class ActionSwingGame
  extends BaseGame {


  @Override
  public void onCreateResources() {

    ResourceRegistrar.registerResources(this);

  }
}
