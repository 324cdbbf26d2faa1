/*
 * Callback that receives a WheelView together with its old and new integer values.
 */
package com.elvavan.cnmeach.common.util.callback;

import com.elvavan.cnmeach.common.view.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
