/*
 * Maps level numbers and flags from several user models (User, Tweet, RankingUser, DateRecords,
 * KgeRankInfo) to drawable and string resource IDs and applies them to Android views. It uses two
 * patterns. Single-view setters first make the view visible, then pick a background by switching
 * on a level, and hide the view when no case matches. Row builders collect resource IDs in two
 * lists, earned icons first and optional placeholder icons after, then clear a LinearLayout and
 * add one ImageView per ID in that order. No state is kept between calls; the only shared inputs
 * are App.screen_width and the rank arrays in DataUtils, which are indexed by rank minus one.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.CommonViewManager;
import com.elvavan.cnmeach.module.personalinfo.User;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.util.ArrayList;

import net.dalrira.DateRecords;
import net.dalrira.KgeRankInfo;
import net.dalrira.RankingUser;

/**
 * Has no fields and keeps nothing between calls; every method writes only to the views it is
 * given, so these calls belong on the thread that owns those views, as usual for Android views.
 */
public class ALHonorUtils {

    /**
     * Three levels each get their own background: 3, 2 and 1. Any other value, including 0 or a
     * negative number, hides the view instead.
     */
    public static void setTopHonorOld(ImageView topHonor, int famousLevel) {
        // The view is shown before the switch so that one hidden by an earlier call with an
        // unmatched level becomes visible again when the new level is 1 to 3.
        CommonViewManager.showView(topHonor);
        switch (famousLevel) {
        case 3:
            topHonor.setBackgroundResource(2131233234);
            break;
        case 2:
            topHonor.setBackgroundResource(2131233232);
            break;
        case 1:
            topHonor.setBackgroundResource(2131233230);
            break;
        default:
            CommonViewManager.goneView(topHonor);
            break;
        }
    }

    /**
     * Same three-level rule as setTopHonorOld, with a second drawable set. Levels 1, 2 and 3 here
     * use the same IDs that showGoddessHonnor2 uses for fame levels 1, 2 and 3 to 5.
     */
    public static void setTopHonorOldBig(ImageView topHonor, int famousLevel) {
        CommonViewManager.showView(topHonor);
        switch (famousLevel) {
        case 3:
            topHonor.setBackgroundResource(2131233233);
            break;
        case 2:
            topHonor.setBackgroundResource(2131233231);
            break;
        case 1:
            topHonor.setBackgroundResource(2131233229);
            break;
        default:
            CommonViewManager.goneView(topHonor);
            break;
        }
    }

    /**
     * Same three-level rule again, with the drawables that showGoddessHonnor adds for fame levels
     * 1, 2 and 3 to 5. For example, level 2 sets the same background here that showGoddessHonnor
     * adds for level 2.
     */
    public static void setTopHonor(ImageView topHonor, int famousLevel) {
        CommonViewManager.showView(topHonor);
        switch (famousLevel) {
        case 3:
            topHonor.setBackgroundResource(2131233222);
            break;
        case 2:
            topHonor.setBackgroundResource(2131233224);
            break;
        case 1:
            topHonor.setBackgroundResource(2131233226);
            break;
        default:
            CommonViewManager.goneView(topHonor);
            break;
        }
    }

