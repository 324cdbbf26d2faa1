/*
 * Holds organization type and flag constants, plus helpers that map a type to a display name and
 * give tag views a random colour. setViewBgColorAndTextColor picks one of six background resources
 * and takes the text colour paired with it in getTextColorRes, so background and text always
 * match. setViewBgColor instead tints a view's existing GradientDrawable background with one of
 * six hex colours.
 */
package com.elvavan.cnmeach.module.organization;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class OrgConstant {

    public static final int ORG_TYPE_NONE = 0;
    public static final int ORG_TYPE_GAME = 1;
    public static final int ORG_TYPE_FANS = 2;
    public static final int ORG_TYPE_FRIEND = 3;
    public static final int ORG_TYPE_INTEREST = 4;

    public static final String ORG_FLAG_BLUE_COLOR = "3";
    public static final String ORG_FLAG_RED_COLOR = "1";
    public static final String ORG_FLAG_PURPLE_COLOR = "2";

    /**
     * Types outside 1 to 4, including ORG_TYPE_NONE, give an empty string.
     */
    public static String getOrgTypeName(Context context, int type) {
        String name = "";
        switch (type) {
            case ORG_TYPE_GAME:
                name = context.getResources().getString(2131624914);
                break;
            case ORG_TYPE_FANS:
                name = context.getResources().getString(2131624912);
                break;
            case ORG_TYPE_FRIEND:
                name = context.getResources().getString(2131624913);
                break;
            case ORG_TYPE_INTEREST:
                name = context.getResources().getString(2131624915);
                break;
        }
        return name;
    }
    
    public static String getRandomColor() {
        Random random=new Random();
        // nextInt(6) yields 0 to 5, one index into the six-entry array below. A new Random is
        // created on each call.
        int i=random.nextInt(6);
        String colors[]={"#B777FF","#FF7A4F","#FF7FC2","#56A4E4","#5CBF8F","#8587FC"};
        return colors[i];
    }
    
    public static void setViewBgColor(View view){
        // The view's background must be a GradientDrawable, or the cast throws. The fill and the
        // 2-pixel stroke get the same colour.
        GradientDrawable drawable=(GradientDrawable)view.getBackground();
        String color=getRandomColor();
        drawable.setColor(Color.parseColor(color));
        drawable.setStroke(2, Color.parseColor(color));
    }

    /**
     * Every value here must also appear as a case in getTextColorRes to get its own paired text
     * colour.
     */
    private static int[] bgResIds = {2131099792, 2131099820, 2131099821,
            2131099779, 2131099776, 2131099793};

    public static void setViewBgColorAndTextColor(Context mContext, TextView view) {
        Random random = new Random();
        // The bound 6 equals the length of bgResIds. Adding a background means raising this bound
        // and adding a matching case below.
        int num = random.nextInt(6);
        int resId = bgResIds[num];
        view.setBackgroundResource(resId);
        view.setTextColor(mContext.getResources().getColor(getTextColorRes(resId)));
    }

    // Text colour resource that matches a tag background resource
    private static int getTextColorRes(int bgRes) {
        int txtColorRes;
        switch (bgRes) {
            case 2131099792:
                txtColorRes = 2131099761;
                break;
            case 2131099820:
                txtColorRes = 2131099782;
                break;
            case 2131099821:
                txtColorRes = 2131099789;
                break;
            case 2131099779:
                txtColorRes = 2131099733;
                break;
            case 2131099776:
                txtColorRes = 2131099727;
                break;
            case 2131099793:
                txtColorRes = 2131099739;
                break;
            default:
                txtColorRes = 2131099792;
                break;
        }
        return txtColorRes;
    }
}
