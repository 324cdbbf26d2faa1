/*
 * Renders a ranking of up to eight entries, each with an avatar, name, score, badge and icon, for
 * one of three rank kinds, each backed by its own record class: OrganizationWeiWangRank,
 * OrganizationActiveRank or OrganizationKGeRank. Callers fill the list returned by getDatas() or
 * call the setDataN setters, pick a kind with setType, and then call show(). show() copies the
 * list into eight item slots and hands off to the bind method for the chosen kind. The user1st
 * flag picks the inflated layout at construction and, during binding, gives the first slot a
 * larger image and badges to the top three slots. Tapping an avatar opens
 * OrganizationDetailActivity, or KgeHomeActivity for the KGe kind, through whichever activity
 * ActivityManager reports as current.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.util.image.ActivityManager;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.kgehome.KgeHomeActivity;
import com.elvavan.cnmeach.module.organization.OrganizationDetailActivity;

import java.util.ArrayList;

import net.dalrira.OrganizationActiveRank;
import net.dalrira.OrganizationKGeRank;
import net.dalrira.OrganizationWeiWangRank;

/**
 * Every method here reads or changes child views, so, as with any Android view, calls must run on
 * the main thread. The class keeps no lock, so the item slots and the datas list must not be
 * changed from another thread while show() runs.
 */
public class OrgRankView extends LinearLayout {

    /**
     * Values accepted by setType and matched in show(). Any other value, including the initial -1
     * in rankType, makes show() copy the items but bind nothing.
     */
    public static final int TYPE_WEIWANG = 0;
    public static final int TYPE_ACTIVIE = 1;
    public static final int TYPE_KGE = 2;
    /**
     * Slot image views, numbered 1 to 8 in rank order. Each later group of eight fields uses the
     * same numbering, so avatarN, nameN, scoreN, badgeN, iconN and itemN together make up slot N.
     */
    private NetworkedCacheableImageView avatar1;
    private NetworkedCacheableImageView avatar2;
    private NetworkedCacheableImageView avatar3;
    private NetworkedCacheableImageView avatar4;
    private NetworkedCacheableImageView avatar5;
    private NetworkedCacheableImageView avatar6;
    private NetworkedCacheableImageView avatar7;
    private NetworkedCacheableImageView avatar8;
    /**
     * Slot name labels. They show the organisation name for the two organisation kinds and the
     * nick for the KGe kind.
     */
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;
    private TextView name6;
    private TextView name7;
    private TextView name8;
    /**
     * Slot score labels. Each also carries a leading image, set during binding, that matches the
     * rank kind.
     */
    private TextView score1;
    private TextView score2;
    private TextView score3;
    private TextView score4;
    private TextView score5;
    private TextView score6;
    private TextView score7;
    private TextView score8;
    /**
     * Slot badge views. Only badges 1 to 3 ever get a non-empty background, and only when user1st
     * is true. Badges 4 to 8 are cleared whenever their slot is bound.
     */
    private ImageView badge1;
    private ImageView badge2;
    private ImageView badge3;
    private ImageView badge4;
    private ImageView badge5;
    private ImageView badge6;
    private ImageView badge7;
    private ImageView badge8;
    /**
     * Slot icon views. They get the same drawable resource that the score label of that slot shows
     * beside its text.
     */
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    private ImageView icon6;
    private ImageView icon7;
    private ImageView icon8;
    
    /**
     * Read twice: by initViews to choose the layout, and by every bind method to choose the
     * first-slot image and the badges. Because initViews runs only from the constructors, changing
     * the flag later through setUser1st changes binding but not the inflated layout.
     */
    private boolean user1st = true;

    /**
     * Starts at -1, which matches no case in show(). Nothing is bound until setType is given one
     * of the three TYPE_ constants.
     */
    private int rankType = -1;
    /**
     * Input list read by show(). Index 0 feeds slot 1, index 1 feeds slot 2, and so on up to index
     * 7. Entries at index 8 or beyond are ignored. Each entry must be an instance of the record
     * class for the current rankType, or the cast in the bind method throws ClassCastException.
     */
    private ArrayList<Object> datas = new ArrayList<Object>();

    /**
     * Container whose visibility follows slot 1 alone. It is hidden when item1 is null and shown
     * otherwise. No other slot changes it.
     */
    private View itemView;
    /**
     * Per-slot records typed as Object so that one set of fields can hold any of the three rank
     * classes. A slot left null is skipped during binding, so its views keep whatever they showed
     * before.
     */
    private Object item1;
    private Object item2;
    private Object item3;
    private Object item4;
    private Object item5;
    private Object item6;
    private Object item7;
    private Object item8;

