/*
 * Shows a list of wedding times, one text row per WeddingTime, using a default color or a dim
 * color. A row gets the dim color if its id is in the given id list, if its style is neither "all"
 * nor equal to the adapter's style, or if the adapter was built with expired true and the time is
 * expired. clear() empties and drops both lists, so the adapter is not used for display after it.
 */
package com.elvavan.cnmeach.module.marry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.ViewAdapter;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.bun.miitmdid.R;

import java.util.ArrayList;

import net.dalrira.WeddingTime;

public class TimeAdapter extends ViewAdapter {


    /**
     * The rows; getCount, getItem and getView read it directly, so it must be non-null while the
     * adapter is shown.
     */
    private ArrayList<WeddingTime> sections;

    private ArrayList<Integer> ids;

    private int style;

    private boolean expired = false;

    public TimeAdapter(ArrayList<WeddingTime> sections, ArrayList<Integer> ids, int style, boolean expired) {
        this.sections = sections;
        this.ids = ids;
        this.style = style;
        this.expired = expired;
    }

    @Override
    public void clear() {
        if (sections != null) {
            sections.clear();
            sections = null;
        }
        if (ids != null) {
            ids.clear();
            ids = null;
        }
        style = 0;
        expired = false;
        super.clear();
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses row views: a new row keeps its TextView as the view tag, so recycled rows skip
     * findViewById.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView content = null;

        if (convertView == null) {
            convertView = App.layoutinflater.inflate(2131428384, null);
            content = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(content);
        } else {
            content = (TextView) convertView.getTag();
        }

        WeddingTime weddingTime = sections.get(position);

        content.setText(weddingTime.getDate());

        // The default color is set on each bind, so a recycled row that was dimmed before starts
        // plain again.
        content.setTextColor(App.ctx.getResources().getColor(2131100423));

        if (ids != null) {
            for (Integer id : ids) {
                if (weddingTime.getId() == id) {
                    content.setTextColor(App.ctx.getResources().getColor(2131100009));
                }
            }
        }

        // Style "all" matches any adapter style; otherwise the text is parsed with 0 as fallback.
        // Example: style "2" with adapter style 1 is dimmed.
        if (!weddingTime.getStyle().equals("all") && NumericUtils.parseInt(weddingTime.getStyle(), 0) != style) {
            content.setTextColor(App.ctx.getResources().getColor(2131100009));
        }

        if (expired && weddingTime.isExpired()) {
            content.setTextColor(App.ctx.getResources().getColor(2131100009));
        }

        return convertView;
    }
}
