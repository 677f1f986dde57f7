/*
 * Screen that shows the host's game view and maps its lifecycle and keys onto the game. pause and
 * resume toggle the Graphics paused flag, which stops ticks in the loop while frames still redraw,
 * and key events go to KeyInput.
 */
package platform;

import android.view.KeyEvent;
import android.view.View;

import net.dalrezo.android.appbase.Screen;

/**
 * ホストのゲーム ビューを表示するスクリーンです。
 */
public abstract class BaseScreen
  extends Screen {

  private GameHost host;

  public void setHost(final GameHost host) {

    this.host = host;
  }

  @Override
  public View getView() {

    // The same view instance every call, created on first use by the host.
    return host.getGameView();
  }

  @Override
  public void pause() {

    host.getGame().getGraphics().setPaused(true);
  }

  @Override
  public void resume() {

    host.getGame().getGraphics().setPaused(false);
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {

    // True only for keys KeyInput handles, leaving others to the activity.
    return host.getGame().getKeys().onKey(keyCode, true);
  }

  @Override
  public boolean onKeyUp(final int keyCode, final KeyEvent event) {

    return host.getGame().getKeys().onKey(keyCode, false);
  }
}
