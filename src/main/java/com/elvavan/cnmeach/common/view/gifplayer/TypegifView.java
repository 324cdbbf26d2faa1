package com.elvavan.cnmeach.common.view.gifplayer;

/**
 * Callbacks of the played animations (gift and prop animations in chat and on the plaza).
 */
public class TypegifView {

	/**
	 * The animation finished playing.
	 */
	public interface EndListener {
		void endPlay();
	}
}
