/*
 * Callback invoked with the View whose click is being handled.
 */
package com.elvavan.cnmeach.common.util.callback;

import android.view.View;

public interface ChatServicesBackClickListener {
	public void onclick(View v);
}
