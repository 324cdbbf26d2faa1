package com.elvavan.cnmeach.module.newfind;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.module.setting.PrivacySettingActivity;

/**
 * Dialog button listener: it dismisses the dialog, then opens PrivacySettingActivity through the
 * fragment's startMyActivity.
 */
class NewFindFragment2PrivacySettingListener implements View.OnClickListener {

    final NewFindFragment2 fragment;
    AlertDialogUtil dialog;

    NewFindFragment2PrivacySettingListener(NewFindFragment2 fragment, AlertDialogUtil dialog) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
        Intent intent = new Intent(fragment.getActivity(), PrivacySettingActivity.class);
        fragment.startMyActivity(intent);
    }
}
