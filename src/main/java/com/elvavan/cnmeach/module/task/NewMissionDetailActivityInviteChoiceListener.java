/*
 * Maps a choice from the invite-task dialog to the activity's flows. Items 0 to 2 store a share
 * type and start the screenshot share; 3 to 5 start the contact, WeChat or user-list invite.
 */
package com.elvavan.cnmeach.module.task;

import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;

class NewMissionDetailActivityInviteChoiceListener implements AlertDialogCreator.InvateTaskClickListener {
    /**
     * Must be assigned before onClick runs, since every case uses it.
     */
    NewMissionDetailActivity activity;

    @Override
    public void onClick(int selectedItem) {
        // Item 2 maps to 11, 0 to 12 and 1 to 13, the codes that shareByType turns into share menu
        // entries.
        switch (selectedItem) {
            case 2:
                activity.shareType = 11;
                activity.startShareFlow(activity.shareType);
                break;
            case 0:
                activity.shareType = 12;
                activity.startShareFlow(activity.shareType);
                break;
            case 1:
                activity.shareType = 13;
                activity.startShareFlow(activity.shareType);
                break;
            case 3:
                activity.selectPhoneContacts();
                break;
            case 4:
                activity.sendInvite(null, true);
                break;
            case 5:
                InviteUserActivity.initeUser(activity, 2);
                break;
            default:
                break;
        }

    }
}
