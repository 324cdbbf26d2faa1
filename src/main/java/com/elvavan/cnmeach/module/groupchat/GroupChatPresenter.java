/*
 * Sits between the group chat view and GroupChatModel. It forwards view calls to the model, and
 * results come back either through model callbacks or as EventBus events. The constructor
 * registers with EventBus, and onDestroy unregisters and drops the view, so onDestroy must be
 * called for each presenter created. It also caches this user's page info: member count, order,
 * actor, label, avatar and super message price. The page-info reply fills the cache, and the
 * getters read it back.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.dalrira.GroupChatMessage;
import net.dalrira.event.GetGroupChatPageInfoEvent;
import net.dalrira.event.GetGroupMemberInfoEvent;

public class GroupChatPresenter {
    /**
     * Set to null in onDestroy. The model callbacks check it because they can run after that.
     */
    private IGroupChatView chatView;
    private IGroupChatModel model;

    // 群页面个人创建信息
    private String groupNum;
    private String myOrder;
    private String myLable;
    private String superMsgPrice;
    private String myActor;
    private String myGroupAvatar;

    public GroupChatPresenter(IGroupChatView chatView) {
        // Default values until the page-info reply supplies real ones.
        this.groupNum = "0";
        this.superMsgPrice = "";
        this.model = new GroupChatModel();
        this.chatView = chatView;
        EventBus.getDefault().register(this);
    }

    public void deleteGroupChatMsgByMsgId(String msgId) {
        this.model.deleteGroupChatMsgByMsgId(msgId);
    }

    public void getGroupChatHistoryMsg(String fromUser, int pageNum, int pageSize) {
        this.model.getGroupChatHistoryMessage(fromUser, pageNum, pageSize, new IGroupChatModel.CallBack() {
            @Override
            public void onFinish(Object object) {
                List list = (List) object;
                // Called on the model's worker thread, not the main thread, possibly after
                // onDestroy has released the view.
                IGroupChatView view = chatView;
                if (view != null)
                    view.updateGroupChatList(list);
            }
        });
    }

    public void getGroupChatSuperMsg(String userId) {
        this.model.getGroupChatSuperMsg(userId, new IGroupChatModel.CallBack() {
            @Override
            public void onFinish(Object object) {
                GroupChatMessage superMsg = (GroupChatMessage) object;
                // Called on the model's worker thread, possibly after onDestroy has released the view.
                IGroupChatView view = chatView;
                if (view == null)
                    return;
                // No stored super message means the view is told to hide it.
                if (superMsg != null) {
                    long superMsgTime = superMsg.getTime();
                    boolean isCanShow = isWithinSuperMessageWindow(superMsgTime);
                    view.showSuperMessage(isCanShow, superMsg);
                } else {
                    view.showSuperMessage(false, null);
                }
            }
        });
    }

    public String getGroupNum() {
        return this.groupNum;
    }

    public String getMyActor() {
        return myActor;
    }

    public String getMyGroupAvatar() {
        return myGroupAvatar;
    }

    public String getMyLable() {
        return myLable;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public String getSuperMsgPrice() {
        return this.superMsgPrice;
    }

    public void onDestroy() {
        this.chatView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 群被移除事件
     *
     * @param event 事件
     */
    public void onEventMainThread(EventType.RemoveGroupEvent event) {
        chatView.handleRemoveGroupChat();
    }

    /**
     * 接收新消息事件
     *
     * @param event 事件
     */
    public void onEventMainThread(EventType.ReceiveNewGroupChatMessageEvent event) {
        GroupChatMessage message = event.message;
        // A message tagged "result" is the server's answer to a message this user sent; any other
        // tag is a new incoming message.
        if (TextUtils.equals(message.getMsgTag(), "result"))
            chatView.handleMessageSendResult(message);
        else
            chatView.onReceiveNewMsg(message);

    }

    public void removeGroupChatMember(String id) {
        // Reduces the ID to its bare JID before the request is sent.
        id = StringUtils.getBareJid(id);
        this.model.removeGroupChatMember(id);
    }

    public void requestGroupChatPageInfo(String groupId) {
        this.model.requestGroupChatPageInfo(groupId);
    }

    public void requestGroupMemberInfo(String groupId, String memberId) {
        this.model.requestGroupMemberInfo(groupId, memberId);
    }

    public void saveGroupChatMsg(GroupChatMessage msg) {
        this.model.saveGroupChatMsg(msg);
    }

    public void setGroupChatMessageSuccessState(String messageId, String groupJid, int status) {
        this.model.setGroupChatMessageSuccessState(messageId, groupJid, status);
    }

    public void setGroupNum(String num) {
        this.groupNum = num;
    }

    public void setMsgReaded(String fromUser) {
        this.model.editMessageIsReadState(fromUser);
    }

    public void setMyActor(String myActor) {
        this.myActor = myActor;
    }

    public void setMyGroupAvatar(String myGroupAvatar) {
        this.myGroupAvatar = myGroupAvatar;
    }

    public void setMyLable(String myLable) {
        this.myLable = myLable;
    }


    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }


    public void setSuperMessageToCommonMessage(String id) {
        this.model.setSuperMessageToCommonMessage(id);
    }

    public void setSuperMsgPrice(String superMsgPrice) {
        this.superMsgPrice = superMsgPrice;
    }

    /**
     * 当前时间是否在超级消息时间之后两个小时以内
     *
     * @param superMsgTime 超级消息时间（秒）
     * @return 当前时间距超级消息时间是否不超过两个小时
     */
    private boolean isWithinSuperMessageWindow(long superMsgTime) {
        long currentTime = System.currentTimeMillis();
        // Seconds are converted to milliseconds and two hours (7,200,000 ms) are added. For
        // example, a message at 1,000 s stays showable until the current time passes 8,200,000 ms,
        // with that moment included.
        return currentTime <= superMsgTime * 1000 + 2 * 60 * 60 * 1000;
    }

    /**
     * 获取群页面信息返回的结果
     *
     * @param event 事件
     */
    public void onEventMainThread(GetGroupChatPageInfoEvent event) {
        // Only code 0 updates the cache; any other code tells the view that loading failed.
        if (event.code == 0) {
            String moneyType = event.moneyType;
            String superMsgPrice = event.price;
            // The price line is rebuilt only when both type and price are present. "jindou" gives
            // the 银币 wording and any other type the 金币 wording; for example, "jindou" and "10"
            // give "超级消息10银币/条".
            if (!TextUtils.isEmpty(moneyType) && !TextUtils.isEmpty(superMsgPrice)) {
                if ("jindou".equals(moneyType))
                    this.superMsgPrice = "超级消息" + superMsgPrice + "银币/条";
                else
                    this.superMsgPrice = "超级消息" + superMsgPrice + "金币/条";
            }
            // Empty fields in the reply keep the values already cached.
            if (!TextUtils.isEmpty(event.actor))
                this.myActor = event.actor;
            if (!TextUtils.isEmpty(event.order))
                this.myOrder = event.order;
            if (!TextUtils.isEmpty(event.groupNum))
                this.groupNum = event.groupNum;
            // A master, under either spelling, is labelled with the actor text itself; anyone else
            // is labelled with the entry order, so order "3" gives "NO·3".
            if ("师父".equals(myActor) || "master".equals(myActor)) {
                myLable = myActor;
            } else {
                myLable = "NO·" + myOrder;
            }
            if (!TextUtils.isEmpty(event.groupAvatar)) {
                this.myGroupAvatar = event.groupAvatar;
            }
            // The title is redrawn after the cache is updated so that it reads the new values.
            chatView.showTitle();
        } else {
            chatView.loadGroupInfoFailed();
        }
    }

    /**
     * 获取用户详情返回结果
     *
     * @param event 事件
     */
    public void onEventMainThread(GetGroupMemberInfoEvent event) {
        int code = event.code;
        // Code 204 shows the server's description; other non-zero codes are dropped silently.
        if (code == 0) {
            chatView.showUserInfoCard(event);
        } else if (code == 204) {
            chatView.showToast(event.desc);
        }
    }

    /**
     * 移出群成员返回结果，成功则提示成功
     *
     * @param event 事件
     */
    public void onEventMainThread(RemoveGroupChatEvent event) {
        if (event.code == 0) {
            chatView.showToast("移出成功");
        } else {
            // A failure without a description shows no toast.
            if (TextUtils.isEmpty(event.desc)) return;
            chatView.showToast(event.desc);
        }
    }

}
