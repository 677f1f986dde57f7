/*
 * Fits a scene of fixed logical size into the view with uniform scaling and centred letterbox
 * offsets, and draws bitmaps held in 16 slots onto the canvas given for the current frame. begin
 * must come before drawing and end after it. Outside that window the canvas is null and draw calls
 * do nothing. The same scale and offset convert touch points from view to stage coordinates.
 */
package engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 480x320 のステージをビューに描画します。
 */
public final class Graphics {

  /**
   * Slot indexes run 0 to 15; a bitmap's art scale divides its drawn size, so art made at 2x
   * covers the same stage area as 1x art.
   */
  private final Bitmap[] sprites = new Bitmap[16];
  private final float[] artScales = new float[16];
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final TouchInput touch = new TouchInput();
  private int clearColor = Color.BLACK;
  private boolean paused;
  private float scale = 1;
  private float offsetX;
  private float offsetY;
  /**
   * Package-visible and non-null only between begin and end, which TextSprite also checks.
   */
  Canvas canvas;

  public static int argb(final int a, final int r, final int g, final int b) {

    return Color.argb(a, r, g, b);
  }

  public void setSprite(final int slot, final Bitmap bitmap, final float artScale) {

    sprites[slot] = bitmap;
    artScales[slot] = artScale;
  }

  public void setClearColor(final int color) {

    clearColor = color;
    // Called mid-frame, the new colour also clears everything drawn so far.
    if (canvas != null) {
      canvas.drawColor(color);
    }
  }

  public void setPaused(final boolean paused) {

    this.paused = paused;
  }

  public boolean isPaused() {

    return paused;
  }

  public TouchInput getTouch() {

    return touch;
  }

  void begin(final Canvas canvas, final Scene scene, final int width, final int height) {

    this.canvas = canvas;
    layout(scene, width, height);
    canvas.drawColor(clearColor);
    // Paired with the restore in end, so the stage transform is popped when the frame finishes.
    canvas.save();
    canvas.translate(offsetX, offsetY);
    canvas.scale(scale, scale);
  }

  void layout(final Scene scene, final int width, final int height) {

    // Example: a 1920x1080 view and a 480x320 scene give scale min(4, 3.375) = 3.375, so offsetX =
    // (1920 - 1620) / 2 = 150 and offsetY = 0.
    scale = Math.min((float)width / scene.getWidth(), (float)height / scene.getHeight());
    offsetX = (width - scene.getWidth() * scale) / 2;
    offsetY = (height - scene.getHeight() * scale) / 2;
  }

  void end() {

    canvas.restore();
    canvas = null;
  }

  void touch(final boolean down, final float viewX, final float viewY) {

    // Inverse of the begin transform: with scale 3.375 and offsetX 150, view x 825 maps to stage x
    // 200.
    touch.set(down, (viewX - offsetX) / scale, (viewY - offsetY) / scale);
  }

  public void drawSprite(final int slot, final float x, final float y, final float ax,
                         final float ay) {

    drawRotatedSprite(slot, x, y, ax, ay, 1, 1, 0);
  }

  public void drawScaledSprite(final int slot, final float x, final float y, final float ax,
                               final float ay, final float sx, final float sy) {

    drawRotatedSprite(slot, x, y, ax, ay, sx, sy, 0);
  }

  public void drawRotatedSprite(final int slot, final float x, final float y, final float ax,
                                final float ay, final float sx, final float sy,
                                final float angle) {

    final Bitmap bitmap = sprites[slot];
    if ((canvas == null) || (bitmap == null)) {
      return;
    }
    canvas.save();
    canvas.translate(x, y);
    // Angle is in radians and is negated for the canvas, so a positive angle turns
    // counter-clockwise on screen.
    canvas.rotate((float)-Math.toDegrees(angle));
    // Example: a 64-pixel bitmap at art scale 2 with sx 1 draws 32 stage units wide.
    canvas.scale(sx / artScales[slot], sy / artScales[slot]);
    // ax and ay are anchors as fractions of the bitmap size; 0.5 and 0.5 centre it on x, y.
    canvas.drawBitmap(bitmap, -ax * bitmap.getWidth(), -ay * bitmap.getHeight(), paint);
    canvas.restore();
  }
}
