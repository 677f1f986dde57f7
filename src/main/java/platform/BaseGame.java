/*
 * Loads a game's sprites and sounds through its host. create stores the host and then calls
 * onCreateResources, where subclasses call the load methods. Sprites are decoded unscaled into
 * Graphics slots with the art scale their variant was made for, and sounds go to SoundManager
 * slots.
 */
package platform;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * ゲームのスプライトと効果音を読み込みます。
 */
public abstract class BaseGame {

  private GameHost host;

  public final void create(final GameHost host) {

    this.host = host;
    // The host is stored first because every load method reaches the context and game through it.
    onCreateResources();
  }

  public abstract void onCreateResources();

  public void loadSprite(final int slot, final int resId) {

    loadSprite(slot, resId, 1);
  }

  public void loadScaledSprite(final int slot, final int resId, final int resId150,
                               final int resId200) {

    final DisplayMetrics metrics = host.getContext().getResources().getDisplayMetrics();
    // Example: 1920x1080 gives min(4, 3.375) = 3.375 and picks the 200 variant at art scale 2;
    // 800x480 gives min(1.67, 1.5) = 1.5 and picks the 150 variant.
    final float scale =
      Math.min(Math.max(metrics.widthPixels, metrics.heightPixels) / 480.0f,
               Math.min(metrics.widthPixels, metrics.heightPixels) / 320.0f);
    if (scale >= 2) {
      loadSprite(slot, resId200, 2);
    } else if (scale >= 1.5f) {
      loadSprite(slot, resId150, 1.5f);
    } else {
      loadSprite(slot, resId, 1);
    }
  }

  public void loadSound(final int slot, final int resId) {

    host.getGame().getSoundManager().load(slot, resId);
  }

  private void loadSprite(final int slot, final int resId, final float artScale) {

    final Resources resources = host.getContext().getResources();
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // Keeps the bitmap's own pixel size, so the art scale alone decides how large it is drawn.
    options.inScaled = false;
    host.getGame().getGraphics()
      .setSprite(slot, BitmapFactory.decodeResource(resources, resId, options), artScale);
  }
}
