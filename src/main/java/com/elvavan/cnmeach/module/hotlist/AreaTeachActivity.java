/*
 * Shows an area tutorial screen. As soon as it opens, it records that the tutorial has been seen
 * by setting isFirstArea to false in the app settings. Slide-to-finish is turned off, and the
 * close button finishes the screen.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.os.Bundle;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;

public class AreaTeachActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_set_teach);
        App.settings.edit().putBoolean("isFirstArea", false).commit();
        enableSldFinish(false);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
