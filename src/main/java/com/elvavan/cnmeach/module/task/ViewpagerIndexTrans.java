/*
 * Lets the tab transition listener find each tab's title view by R.id.tv_title, so color and size
 * changes apply to it.
 */
package com.elvavan.cnmeach.module.task;

import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class ViewpagerIndexTrans extends OnTransitionTextListener {
    @Override
    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView.findViewById(R.id.tv_title);
    }
}
