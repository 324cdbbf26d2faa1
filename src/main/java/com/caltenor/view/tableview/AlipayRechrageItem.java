/*
 * Builds one recharge option row by inflating its layout into itself and exposing the gold text,
 * the price button, the precent label and two plain views as public fields. The setters only write
 * text. The price button holds both the click listener and a tag, so one listener shared by
 * several rows gets the clicked button and can read its tag.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;

public class AlipayRechrageItem extends RelativeLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    public TextView gold;
    public AutoBgButton price;
    public TextView precent;
    public View center;
    public View precent_icon;

    private void initView() {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With only a Context constructor, this row is created in code; inflating it from XML
        // would need the two-argument constructor.
        layoutInflater.inflate(R.layout.activity_alipay_recharge_item, this);
        gold = (TextView) this.findViewById(R.id.cmd_alipay_gold);
        price= (AutoBgButton) this.findViewById(R.id.cmd_alipay_price);
        precent= (TextView) this.findViewById(R.id.cmd_alipay_precent);
        center= this.findViewById(R.id.center);
        precent_icon= this.findViewById(R.id.cmd_alipay_precent_icon);
    }

    public AlipayRechrageItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public void setPrice(String text){
        price.setText(text);
    }
    public void setGold(String text){
        gold.setText(text);
    }
    public void setPrecent(String text){
        precent.setText(text);
    }
    public void setBuyClickListener(OnClickListener listener){
        price.setOnClickListener(listener);
    }
    /**
     * The tag is stored on the price button, not on the row, so it is read from the view passed to
     * the click listener.
     */
    public void setBuyClickTag(Object tag){
        price.setTag(tag);
    }

}
