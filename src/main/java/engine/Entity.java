/*
 * Holds a stage entity's integer id, fixed once at construction.
 */
package engine;

/**
 * ステージのエンティティです。
 */
public class Entity {

  public final int id;

  public Entity(final int id) {

    this.id = id;
  }
}
