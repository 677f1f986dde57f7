package app.game;

import engine.Game;

/**
 * ゲームのコンテキストです。
 */
public class GameContext
  extends Game {

}
