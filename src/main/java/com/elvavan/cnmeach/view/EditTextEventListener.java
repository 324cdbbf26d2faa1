package com.elvavan.cnmeach.view;

import com.elvavan.cnmeach.common.view.ALEditText;

/**
 * The text field's listener of an older version (EditLoveMsgActivity), written from its one implementer.
 * The current ALEditText tells a cut or a paste, which change the text; a copy changes nothing.
 */
public interface EditTextEventListener extends ALEditText.ALEditTextEvent {

	void onTextClear();

	void onTextChanged();

	void onTextFocus();

	@Override
	default void onTextCopy() {
	}

	@Override
	default void onTextCut() {
		onTextChanged();
	}

	@Override
	default void onTextPaste() {
		onTextChanged();
	}
}
