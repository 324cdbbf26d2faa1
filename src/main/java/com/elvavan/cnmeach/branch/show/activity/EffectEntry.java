package com.elvavan.cnmeach.branch.show.activity;

/**
 * One queued effect of TalreraShowTimeActivity (written from enqueueEffect and playNextEffect): its type, the data it
 * plays (an EggInfo for red packets and gold eggs, else the member or gift), the two jids passed along, and for eggs
 * whether the gold intro is still to play.
 */
class EffectEntry {

	EffectType type;
	Object data;
	String fromId;
	String toId;
	boolean isGold;

	EffectEntry(TalreraShowTimeActivity activity) {
	}
}
