/*
 * Screen for the voice-call setting: a lock switch plus a list of price options. On setup, the
 * switch state is restored from a per-account preference, an empty adapter is attached, and the
 * price list is requested through IQSender. The list arrives in a VoiceCallPriceListEvent handler
 * that applies the server's lock state and marks the current price. Choosing a price or flipping
 * the switch sends setVoiceCallPrice with the current price id and the lock state as a string. A
 * successful VoiceCallPriceSetEvent then shows or hides the list, and reloads it when the lock is
 * on. Turning the lock off goes through a confirmation dialog; turning it on is immediate. Both
 * need network.
 */
package com.elvavan.cnmeach.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.common.dialog.listener.AlOnClickListener;
import com.elvavan.cnmeach.common.util.MyConstants;
import com.elvavan.cnmeach.common.util.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.VoiceCallPriceBean;
import net.dalrira.VoiceCallPriceSetEvent;
import net.dalrira.event.VoiceCallPriceListEvent;
import net.calnovan.IQSender;

public class PhoneSettingActivity extends TitleBarActivity implements BaseQuickAdapter.OnItemChildClickListener{

    private List<VoiceCallPriceBean> priceList;
    private VoiceCallPriceAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView switchImage;
    private VoiceCallPriceBean selectedPrice;
    /**
     * The price id sent with every setVoiceCallPrice call. It stays null until the list event or
     * an item click sets it.
     */
    private String curPriceId;//当前价格id
    /**
     * Starts as true, is replaced in initViews by the stored preference, and is replaced again by
     * the server value in the list event.
     */
    private boolean callLockOn = true;

    public static void start(Context context){
        context.startActivity(new Intent(context,PhoneSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSldFinish(true);
    }

    public void onEventMainThread(VoiceCallPriceListEvent event){
        // Code 0 is handled; other codes leave the screen unchanged. The server's lock flag
        // overrides the local preference, and updateSwitchImage saves it back.
        if (event.code == 0){//成功通话列表
            callLockOn = event.voice_call_lock;
            updateSwitchImage(callLockOn);
            recyclerView.setVisibility(callLockOn ? View.VISIBLE : View.GONE);
            curPriceId = event.cur_price_id;
            // priceList is replaced by a new list holding the event's beans. markSelected then
            // flags those same bean objects before they go to the adapter.
            priceList = new ArrayList<>();
            priceList.clear();
            priceList.addAll(event.list);
            adapter.setNewData(markSelected(priceList,curPriceId));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        VoiceCallPriceBean bean = (VoiceCallPriceBean) adapter.getData().get(position);
        selectedPrice = bean;
        curPriceId = selectedPrice.id;
        // The parameter is also named adapter, so this.adapter is needed to reach the field.
        this.adapter.setNewData(markSelected(priceList,curPriceId));
        IQSender.setVoiceCallPrice(selectedPrice.id,String.valueOf(callLockOn));
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, PhoneSettingActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.activity_phone_setting);
        setCenterTextViewMessage(R.string.call_phone);
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        initViews();
        loadPriceList();
    }

    /**
     * 关闭开关前的确认弹窗
     */
    private void showCloseDialog(){
        String message = getString(R.string.call_phone_close_message);
        AlertDialogCreator creator = AlertDialogCreator.createTwoButtonNormalDialog(this, false);
        creator.setMessage(message);
        creator.setLeftKeyListener(new AlOnClickListener() {
            @Override
            public void onClick() {
                // The image is drawn with the negated value before the flag flips, so it shows the
                // new state. After the flip, "false" is sent with the current price id.
                updateSwitchImage(!callLockOn);
                callLockOn = !callLockOn;
                IQSender.setVoiceCallPrice(curPriceId,String.valueOf(callLockOn));
            }
        });
        creator.showDialog();
    }

    private void initViews() {
        switchImage = (ImageView)findViewById(R.id.img_switch_voice);
        recyclerView = (RecyclerView) findViewById(R.id.rv_phone_setting);
        // The key is the account username plus a constant, so each account keeps its own switch
        // state. It defaults to true when nothing has been saved yet.
        boolean state = PreferenceUtils.getBooleanVal(App.myAccount.getUsername()+ MyConstants.SAVE_CALL_PHONE_SWITCH_STATE,true);
        callLockOn = state;
        updateSwitchImage(state);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // priceList has not been assigned at this point. The rows arrive later through setNewData
        // in the list event.
        adapter = new VoiceCallPriceAdapter(this,R.layout.item_voice_call_price,priceList);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without network the tap does nothing, so the image, flag and server stay
                // unchanged.
                if(App.isNetAviable()) {
                    if (callLockOn) {//当前状态为开启
                        showCloseDialog();
                    } else{
                        // Turning the lock on needs no confirmation: the image and flag change at
                        // once and "true" is sent.
                        updateSwitchImage(!callLockOn);
                        callLockOn = !callLockOn;
                        IQSender.setVoiceCallPrice(curPriceId, String.valueOf(callLockOn));
                    }
                }
            }
        });
    }

    private void loadPriceList() {
        IQSender.getVoiceCallPriceList();
    }

    public void onEventMainThread(VoiceCallPriceSetEvent event){
        // After a successful save, list visibility follows the local flag. When the lock is on,
        // the list is fetched again so the selection matches the server.
        if (event.code == 0){//成功通话设置结果
            if (!callLockOn){
                recyclerView.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                loadPriceList();
            }
        }
    }

    /**
     * 更新界面switch
     */
    private void updateSwitchImage(boolean choice) {
        if (choice) {
            switchImage.setImageResource(R.drawable.login_pretection_open);
        } else {
            switchImage.setImageResource(R.drawable.login_pretection_close);
        }
        // Every redraw also saves the state under the per-account key, so any call here persists
        // the value.
        PreferenceUtils.saveBooleanVal(App.myAccount.getUsername()+ MyConstants.SAVE_CALL_PHONE_SWITCH_STATE, choice);
    }

    /**
     * Mutates the beans in place and returns the same list. TextUtils.equals treats two nulls as
     * equal. For example, with ids "a" and "b" and curPriceId "b", "a" is set to false and "b" to
     * true. With a null curPriceId, only beans whose id is also null are marked.
     */
    private List<VoiceCallPriceBean> markSelected(List<VoiceCallPriceBean> list , String curPriceId){
        for (int i=0; i< list.size(); i++) {
            if (TextUtils.equals(list.get(i).id,curPriceId)){
                list.get(i).isSelect = true;
            }else{
                list.get(i).isSelect = false;
            }
        }
        return list;
    }
}
