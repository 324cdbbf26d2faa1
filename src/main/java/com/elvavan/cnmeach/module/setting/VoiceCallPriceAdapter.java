/*
 * Binds each VoiceCallPriceBean to a price row. The row shows an income line formatted from the
 * bean's money and point strings, and a select button whose state and label follow item.isSelect.
 * Taps on that button are registered as child clicks, which reach the adapter's child click
 * listener.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.dalrira.VoiceCallPriceBean;

public class VoiceCallPriceAdapter extends BaseQuickAdapter<VoiceCallPriceBean, BaseViewHolder> {

    private Context context;

    public VoiceCallPriceAdapter(Context context, int layoutResId, @Nullable List<VoiceCallPriceBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceCallPriceBean item) {
        String voice_money = item.voice_money;
        String voice_point = item.voice_point;
        // The various_level format needs both values. If either is empty, the income text is
        // cleared.
        if (!TextUtils.isEmpty(voice_money) && !TextUtils.isEmpty(voice_point)) {

            helper.setText(R.id.tv_income, context.getString(R.string.various_level, voice_money, voice_point));
        } else {
            helper.setText(R.id.tv_income, "");
        }

        helper.addOnClickListener(R.id.select_voice_price);

        TextView selectState = helper.getView(R.id.select_voice_price);
        // Both branches set the selected state and the text, so a reused row never keeps the
        // previous item's look.
        if (item.isSelect) {
            selectState.setSelected(true);
            selectState.setText("已选");
        } else {
            selectState.setSelected(false);
            selectState.setText("可选择");
        }

    }
}
