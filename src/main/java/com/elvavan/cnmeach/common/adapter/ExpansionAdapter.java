/*
 * Lists ExpansionInfo offers, one row each, with the cell count in a formatted string, the gold
 * cost and a buy button. Rows are recycled through a ViewHolder kept in the view's tag. Tapping
 * buy does nothing locally: it posts message 1001, carrying that row's ExpansionInfo, to the
 * handler given at construction, and leaves the handling to that handler.
 */
package com.elvavan.cnmeach.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.ViewAdapter;

import java.util.List;

import net.dalrira.ExpansionInfo;

public class ExpansionAdapter extends ViewAdapter {

    private Context mContext;
    private List<ExpansionInfo> mList;
    private Handler mHandler;

    public ExpansionAdapter(Context context, List<ExpansionInfo> mList, Handler mHandler) {
        this.mContext = context;
        this.mList = mList;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder from its tag, so the text and the listener below must be set on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ly_expansion, null);
            holder.tv_vacancy_num = (TextView) convertView.findViewById(R.id.tv_vacancy_num);
            holder.tv_gold = (TextView) convertView.findViewById(R.id.tv_gold);
            holder.bt_buy = (Button) convertView.findViewById(R.id.bt_buy);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpansionInfo expansionInfo = mList.get(position);
        holder.tv_vacancy_num.setText(mContext.getString(R.string.mOX_expansion_s1, expansionInfo.getCellnum()));
        holder.tv_gold.setText(expansionInfo.getCostgold() + "");
        holder.bt_buy.setTag(expansionInfo);
        // A fresh listener is set on every bind, so a recycled button sends the info of its
        // current row, not the row it was first bound to.
        holder.bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1001;
                msg.obj = expansionInfo;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView tv_vacancy_num;
        public TextView tv_gold;
        public Button bt_buy;

    }
}
