package com.elvavan.cnmeach.newpack.activity;

/**
 * The stages of NewFastDatingActivity2's flower, by the share of the fast-dating countdown left
 * (updateFlowerState): seed, germinating, growing, in bloom, and burst when it has run out.
 */
enum FlowerState {
	FLOWER_STATE_SEED, FLOWER_STATE_GERINATE, FLOWER_STATE_GROWING, FLOWER_STATE_BLOOM, FLOWER_STATE_BOOM
}
