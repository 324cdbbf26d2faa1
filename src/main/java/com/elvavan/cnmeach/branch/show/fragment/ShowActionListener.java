package com.elvavan.cnmeach.branch.show.fragment;

import net.dalrira.GiftInfo;

/**
 * What the room's pages, fragments and chat input (GiftPageView, RankingFragment,
 * ShowChatManager) tell the screen, written from the screen's methods (TalreraShowTimeActivity):
 * a media message ready to send, an upload's result, a gift picked.
 */
public interface ShowActionListener {

	void sendMedia(String s1, String s2, String s3, boolean flag, String s4, String s5, String s6);

	void onUploadResult(String path, boolean success, int code);

	void onGiftSelected(GiftInfo gift);
}
