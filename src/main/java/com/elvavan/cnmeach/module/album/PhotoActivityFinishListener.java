/*
 * Finishes the PhotoActivity held in activity when the dialog key is clicked; activity must be set
 * first.
 */
package com.elvavan.cnmeach.module.album;

import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;

class PhotoActivityFinishListener implements AlOnClickListener {
    PhotoActivity activity;

    @Override
    public void onClick() {
        activity.finish();
    }
}
