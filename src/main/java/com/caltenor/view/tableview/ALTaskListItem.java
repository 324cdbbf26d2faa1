/*
 * Builds one task list row by inflating its layout into itself and keeping the row's views in
 * fields. These include a middle strip with five jiang image and text pairs (Gold, Silver, Meili,
 * Exp, Xunzhang) plus the already, no, haveJiang and new markers. Constructors store the context
 * and then look up every view, so the setters work only after construction. Text setters take
 * visibility from the string and hide the view for null or empty. The setGone methods set the same
 * views' visibility from a flag, so whichever call runs last decides. Image and color setters
 * change only appearance, never visibility.
 */
package com.caltenor.view.tableview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.bun.miitmdid.R;

public class ALTaskListItem extends RelativeLayout {

    /**
     * Read only by initView, which needs it to get the inflater, so each constructor assigns it
     * first.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    public ImageView chevron;
    public ImageView image;
    public TextView mini_title;
    public TextView itemCount;
    public TextView title;
    public TextView subtitle;

    /**
     * These views are private, so unlike the public fields above they change only through this
     * class's setters.
     */
    private TextView centerMsg;
    private TextView alreadyTxt;
    private TextView noTxt;
    private ImageView jiangImgGold;
    private TextView jiangTxtGold;
    private ImageView jiangImgSilver;
    private TextView jiangTxtSilver;
    private ImageView jiangImgMeili;
    private TextView jiangTxtMeili;
    private ImageView jiangImgExp;
    private TextView jiangTxtExp;
    private ImageView jiangImgXunzhang;
    private TextView jiangTxtXunzhang;
    private ImageView haveJiangImg;
    private LinearLayout middleLayout;
    private TextView newImg;

    private void initView() {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root puts the task layout's children inside this row, so each
        // findViewById below finds them here.
        layoutInflater.inflate(R.layout.activity_task_list_item, this);
        image = (ImageView) this.findViewById(R.id.image);
        mini_title = (TextView) this.findViewById(R.id.title_right_text);
        title = (TextView) this.findViewById(R.id.title);
        subtitle = (TextView) this.findViewById(R.id.subtitle);
        itemCount = (TextView) this.findViewById(R.id.item_count);
        chevron = (ImageView) this.findViewById(R.id.chevron);

        centerMsg = (TextView)this.findViewById(R.id.center_msg);
        alreadyTxt = (TextView)findViewById(R.id.already_done_txt);
        noTxt = (TextView)findViewById(R.id.middle_no_txt);
        jiangImgGold = (ImageView)findViewById(R.id.jiang_img_gold);
        jiangImgSilver = (ImageView)findViewById(R.id.jiang_img_silver);
        jiangImgMeili  = (ImageView)findViewById(R.id.jiang_img_meili);
        jiangImgExp = (ImageView)findViewById(R.id.jiang_img_exp);
        jiangImgXunzhang = (ImageView)findViewById(R.id.jiang_img_xunzhang);
        jiangTxtGold = (TextView)findViewById(R.id.jiang_txt_gold);
        jiangTxtSilver = (TextView)findViewById(R.id.jiang_txt_silver);
        jiangTxtMeili = (TextView)findViewById(R.id.jiang_txt_meili);
        jiangTxtExp = (TextView)findViewById(R.id.jiang_txt_exp);
        jiangTxtXunzhang = (TextView)findViewById(R.id.jiang_txt_xunzhang);
        haveJiangImg = (ImageView)findViewById(R.id.have_jiang_image);
        middleLayout = (LinearLayout) findViewById(R.id.middle_layout);
        newImg = (TextView) findViewById(R.id.new_image);
    }

    public ALTaskListItem(Context context, boolean t) {
        super(context);
        this.context = context;
        initView();
    }

    public ALTaskListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ALTaskListItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setDrawable(int imgFource) {
        image.setBackgroundResource(imgFource);
    }

