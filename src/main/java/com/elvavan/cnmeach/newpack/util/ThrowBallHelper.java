package com.elvavan.cnmeach.newpack.util;

import com.elvavan.cnmeach.util.ThrowBallPrefs;

import net.dalrira.ThrowBall;

/**
 * The older flower ball's helper (written from its caller, newpack.activity.NewThrowBallIndexActivity1):
 * a caught ball whose thrower the catcher went to talk to is kept as answered (ThrowBallPrefs).
 */
public class ThrowBallHelper {

	public static void updateBall(ThrowBall ball, boolean answered) {
		if (ball != null && ball.getId() != null) {
			ThrowBallPrefs.saveAnswered(ball.getId(), answered);
		}
	}
}
