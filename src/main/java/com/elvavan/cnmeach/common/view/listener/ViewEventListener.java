/*
 * Callback contract for a view being shown, dismissed or timing out.
 */
package com.elvavan.cnmeach.common.view.listener;

/**
 * View打开和关闭事件的监听器
 */
public interface ViewEventListener {
	public void onShow();

	public void onDismiss();

	public void onTimeout();
}
