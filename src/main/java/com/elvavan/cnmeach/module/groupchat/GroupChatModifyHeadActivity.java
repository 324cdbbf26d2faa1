/*
 * Lets the user pick a new group avatar, uploads it, and then asks the server to set it as the
 * group's head. The button opens the picture selector. onActivityResult uploads each chosen image,
 * using the cropped path if it was cropped. The upload callback stores the returned file ID in
 * headId and sends modifyGroupHead. The ModifyGroupHeadEvent reply posts
 * ModifyGroupHeadSuccessEvent with that ID and closes the page. The loading indicator is shown
 * when an upload starts and dismissed on upload failure or on the server reply.
 */
package com.elvavan.cnmeach.module.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.common.util.PictureSelectorConfig;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dalrira.event.ModifyGroupHeadEvent;
import net.calnovan.IQSender;

/**
 * 修改群头像页面
 */

public class GroupChatModifyHeadActivity extends TitleBarActivity {
    @BindView(R.id.ivGroupHead)
    NetworkedCacheableImageView ivGroupHead;
    @BindView(R.id.btnModifyHead)
    AutoBgButton btnModifyHead;

    private String groupId;
    /**
     * File ID returned by the upload. It is set in the upload callback and read when the server
     * confirms, so it holds the last uploaded ID when the reply arrives.
     */
    private String headId;
    /**
     * Current head passed in by the caller; an empty value shows the default group image.
     */
    private String head;
    private Unbinder unbinder;
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * The "groupId" and "head" keys must match those read in init.
     */
    public static void start(Context context, String groupId, String head) {
        Intent starter = new Intent(context, GroupChatModifyHeadActivity.class);
        starter.putExtra("groupId", groupId);
        starter.putExtra("head", head);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled selection, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // 裁剪过的取裁剪后的路径，否则取原图路径
                    for (LocalMedia media : selectedMedia) {
                        if (media.isCut()) {
                            Log.i("图片---cut--》", media.getCutPath());
                            uploadHeadImage(media.getCutPath());
                        } else {
                            Log.i("图片-----》", media.getPath());
                            uploadHeadImage(media.getPath());
                        }

                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(null);
        enableSlidFinish(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * 修改群头像返回结果
     *
     * @param event 事件
     */
    public void onEventMainThread(ModifyGroupHeadEvent event) {
        dismissLoadingProgress();
        if (event.code == 0) {
            // Other pages learn of the new head through this event, which carries the uploaded
            // file ID.
            EventType.ModifyGroupHeadSuccessEvent evt = new EventType.ModifyGroupHeadSuccessEvent();
            evt.headId = headId;
            EventBus.getDefault().post(evt);
            MyToastUtil.getInstance().showToastOnCenter("修改成功");
            finish();
        } else {
            // On failure the page stays open so the user can pick again.
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        App.registerActivity(this, GroupChatModifyHeadActivity.class.getSimpleName());
        setTitleBarActivityContentView(R.layout.group_chat_modify_head_layout);
        unbinder = ButterKnife.bind(this);
        setCenterTextViewMessage("群头像");
        leftUseImageButton(false);
        hideRightButton(true);
        setLeftButtonClickListener(this);
        init();
    }

    private void init() {
        groupId = getIntent().getStringExtra("groupId");
        head = getIntent().getStringExtra("head");
        if (TextUtils.isEmpty(head)) {
            ivGroupHead.setImageResource(R.drawable.group_chat_head);
        } else {
            ivGroupHead.setUseNormalUrl(false);
            ivGroupHead.loadImage(head, App.normalImageDisplayOptions);
        }
        // The selector is started from this activity, so the chosen images come back through
        // onActivityResult under CHOOSE_REQUEST.
        btnModifyHead.setOnClickListener(view -> PictureSelectorConfig.initGroupChatModifyHeadConfig(this));
    }

    /**
     * 上传头像
     *
     * @param path 本地地址
     */
    private void uploadHeadImage(String path) {
        // A null path is dropped before the loading indicator is shown.
        if (path == null)
            return;
        showLoadingProgress();
        File file = new File(path);
        if (!file.exists()) {
            // The indicator shown just above is dismissed on this early exit so that it does not
            // stay up.
            dismissLoadingProgress();
            MyToastUtil.getInstance().showToastOnCenter(getString(R.string.text_local_file_not_exists));
            return;
        }
        Type type = new Type("PhotoServlet", "jpg", "imeach");
        TalreraUploadManager.createQiniuUpload(App.serverInfo.getUploadUrl(), type)
                .upload(null, file.getAbsolutePath(), new IUploadCallback() {
                    @Override
                    public void onComplete(String avatarId) {
                        Mylog.e("TitleBarActivity", "----onComplete----" + avatarId);
                        // The returned ID becomes the group head. The indicator stays up until the
                        // ModifyGroupHeadEvent reply dismisses it.
                        headId = avatarId;
                        // 上传头像成功，调用修改接口
                        IQSender.modifyGroupHead(groupId, headId);
                    }

                    @Override
                    public void onUploadFail(int status) {
                        Mylog.e("TitleBarActivity", "----onUploadFail----");
                        // Upload failure only hides the indicator: no message is shown and headId
                        // keeps its earlier value.
                        dismissLoadingProgress();
                    }
                });
    }
}
