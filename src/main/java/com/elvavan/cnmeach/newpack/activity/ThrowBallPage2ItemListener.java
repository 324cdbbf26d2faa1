package com.elvavan.cnmeach.newpack.activity;

/**
 * The ranking's richest throws page: a ranked user tapped opens his profile (the current NewFriendInfo) (written from its caller, NewThrowBallIndexActivity1).
 * Its tap is the most thrown page's.
 */
class ThrowBallPage2ItemListener extends ThrowBallPage1ItemListener {

	ThrowBallPage2ItemListener(NewThrowBallIndexActivity1 activity) {
		super(activity);
	}
}