    /**
     * Uses the default user1st of true, so the first layout variant is inflated.
     */
    public OrgRankView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The flag is stored before initViews runs, because initViews reads it to choose between the
     * two layouts. Setting it after construction would be too late to affect inflation.
     */
    public OrgRankView(Context context, boolean user1st) {
        super(context);
        this.user1st = user1st;
        initViews();
    }

    /**
     * Inflates one of two layout resources into this LinearLayout and caches every slot view. The
     * cached fields are non-null only if the chosen layout defines all of the looked-up ids. A
     * missing id would give a null field and a NullPointerException later in binding, or right
     * here for itemView.
     */
    private void initViews() {
        // Both layout variants must define the same child ids, because the lookups below are
        // shared and do not depend on the flag.
        if (user1st) {
            App.layoutinflater.inflate(2131428073, this);
        } else {
            App.layoutinflater.inflate(2131428074, this);
        }
        // Lookups run once, after inflation. findViewById searches this view's own hierarchy, so
        // it can only find views that the inflate call above has just attached.
        avatar1 = (NetworkedCacheableImageView) this.findViewById(2131300585);
        avatar2 = (NetworkedCacheableImageView) this.findViewById(2131300586);
        avatar3 = (NetworkedCacheableImageView) this.findViewById(2131300587);
        avatar4 = (NetworkedCacheableImageView) this.findViewById(2131300588);
        avatar5 = (NetworkedCacheableImageView) this.findViewById(2131300589);
        avatar6 = (NetworkedCacheableImageView) this.findViewById(2131300590);
        avatar7 = (NetworkedCacheableImageView) this.findViewById(2131300591);
        avatar8 = (NetworkedCacheableImageView) this.findViewById(2131300592);
        name1 = (TextView) this.findViewById(2131300616);
        name2 = (TextView) this.findViewById(2131300617);
        name3 = (TextView) this.findViewById(2131300618);
        name4 = (TextView) this.findViewById(2131300619);
        name5 = (TextView) this.findViewById(2131300620);
        name6 = (TextView) this.findViewById(2131300621);
        name7 = (TextView) this.findViewById(2131300622);
        name8 = (TextView) this.findViewById(2131300623);
        score1 = (TextView) this.findViewById(2131300569);
        score2 = (TextView) this.findViewById(2131300570);
        score3 = (TextView) this.findViewById(2131300571);
        score4 = (TextView) this.findViewById(2131300572);
        score5 = (TextView) this.findViewById(2131300573);
        score6 = (TextView) this.findViewById(2131300574);
        score7 = (TextView) this.findViewById(2131300575);
        score8 = (TextView) this.findViewById(2131300576);
        badge1 = (ImageView) this.findViewById(2131300607);
        badge2 = (ImageView) this.findViewById(2131300608);
        badge3 = (ImageView) this.findViewById(2131300609);
        badge4 = (ImageView) this.findViewById(2131300610);
        badge5 = (ImageView) this.findViewById(2131300611);
        badge6 = (ImageView) this.findViewById(2131300612);
        badge7 = (ImageView) this.findViewById(2131300613);
        badge8 = (ImageView) this.findViewById(2131300614);
        icon1 = (ImageView) this.findViewById(2131300561);
        icon2 = (ImageView) this.findViewById(2131300562);
        icon3 = (ImageView) this.findViewById(2131300563);
        icon4 = (ImageView) this.findViewById(2131300564);
        icon5 = (ImageView) this.findViewById(2131300565);
        icon6 = (ImageView) this.findViewById(2131300566);
        icon7 = (ImageView) this.findViewById(2131300567);
        icon8 = (ImageView) this.findViewById(2131300568);
        // Marking the container clickable makes it consume taps on its own area instead of passing
        // them up to the parent. The avatars still get their own listeners during binding.
        itemView = (View) this.findViewById(2131300595);
        itemView.setClickable(true);
    }

