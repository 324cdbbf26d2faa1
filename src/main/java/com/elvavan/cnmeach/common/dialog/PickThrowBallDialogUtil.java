/*
 * Builds and shows the pop-up cards for a picked ball: a user card with profile, optional gift and
 * voice intro, and a system card with an award message. Both show methods reuse one Dialog,
 * replacing its content view and listeners on each call. The result is reported back to the
 * caller's Handler as a Message: what 101 or 102 from the user card, 103 or 104 from the system
 * card, and 107 from the back key on either. The voice intro is downloaded and then played. The
 * click handler and the player callbacks share playState to decide between starting, pausing and
 * resuming.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.anim.PickBallCloseUserAnim;
import com.elvavan.cnmeach.common.anim.PickBallShowUserAnim;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.DataUtils;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.BabushkaText;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.daimajia.androidanimations.library.FastAnimation;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.media.MediaManager;
import com.talrera.lib.media.player.IMusicPlayerCallback;
import com.talrera.lib.media.player.IMusicPlayerEngine;
import com.luck.picture.lib.R;
import com.nineoldandroids.animation.Animator;
import com.orhanobut.logger.Logger;

import net.dalrira.SystemThrowBallBean;
import net.dalrira.ThrowBallPropAwardBean;
import net.dalrira.UserThrowBallBean;
import net.dalrira.Voiceintro;
import net.calnovan.TalreraService;

public class PickThrowBallDialogUtil {

    /**
     * Voice playback state, written by the voice click path and by the player callbacks; reset to
     * 0 each time a user card is shown.
     */
    private int playState = 0;
    /**
     * Shared across cards: playVoice stops the previous player before replacing it, and the
     * dismiss listener stops it when the card closes.
     */
    private IMusicPlayerEngine musicPlayer;
    /**
     * Download directory for voice files, set from App.AUDIO_PATH on each start.
     */
    private String voicePath;
    /**
     * The single dialog reused by both show methods; the listeners and the anonymous callbacks
     * dismiss it through this field.
     */
    Dialog dialog;
    private BaseActivity activity;
    private ALIapJumpUtils iapJumpUtils;

    public PickThrowBallDialogUtil(BaseActivity activity) {
        this.activity = activity;
        // Created once here, so a second show call replaces the first card's content rather than
        // opening a second window.
        dialog = new Dialog(this.activity, R.style.CommonDialogStyle);
        iapJumpUtils = new ALIapJumpUtils(activity);
    }

    /**
     * Fills and shows the user card; a null bean returns without touching the dialog. propBean may
     * be null or carry an empty props id, and then the gift rows are hidden.
     */
    public void showDataCardDialog(final UserThrowBallBean userThrowBallBean,
                                   ThrowBallPropAwardBean propBean, final Handler handler) {
        if (userThrowBallBean == null) {
            return;
        }
        String tempPropsId;
        // A new card starts idle, so the first voice tap starts a download even if an earlier card
        // was left paused.
        playState = 0;
        View dialogView = View.inflate(activity,
                R.layout.catch_ball_user_dialog, null);
        // Width is App.screen_width and height wraps the content.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                App.screen_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the close button, the talk button or the back key can end the card, so each exit
        // sends its own message.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout contentPanel = (LinearLayout) dialogView.findViewById(R.id.content_panel);
        NetworkedCacheableImageView headImageView = (NetworkedCacheableImageView) dialogView
                .findViewById(R.id.head);
        NetworkedCacheableImageView optionalImage = (NetworkedCacheableImageView) dialogView
                .findViewById(R.id.optional_image);
        ImageView headVerifyImageView = (ImageView) dialogView
                .findViewById(R.id.vip);
        final ImageView headVoiceImageView = (ImageView) dialogView
                .findViewById(R.id.voice);
        TextView introTextView = (TextView) dialogView
                .findViewById(R.id.intro);
        BabushkaText zodiacTextView = dialogView.findViewById(R.id.zodiac_text);
        ImageView headViplevel = (ImageView) dialogView
                .findViewById(R.id.viplevel);
        NetworkedCacheableImageView headCarLevel = (NetworkedCacheableImageView) dialogView
                .findViewById(R.id.car_level);
        Button closeButton = (Button) dialogView
                .findViewById(R.id.close);
        Button talkBtn = (Button) dialogView
                .findViewById(R.id.talk);

        //捞到的礼物
        TextView giftTitle = dialogView
                .findViewById(R.id.item_gift_title);
        LinearLayout giftContent = dialogView
                .findViewById(R.id.gift);
        NetworkedCacheableImageView giftImage = dialogView
                .findViewById(R.id.gift_image);
        TextView giftName = dialogView
                .findViewById(R.id.gift_name);
        TextView reward = dialogView
                .findViewById(R.id.reward);

        String iconId = userThrowBallBean.getAvatar();
        if (!TextUtils.isEmpty(iconId)) {
            headImageView.loadImage(
                    App.getBareFileId(iconId), false, 100, PickThrowBallDialogUtil.class.getSimpleName());
        } else {
            headImageView.setImageResource(R.drawable.nmjy_default_avatar_m);
        }
        Voiceintro voiceObj = userThrowBallBean.getVoiceintro();
        // The voice button is shown only when the intro has a voice file URL.
        if (TextUtils.isEmpty(voiceObj.getVoiceFileUrl()))
            headVoiceImageView.setVisibility(View.GONE);
        else
            headVoiceImageView.setVisibility(View.VISIBLE);
        loadOptionalImage(optionalImage, userThrowBallBean.getFamousFileid());
        DataUtils.setHeadVerification(userThrowBallBean.getVauthed(),
                headVerifyImageView);

        //星座
        setZodiacText(zodiacTextView, userThrowBallBean.getZodiac(), userThrowBallBean.getSex());
        // Reads, for example, "Hi，我是Amy，今年20岁了。我现在在" followed by the address, built from the
        // bean's nick, age and address.
        introTextView.setText("Hi，我是" + userThrowBallBean.getNick() + "，今年"
                + userThrowBallBean.getAge() + "岁了。我现在在"
                + userThrowBallBean.getAddress());
        DataUtils.setVip(userThrowBallBean.getViplevel(), headViplevel, false);
        App.showCarIcon(userThrowBallBean.getCar_minifileid(),
                headCarLevel);
        // A gift counts only when its props id is non-empty; the id is kept in tempPropsId for the
        // talk message.
        if (propBean != null && !TextUtils.isEmpty(propBean.getProps_id())) {
            tempPropsId = propBean.getProps_id();
            giftTitle.setVisibility(View.VISIBLE);
            giftContent.setVisibility(View.VISIBLE);
            giftImage.loadImage(App.getBareFileId(propBean.getFileid()),0, true,App.normalImageDisplayOptions,ImageView.ScaleType.FIT_CENTER);
            giftName.setText("礼物："+propBean.getProps_name());
            // Glamour that is empty or parses to 0 or less gives only the price text; glamour "5"
            // adds ",可获得5魅力" after the price. A non-numeric glamour string makes Integer.parseInt
            // throw NumberFormatException.
            reward.setText(TextUtils.isEmpty(propBean.getGlamour()) || Integer.parseInt(propBean.getGlamour())<= 0 ? "价值" +StringUtil.getMoneyString(propBean.getMoney_type(), propBean.getMoney()):"价值" +StringUtil.getMoneyString(propBean.getMoney_type(), propBean.getMoney())+",可获得"+propBean.getGlamour()+"魅力");
        } else {
            giftTitle.setVisibility(View.GONE);
            giftContent.setVisibility(View.GONE);
            // No gift sends an empty prop_id, not null, with the talk message.
            tempPropsId = "";
        }

        headVoiceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched before the state changes, so it shows the action the tap is
                // about to take: state 0 or 3 shows the pause icon because playback is starting or
                // resuming, and state 2 shows the play icon because it is pausing.
                switch (playState) {
                    case 0:
                        headVoiceImageView.setImageResource(R.drawable.icon_cbd_chat_pause);
                        break;
                    case 1:
                        headVoiceImageView.setImageResource(R.drawable.icon_cbd_chat_play);
                        break;
                    case 2:
                        headVoiceImageView.setImageResource(R.drawable.icon_cbd_chat_play);
                        break;
                    case 3:
                        headVoiceImageView.setImageResource(R.drawable.icon_cbd_chat_pause);
                        break;
                }
                if (userThrowBallBean != null)
                    toggleVoice(userThrowBallBean, headVoiceImageView);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal and the 101 message wait for the 500 ms close animation on
                // contentPanel to end.
                FastAnimation.with(new PickBallCloseUserAnim())
                        .duration(500)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // 101 carries the user bean as obj.
                                Message msg = handler.obtainMessage();
                                msg.what = 101;
                                msg.obj = userThrowBallBean;
                                handler.sendMessage(msg);
                            }
                        })
                        .playOn(contentPanel);
            }
        });

        // Copied into a final local so the anonymous click listener can read it.
        final String finalTempPropsId = tempPropsId;
        talkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Talk dismisses at once with no animation, then sends 102 with the bean and a
                // "prop_id" bundle entry.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Message msg = handler.obtainMessage();
                msg.what = 102;
                msg.obj = userThrowBallBean;
                Bundle bundle = new Bundle();
                bundle.putString("prop_id", finalTempPropsId);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

        // The 700 ms entry animation on contentPanel starts only when the dialog is actually on
        // screen; its end callback does nothing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FastAnimation.with(new PickBallShowUserAnim())
                        .duration(700)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(contentPanel);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The card's voice stops with the card, however it is closed.
                if (musicPlayer != null)
                    musicPlayer.stop();
            }
        });

        // Back dismisses without the close animation and sends 107 with no obj.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        Message msg = handler.obtainMessage();
                        msg.what = 107;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }

                // Returning true consumes every key, not only back.
                return true;
            }
        });
        // Shown only after all listeners are set, so the show listener's animation runs for this
        // content.
        dialog.show();
    }

    /**
     * Fills and shows the system card; a null bean returns at once. No dismiss listener is set
     * here, so one left on the shared dialog by an earlier showDataCardDialog call still runs.
     */
    public void showSystemDataDialog(final SystemThrowBallBean systemThrowBallBean, final Handler handler) {
        if (systemThrowBallBean == null) {
            return;
        }
        View dialogView = View.inflate(activity,
                R.layout.catch_ball_data_exchange_dialog, null);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                App.screen_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout contentLayout = (RelativeLayout) dialogView.findViewById(R.id.content);
        LinearLayout contentPanel = (LinearLayout) dialogView.findViewById(R.id.content_panel);
        NetworkedCacheableImageView mDataNetworkedCacheableImageView = (NetworkedCacheableImageView) dialogView
                .findViewById(R.id.img_prop);
        TextView exchangeMsgTextView = (TextView) dialogView
                .findViewById(R.id.exchange_msg);
        Button closeButton = (Button) dialogView
                .findViewById(R.id.prop_close);
        Button dismissButton = (Button) dialogView
                .findViewById(R.id.dismiss);
        //道具
        mDataNetworkedCacheableImageView.loadImage(App.getBareFileId(systemThrowBallBean.getFileid()), false, 50,
                PickThrowBallDialogUtil.class.getSimpleName());
        // The award message is HTML, and its links are rewired by setHtmlText.
        setHtmlText(exchangeMsgTextView,systemThrowBallBean.getAward_msg());
        // Award type "empty" hides the prop area but keeps its space (INVISIBLE), and leaves only
        // the dismiss button, relabelled.
        if("empty".equals(systemThrowBallBean.getAward_type())){
            //type 返回为empty
            contentLayout.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.GONE);
            dismissButton.setText("一秒消失");
        }else{
            closeButton.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        // Close waits for the 500 ms close animation, then dismisses and sends 103 with the system
        // bean.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastAnimation.with(new PickBallCloseUserAnim())
                        .duration(500)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                dialog.dismiss();
                                Message msg = handler.obtainMessage();
                                msg.what = 103;
                                msg.obj = systemThrowBallBean;
                                handler.sendMessage(msg);
                            }
                        })
                        .playOn(contentPanel);
            }
        });

        // Dismiss closes at once and sends 104 with the system bean.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Message msg = handler.obtainMessage();
                msg.what = 104;
                msg.obj = systemThrowBallBean;
                handler.sendMessage(msg);
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FastAnimation.with(new PickBallShowUserAnim())
                        .duration(700)
                        .onEnd(new FastAnimation.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(contentPanel);
            }
        });

        // Same back handling as the user card: dismiss, send 107, and consume every key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.dismiss();
                        Message msg = handler.obtainMessage();
                        msg.what = 107;
                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        dialog.show();
    }

    //星座
    private void setZodiacText(BabushkaText textView, String zodiac, String sex) {
        // Sex "female" picks 少女; any other value, null included, picks 少年.
        String gender;
        //male 男，female 女
        if("female".equals(sex)){
            gender = "少女";
        }else{
            gender = "少年";
        }
        // Reset first so that a reused text view doesn't append onto an earlier card's pieces;
        // display() then renders the three colored pieces.
        textView.reset();
        textView.addPiece(new BabushkaText.Piece.Builder("你这次捡到的是一个")
                .textColor(activity.getResources().getColor(R.color.white))
                .build());
        textView.addPiece(new BabushkaText.Piece.Builder(zodiac)
                .textColor(activity.getResources().getColor(R.color.yellow_dark))
                .build());
        textView.addPiece(new BabushkaText.Piece.Builder(gender)
                .textColor(activity.getResources().getColor(R.color.white))
                .build());
        textView.display();
    }

    /**
     * Turns the voice file URL into a download URL and hands off to downloadVoice. The file name
     * passed on is the raw voice URL, and playback starts only after the download finishes.
     */
    private void startVoice(UserThrowBallBean userThrowBallBean, ImageView voiceHead) {
        final Voiceintro voiceObj = userThrowBallBean.getVoiceintro();
        voicePath = App.AUDIO_PATH;
        String downUrl = TalreraService.adapter.getVoiceUrl(voiceObj
                .getVoiceFileUrl());
        downloadVoice(downUrl, voicePath, voiceObj.getVoiceFileUrl(), voiceHead);
    }

    /**
     * The state is set before resuming, so a second quick tap goes to pause even before the player
     * reports back.
     */
    private void resumeVoice() {
        playState = 2;
        if (musicPlayer != null)
            musicPlayer.resume();
    }

    /**
     * An empty file id hides the image but keeps its layout space.
     */
    private void loadOptionalImage(NetworkedCacheableImageView optionalImageView,
                                   String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            optionalImageView.setVisibility(View.INVISIBLE);
        } else {
            optionalImageView.loadImage(App.getBareFileId(fileId),
                    App.normalImageDisplayOptions);
            optionalImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the HTML and makes links clickable with LinkMovementMethod. It then copies the text
     * and swaps each URLSpan for a MyURLSpan over the same range, so taps go through
     * InnerGotoManager.
     */
    private void setHtmlText(TextView textView, String content) {
        textView.setText(Html.fromHtml(content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Only spannable results carry link spans; other text is left as fromHtml produced it.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // All old spans are removed from the copy first, so each range ends up with only the
            // new span.
            for (URLSpan url : urls) {
                style.removeSpan(url);
            }
            // Ranges are read from the original spannable sp, which still holds the URLSpans.
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                int start = sp.getSpanStart(url);
                end = sp.getSpanEnd(url);
                style.setSpan(myURLSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Link span whose tap routes the URL into the app's in-app navigation with the IAP jump
     * handler.
     */
    private class MyURLSpan extends ClickableSpan {

        public String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // An empty URL makes the tap do nothing.
            if (!TextUtils.isEmpty(mUrl)) {
                // Navigation starts from the activity ActivityManager reports as current, not from
                // the activity this util was built with.
                BaseActivity curActivity = ActivityManager
                        .getActivityManager().getCurrentActivity();
                InnerGotoManager.getInstance().gotoInner(curActivity,
                        iapJumpUtils.getJumpHandler(), mUrl, "app", false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps the default link styling; only the color is replaced.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#FF9F00"));
        }
    }

    /**
     * 下载语音文件，完成后播放
     */
    private void downloadVoice(String url, final String fullPath,
                               final String fileName, final ImageView view) {
        // When the download finishes, onFinish plays the file from the path it reports.
        TalreraHttp.createHttp().download(url, fullPath, fileName, true, false, new CommonDownloadListener() {
            @Override
            public void onDownloadError(Exception e) {
                // A failed download is only printed; playState stays 0, so the next tap tries
                // again.
                e.printStackTrace();
            }

            @Override
            public void onFinish(String filePath) {
                Log.e("downVoice", "onFinish: " + filePath);
                playVoice(filePath, view);
            }
        });
    }

    private void playVoice(final String filePath, final ImageView view) {
        // Every play creates a new player and replaces the field, after stopping the one before, so
        // only one voice plays. Pause and resume act only on the latest one.
        if (musicPlayer != null)
            musicPlayer.stop();
        // The callbacks keep playState in line with the player: play sets 2, pause sets 3, and
        // stop or error set 0.
        musicPlayer = MediaManager.createMusicPlayer(activity, new IMusicPlayerCallback() {
            @Override
            public void onMusicError() {
                Logger.d("音频播放错误");
                playState = 0;
            }

            @Override
            public void onMusicPause() {
                Logger.d("音频暂停播放");
                playState = 3;
            }

            @Override
            public void onMusicPlay() {
                Logger.d("音频开始播放");
                playState = 2;
            }

            @Override
            public void onMusicProgressChanged(int progress) {
                Logger.d("音频播放进度变化：" + progress);
            }

            @Override
            public void onMusicStop() {
                Logger.d("音频播放已停止");
                playState = 0;
                // Only a stop resets the icon; an error sets state 0 but leaves the icon as it
                // was.
                view.setImageResource(R.drawable.icon_cbd_chat_play);
            }
        });
        musicPlayer.play(filePath);
    }

    // 0：未播放，2：播放中，3：已暂停
    private void toggleVoice(final UserThrowBallBean userThrowBallBean, ImageView voiceHead) {
        // With state 0 the voice is downloaded and played, with 2 it pauses and with 3 it resumes;
        // any other value does nothing.
        switch (playState) {
            case 0:
                startVoice(userThrowBallBean, voiceHead);
                break;
            case 2:
                pauseVoice();
                break;
            case 3:
                resumeVoice();
                break;
        }
    }

    private void pauseVoice() {
        // The state becomes 3 even when no player is playing, so the next tap calls resumeVoice.
        playState = 3;
        if (null != musicPlayer && musicPlayer.isPlaying())
            musicPlayer.pause();
    }
}
