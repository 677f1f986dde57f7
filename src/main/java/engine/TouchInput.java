/*
 * Latest touch state in stage coordinates, written by Graphics from view events; after release it
 * keeps the point where the finger lifted.
 */
package engine;

/**
 * ステージ座標でのタッチの状態です。
 */
public final class TouchInput {

  private boolean down;
  private float x;
  private float y;

  void set(final boolean down, final float x, final float y) {

    this.down = down;
    this.x = x;
    this.y = y;
  }

  public boolean isDown() {

    return down;
  }

  public float getX() {

    return x;
  }

  public float getY() {

    return y;
  }
}
