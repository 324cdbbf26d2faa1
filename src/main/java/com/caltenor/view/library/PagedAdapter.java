package com.caltenor.view.library;

import android.widget.BaseAdapter;

/**
 * The pages of a PagedView: one view per position, as a list adapter gives rows.
 */
public abstract class PagedAdapter extends BaseAdapter {
}
