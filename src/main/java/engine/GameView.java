/*
 * Custom view that draws the current scene through Graphics and forwards touches in stage
 * coordinates. Drawing brackets scene.draw between Graphics.begin and end, so the canvas is only
 * set during that call.
 */
package engine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 現在のシーンを描画し、タッチを受け取るビューです。
 */
public final class GameView
  extends View {

  private final Game game;

  public GameView(final Context context, final Game game) {

    super(context);
    this.game = game;
  }

  @Override
  protected void onDraw(final Canvas canvas) {

    final Scene scene = game.getScene();
    // Until a scene is set, only the view background is drawn.
    if (scene != null) {
      game.getGraphics().begin(canvas, scene, getWidth(), getHeight());
      scene.draw();
      game.getGraphics().end();
    }
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {

    final int action = event.getActionMasked();
    if (game.getScene() != null) {
      // Recomputes scale and offset for the current view size before mapping, since a touch can
      // arrive before any draw has laid things out.
      game.getGraphics().layout(game.getScene(), getWidth(), getHeight());
    }
    // Any action other than up or cancel counts as held, so move events keep the touch pressed.
    game.getGraphics().touch((action != MotionEvent.ACTION_UP)
                             && (action != MotionEvent.ACTION_CANCEL),
                             event.getX(),
                             event.getY());
    return true;
  }
}
