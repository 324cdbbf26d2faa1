/*
 * Shows one row of up to three celebrity slots, each with a nick, an id, an avatar, a border image
 * and a badge, plus an optional title image. Callers first store celebrities by index with
 * setGift, then call showMingren (title plus the bind path) or showGifts (the update path without
 * the validity check). Both paths reset the row first and then fill each slot from its stored
 * celebrity. Each shown slot keeps its celebrity as its view tag, so one shared click listener can
 * open that celebrity's page. The title's tag holds its drawable id so the category listener can
 * pick a page.
 */
package com.elvavan.cnmeach.common.view.mingren;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.UmengUtils;
import com.elvavan.cnmeach.common.util.WebViewManager;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.browser.WebViewActivity;
import com.bun.miitmdid.R;
import com.orhanobut.logger.Logger;

import net.dalrira.ALCelebrity;
import net.dalrira.WebPageConfig;

public class CommonMingRenItem extends LinearLayout {

    public TextView nick1;
    public TextView nick2;
    public TextView nick3;
    public TextView id1;
    public TextView id2;
    public TextView id3;
    private NetworkedCacheableImageView avatarView1;
    private NetworkedCacheableImageView avatarView2;
    private NetworkedCacheableImageView avatarView3;
    private ImageView titleView;
    private View slot1;
    private View slot2;
    private View slot3;
    private ImageView badge1;
    private ImageView badge2;
    private ImageView badge3;
    private NetworkedCacheableImageView border1;
    private NetworkedCacheableImageView border2;
    private NetworkedCacheableImageView border3;

    /**
     * Passed to every avatar load. It stays empty unless setRecycleTag is called before showing
     * data.
     */
    private String recycleTag = "";
    /**
     * The three celebrities are stored by setGift and read only when a show method runs. A null
     * entry leaves its slot invisible.
     */
    private ALCelebrity celebrity1;
    private ALCelebrity celebrity2;
    private ALCelebrity celebrity3;

