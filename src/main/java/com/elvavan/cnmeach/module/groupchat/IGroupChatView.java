package com.elvavan.cnmeach.module.groupchat;

import android.view.View;

import java.util.List;

import net.dalrira.GroupChatMessage;
import net.dalrira.event.GetGroupMemberInfoEvent;

/**
 * Operations the group chat screen offers for showing messages, menus and group state.
 */
public interface IGroupChatView {
    /**
     * 设置标题
     */
    void showTitle();

    /**
     * 展示toast
     * @param text
     */
    void showToast(String text);

    /**
     * 跳转到群主页
     */
    void goGroupChatHomePage();

    /**
     * 更新聊天列表
     * @param dataList
     * */
    void updateGroupChatList(List<GroupChatMessage> dataList);

    /**
     * 滚动到最底部
     * */
    void scrollGroupChatToBottom();

    /**
     * 显示@消息
     * @param isAtMe
     * */
    void showSuperMessage(boolean isAtMe, GroupChatMessage bean);

    /**
     * 展示底部功能菜单
     */
    void showBottomMenu();

    /**
     * 隐藏底部功能菜单
     */
    void hideBottomMenu();

    /**
     * 发表情点击
     * */
    void clickEmojiMenu();

    /**
     * 录音点击
     * */
    void clickAudioRecordMenu();

    /**
     * 传图点击
     * */
    void clickPicMenu();

    /**
     * 拍照点击
     * */
    void clickPhotographMenu();

    /**
     * 改变底部按钮状态
     * @param state
     */
    void handleBottomMenuButtonStateChange(int state);

    /**
     * 显示拷贝
     * @param bean
     */
    void showCopyWindow(GroupChatMessage bean);

    /**
     * 显示重发的框
     * @param bean
     */
    void showResendWindow(GroupChatMessage bean);

    /**
     * 清空输入框
     */
    void clearInput();

    /**
     * 点击播放语音消息
     * @param bean
     */
    void handleClickVoiceMsg(final GroupChatMessage bean, View imageView);

    /**
     * 展示收到的新消息
     * @param bean
     */
    void onReceiveNewMsg(final GroupChatMessage bean);

    /**
     * 展示用户详细信息弹窗
     * @param event
     */
    void showUserInfoCard(GetGroupMemberInfoEvent event);

    /**
     * 加载群信息失败
     */
    void loadGroupInfoFailed();

    /**
     * 处理是否显示@提示布局
     * @param show
     */
    void handleSuperMsgVisibility(boolean show);

    /**
     * 将要发送的消息直接刷新到ui
     * @param bean
     */
    void showLocalSendMsg(GroupChatMessage bean);

    /**
     * 滚动列表到最低部按钮的显示与隐藏
     * @param isChange
     */
    void handleScrollBottomButtonVisibility(boolean isChange);

    /**
     * 删除群聊显示相关
     */
    void removeGroupChat(String reason);

    void handleMessageSendResult(GroupChatMessage bean);

    void handleResend(GroupChatMessage bean);

    /**
     * Unlike removeGroupChat, this takes no reason text.
     */
    void handleRemoveGroupChat();

    void clickSuperMenu();

    void sendMessage(GroupChatMessage message);
}
