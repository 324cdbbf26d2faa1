/*
 * Closes the dialog held in creator when clicked; creator must be assigned before the first click
 * arrives.
 */
package com.elvavan.cnmeach.module.account;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

class DismissCreatorClickListener implements AlOnClickListener {
    AlertDialogCreator creator;

    @Override
    public void onClick() {
        creator.dismissDialog();
    }
}
