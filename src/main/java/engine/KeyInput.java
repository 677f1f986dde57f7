/*
 * Keeps a bit set of held keys; centre, enter and space all drive the action bit, and onKey
 * reports whether it consumed the key.
 */
package engine;

import android.view.KeyEvent;

/**
 * キーの状態です。アクション キーはビット 4 です。
 */
public final class KeyInput {

  private static final int ACTION = 4;

  private int state;

  public int getState() {

    return state;
  }

  public boolean onKey(final int keyCode, final boolean down) {

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_SPACE: {
        // Any of the three keys sets the bit, and releasing any one of them clears it.
        state = down ? (state | ACTION) : (state & ~ACTION);
        return true;
      }
      default: {
        return false;
      }
    }
  }
}
