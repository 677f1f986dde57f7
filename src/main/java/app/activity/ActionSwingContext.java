/*
 * Game context for this app; getSetting passes every key to the inherited lookup.
 */
package app.activity;

import app.game.GameContext;

/**
 * ゲームのコンテキストです。
 */
public class ActionSwingContext
  extends GameContext {

  @Override
  public int getSetting(final int key) {

    return super.getSetting(key);
  }
}
