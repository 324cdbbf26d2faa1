/*
 * Feeds a list view with timeline entries, one row per entry in the supplied list, showing each
 * entry's content and its time as month-day. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, so the findViewById lookups run once per inflated row rather than on
 * every bind.
 */
package com.elvavan.cnmeach.module.xazu;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.dalrira.MasterAndApprenticeTimeLine;

public class MasterAndApprenticeTimeLineAdapter extends BaseAdapter {

    private static final String TAG = "MasterAndApprenticeTimeLineAdapter";
    
    /**
     * Held by reference, not copied, so entries the caller adds or removes appear after
     * notifyDataSetChanged; getCount reads its size on every call.
     */
    private ArrayList<MasterAndApprenticeTimeLine> timeLineList;
    private Context context;

    public MasterAndApprenticeTimeLineAdapter(Context context, ArrayList<MasterAndApprenticeTimeLine> timeLineList) {
        this.context = context;
        this.timeLineList = timeLineList;
    }

    @Override
    public int getCount() {
        return this.timeLineList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.timeLineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only names the same entry while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.master_apprentice_time_line, null);
            holder = new ViewHolder();
            holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // On devices whose model string equals the one checked, the row container height is forced
        // to App.dip2px(context, 70); this runs on every bind, recycled rows included, so the
        // override is reapplied each time rather than remembered.
        if(Build.MODEL != null 
            && Build.MODEL.equals("MI 3") 
            ){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_parent.getLayoutParams();
            layoutParams.height = App.dip2px(context, 70);
            holder.rl_parent.setLayoutParams(layoutParams);
        }

        MasterAndApprenticeTimeLine timeLine = this.timeLineList.get(position);
        holder.text_content.setText(timeLine.getContent());
        String time = formatTime(timeLine.getTime());
        holder.text_time.setText(time);
        return convertView;
    }
    
    /**
     * Treats timestamp as milliseconds since the epoch and formats it in the default time zone as
     * month-day with the year dropped, so a time on the seventh of March prints 03-07; a new
     * formatter is built on each call.
     */
    private String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat SDF = new SimpleDateFormat("MM-dd");
        return SDF.format(date);
    }

    private class ViewHolder {
        public TextView text_content;
        public TextView text_time;
        public View view_line;
        public RelativeLayout rl_parent;
    }
}