    /**
     * Takes the level from user.getGoldInfo().getLevel(), so getGoldInfo must return non-null.
     * Levels are grouped in buckets of five, from 1 to 20. Each bucket sets one drawable on the
     * image and a matching one behind the text. The text is a string resource with the level
     * formatted into it.
     */
    public static void setGodLevel(BaseActivity ctx, TextView godLevelTxt, ImageView god_level_img, User user) {
        // Both views are made visible first because the default branch hides them, and a later
        // call with an in-range level must undo that.
        CommonViewManager.showView(godLevelTxt);
        CommonViewManager.showView(god_level_img);

        // A true isMale picks the first drawable set and string; every other case, whatever the
        // user's sex field holds, takes the second set in the else branch.
        if (user.isMale()) {
            // Level 7, for example, falls in the 6 to 10 bucket, so the image and text get the
            // second pair of backgrounds, and the text is built from the format string with 7 as
            // its argument.
            switch (user.getGoldInfo().getLevel()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    god_level_img.setBackgroundResource(2131233243);
                    godLevelTxt.setBackgroundResource(2131233239);
                    godLevelTxt.setText(ctx.getString(2131626334, user.getGoldInfo().getLevel()));
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    god_level_img.setBackgroundResource(2131233244);
                    godLevelTxt.setBackgroundResource(2131233240);
                    godLevelTxt.setText(ctx.getString(2131626334, user.getGoldInfo().getLevel()));
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    god_level_img.setBackgroundResource(2131233245);
                    godLevelTxt.setBackgroundResource(2131233241);
                    godLevelTxt.setText(ctx.getString(2131626334, user.getGoldInfo().getLevel()));
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    god_level_img.setBackgroundResource(2131233246);
                    godLevelTxt.setBackgroundResource(2131233242);
                    godLevelTxt.setText(ctx.getString(2131626334, user.getGoldInfo().getLevel()));
                    break;
                // Levels outside 1 to 20, such as 0, a negative value or 21, hide both views, yet
                // the padding below is still applied to the hidden text view.
                default:
                    CommonViewManager.goneView(godLevelTxt);
                    CommonViewManager.goneView(god_level_img);
                    break;
            }
            // This left padding of 20 is what widths not listed in the chain below keep, for
            // example 600 or 800. The right padding is 10 in every branch.
            godLevelTxt.setPadding(20, 0, 10, 0);

            // Widths are compared as exact pixel values, apart from the last branch. So 1080 gives
            // 45, 1440 takes the greater-than branch and gives 55, and 1000 matches nothing and
            // keeps 20.
            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        } else {
            // Same five-wide buckets as the male branch, using the second drawable set and a
            // different format string for the text.
            switch (user.getGoldInfo().getLevel()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    god_level_img.setBackgroundResource(2131232687);
                    godLevelTxt.setBackgroundResource(2131232683);
                    godLevelTxt.setText(ctx.getString(2131626337, user.getGoldInfo().getLevel()));
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    god_level_img.setBackgroundResource(2131232688);
                    godLevelTxt.setBackgroundResource(2131232684);
                    godLevelTxt.setText(ctx.getString(2131626337, user.getGoldInfo().getLevel()));
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    god_level_img.setBackgroundResource(2131232689);
                    godLevelTxt.setBackgroundResource(2131232685);
                    godLevelTxt.setText(ctx.getString(2131626337, user.getGoldInfo().getLevel()));
                    break;
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    god_level_img.setBackgroundResource(2131232690);
                    godLevelTxt.setBackgroundResource(2131232686);
                    godLevelTxt.setText(ctx.getString(2131626337, user.getGoldInfo().getLevel()));
                    break;
                default:
                    CommonViewManager.goneView(godLevelTxt);
                    CommonViewManager.goneView(god_level_img);
                    break;
            }
            // Same width-based left padding as the male branch: 20 unless the width is exactly
            // 540, 720, 768 or 1080, or above 1080.
            godLevelTxt.setPadding(20, 0, 10, 0);

            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        }
    }

    /**
     * Same buckets, hiding rule and padding as the User overload. The level comes straight from
     * the tweet's getShenLevel(), and a plain Context supplies the format string.
     */
    public static void setGodLevel(Context ctx, TextView godLevelTxt, ImageView god_level_img, Tweet user) {
        // Shown first for the same reason as in the User overload: the default case below may hide
        // them.
        CommonViewManager.showView(godLevelTxt);
        CommonViewManager.showView(god_level_img);

        if (user.isMale()) {
            // For example, a level of 16 lands in the 16 to 20 bucket and gets the fourth pair of
            // backgrounds.
            switch (user.getShenLevel()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                god_level_img.setBackgroundResource(2131233243);
                godLevelTxt.setBackgroundResource(2131233239);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                god_level_img.setBackgroundResource(2131233244);
                godLevelTxt.setBackgroundResource(2131233240);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                god_level_img.setBackgroundResource(2131233245);
                godLevelTxt.setBackgroundResource(2131233241);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                god_level_img.setBackgroundResource(2131233246);
                godLevelTxt.setBackgroundResource(2131233242);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            // A level of 0 or above 20 hides both views.
            default:
                CommonViewManager.goneView(godLevelTxt);
                CommonViewManager.goneView(god_level_img);
                break;
            }
            // Fallback left padding for screen widths the chain below does not list.
            godLevelTxt.setPadding(20, 0, 10, 0);

            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        } else {
            // Same five-wide buckets for the else branch, with the second drawable set and its own
            // format string.
            switch (user.getShenLevel()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                god_level_img.setBackgroundResource(2131232687);
                godLevelTxt.setBackgroundResource(2131232683);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                god_level_img.setBackgroundResource(2131232688);
                godLevelTxt.setBackgroundResource(2131232684);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                god_level_img.setBackgroundResource(2131232689);
                godLevelTxt.setBackgroundResource(2131232685);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                god_level_img.setBackgroundResource(2131232690);
                godLevelTxt.setBackgroundResource(2131232686);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            // As in the male branch, an unmatched level hides the pair while the padding below is
            // still set.
            default:
                CommonViewManager.goneView(godLevelTxt);
                CommonViewManager.goneView(god_level_img);
                break;
            }
            // Same padding table as every other setGodLevel branch.
            godLevelTxt.setPadding(20, 0, 10, 0);

            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        }
    }

