package com.elvavan.cnmeach.module.piazza;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.wallet.MyWallet;

class PlazaFragment$48 implements View.OnClickListener {
    AlertDialogUtil alertDialog;
    PlazaFragment plazaFragment;

    PlazaFragment$48(PlazaFragment plazaFragment, AlertDialogUtil alertDialogUtil) {
        this.plazaFragment = plazaFragment;
        this.alertDialog = alertDialogUtil;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismissDialog();
        this.plazaFragment.mActivity.startActivity(new Intent(this.plazaFragment.mActivity, MyWallet.class));
    }
}
