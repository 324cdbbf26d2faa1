/*
 * Adapts a list of login-award days to a RecyclerView, one cell per day showing a formatted date
 * and an image loaded from that day's file id. onCreateViewHolder inflates the cell and fills the
 * holder's view fields, which onBindViewHolder then relies on. The list passed in is kept by
 * reference, so getItemCount and binding always read its current contents.
 */
package com.elvavan.cnmeach.module.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.LoginAwardMonthDay;

public class LoginAwardRvAdapter extends RecyclerView.Adapter<LoginAwardRvAdapter.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; getItemCount reads its size on every call, so a null
     * list makes it throw.
     */
    private ArrayList<LoginAwardMonthDay> awardDays;

    public LoginAwardRvAdapter(Context context, ArrayList<LoginAwardMonthDay> days) {
        this.awardDays = days;
        inflater = LayoutInflater.from(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private NetworkedCacheableImageView avatarImage;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public int getItemCount() {
        return awardDays.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoginAwardMonthDay awardMonthDay = awardDays.get(position);
        // getDay is formatted through DateUtils.dateChangeString before display.
        holder.dateText.setText(DateUtils.dateChangeString(awardMonthDay.getDay()));
        holder.avatarImage.loadImage(App.getBareFileId(awardMonthDay.getFileid()), 0f, false, App.normalImageDisplayOptions);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.login_award_day_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The holder's fields are set here rather than in the ViewHolder constructor, so a holder
        // built elsewhere would have null views when bound.
        holder.avatarImage = (NetworkedCacheableImageView) view.findViewById(R.id.iv_avatar);
        holder.dateText = (TextView) view.findViewById(R.id.tv_date);
        return holder;
    }
}
