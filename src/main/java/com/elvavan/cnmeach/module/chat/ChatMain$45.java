package com.elvavan.cnmeach.module.chat;

import android.content.Intent;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.module.wallet.MyWallet;

class ChatMain$45 implements AlOnClickListener {
    AlertDialogCreator dialogCreator;
    ChatMain chatMain;

    @Override
    public void onClick() {
        dialogCreator.dismissDialog();
        Intent it = new Intent(chatMain, MyWallet.class);
        chatMain.startMyActivity(it);
    }
}
