/*
 * Sets up a title-bar screen from the activity_marry_our_home layout and loads no data. onCreate
 * registers the activity, sets the content view and binds through ButterKnife, then runs init to
 * configure the title bar. The Unbinder from that bind is released in onDestroy.
 */
package com.elvavan.cnmeach.module.newmarry;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;

public class MarryOurHomeActivity extends TitleBarActivity {
    Unbinder unbinder;

    private void init() {

        setSligConfig(SligConfig.NON);

        leftUseImageButton(false);

        setCenterTextViewMessage("我们的家");

        hideRightButton(true);
        rightUseImageButton(true);
        setRightButtonImageSrc(R.drawable.icon_realperson_report);
        setRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the literal name "TitleBarActivity", not under this class's simple name
        // as the other screens here do.
        App.registerActivity(this, "TitleBarActivity");

        setTitleBarActivityContentView(R.layout.activity_marry_our_home);

        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
