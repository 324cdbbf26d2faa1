/*
 * On click, dismisses the dialog in dialogUtil and then asks IQSender to remove the copilot for
 * usercarId and the current user's id; both fields must be set first.
 */
package com.elvavan.cnmeach.common.util.alutils.iapjumper;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;

import net.calnovan.IQSender;

class RemoveCopilotListener implements View.OnClickListener {
        AlertDialogUtil dialogUtil;
        String usercarId;
        @Override
        public void onClick(View v) {
            dialogUtil.dismissDialog();
            IQSender.removeCopilot(usercarId, App.myVcard.getIdFromJid());
}
}
