/*
 * Starts play by installing a fresh SwingStage as the game's scene on every startGame call,
 * whatever the mode. addEntities contributes a single entity created with id 1.
 */
package app.game;

import java.util.ArrayList;

import engine.Entity;
import engine.Game;
import engine.StageLoader;

/**
 * ステージのローダ。
 */
public class SwingStageLoader
  extends StageLoader {

  public SwingStageLoader(final Game game) {

    super(game);

  }

  @Override
  public void addEntities(final ArrayList<Entity> entities) {

    entities.add(createEntity(1));
  }

  @Override
  public void startGame(final int mode) {

    final Game game = getGame();
    game.setScene(new SwingStage(game));
  }
}
