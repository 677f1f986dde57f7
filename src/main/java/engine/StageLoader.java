/*
 * Base for stage setup: the loop calls addEntities to fill its list and then startGame with a
 * mode, and createEntity builds a plain entity from an id.
 */
package engine;

import java.util.ArrayList;

/**
 * ステージのエンティティを用意し、ゲームを開始します。
 */
public abstract class StageLoader {

  private final Game game;

  public StageLoader(final Game game) {

    this.game = game;
  }

  public Game getGame() {

    return game;
  }

  public Entity createEntity(final int id) {

    return new Entity(id);
  }

  public abstract void addEntities(final ArrayList<Entity> entities);

  public abstract void startGame(final int mode);
}