    /**
     * Caps the badge at two digits: 150 gives "99+" and 99 gives "99". The text is written before
     * the visibility test, so 0 writes "0" but the badge stays gone.
     */
    public void setItemCount(int count) {
        itemCount.setText("" + (count > 99 ? "99+" : count));
        if (count > 0) {
            itemCount.setVisibility(View.VISIBLE);
        } else {
            itemCount.setVisibility(View.GONE);
        }
    }
    /**
     * Any non-empty string shows the badge as it is, so a caller can pass its own label such as
     * "99+"; null or "" hides it.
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
     * Picks goneView for null or empty and showView otherwise, then hands the string to showText
     * in either case.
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
    /**
     * INVISIBLE keeps the middle strip's space in the row, unlike GONE. No method in this class
     * makes the strip visible again.
     */
    public void setInvisableMiddle(){
        middleLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Sets VISIBLE first, so a view hidden by an earlier empty call comes back, then drops to GONE
     * for null or empty. The text is written either way. setNoTxt, setSubtitle and each
     * setJiangTxt method follow the same steps.
     */
    public void setAlreadyTxt(String s){
        alreadyTxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(s)){
            alreadyTxt.setVisibility(View.GONE);
        }
        alreadyTxt.setText(s);
    }
    public void setAlreadyTxtColor(int color){
        alreadyTxt.setTextColor(color);
    }
    public void setNoTxt(String s){
        noTxt.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(s)){
            noTxt.setVisibility(View.GONE);
        }
        noTxt.setText(s);
    }
    public void setNoTxtColor(int color){
        noTxt.setTextColor(color);
    }
    /**
     * The jiang image setters use setBackgroundResource, not setImageResource, and leave
     * visibility alone, so an icon hidden by its setGone method stays hidden.
     */
    public void setJiangImgGold(int img){
        jiangImgGold.setBackgroundResource(img);
    }
    public void setJiangImgSilver(int img){
        jiangImgSilver.setBackgroundResource(img);
    }
    public void setJiangImgMeili(int img){
        jiangImgMeili.setBackgroundResource(img);
    }
    public void setJiangImgExp(int img){
        jiangImgExp.setBackgroundResource(img);
    }
    public void setJiangImgXunzhang(int img){
        jiangImgXunzhang.setBackgroundResource(img);
    }
    /**
     * Shares visibility with setGoneJiangTxtGold. setGoneJiangTxtGold(false) followed by
     * setJiangTxtGold("") leaves the label gone, while the reverse order shows it.
     */
    public void setJiangTxtGold(String s){
        jiangTxtGold.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            jiangTxtGold.setVisibility(View.GONE);
        }
        jiangTxtGold.setText(s);
    }
    public void setJiangTxtGoldColor(int color){
        jiangTxtGold.setTextColor(color);
    }
    public void setJiangTxtSilver(String s){
        jiangTxtSilver.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            jiangTxtSilver.setVisibility(View.GONE);
        }
        jiangTxtSilver.setText(s);
    }
    public void setJiangTxtSilverColor(int color){
        jiangTxtSilver.setTextColor(color);
    }
    public void setJiangTxtMeili(String s){
        jiangTxtMeili.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            jiangTxtMeili.setVisibility(View.GONE);
        }
        jiangTxtMeili.setText(s);
    }
    public void setJiangTxtMeiliColor(int color){
        jiangTxtMeili.setTextColor(color);
    }
    public void setJiangTxtExp(String s){
        jiangTxtExp.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            jiangTxtExp.setVisibility(View.GONE);
        }
        jiangTxtExp.setText(s);
    }
    public void setJiangTxtExpColor(int color){
        jiangTxtExp.setTextColor(color);
    }
    public void setJiangTxtXunzhang(String s){
        jiangTxtXunzhang.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            jiangTxtXunzhang.setVisibility(View.GONE);
        }
        jiangTxtXunzhang.setText(s);
    }
    public void setJiangTxtXunzhangColor(int color){
        jiangTxtXunzhang.setTextColor(color);
    }
    public void setHaveJiangImg(int img){
        haveJiangImg.setBackgroundResource(img);
    }
    /**
     * Resets to VISIBLE and then hides when gone is true, so passing false undoes an earlier hide.
     * Each setGone method below works the same way.
     */
    public void setGoneHaveJiangImg(boolean gone){
        haveJiangImg.setVisibility(View.VISIBLE);
        if(gone){
            haveJiangImg.setVisibility(View.GONE);
        }
    }

    /**
     * newImg is a TextView, but no method in this class sets its text; only its visibility is
     * controlled here.
     */
    public void setGoneNewImg(boolean gone){
        newImg.setVisibility(View.VISIBLE);
        if(gone){
            newImg.setVisibility(View.GONE);
        }
    }

    public void setGoneJiangImgGold(boolean gone){
        jiangImgGold.setVisibility(View.VISIBLE);
        if(gone){
            jiangImgGold.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangImgSilver(boolean gone){
        jiangImgSilver.setVisibility(View.VISIBLE);
        if(gone){
            jiangImgSilver.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangImgMeili(boolean gone){
        jiangImgMeili.setVisibility(View.VISIBLE);
        if(gone){
            jiangImgMeili.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangImgExp(boolean gone){
        jiangImgExp.setVisibility(View.VISIBLE);
        if(gone){
            jiangImgExp.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangImgXunzhang(boolean gone){
        jiangImgXunzhang.setVisibility(View.VISIBLE);
        if(gone){
            jiangImgXunzhang.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangTxtGold(boolean gone){
        jiangTxtGold.setVisibility(View.VISIBLE);
        if(gone){
            jiangTxtGold.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangTxtSilver(boolean gone){
        jiangTxtSilver.setVisibility(View.VISIBLE);
        if(gone){
            jiangTxtSilver.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangTxtMeili(boolean gone){
        jiangTxtMeili.setVisibility(View.VISIBLE);
        if(gone){
            jiangTxtMeili.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangTxtExp(boolean gone){
        jiangTxtExp.setVisibility(View.VISIBLE);
        if(gone){
            jiangTxtExp.setVisibility(View.GONE);
        }
    }
    public void setGoneJiangTxtXunzhang(boolean gone){
        jiangTxtXunzhang.setVisibility(View.VISIBLE);
        if(gone){
            jiangTxtXunzhang.setVisibility(View.GONE);
        }
    }
    /**
     * The order is reversed from the other text setters: the title starts GONE and becomes VISIBLE
     * only for a non-empty string, which gives the same end state.
     */
    public void setTitle(String s){
        title.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(s)){
            title.setVisibility(View.VISIBLE);
        }
        title.setText(s);
    }
    public void setTitleColor(int color){
        title.setTextColor(color);
    }
    public void setSubtitle(String s){
        subtitle.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(s)){
            subtitle.setVisibility(View.GONE);
        }
        subtitle.setText(s);
    }

    /**
     * Sets the same visibility that setSubtitle sets, so whichever of the two runs later wins.
     */
    public void setGoneSubtitle(boolean gone){
        subtitle.setVisibility(View.VISIBLE);
        if(gone){
            subtitle.setVisibility(View.GONE);
        }
    }
}
