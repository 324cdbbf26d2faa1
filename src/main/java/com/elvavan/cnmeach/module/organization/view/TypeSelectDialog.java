/*
 * Shows a full-width, centred dialog with four options for choosing an organization type, built
 * and shown as soon as the object is constructed. Each tap writes a type number onto one shared
 * edit request. If sending data is enabled, the tap then broadcasts that request, updates the
 * shared organization record and the caller's label, and closes the dialog. Touching outside the
 * dialog does not cancel it, and the first Back press is consumed.
 */
package com.elvavan.cnmeach.module.organization.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;

import net.dalrira.OrganizationEditReq;
import net.calnovan.TalreraService;

public class TypeSelectDialog implements View.OnClickListener {

    Dialog dialog;
    private Activity activity;
    private TextView option1View,option2View,option3View,option4View;
    private TextView typeLabel;
    private OrganizationEditReq orgEditReq;

    public TypeSelectDialog(Activity activity, TextView typeLabel) {
        this.activity = activity;
        this.typeLabel = typeLabel;
        setupDialog();
    }

    private void setupDialog() {
        dialog = new Dialog(activity);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The attributes are read here but only applied after the width and height are changed
        // below. Until then, changes to lp have no effect on the window.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.setContentView(R.layout.type_select_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first Back press keeps the dialog open. A repeated key event falls
                // through to the default handling, but setCancelable(false) already blocks
                // cancelling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                        return true;//不执行回退方法  
                    }
                }
                return false;//正常执行回退方法  
            }
        });
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        option1View = (TextView) dialog.findViewById(R.id.textView1);
        option2View = (TextView) dialog.findViewById(R.id.textView2);
        option3View = (TextView) dialog.findViewById(R.id.textView3);
        option4View = (TextView) dialog.findViewById(R.id.textView4);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        option3View.setOnClickListener(this);
        option4View.setOnClickListener(this);

        // One request object serves the whole dialog. Each tap overwrites its type before it is
        // sent.
        orgEditReq = new OrganizationEditReq();
        dialog.show();
    }

    private void submitOrgType(){
        // When sending is disabled the tap only records the type: nothing is broadcast, the label
        // is unchanged and the dialog stays open.
        if(App.isSendDataEnable()) {
            Intent it = new Intent(Events.ACTION_REQUEST_ORGANIZATION_EDIT);
            it.putExtra("mmOrganizationEditReq", orgEditReq);
            activity.sendBroadcast(it);
            // The shared organization record is updated right after the broadcast, without waiting
            // for any reply.
            TalreraService.instance.myOrganization.setOrg_type(orgEditReq.getOrgType());
            applyTypeText(typeLabel,orgEditReq.getOrgType());
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The option order does not follow the type numbers: textView2 maps to 4, textView3 to 2
        // and textView4 to 3. A tap on the third option therefore labels the organization as type
        // 2.
        switch (v.getId()){

            case R.id.textView1:
                orgEditReq.setOrgType(1);
                break;
            case R.id.textView2:
                orgEditReq.setOrgType(4);
                break;
            case R.id.textView3:
                orgEditReq.setOrgType(2);
                break;
            case R.id.textView4:
                orgEditReq.setOrgType(3);
                break;
            default:
                break;
        }
        submitOrgType();
    }

    /**
     * 1企业,2家族,3店铺,4其他
     */
    private void applyTypeText(TextView tv, int type) {
        // A type outside 1 to 4 leaves the label's current text unchanged.
        switch (type) {
            case 1:
                tv.setText(activity.getString(R.string.organization_type_company));
                break;
            case 2:
                tv.setText(activity.getString(R.string.organization_type_family));
                break;
            case 3:
                tv.setText(activity.getString(R.string.organization_type_shop));
                break;
            case 4:
                tv.setText(activity.getString(R.string.organization_type_other));
                break;
        }
    }

}
