/*
 * Launches the app the way the home screen would, in landscape, then reports the title, score,
 * life, round and any live message, and writes a PNG of the whole window. main runs the single
 * test through JUnitCore and exits with 0 on success or 1 otherwise.
 */
package net.dalrezo.android.actionswing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.game.SwingStage;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's launcher under Robolectric, lets game time pass (-Dseconds, default 3),
 * prints what the screen shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {

  public static void main(final String[] args) {

    System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {

    final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
      .getLaunchIntentForPackage("net.dalrezo.android.actionswing");
    // The class comes from the launcher intent, and the cast fails unless that class resolves to
    // MyMainActivity.
    final MyMainActivity activity = (MyMainActivity)Robolectric
      .buildActivity(Class.forName(intent.getComponent().getClassName())
                     .asSubclass(Activity.class), intent)
      .setup().get();
    // Long.getLong reads the seconds system property, and a missing or non-numeric value gives 3.
    shadowOf(Looper.getMainLooper())
      .idleFor(Duration.ofSeconds(Long.getLong("seconds", 3)));
    final SwingStage stage = (SwingStage)activity.getHost().getGame().getScene();
    final View decor = activity.getWindow().getDecorView();
    final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                                              Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    System.out.println("Title: " + activity.getTitle());
    System.out.println(stage.scoreText.getText() + "   " + stage.lifeText.getText()
                       + "   round " + stage.round);
    // The message is printed only while its end frame is still ahead of the current frame.
    if (stage.getMessageEndFrame() > stage.getFrameCount()) {
      System.out.println("Message: " + stage.messageText.getText());
    }
    // The target directory must already exist, or FileOutputStream throws and the test fails.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: target/screen.png");
  }
}
