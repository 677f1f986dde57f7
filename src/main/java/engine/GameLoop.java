/*
 * Runs the current scene at its frame interval on the main thread by reposting itself through a
 * Handler. Each frame ticks the scene unless graphics are paused, then asks the view to redraw.
 * start resets the entity list, lets the loader fill it and start mode 0, and posts the first
 * frame. stop clears the running flag and removes pending callbacks. Frames counted in each
 * one-second window become the reported FPS.
 */
package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * シーンを一定間隔で進めて描画するループです。
 */
public final class GameLoop
  implements Runnable {

  private final Game game;
  private final ArrayList<Entity> entities = new ArrayList<Entity>();
  /**
   * Bound to the main looper, so tick and invalidate run on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean running;
  private int frames;
  private int fps;
  private long secondStart;
  private long nextFrame;

  GameLoop(final Game game) {

    this.game = game;
  }

  public void start() {

    entities.clear();
    // The game's loader must be set before start, since it fills the list and begins the game.
    game.getLoader().addEntities(entities);
    game.getLoader().startGame(0);
    running = true;
    secondStart = SystemClock.uptimeMillis();
    // The first frame runs at once, and later deadlines advance from this base.
    nextFrame = secondStart;
    handler.post(this);
  }

  public void stop() {

    running = false;
    handler.removeCallbacks(this);
  }

  public int getFps() {

    return fps;
  }

  @Override
  public void run() {

    // Ends the chain once stop has cleared the flag, so no further frame is posted.
    if (!running) {
      return;
    }
    if (!game.getGraphics().isPaused()) {
      game.getScene().tick();
    }
    frames++;
    final long now = SystemClock.uptimeMillis();
    // Example: 58 frames counted by the time 1000 ms have passed sets fps to 58 and restarts the
    // window.
    if (now - secondStart >= 1000) {
      fps = frames;
      frames = 0;
      secondStart = now;
    }
    game.getGameView().invalidate();
    // Frames keep a fixed rate: a late frame makes the next one come sooner.
    nextFrame = Math.max(nextFrame + (long)game.getScene().getFrameMillis(), now - 100);
    // Example: at 16 ms per frame, if now is 200 ms past nextFrame, the deadline becomes now - 100
    // rather than nextFrame + 16, so at most about 100 ms of backlog is caught up.
    handler.postAtTime(this, nextFrame);
  }
}
