/*
 * Base for fragments. It holds the rootView that every by-id helper searches, the host activities
 * used to start screens and update the two counter views, and null-checked helpers for visibility
 * and backgrounds. Subclasses supply initUI, init, setListener, getFragmentTag, onUpdateRequest
 * and destroy, which onDestroy calls after super.onDestroy. rootView and mActivity are read
 * without null checks, so they must be set before the view helpers or navigation methods are used.
 */
package com.elvavan.cnmeach.common.base;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.common.util.callback.OnBackPressListener;
import com.elvavan.cnmeach.common.view.PullToRefreshBase;
import com.elvavan.cnmeach.module.home.MainActivity;

import net.calnovan.ALXmppEvent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,
OnBackPressListener,// 键盘返回回调
    PullToRefreshBase.OnRefreshListener {
    public MainActivity     mainActivity;
    public TitleBarActivity mActivity;
    protected View          rootView;
    protected TextView      newNumView;
    protected TextView      newNumSecondView;

    public abstract void destroy();

    /**
     * Created together with the fragment, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    protected Handler handler = new Handler();

    @Override
    public void onBackPress() {
        if (mainActivity == null) {
            return;
        }
    }

    public abstract String getFragmentTag();

    protected void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void invisibleView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected void invisibleViewById(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.INVISIBLE);
        }
    }

    protected boolean hasLoaded;

    public abstract void initUI();

    public abstract void init();

    public abstract void setListener();

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every by-id helper routes through here. A null rootView throws NullPointerException instead
     * of returning null.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 去掉 JID 中 "@" 及其后面的部分
     * @param name
     * @return
     */
    public String getBareJid(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        if (!name.contains("@")) {
            return name;
        }

        // For example, "user@host/res" becomes "user". Text without '@' is returned unchanged, and
        // null or empty input gives "".
        return name != null && name.length() > 0 ? name.substring(0, name.indexOf("@")) : "";
    }

    public void initRefreshNewNum() {
        // Passes both counter views to mActivity, which must already be set.
        mActivity.initRefreshNewNum(newNumView, newNumSecondView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own onDestroy, so subclass cleanup in destroy happens last.
        destroy();
    }

    @Override
    public void onRefresh() {
    }

    public void setBackground(int id, BitmapDrawable background) {
        if (findViewById(id) != null) {
            findViewById(id).setBackgroundDrawable(background);
        }
    }

    public void setBackgroundRes(int id, int resid) {
        if (findViewById(id) != null) {
            findViewById(id).setBackgroundResource(resid);
        }
    }

    public void showPlaza() {
        mActivity.gotoPlaza();
    }

    public abstract void onUpdateRequest();

    public void setActivity() {
    }

    /**
     * This uses the plain Activity call, while the two methods below go through the activity's
     * startMyActivity wrappers.
     */
    public void startActivityNormal(Intent intent) {
        mActivity.startActivity(intent);
    }
    
    public void startMyActivity(Intent intent) {
    	mActivity.startMyActivity(intent);
    }

    public void startMyActivityForResult(Intent intent, int requestCode) {
    	mActivity.startMyActivityForResult(intent, requestCode);
    }

    protected void hideViewById(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    protected void showViewById(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same effect as hideViewById: both set GONE, which frees the layout space, unlike the
     * INVISIBLE helpers that keep it.
     */
    protected void goneViewById(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    protected void invisibleViewOf(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackground(int id, Drawable background) {
        if (findViewById(id) != null) {
            findViewById(id).setBackgroundDrawable(background);
        }
    }

    public void setBackgroundRes(View view, int resid) {
        if (view != null) {
            view.setBackgroundResource(resid);
        }
    }

    public void updateXmppEvent(ALXmppEvent event) {

    }
}
