package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.util.ConfirmDialog;

/**
 * The stone screen's dialog for a proposal it cannot make (written from MadeSincerityStoneActivity,
 * its caller): as the remind dialog, its one word closes it.
 */
public class MarriageDialogListener extends RemindDialogListener {

	public MarriageDialogListener(MadeSincerityStoneActivity activity, ConfirmDialog dialog) {
		super(activity, dialog);
	}
}
