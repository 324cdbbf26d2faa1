package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;

/**
 * An item of NewPersonInfo's the special title's dialog (toggleSpecialTitle), written from its caller (the list dialog is the current
 * AlertDialogCreator and its item listener): the dialog closes and the open title frames with it
 * (onScrolled, -140); the first item is the title's page (openFunMeach with its id), the other closes.
 * Its items are the extra title's.
 */
class NewPersonInfoSpecialTitleListener extends NewPersonInfoExtraTitleListener {

	NewPersonInfoSpecialTitleListener(NewPersonInfo activity, AlertDialogCreator dialog, String id) {
		super(activity, dialog, id);
	}
}