    /**
     * Same mapping once more, for ranking entries: getShenLevel() supplies the level, and a
     * BaseActivity formats the text.
     */
    public static void setGodLevel(BaseActivity ctx, TextView godLevelTxt, ImageView god_level_img, RankingUser user) {
        CommonViewManager.showView(godLevelTxt);
        CommonViewManager.showView(god_level_img);

        if (user.isMale()) {
            // Buckets 1 to 5, 6 to 10, 11 to 15 and 16 to 20 each pick one background pair; for
            // example, level 12 uses the third pair.
            switch (user.getShenLevel()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                god_level_img.setBackgroundResource(2131233243);
                godLevelTxt.setBackgroundResource(2131233239);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                god_level_img.setBackgroundResource(2131233244);
                godLevelTxt.setBackgroundResource(2131233240);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                god_level_img.setBackgroundResource(2131233245);
                godLevelTxt.setBackgroundResource(2131233241);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                god_level_img.setBackgroundResource(2131233246);
                godLevelTxt.setBackgroundResource(2131233242);
                godLevelTxt.setText(ctx.getString(2131626334, user.getShenLevel()));
                break;
            // An unmatched level hides both views, just as in the other overloads.
            default:
                CommonViewManager.goneView(godLevelTxt);
                CommonViewManager.goneView(god_level_img);
                break;
            }
            // Same base padding of 20 before the width-specific overrides.
            godLevelTxt.setPadding(20, 0, 10, 0);

            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        } else {
            // The else branch mirrors the male branch, using the second drawable set.
            switch (user.getShenLevel()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                god_level_img.setBackgroundResource(2131232687);
                godLevelTxt.setBackgroundResource(2131232683);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                god_level_img.setBackgroundResource(2131232688);
                godLevelTxt.setBackgroundResource(2131232684);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                god_level_img.setBackgroundResource(2131232689);
                godLevelTxt.setBackgroundResource(2131232685);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                god_level_img.setBackgroundResource(2131232690);
                godLevelTxt.setBackgroundResource(2131232686);
                godLevelTxt.setText(ctx.getString(2131626337, user.getShenLevel()));
                break;
            default:
                CommonViewManager.goneView(godLevelTxt);
                CommonViewManager.goneView(god_level_img);
                break;
            }
            // Width-specific padding again, with 20 kept for unlisted widths.
            godLevelTxt.setPadding(20, 0, 10, 0);

            if (App.screen_width == 480) {
                godLevelTxt.setPadding(20, 0, 10, 0);
            } else if (App.screen_width == 720) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 540) {
                godLevelTxt.setPadding(23, 0, 10, 0);
            } else if (App.screen_width == 768) {
                godLevelTxt.setPadding(30, 0, 10, 0);
            } else if (App.screen_width == 1080) {
                godLevelTxt.setPadding(45, 0, 10, 0);
            } else if (App.screen_width > 1080) {
                godLevelTxt.setPadding(55, 0, 10, 0);
            }
        }
    }

    public static int dip2px(Context context, float dipValue) {
        return 32;
    }

    /**
     * Builds at most one icon. Fame level 1 and fame level 2 each have their own icon, and levels
     * 3, 4 and 5 share one. A fame level of 0 or below adds nothing, so the call only empties the
     * container.
     */
    public static void showGoddessHonnor(Context context, RankingUser user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        // Only a positive fame level gets as far as the switch.
        if (user.getFamousLevel() > 0) {
            int famousres = -1;
            switch (user.getFamousLevel()) {
            case 1:
                famousres = 2131233226;
                break;
            case 2:
                famousres = 2131233224;
                break;
            case 3:
            case 4:
            case 5:
                famousres = 2131233222;
                break;
            }
            allHonnor.add(famousres);
        }

        // Clearing first means a second call with the same user replaces the row rather than
        // appending a duplicate icon.
        honorContainer.removeAllViews();

        // The first icon has no left padding, so it sits flush with the start of the container.
        // Every later icon has 3 px on both sides, so two neighbours end up 6 px apart (3 right
        // plus 3 left).
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Same single-icon logic as showGoddessHonnor, with the drawable set that setTopHonorOldBig
     * uses.
     */
    public static void showGoddessHonnor2(Context context, RankingUser user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        // Non-positive fame levels skip the switch and leave the row empty.
        if (user.getFamousLevel() > 0) {
            int famousres = -1;
            switch (user.getFamousLevel()) {
            case 1:
                famousres = 2131233229;
                break;
            case 2:
                famousres = 2131233231;
                break;
            case 3:
            case 4:
            case 5:
                famousres = 2131233233;
                break;
            }
            allHonnor.add(famousres);
        }

        // The container is emptied before the loop so that repeated calls replace the row rather
        // than add to it.
        honorContainer.removeAllViews();

        // Same padding scheme: flush first icon, then a 6 px gap between neighbours.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Builds the large-icon honor row for a User across five categories: verification, VIP, hall
     * of fame, greeting rank (females only) and glamour rank. Earned icons go into allHonnor; a
     * missed category adds a placeholder to someHonnor. For example, a male with vauthed 1, VIP
     * level 0, no hall of fame and glamour rank 2 gets: verification icon, globalGlamourBig[1],
     * VIP placeholder, hall-of-fame placeholder.
     */
    public static void showHonors(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        // getSex must not be null, since equals is called on it. Only the exact lowercase string
        // "female" turns on the greeting category.
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> someHonnor = new ArrayList<Integer>();

        // an unmatched VIP level keeps the previous icon
        int honorRes;
        // Only the value 1 counts as verified. Here verification always yields one entry, either
        // the icon or a placeholder.
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        } else {
            honorRes = 2131233343;
            someHonnor.add(2131233343);
        }
        // VIP levels 1, 2 and 3 each pick a large icon. A level of 0 or below adds the VIP
        // placeholder instead.
        if (user.getViplevel() > 0) {
            switch (user.getViplevel()) {
            case 1:
                honorRes = 2131232961;
                break;
            case 2:
                honorRes = 2131232963;
                break;
            case 3:
                honorRes = 2131232965;
                break;
            }
            allHonnor.add(honorRes);
        } else {
            someHonnor.add(2131233346);
        }
        // DataUtils.isHallOfFame decides from the halloffame value whether any icon is earned. The
        // star state then picks which one: states 2 to 5 have their own icons, and any other
        // state, such as 0, 1 or 6, gets the default icon.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233357;
                break;
            case 3:
                famousres = 2131233354;
                break;
            case 4:
                famousres = 2131233281;
                break;
            case 5:
                famousres = 2131233322;
                break;
            default:
                famousres = 2131233335;
                break;
            }
            allHonnor.add(famousres);
        } else {
            someHonnor.add(2131233337);
        }

        // The greeting category applies only to females, so a male row never holds its icon or its
        // placeholder. The global rank wins; the area rank is consulted only when the global rank
        // is 0 or below.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                // Global rank N reads index N minus 1, so rank 1 reads entry 0. A rank larger than
                // the array's length would throw ArrayIndexOutOfBoundsException.
                int globalGreet = DataUtils.globalGreeteBig[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteBig[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                someHonnor.add(2131234351);
            }
        }

        // The glamour category applies to every sex. As with greeting, the global rank takes
        // precedence over the area rank, and an area rank outside 1 to 3 leads to the placeholder.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourBig[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourBig[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            someHonnor.add(2131233892);
        }

        // unachieved honors are shown after the achieved ones
        allHonnor.addAll(someHonnor);
        
        // Removes the previous row before adding new icons, so the container reflects only this
        // user.
        honorContainer.removeAllViews();

        // Icons are added in list order, earned first and then placeholders, with a flush first
        // icon and 6 px gaps after it.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Like showHonors but with no placeholders: only earned icons are shown. It mixes sets. VIP
     * uses the icons that showKgeHonors picks when big is false. Hall of fame, greeting and
     * glamour use the same large icons as showHonors.
     */
    public static void showHonorsForInfoPage(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        // getSex must be non-null; only the exact string "female" enables the greeting category.
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();

        int honorRes = -1;
        // Verification adds its icon only when the value is 1; otherwise nothing is added.
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        }
        // VIP levels 1 to 3 each have an icon; a level of 0 or below adds nothing here.
        if (user.getViplevel() > 0) {
            switch (user.getViplevel()) {
            case 1:
                honorRes = 2131232960;
                break;
            case 2:
                honorRes = 2131232962;
                break;
            case 3:
                honorRes = 2131232964;
                break;
            }
            allHonnor.add(honorRes);
        }

        // Hall of fame as in showHonors: star states 2 to 5 pick their own icons and any other
        // state gets the default.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233357;
                break;
            case 3:
                famousres = 2131233354;
                break;
            case 4:
                famousres = 2131233281;
                break;
            case 5:
                famousres = 2131233322;
                break;
            default:
                famousres = 2131233335;
                break;
            }
            allHonnor.add(famousres);
        }

        // Greeting applies only to females, preferring the global rank; the area rank counts only
        // in 1 to 3.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteBig[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteBig[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            }
        }

        // Glamour: global rank N reads index N minus 1 of the large array; otherwise an area rank
        // from 1 to 3 is used.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourBig[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourBig[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        }


        // Clears the row before rebuilding it.
        honorContainer.removeAllViews();

        // A single listener is shared by every icon; it tells them apart by the Integer tag that
        // the loop below stores on each view.
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Integer index = (Integer)view.getTag();
                switch (index) {
                    
                }
            }};
        
        // Each icon gets its list position as its tag: 0 for the first, 1 for the next, and so on.
        // Padding follows the same flush-first, 6 px-gap scheme.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(App.ctx);
            image.setTag(i);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setOnClickListener(click);
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Small-icon variant of showHonors for a User. Verification contributes only an icon when
     * earned, with no placeholder. VIP, hall of fame, greeting (females only) and glamour add
     * small placeholders when missed, and the placeholders are appended after the earned icons.
     */
    public static void showHonorsMini(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> snoHonnor = new ArrayList<Integer>();

        int honorRes = -1;
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        }
        // VIP levels 1 to 3 map to the small VIP icons; a level of 0 or below adds the small VIP
        // placeholder.
        if (user.getViplevel() > 0) {
            switch (user.getViplevel()) {
            case 1:
                honorRes = 2131232960;
                break;
            case 2:
                honorRes = 2131232962;
                break;
            case 3:
                honorRes = 2131232964;
                break;
            }
            allHonnor.add(honorRes);
        } else {
            snoHonnor.add(2131233345);
        }

        // Hall of fame uses the small icon set: star states 2 to 5 pick their own icons and the
        // default covers the rest.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233359;
                break;
            case 3:
                famousres = 2131233356;
                break;
            case 4:
                famousres = 2131233283;
                break;
            case 5:
                famousres = 2131233324;
                break;
            default:
                famousres = 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            snoHonnor.add(2131233338);
        }

        // Greeting uses the Mini arrays. Global rank N reads index N minus 1; an area rank is used
        // only from 1 to 3, and females with neither get the placeholder.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                snoHonnor.add(2131234352);
            }
        }

        // Glamour uses the Mini arrays with the same global-then-area precedence.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            snoHonnor.add(2131233893);
        }

        // Placeholders always follow the earned icons in this variant.
        allHonnor.addAll(snoHonnor);
        
        // Rebuilds the row from scratch.
        honorContainer.removeAllViews();

        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Small-icon row without a verification category. The hall-of-fame slot depends on
     * getFamouslevel() rather than DataUtils.isHallOfFame: any positive value earns an icon. Fame
     * levels 2 to 5 pick their own icons, and level 1 or above 5 gets the default. Placeholders
     * are shown only when showUnachieve is true.
     */
    public static void showHonorsMini(final Context context, User user, LinearLayout honorContainer, boolean showUnachieve) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> snoHonnor = new ArrayList<Integer>();

        // A VIP level above 0 takes the small VIP icon; 0 or below queues the small VIP
        // placeholder.
        if (user.getViplevel() > 0) {
            int viplevel = -1;
            switch (user.getViplevel()) {
            case 1:
                viplevel = 2131232960;
                break;
            case 2:
                viplevel = 2131232962;
                break;
            case 3:
                viplevel = 2131232964;
                break;
            }
            allHonnor.add(viplevel);
        } else {
            snoHonnor.add(2131233345);
        }

        // For example, a fame level of 1 takes the default icon, and a fame level of 0 queues the
        // hall-of-fame placeholder.
        if (user.getFamouslevel() > 0) {
            int famousres;
            switch (user.getFamouslevel()) {
            case 2:
                famousres = 2131233359;
                break;
            case 3:
                famousres = 2131233356;
                break;
            case 4:
                famousres = 2131233283;
                break;
            case 5:
                famousres = 2131233324;
                break;
            default:
                famousres = 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            snoHonnor.add(2131233338);
        }

        // Females: the global greeting rank wins, then an area rank from 1 to 3, otherwise a
        // placeholder.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                snoHonnor.add(2131234352);
            }
        }

        // Glamour for every sex, reading the Mini arrays at rank minus one.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            snoHonnor.add(2131233893);
        }

        // With showUnachieve false the queued placeholders are dropped, so the row holds earned
        // icons only and is empty for a user with none.
        if (showUnachieve) {
            allHonnor.addAll(snoHonnor);
        }
        
        // Clears the row before adding the new icons.
        honorContainer.removeAllViews();

        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Small-icon row with verification, VIP, greeting and glamour but no hall-of-fame category.
     * Only earned icons reach the container.
     */
    public static void showHonorsMiniHideUn(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        // collected but never shown: unachieved honors stay hidden here
        ArrayList<Integer> sonnor = new ArrayList<Integer>();

        // Verification adds its icon only when the value is exactly 1.
        int honorRes = -1;
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        }
        // VIP levels 1 to 3 pick small icons; otherwise only the discarded list grows.
        if (user.getViplevel() > 0) {
            switch (user.getViplevel()) {
            case 1:
                honorRes = 2131232960;
                break;
            case 2:
                honorRes = 2131232962;
                break;
            case 3:
                honorRes = 2131232964;
                break;
            }
            allHonnor.add(honorRes);
        } else {
            sonnor.add(2131233345);
        }

        // Female greeting rank, global first and then area from 1 to 3; a miss only adds to the
        // unused list.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                sonnor.add(2131234352);
            }
        }

        // Glamour: global rank N reads Mini index N minus 1; otherwise an area rank from 1 to 3 is
        // used.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            sonnor.add(2131233893);
        }

        // Only allHonnor is drawn, so a user with no earned honors ends up with an empty row.
        honorContainer.removeAllViews();

        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Small-icon row with no VIP category at all, neither icon nor placeholder. Verification
     * appears only when earned, and hall of fame, greeting and glamour add placeholders when
     * missed, appended after the earned icons.
     */
    public static void showHonorsMiniWithoutVip(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> sonnor = new ArrayList<Integer>();

        // Only the value 1 adds the verification icon, and there is no placeholder for it.
        if (user.getVauthed() == 1) {
            allHonnor.add(2131233344);
        }

        // Hall of fame as in showHonorsMini: states 2 to 5 pick their own icons, the default
        // covers the rest, and a miss queues the small placeholder.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233359;
                break;
            case 3:
                famousres = 2131233356;
                break;
            case 4:
                famousres = 2131233283;
                break;
            case 5:
                famousres = 2131233324;
                break;
            default:
                famousres = 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            sonnor.add(2131233338);
        }

        // The greeting category applies to females only, with the global rank first and then an
        // area rank limited to 1 to 3.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                sonnor.add(2131234352);
            }
        }

        // Glamour rank, global first and then area from 1 to 3, from the Mini arrays.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            sonnor.add(2131233893);
        }

        // Placeholders follow the earned icons.
        allHonnor.addAll(sonnor);
        
        // Clears the previous icons before building the new row.
        honorContainer.removeAllViews();

        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Same row as the four-argument showHonorsMini(User), then the container itself is centred in
     * its parent.
     */
    public static void showHonorsMiniWithGravity(final Context context, User user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> sonnor = new ArrayList<Integer>();

        int honorRes = -1;
        // Verification adds its icon for the value 1 only.
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        }
        // VIP levels 1 to 3 map to small icons; 0 or below queues the VIP placeholder.
        if (user.getViplevel() > 0) {
            switch (user.getViplevel()) {
            case 1:
                honorRes = 2131232960;
                break;
            case 2:
                honorRes = 2131232962;
                break;
            case 3:
                honorRes = 2131232964;
                break;
            }
            allHonnor.add(honorRes);
        } else {
            sonnor.add(2131233345);
        }

        // Hall of fame from isHallOfFame, with the icon chosen by star state.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233359;
                break;
            case 3:
                famousres = 2131233356;
                break;
            case 4:
                famousres = 2131233283;
                break;
            case 5:
                famousres = 2131233324;
                break;
            default:
                famousres = 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            sonnor.add(2131233338);
        }

        // The greeting category is for females only, global rank first.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                sonnor.add(2131234352);
            }
        }

        // Glamour rank for every user, global first and then area from 1 to 3.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            sonnor.add(2131233893);
        }

        // Placeholders are appended after the earned icons.
        allHonnor.addAll(sonnor);
        
        honorContainer.removeAllViews();

        // Same flush-first, 6 px-gap padding as the other rows.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
        
        // A fresh LinearLayout.LayoutParams replaces whatever params the container had, so width
        // and height become wrap_content and any margins or weight set earlier are lost. The
        // gravity set next is read by a LinearLayout parent.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER;
        honorContainer.setLayoutParams(layout);
    }

    /**
     * Small-icon row for DateRecords, whose verification and VIP values arrive as strings. The
     * layout matches showHonorsMini(User): verification has no placeholder, and the other
     * categories queue small placeholders that are appended after the earned icons. smallPaddng
     * widens the spacing between icons.
     */
    public static void showHonorsMini(final Context context, DateRecords user, LinearLayout honorContainer, boolean smallPaddng) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> someHonnor = new ArrayList<Integer>();

        int honorRes = -1;
        // Verification counts when the string is "1" or "true". An empty or null string, checked
        // by TextUtils.isEmpty before equals is called, adds no icon.
        if (!TextUtils.isEmpty(user.getVauthed()) &&
                (user.getVauthed().equals("1") || user.getVauthed().equals("true"))) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        }
        // isVip gates the category. The level string is parsed with 0 given as the fallback, and a
        // result of 0 queues the placeholder just like a non-VIP. For example, "2" gives level 2
        // and picks the second small VIP icon.
        if (user.isVip()) {
            int viplevel = NumericUtils.parseInt(user.getViplevel(), 0);
            if (viplevel == 0) {
                someHonnor.add(2131233345);
            } else {
                switch (viplevel) {
                case 1:
                    honorRes = 2131232960;
                    break;
                case 2:
                    honorRes = 2131232962;
                    break;
                case 3:
                    honorRes = 2131232964;
                    break;
                }
                allHonnor.add(honorRes);
            }
        } else {
            someHonnor.add(2131233345);
        }

        // Hall of fame from isHallOfFame, with star states 2 to 5 picking their own small icons
        // and the default covering the rest.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233359;
                break;
            case 3:
                famousres = 2131233356;
                break;
            case 4:
                famousres = 2131233283;
                break;
            case 5:
                famousres = 2131233324;
                break;
            default:
                famousres = 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            someHonnor.add(2131233338);
        }

        // Females: global greeting rank N reads Mini index N minus 1; otherwise an area rank from
        // 1 to 3; otherwise a placeholder.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteMini[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteMini[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                someHonnor.add(2131234352);
            }
        }

        // Glamour for every sex, with the same global-then-area precedence.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourMini[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourMini[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            someHonnor.add(2131233893);
        }
        
        allHonnor.addAll(someHonnor);
        
        honorContainer.removeAllViews();

        // When smallPaddng is true, the 3 px values are overwritten with 5 px, so neighbours sit
        // 10 px apart instead of 6 px; the first icon stays flush on the left either way.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
                if (smallPaddng) {
                    image.setPadding(5, 0, 5, 0);
                }
            } else {
                image.setPadding(0, 0, 3, 0);
                if (smallPaddng) {
                    image.setPadding(0, 0, 5, 0);
                }
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * Large-icon row for DateRecords, matching showHonors(User) apart from the string-typed
     * inputs. Verification always yields an icon or a placeholder, and VIP is gated by isVip plus
     * the parsed level.
     */
    public static void showHonors(final Context context, DateRecords user, LinearLayout honorContainer) {
        if (user == null || honorContainer == null) {
            return;
        }
        boolean isFemale = user.getSex().equals("female");
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> someHonnor = new ArrayList<Integer>();

        int honorRes;
        // "1" or "true" counts as verified; anything else, including null or empty, queues the
        // large verification placeholder.
        if (!TextUtils.isEmpty(user.getVauthed()) &&
                (user.getVauthed().equals("1") || user.getVauthed().equals("true"))) {
            honorRes = 2131233344;
            allHonnor.add(2131233344);
        } else {
            honorRes = 2131233343;
            someHonnor.add(2131233343);
        }
        // A non-VIP user, or a VIP whose level string parses to 0, queues the large VIP
        // placeholder. For example, isVip with "3" picks the third large VIP icon.
        if (user.isVip()) {
            int viplevel = NumericUtils.parseInt(user.getViplevel(), 0);
            if (viplevel == 0) {
                someHonnor.add(2131233346);
            } else {
                switch (viplevel) {
                case 1:
                    honorRes = 2131232961;
                    break;
                case 2:
                    honorRes = 2131232963;
                    break;
                case 3:
                    honorRes = 2131232965;
                    break;
                }
                allHonnor.add(honorRes);
            }
        } else {
            someHonnor.add(2131233346);
        }

        // Hall of fame with the large icon set, chosen by star state as in showHonors.
        if (DataUtils.isHallOfFame(user.getHalloffame())) {
            int famousres;
            switch (user.getStarState()) {
            case 2:
                famousres = 2131233357;
                break;
            case 3:
                famousres = 2131233354;
                break;
            case 4:
                famousres = 2131233281;
                break;
            case 5:
                famousres = 2131233322;
                break;
            default:
                famousres = 2131233335;
                break;
            }
            allHonnor.add(famousres);
        } else {
            someHonnor.add(2131233337);
        }

        // Females only: the large greeting arrays at rank minus one, then an area rank from 1 to
        // 3, then a placeholder.
        if (isFemale) {
            if (user.getGlobalGreet() > 0) {
                int globalGreet = DataUtils.globalGreeteBig[user.getGlobalGreet() - 1];

                allHonnor.add(globalGreet);
            } else if (user.getAreaGlobalGreet() > 0 && user.getAreaGlobalGreet() <= 3) {
                int globalAreaGreet = DataUtils.area_globalGreeteBig[user.getAreaGlobalGreet() - 1];
                allHonnor.add(globalAreaGreet);
            } else {
                someHonnor.add(2131234351);
            }
        }

        // Glamour from the large arrays for every user.
        if (user.getGlobalGlmour() > 0) {
            int globalGlmour = DataUtils.globalGlamourBig[user.getGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaGlobalGlmour() > 0 && user.getAreaGlobalGlmour() <= 3) {
            int globalGlmour = DataUtils.area_globalGlamourBig[user.getAreaGlobalGlmour() - 1];

            allHonnor.add(globalGlmour);
        } else {
            someHonnor.add(2131233892);
        }
        
        // Placeholders are appended after the earned icons.
        allHonnor.addAll(someHonnor);
        
        // Clears the container before adding this user's icons.
        honorContainer.removeAllViews();

        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }

    /**
     * The big flag picks between the two icon sets for every honor and placeholder, including the
     * rank arrays, but not the verification icon, which is the one every other row here shows.
     * Otherwise the logic matches showHonors: achieved honors first, then placeholders.
     */
    public static void showKgeHonors(final Context context, KgeRankInfo user, LinearLayout honorContainer, boolean big) {
        // A null user or container returns before anything is touched, leaving the existing row as
        // it was.
        if (user == null || honorContainer == null) {
            return;
        }
        ArrayList<Integer> allHonnor = new ArrayList<Integer>();
        ArrayList<Integer> someHonnor = new ArrayList<Integer>();

        int honorRes = -1;
        // Verification is shown only when the value is 1, and no placeholder is queued when it is
        // not.
        if (user.getVauthed() == 1) {
            honorRes = 2131233344;
            allHonnor.add(honorRes);
        }
        // VIP levels 1 to 3 pick from the large or small set according to big; for example, level
        // 2 with big false picks the second small VIP icon.
        if (user.getVipLevel() > 0) {
            switch (user.getVipLevel()) {
            case 1:
                honorRes = big ? 2131232961 : 2131232960;
                break;
            case 2:
                honorRes = big ? 2131232963 : 2131232962;
                break;
            case 3:
                honorRes = big ? 2131232965 : 2131232964;
                break;
            }
            allHonnor.add(honorRes);
        } else {
            someHonnor.add(big ? 2131233346 : 2131233345);
        }

        // Concatenating with "" turns the int fame level into its decimal string, so level 3 is
        // passed as "3" to isHallOfFame.
        if (DataUtils.isHallOfFame("" + user.getFamousLevel())) {
            int famousres;
            // The same fame level then picks the icon: 2 to 5 have their own, and any other value
            // gets the default.
            switch (user.getFamousLevel()) {
            case 2:
                famousres = big ? 2131233357 : 2131233359;
                break;
            case 3:
                famousres = big ? 2131233354 : 2131233356;
                break;
            case 4:
                famousres = big ? 2131233281 : 2131233283;
                break;
            case 5:
                famousres = big ? 2131233322 : 2131233324;
                break;
            default:
                famousres = big ? 2131233335 : 2131233339;
                break;
            }
            allHonnor.add(famousres);
        } else {
            someHonnor.add(big ? 2131233337 : 2131233338);
        }

        // Unlike the User and DateRecords rows, the greeting category here has no sex check, so it
        // applies to every entry. Rank N reads index N minus 1 of the Big or Mini array.
        if (user.getNvshenLevel() > 0) {
            int globalGreet = big ? DataUtils.globalGreeteBig[user.getNvshenLevel() - 1] : DataUtils.globalGreeteMini[user.getNvshenLevel() - 1];

            allHonnor.add(globalGreet);
        } else if (user.getAreaNvshenLevel() > 0 && user.getAreaNvshenLevel() <= 3) {
            int globalAreaGreet = big ? DataUtils.area_globalGreeteBig[user.getAreaNvshenLevel() - 1] : DataUtils.area_globalGreeteMini[user.getAreaNvshenLevel() - 1];
            allHonnor.add(globalAreaGreet);
        } else {
            someHonnor.add(big ? 2131234351 : 2131234352);
        }

        // The glamour category follows the same precedence: global rank first, then an area rank
        // from 1 to 3, then the placeholder.
        if (user.getMeiliLevel() > 0) {
            int globalGlmour = big ? DataUtils.globalGlamourBig[user.getMeiliLevel() - 1] : DataUtils.globalGlamourMini[user.getMeiliLevel() - 1];

            allHonnor.add(globalGlmour);
        } else if (user.getAreaMeiliLevel() > 0 && user.getAreaMeiliLevel() <= 3) {
            int globalGlmour = big ? DataUtils.area_globalGlamourBig[user.getAreaMeiliLevel() - 1] : DataUtils.area_globalGlamourMini[user.getAreaMeiliLevel() - 1];

            allHonnor.add(globalGlmour);
        } else {
            someHonnor.add(big ? 2131233892 : 2131233893);
        }
        
        // Placeholders go after the earned icons, as in the other rows.
        allHonnor.addAll(someHonnor);
        
        honorContainer.removeAllViews();

        // Each resource ID becomes one ImageView, with no padding on the first icon's left and 6
        // px between neighbours.
        for (int i = 0; i < allHonnor.size(); i++) {
            ImageView image = new ImageView(context);
            if (i > 0) {
                image.setPadding(3, 0, 3, 0);
            } else {
                image.setPadding(0, 0, 3, 0);
            }
            image.setImageResource(allHonnor.get(i));
            honorContainer.addView(image);
        }
    }
}
