package com.elvavan.cnmeach.module.auditorium;

/**
 * The wedding pager's listener set again on resume (written from LiTangActivity, its caller): it does
 * what WedPageChangeListener does.
 */
class ResumePageChangeListener extends WedPageChangeListener {

	ResumePageChangeListener(LiTangActivity activity) {
		super(activity);
	}
}
