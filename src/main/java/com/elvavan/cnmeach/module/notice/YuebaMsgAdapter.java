package com.elvavan.cnmeach.module.notice;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import java.util.ArrayList;

import net.dalrira.Message;

/**
 * The date message list of YuebaMsgActivity: each row shows the sender's avatar, title, body, time and
 * the message's link buttons, as the other notice lists do. A button posts the screen's handler the
 * jump type (what) and its Intent (obj).
 */
public class YuebaMsgAdapter extends NewNoticeAdapter {

    public YuebaMsgAdapter(Context context, ArrayList<Message> messages, LayoutInflater inflater,
            Handler handler) {
        super(context, messages, inflater, handler);
    }
}
