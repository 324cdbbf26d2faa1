/*
 * Shows a list of VisitMsgBean records in a RecyclerView, one inflated row per item with avatar,
 * nickname, formatted time, optional signature and a sex icon. onCreateViewHolder makes the
 * adapter itself the click listener of each new row. onBindViewHolder stores the row's position as
 * the view's tag, and onClick reads that tag back to tell the registered OnItemClickListener which
 * item was tapped. The list given to the constructor is kept as the same object, so the caller
 * must notify the adapter after changing it.
 */
package com.elvavan.cnmeach.module.notice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.VisitMsgBean;

public class VisitMsgAdapter extends RecyclerView.Adapter<VisitMsgAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<VisitMsgBean> items;
    private LayoutInflater inflater;

    private OnItemClickListener itemClickListener=null;
    private Context context;
    public  VisitMsgAdapter(Context context,ArrayList<VisitMsgBean> items){
        this.items=items;
        inflater=LayoutInflater.from(context);
        this.context=context;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener!=null){
            // The tag is the position stored by the last onBindViewHolder for this row, so the
            // listener gets the position the row was bound at.
            itemClickListener.onItemClick(v,(Integer)v.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VisitMsgBean msgBean=items.get(position);
        holder.avatar.loadImageByFileId(msgBean.avatar, App.cycleImageDisplayOptions,ImageView.ScaleType.CENTER_INSIDE);
        holder.tvUserName.setText(msgBean.nick);
        // time is parsed as a decimal long before formatting; an empty or null time sets empty
        // text so a recycled row does not keep the previous item's date.
        if (!TextUtils.isEmpty(msgBean.time)) {
            holder.tv_date.setText(DateUtils.formatTime(context, Long.parseLong(msgBean.time)));
        }else{
            holder.tv_date.setText("");
        }
        // The signature row is hidden when there is no signature, and the else branch makes it
        // visible again because a recycled row may have been hidden before.
        if (TextUtils.isEmpty(msgBean.sig)) {
            holder.tv_sign.setVisibility(View.GONE);
        } else {
            holder.tv_sign.setVisibility(View.VISIBLE);
            holder.tv_sign.setText(msgBean.sig);
        }
        // Any sex value other than exactly "male", null included, gets the second icon.
        if ("male".equals(msgBean.sex)) {
            holder.ivSex.setImageResource(2131233462);
        } else {
            holder.ivSex.setImageResource(2131233463);
        }
    holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131427847, parent, false);
        VisitMsgAdapter.ViewHolder vh = new VisitMsgAdapter.ViewHolder(v);
        // One shared listener serves every row, so the row's identity is known only through the
        // position tag.
        v.setOnClickListener(this);
        return vh;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        NetworkedCacheableImageView avatar;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.tv_userName)
        TextView tvUserName;
        @BindView(R.id.tv_sign)
        TextView tv_sign;
        @BindView(R.id.tv_date)
        TextView tv_date;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }


    /**
     * Receives the clicked row view and the adapter position taken from its tag.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

}
