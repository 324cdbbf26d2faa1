package com.elvavan.cnmeach.newpack.activity;

/**
 * The ranking's richest catches page: a ranked user tapped opens his profile (the current NewFriendInfo) (written from its caller, NewThrowBallIndexActivity1).
 * Its tap is the most thrown page's.
 */
class ThrowBallPage4ItemListener extends ThrowBallPage1ItemListener {

	ThrowBallPage4ItemListener(NewThrowBallIndexActivity1 activity) {
		super(activity);
	}
}
