/*
 * Lets the user pick one gift prop from a list taken from a SecretPropsEvent that arrives as an
 * intent extra, then posts the chosen prop on the default EventBus and closes. onCreate calls
 * onEventMainThread directly with the extra. That method stores the event in propsEvent and builds
 * a single-selection list whose rows toggle each prop's isSelected flag. The finish button then
 * scans propsEvent's prop list for the first flagged entry, so it depends on onEventMainThread
 * having run first. Selection state lives only in the prop objects, which the adapter and the
 * finish button share.
 */
package com.elvavan.cnmeach.module.secret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.dalrira.SecretPropsEvent;

public class MimiSelectGiftActivtiy extends TitleBarActivity {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Set by onEventMainThread. The finish button reads its prop list to find the selection.
     */
    private SecretPropsEvent propsEvent;

    /**
     * The event is put under the key "propsevent", which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Context ctx, SecretPropsEvent propsEvent) {
        Intent intent = new Intent(ctx, MimiSelectGiftActivtiy.class);
        intent.putExtra("propsevent", propsEvent);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarActivityContentView(R.layout.activity_mimi_select);
        ButterKnife.bind(this);
        setCenterTextViewMessage("选择礼物");
        showTitleBar();
        rightUseImageButton(true);
        showRightButton("完成");
        setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the first prop flagged as selected. If none is flagged, nothing is
                // posted.
                SecretPropsEvent.Props.Prop selectProp = null;
                for (SecretPropsEvent.Props.Prop p : propsEvent.props.prop) {
                    if (p.isSelected){
                        selectProp = p;
                        break;
                    }
                }
                if (selectProp != null) {
                    EventBus.getDefault().post(selectProp);
                }
                // Finishes the screen whether or not a prop was selected.
                MimiSelectGiftActivtiy.this.finish();
            }
        });
        setSligConfig(SligConfig.NON);
        enableSlidFinish(true);
        leftUseImageButton(false);

        // If the extra is missing, the list is never filled and propsEvent stays null.
        Object propseventobj = getIntent().getSerializableExtra("propsevent");
        if (propseventobj != null) {
            SecretPropsEvent propsEvent = (SecretPropsEvent) propseventobj;
            onEventMainThread(propsEvent);
        }
    }

    /**
     * Dismisses the loading indicator in every case. A code of 0 fills the list; any other code
     * shows a server-error toast and leaves the list empty.
     */
    public void onEventMainThread(SecretPropsEvent propsEvent) {
        this.propsEvent = propsEvent;
        dismissLoadingProgress();
        if (propsEvent.code == 0) {
            // This is the same list object that the finish button later walks through
            // propsEvent.props.prop, so the flags set here are what it sees.
            final List<SecretPropsEvent.Props.Prop> props = propsEvent.props.prop;
            QuickAdapter<SecretPropsEvent.Props.Prop> adapter = new QuickAdapter<SecretPropsEvent.Props.Prop>(this, R.layout.card_list_item_mimi_select, props) {
                @Override
                protected void convert(BaseAdapterHelper helper, SecretPropsEvent.Props.Prop item) {
                    helper.setText(R.id.name, item.props_name);
                    // Shows the price followed by "金币" when money_type equals "gold", otherwise by
                    // "银币". For example, money 10 with type "gold" displays "10金币".
                    helper.setText(R.id.amount, item.money + (item.money_type.equals("gold") ? "金币" : "银币"));
                    // The icon is set again on every bind, because rows are recycled and must
                    // reflect the current flag.
                    if (item.isSelected) {
                        helper.setImageResource(R.id.select_status_icon, R.drawable.secret_selected);
                    } else {
                        helper.setImageResource(R.id.select_status_icon, R.drawable.secret_unselected);
                    }
                    ((NetworkedCacheableImageView) helper.getView(R.id.icon)).loadImageByFileId(item.fileid, true);


                    // The click clears the flag on every prop and then sets it on this one, so at
                    // most one prop is selected. notifyDataSetChanged rebinds the rows, which
                    // redraws the icons and installs fresh listeners.
                    helper.getView().setOnClickListener(v -> {
                        for (SecretPropsEvent.Props.Prop p : props) {
                            p.isSelected =false;
                        }
                        item.isSelected = true;
                        notifyDataSetChanged();
                    });
                }
            };
            listview.setAdapter(adapter);
        } else {
            Toast.makeText(this, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }
}
