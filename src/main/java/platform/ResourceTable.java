/*
 * Subclasses supply the lookup that getResourceId performs from an app-level id.
 */
package platform;

/**
 * アプリのリソース ID の表です。
 */
public abstract class ResourceTable {

  public abstract int getResourceId(final int id);
}
