/*
 * Shows recommended users as list rows with avatar, frame, name, level, gender, vip badge and a
 * send-status icon. onCreateViewHolder inflates each row and makes the adapter the click listener
 * for the whole row. onBindViewHolder fills the row and tags it with its position, which onClick
 * reads back to call the OnItemClickListener. The statu value chosen by setStatu decides both the
 * send-status icon and what tapping it does: 0 opens an input screen and 2 or 3 opens the
 * apprentice screen with a built record.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.personalinfo.ApprenticeActivity;
import com.elvavan.cnmeach.module.personalinfo.InputActivity;

import java.util.ArrayList;
import java.util.Random;

import net.dalrira.DateRecords;
import net.dalrira.MaAndAppRecommendBean;

public class MaAndApRecommendRvAdapter extends RecyclerView.Adapter<MaAndApRecommendRvAdapter.ViewHolder> implements View.OnClickListener{
    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.avatar)
        NetworkedCacheableImageView avatar;
        @BindView(R.id.iv_famouslevel)
        NetworkedCacheableImageView ivFamouslevel;
        @BindView(R.id.iv_vauth)
        ImageView ivVauth;
        @BindView(R.id.fl_avatar)
        FrameLayout flAvatar;
        @BindView(R.id.iv_sex)
        ImageView ivSex;
        @BindView(R.id.iv_vip)
        ImageView ivVip;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.iv_send_statu)
        ImageView ivSendStatu;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    private LayoutInflater inflater;

    /**
     * 数据源对象
     */
    private ArrayList<MaAndAppRecommendBean> beans;

    /**
     * Mode read during binding and inside the icon's click handler; only 0, 2 and 3 have effects.
     */
    private int statu;


    /**
     * Item点击监听
     */
    private OnItemClickListener listener = null;

    private Context context;

    public MaAndApRecommendRvAdapter(Context context, ArrayList<MaAndAppRecommendBean> beans){
        this.beans = beans;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // The list must not be null, or counting throws a NullPointerException.
        return beans.size();
    }

    @Override
    public void onClick(View view) {
        if(listener != null){
            // The tag is the Integer position set in onBindViewHolder and is unboxed here.
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Item点击监听
     */
    public interface OnItemClickListener{
        public void onItemClick(View view, int postion);
    }

    /**
     * 事件设置
     * @param listener 事件回调
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * No refresh is triggered, so visible icons keep their old image until rebound, while icon
     * clicks use the new value at once.
     */
    public void setStatu(int statu){
        this.statu = statu;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MaAndAppRecommendBean bean = beans.get(position);
        holder.avatar.loadImageByFileId(bean.avatar, App.cycleImageDisplayOptions, ImageView.ScaleType.CENTER_INSIDE);
        // Clears any border left from this row's previous binding before the new one loads.
        holder.ivFamouslevel.setImageBitmap(null);
        holder.ivFamouslevel.loadImageByFileId(bean.border, App.roundImageAndNotEmptyUriDisplayOptions, ImageView.ScaleType.CENTER_INSIDE);
        holder.tvUserName.setText(bean.nick);
        // For example, explevel 5 shows "Lv5".
        holder.tvLevel.setText("Lv"+bean.explevel);
        // Any other sex value, including null, shows the female icon.
        if("male".equals(bean.sex))
            holder.ivSex.setImageResource(R.drawable.male_gender);
        else
            holder.ivSex.setImageResource(R.drawable.female_gender);

        // A non-empty vip must be numeric, or parseInt throws NumberFormatException.
        if(!TextUtils.isEmpty(bean.vip) ){
            holder.ivVip.setVisibility(View.VISIBLE);
            DataUtils.setVip(Integer.parseInt(bean.vip), holder.ivVip, false);
        }else{
            holder.ivVip.setVisibility(View.GONE);
        }
        // With sendStatu 0 and statu outside 0, 2 and 3, no image is set and the one from a
        // previous binding stays.
        if(bean.sendStatu == 0){
            if(statu == 0)
                holder.ivSendStatu.setImageResource(R.drawable.send_gray);
            else if(2 == statu || 3 == statu)
                holder.ivSendStatu.setImageResource(R.drawable.permit);
        }else
            holder.ivSendStatu.setImageResource(R.drawable.permited);
        // The handler captures this row's bean but reads statu when tapped, not when bound.
        holder.ivSendStatu.setOnClickListener(v -> {
            // Taps do nothing without a network or when sendStatu is 1.
            if(!App.isNetAviable())
                return;
            if(bean.sendStatu == 1)
                return;
            if(statu == 0){
                Intent intent = new Intent(context, InputActivity.class);
                intent.putExtra("editType", 114);
                // The id gets the suffix "@mk", so username "abc" becomes "abc@mk".
                intent.putExtra("jid", bean.username+"@mk");
                intent.putExtra("userNick", bean.nick);
                intent.putExtra("userHead", bean.avatar);
                context.startActivity(intent);
            }else if(2 == statu || 3 == statu){
                ApprenticeActivity.start(context, buildDateRecords(bean));
            }
        });
        // Set on every bind so a reused row reports its current position to onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public MaAndApRecommendRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rv_ma_am_recommend_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One adapter instance serves as the listener for every row.
        view.setOnClickListener(this);
        return holder;
    }


    /**
     * Builds the record passed to the apprentice screen from a bean, stamped with the current time
     * and a random scene.
     */
    private DateRecords buildDateRecords(MaAndAppRecommendBean data){
        DateRecords records = new DateRecords();
        Random random = new Random();
        // nextInt(4) gives 0 to 3, so scene is one of "0" to "3".
        records.setScene((random.nextInt(4))+"");
        records.setCreateType(0);
        records.setJid(data.username+"@mk");
        records.setNick(data.nick);
        records.setImageFileId(data.avatar);
        records.setSex(data.sex);
        // A null vip is stored as an empty string.
        records.setViplevel(data.vip != null ? data.vip : "");
        records.setDateTime(System.currentTimeMillis());
        return records;
    }
}
