/*
 * Base for a scene with a fixed logical size and frame length, stepped by tick and drawn by draw;
 * the loop and Graphics read these values every frame.
 */
package engine;

/**
 * ゲームのシーンです。
 */
public abstract class Scene {

  private final Game game;

  public Scene(final Game game) {

    this.game = game;
  }

  public Game getGame() {

    return game;
  }

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract float getFrameMillis();

  public abstract void tick();

  public abstract void draw();
}
