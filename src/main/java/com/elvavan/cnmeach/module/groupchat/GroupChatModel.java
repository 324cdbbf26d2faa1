/*
 * Implements the group chat model. Each local database call runs on a new background thread, while
 * server requests go straight through IQSender on the caller's thread. Reads return their result
 * through CallBack.onFinish on that background thread, so any view work done in the callback runs
 * off the main thread. Writes report nothing back, and no order is kept between threads, so two
 * writes started close together may finish in either order.
 */
package com.elvavan.cnmeach.module.groupchat;

import com.elvavan.cnmeach.App;

import java.util.ArrayList;

import net.dalrira.GroupChatMessage;
import net.calnovan.IQSender;

public class GroupChatModel implements IGroupChatModel {
    /**
     * 编辑消息是否已读
     *
     * @param fromUser 群ID
     */
    @Override
    public void editMessageIsReadState(String fromUser) {
        // Marks every stored message of the given group as read off the main thread; the caller
        // gets no signal when it is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.setGroupChatAllMessageReadedByGroupId(fromUser);
            }
        }).start();
    }

    @Override
    public void editMessageSendResultState(String msgId, boolean success) {
    }

    @Override
    public void deleteGroupChatMsgByMsgId(String msgId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.deleteGroupChatSuperMsg(msgId);
            }
        }).start();
    }

    @Override
    public void getGroupChatHistoryMessage(final String fromUser, final int pageNum, final int pageSize, final CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onFinish receives the list returned by the query, and the presenter casts it
                // back to a List.
                ArrayList<GroupChatMessage> list = App.dbUtil.getGroupChatMessageListByGroupId(fromUser, pageNum, pageSize);
                callBack.onFinish(list);
            }
        }).start();
    }

    @Override
    public void getGroupChatSuperMsg(String userId, CallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupChatMessage superMsg = App.dbUtil.getGroupChatSuperMsgByGroupId(userId);
                // The result may be null, and the presenter treats null as no super message to
                // show.
                callBack.onFinish(superMsg);
            }
        }).start();
    }

    @Override
    public void removeGroupChatMember(String id) {
        // Network requests go out on the caller's thread; their replies come back as events that
        // GroupChatPresenter handles.
        IQSender.removeGroupMember(id);
    }

    @Override
    public void requestGroupChatPageInfo(String groupId) {
        IQSender.requestGroupChatPageInfo(groupId);
    }

    @Override
    public void requestGroupMemberInfo(String groupId, String memberId) {
        IQSender.requestGroupMemberInfo(groupId, memberId);
    }

    @Override
    public void saveGroupChatMsg(final GroupChatMessage msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.saveGroupChatHistoryMsg(msg);
            }
        }).start();
    }

    @Override
    public void setGroupChatMessageSuccessState(final String messageId, final String groupJid, final int status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.setGroupChatMessageSuccessState(messageId, groupJid, status);
            }
        }).start();
    }

    @Override
    public void setSuperMessageToCommonMessage(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.dbUtil.setSuperMessageToCommonMessage(id);
            }
        }).start();
    }

}
