/*
 * A Fragment base class that gives subclasses an Activity-like API. Subclasses put their setup in
 * the no-argument onCreate() hook, which onActivityCreated calls after registering the fragment
 * with the default EventBus. onCreateView supplies an empty LinearLayout, setContentView inflates
 * a layout into it, and findViewById searches it. The remaining helpers pass broadcasts, activity
 * starts, receiver registration and the loading indicator on to the host activity, which the
 * loading helpers cast to BaseActivity. onDestroy calls the finish() hook and then unregisters
 * from EventBus.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.ALlog;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;

public class ActivityToFragment extends Fragment {

    /**
     * These values match Activity.RESULT_OK (-1), RESULT_FIRST_USER (1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_FIRST_USER = 1;
    public static final int RESULT_CANCELED = 0;

    protected void sendIntentBroadcast(Intent mIntent) {
        getActivity().sendBroadcast(mIntent);
    }

    protected void showLoading() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadingProgress();
        }
    }

    protected View findViewById(int id) {
        // getView() is null until onCreateView has returned, so only call this from onCreate() or
        // later.
        return getView().findViewById(id);
    }

    /**
     * Empty hook that onDestroy calls before leaving EventBus; subclasses override it to release
     * their own resources.
     */
    public void finish() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus register throws if this subscriber is already registered, and onActivityCreated
        // can run more than once on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // By this point the view exists and EventBus registration is done, so subclass setup can
        // inflate content and receive events.
        onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty container that setContentView fills; it has no layout of its own.
        return new LinearLayout(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ALXmppEvent event) {

        // Logs the event type only when App logging is on; events are delivered on the main thread
        // by EventBus naming convention.
        if (App.isLogEnable()) {
            ALlog.d("ActivityToFragment receive xmpp event: " + event.getType());
        }
        switch (event.getType()) {
            case WEIBO_SHARE_CALLBACK:
                break;
        }
    }

    /**
     * Appends the inflated layout to the LinearLayout from onCreateView, so calling it twice
     * stacks both layouts.
     */
    protected void setContentView(int resId) {
        ((ViewGroup) getView()).addView(View.inflate(getActivity(),resId,null));
    }

    protected void onCreate() {

    }

    public void setViewOnclickListener(int viewId, View.OnClickListener mListener) {
        // Does nothing when the id is not in this fragment's view.
        if (findViewById(viewId) != null) {
            findViewById(viewId).setOnClickListener(mListener);
        }
    }
    protected void startMyActivity(Intent mIntent) {
        getActivity().startActivity(mIntent);
    }

    protected void startMyActivityForResult(Intent mIntent, int requestCode) {
        getActivity().startActivityForResult(mIntent, requestCode);
    }

    /**
     * The receiver is registered on the host activity, so release it through unregisterReceiver3
     * while that activity is still attached.
     */
    protected void registerReceiver3(BroadcastReceiver receiver, IntentFilter filter) {
        getActivity().registerReceiver(receiver, filter);
    }

    protected void unregisterReceiver3(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    protected void dismissLoading() {
        // Returns without action when the fragment is detached, which is the same guard
        // showLoading uses.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).dismissLoadingProgress();
    }


}
