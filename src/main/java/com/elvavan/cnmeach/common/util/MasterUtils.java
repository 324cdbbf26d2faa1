/*
 * Shows a master-relationship level 1 to 3 on a view, as a label on a TextView or a badge
 * background on any View, and hides the view for any other level; a null view is ignored.
 */
package com.elvavan.cnmeach.common.util;

import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

public class MasterUtils {
    public static void setRelationShip(int master, TextView view) {
        if (view == null) {
            return;
        }
        switch (master) {
            case 1:
                view.setText(R.string.master_relationship_top1);
                view.setVisibility(View.VISIBLE);
                break;

            case 2:
                view.setText(R.string.master_relationship_top2);
                view.setVisibility(View.VISIBLE);
                break;

            case 3:
                view.setText(R.string.master_relationship_top3);
                view.setVisibility(View.VISIBLE);
                break;

            // GONE also frees the view's layout space; the old text is left in place.
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    public static void setRelationShipForPic(int master, View view) {
        if (view == null) {
            return;
        }
        switch (master) {
            case 1:
                view.setBackgroundResource(R.drawable.chat_master_vip1);
                view.setVisibility(View.VISIBLE);
                break;

            case 2:
                view.setBackgroundResource(R.drawable.chat_master_vip2);
                view.setVisibility(View.VISIBLE);
                break;

            case 3:
                view.setBackgroundResource(R.drawable.chat_master_vip3);
                view.setVisibility(View.VISIBLE);
                break;

            // Any level outside 1 to 3, including 0, hides the badge; its previous background
            // stays set.
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
