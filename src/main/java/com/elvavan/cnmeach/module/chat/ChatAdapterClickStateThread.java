/*
 * Marks a chat message's click state as 1 in the history database on a separate thread, looked up
 * by its message id.
 */
package com.elvavan.cnmeach.module.chat;

import com.elvavan.cnmeach.App;

import net.dalrira.Message;

class ChatAdapterClickStateThread extends Thread {
    final Message message;

    ChatAdapterClickStateThread(ChatAdapter adapter, Message message) {
        this.message = message;
    }

    public void run() {
        App.dbUtil.setChatHistoryMsgClickState(1, this.message.getMsgId());
    }
}
