package com.elvavan.cnmeach.module.chat;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class ChatMain$43 implements View.OnClickListener {
    AlertDialogUtil dialogUtil;

    @Override
    public void onClick(View v) {
        dialogUtil.dismissDialog();
    }
}
