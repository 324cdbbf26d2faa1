package com.elvavan.cnmeach.module.searchuser.entity;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the views of one row of the interest list: the interest's name and its check box.
 */
public class MyInterestViewHolder {
    public TextView interest_name;
    public CheckBox interest_state;
}
