/*
 * Builds a dialog list row by inflating al_dialog_list_item into this RelativeLayout and exposing
 * its name TextView and CheckBox as public fields for the caller to fill. The inflater comes from
 * App.ctx, not from the constructor's context.
 */
package com.elvavan.cnmeach.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class DialogListItem extends RelativeLayout {
    public TextView mItemName;
    public CheckBox mItemBox;

    public DialogListItem(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) App.ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.al_dialog_list_item, this);
        mItemName = (TextView) findViewById(R.id.item_name);
        mItemBox = (CheckBox) findViewById(R.id.item_box);
    }
}
