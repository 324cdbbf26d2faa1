/*
 * Maps the choice index from an invite-task dialog onto the fragment's actions. Choices 0 to 2
 * start image shares with codes 12, 13 and 11, 3 opens the contact picker, 4 sends a Weixin
 * invite, 5 opens InviteUserActivity with 2, and other values do nothing.
 */
package com.elvavan.cnmeach.module.task;

import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.module.invite.InviteUserActivity;

class NewMissionDetailFragmentInviteListener implements AlertDialogCreator.InvateTaskClickListener {
    NewMissionDetailFragment fragment;

    NewMissionDetailFragmentInviteListener(final NewMissionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final int n) {
        switch (n) {
            case 0: {
                // shareType is set before shareWithImage, as the popup buttons do. After saving,
                // shareToPlatform maps 12 to menu entry 1, 13 to entry 3 and 11 to entry 0.
                this.fragment.shareType = 12;
                this.fragment.shareWithImage(this.fragment.shareType);
                break;
            }
            case 1: {
                this.fragment.shareType = 13;
                this.fragment.shareWithImage(this.fragment.shareType);
                break;
            }
            case 2: {
                this.fragment.shareType = 11;
                this.fragment.shareWithImage(this.fragment.shareType);
                break;
            }
            case 3: {
                this.fragment.pickContact();
                break;
            }
            case 4: {
                NewMissionDetailFragment.dispatchInvite(this.fragment, null, true);
                break;
            }
            case 5: {
                InviteUserActivity.initeUser((BaseActivity)this.fragment.getActivity(), 2);
                break;
            }
            default: {
                break;
            }
        }
    }
}
