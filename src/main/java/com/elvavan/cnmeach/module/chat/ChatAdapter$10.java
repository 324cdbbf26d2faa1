package com.elvavan.cnmeach.module.chat;

import com.elvavan.cnmeach.App;

import net.dalrira.Message;

/**
 * Runs the click-state database write on its own thread instead of the caller's.
 */
class ChatAdapter$10 extends Thread {
    final Message val$message;

    ChatAdapter$10(ChatAdapter adapter, Message message) {
        this.val$message = message;
    }

    public void run() {
        // Marks this message's history record with click state 1.
        App.dbUtil.setChatHistoryMsgClickState(1, this.val$message.getMsgId());
    }
}
