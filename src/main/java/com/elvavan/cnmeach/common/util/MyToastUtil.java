/*
 * Shows short toasts through the application context held in App.ctx, either the system toast
 * placed at top, bottom or horizontal center, or one of two inflated layouts whose text view
 * receives the message. Each method builds a fresh Toast per call and swallows any exception after
 * printing its stack trace, so a failure shows nothing and the caller is not told. getInstance
 * returns one shared object, though the public constructor also replaces it.
 */
package com.elvavan.cnmeach.common.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.bun.miitmdid.R;

public class MyToastUtil {
    private static MyToastUtil instance;

    /**
     * Every construction overwrites the shared instance, so getInstance returns the most recently
     * built object.
     */
    public MyToastUtil() {
        instance = this;
    }

    public static MyToastUtil getInstance() {
        if(instance == null){
            instance = new MyToastUtil();
        }
        return instance;
    }

    //==========================居中    系统  toast=====================================================
    public void showToastOnCenter(String message) {
        try {

            Toast toast = Toast.makeText(App.ctx, "", Toast.LENGTH_SHORT);
            // Only horizontal gravity is set, with zero offsets; no vertical gravity is given
            // here, unlike the top and bottom variants.
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==========================置顶    系统  toast=====================================================
    public void showToastOnTop(String message) {
        try {

            Toast toast = Toast.makeText(App.ctx, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==========================置底    系统  toast=====================================================
    public void showToastOnButtom(String message) {
        try {

            Toast toast = Toast.makeText(App.ctx, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //==========================居中    自定    toast=====================================================
    public void showCenterToastOnCenter(String message) {

        try {

            // Inflated with no parent, so the view gets no layout params from a container; the two
            // custom methods differ only in this layout resource.
            View layout = App.layoutinflater.inflate(R.layout.center_toast_login, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(message);
            Toast toast = Toast.makeText(App.ctx, "", Toast.LENGTH_SHORT);
            // setView replaces the default view, so the empty text passed to makeText is never
            // shown; the message lives in the inflated text view.
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //==========================居中    自定    toast=====================================================
    public void showCustomToastOnCenter(String message) {

        try {

            View layout = App.layoutinflater.inflate(R.layout.custom_toast_login, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(message);
            Toast toast = Toast.makeText(App.ctx, "", Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
