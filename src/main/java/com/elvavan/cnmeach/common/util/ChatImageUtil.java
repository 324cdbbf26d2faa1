/*
 * Converts between Bitmap and Drawable and sizes chat images relative to App.screen_width.
 * getImageResetType sorts an image by width into narrow, medium or wide. getImageWidthAndHeight
 * then picks display dimensions by that class and by the height relative to screen/15 and
 * screen*2/3. The setImageParams variants apply the result as FrameLayout or RelativeLayout
 * parameters aligned left or right, then set the image.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;

public class ChatImageUtil {

    //将Bitmap转换为Drawable
    public static Drawable bitmapToDrawble(Bitmap bm, Context ctx){
        // 生成Drawable对象
        Drawable drawable = new BitmapDrawable(ctx.getResources(), bm);
        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Drawables with no intrinsic size report -1 here, which Bitmap.createBitmap rejects.
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Translucent drawables keep an alpha channel, and opaque ones use the smaller RGB_565
        // format.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;   // 取drawable的颜色格式

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap

        Canvas canvas = new Canvas(bitmap);     // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中

        return bitmap;

    }


    /**
     * 根据图片宽度获取图片缩放类型
     *
     * @return 0 小于最小宽度，1 在最小和最大宽度之间，2 大于最大宽度
     */
    public static int getImageResetType(int[] wh) {
        int screenWidth = App.screen_width;
        // On a 1080-pixel screen min is 72 and max 360, so width 50 gives 0, width 200 gives 1 and
        // width 500 gives 2.
        int min = screenWidth / 15;
        int max = screenWidth / 3;

        int width = wh[0];
        if (width >= min) {
            if (width >= min && width <= max) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }

    }

    /**
     * 通过屏幕分辨率进行折算图片显示的宽高
     *
     * @param rawWH 原始图片的宽和高
     * @return 显示的宽和高
     */
    public static int[] getImageWidthAndHeight(int[] rawWH) {
        int screenWidth = App.screen_width;
        int min = screenWidth / 15;
        // On a 1080-pixel screen: min 72, max (height cap) 720, maxWidth 360; this max differs
        // from the one in getImageResetType.
        int max = screenWidth * 2 / 3;
        int maxWidth = screenWidth / 3;

        int[] result = new int[2];
        int rawWidth = rawWH[0];
        int rawHeight = rawWH[1];
        int type = getImageResetType(rawWH);
        switch (type) {
            case 2: {//宽图
                if (rawHeight < min) {

                    if (rawWidth > rawHeight) {

                        // Fits the longer side to maxWidth, e.g. 800x50 on a 1080 screen becomes
                        // 360x22.
                        result[0] = maxWidth;
                        result[1] = maxWidth * rawHeight / rawWidth;

                    } else if (rawWidth == rawHeight) {

                        result[0] = maxWidth;
                        result[1] = maxWidth;

                    } else {
                        result[0] = maxWidth * rawWidth / rawHeight;
                        result[1] = maxWidth;
                    }

                } else if (rawHeight >= min && rawHeight <= max) {

                    // Width is forced to maxWidth while height is kept, so 800x400 becomes 360x400
                    // and the aspect ratio is not kept.
                    result[0] = maxWidth;
                    result[1] = rawHeight;

                } else {//高超过最大尺寸，按比例缩小

                    if (rawWidth > rawHeight) {

                        result[0] = maxWidth;
                        result[1] = maxWidth * rawHeight / rawWidth;

                    } else if (rawWidth == rawHeight) {

                        result[0] = maxWidth;
                        result[1] = maxWidth;

                    } else {
                        result[0] = maxWidth * rawWidth / rawHeight;
                        result[1] = maxWidth;
                    }

                }
                break;
            }
            case 1: {
                if (rawHeight < min) {//高放大至最小尺寸

                    // Scales height up to min, e.g. 200x36 becomes 400x72, then the width is
                    // capped to 360 without adjusting height.
                    result[0] = rawWidth * min / rawHeight;
                    result[1] = min;

                    if (result[0] > maxWidth) {//宽超过最大尺寸，则只能缩小至最大尺寸
                        result[0] = maxWidth;

                    }

                } else if (rawHeight >= min && rawHeight <= max) {

                    result[0] = rawWidth;
                    result[1] = rawHeight;

                    if (result[0] < maxWidth || result[0] > 2 * maxWidth) {
                        // Refits to maxWidth, e.g. 200x300 becomes 360x540; if that exceeds max,
                        // height is capped and width rescaled, so 200x600 becomes 240x720.
                        result[0] = maxWidth;
                        result[1] = maxWidth * rawHeight / rawWidth;

                        if (result[1] > max) {//高超过最大尺寸，按比例缩小
                            result[1] = max;
                            result[0] = max * rawWidth / rawHeight;
                        }
                    }

                } else {

                    // Keeps the width and caps height at max, dropping the aspect ratio.
                    result[0] = rawWidth;
                    result[1] = max;

                }
                break;
            }
            case 0: {//窄图
                if (rawHeight < min) {

                    if (rawWidth > rawHeight) {

                        // Small narrow images are enlarged so the longer side reaches maxWidth,
                        // e.g. 40x20 becomes 360x180.
                        result[0] = maxWidth;
                        result[1] = maxWidth * rawHeight / rawWidth;

                    } else if (rawWidth == rawHeight) {

                        result[0] = maxWidth;
                        result[1] = maxWidth;

                    } else {
                        result[0] = maxWidth * rawWidth / rawHeight;
                        result[1] = maxWidth;
                    }

                } else if (rawHeight >= min && rawHeight <= max) {//宽放大至最小尺寸，高按比例缩放

                    // Widens to min and scales height to match, e.g. 50x100 becomes 72x144, capped
                    // at max.
                    result[0] = min;
                    result[1] = min * rawHeight / rawWidth;

                    if (result[1] > max) {//高超过最大尺寸
                        result[1] = max;
                    }
                } else {//高度超过最大尺寸
                    result[0] = min;
                    result[1] = max;
                }
                break;
            }
            default: {
                // Unreachable, because getImageResetType returns only 0, 1 or 2.
                result[0] = rawWidth;
                result[1] = rawHeight;
            }
        }

        return result;
    }


    /**
     * Sizes from the drawable's intrinsic dimensions and uses FrameLayout gravity for alignment.
     */
    public static void setImageParams(ImageView imageView, Drawable drawable, boolean isAlignRight) {
        int[] size = {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
        int[] wh = ChatImageUtil.getImageWidthAndHeight(size);
        ALlog.e("图片原始 宽=" + size[0] + "，高=" + size[1]);
        ALlog.e("图片转化后的 宽=" + wh[0] + "，高=" + wh[1]);
        if (isAlignRight) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(wh[0], wh[1], Gravity.RIGHT));
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(wh[0], wh[1], Gravity.LEFT));
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Uses the same sizing as setImageParams but sets RelativeLayout parameters.
     */
    public static void setImageParamsForRelativeLayout(ImageView imageView, Drawable drawable, boolean isAlignRight) {
        int[] size = {drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
        int[] wh = ChatImageUtil.getImageWidthAndHeight(size);
        ALlog.e("图片原始 宽=" + size[0] + "，高=" + size[1]);
        ALlog.e("图片转化后的 宽=" + wh[0] + "，高=" + wh[1]);
        // Same sizing, but alignment comes from an ALIGN_PARENT rule instead of gravity.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wh[0], wh[1]);
        if (isAlignRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(drawable);
    }

    public static void setImageParams(ImageView imageView, Bitmap drawable, boolean isALignRight){
        // A null bitmap leaves the view unchanged, and otherwise the bitmap's pixel size drives
        // the sizing.
        if(drawable == null) return;
        int[] size = {drawable.getWidth(), drawable.getHeight()};
        int[] wh = ChatImageUtil.getImageWidthAndHeight(size);
        ALlog.e("图片原始 宽=" + size[0] + "，高=" + size[1]);
        ALlog.e("图片转化后的 宽=" + wh[0] + "，高=" + wh[1]);
        if (isALignRight) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(wh[0], wh[1], Gravity.RIGHT));
        } else {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(wh[0], wh[1], Gravity.LEFT));
        }
        imageView.setImageBitmap(drawable);
    }
}