    /**
     * Reads the tag that bindCategoryClick put on the title and matches it against three fixed
     * constants, each opening its own page name. Any other tag does nothing.
     */
    private View.OnClickListener categoryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case 2131231510:
                    WebViewManager.getInstance().gotoPlayMeachActivity("chaojimingren");
                    break;
                case 2131231511:
                    WebViewManager.getInstance().gotoPlayMeachActivity("duimianmingren");
                    break;
                case 2131231512:
                    WebViewManager.getInstance().gotoPlayMeachActivity("zhizunmingren");
                    break;
                default:
                    break;
            }
        }
    };

    public CommonMingRenItem(Context context) {
        super(context);
        // The layout must be inflated into this view before initViews runs, because every
        // findViewById there looks up a child from that layout.
        App.layoutinflater.inflate(R.layout.layout_common_mingren_item, this);

        initViews();
    }

    private void refreshSlots() {
        bindSlot1();
        bindSlot2();
        bindSlot3();
    }

    private void initViews() {
        nick1 = (TextView) findViewById(R.id.nick_1);
        nick2 = (TextView) findViewById(R.id.nick_2);
        nick3 = (TextView) findViewById(R.id.nick_3);

        id1 = (TextView) findViewById(R.id.id_1);
        id2 = (TextView) findViewById(R.id.id_2);
        id3 = (TextView) findViewById(R.id.id_3);

        avatarView1 = (NetworkedCacheableImageView) findViewById(R.id.avatar_1);
        avatarView2 = (NetworkedCacheableImageView) findViewById(R.id.avatar_2);
        avatarView3 = (NetworkedCacheableImageView) findViewById(R.id.avatar_3);
        titleView = (ImageView) findViewById(R.id.title);


        slot1 = findViewById(R.id.slot_1);
        slot2 = findViewById(R.id.slot_2);
        slot3 = findViewById(R.id.slot_3);

        badge1 = (ImageView) findViewById(R.id.badge_1);
        badge2 = (ImageView) findViewById(R.id.badge_2);
        badge3 = (ImageView) findViewById(R.id.badge_3);
        // All three badges get the same image here. Later binding only changes their visibility.
        badge1.setImageResource(R.drawable.icon_ren);
        badge2.setImageResource(R.drawable.icon_ren);
        badge3.setImageResource(R.drawable.icon_ren);

        border1 = (NetworkedCacheableImageView) findViewById(R.id.border_1);
        border2 = (NetworkedCacheableImageView) findViewById(R.id.border_2);
        border3 = (NetworkedCacheableImageView) findViewById(R.id.border_3);
    }

    /**
     * Bind path for the first slot. A fake celebrity skips the jid check, and its id text and
     * badge are left as they were. A real one with an empty jid hides the slot and clears the
     * avatar, and returns before a click listener is set. Hidden slots use INVISIBLE, not GONE, so
     * the row keeps its spacing.
     */
    private void bindSlot1() {
        if (celebrity1 != null) {
            slot1.setTag(celebrity1);
            if (!celebrity1.isFake()) {
                if (!isValidCelebrity(celebrity1)) {
                    avatarView1.setTag(null);
                    avatarView1.setImageDrawable(null);
                    setInvisible(slot1);
                    return;
                }
                // The id shown is the bare form of the jid, computed by the current activity.
                id1.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity1.getJid()));
                setGone(badge1);
            }

            nick1.setText(celebrity1.getNick());
            setGiftClickListener(slot1);
            loadAvatar(avatarView1, celebrity1.getAvatar());
            loadBorder(border1, celebrity1.getBorder());
            setVisible(slot1);
        } else {
            avatarView1.setTag(null);
            avatarView1.setImageDrawable(null);
            setInvisible(slot1);
        }
    }

    /**
     * Second slot, with its own rules. The border loads before the branch, so a fake celebrity
     * also gets one.
     */
    private void bindSlot2() {
        if (celebrity2 != null) {
            slot2.setTag(celebrity2);
            loadBorder(border2, celebrity2.getBorder());

            if (celebrity2.isFake()) {
                // a fake celebrity shows a placeholder avatar without nick or id
                avatarView2.setImageResource(R.drawable.icon_jiami);
                setGone(nick2);
                setGone(id2);
                setGiftClickListener(slot2);
                setVisible(slot2);
                return;
            } else if (!isValidCelebrity(celebrity2)) {
                avatarView2.setTag(null);
                avatarView2.setImageDrawable(null);
                setInvisible(slot2);
                return;
            }
            id2.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity2.getJid()));
            setGone(badge2);
            nick2.setText(celebrity2.getNick());
            loadAvatar(avatarView2, celebrity2.getAvatar());
            setGiftClickListener(slot2);
            // Nick and id are made visible again because an earlier fake binding of this slot set
            // them GONE.
            setVisible(nick2);
            setVisible(id2);
            setVisible(slot2);
        } else {
            avatarView2.setTag(null);
            avatarView2.setImageDrawable(null);
            setInvisible(slot2);
        }
    }

    /**
     * Same rules as bindSlot1, applied to the third slot.
     */
    private void bindSlot3() {
        if (celebrity3 != null) {
            slot3.setTag(celebrity3);

            if (!celebrity3.isFake()) {
                if (!isValidCelebrity(celebrity3)) {
                    avatarView3.setTag(null);
                    avatarView3.setImageDrawable(null);
                    setInvisible(slot3);
                    return;
                }
                id3.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity3.getJid()));
                setGone(badge3);
            }

            nick3.setText(celebrity3.getNick());
            setGiftClickListener(slot3);
            loadAvatar(avatarView3, celebrity3.getAvatar());
            loadBorder(border3, celebrity3.getBorder());
            setVisible(slot3);
        } else {
            avatarView3.setTag(null);
            avatarView3.setImageDrawable(null);
            setInvisible(slot3);
        }
    }

    /**
     * Update path: there is no jid check, so a real celebrity with an empty jid is still shown. A
     * fake one shows the badge and a blank id. A real one shows its bare jid and hides the badge.
     */
    private void updateSlot1() {
        if (celebrity1 != null) {
            slot1.setTag(celebrity1);
            if (celebrity1.isFake()) {
                setVisible(badge1);
                id1.setText("");
            } else {
                id1.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity1.getJid()));
                setGone(badge1);
            }

            nick1.setText(celebrity1.getNick());
            setGiftClickListener(slot1);
            loadAvatar(avatarView1, celebrity1.getAvatar());
            // Logs the first slot's border URL at error level on every update.
            Logger.e("g1:" + celebrity1.getBorder());
            loadBorder(border1, celebrity1.getBorder());
            setVisible(slot1);
        } else {
            avatarView1.setTag(null);
            avatarView1.setImageDrawable(null);
            setInvisible(slot1);
        }
    }

    /**
     * Same as updateSlot1 for the second slot. Unlike bindSlot2, it sets no placeholder avatar and
     * does not change the visibility of the nick and id.
     */
    private void updateSlot2() {
        if (celebrity2 != null) {
            slot2.setTag(celebrity2);
            if (celebrity2.isFake()) {
                setVisible(badge2);
                id2.setText("");
            } else {
                id2.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity2.getJid()));
                setGone(badge2);
            }

            nick2.setText(celebrity2.getNick());
            loadAvatar(avatarView2, celebrity2.getAvatar());
            setGiftClickListener(slot2);
            setVisible(slot2);
            loadBorder(border2, celebrity2.getBorder());
        } else {
            avatarView2.setTag(null);
            avatarView2.setImageDrawable(null);
            setInvisible(slot2);
        }
    }

    /**
     * Same as updateSlot1 for the third slot.
     */
    private void updateSlot3() {
        if (celebrity3 != null) {
            slot3.setTag(celebrity3);
            if (celebrity3.isFake()) {
                setVisible(badge3);
                id3.setText("");
            } else {
                id3.setText(ActivityManager.getActivityManager().getCurrentActivity().getBareJid(celebrity3.getJid()));
                setGone(badge3);
            }
            nick3.setText(celebrity3.getNick());
            setGiftClickListener(slot3);
            loadAvatar(avatarView3, celebrity3.getAvatar());
            loadBorder(border3, celebrity3.getBorder());
            setVisible(slot3);
        } else {
            avatarView3.setTag(null);
            avatarView3.setImageDrawable(null);
            setInvisible(slot3);
        }
    }


    private void setGiftClickListener(View gift) {
        // Each slot shares one listener. It works because every caller sets the slot's tag to its
        // celebrity before attaching it.
        gift.setOnClickListener(celebrityClickListener);
    }

    private View.OnClickListener celebrityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A slot's tag is always an ALCelebrity when this listener is attached, so the cast
            // holds.
            ALCelebrity data = (ALCelebrity) v.getTag();
            openCelebrity(data);
        }
    };

    /**
     * Clears the texts, the avatars and the slot click listeners. Borders, badges, title and
     * visibility are left alone, so the show methods that follow must set them again.
     */
    public void reset() {
        nick1.setText("");
        nick2.setText("");
        nick3.setText("");

        id1.setText("");
        id2.setText("");
        id3.setText("");

        // The avatar is cleared both as a bitmap and as a resource id of 0.
        avatarView1.setImageBitmap(null);
        avatarView2.setImageBitmap(null);
        avatarView3.setImageBitmap(null);

        avatarView1.setImageResource(0);
        avatarView2.setImageResource(0);
        avatarView3.setImageResource(0);

        setClickListener(slot1, null);
        setClickListener(slot2, null);
        setClickListener(slot3, null);
    }

    /**
     * Index 0, 1 or 2 picks the slot. Any other index is ignored without error. A null value makes
     * that slot invisible on the next show.
     */
    public void setGift(int i, ALCelebrity gift) {

        switch (i) {
            case 0:
                this.celebrity1 = gift;
                break;
            case 1:
                this.celebrity2 = gift;
                break;
            case 2:
                this.celebrity3 = gift;
                break;
        }
    }

    public void setRecycleTag(String recycleTag) {
        this.recycleTag = recycleTag;
    }


    /**
     * The flag is not read. Each call resets the row and then runs the update path.
     */
    public void showGifts(boolean isDataSetChanged) {
        reset();
        updateSlots();
    }

    /**
     * A resid of -1 means no title: its background is cleared and it is set to GONE. Any other
     * value is used as its background and made visible.
     */
    public void showMingren(int resid) {
        reset();
        if (resid != -1) {
            titleView.setBackgroundResource(resid);
            setVisible(titleView);
        } else {
            titleView.setBackgroundResource(0);
            setGone(titleView);
        }
        bindCategoryClick(resid);

        refreshSlots();
    }

    /**
     * Only the three listed drawables make the title clickable. The resid is stored as its tag so
     * categoryClickListener can read it back. For every other value the listener is removed, so a
     * recycled row does not keep a stale one.
     */
    private void bindCategoryClick(int resid) {
        switch (resid) {
            case R.drawable.cn_defendgod:
            case R.drawable.cn_withgod:
            case R.drawable.cn_minemage:
                titleView.setTag(resid);
                titleView.setOnClickListener(categoryClickListener);
                break;
            default:
                titleView.setOnClickListener(null);
                break;
        }
    }


    /**
     * A null or empty URL hides the border, keeping its space. Otherwise the image is loaded
     * through App.getBareFileId with the normal display options.
     */
    private void loadBorder(final NetworkedCacheableImageView border, String url) {
        if (TextUtils.isEmpty(url)) {
            setInvisible(border);
        } else {
            border.loadImage(App.getBareFileId(url), App.normalImageDisplayOptions);
            setVisible(border);
        }
    }

    private void updateSlots() {
        updateSlot1();
        updateSlot2();
        updateSlot3();
    }

    /**
     * The avatar always becomes visible, even for an empty URL. The load is tied to recycleTag.
     */
    private void loadAvatar(NetworkedCacheableImageView imageView, String url) {
        imageView.loadImage(App.getBareFileId(url), false, 100.0F, recycleTag);
        setVisible(imageView);
    }

    private void setInvisible(View view) {
        if (view != null) view.setVisibility(INVISIBLE);
    }

    /**
     * Valid means not null and with a non-empty jid. For example, a celebrity whose jid is ""
     * fails.
     */
    private boolean isValidCelebrity(ALCelebrity celebrity) {
        if (celebrity == null) return false;
        if (celebrity != null && TextUtils.isEmpty(celebrity.getJid())) return false;
        return true;
    }

    private void setClickListener(View owner, OnClickListener listener) {
        owner.setOnClickListener(listener);
    }

    private void setVisible(View v) {
        if (v != null) v.setVisibility(VISIBLE);
    }

    private void setGone(View v) {
        if (v != null) v.setVisibility(GONE);
    }

    /**
     * A null celebrity is ignored. A fake one opens a page with code 11 and records a click event.
     * A real one opens WebViewActivity with a config whose URL comes from App.mVersionConfig and
     * which carries the celebrity as its data. The intent also gets a go-to type of 1. Both
     * branches use the current activity as their context.
     */
    private void openCelebrity(ALCelebrity data) {
        if (data != null) {
            if (data.isFake()) {
                WebViewManager.getInstance().gotoPlayMeachActivity(ActivityManager.getActivityManager().getCurrentActivity(), 11);
                UmengUtils.markEvent(ActivityManager.getActivityManager().getCurrentActivity(),
                        "HALL_OF_FAME_CLICK_GRID_QUESTION", null, null);
            } else {
                Intent i = new Intent();
                i.setClass(ActivityManager.getActivityManager().getCurrentActivity(), WebViewActivity.class);
                WebPageConfig config = new WebPageConfig();
                config.setTitle("");
                config.setUrl(App.mVersionConfig.MINGREN_ZHUJI);
                config.data = data;
                i.putExtra("config", config);
                i.putExtra("UrlGoToType", 1);
                ActivityManager.getActivityManager().getCurrentActivity().startMyActivity(i);
            }
        }
    }


}
