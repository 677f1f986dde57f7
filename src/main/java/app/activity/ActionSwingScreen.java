/*
 * Screen type with an empty body; everything it does comes from BaseScreen.
 */
package app.activity;

import platform.BaseScreen;

public final class ActionSwingScreen
  extends BaseScreen {
}
