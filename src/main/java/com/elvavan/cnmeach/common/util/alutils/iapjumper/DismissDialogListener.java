/*
 * When the view is clicked, dismisses the dialog held in dialogUtil, which must be assigned before
 * the first click.
 */
package com.elvavan.cnmeach.common.util.alutils.iapjumper;

import android.view.View;

import com.elvavan.cnmeach.common.util.AlertDialogUtil;

class DismissDialogListener implements View.OnClickListener {
        AlertDialogUtil dialogUtil;
        @Override
        public void onClick(View v) {
            dialogUtil.dismissDialog();
        }
    }
