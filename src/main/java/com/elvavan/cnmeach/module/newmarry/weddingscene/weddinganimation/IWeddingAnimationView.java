/*
 * Lists what the wedding-animation screen must do for its presenter: play the animation for each
 * stage, handle music and skip, and show the certificate, oath, venue background, avatars, ring,
 * dress and bride price.
 */
package com.elvavan.cnmeach.module.newmarry.weddingscene.weddinganimation;

import net.dalrira.MarryCertificateInfoBean;
import net.dalrira.MarryInfo;

/**
 * The presenter calls the display methods from its EventBus main-thread handlers, then calls
 * playWelcomeAnim once the venue data is shown.
 */
public interface IWeddingAnimationView {
    //播放音乐或者切换背景音乐
    void handleMusicPlayAndOff();

    //处理跳过事件
    void handleSkip();

    //播放结婚证动画
    void playMarriageCertificateAnim();

    //播放交换婚戒动画
    void playRingAnim();

    //播放婚礼结束动画
    void playWeddingEndAnim();

    //播放婚礼欢迎标志动画
    void playWelcomeAnim();

    //播放婚礼宣誓动画
    void playOathAnim();

    //显示婚礼证书
    void setCertificate(MarryCertificateInfoBean data);

    //显示婚礼宣誓
    void setWeddingOath(String bridegroomNickName, String bridegroomOath,
                        String brideNickName, String brideOath);

    //设置婚礼信息
    void setMarryInfo(MarryInfo marryInfo);

    //展示背景
    void showVenueBackground(int bgID);

    //展示两侧头像
    void showAvatars(String bridegroomAvatar, String brideAvatar);

    //展示戒指
    void showWeddingRing(String ringUrl);

    //展示婚庆人像
    void showFullDress(int fullDressId);

    //展示新娘等价物
    void showBridePrice(String brideUrl);
}
