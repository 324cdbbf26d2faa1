/*
 * Binds LookUser items into grid cells: a square-ish avatar sized to half the screen width, nick,
 * age, a sex-colored age badge, VIP and car icons. The iv_icon overlay is hidden on every bind and
 * shown only at adapter position 2 (recharge) and position 3 (activity image, when
 * NewFaXianFragment.activityEvents is set). Taps on those overlays are posted as EventBus events
 * rather than handled here.
 */
package com.elvavan.cnmeach.module.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.EventType;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.dalrira.LookUser;

public class NewFaXianAdapter extends BaseQuickAdapter<LookUser, BaseViewHolder> {
    public NewFaXianAdapter(int layoutResId, List<LookUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LookUser item) {


        NetworkedCacheableImageView avatarImageView = helper.getView(R.id.iv_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell takes half of the screen minus 20dp, and the height adds 5dp. For example, if
        // the screen is 1080 pixels, dip2px(20) is 60 and dip2px(5) is 15, the result is width 510
        // and height 525.
        layoutParams.width = (App.screen_width - App.dip2px(20.0F)) / 2;
        layoutParams.height = layoutParams.width + App.dip2px(5.0F);

        Logger.i("---width--->>>" + layoutParams.width + "---height---->" + layoutParams.height);

        helper.getView(2131298753).setLayoutParams(layoutParams);
        // The verified badge is hidden when "0" ends with the item's verification value, such as
        // "0", and shown otherwise.
        if ("0".endsWith(item.getVauthed())) {
            helper.getView(2131302449).setVisibility(View.GONE);
        } else {
            helper.getView(2131302449).setVisibility(View.VISIBLE);
        }
        helper.setText(2131302769, item.getNick());
        String imageId = App.getBareFileId(item.getAvatar());
        String imgUrl = App.getPicDownloadUrl(false);
        App.displayImage(imgUrl + imageId, (ImageView) helper.getView(2131298753), App.normalImageDisplayOptions);

        helper.setText(R.id.tv_age, item.getAge());
        // Only "female" gets the female icon and age background; any other value, including null,
        // gets the other pair.
        if ("female".equals(item.getSex())) {
            helper.setImageResource(R.id.iv_sex, 2131232899);
            helper.setBackgroundRes(R.id.ll_age, 2131235191);

        } else {
            helper.setImageResource(R.id.iv_sex, 2131232897);
            helper.setBackgroundRes(R.id.ll_age, 2131235192);
        }
        // A VIP level that fails to parse is shown as level 0.
        DataUtils.setVip(NumericUtils.parseInt(item.getVipLevel(), 0), (ImageView) helper.getView(2131299121), false);

        App.showCarIcon(item.getCar_minifileid(), (NetworkedCacheableImageView)helper.getView(R.id.iv_fahongyun));


        // setGone with false hides the overlay first, so a recycled holder does not keep the
        // overlay from position 2 or 3.
        helper.setGone(R.id.iv_icon, false);
        if (helper.getAdapterPosition() == 2) {
            helper.setVisible(R.id.iv_icon, true);
            // App.isCharge equal to 1 selects one recharge image; any other value selects the
            // other.
            if (App.isCharge == 1) {
                helper.setImageResource(R.id.iv_icon, 2131232875);
            } else {
                helper.setImageResource(R.id.iv_icon, 2131232901);
            }
            helper.getView(R.id.iv_icon).setOnClickListener(view -> {
                EventBus.getDefault().post(new EventType.GoRechargeEvent());
            });
        }
        if (helper.getAdapterPosition() == 3) {
            // The activity image is loaded into the same overlay view with its background cleared.
            // This happens only when activityEvents is set and the App check beside it is false;
            // otherwise the overlay stays hidden.
            if (NewFaXianFragment.activityEvents != null && !App.isHuaweiOrOppoDownload()) {
                helper.setVisible(R.id.iv_icon, true);
                helper.setBackgroundRes(R.id.iv_icon, 0);
                String imageId1 = App.getBareFileId(NewFaXianFragment.activityEvents.fileid);
                String imgUrl1 = App.getPicDownloadUrl(false);
                ImageLoader.getInstance().displayImage(imgUrl1 + imageId1, avatarImageView, App.normalImageDisplayOptions);
                helper.getView(R.id.iv_icon).setOnClickListener(view -> {
                    EventBus.getDefault().post(new EventType.GoActivityEvent());
                });
            } else {
                helper.setGone(R.id.iv_icon, false);
            }
        }
    }
}
