/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry here serves:
 * only the members this app calls, written from its calls.
 */
package com.chad.library.adapter.base.entity;

/** An item that tells which layout shows it. */
public interface MultiItemEntity {
    int getItemType();
}
