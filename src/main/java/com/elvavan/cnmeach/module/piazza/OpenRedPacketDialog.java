/*
 * A dialog that shows one red packet from a CheckRedPacketDetaiBean: the sender's avatar and nick,
 * plus either an open button or a status message. Tapping open shows the host's loading indicator
 * and sends a rob request through IQSender with orgId and the packet id. onEventMainThread takes
 * the RobRedPacketBean result, hides the loading indicator, and either opens
 * RedPacketDetailActivity or shows the error. initViews reads redPacketDetail and orgId, so both
 * setters should be called before it runs. The context must be a BaseActivity, because both click
 * and event handlers cast it.
 */
package com.elvavan.cnmeach.module.piazza;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.newdialog.base.BaseDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import net.dalrira.CheckRedPacketDetaiBean;
import net.dalrira.RedPacketDetailBean;
import net.dalrira.RobRedPacketBean;
import net.calnovan.IQSender;

public class OpenRedPacketDialog extends BaseDialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_avatar_bg)
    RoundedImageView ivAvatarBg;
    @BindView(R.id.iv_avatar)
    NetworkedCacheableImageView ivAvatar;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.tv_look_detail)
    TextView tvLookDetail;
    /**
     * Cast to BaseActivity for the loading indicator, and used to start RedPacketDetailActivity.
     */
    private Context context;
    /**
     * Starts as an empty bean; the setter can replace it with null, which initViews handles by
     * returning early.
     */
    private CheckRedPacketDetaiBean redPacketDetail = new CheckRedPacketDetaiBean();
    private String orgId;

    public OpenRedPacketDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public OpenRedPacketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return 2131427644;
    }

    @Override
    protected void initViews() {
        setCanceledOnTouchOutside(false);
        // With no bean, the layout is left as it is and no click listener is attached, including
        // the one on close.
        if (redPacketDetail == null) {

            return;
        }
        // A non-zero error code shows its message, hides open and detail, and returns before any
        // listener is set.
        if (redPacketDetail.error.code != 0) {
            //查看红包详情错误 直接显示错误信息
            tvContent.setText(redPacketDetail.error.msg);
            ivOpen.setVisibility(View.GONE);
            tvLookDetail.setVisibility(View.GONE);
            return;
        }
        if (redPacketDetail.getRedpacket() == null) {
            return;
        }
        ivAvatar.loadImage(App.getBareFileId(redPacketDetail.getRedpacket().getAvatar()), false, 100, "");
        tvNick.setText(redPacketDetail.getRedpacket().getNick());
        ivAvatarBg.setOval(true);
        // Shows the detail link only when the current user's id equals the packet's sender id.
        if (TextUtils.equals(App.myVcard.getIdFromJid(), redPacketDetail.getRedpacket().getSender())) {
            tvLookDetail.setVisibility(View.VISIBLE);
        } else {
            tvLookDetail.setVisibility(View.GONE);
        }
        // Compares the counts as strings; for example, grab "5" and packet "5" means every share
        // is taken, so open is hidden and the detail link is shown to everyone.
        if (TextUtils.equals(redPacketDetail.getRedpacket().getGrab_count(), redPacketDetail.getRedpacket().getPacket_count())) {
            ivOpen.setVisibility(View.GONE);
            tvContent.setText("手慢了，红包已派完");
            tvLookDetail.setVisibility(View.VISIBLE);
        } else {
            ivOpen.setVisibility(View.VISIBLE);
            tvContent.setText(redPacketDetail.getRedpacket().getText());
        }
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        ivOpen.setOnClickListener(v -> {
            ((BaseActivity) context).showLoadingProgress();
            // The result arrives later, through onEventMainThread.
            IQSender.robRedPacket(orgId, redPacketDetail.getRedpacket().getPacketid());
        });
        tvLookDetail.setOnClickListener(v -> {
            //跳转到详情页面
            Intent intent = new Intent(context, RedPacketDetailActivity.class);
            intent.putExtra("orgid", orgId);
            intent.putExtra("packetid", redPacketDetail.getRedpacket().getPacketid());
            context.startActivity(intent);
            dismiss();
        });

    }

    /**
     * A null result shows a failure toast. Code 0 opens the detail screen with the bean and
     * from_rob_redpacket set to true. Any other code shows the error message, hides open and shows
     * the detail link.
     */
    public void onEventMainThread(RobRedPacketBean redPacketBean) {
        ((BaseActivity) context).dismissLoadingProgress();
        if (redPacketBean == null) {
            MyToastUtil.getInstance().showToastOnCenter("抢红包失败");
        } else {
            if (redPacketBean.error.code == 0) {
                Intent intent = new Intent(context, RedPacketDetailActivity.class);
                intent.putExtra("orgid", orgId);
                intent.putExtra("packetid", redPacketBean.getRedpacket().getPacketid());
                intent.putExtra("redpacketdetialbean", redPacketBean);
                intent.putExtra("from_rob_redpacket", true);
                context.startActivity(intent);
                dismiss();
            } else {
                tvContent.setText(redPacketBean.error.msg);
                ivOpen.setVisibility(View.GONE);
                tvLookDetail.setVisibility(View.VISIBLE);
                MyToastUtil.getInstance().showToastOnCenter(redPacketBean.error.msg);
            }

        }
    }

    /**
     * Used in the rob request and in both detail-screen intents.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRedPacketDetailBean(CheckRedPacketDetaiBean redPacketDetail) {
        this.redPacketDetail = redPacketDetail;
    }
}
