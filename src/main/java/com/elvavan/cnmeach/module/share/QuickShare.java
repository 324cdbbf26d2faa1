/*
 * Builds an off-screen share card from a randomly chosen layout, optionally with a QR code drawn
 * over the user's avatar, and renders a laid-out view into a bitmap shown in a ShareDialog. One
 * eager instance is shared by all callers, so the QrCodeLoadFinishListener set on it is shared
 * too, and it must be set before an avatar load completes. creatShareView returns at once, while
 * the QR code arrives later from the image loader callback. onQrCodeFinish then tells the caller
 * that the card is complete and can be passed to showDialog.
 */
package com.elvavan.cnmeach.module.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.R;
import com.talrera.lib.utils.QrCodeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.Random;

import net.dalrira.WebShareParam;

public class QuickShare {
    private static QuickShare instance = new QuickShare();
    private QrCodeLoadFinishListener qrCodeLoadFinishListener;

    public static QuickShare newInstance() {
        return instance;
    }

    /**
     * Returns null for an empty layout array. A random index picks the layout, and index 2 (the
     * third entry) also gets the user's nickname. The view is measured at exactly the screen width
     * with unbounded height and laid out at that size, so it can be drawn without being attached
     * to a window.
     */
    public View creatShareView(Activity activity, String qrcontent, int[] array) {
        if (array.length == 0) {
            return null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int chosenPos = new Random().nextInt(array.length);
        final View convertView = layoutInflater.inflate(array[chosenPos], null, false);

        convertView.measure(
                View.MeasureSpec.makeMeasureSpec(App.screen_width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        convertView.layout(0, 0, convertView.getMeasuredWidth(), convertView.getMeasuredHeight());

        if (!TextUtils.isEmpty(qrcontent)) {
            if (chosenPos == 2) {
                ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(App.myVcard.getNick());
            }

            final RoundedImageView avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);

            String src = NetworkedCacheableImageView.getDownloadUrl(false) + App.myVcard.getSmall_avatar();
            ImageLoader.getInstance().loadImage(src, App.normalImageDisplayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String src, View view, Bitmap loadedBitmap) {
                    // The QR bitmap is sized from the avatar view's measured size, which exists
                    // because of the measure and layout pass above.
                    Bitmap avatarBitmap = QrCodeUtils.getInstance().getQrCodeBitmap(qrcontent, avatarView.getMeasuredWidth(), avatarView.getMeasuredHeight(), loadedBitmap, App.ctx.getResources(), R.drawable.ic_launcher);
                    avatarView.setImageBitmap(avatarBitmap);
                    qrCodeLoadFinishListener.onQrCodeFinish();
                }
            });
        }
        return convertView;
    }

    public interface QrCodeLoadFinishListener {
        void onQrCodeFinish();
    }

    public void setQrCodeLoadingListener(QrCodeLoadFinishListener qrCodeLoadFinishListener) {
        this.qrCodeLoadFinishListener = qrCodeLoadFinishListener;
    }

    /**
     * Renders the view at most 750 px wide, scaling the height in step. Example: a 1080x1920 view
     * gives w = 750 and a height of 1920 * 750 / 1080 = 1333 in integer math, with a canvas scale
     * of 750 / 1080 ≈ 0.694. A 600 px wide view is drawn at scale 1. The view must already have a
     * non-zero size, as creatShareView's layout gives it.
     */
    public ShareDialog showDialog(Activity activity, List<String> platforms, View view, WebShareParam shareParam) {
        int vw = view.getWidth();
        int vh = view.getHeight();
        int w = Math.min(vw, 750);
        // RGB_565 keeps no alpha channel, so transparent parts of the view are drawn as opaque
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(w, vh * w / vw, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        float scale = 1;
        if (w != vw) {
            scale = ((float) w) / vw;
        }
        canvas.scale(scale, scale);
        view.draw(canvas);
        ShareDialog shareDialog = new ShareDialog(activity, bitmap, platforms, shareParam);
        shareDialog.show();
        return shareDialog;
    }
}
