/*
 * Shows the upgrade prompts used when a photo album hits its size limit. Each method takes a
 * tier's picture limit (20, 40, 60, 80 or 120) and picks the message and button text by matching
 * it against the constants. It builds the dialog through AlertDialogCreator and stores it, with
 * the activity, in static fields the click listener reads. The left button opens the purchase
 * screen with tier code "1", "2" or "3", or the WebViewManager page for the top tier. Each call
 * overwrites the stored dialog and activity.
 */
package com.elvavan.cnmeach.common.util;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.dialog.listener.AlertDialogEventListener;

public class PhotoLimitUtils {

    /**
     * The switches match these exact values; any other count falls through every case, leaving the
     * texts empty and the left click doing nothing but dismissing.
     */
    public static final int NORMAL_MAX_PIC = 20;
    public static final int VIP1_MAX_PIC = 40;
    public static final int VIP2_MAX_PIC = 60;
    public static final int VIP3_MAX_PIC = 80;
    public static final int MINGREN1_MAX_PIC = 120;

    /**
     * Hold the latest dialog and activity. Every show call overwrites both, and the left-button
     * listeners read dialog from here to dismiss it.
     */
    private static AlertDialogCreator dialog;
    private static BaseActivity previousActivity;

    /**
     * Builds the "album full" prompt for the limit already reached and offers the next tier. For
     * example, 40 selects the photo_vip_full message with the to_open_vip_two button, and the left
     * button then opens the purchase screen with code "2".
     */
    public static void showAlbumFull(BaseActivity context, int maxPicCount) {
        previousActivity = context;
        boolean twoButton = false;
        String left = "";
        String title = "";
        switch (maxPicCount) {
            case NORMAL_MAX_PIC:
                // 开通VIP100
                title = previousActivity.getString(R.string.photo_nomal_full);
                left = previousActivity.getString(R.string.to_open_vip);
                break;
            case VIP1_MAX_PIC:
                // 开通VIP300
                title = previousActivity.getString(R.string.photo_vip_full);
                left = previousActivity.getString(R.string.to_open_vip_two);
                break;
            case VIP2_MAX_PIC:
                // 开通VIP500
                title = previousActivity.getString(R.string.photo_vip2_full);
                left = previousActivity.getString(R.string.to_open_vip_three);
                break;
            case VIP3_MAX_PIC:
                // 开通名人堂
                title = previousActivity.getString(R.string.photo_vip3_full);
                left = previousActivity.getString(R.string.to_open_mingrentang);
                break;
            case MINGREN1_MAX_PIC:
                // single-button dialog
                title = previousActivity.getString(R.string.mingren1_full);
                left = previousActivity.getString(2131624522);
                twoButton = true;
                break;
        }

        // A true twoButton, set only for 120, builds the one-button dialog with no listener
        // attached; every other limit gets an action button plus a cancel button.
        if (twoButton) {
            dialog = AlertDialogCreator.createOneButtonNormalDialog(
                    previousActivity, false);
            dialog.setCentralButtonName(left);
        } else {
            dialog = AlertDialogCreator.createTwoButtonNormalDialog(
                    previousActivity, false);
            dialog.setLeftButtonName(left);
            dialog.setRightButtonName(previousActivity.getString(R.string.cancel));
            dialog.setLeftKeyListener(new AlOnClickListener() {

                @Override
                public void onClick() {
                    dialog.dismissDialog();
                    // Switches again on the captured maxPicCount to choose where to go: 20, 40 and
                    // 60 open the purchase screen with codes "1" to "3", 80 goes through
                    // WebViewManager, and 120 cannot reach this listener.
                    switch (maxPicCount) {
                        case NORMAL_MAX_PIC:
                            // 开通VIP100
                            ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "1");
                            break;
                        case VIP1_MAX_PIC:
                            // 开通VIP300
                            ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "2");
                            break;
                        case VIP2_MAX_PIC:
                            // 开通VIP500
                            ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "3");
                            break;
                        case VIP3_MAX_PIC:
                            // 开通名人堂
                            WebViewManager.getInstance().gotoPlayMeachActivity(context, 11);
                            break;
                    }
                }
            });
        }

        // Title and message are set after either branch, so both dialog kinds share them.
        dialog.setTitle(previousActivity.getString(R.string.opentip));
        dialog.setMessage(title);
        dialog.showDialog();
    }

    /**
     * A maxPicCount of 20 returns without any dialog. Otherwise the first switch gives a fallback
     * button text from maxPicCount. The second switch, on userCurrentPicLimit, sets the message
     * and overwrites that text whenever the user's limit is 20, 40, 60 or 80.
     */
    public static void showCheckAlbumFaild(BaseActivity context, int maxPicCount, int userCurrentPicLimit) {
        previousActivity = context;
        String title = "";
        String left = "";
        switch (maxPicCount) {
            case NORMAL_MAX_PIC:
                // no dialog for this limit
                return;
            case VIP1_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip);
                break;
            case VIP2_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip_two);
                break;
            case VIP3_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip_three);
                break;
            case MINGREN1_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_mingrentang);
                break;
        }

        // Example: maxPicCount 60 with userCurrentPicLimit 40 first sets left to to_open_vip_two.
        // This switch then sets the message to reopen_vip and keeps the same button text, and
        // clicking opens tier "2". With userCurrentPicLimit 120 no case matches: the message stays
        // empty, the button keeps the first switch's text, and the click only dismisses.
        switch (userCurrentPicLimit) {
            case NORMAL_MAX_PIC:
                // 开通VIP100
                title += previousActivity.getString(R.string.reopen_normal);
                left = previousActivity.getString(R.string.to_open_vip);
                break;
            case VIP1_MAX_PIC:
                // 开通VIP300
                title += previousActivity.getString(R.string.reopen_vip);
                left = previousActivity.getString(R.string.to_open_vip_two);
                break;
            case VIP2_MAX_PIC:
                // 开通VIP500
                title += previousActivity.getString(R.string.reopen_vip_two);
                left = previousActivity.getString(R.string.to_open_vip_three);
                break;
            case VIP3_MAX_PIC:
                // 开通名人堂
                title += previousActivity.getString(R.string.reopen_vip_three);
                left = previousActivity.getString(R.string.to_open_mingrentang);
                break;
        }

        dialog = AlertDialogCreator.createTwoButtonNormalDialog(
                previousActivity, false);
        dialog.setLeftButtonName(left);
        dialog.setRightButtonName(previousActivity.getString(R.string.cancel));
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                // The destination follows userCurrentPicLimit, not maxPicCount, so it agrees with
                // the text chosen in the second switch.
                switch (userCurrentPicLimit) {
                    case NORMAL_MAX_PIC:
                        // 开通VIP100
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "1");
                        break;
                    case VIP1_MAX_PIC:
                        // 开通VIP300
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "2");
                        break;
                    case VIP2_MAX_PIC:
                        // 开通VIP500
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "3");
                        break;
                    case VIP3_MAX_PIC:
                        // 开通名人堂
                        WebViewManager.getInstance().gotoPlayMeachActivity(context, 11);
                        break;
                }
            }
        });

        dialog.setTitle(previousActivity.getString(R.string.opentip));
        dialog.setMessage(title);
        dialog.showDialog();
    }

    /**
     * Same prompt as the three-argument overload, with an optional listener that hears the left
     * click and is also registered on the dialog.
     */
    public static void showCheckAlbumFaild(BaseActivity context, int maxPicCount, int userCurrentPicLimit, AlertDialogEventListener listener) {
        previousActivity = context;
        String title = "";
        String left = "";
        switch (maxPicCount) {
            case NORMAL_MAX_PIC:
                // no dialog for this limit
                return;
            case VIP1_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip);
                break;
            case VIP2_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip_two);
                break;
            case VIP3_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_vip_three);
                break;
            case MINGREN1_MAX_PIC:
                left = previousActivity.getString(R.string.to_open_mingrentang);
                break;
        }

        switch (userCurrentPicLimit) {
            case NORMAL_MAX_PIC:
                // 开通VIP100
                title += previousActivity.getString(R.string.reopen_normal);
                left = previousActivity.getString(R.string.to_open_vip);
                break;
            case VIP1_MAX_PIC:
                // 开通VIP300
                title += previousActivity.getString(R.string.reopen_vip);
                left = previousActivity.getString(R.string.to_open_vip_two);
                break;
            case VIP2_MAX_PIC:
                // 开通VIP500
                title += previousActivity.getString(R.string.reopen_vip_two);
                left = previousActivity.getString(R.string.to_open_vip_three);
                break;
            case VIP3_MAX_PIC:
                // 开通名人堂
                title += previousActivity.getString(R.string.reopen_vip_three);
                left = previousActivity.getString(R.string.to_open_mingrentang);
                break;
        }

        dialog = AlertDialogCreator.createTwoButtonNormalDialog(
                previousActivity, false);
        dialog.setLeftButtonName(left);
        dialog.setRightButtonName(previousActivity.getString(R.string.cancel));
        dialog.setLeftKeyListener(new AlOnClickListener() {

            @Override
            public void onClick() {
                dialog.dismissDialog();
                // Runs after dismissal and before navigation, so the listener hears the click even
                // when no destination matches; a null listener is skipped.
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
                switch (userCurrentPicLimit) {
                    case NORMAL_MAX_PIC:
                        // 开通VIP100
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "1");
                        break;
                    case VIP1_MAX_PIC:
                        // 开通VIP300
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "2");
                        break;
                    case VIP2_MAX_PIC:
                        // 开通VIP500
                        ActivityForwardUtils.forwordVipPropsBuyPropActivity(context, "3");
                        break;
                    case VIP3_MAX_PIC:
                        // 开通名人堂
                        WebViewManager.getInstance().gotoPlayMeachActivity(context, 11);
                        break;
                }
            }
        });

        dialog.setTitle(previousActivity.getString(R.string.opentip));
        dialog.setMessage(title);
        // The same listener is also registered on the dialog itself, in addition to the direct
        // onLeftButtonClick call above.
        dialog.setDialogEventsListener(listener);
        dialog.showDialog();
    }

}
