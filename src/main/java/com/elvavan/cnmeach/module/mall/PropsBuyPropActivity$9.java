/*
 * On click, closes the activity's shareDialog first and then calls share to broadcast a share
 * request.
 */
package com.elvavan.cnmeach.module.mall;

import android.view.View;

class PropsBuyPropActivity$9 implements View.OnClickListener
{
    PropsBuyPropActivity activity;
    
    public void onClick(View v)
    {
        activity.shareDialog.dismissDialog();
        activity.share();
    }
}
