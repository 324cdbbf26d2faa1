/*
 * EditText that reports cut, paste and copy picks from the text context menu to one optional
 * listener, after the platform has handled the item.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 如果需要编写Textview外菜单，可以参考此类
 */
public class ALEditText extends EditText {

	public ALEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The platform action runs first, so the listener sees the text or clipboard already
		// changed. Its result is returned unchanged, and other ids reach no listener.
		boolean consumed = super.onTextContextMenuItem(id);
		switch (id) {
		case android.R.id.cut:
			if (listener != null) {
				listener.onTextCut();
			}
			break;
		case android.R.id.paste:
			if (listener != null) {
				listener.onTextPaste();
			}
			break;
		case android.R.id.copy:
			if (listener != null) {
				listener.onTextCopy();
			}
			break;
		}
		return consumed;
	}

	public interface ALEditTextEvent {
		void onTextCopy();

		void onTextCut();

		void onTextPaste();
	}

	private ALEditTextEvent listener;

	public void setAlEditTextEventListener(ALEditTextEvent l) {
		this.listener = l;
	}

	public ALEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ALEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
