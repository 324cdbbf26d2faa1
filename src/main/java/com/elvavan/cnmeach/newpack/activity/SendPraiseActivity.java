/*
 * Lets the user send a short praise tag to another user, who must be passed as the "user" extra.
 * onCreate reads the extras, sets up the views, registers a receiver for praise list, send result
 * and send error broadcasts, and then asks for four suggestions matching the target's sex.
 * Suggestions are paged four at a time: getPageItems slices allItems by currentPage, and showPage
 * fills up to four TextViews and the "current/total" label. sendPraise checks the text and the
 * target, then broadcasts ACTION_SEND_PRAISE. When a result is wanted, it also returns the text as
 * "evaluate" with RESULT_OK and finishes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.view.ALEditText2;
import com.elvavan.cnmeach.util.StringUtils;
import com.elvavan.cnmeach.util.ToastManager;
import net.dalrira.BroadcastActions;
import net.dalrira.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SendPraiseActivity extends BaseActivity {
    
    private final String logTag="SendPraiseActivity";
    private UserInfo targetUser=null;
    
    /**
     * Slot i of a page is written to itemIds[i]. getPageItems never returns more than four items,
     * so the index stays within range.
     */
    private Integer[] itemIds =new Integer[]{R.id.item_01,R.id.item_02,R.id.item_03,R.id.item_04};
    
    // 标签内容框
    ImageButton sendButton;
    ALEditText2 inputEdit;
    // 评价标签布局
    private LinearLayout praiseContainer ;
    // 页面标识
    private TextView pageCountText;
    // 下部按钮
    private LinearLayout prevButton ;
    private LinearLayout nextButton ;
    
    /**
     * Read from the "isSetResultRequest" extra, which defaults to true when absent.
     */
    private boolean needsResult=true;
    
    
    // 存放页面Items
    private ArrayList pageItems=new ArrayList();
    ArrayList allItems=new ArrayList();
    
    /**
     * Pages are numbered from 1: page 1 covers allItems indices 0 to 3, page 2 covers 4 to 7, and
     * so on.
     */
    int totalPages=0;
    int currentPage=0;
    /**
     * Set by computePageCount and read by getPageItems to size the last page, so it must describe
     * the current allItems.
     */
    private int remainder=0;
    
    
    
    
    private void initViews(){
        
        sendButton = (ImageButton) findViewById(R.id.send_praise);
        findViewById(R.id.send_praise).setOnClickListener(clickListener);
        findViewById(R.id.title_left_image).setOnClickListener(clickListener);
        // 标签内容
        inputEdit = (ALEditText2) findViewById(R.id.praise_input);
        praiseContainer=(LinearLayout) findViewById(R.id.item_container);
        // Sets the starting image from the initial text. Later changes are handled by
        // PraiseTextWatcher.
        if(TextUtils.isEmpty(inputEdit.getText().toString())){
            sendButton.setImageResource(R.drawable.send_package_btn_disable);
        }else{
            sendButton.setImageResource(R.drawable.filter_send_button);
        }
        // 标签颜色变换
        inputEdit.addTextChangedListener(new PraiseTextWatcher(this));
        
        pageCountText = (TextView) findViewById(R.id.tag_item_page);
        // 按钮
        prevButton = (LinearLayout) findViewById(R.id.tag_item_prev);
        nextButton = (LinearLayout) findViewById(R.id.tag_item_next);
        // 点击事件
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }
    
    private View.OnClickListener clickListener = new PraiseClickListener(this);
    // 读取目标用户，缺失时抛出异常
    private void readIntentExtras() {
        Intent intent = getIntent();
        needsResult=intent.getBooleanExtra("isSetResultRequest", true);
        targetUser = (UserInfo) intent.getSerializableExtra("user");
        // onCreate calls this before initViews, so a missing user stops startup with this
        // exception.
        if(targetUser==null)
            throw new IllegalArgumentException("user can't be empty");
    }
    
    /**
     * Ceiling division by four. For example, 10 items give remainder 2 and 2 + 1 = 3 pages, 8
     * items give 2 pages, and 0 items give 0 pages.
     */
    private int computePageCount(int size){
        remainder=size%4;
        return remainder!=0?(size/4)+1:size/4;
    }
    /**
     * sendReceiver is unregistered in finish or onDestroy.
     */
    private void registerReceivers(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PRAISE_LIST_RESULT);
        filter.addAction(BroadcastActions.ACTION_PRAISE_SEND_RESULT);
        filter.addAction(BroadcastActions.ACTION_PRAISE_SEND_ERROR);
        registerReceiver(sendReceiver, filter);
    }
    // 标签加载
    private BroadcastReceiver sendReceiver = new PraiseReceiver(this);
    // 获取当前页显示内容
    final ArrayList getPageItems(){
        // Returns null for a missing or empty allItems. Otherwise currentPage must be at least 1,
        // or the start index becomes negative.
        if(allItems!=null&&allItems.size()>0){
            List subItems=null;
            if(currentPage==totalPages){
                if(remainder!=0){
                    // Example: 10 items on page 3 of 3 with remainder 2 gives subList(8, 10), so
                    // the last page has two entries.
                    subItems=allItems.subList(0+((currentPage-1)*4), allItems.size());
                }else{
                    subItems=allItems.subList(0+((currentPage-1)*4), 4+((currentPage-1)*4));
                }
            }else{
                subItems=allItems.subList(0+((currentPage-1)*4), 4+((currentPage-1)*4));
            }
            if(subItems!=null&&subItems.size()>0){
                pageItems.clear();
                for(int i=0;i<subItems.size();i++){
                    pageItems.add((String)subItems.get(i));
                }
            }
            return pageItems;
        }
        return null;
    }
    // 发送点击
    final void sendPraise(){
        // Trimmed before the blank check, so whitespace-only input gets the "can't be null" toast.
        String text=inputEdit.getText().toString().trim();
        if(StringUtils.isBlank(text)){
            ToastManager.getInstance().showToast(getString(R.string.str_cant_null));
            return;
        }
        // Without a jid, or while offline, the method returns silently with no toast.
        if(targetUser!=null&&!TextUtils.isEmpty(targetUser.getJid())){
            if(App.isOnline()){
                if (targetUser != null) {
                    // Anonymous and room targets cannot receive praise; both show a toast and
                    // close the screen.
                    if (targetUser.isAnonymous) {
                        ToastManager.getInstance().showToast(getString(R.string.str_jid_anonymous_toast));
                        finish();
                        return;
                    }

                    if (targetUser.isRoom()) {
                        ToastManager.getInstance().showToast(getString(R.string.str_jid_room_toast));
                        finish();
                        return;
                    }
                }
                showLoadingDialog();
                Intent intent = new Intent();
                intent.setAction(BroadcastActions.ACTION_SEND_PRAISE);
                intent.putExtra("jid", targetUser.getJid());
                intent.putExtra("name", text);
                sendBroadcast(intent);
                // The result is set and the activity finishes right after the broadcast, without
                // waiting for ACTION_PRAISE_SEND_RESULT.
                if(needsResult){
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("evaluate", text);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }
    // 新标签内容请求
    private void requestPraiseList() {
        Intent intent = new Intent(BroadcastActions.ACTION_REQUEST_PRAISE_LIST);
        // Asks for four suggestions, one for each item slot.
        intent.putExtra("count", 4);
        intent.putExtra("sex", targetUser.getSex());
        sendBroadcast(intent);
    }
    // 加载标签内容
    private void showPage(ArrayList pageItems){
        // Produces a label such as "2/3" for page 2 of 3.
        pageCountText.setText(new StringBuilder(String.valueOf(currentPage)).append("/").append(totalPages).toString());
        if(pageItems!=null){
            int total=pageItems.size();
            // All four slots are hidden first, so a short last page does not leave text from an
            // earlier, fuller page on screen. A null or empty list leaves the views and container
            // unchanged.
            if(total>=1){
                hideView(R.id.item_01);
                hideView(R.id.item_02);
                hideView(R.id.item_03);
                hideView(R.id.item_04);
                for(int index=0;index<total;index++){
                    ((TextView)findViewById(itemIds[index])).setText((CharSequence) pageItems.get(index));
                    ((TextView)findViewById(itemIds[index])).setTextSize(15.0f);
                    ((TextView)findViewById(itemIds[index])).setOnClickListener(itemClickListener);
                    showView(itemIds[index]);
                }
                praiseContainer.setVisibility(View.VISIBLE);
            }else{
                return;
            }
        }else{
            return;
        }
        
    }
    // 点击事件
    private View.OnClickListener itemClickListener =     new PraiseItemClickListener(this);




    @Override
    public void finish() {
        try {
            // onDestroy tries to unregister again and catches the IllegalArgumentException raised
            // then.
            unregisterReceiver(sendReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this, logTag);
        setupContentView(R.layout.activity_send_praise);
        // 加载标签数据
        readIntentExtras();
        
        initViews();
        
        // The receiver is registered before the list request is broadcast, so the reply has a
        // listener waiting.
        registerReceivers();
        requestPraiseList();

    }

    @Override
    protected void onResume() {
        loadView((View) null);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(sendReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered in finish.
        }
        super.onDestroy();
    }
}
