/*
 * Presents a bottom sheet of share buttons for Weibo, two WeChat targets, QQ and Qzone, and sends
 * either a link card or an image through ShareManager. Each handler first records its target in
 * platform and then builds ShareParams. buildShareParams and fillShareParams read platform, the
 * optional platforms list and shareParam to choose between the bitmap and title/text/link, setting
 * useBitmapImage as a side effect. For QQ, Qzone and Weibo image shares, the bitmap is saved to a
 * file and uploaded, and the upload callback shares the resulting media-server URL using the
 * shareParams field. When platforms holds a single name, initViews shares at once without user
 * input.
 */
package com.elvavan.cnmeach.module.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.ToastUtil;
import com.elvavan.cnmeach.common.util.FileUtil;
import com.elvavan.cnmeach.common.util.Mylog;
import com.elvavan.cnmeach.R;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.dalrira.WebShareParam;

public class ShareDialog extends BaseDialog {
    public static final int CIRCLE = 200;
    /**
     * Byte ceiling for bmpToByteArray: 32768 bytes is 32 KB, the same limit that
     * handleImageCompress expresses in kilobytes.
     */
    public static final int IMAGE_SIZE = 32768;
    public static final String INVITE = "invite";
    /**
     * QQ, QZONE and WEIBO are the flag values that uploadImageAndShare compares to decide where
     * the uploaded image URL goes.
     */
    public static final int QQ = 500;
    public static final int QZONE = 300;
    public static final int WECHAT = 100;
    public static final int WEIBO = 400;
    /**
     * Name of the chosen target. Every click handler and the single-platform path write it before
     * calling buildShareParams, which matches it against shareParam's picture list and
     * fillShareParams' WeChat checks.
     */
    public String platform;
    /**
     * Optional list of target names. When non-null, all five buttons start hidden and only listed
     * ones are shown, and a one-entry list shares immediately.
     */
    List<String> platforms;
    @BindView(R.id.ll_sina_weibo)
    LinearLayout llSinaWeibo;
    @BindView(R.id.ll_wx_haoyou)
    LinearLayout llWxHaoyou;
    @BindView(R.id.ll_wx_pengyouquan)
    LinearLayout llWxPengyouquan;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.tv_reward_desc)
    TextView tvRewardDesc;
    /**
     * Last built parameters. The asynchronous upload callback and shareImageUrlToWeibo read this
     * field, so it must be assigned before either runs.
     */
    private ShareParams shareParams;
    private WebShareParam shareParam;
    private int iconResId;
    private String title;
    private String content;
    private String linkUrl;

    /**
     * Chooses upload-as-image over a link share for QQ, Qzone and Weibo. It starts true and only
     * buildShareParams and fillShareParams change it, so with a null or empty platforms list it
     * keeps its last value.
     */
    private boolean useBitmapImage = true;

    private Context context;
    private Bitmap bitmap;
    PercentRelativeLayout container;

    /**
     * Builds a sheet with no bitmap, so every button except llWxHaoyou takes its bitmap-null
     * link-card branch. container is read only by ContainerDrawingCacheTask.
     */
    public ShareDialog(@NonNull Context context, PercentRelativeLayout container) {
        super(context, R.style.dialog);
        this.context = context;
        this.container = container;
        setGravity(Gravity.BOTTOM);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog3;
    }

    @Override
    protected void initViews() {
        // Runs from BaseDialog.onCreate after ButterKnife has bound the fields, so the views are
        // set here. The description text is rendered as HTML.
        if (shareParam != null && !TextUtils.isEmpty(shareParam.getText())) {
            tvRewardDesc.setText(Html.fromHtml(shareParam.getText()));
        }
        if (shareParam != null && !TextUtils.isEmpty(shareParam.getContent())) {
            content = shareParam.getContent();
        }

        if (shareParam != null && !TextUtils.isEmpty(shareParam.getTitle())) {
            title = shareParam.getTitle();
        }

        if (shareParam != null && !TextUtils.isEmpty(shareParam.getLinkurl())) {
            linkUrl = shareParam.getLinkurl();
        }

        // With a platforms list, every button starts hidden and the loop below reveals only the
        // listed ones. Without a list, all five stay as the layout defines them.
        if (platforms != null) {
            llWxPengyouquan.setVisibility(View.GONE);
            llWxHaoyou.setVisibility(View.GONE);
            llQqZone.setVisibility(View.GONE);
            llQq.setVisibility(View.GONE);
            llSinaWeibo.setVisibility(View.GONE);
        }

        // Without a bitmap, this sends a link card with a launcher-icon thumbnail. Otherwise
        // buildShareParams decides between picture and link for weixin_friend. When there is no
        // shareParam, the bitmap is added directly, because buildShareParams adds nothing in that
        // case.
        llWxPengyouquan.setOnClickListener(v -> {
            platform = "weixin_friend";
            if (bitmap == null) {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(shareParam.getTitle());
                shareParams.setText(shareParam.getContent());
                shareParams.setSiteUrl(shareParam.getLinkurl());
                shareParams.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
            } else {
                shareParams = buildShareParams();
                if (shareParam == null && bitmap != null) {
                    shareParams.setBitmap(bitmap);
                }
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
            }
            dismiss();
        });

        // A link share, or the bitmap when there is no shareParam. The thumbnail comes from
        // wxShareIcon.png, and the launcher icon is used when that file is missing or does not decode.
        llWxHaoyou.setOnClickListener(v -> {
            platform = "weixin";
            if (shareParam == null) {
                ShareParams bitmapParams = new ShareParams();
                bitmapParams.setBitmap(bitmap);
                bitmapParams.setFlag(0);
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, bitmapParams);
                dismiss();
                return;
            }
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(shareParam.getTitle());
            shareParams.setText(shareParam.getContent());
            shareParams.setSiteUrl(shareParam.getLinkurl());
            shareParams.setFlag(0);
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(App.APP_ICON_PATH + "/wxShareIcon.png");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap b = BitmapFactory.decodeStream(fs);
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Bitmap tempIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            shareParams.setImageData(WechatShare.bmpToByteArray(b != null ? createBitmapThumbnail(b) : createBitmapThumbnail(tempIcon), true));
            ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
            dismiss();
        });

        // Without a bitmap, this sends a link card. With one, an image share saves and uploads a
        // PNG and shares its URL from the callback, so the dismiss below runs before that share
        // starts.
        llQqZone.setOnClickListener(v -> {
            platform = "qzone";
            if (bitmap == null) {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(shareParam.getTitle());
                shareParams.setText(shareParam.getContent());
                shareParams.setSiteUrl(shareParam.getLinkurl());
                shareParams.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)), true));
                ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, shareParams);
            } else {
                shareParams = buildShareParams();
                if (useBitmapImage) {
                    //分享图片
                    uploadImageAndShare(FileUtil.saveBitmap((Activity) context, bitmap, Bitmap.CompressFormat.PNG), QZONE);
                } else {
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qzone, (Activity) context, shareParams);
                }
            }
            dismiss();
        });

        // For each listed name, a single-entry list shares immediately and returns; the sheet is
        // closed once shown, since dismiss does nothing while it is being created. Otherwise the
        // matching button is shown. Names not matched here are ignored.
        if (platforms != null) {
            for (String item : platforms) {
                if (item.equals("weixin")) {
                    // size() counts the whole list, so a duplicate such as [weixin, weixin] shows
                    // the button instead of sharing.
                    if (platforms.size() == 1) {
                        platform = "weixin";
                        shareParams = buildShareParams();
                        shareParams.setFlag(0);
                        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
                        getWindow().getDecorView().post(this::dismiss);
                        return;
                    } else {
                        View wx = findViewById(R.id.ll_wx_haoyou);
                        wx.setVisibility(View.VISIBLE);
                    }
                } else if (item.equals("qq")) {
                    if (platforms.size() == 1) {
                        platform = "qq";
                        shareParams = buildShareParams();
                        ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParams);
                        getWindow().getDecorView().post(this::dismiss);
                        return;
                    } else {
                        llQq.setVisibility(View.VISIBLE);
                    }
                } else if (item.equals("weixin_friend")) {
                    if (platforms.size() == 1) {
                        platform = "weixin_friend";
                        // Reuses the Moments handler.
                        findViewById(R.id.ll_wx_pengyouquan).performClick();
                        getWindow().getDecorView().post(this::dismiss);
                        return;
                    } else {
                        View penyouQuan = findViewById(R.id.ll_wx_pengyouquan);
                        penyouQuan.setVisibility(View.VISIBLE);
                    }

                } else if (item.equals("sina")) {
                    if (platforms.size() == 1) {
                        platform = "sina";
                        ShareParams shareParams = new ShareParams();
                        // Weibo text is the content with the link appended directly, and the image
                        // is given as shareParam's picture URL rather than the bitmap.
                        shareParams.setText(shareParam.getContent() + shareParam.getLinkurl());
                        shareParams.setImageUrl(shareParam.getPicurl());
                        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParams);
                        getWindow().getDecorView().post(this::dismiss);
                        return;
                    } else {
                        View weibo = findViewById(R.id.ll_sina_weibo);
                        weibo.setVisibility(View.VISIBLE);
                    }
                } else if (item.equals("qzone")) {
                    if (platforms.size() == 1) {
                        platform = "qzone";
                        // performClick runs the Qzone listener registered above, so with a bitmap
                        // this path may upload the image.
                        findViewById(R.id.ll_qq_zone).performClick();
                        getWindow().getDecorView().post(this::dismiss);
                        return;
                    } else {
                        View qzone = findViewById(R.id.ll_qq_zone);
                        qzone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Bound by ButterKnife in BaseDialog.onCreate, so these two buttons use this method while the
     * other three use listeners set in initViews.
     */
    @OnClick({R.id.ll_sina_weibo, R.id.ll_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sina_weibo:
                platform = "sina";
                if (bitmap == null) {
                    ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(shareParam.getTitle());
                    shareParams.setText(shareParam.getContent());
                    shareParams.setSiteUrl(shareParam.getLinkurl());
                    shareParams.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)), true));
                    ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParams);
                } else {
                    // With a non-empty platforms list, buildShareParams sets useBitmapImage to
                    // true for sina, so the image is saved, uploaded and its URL shared. With no
                    // list, the flag keeps its earlier value.
                    shareParams = buildShareParams();
                    if (useBitmapImage) {
                        //分享图片
                        uploadImageAndShare(FileUtil.saveBitmap((Activity) context, bitmap, Bitmap.CompressFormat.PNG), WEIBO);
                    } else {
                        shareImageUrlToWeibo(shareParams.getImageUrl());
                    }
                }
                dismiss();
                break;
            case R.id.ll_qq:
                platform = "qq";
                // Unlike the Weibo branch, this branch dismisses and breaks on its own, skipping
                // the upload code below.
                if (bitmap == null) {
                    ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(shareParam.getTitle());
                    shareParams.setText(shareParam.getContent());
                    shareParams.setSiteUrl(shareParam.getLinkurl());
                    shareParams.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)), true));
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParams);
                    dismiss();
                    break;
                }

                shareParams = buildShareParams();
                if (useBitmapImage) {
                    //分享图片
                    uploadImageAndShare(FileUtil.saveBitmap((Activity) context, bitmap, Bitmap.CompressFormat.PNG), QQ);
                } else {
                    ShareManager.getInstance().share(ShareManager.SharePlatform.qq, (Activity) context, shareParams);
                }
                dismiss();
                break;
        }
    }

    public ShareDialog(Context context, Bitmap bitmap) {
        super(context, R.style.dialog2);
        this.context = context;
        this.bitmap = bitmap;
        setGravity(Gravity.BOTTOM);
    }

    public ShareDialog(Context context, Bitmap bitmap, List<String> vipThreadPlatforms, WebShareParam shareParam) {
        super(context, R.style.dialog2);
        this.context = context;
        this.bitmap = bitmap;
        this.platforms = vipThreadPlatforms;
        this.shareParam = shareParam;
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Returns an empty ShareParams when platforms is null or empty. Otherwise shareParam's isPic
     * names the targets that get the bitmap, either as one name or as a comma-separated list, each
     * matched exactly against platform. Example: isPic "qq,qzone" with platform "qq" sets the
     * bitmap, while platform "weixin" falls through to fillShareParams. A single name without a
     * comma is compared whole. Requires shareParam whenever platforms is non-empty.
     */
    private ShareParams buildShareParams() {
        ShareParams shareParams = new ShareParams();
        if (platforms != null && !platforms.isEmpty()) {
            if (!TextUtils.isEmpty(shareParam.getIsPic())) {
                String picIsPlatforms = shareParam.getIsPic();
                if (picIsPlatforms.contains(",")) {
                    List<String> picPlatforms = Arrays.asList(picIsPlatforms.split(","));
                    boolean hasPlatform = false;
                    for (String shareTask : picPlatforms) {
                        if (TextUtils.equals(shareTask, platform)) {
                            hasPlatform = true;
                            break;
                        }
                    }
                    if (hasPlatform) {
                        useBitmapImage = true;
                        shareParams.setBitmap(bitmap);
                    } else {
                        fillShareParams(shareParams);
                    }
                } else {
                    if (TextUtils.equals(picIsPlatforms, platform)) {
                        useBitmapImage = true;
                        shareParams.setBitmap(bitmap);
                    } else {
                        fillShareParams(shareParams);
                    }
                }
            } else {
                fillShareParams(shareParams);
            }
        }
        return shareParams;
    }

    /**
     * The two WeChat targets get a link card and clear useBitmapImage, and every other platform
     * gets the bitmap and sets the flag. Launcher-icon thumbnail bytes replace a missing picture
     * URL only for weixin; weixin_friend passes picurl on unchanged, even when empty.
     */
    private ShareParams fillShareParams(ShareParams shareParams) {
        if (TextUtils.equals(platform, "weixin") || TextUtils.equals(platform, "weixin_friend")) {
            String title = shareParam.getTitle();
            String content = shareParam.getContent();
            String iconUrl = shareParam.getPicurl();
            String siteUrl = shareParam.getLinkurl();
            useBitmapImage = false;
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setSiteUrl(siteUrl);
            if (TextUtils.isEmpty(iconUrl) && TextUtils.equals(platform, "weixin")) {
                shareParams.setImageData(WechatShare.bmpToByteArray(createBitmapThumbnail(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)), true));
            } else {
                shareParams.setImageUrl(iconUrl);
            }
        } else {
            useBitmapImage = true;
            shareParams.setBitmap(bitmap);
        }
        return shareParams;
    }

    /**
     * A null path does nothing, and a path to a missing file shows a toast and stops. The upload
     * is asynchronous. On completion, the returned key is appended to the media server's
     * PhotoServlet proxy path built from App.serverInfo, and that URL is shared to Weibo, QQ or
     * Qzone according to flag, using the shareParams field that the caller must have set. An
     * upload failure only logs.
     */
    private void uploadImageAndShare(String uri, int flag) {
        if (uri != null) {
            File file = new File(uri);
            if (!file.exists()) {
                ToastUtil.showToast(context, "图片不存在，上传失败");
                return;
            }
            Type type = new Type("PhotoServlet", "jpg", "imeach");
            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type).upload(null, file.getAbsolutePath(), new IUploadCallback() {
                @Override
                public void onComplete(String url) {
                    String resourceUrl = "http://" + App.serverInfo.getMediaServerIp() +
                            ":" + App.serverInfo.getMediaServerPort() + "/MediaServerMblove/servlet/Proxy/" +
                            "PhotoServlet/" + url;
                    if (flag == WEIBO) {
                        shareImageUrlToWeibo(resourceUrl);
                    } else if (flag == QZONE || flag == QQ) {
                        shareParams.setImageUrl(resourceUrl);
                        ShareManager.getInstance().share(
                                flag == QQ ?
                                        ShareManager.SharePlatform.qq
                                        : ShareManager.SharePlatform.qzone, (Activity) context, shareParams);
                    }
                    Mylog.e("ShareDialog", "----onComplete----" + url);
                }

                @Override
                public void onUploadFail(int code) {
                    Mylog.e("ShareDialog", "----onUploadFail----");
                }
            });
        }
    }

    /**
     * Overwrites the image URL on the current shareParams field, so callers must have built that
     * field first.
     */
    private void shareImageUrlToWeibo(String resourceUrl) {
        shareParams.setImageUrl(resourceUrl);
        ShareManager.getInstance().share(ShareManager.SharePlatform.sinaweibo, (Activity) context, shareParams);
    }

    /**
     * Starts at JPEG quality 100 and, while the output exceeds IMAGE_SIZE, re-encodes at falling
     * quality. Trace: the first pass re-encodes at 100 again, then at 90, 80 and so on down to 20.
     * When i reaches 10 the loop stops, so the result can still exceed 32768 bytes. The source
     * bitmap is recycled, so callers must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        //判断大小
        int i = 100;

        while (output.toByteArray().length > IMAGE_SIZE) {
            if (i == 10) {
                break;
            }
            //质量压缩，100表示不压缩
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, i, output);
            i -= 10;
        }
        bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Scales to exactly 99 by 99 pixels with separate x and y factors, so the aspect ratio is not
     * kept. For example, a 198x396 source gets factors 0.5 and 0.25. The input bitmap is left as
     * it is.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 99;
        int newHeight = 99;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return newBitMap;
    }


    /**
     * Measures the JPEG size at quality 100. Above 32 KB, it shrinks both sides by the square root
     * of the excess ratio, so the pixel count drops by that ratio. The kilobyte count uses integer
     * division: 131072 bytes gives 128 / 32 = 4.0 and a square root of 2, so a 1000x800 bitmap
     * becomes 500x400. Inputs up to 33791 bytes come back as the same object.
     */
    public Bitmap handleImageCompress(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int length = baos.toByteArray().length;
        //大于 imageSize 压缩
        int imageSize = 32;
        if (length / 1024 > imageSize) {
            double left = length / 1024 * 1.0 / imageSize;
            double sqrt = Math.sqrt(left);
            double width = bitmap.getWidth() / sqrt;
            double height = bitmap.getHeight() / sqrt;

            bitmap = zoomImage(bitmap, width, height);
        }

        return bitmap;
    }

    /**
     * 按指定宽高压缩图片
     */
    public Bitmap zoomImage(Bitmap src, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = src.getWidth();
        float height = src.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = (float) newWidth / width;
        float sy = (float) newHeight / height;
        // 设置缩放比例
        matrix.postScale(sx, sy);
        // 建立新的bitmap，其内容是对原bitmap的缩放后的图
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    static class ContainerDrawingCacheTask implements Runnable {
        ShareDialog owner;

        @Override
        public void run() {
            this.owner.container.getDrawingCache();
            new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            this.owner.container.destroyDrawingCache();
        }
    }
}
