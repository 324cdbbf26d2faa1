/*
 * A LinearLayout row that inflates the grade_item layout into itself when constructed. It then
 * exposes the image, chevron, mini title, level number, experience number and progress bar as
 * public fields for callers to fill.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bun.miitmdid.R;

public class GradeItem extends LinearLayout {
    public TextView chevron;
    private Context context;
    public TextView experience_num;
    public ProgressBar experience_progressBar;
    public ImageView image;
    public TextView level_num;
    public TextView mini_title;

    public GradeItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with this as root adds the layout's views as children of this row. The
     * findViewById lookups depend on that, so they must run after the inflate or they return null.
     */
    private void initViews() {
        View.inflate(context, R.layout.grade_item, this);
        image = (ImageView) findViewById(R.id.image);
        chevron = (TextView) findViewById(R.id.chevron);
        mini_title = (TextView) findViewById(R.id.mini_title);
        level_num = (TextView) findViewById(R.id.level_num);
        experience_num = (TextView) findViewById(R.id.experience_num);
        experience_progressBar = (ProgressBar) findViewById(R.id.experience_progressBar);
    }
}
