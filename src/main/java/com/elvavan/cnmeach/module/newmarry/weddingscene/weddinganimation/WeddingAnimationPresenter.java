/*
 * Connects the wedding-animation screen to its data: request methods forward to a
 * WeddingAnimationModel, and EventBus main-thread handlers turn the replies into calls on the
 * view. The constructor registers with the default EventBus, so onDestroy must be called to
 * unregister and drop the view and model. After onDestroy, the request methods throw because model
 * is null. Venue data fills the avatars, background, dress, ring and bride price, stores the
 * MarryInfo and then starts the welcome animation.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.MyToastUtil;
import com.elvavan.cnmeach.module.newmarry.weddingvenue.WeddingVenueInfoEvent;

import de.greenrobot.event.EventBus;

import net.dalrira.MarryInfo;
import net.dalrira.event.GetMarryCertificateEvent;

public class WeddingAnimationPresenter {
    private IWeddingAnimationView view;

    private IWeddingAnimationModel model;

    public WeddingAnimationPresenter(IWeddingAnimationView view) {
        this.view = view;
        this.model = new WeddingAnimationModel();
        // Because registration happens here, events can arrive as soon as the presenter exists,
        // before any request is sent.
        EventBus.getDefault().register(this);
    }

    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        view = null;
        model = null;
    }

    /**
     * 获取婚礼证书结果
     * */
    public void onEventMainThread(GetMarryCertificateEvent event) {
        // Code 0 means success; any other code shows errorDesc as a centered toast instead.
        if (event.code == 0) {
            view.setCertificate(event.bean);
        } else {
            MyToastUtil.getInstance().showToastOnCenter(event.errorDesc);
        }
    }

    public void requestWeddingCertificate(String bridegroomJid,String brideJid){
        model.requestWeddingCertificate(bridegroomJid, brideJid);
    }

    public void requestWeddingOath(String topicId){
        model.requestWeddingOath(topicId);
    }

    public void requestWeddingVenueData(String topicId){
        model.requestWeddingVenueData(topicId);
    }

    /**
     * Acts only while a view is attached and code is 0; in any other case the event is ignored.
     */
    public void onEventMainThread(WeddingVenueInfoEvent event) {
        if (view != null) {
            if (event.code == 0) {
                MarryInfo marryInfo = event.marryInfo;
                //加载两侧头像
                String bridegroomAvatar = marryInfo.getHusbandAvatar();
                String brideAvatar = marryInfo.getWifeAvatar();
                view.showAvatars(bridegroomAvatar,brideAvatar);

                //加载背景
                if (marryInfo.getBack() != null) {
                    String backgroundId = marryInfo.getBack().getId();
                    if (!TextUtils.isEmpty(backgroundId)) {
                        // Integer.parseInt throws on a non-numeric id. If back exists but its id
                        // is empty, no background is shown; only a null back falls back to 506.
                        view.showVenueBackground(Integer.parseInt(backgroundId));
                    }
                } else {
                    //默认的婚礼背景
                    view.showVenueBackground(506);
                }

                //加载全身服饰
                if (marryInfo.getRobe() != null) {
                    String robeId = marryInfo.getRobe().getId();
                    if (!TextUtils.isEmpty(robeId)) {
                        // Follows the same rule as the background: an empty robe id shows nothing,
                        // while a null robe uses 203.
                        view.showFullDress(Integer.parseInt(robeId));
                    }
                } else {
                    //默认的服饰
                    view.showFullDress(203);
                }

                //加载婚戒
                String ringUrl = marryInfo.getRing().getPic();
                // Unlike back, robe and gift, the ring is not null-checked, so getRing must return
                // an object here.
                view.showWeddingRing(ringUrl);

                //加载新娘等价物
                if (marryInfo.getGift() != null) {
                    String bridePriceUrl = marryInfo.getGift().getPic();
                    if (!TextUtils.isEmpty(bridePriceUrl)) {
                        // The bride price is optional: a missing gift or an empty picture URL
                        // skips it, with no default.
                        view.showBridePrice(bridePriceUrl);
                    }
                }

                //设置婚礼信息
                view.setMarryInfo(marryInfo);

                //全部资源准备完成后，播放欢迎动画
                view.playWelcomeAnim();
            }
        }
    }

    /**
     * 获取婚礼新郎新娘宣誓信息
     * */
    public void onEventMainThread(WeddingOathEvent event) {
        if (event.code == 0) {
            //获取到宣誓信息
            String bridegroomNick = event.bridegroomNick;
            String bridegroomOath = event.bridegroomOath;
            String brideNick = event.brideNick;
            String brideOath = event.brideOath;
            // All four strings must be non-empty, or the oath is not shown at all. A non-zero code
            // is also ignored without any message.
            if (!TextUtils.isEmpty(bridegroomNick) && !TextUtils.isEmpty(bridegroomOath)
                    && !TextUtils.isEmpty(brideNick) && !TextUtils.isEmpty(brideOath)) {
                view.setWeddingOath(bridegroomNick, bridegroomOath, brideNick, brideOath);
            }
        }
    }
}
