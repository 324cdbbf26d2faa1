/*
 * Acts as a hub for finding other users by condition. Every clickable row is routed through
 * onClick by view id, and most branches log an Analytics event first. Same city, same profession
 * and star sign each open SearchResultActivity with a title and a "type" of 1, 2 or 3. The
 * interest branch opens MyInterestActivity for a result with request code 72; onActivityResult
 * turns the chosen items into a search of type 4. When the user's own city, profession or
 * interests are empty, a hint dialog is shown instead. A receiver for ACTION_SEARCH_USER_RESULT is
 * registered in onCreate and unregistered, with errors caught, in reloadView, finish and
 * onDestroy.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.FindByAccountActivity;
import com.elvavan.cnmeach.activity.MyInterestActivity;
import com.elvavan.cnmeach.activity.SearchResultActivity;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.view.dialog.SimpleDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.ConfirmDialog;
import com.elvavan.cnmeach.newpack.util.NewMessageHint;
import net.dalrira.BarConfig;
import net.dalrira.BroadcastActions;
import net.dalrira.InterestItem;
import net.calnovan.EventType;
import net.calnovan.NetResponse;

import java.util.ArrayList;

public class SearchUserActivity extends TitleBarActivity {
    
    /**
     * True from onStop until the next onResume.
     */
    boolean isStopped = false;
    
    /**
     * type is a string resource id, shown as the dialog message and also passed to the confirm
     * callback so it knows which hint was shown. App.useNewDialog chooses between a SimpleDialog
     * with only a confirm action and a ConfirmDialog with both confirm and cancel.
     */
    private void showConfirmDialog(int type) {
        if (!App.useNewDialog) {
            ConfirmDialog confirmDialog=new ConfirmDialog(this,true,false,getString(R.string.str_hint),getString(type));
            confirmDialog.setConfirmText(getString(R.string.str_confirm));
            confirmDialog.setOnConfirmListener(new ConfirmCallback(this,type,confirmDialog));
            confirmDialog.setCancelText(getString(R.string.str_cancel));
            confirmDialog.setOnCancelListener(new DialogCancelListener(this,confirmDialog));
            confirmDialog.showDialog();
        }else {
            SimpleDialog simpleDialog = SimpleDialog.create(this, false);
            simpleDialog.setTitleText(getString(R.string.str_hint));
            simpleDialog.setMessageText(getString(type));
            simpleDialog.setOnConfirmListener(new DialogCallback(this,type));
            simpleDialog.showDialog();
        }
    }

    /**
     * Registered in applyConfig during onCreate and unregistered in finish, reloadView or onDestroy.
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
     * both calls catch it.
     */
    private BroadcastReceiver resultReceiver = new SearchUserReceiver(this);

    /**
     * Target for NewMessageHint.show when a SHOW_NEW_MESSAGE_HINT net event arrives.
     */
    private ImageView messageHintView;

    private void initViews() {
        BarConfig config = new BarConfig();
        config.setTitle(getString(R.string.str_search_user));
        setBarConfig(config);
        bindClickListeners();
        messageHintView = (ImageView) findViewById(R.id.message_hint);

        // Every row below uses this activity as its listener, so adding a row also needs a
        // matching case in onClick.
        findViewById(R.id.icon_add_new_people).setOnClickListener(this);
        // 和我同城
        findViewById(R.id.layout_same_province).setOnClickListener(this);
        // 同行
        findViewById(R.id.layout_same_profession).setOnClickListener(this);
        // 星座
        findViewById(R.id.layout_sun_sign).setOnClickListener(this);
        // 爱好
        findViewById(R.id.layout_interest).setOnClickListener(this);
        findViewById(R.id.layout_random).setOnClickListener(this);
        findViewById(R.id.layout_advance_search).setOnClickListener(this);
        setViewClickListener(R.id.ib_back, this);
    }

    /**
     * Called once from onCreate. It has no guard against a second registration, so the teardown
     * paths cannot assume how many times it ran.
     */
    private void applyConfig() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_SEARCH_USER_RESULT);
        registerReceiver(resultReceiver, filter);
    }

    /**
     * Opens the advanced search screen. Despite its name, it registers nothing.
     */
    private void registerActions() {
        Intent intent = new Intent(this, AdvanceSearchActivity.class);
        launchActivity(intent);
    }

    @Override
    public void reloadView() {
        super.reloadView();
        try {
            // Runs after super.reloadView. When the receiver is already gone, the exception is
            // printed and ignored.
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetEvent(NetResponse response) {
        super.onNetEvent(response);
        // Only the new-message hint is handled here; every other event type is left to the
        // superclass.
        if(response.getEventType()==EventType.SHOW_NEW_MESSAGE_HINT){
            NewMessageHint.show(this, messageHintView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // Runs after super.finish. onDestroy will try to unregister again and will catch the
            // resulting exception.
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 72 is the request code used by the interest branch of onClick.
        case 72:
            if (data == null)
                return;
            @SuppressWarnings("unchecked")
            ArrayList<InterestItem> interestKeys = (ArrayList<InterestItem>) data.getSerializableExtra("list");
            if (interestKeys == null)
                return;

            // Keys are joined with "," and names with "、". For example, keys a and b with names X
            // and Y give key "a,b" and hobby "X、Y". An empty list leaves both null, and the result
            // screen is still opened with null extras.
            String key = null;
            String hobby = null;
            for (InterestItem interestItem : interestKeys) {
                if (key != null) {
                    key += "," + interestItem.getKey();
                    hobby += "、" + interestItem.getName();
                } else {
                    key = interestItem.getKey();
                    hobby = interestItem.getName();
                }
            }
            Analytics.logEvent(this,"SEARCH_USER_INTEREST_FILTER", null, null);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("title", getString(R.string.advance_search_hobby));
            intent.putExtra("key", key);
            intent.putExtra("hobby", hobby);
            launchActivity(intent);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Created before the switch. Each branch that navigates sets its own target class on it.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ib_back:
            finish();
            break;
        case R.id.icon_add_new_people:
            intent.setClass(this, FindByAccountActivity.class);
            launchActivity(intent);
            break;
        case R.id.layout_same_province:
            Analytics.logEvent(this,"SEARCH_USER_BY_CONDITION", new String[]{ "条件"}, new String[]{ "同城"});
            
            // An empty city counts as not set: the hint dialog is shown and the search is skipped.
            if (App.myInfo.getCity().length() == 0) {
                showConfirmDialog(R.string.str_prov_city_not_set_hint);
                return;
            } else {
                intent.setClass(this, SearchResultActivity.class);
                intent.putExtra("title", getString(R.string.near_same_city));
                intent.putExtra("type", 1);
                launchActivity(intent);
                break;
            }
        case R.id.layout_same_profession:
            Analytics.logEvent(this,"SEARCH_USER_BY_CONDITION", new String[]{ "条件"}, new String[]{ "同行"});
            
            // A missing profession, or one with an empty name, counts as not set.
            if (App.myInfo.getProfession() == null || App.myInfo.getProfession().getName().length() == 0) {
                showConfirmDialog(R.string.str_prof_not_set_hint);
                return;
            } else {
                intent.setClass(this, SearchResultActivity.class);
                intent.putExtra("title", getString(R.string.near_same_profession));
                intent.putExtra("type", 2);
                launchActivity(intent);
                break;
            }
        case R.id.layout_sun_sign:
            Analytics.logEvent(this,"SEARCH_USER_BY_CONDITION", new String[]{ "条件"}, new String[]{ "星座"});
            
            intent.setClass(this, SearchResultActivity.class);
            intent.putExtra("title", getString(R.string.near_choose_zodiac));
            intent.putExtra("type", 3);
            launchActivity(intent);
            break;
        case R.id.layout_interest:
            Analytics.logEvent(this,"SEARCH_USER_BY_CONDITION", new String[]{ "条件"}, new String[]{ "爱好"});
            
            // With no interests there is nothing to pick from, so the hint dialog is shown instead
            // of the picker.
            if (App.myInfo.getInterests().size() == 0) {
                showConfirmDialog(R.string.str_hobby_not_set_hint);
                return;
            } else {
                intent.setClass(this, MyInterestActivity.class);
                intent.putExtra("interest", 121920);
                // The picked interests come back in onActivityResult under the "list" extra.
                startActivityForResult(intent, 72);
                break;
            }
        case R.id.layout_advance_search:
            registerActions();
            break;
        case R.id.layout_random:
            Analytics.logEvent(this,"SEARCH_USER_BY_RANDOM", null, null);
            
            // When offline, only the analytics event is logged. When online, a loading dialog is
            // shown and the random-user request is broadcast.
            if (App.isOnline()) {
                showLoadingDialog();
                Intent getNewFriendIntent = new Intent(BroadcastActions.ACTION_GET_RANDOM_USER);
                sendBroadcast(getNewFriendIntent);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, "SearchUserActivity");
        inflateCustomView(R.layout.activity_search_user);
        setAttachment(TitleBarMode.NON);
        hideTitleLayout();
        initViews();
        initTitleBar();
        // Called after initViews, once the layout exists, so the receiver is registered only after
        // the views are set up.
        applyConfig();
        setFinishOnBack(true);
    }

    @Override
    protected void onResume() {
        // Called on every resume, before super.onResume.
        loadView((View) null);
        isStopped = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy. The catch covers the case where finish or reloadView
        // already removed the receiver.
        try {
            unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
