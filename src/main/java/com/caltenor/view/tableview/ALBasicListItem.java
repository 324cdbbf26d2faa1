/*
 * Builds one settings-style list row by inflating a fixed layout into itself and keeping its child
 * views in fields. Callers can use the setters or reach the public view fields directly. Every
 * constructor stores the context and then calls initView, and the setters need that to have run
 * because they use the stored views. The count badge and the center message set their own
 * visibility from the value passed in; the other setters change only size, color or image.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.bun.miitmdid.R;

public class ALBasicListItem extends RelativeLayout {

    /**
     * Set by each constructor just before initView runs, because initView asks it for the
     * inflater.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    public ImageView chevron;
    public TextView title;
    public TextView subtitle;
    public ImageView notice;
    public ImageView image;
    public TextView mini_title;
    public TextView itemCount;
    private TextView centerMsg;
    public TextView tv_recommend_tips;
    public ImageView iv_notice;

    public TextView valuetitle;
    public TextView valuetitle1;

    private void initView() {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this row, which is why
        // the findViewById calls below search this view.
        layoutInflater.inflate(R.layout.activity_settting_list_item, this);
        image = (ImageView) this.findViewById(R.id.image);
        notice = (ImageView) this.findViewById(R.id.title_right_image);
        mini_title = (TextView) this.findViewById(R.id.title_right_text);
        title = (TextView) this.findViewById(R.id.title);
        subtitle = (TextView) this.findViewById(R.id.subtitle);
        itemCount = (TextView) this.findViewById(R.id.item_count);
        chevron = (ImageView) this.findViewById(R.id.chevron);
        iv_notice = (ImageView) this.findViewById(R.id.iv_notice);
        centerMsg= (TextView) findViewById(R.id.center_msg);
        valuetitle = (TextView)findViewById(R.id.item_title);
        valuetitle1 = (TextView)findViewById(R.id.item_title1);
        tv_recommend_tips = (TextView) findViewById(R.id.tv_recommend_tips);
    }

    public ALBasicListItem(Context context, boolean t) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Used when the row is declared in an XML layout: RelativeLayout handles the attributes, and
     * the same inflation then follows.
     */
    public ALBasicListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ALBasicListItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setDrawable(int imgFource) {
        image.setBackgroundResource(imgFource);
    }

    public void setTitleFontSize(float size) {
        title.setTextSize(size);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Shows at most one digit: 5 gives "5" and 12 gives "N". The text is written before the
     * visibility test, so 0 writes "0" and -3 writes "-3", but in both cases the badge is left
     * gone.
     */
    public void setItemCount(int count) {
        itemCount.setText("" + (count > 9 ? "N" : count));
        if (count > 0) {
            itemCount.setVisibility(View.VISIBLE);
        } else {
            itemCount.setVisibility(View.GONE);
        }
    }

    public void setRecommendTips(boolean isVisible) {
        if(isVisible){
            tv_recommend_tips.setVisibility(View.VISIBLE);
        }else{
            tv_recommend_tips.setVisibility(View.GONE);
        }
    }
    /**
     * In this text version, any non-empty string, "0" included, makes the badge visible, while
     * null or "" hides it.
     */
    public void setItemCount(String s) {
        itemCount.setText(s);
        if (!TextUtils.isEmpty(s)){
            itemCount.setVisibility(View.VISIBLE);
        }else{
            itemCount.setVisibility(View.GONE);
        }
    }

    public void setItemCountColor(int color) {
        itemCount.setTextColor(color);
    }

    public void setItemCountBgRes(int bgImg) {
        itemCount.setBackgroundResource(bgImg);
    }

    public void setChevronImg(int bgImg) {
        chevron.setImageResource(bgImg);
    }
    /**
     * Visibility is chosen first, goneView for null or empty and showView otherwise, and the
     * string goes to showText in both cases.
     */
    public void setCenterMsg(String s){
        if (TextUtils.isEmpty(s)){
            CommonViewManager.goneView(centerMsg);
        }else {
            CommonViewManager.showView(centerMsg);
        }
        CommonViewManager.showText(centerMsg,s);
    }
    public void setCenterMsgColor(int color){
        centerMsg.setTextColor(color);
    }

}
