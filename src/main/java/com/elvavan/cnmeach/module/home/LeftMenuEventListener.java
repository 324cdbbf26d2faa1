/*
 * Callbacks for refreshing the left menu and for its clicks by item id.
 */
package com.elvavan.cnmeach.module.home;

public interface LeftMenuEventListener {
    void onLeftMenuUpdate();
    void onLeftMenuItemClick(int id);
}
