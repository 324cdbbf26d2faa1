/*
 * Displays an overlay that places guide images at screen positions measured from views of another
 * screen. A GuideConfig maps image resource ids to Points holding a screen location, optionally
 * offset, centred on a drawable or flagged for horizontal centring. A GuideList chains several
 * configs, shown one per tap. The static start methods check and clear a preference flag keyed by
 * the config's resource ids, then pass the config or list as a serializable extra. onCreate reads
 * that extra, showGuide adds one ImageView per map entry to the root layout, and taps advance
 * through the list or finish.
 */
package com.elvavan.cnmeach.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.PreferenceUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GuidePage extends Activity {

    /**
     * Index of the GuideList page being shown; only moves when the activity was started with a
     * list.
     */
    int guideIndex = 0;
    /**
     * Shown or hidden per config through isVisibility; a tap on it finishes the activity.
     */
    View guideView;

    /**
     * 显示指引
     *
     * @param guideConfig
     */
    private void showGuide(GuideConfig guideConfig) {
        //获取所有指定图片资源
        Set<Integer> keys = guideConfig.guideMap.keySet();
        //配置是否显示
        if (guideConfig.isVisibility) {
            guideView.setVisibility(View.VISIBLE);
        } else {
            guideView.setVisibility(View.INVISIBLE);
        }
        //设置图片资源
        for (Integer resId : keys) {
            // Each resource id serves as both the image and the view id, so a config holds each
            // image once.
            ImageView iv = new ImageView(this);
            iv.setId(resId);
            iv.setImageResource(resId);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = guideConfig.guideMap.get(resId).x;
            // Point coordinates come from getLocationOnScreen, which counts the status bar, so its
            // height is subtracted for a layout that starts below it; y 300 with a 75 px bar gives
            // topMargin 225.
            layoutParams.topMargin = guideConfig.guideMap.get(resId).y - getStatusBarHeight(this);
            //如果需要水平居中
            if (guideConfig.guideMap.get(resId).isCenterH) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            iv.setLayoutParams(layoutParams);
            ((ViewGroup) findViewById(R.id.mianLayout)).addView(iv);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status_bar_height id from the platform's internal dimen class by reflection
        // and resolves it to pixels; any failure is printed and returns 0, which leaves image
        // positions at their raw screen y.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * 开启GuidePage
     *
     * @param guideConfig 在应用中,一个GuideConfig表示是同一个类型需要指引的元素集合
     */
    public static void start(Context context, GuideConfig guideConfig) {
        // Returns without launching when this set of images has already been shown.
        if (!consumeConfigFirstRun(guideConfig)) {
            return;
        }
        Intent intent = new Intent(context, GuidePage.class);
        intent.putExtra("guideConfig", guideConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guide_page);

        // A list extra takes precedence; the single config extra is read only when no list was
        // passed.
        final GuideList guideListExtra = (GuideList) getIntent().getSerializableExtra("guideList");

        GuideConfig guideConfig;
        if (guideListExtra == null) {
            guideConfig = (GuideConfig) getIntent().getSerializableExtra("guideConfig");
        } else {
            guideConfig = guideListExtra.guideList.get(guideIndex);
        }

        guideView = findViewById(R.id.guideView);
        showGuide(guideConfig);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.mianLayout);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-page list behaves like a single config. Otherwise the current page's views
                // are cleared and the next page shown: with three configs, taps show index 1, then
                // 2, and the third tap finishes.
                if (guideListExtra != null && guideListExtra.guideList != null && guideListExtra.guideList.size() != 1) {
                    ((ViewGroup) findViewById(R.id.mianLayout)).removeAllViews();
                    guideIndex++;
                    if (guideIndex < guideListExtra.guideList.size()) {
                        GuideConfig guideConfig2 = guideListExtra.guideList.get(guideIndex);
                        showGuide(guideConfig2);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // guideView has its own listener, so a tap on it finishes at once instead of advancing the
        // list.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * 判断该指引是否第一次显示
     * true 是第一次
     * false 不是第一次
     */
    private static boolean consumeConfigFirstRun(GuideConfig guideConfig) {
        // The key joins the resource ids in the map's iteration order, e.g. ids 12 and 34 give
        // "1234", so the same set of images shares one flag.
        String guideKey = "";
        Set<Integer> integers = guideConfig.guideMap.keySet();
        Iterator<Integer> iterator = integers.iterator();
        while (iterator.hasNext()) {
            guideKey += iterator.next();
        }
        if (PreferenceUtils.getBooleanVal(guideKey, true)) {
            PreferenceUtils.saveBooleanVal(guideKey, false);
            return true;
        }
        return false;
    }

    public static void start(Context context, GuideList guideList) {
        if (!consumeListFirstRun(guideList)) {
            return;
        }
        Intent intent = new Intent(context, GuidePage.class);
        intent.putExtra("guideList", guideList);
        context.startActivity(intent);
    }

    private static boolean consumeListFirstRun(GuideList guideList) {
        // Only the first config's key is checked and cleared, so the whole list is gated by its
        // first page; the list must not be empty.
        GuideConfig guideConfig = guideList.guideList.get(0);
        return consumeConfigFirstRun(guideConfig);
    }

    public static class GuideConfig implements Serializable {
        public Map<Integer, Point> guideMap; //指引资源
        public boolean isVisibility;  //配置是否显示

        {
            // Defaults: no images, and the guide view visible.
            guideMap = new HashMap<>();
            isVisibility = true;
        }
    }

    public static class Point implements Serializable {
        public int x;
        public int y;
        /**
         * Read by showGuide to add CENTER_HORIZONTAL; set only by the constructor taking a boolean
         * centring flag.
         */
        boolean isCenterH;
        boolean alignBottom;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * 利用给定视图上的某个可见view确定当前view所在的位置
         *
         * @param parent 给定一个视图，确定其位置
         * @param id     基于该视图上的View确定当前View所在的位置
         */
        public Point(View parent, int id) {
            int[] location = new int[2];
            // The location is measured at call time, so the target view must already be attached
            // and laid out for it to be meaningful.
            parent.findViewById(id).getLocationOnScreen(location);
            this.x = location[0];
            this.y = location[1];
        }

        /**
         * 利用给定视图上的某个可见view确定当前view所在的位置
         *
         * @param parent   给定一个视图，确定其位置
         * @param id       基于该视图上的View确定当前View所在的位置
         * @param centerSX true:表示水平居中
         */
        public Point(View parent, int id, boolean centerSX) {
            this(parent, id);
            this.isCenterH = centerSX;
        }

        /**
         * 利用给定视图上的某个可见view确定当前view所在的位置，目标位于该View的底部
         *
         * @param parent      给定一个视图，确定其位置
         * @param id          基于该视图上的View确定当前View所在的位置
         * @param alignBottom 记录是否底部对齐
         * @param offx        目标相对于给定的View的水平偏移，px
         * @param offy        目标相对于给定的View的垂直偏移，px
         */
        public Point(View parent, int id, boolean alignBottom, int offx, int offy) {
            int[] location = new int[2];
            View view = parent.findViewById(id);
            view.getLocationOnScreen(location);
            this.x = location[0] + offx;
            // Adds the measured height so y marks the view's bottom edge; a top of 400, height 80
            // and offy 10 give y 490.
            this.y = location[1] + offy + view.getMeasuredHeight();
            this.alignBottom = alignBottom;
        }


        /**
         * 利用给定视图上的某个可见view确定当前view所在的位置
         *
         * @param parent 给定一个视图，确定其位置
         * @param id     基于该视图上的View确定当前View所在的位置
         * @param offx   目标相对于给定的View的水平偏移，px
         * @param offy   目标相对于给定的View的垂直偏移，px
         */
        public Point(View parent, int id, int offx, int offy) {
            int[] location = new int[2];
            parent.findViewById(id).getLocationOnScreen(location);
            this.x = location[0] + offx;
            this.y = location[1] + offy;
        }

        /**
         * 利用给定视图上的某个可见view确定当前view所在的位置，并以给定drawable的中心对准该位置
         *
         * @param parent   给定一个视图，确定其位置
         * @param id       基于该视图上的View确定当前View所在的位置
         * @param drawable 用于定位确定的drawable
         */
        public Point(View parent, int id, int drawable) {
            int[] location = new int[2];
            parent.findViewById(id).getLocationOnScreen(location);
            Resources resources = parent.getResources();
            Drawable drawable1 = resources.getDrawable(drawable);
            int height = drawable1.getIntrinsicHeight();
            int width = drawable1.getIntrinsicWidth();
            // Subtracts half the drawable's intrinsic size so that drawable, placed at x,y, is
            // centred on the view's top-left corner; location 200,300 with a 60x40 drawable gives
            // 170,280.
            this.x = location[0] - (width / 2);
            this.y = location[1] - (height / 2);
        }
    }

    public static class GuideList implements Serializable {
        /**
         * Pages are shown in list order, one per tap.
         */
        public ArrayList<GuideConfig> guideList = new ArrayList<>();
    }
}
