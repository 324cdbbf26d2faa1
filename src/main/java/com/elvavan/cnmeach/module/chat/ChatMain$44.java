package com.elvavan.cnmeach.module.chat;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

class ChatMain$44 implements View.OnClickListener {
    AlertDialogUtil dialogUtil;
    ChatMain chatMain;

    @Override
    public void onClick(View v) {
        dialogUtil.dismissDialog();

        Intent it = new Intent(chatMain, MyWallet.class);
        chatMain.startMyActivity(it);

    }
}
