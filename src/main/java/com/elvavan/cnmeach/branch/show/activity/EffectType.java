package com.elvavan.cnmeach.branch.show.activity;

/**
 * The full-screen effects TalreraShowTimeActivity queues (enqueueEffect) and plays (playNextEffect), written from
 * its callers: the constants it names, in the order its playNextEffect switch takes them; SWORN_COMPLETE and
 * MERRY_CHRISTMAS_PWOPLE_COME are only compared against. REDPACKET and GOLDEGG go to the priority queue.
 */
enum EffectType {
	REDPACKET, GOLDEGG, MAGIC_1, MAGIC_2, MAGIC_3, MAGIC_4, MAGIC_5, MAGIC_6, UFO, MERRY_CHRISMAS, HAPPY_NEW_YEAR,
	NEW_PEOPLE_KING, RICH_PEOPLE_KING, GODDESS_COMING, MEILI_KING, SUPER_MINGREN, ZHIZUN_MINGREN, PUTONG_MINGREN,
	VIP_NUMBER_ONE, VIP_COMING, SUPER_PALACE, MAGIC_7, KONG_MING_DENG, QIXI_WELCOME, FLY_PIG, FLY_HORSE,
	GENERAL_GIFT_ANIM, GOLD_ROSE, GOLD_PERSON, YING_GUANG_BANG, HUA_QIAN_YUE_XIA, CHA_ZI_YAN_HONG, HUA_TUAN_JIN_CU,
	ROSE_ZHI_XIN, SWORN_COMPLETE, MERRY_CHRISTMAS_PWOPLE_COME
}
