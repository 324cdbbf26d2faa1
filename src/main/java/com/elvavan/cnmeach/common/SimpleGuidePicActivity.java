/*
 * Title-less screen that steps through image resources passed as an int array, advancing one image
 * per tap and closing after the last. onCreate calls setupView, which sets the layout, binds the
 * views, reads the array and shows the first image. onDestroy releases the binding.
 */
package com.elvavan.cnmeach.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;

public class SimpleGuidePicActivity extends TitleBarActivity {

    public static final String GUIDE_PIC_DATA = "pic_data";
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    Unbinder unbinder;
    private int[] picData;
    /**
     * Index of the next image to show; image 0 comes from showFirstPic, so taps start at 1.
     */
    private int currentIndex = 1;
    private int picCount;

    private void showFirstPic() {
        picCount = picData == null ? 0 : picData.length;
        if (picData != null && picCount > 0) {
            ivGuide.setImageResource(picData[0]);
        }else {
            // A null or empty array closes the screen straight away.
            if (!isFinishing()) super.onBackPressed();
        }
    }

    private void initData() {
        picData = getIntent().getIntArrayExtra(GUIDE_PIC_DATA);
        showFirstPic();
    }

    public static void start(Context ctx, int[] picArr) {
        Intent intent = new Intent(ctx, SimpleGuidePicActivity.class);
        intent.putExtra(GUIDE_PIC_DATA, picArr);
        ctx.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Skips the back action once finishing, matching the guards used on tap and on empty
        // input.
        if (!isFinishing()) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_guide)
    public void onViewClicked() {
        // With three images, taps show indexes 1 and 2, and the third tap closes the screen.
        if (currentIndex<=picCount-1){
            ivGuide.setImageResource(picData[currentIndex]);
            currentIndex++;
        }else {
            if (!isFinishing()) super.onBackPressed();
        }
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        App.registerActivity(this,SimpleGuidePicActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_simple_guide_pic);
        // Binding must follow setting the content view, since it looks up iv_guide in the window,
        // and must precede initData, which uses ivGuide.
        unbinder = ButterKnife.bind(this);
        hideTitleBar();
        setSligConfig(SligConfig.NON);
        enableSlidFinish(false);
        initData();
    }
}
