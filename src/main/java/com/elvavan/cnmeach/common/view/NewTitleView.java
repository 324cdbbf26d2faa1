/*
 * Title bar widget that inflates the new_title layout into itself and exposes setters for its back
 * button, centre title and right-side action. The centre and the right side each hold two
 * alternative views, a text and an image, and the setter for one hides the other, so only the most
 * recently set kind is visible. Click listeners and colours go straight to the child views, and
 * the right-side views are also returned for direct changes.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class NewTitleView extends LinearLayout {

    private RelativeLayout titleLayout;
    private TextView backButton;
    private TextView titleText;
    private ImageView titleImage;
    private TextView rightText;
    private ImageButton rightImageButton;



    public NewTitleView(Context context) {
        super(context);
        initViews();
    }

    public NewTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so every child reference is ready once construction
     * returns and the setters below can be used at once.
     */
    private void initViews(){
        App.layoutinflater.inflate(R.layout.new_title, this);

        titleLayout = (RelativeLayout)findViewById(com.luck.picture.lib.R.id.rl_title);
        backButton = (TextView)findViewById(R.id.back_btn);
        titleText = (TextView)findViewById(R.id.title_text);
        titleImage = (ImageView)findViewById(R.id.iv_title);
        rightText = (TextView)findViewById(R.id.right_text);
        rightImageButton = (ImageButton)findViewById(R.id.right_btn);
    }

    /**
     * Returns the image button even while it is hidden; only setRightButtonImage makes it visible.
     */
    public ImageButton getRightEditOrSaveBtn(){
        return this.rightImageButton;
    }

    public TextView getRightEditOrSaveTextView() {
        return this.rightText;
    }

    /**
     * Hiding uses GONE, so the back button gives up its space in the bar.
     */
    public void setBackIsVisible(boolean isbool){
        if(isbool){
            backButton.setVisibility(VISIBLE);
        }else{
            backButton.setVisibility(GONE);
        }
    }

    public void setBackOnListener(View.OnClickListener ln){
        backButton.setOnClickListener(ln);
    }

    public void setBtnBackBackGround(int back){
        backButton.setBackgroundResource(back);
    }

    /**
     * Shows the image button and hides the right text; listeners already set on either view stay
     * attached.
     */
    public void setRightButtonImage(int resource){
        rightText.setVisibility(GONE);
        rightImageButton.setVisibility(VISIBLE);
        rightImageButton.setImageResource(resource);
    }

    public void setRightButtonText(String title){
        rightImageButton.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setText(title);
    }

    public void setRightImageButtonOnClickListener(View.OnClickListener ln){
        rightImageButton.setOnClickListener(ln);
    }

    public void setRightTextButtonColor(int color){
        rightText.setTextColor(color);
    }

    public void setRightTextButtonOnClickListener(View.OnClickListener ln){
        rightText.setOnClickListener(ln);
    }

    public void setTitleBackground(int resource){
        titleLayout.setBackgroundResource(resource);
    }

    public void setTitleImage(int resource){
        titleText.setVisibility(GONE);
        titleImage.setVisibility(VISIBLE);
        titleImage.setImageResource(resource);
    }

    public void setTitleText(String title){
        titleImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
    }

    /**
     * Takes a string resource id rather than literal text; otherwise the same as the String
     * overload.
     */
    public void setTitleText(int resource){
        titleImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(resource);
    }

    public void setTitleTextColor(int color){
        titleText.setTextColor(color);
    }

}
