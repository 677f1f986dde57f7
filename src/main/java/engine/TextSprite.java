/*
 * Draws one line of text inside a box of given width and height, placed by an anchor point, with
 * an optional shadow drawn first in its own colour. init sets the colour, size, alignment and box.
 * Text is either set directly or built in the reused StringBuilder through beginText and
 * commitText. Drawing happens only while Graphics has a frame canvas open.
 */
package engine;

import android.graphics.Paint;

/**
 * 枠の中に揃えて描画するテキストです。
 */
public final class TextSprite {

  private final Graphics graphics;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final StringBuilder builder = new StringBuilder();
  private String text = "";
  private int color;
  private int shadowColor;
  private float shadowX;
  private float shadowY;
  private boolean shadow;
  private int align;
  private float width;
  private float height;

  TextSprite(final Graphics graphics) {

    this.graphics = graphics;
  }

  public void init(final int color, final int size, final int align, final float width,
                   final float height) {

    this.color = color;
    this.align = align;
    this.width = width;
    this.height = height;
    paint.setTextSize(size);
    // Align 0 is left, 1 centre and any other value right; draw shifts the x position by align *
    // width / 2 to match.
    paint.setTextAlign((align == 0) ? Paint.Align.LEFT
                       : (align == 1) ? Paint.Align.CENTER : Paint.Align.RIGHT);
  }

  public void setShadow(final int color, final float dx, final float dy) {

    shadow = true;
    shadowColor = color;
    shadowX = dx;
    shadowY = dy;
  }

  public void setText(final String text) {

    this.text = text;
  }

  public String getText() {

    return text;
  }

  /**
   * Passing false keeps the existing content for appending; the same builder is returned every
   * time, and the text changes only on commitText.
   */
  public StringBuilder beginText(final boolean clear) {

    if (clear) {
      builder.setLength(0);
    }
    return builder;
  }

  public void commitText(final StringBuilder builder) {

    text = builder.toString();
  }

  public void draw(final float x, final float y, final float ax, final float ay) {

    if (graphics.canvas == null) {
      return;
    }
    // Example: width 100, ax 0.5 and align 1 at x 240 give 240 - 50 + 50 = 240, the box centre
    // where centred text is anchored.
    final float textX = x - ax * width + align * width / 2;
    // Ascent is negative, so halving height minus ascent minus descent puts the baseline where the
    // glyphs sit centred in the box.
    final float textY = y - ay * height + (height - paint.ascent() - paint.descent()) / 2;
    // The shadow is drawn before the main text so the text covers it.
    if (shadow) {
      paint.setColor(shadowColor);
      graphics.canvas.drawText(text, textX + shadowX, textY + shadowY, paint);
    }
    paint.setColor(color);
    graphics.canvas.drawText(text, textX, textY, paint);
  }
}
