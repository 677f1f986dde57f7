/*
 * Static helpers over one shared Random: bounded random ints, flag tests, hyperbolic decay and
 * clamped fall offsets.
 */
package engine;

import java.util.Random;

/**
 * 数値のユーティリティです。
 */
public final class MathUtil {

  private static final Random RANDOM = new Random();

  /**
   * n must be positive, or Random.nextInt throws.
   */
  public static int random(final int n) {

    return RANDOM.nextInt(n);
  }

  public static boolean hasFlag(final int state, final int flag) {

    return (state & flag) != 0;
  }

  public static int decay(final int max, final int rate, final int x) {

    // Example: max 100, rate 10 and x 10 give 100 * 10 / 20 = 50; integer division truncates.
    return max * rate / (rate + x);
  }

  public static float fallOffset(final float distance, final float speed, final float frames) {

    // Clamped at 0: distance 50, speed 4 and 20 frames give max(0, -30) = 0.
    return Math.max(0, distance - speed * frames);
  }
}
