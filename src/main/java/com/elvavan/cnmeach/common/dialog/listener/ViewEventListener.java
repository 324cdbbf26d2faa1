package com.elvavan.cnmeach.common.dialog.listener;

/**
 * The dialog-side name of the view open/close listener; it is the same contract as
 * {@link com.elvavan.cnmeach.common.view.listener.ViewEventListener}, so either can be passed on.
 */
public interface ViewEventListener extends com.elvavan.cnmeach.common.view.listener.ViewEventListener {
}
