/*
 * Appends an int's decimal digits to the given builder.
 */
package engine;

/**
 * テキストのユーティリティです。
 */
public final class TextUtil {

  public static void appendInt(final StringBuilder builder, final int value) {

    builder.append(value);
  }
}
