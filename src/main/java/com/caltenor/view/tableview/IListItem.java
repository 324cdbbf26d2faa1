/*
 * Clickability contract shared by BasicItem and ViewItem rows.
 */
package com.caltenor.view.tableview;

public interface IListItem {

    public boolean isClickable();

    public void setClickable(boolean clickable);

}
