/*
 * Mutable int holder that starts at 0 unless a value is given, letting callers share and update
 * one number.
 */
package engine;

/**
 * 整数の入れ物です。
 */
public final class IntValue {

  private int value;

  public IntValue() {

  }

  public IntValue(final int value) {

    this.value = value;
  }

  public int get() {

    return value;
  }

  public void set(final int value) {

    this.value = value;
  }
}
