package com.elvavan.cnmeach.module.groupchat;

import net.dalrira.GroupChatMessage;

/**
 * Data operations for group chat. Only the methods taking a CallBack report a result to the
 * caller.
 */
public interface IGroupChatModel {
    /**
     * The result is untyped, so the receiver must cast it to whatever the implementation passes.
     */
    interface CallBack {
        public void onFinish(Object result);
    }

    /**
     * 请求群聊界面信息
     * @param groupId
     */
    void requestGroupChatPageInfo(String groupId);

    /**
     * 请求群聊成员信息
     * @param groupId
     * @param userId
     */
    void requestGroupMemberInfo(String groupId, String userId);

    /**
     * 获取历史记录
     * @param groupId
     * @param index
     * @param size
     * @param callBack
     */
    void getGroupChatHistoryMessage(String groupId, int index, int size, CallBack callBack);

    /**
     * 移除群成员
     * @param userId
     */
    void removeGroupChatMember(String userId);

    /**
     * 删除某个群聊消息记录
     * @param msgUid
     */
    void deleteGroupChatMsgByMsgId(String msgUid);

    /**
     * 获取我是否有新消息@我
     * @param groupId
     * @param callBack
     */
    void getGroupChatSuperMsg(String groupId, CallBack callBack);


    /**
     * 修改消息发送状态
     * @param msgUid
     * @param success
     */
    void editMessageSendResultState(String msgUid, boolean success);

    void saveGroupChatMsg(GroupChatMessage bean);

    void editMessageIsReadState(String msgUid);

    void setSuperMessageToCommonMessage(String msgUid);

    void setGroupChatMessageSuccessState(String msgUid, String sendTime, int hadUpload);
}
