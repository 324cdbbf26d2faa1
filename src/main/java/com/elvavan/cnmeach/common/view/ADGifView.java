/*
 * Shows a downloaded ad picture, either an animated GIF or a still bitmap, inside this layout,
 * chosen by the view's tag. setTag ends any earlier RxBus subscription and subscribes again under
 * the tag string. Each item received is cast to an ad, its picture is downloaded to external
 * storage, and the download callback inflates the image and red-dot layout into this view. The
 * ACache entry under the same tag holds the version of the last clicked ad, and that version
 * decides whether the red dot shows.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ACache;
import com.elvavan.cnmeach.common.util.InnerGotoManager;
import com.elvavan.cnmeach.common.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.utils.RxBus;

import java.io.File;

import net.calnovan.LoginAdsParse;

import io.reactivex.disposables.Disposable;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Layout that shows an ad image chosen by its tag. Setting a tag subscribes to RxBus data keyed by
 * the tag string, downloads the ad picture and shows it with a red dot until the ad is clicked. The
 * subscription ends when the view leaves its window.
 */
public class ADGifView extends RelativeLayout {

    /** The subscription of the last setTag, ended by the next one and when the view leaves its window. */
    private Disposable subscription;

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // When this App check passes, no subscription is made and the view keeps what it showed;
        // the super call above has still stored the tag.
        if (App.isHuaweiOrOppoDownload()) {
            return;
        }
        // Each call subscribes again, after ending the last call's subscription.
        if (subscription != null) {
            subscription.dispose();
        }
        // The tag must be non-null here, since its string is the bus key. Each item the bus
        // delivers starts its own download.
        subscription = RxBus.getData(getTag().toString()).subscribe(s -> {
                final LoginAdsParse.AD ad = (LoginAdsParse.AD) s;
                // ad.pic is both the remote name resolved by App.getNetImgPath and the file name
                // under the external storage root.
                TalreraHttp.createHttp().download(App.getNetImgPath(ad.pic), Environment.getExternalStorageDirectory().getAbsolutePath(), ad.pic, true, false, new CommonDownloadListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        // A failed download hides the whole layout.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onFinish(final String path) {
                        try {
                            setVisibility(VISIBLE);
                            // With this view as the parent, the layout is attached to it and the
                            // returned view is this layout, so the lookups below search all of its
                            // children.
                            View inflate = View.inflate(getContext(), R.layout.gifview_with_red_dot, ADGifView.this);
                            ImageView giftImage = (ImageView) inflate.findViewById(R.id.gifImage);
                            final ImageView rdt = (ImageView) inflate.findViewById(R.id.rdt);
                            // The dot shows when no version is cached; otherwise it hides only
                            // when the cached version is at least ad.version. For example, cached
                            // "3" with ad.version "4" shows the dot, and cached "4" hides it. A
                            // non-numeric value throws NumberFormatException, which the outer
                            // catch prints.
                            if (TextUtils.isEmpty(ACache.get(getContext()).getAsString(getTag().toString()))) {
                                rdt.setVisibility(VISIBLE);
                            } else {
                                int aInt = Integer.parseInt(ACache.get(getContext()).getAsString(getTag().toString()));
                                if (aInt >= Integer.parseInt(ad.version)) {
                                    rdt.setVisibility(GONE);
                                } else {
                                    rdt.setVisibility(VISIBLE);
                                }
                            }
                            File file = new File(path);
                            try {
                                // The file is read as a GIF first; a file that GifDrawable cannot
                                // read falls through to a still bitmap decode.
                                GifDrawable gifDrawable = new GifDrawable(file);
                                giftImage.setImageDrawable(gifDrawable);

                            } catch (Exception e) {
                                BitmapFactory.Options op = new BitmapFactory.Options();
                                // The bitmap is decoded with this fixed input density and
                                // stretched to fill the image with FIT_XY.
                                op.inDensity = 320;
                                giftImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                Bitmap bmp = BitmapFactory.decodeFile(path, op);
                                giftImage.setImageBitmap(bmp);
                                e.printStackTrace();
                            }

                            giftImage.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A click opens ad.link through the in-app jump handler, then
                                    // stores ad.version under the tag so the check above hides the
                                    // dot for this version.
                                    InnerGotoManager.getInstance().gotoInner(getContext(), new ALIapJumpUtils(MainActivity.mainActivity).getJumpHandler(), ad.link, "app", false);
                                    ACache.get(getContext()).put(getTag().toString(), ad.version);
                                    rdt.setVisibility(GONE);
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops bus items from downloading into a detached view; a later setTag
        // subscribes again.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public ADGifView(Context context) {
        this(context, null);
    }

    public ADGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(13);
        // A tag set while the view was built, such as from layout attributes, is replayed by a
        // posted setTag once construction is done.
        if (getTag() == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setTag(getTag());
            }
        });
    }

}
