package com.elvavan.cnmeach.branch.show;

import net.calnovan.NetResponse;

/**
 * The show room's hooks, written from the screen that has them (TalreraShowTimeActivity, which had
 * them as @Override hooks of the older base): each answer of the room hands its NetResponse to
 * one. The room's connection makes none but a failed login (ShowConnection.connect), since no code
 * reads a packet of it.
 */
public interface ShowListener {

	void handleShowLoginSuccess(NetResponse response);

	void handleShowLoginFailed(NetResponse response);

	void handleShowLogout(NetResponse response);

	void handleSendFreeFlower(NetResponse response);

	void handleShowTip(NetResponse response);

	void handleShowActionResult(NetResponse response);

	void handleShowPresence(NetResponse response);

	void handleSendBarrageResult(NetResponse response);

	void handleSendShowGiftResult(NetResponse response);

	void handleRedPacket(NetResponse response);

	void handleShowNotice(NetResponse response);

	void handleFreeFlowerCount(NetResponse response);

	void handleModifyRoomName(NetResponse response);

	void handleShowTextMessageResult(NetResponse response);

	void handleShowMediaMessage(NetResponse response);

	void handleSetRoleResult(NetResponse response);

	void handleShowConfig(NetResponse response);

	void handleShowEffect(NetResponse response);

	void handleShowMessages(NetResponse response);

	void handleNewShowMessage(NetResponse response);

	void handleUpdateShowDetail(NetResponse response);

	void handleShowRankInfo(NetResponse response);

	void handleShowMemberList(NetResponse response);

	void handleShowManageResult(NetResponse response);

	void handleStageMembers(NetResponse response);

	void handleShowClosed(NetResponse response);

	void handleShowBanResult(NetResponse response);

	void handleShowKickResult(NetResponse response);

	void handleShowGiftList(NetResponse response);

	void handleGetShowRoomInfo(NetResponse response);

	void handleTicketCount(NetResponse response);

	void handleShowGiftEffect(NetResponse response);
}