    /**
     * Binds organisation records of type OrganizationWeiWangRank into the eight slots. Slot 1 is
     * handled first and differs by user1st. Slots 2 and 3 get badges only in user1st mode, and
     * slots 4 to 8 clear their badges. A slot whose item is null is skipped entirely.
     */
    private void bindWeiWangRanks() {
        // In user1st mode slot 1 uses the large organisation logo and a badge. In the other mode
        // it uses the normal logo and no badge. Both branches show or hide itemView from item1 in
        // the same way.
        if (user1st) {
            // With no first item the container is hidden and none of slot 1's views are touched,
            // so they keep any earlier content.
            if (item1 == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // getOrgLargeLog is used only here, for the user1st first slot. Every other slot
                // of this kind uses getOrganizationLog. The loadImage arguments after the file id
                // are the same for every slot in every bind method.
                avatar1.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item1).getOrgLargeLog()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationWeiWangRank) item1).getOrganizationName());
                score1.setText("");
                // Concatenating with an empty string turns the returned value into text whatever
                // its type, so setText receives a String.
                score1.setText("" + ((OrganizationWeiWangRank) item1).getOrganizationWeekGp());
                // setCompoundDrawables draws a drawable only inside its bounds, and a freshly
                // loaded drawable may have none. Setting them to its minimum width and height
                // makes it render at its natural size to the left of the score. Without this step
                // the image could draw with zero size.
                Drawable drawable = getResources().getDrawable(2131235390);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                // Slot 1's badge in user1st mode. The non-user1st branch below clears it to 0
                // instead, so switching modes between binds does not leave a stale badge on slot
                // 1.
                badge1.setBackgroundResource(2131235397);
                icon1.setBackgroundResource(2131235390);
                // The id is stored as a String tag because the click listener reads it back with a
                // cast to String. Concatenating with "" keeps that cast valid whatever type
                // getOrganizationId returns.
                avatar1.setTag("" + ((OrganizationWeiWangRank) item1).getOrganizationId());
                // A new listener replaces the previous one on each bind. It reads the id from the
                // view's tag at click time rather than capturing it, so a later rebind that resets
                // the tag changes which organisation opens.
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The tag set just above is always a String here, so this cast cannot fail
                        // for this listener.
                        String id = (String) view.getTag();
                        // The current activity is cast to BaseActivity so that startMyActivity is
                        // available. The activity ActivityManager reports must therefore be a
                        // BaseActivity subclass, or the cast throws.
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        // If ActivityManager has no current activity, the tap is ignored instead
                        // of failing.
                        if (activity == null) {
                            return;
                        }
                        // The detail screen receives the tagged id under "id", and "isCreate" set
                        // to false, on every avatar tap in the two organisation bind methods.
                        Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("isCreate", false);
                        activity.startMyActivity(intent);
                    }
                });
            }
        } else {
            // Non-user1st branch for slot 1. It mirrors the branch above but loads
            // getOrganizationLog and clears the badge with resource 0. Android treats resource 0
            // as removing the background.
            if (item1 != null) {
                itemView.setVisibility(View.VISIBLE);
                avatar1.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item1).getOrganizationLog()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationWeiWangRank) item1).getOrganizationName());
                score1.setText("");
                score1.setText("" + ((OrganizationWeiWangRank) item1).getOrganizationWeekGp());
                Drawable drawable = getResources().getDrawable(2131235390);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                // Resource 0 removes the badge background, so slot 1 shows no badge in this mode.
                badge1.setBackgroundResource(0);
                icon1.setBackgroundResource(2131235390);
                avatar1.setTag("" + ((OrganizationWeiWangRank) item1).getOrganizationId());
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String id = (String) view.getTag();
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("isCreate", false);
                        activity.startMyActivity(intent);
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        // Slot 2. It always uses the normal logo. Its badge is set only in user1st mode.
        if (item2 != null) {
            avatar2.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item2).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name2.setText("");
            name2.setText(((OrganizationWeiWangRank) item2).getOrganizationName());
            score2.setText("");
            score2.setText("" + ((OrganizationWeiWangRank) item2).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score2.setCompoundDrawables(drawable, null, null, null);
            // When user1st is false the badge is neither set nor cleared, so it keeps whatever
            // background it had from the layout or an earlier bind.
            if (user1st) {
                badge2.setBackgroundResource(2131235398);
            }
            icon2.setBackgroundResource(2131235390);
            avatar2.setTag("" + ((OrganizationWeiWangRank) item2).getOrganizationId());
            avatar2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 3. It follows the same pattern as slot 2 but uses a different badge resource in
        // user1st mode.
        if (item3 != null) {
            avatar3.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item3).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name3.setText("");
            name3.setText(((OrganizationWeiWangRank) item3).getOrganizationName());
            score3.setText("");
            score3.setText("" + ((OrganizationWeiWangRank) item3).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score3.setCompoundDrawables(drawable, null, null, null);
            // Third-place badge, applied only in user1st mode. Like slot 2, nothing clears it when
            // the flag is false.
            if (user1st) {
                badge3.setBackgroundResource(2131235399);
            }
            icon3.setBackgroundResource(2131235390);
            avatar3.setTag("" + ((OrganizationWeiWangRank) item3).getOrganizationId());
            avatar3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slots 4 to 8 are bound identically apart from the field numbers. Each shows logo, name,
        // weekly points and icon, clears its badge, and opens the organisation detail screen on
        // tap.
        if (item4 != null) {
            avatar4.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item4).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name4.setText("");
            name4.setText(((OrganizationWeiWangRank) item4).getOrganizationName());
            score4.setText("");
            score4.setText("" + ((OrganizationWeiWangRank) item4).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score4.setCompoundDrawables(drawable, null, null, null);
            // From slot 4 on, the badge is always cleared when the slot is bound, whatever user1st
            // is.
            badge4.setBackgroundResource(0);
            icon4.setBackgroundResource(2131235390);
            avatar4.setTag("" + ((OrganizationWeiWangRank) item4).getOrganizationId());
            avatar4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 5. It is fed either by datas index 4 or by setData5.
        if (item5 != null) {
            avatar5.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item5).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name5.setText("");
            name5.setText(((OrganizationWeiWangRank) item5).getOrganizationName());
            score5.setText("");
            score5.setText("" + ((OrganizationWeiWangRank) item5).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score5.setCompoundDrawables(drawable, null, null, null);
            badge5.setBackgroundResource(0);
            icon5.setBackgroundResource(2131235390);
            avatar5.setTag("" + ((OrganizationWeiWangRank) item5).getOrganizationId());
            avatar5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 6. It can only be filled through datas index 5, because there is no setData6.
        if (item6 != null) {
            avatar6.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item6).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name6.setText("");
            name6.setText(((OrganizationWeiWangRank) item6).getOrganizationName());
            score6.setText("");
            score6.setText("" + ((OrganizationWeiWangRank) item6).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score6.setCompoundDrawables(drawable, null, null, null);
            badge6.setBackgroundResource(0);
            icon6.setBackgroundResource(2131235390);
            avatar6.setTag("" + ((OrganizationWeiWangRank) item6).getOrganizationId());
            avatar6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 7. It is filled only from datas index 6.
        if (item7 != null) {
            avatar7.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item7).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name7.setText("");
            name7.setText(((OrganizationWeiWangRank) item7).getOrganizationName());
            score7.setText("");
            score7.setText("" + ((OrganizationWeiWangRank) item7).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score7.setCompoundDrawables(drawable, null, null, null);
            badge7.setBackgroundResource(0);
            icon7.setBackgroundResource(2131235390);
            avatar7.setTag("" + ((OrganizationWeiWangRank) item7).getOrganizationId());
            avatar7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 8, the last slot. show() fills it from datas index 7, and any higher indices are
        // never read.
        if (item8 != null) {
            avatar8.loadImage(App.getBareFileId(((OrganizationWeiWangRank) item8).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name8.setText("");
            name8.setText(((OrganizationWeiWangRank) item8).getOrganizationName());
            score8.setText("");
            score8.setText("" + ((OrganizationWeiWangRank) item8).getOrganizationWeekGp());
            Drawable drawable = getResources().getDrawable(2131235390);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score8.setCompoundDrawables(drawable, null, null, null);
            badge8.setBackgroundResource(0);
            icon8.setBackgroundResource(2131235390);
            avatar8.setTag("" + ((OrganizationWeiWangRank) item8).getOrganizationId());
            avatar8.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
    }

    /**
     * Binds OrganizationActiveRank records. The structure matches bindWeiWangRanks slot for slot.
     * Only three things differ: the record class in the casts, getOrganizationActivep for the
     * score, and a different drawable resource for the score image and the icon. Click handling
     * and extras are the same.
     */
    private void bindActiveRanks() {
        // Same user1st split for slot 1 as in the other bind methods: large logo and badge in
        // user1st mode, normal logo and no badge otherwise.
        if (user1st) {
            if (item1 == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // Items must be OrganizationActiveRank here. An OrganizationWeiWangRank left in a
                // slot from an earlier type would make this cast throw.
                avatar1.loadImage(App.getBareFileId(((OrganizationActiveRank) item1).getOrgLargeLog()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationActiveRank) item1).getOrganizationName());
                score1.setText("");
                // Activity points are turned into text the same way as the weekly points, by
                // concatenation with an empty string.
                score1.setText("" + ((OrganizationActiveRank) item1).getOrganizationActivep());
                // The same drawable resource is used for the score's leading image and for the
                // icon background in every slot of this kind. The bounds are set for the same
                // reason as in bindWeiWangRanks.
                Drawable drawable = getResources().getDrawable(2131235385);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                badge1.setBackgroundResource(2131235397);
                icon1.setBackgroundResource(2131235385);
                // The organisation id becomes a String tag, which the listener below casts back.
                avatar1.setTag("" + ((OrganizationActiveRank) item1).getOrganizationId());
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String id = (String) view.getTag();
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("isCreate", false);
                        activity.startMyActivity(intent);
                    }
                });
            }
        } else {
            // Non-user1st branch for slot 1. It uses the normal logo and clears the badge.
            if (item1 != null) {
                itemView.setVisibility(View.VISIBLE);
                avatar1.loadImage(App.getBareFileId(((OrganizationActiveRank) item1).getOrganizationLog()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationActiveRank) item1).getOrganizationName());
                score1.setText("");
                score1.setText("" + ((OrganizationActiveRank) item1).getOrganizationActivep());
                Drawable drawable = getResources().getDrawable(2131235385);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                // Clears slot 1's badge so that an earlier user1st bind does not leave one behind.
                badge1.setBackgroundResource(0);
                icon1.setBackgroundResource(2131235385);
                avatar1.setTag("" + ((OrganizationActiveRank) item1).getOrganizationId());
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String id = (String) view.getTag();
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("isCreate", false);
                        activity.startMyActivity(intent);
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        // Slot 2 of the active kind. It sets its badge only when user1st is true.
        if (item2 != null) {
            avatar2.loadImage(App.getBareFileId(((OrganizationActiveRank) item2).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name2.setText("");
            name2.setText(((OrganizationActiveRank) item2).getOrganizationName());
            score2.setText("");
            score2.setText("" + ((OrganizationActiveRank) item2).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score2.setCompoundDrawables(drawable, null, null, null);
            // The badge for slot 2 is left unchanged when the flag is false.
            if (user1st) {
                badge2.setBackgroundResource(2131235398);
            }
            icon2.setBackgroundResource(2131235385);
            avatar2.setTag("" + ((OrganizationActiveRank) item2).getOrganizationId());
            avatar2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 3 of the active kind, with the third badge resource in user1st mode.
        if (item3 != null) {
            avatar3.loadImage(App.getBareFileId(((OrganizationActiveRank) item3).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name3.setText("");
            name3.setText(((OrganizationActiveRank) item3).getOrganizationName());
            score3.setText("");
            score3.setText("" + ((OrganizationActiveRank) item3).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score3.setCompoundDrawables(drawable, null, null, null);
            // Only user1st mode assigns this badge. Otherwise the existing background stays.
            if (user1st) {
                badge3.setBackgroundResource(2131235399);
            }
            icon3.setBackgroundResource(2131235385);
            avatar3.setTag("" + ((OrganizationActiveRank) item3).getOrganizationId());
            avatar3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slots 4 to 8 of the active kind always clear their badges and otherwise repeat slot 2's
        // steps with their own fields.
        if (item4 != null) {
            avatar4.loadImage(App.getBareFileId(((OrganizationActiveRank) item4).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name4.setText("");
            name4.setText(((OrganizationActiveRank) item4).getOrganizationName());
            score4.setText("");
            score4.setText("" + ((OrganizationActiveRank) item4).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score4.setCompoundDrawables(drawable, null, null, null);
            badge4.setBackgroundResource(0);
            icon4.setBackgroundResource(2131235385);
            avatar4.setTag("" + ((OrganizationActiveRank) item4).getOrganizationId());
            avatar4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 5 of the active kind. It may come from setData5 or from datas index 4, and a later
        // show() overwrites it if datas has at least five entries.
        if (item5 != null) {
            avatar5.loadImage(App.getBareFileId(((OrganizationActiveRank) item5).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name5.setText("");
            name5.setText(((OrganizationActiveRank) item5).getOrganizationName());
            score5.setText("");
            score5.setText("" + ((OrganizationActiveRank) item5).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score5.setCompoundDrawables(drawable, null, null, null);
            badge5.setBackgroundResource(0);
            icon5.setBackgroundResource(2131235385);
            avatar5.setTag("" + ((OrganizationActiveRank) item5).getOrganizationId());
            avatar5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 6 of the active kind, filled from datas index 5.
        if (item6 != null) {
            avatar6.loadImage(App.getBareFileId(((OrganizationActiveRank) item6).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name6.setText("");
            name6.setText(((OrganizationActiveRank) item6).getOrganizationName());
            score6.setText("");
            score6.setText("" + ((OrganizationActiveRank) item6).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score6.setCompoundDrawables(drawable, null, null, null);
            badge6.setBackgroundResource(0);
            icon6.setBackgroundResource(2131235385);
            avatar6.setTag("" + ((OrganizationActiveRank) item6).getOrganizationId());
            avatar6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 7 of the active kind, filled from datas index 6.
        if (item7 != null) {
            avatar7.loadImage(App.getBareFileId(((OrganizationActiveRank) item7).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name7.setText("");
            name7.setText(((OrganizationActiveRank) item7).getOrganizationName());
            score7.setText("");
            score7.setText("" + ((OrganizationActiveRank) item7).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score7.setCompoundDrawables(drawable, null, null, null);
            badge7.setBackgroundResource(0);
            icon7.setBackgroundResource(2131235385);
            avatar7.setTag("" + ((OrganizationActiveRank) item7).getOrganizationId());
            avatar7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 8 of the active kind, filled from datas index 7.
        if (item8 != null) {
            avatar8.loadImage(App.getBareFileId(((OrganizationActiveRank) item8).getOrganizationLog()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name8.setText("");
            name8.setText(((OrganizationActiveRank) item8).getOrganizationName());
            score8.setText("");
            score8.setText("" + ((OrganizationActiveRank) item8).getOrganizationActivep());
            Drawable drawable = getResources().getDrawable(2131235385);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score8.setCompoundDrawables(drawable, null, null, null);
            badge8.setBackgroundResource(0);
            icon8.setBackgroundResource(2131235385);
            avatar8.setTag("" + ((OrganizationActiveRank) item8).getOrganizationId());
            avatar8.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, OrganizationDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isCreate", false);
                    activity.startMyActivity(intent);
                }
            });
        }
    }

    /**
     * Binds OrganizationKGeRank entries. Slots show nick and score instead of organisation fields,
     * and tapping an avatar opens KgeHomeActivity with the entry's jid instead of the organisation
     * detail screen. Slot handling, badge rules and the itemView visibility follow the two
     * organisation bind methods.
     */
    private void bindKgeRanks() {
        // In user1st mode slot 1 loads getLargeAvatar and sets a badge. Otherwise it loads
        // getAvatar and clears the badge.
        if (user1st) {
            if (item1 == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // getLargeAvatar is read only for the user1st first slot. All other KGe slots use
                // getAvatar.
                avatar1.loadImage(App.getBareFileId(((OrganizationKGeRank) item1).getLargeAvatar()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationKGeRank) item1).getNick());
                score1.setText("");
                // getScore is passed straight to setText, unlike the organisation kinds, which
                // build the text by concatenation. The value shown therefore depends on which
                // setText overload getScore's return type selects.
                score1.setText(((OrganizationKGeRank) item1).getScore());
                // Same bounds setup as the other kinds, with this kind's own drawable resource,
                // which the icon reuses.
                Drawable drawable = getResources().getDrawable(2131235388);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                badge1.setBackgroundResource(2131235397);
                icon1.setBackgroundResource(2131235388);
                // The jid is stored as the tag without conversion. The listener casts the tag to
                // String, so this works only when getJid yields a String or null.
                avatar1.setTag((((OrganizationKGeRank) item1).getJid()));
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String id = (String) view.getTag();
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        // Opens KgeHomeActivity with the tagged value under "jid". Unlike the
                        // organisation listeners, no "isCreate" extra is added.
                        Intent intent = new Intent(activity, KgeHomeActivity.class);
                        intent.putExtra("jid", id);
                        activity.startMyActivity(intent);
                    }
                });
            }
        } else {
            // Non-user1st branch for slot 1 in the KGe kind. It loads the normal avatar and clears
            // the badge.
            if (item1 != null) {
                itemView.setVisibility(View.VISIBLE);
                avatar1.loadImage(App.getBareFileId(((OrganizationKGeRank) item1).getAvatar()), false, 10.0F,
                        OrgRankView.class.getSimpleName());
                name1.setText("");
                name1.setText(((OrganizationKGeRank) item1).getNick());
                score1.setText("");
                score1.setText(((OrganizationKGeRank) item1).getScore());
                Drawable drawable = getResources().getDrawable(2131235388);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                score1.setCompoundDrawables(drawable, null, null, null);
                // Resource 0 removes slot 1's badge in non-user1st mode.
                badge1.setBackgroundResource(0);
                icon1.setBackgroundResource(2131235388);
                avatar1.setTag((((OrganizationKGeRank) item1).getJid()));
                avatar1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String id = (String) view.getTag();
                        BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                                .getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, KgeHomeActivity.class);
                        intent.putExtra("jid", id);
                        activity.startMyActivity(intent);
                    }
                });
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
        // Slot 2 of the KGe kind. It always uses getAvatar, with the badge only in user1st mode.
        if (item2 != null) {
            avatar2.loadImage(App.getBareFileId(((OrganizationKGeRank) item2).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name2.setText("");
            name2.setText(((OrganizationKGeRank) item2).getNick());
            score2.setText("");
            score2.setText(((OrganizationKGeRank) item2).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score2.setCompoundDrawables(drawable, null, null, null);
            // When user1st is false the badge for slot 2 is left as it was.
            if (user1st) {
                badge2.setBackgroundResource(2131235398);
            }
            icon2.setBackgroundResource(2131235388);
            avatar2.setTag((((OrganizationKGeRank) item2).getJid()));
            avatar2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 3 of the KGe kind, with the third badge resource in user1st mode.
        if (item3 != null) {
            avatar3.loadImage(App.getBareFileId(((OrganizationKGeRank) item3).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name3.setText("");
            name3.setText(((OrganizationKGeRank) item3).getNick());
            score3.setText("");
            score3.setText(((OrganizationKGeRank) item3).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score3.setCompoundDrawables(drawable, null, null, null);
            // Only set when user1st is true. Otherwise any earlier badge remains.
            if (user1st) {
                badge3.setBackgroundResource(2131235399);
            }
            icon3.setBackgroundResource(2131235388);
            avatar3.setTag((((OrganizationKGeRank) item3).getJid()));
            avatar3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slots 4 to 8 of the KGe kind share the same steps. Each binds avatar, nick and score,
        // clears its badge, and opens KgeHomeActivity on tap.
        if (item4 != null) {
            avatar4.loadImage(App.getBareFileId(((OrganizationKGeRank) item4).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name4.setText("");
            name4.setText(((OrganizationKGeRank) item4).getNick());
            score4.setText("");
            score4.setText(((OrganizationKGeRank) item4).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score4.setCompoundDrawables(drawable, null, null, null);
            badge4.setBackgroundResource(0);
            icon4.setBackgroundResource(2131235388);
            avatar4.setTag((((OrganizationKGeRank) item4).getJid()));
            avatar4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 5 of the KGe kind, filled from setData5 or datas index 4.
        if (item5 != null) {
            avatar5.loadImage(App.getBareFileId(((OrganizationKGeRank) item5).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name5.setText("");
            name5.setText(((OrganizationKGeRank) item5).getNick());
            score5.setText("");
            score5.setText(((OrganizationKGeRank) item5).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score5.setCompoundDrawables(drawable, null, null, null);
            badge5.setBackgroundResource(0);
            icon5.setBackgroundResource(2131235388);
            avatar5.setTag((((OrganizationKGeRank) item5).getJid()));
            avatar5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 6 of the KGe kind, filled from datas index 5.
        if (item6 != null) {
            avatar6.loadImage(App.getBareFileId(((OrganizationKGeRank) item6).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name6.setText("");
            name6.setText(((OrganizationKGeRank) item6).getNick());
            score6.setText("");
            score6.setText(((OrganizationKGeRank) item6).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score6.setCompoundDrawables(drawable, null, null, null);
            badge6.setBackgroundResource(0);
            icon6.setBackgroundResource(2131235388);
            avatar6.setTag((((OrganizationKGeRank) item6).getJid()));
            avatar6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 7 of the KGe kind, filled from datas index 6.
        if (item7 != null) {
            avatar7.loadImage(App.getBareFileId(((OrganizationKGeRank) item7).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name7.setText("");
            name7.setText(((OrganizationKGeRank) item7).getNick());
            score7.setText("");
            score7.setText(((OrganizationKGeRank) item7).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score7.setCompoundDrawables(drawable, null, null, null);
            badge7.setBackgroundResource(0);
            icon7.setBackgroundResource(2131235388);
            avatar7.setTag((((OrganizationKGeRank) item7).getJid()));
            avatar7.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
        // Slot 8 of the KGe kind, filled from datas index 7.
        if (item8 != null) {
            avatar8.loadImage(App.getBareFileId(((OrganizationKGeRank) item8).getAvatar()), false, 10.0F,
                    OrgRankView.class.getSimpleName());
            name8.setText("");
            name8.setText(((OrganizationKGeRank) item8).getNick());
            score8.setText("");
            score8.setText(((OrganizationKGeRank) item8).getScore());
            Drawable drawable = getResources().getDrawable(2131235388);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            score8.setCompoundDrawables(drawable, null, null, null);
            badge8.setBackgroundResource(0);
            icon8.setBackgroundResource(2131235388);
            avatar8.setTag((((OrganizationKGeRank) item8).getJid()));
            avatar8.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    String id = (String) view.getTag();
                    BaseActivity activity = (BaseActivity) ActivityManager.getActivityManager()
                            .getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, KgeHomeActivity.class);
                    intent.putExtra("jid", id);
                    activity.startMyActivity(intent);
                }
            });
        }
    }

    /**
     * Returns the field itself rather than a copy, so callers fill the view by adding records to
     * the returned list before calling show(). Clearing it does not clear the item slots that an
     * earlier show() already filled.
     */
    public ArrayList<Object> getDatas() {
        return datas;
    }

    /**
     * Assigns slot 1 directly, bypassing datas. A later show() overwrites it only if datas is
     * non-empty. The value must match the class expected by rankType when show() binds.
     */
    public void setData1(Object data) {
        this.item1 = data;
    }

    public void setData2(Object data) {
        this.item2 = data;
    }

    public void setData3(Object data) {
        this.item3 = data;
    }

    public void setData4(Object data) {
        this.item4 = data;
    }

    /**
     * Setters exist only for slots 1 to 5. Slots 6 to 8 can be filled only through the datas list
     * and show().
     */
    public void setData5(Object data) {
        this.item5 = data;
    }

    /**
     * Stored as given, without checking. show() binds nothing when the value is not one of
     * TYPE_WEIWANG, TYPE_ACTIVIE or TYPE_KGE.
     */
    public void setType(int type) {
        this.rankType = type;
    }

    /**
     * Affects only the next bind: first-slot image choice and badges. The layout inflated in
     * initViews stays as chosen at construction.
     */
    public void setUser1st(boolean flag) {
        this.user1st = flag;
    }

    /**
     * Copies datas into the slots, then binds by rankType. Only indices below both datas.size()
     * and 8 are copied, and slots past the list keep their earlier values. For example, with three
     * KGe entries, rankType TYPE_KGE and user1st true, item1 to item3 are set, itemView is shown,
     * slot 1 loads the large avatar, and slots 1 to 3 get badges. Slots 4 to 8 are bound only if
     * they already held items.
     */
    public void show() {
        // A list of ten entries runs this loop ten times, but indices 8 and 9 match no case and
        // are dropped. An empty list copies nothing, and binding then uses whatever the slots
        // already hold.
        for (int i = 0; i < datas.size(); i++) {
            switch (i) {
            case 0:
                item1 = datas.get(0);
                break;
            case 1:
                item2 = datas.get(1);
                break;
            case 2:
                item3 = datas.get(2);
                break;
            case 3:
                item4 = datas.get(3);
                break;
            case 4:
                item5 = datas.get(4);
                break;
            case 5:
                item6 = datas.get(5);
                break;
            case 6:
                item7 = datas.get(6);
                break;
            case 7:
                item8 = datas.get(7);
                break;
            }
        }
        // The bind methods cast every non-null slot to the class for this type. The records copied
        // above must therefore all be of that class.
        switch (rankType) {
            case TYPE_WEIWANG:
                bindWeiWangRanks();
                break;
            case TYPE_ACTIVIE:
                bindActiveRanks();
                break;
            case TYPE_KGE:
                bindKgeRanks();
                break;
        }
    }
}
