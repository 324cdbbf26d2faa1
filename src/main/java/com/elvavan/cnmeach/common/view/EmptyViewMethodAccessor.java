/*
 * Declares two setters for attaching an empty-state view to a list.
 */
package com.elvavan.cnmeach.common.view;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public abstract void setEmptyViewInternal(View emptyView);

	public abstract void setEmptyView(View emptyView);
}
