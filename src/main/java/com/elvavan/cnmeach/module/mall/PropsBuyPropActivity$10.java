/*
 * Handles a click by dismissing the share dialog held in the activity's shareDialog field.
 */
package com.elvavan.cnmeach.module.mall;

import android.view.View;

class PropsBuyPropActivity$10 implements View.OnClickListener
{
    PropsBuyPropActivity activity;
    
    public void onClick(View v)
    {
        activity.shareDialog.dismissDialog();
    }
}
