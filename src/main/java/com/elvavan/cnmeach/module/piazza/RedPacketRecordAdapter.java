/*
 * Fills a red packet record row with its date and amount. A name follows that depends on the type
 * fixed at construction: the item's nick for 0, the fixed label 拼手气红包 for 1.
 */
package com.elvavan.cnmeach.module.piazza;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.dalrira.RedPacketRecordItemBean;

public class RedPacketRecordAdapter extends BaseQuickAdapter<RedPacketRecordItemBean, BaseViewHolder> {

    private int type;

    public RedPacketRecordAdapter(int layoutResId, @Nullable List<RedPacketRecordItemBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketRecordItemBean item) {
        String dateline = item.dateline;
        String money = item.money;

        // The seconds value is multiplied by 1000 for Date and shown as MM-dd in the device's time
        // zone; for example, "86400" shows 01-02 in UTC. A non-numeric value throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(dateline)) {
            // dateline is in seconds
            helper.setText(2131302522, new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(dateline) * 1000)));
        }
        if (!TextUtils.isEmpty(money)) {
            // The amount is substituted into a formatted string resource.
            helper.setText(2131302511, App.ctx.getString(2131627796, money));
        }
        // Any type other than 0 or 1 sets no name.
        switch (type) {
            case 0:
                String nick = item.nick;
                if (!TextUtils.isEmpty(nick)) {
                    helper.setText(2131302769, nick);
                }
                break;
            case 1:
                helper.setText(2131302769, "拼手气红包");
                break;
        }
    }
}
