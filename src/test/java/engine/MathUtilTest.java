package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {

  @Test
  public void rulesOfScoreDropAndFlags() {

    assertEquals(1000, MathUtil.decay(1000, 20, 0));
    assertEquals(500, MathUtil.decay(1000, 20, 20));
    assertEquals(180.0f, MathUtil.fallOffset(180, 7.5f, 0), 0);
    assertEquals(30.0f, MathUtil.fallOffset(180, 7.5f, 20), 0);
    assertEquals(0.0f, MathUtil.fallOffset(180, 7.5f, 75), 0);
    assertTrue(MathUtil.hasFlag(5, 4));
    assertFalse(MathUtil.hasFlag(3, 4));
    for (int i = 0; i < 50; i++) {
      final int r = MathUtil.random(3);
      assertTrue((r >= 0) && (r < 3));
    }
  }
}
