/*
 * Draws a shareable profile card. It loads a background resource, makes it drawable, and paints on
 * it the user's avatar inside a frame, the nickname, and the ID on a three-piece stretched badge.
 * Everything sits at fixed pixel positions around a 140-pixel band centred vertically.
 * loadAvatarBitmap supplies the avatar, trying the full avatar file, then the thumbnail, then a
 * default head icon. If the background resource cannot be loaded, the method returns null.
 */
package com.elvavan.cnmeach.module.weiboshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.BitmapUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.StringUtil;

public final class WeiboShareImageCreator {
    private static Bitmap loadBitmapResource(int resourceId){
        Drawable drawable = App.ctx.getResources().getDrawable(resourceId);
        Bitmap sourceRes = (drawable != null) ? ((BitmapDrawable)drawable).getBitmap() : null;
        return sourceRes;
    }
    
    public static Bitmap createShareImage(){
        Bitmap avatarBmp = loadAvatarBitmap();
        Bitmap sourceRes = loadBitmapResource(2131236024);
        Bitmap avatarFrame = loadBitmapResource(2131236025);
        Bitmap idIconPart1 = loadBitmapResource(2131236026);
        Bitmap idIconPart2 = loadBitmapResource(2131236027);
        Bitmap idIconParet3 = loadBitmapResource(2131236028);

        Bitmap shareImg = null;

        if (sourceRes != null) {
            // A Canvas needs a mutable bitmap. An immutable resource is therefore copied as
            // RGB_565, which drops any alpha, while a mutable one is drawn on directly.
            if (!sourceRes.isMutable()) {
                shareImg = sourceRes.copy(Bitmap.Config.RGB_565, true);
            } else {
                shareImg = sourceRes;
            }

            Paint paint = new Paint();
            Canvas canvas = new Canvas(shareImg);
            int startY = 0;
            int imgSize = 140;
            // Centres the 140-pixel band. A 200-pixel-high background gives startY 30 and rectTop
            // 40. That places the frame at x 40 to 180, y 30 to 170, and the avatar 10 pixels
            // inside it, at x 50 to 170, y 40 to 160.
            startY = (shareImg.getHeight() - imgSize) / 2;
            int rectLeft = 10;
            int rectTop = rectLeft + startY;
            Rect srcRect = new Rect();
            Rect dstRect = new Rect();

            // draw avatar frame
            if (avatarFrame != null) {
                int width = avatarFrame.getWidth();
                int height = avatarFrame.getHeight();
                srcRect.set(0, 0, width, height);
                dstRect.set(40, startY, 180, startY + imgSize);
                canvas.drawBitmap(avatarFrame, srcRect, dstRect, paint);
            }
            if (avatarBmp != null) {
                srcRect.set(0, 0, avatarBmp.getWidth(), avatarBmp.getHeight());
                dstRect.set(50, rectTop, 170, rectTop + 120);
                canvas.drawBitmap(avatarBmp, srcRect, dstRect, paint);
            }

            // draw nick name
            paint.setColor(0xFFFFFFFF);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            int textLeft = 190;
            String nickName = App.myVcard.getNick();
            if (!StringUtil.isEmpty(nickName)) {
                int textTopWeight = 27;
                paint.setTextSize(textTopWeight);
                // Moves the baseline 47 pixels lower, to 87 in the 200-pixel example. This happens
                // only when a nickname exists.
                rectTop += textTopWeight + 20;
                canvas.drawText(nickName, textLeft, rectTop, paint);
            }

            // draw numeric id
            int nickIdOffsetY = 19;
            String jid = App.myVcard.getIdFromJid();
            if (!StringUtil.isEmpty(jid)) {
                String jidContent = "ID : " + jid;
                int nickIdWeight = 15;
                paint.setTextSize(nickIdWeight);
                int h = measureTextHeight(nickIdWeight);
                // The badge is 19 pixels tall and its bottom sits 40 pixels above the band's
                // bottom. With startY 30, it spans y 111 to 130.
                int iconTop = startY + imgSize - nickIdOffsetY - 40;
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                int iconBottom = iconTop + nickIdOffsetY;
                // baseline that centres the text vertically inside the id badge
                rectTop = iconBottom - (nickIdOffsetY - h) / 2 - (int)fontMetrics.descent - 2;
                if (idIconPart1 != null && idIconPart2 != null && idIconParet3 != null) {
                    // The middle piece is stretched to the text width plus 16, so the badge grows
                    // with the ID. The two caps are 11 pixels wide, and the left one starts at x
                    // 190.
                    int contW = (int)paint.measureText(jidContent);
                    int idIconW = 16;
                    srcRect.set(0, 0, idIconPart1.getWidth(), idIconPart1.getHeight());
                    dstRect.set(190, iconTop, 190 + 11, iconBottom);
                    canvas.drawBitmap(idIconPart1, srcRect, dstRect, paint);

                    // draw middle
                    int part2StartX = 190 + 11;
                    int part2EndX = part2StartX + contW + idIconW;

                    srcRect.set(0, 0, idIconPart2.getWidth(), idIconPart2.getHeight());
                    dstRect.set(part2StartX, iconTop, part2EndX, iconBottom);
                    canvas.drawBitmap(idIconPart2, srcRect, dstRect, paint);

                    srcRect.set(0, 0, idIconParet3.getWidth(), idIconParet3.getHeight());
                    dstRect.set(part2EndX, iconTop, part2EndX + 11, iconBottom);

                    canvas.drawBitmap(idIconParet3, srcRect, dstRect, paint);
                }
                // The ID text is drawn even when a badge piece failed to load; it just has no
                // badge behind it.
                canvas.drawText(jidContent, 209, rectTop, paint);
            }

            canvas.save();
            canvas.restore();
        }

        return shareImg;
    }

    private static Bitmap loadAvatarBitmap(){
        String avatar = App.myVcard.getAvatar();
        Bitmap bitmap = null;
        
        // Each fallback runs only while no bitmap has been decoded. A decode that throws counts as
        // missing and moves on to the next source.
        if(!StringUtil.isEmpty(avatar)) {
            String iconPath = App.getLocalFileByFileId(App.ICON_PATH, avatar);
            if (!StringUtil.isEmpty(iconPath)) {
                try {
                    bitmap = BitmapUtil.decodeFile(iconPath, 1);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        }

        if(bitmap == null) {
            String thumbnail = App.myVcard.getThumbAvatar();
            if(!StringUtil.isEmpty(thumbnail)) {
                String thumbPath = App.getLocalFileByFileId(App.ICON_PATH, thumbnail);
                if(!StringUtil.isEmpty(thumbPath)) {
                    try {
                        bitmap = BitmapUtil.decodeFile(thumbPath, 1);
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (bitmap == null) {
            bitmap = loadBitmapResource(FileUtil.getMyHeadIcon());
        }

        return bitmap;
    }
    
    /**
     * Returns the distance from the font's top to its descent, rounded up, plus 2, measured with a
     * fresh Paint at the given size.
     */
    private static int measureTextHeight(float textSize){
        int h=0;
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();  
        h += Math.ceil(fm.descent - fm.top) + 2;  
        return h;
    }

}
