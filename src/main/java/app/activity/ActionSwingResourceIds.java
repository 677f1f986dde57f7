package app.activity;

import net.dalrezo.android.actionswing.R;

import platform.ResourceTable;

/**
 * ActionSwing のリソース ID です。
 */
public class ActionSwingResourceIds
  extends ResourceTable {

  /** インスタンス。 */
  public static ActionSwingResourceIds INSTANCE = new ActionSwingResourceIds();

  /**
   * インスタンスを取得します。
   *
   * @return
   *    インスタンス。
   */
  public static ActionSwingResourceIds getInstance() {

    // One shared instance, created when the class loads.
    return INSTANCE;
  }

  @Override
  public int getResourceId(final int id) {

    // Unknown ids return 0.
    int ret = 0;
    switch (id) {
      /** リソース ID : About メッセージ */
      case 196608: {
        ret = R.raw.about_message;
        break;
      }
      /** リソース ID : 著作権表示 */
      case 262144: {
        ret = R.string.app_copyright;
        break;
      }
      default: {
        // do nothing.
      }
    }
    return ret;
  }
}
