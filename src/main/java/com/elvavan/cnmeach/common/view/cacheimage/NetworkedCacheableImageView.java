/*
 * An ImageView that builds image URLs for a media server and hands them to App.displayImage
 * together with display options picked from the corner angle, gift flag or large-size flag. The
 * many loadImage and loadImageByFileId overloads funnel into a few bodies. Each body either uses
 * the given id as the whole URL when useNormalUrl is set, or prefixes it with getDownloadUrl,
 * which chooses the props or photo servlet path on the host and port taken from App.serverInfo.
 * onDraw catches drawing exceptions so that a recycled bitmap is logged instead of being thrown.
 */
package com.elvavan.cnmeach.common.view.cacheimage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;

import net.dalrira.ServerInfo;

public class NetworkedCacheableImageView extends ImageView {

    private boolean gray;
    private float roundAngle = 0;

    private String recycleTag;

    private boolean gift = false;

    public NetworkedCacheableImageView(Context context) {
        super(context);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetworkedCacheableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getRecyleTag() {
        return recycleTag;
    }

    public float getRoundAngle() {
        return roundAngle;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isGray() {
        return gray;
    }

    /**
     * Delegates with gray set to false. The five-argument form then fixes scale to true and
     * floatGift to false, so the photo servlet URL is used and the options depend on roundAngle
     * alone.
     */
    public boolean loadImage(String file_id,
            boolean isRound, float roundAngle, String recycleTag) {
        return loadImage(file_id, isRound, roundAngle, recycleTag, false);
    }


    /**
     * Same as {@link #loadImage(String, boolean, float, String)} with gray filter mode disabled.
     *
     * @param fileId the file id.
     * @return always false.
     */
    public boolean loadImageByFileId(String fileId) {
        // A corner angle of 100 is at least 80, so unless useNormalUrl is set the circular
        // App.cycleImageDisplayOptions are used.
        return loadImage(App.getBareFileId(fileId), false, 100, null);
    }

    /**
     * Same as {@link #loadImage(String, boolean, float, String)} with gray filter mode disabled, and the
     * width and height for the image to download set to 0.
     *
     * @param fileId the file id.
     * @param cornerAngle the angle of the rounded corners.
     * @return always false.
     */
    public boolean loadImageByFileIdFullSize(String fileId,
            int cornerAngle) {
        // The suffix goes after the bare id, giving download url + bare id + suffix. cornerAngle
        // picks options with the same thresholds: 0 gives normal, 1 to 79 gives round, 80 or more
        // gives circular.
        return loadImage(App.getBareFileId(fileId) + "?imageView2/2/w/0/h/0", false, cornerAngle,
                null);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors, such as hitting a bitmap recycled elsewhere, are caught and logged so
        // the view's draw pass does not throw.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.e("NetworkedCacheableImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }

    }

    /**
     * When false, the boolean-returning load bodies return false without starting a load. The void
     * loadImage overloads do not check this flag.
     */
    private boolean enabled = true;

    /**
     * When set, the given file id is used as the complete url instead of being appended to the download url.
     */
    private boolean useNormalUrl = false;

    public void setUseNormalUrl(boolean useNormalUrl) {
        this.useNormalUrl = useNormalUrl;
    }

    public void loadImage(String file_id, float islandAngle, boolean givingProps, DisplayImageOptions displayImageOption) {
        // givingProps chooses the props or photo servlet prefix, and the caller's options go to
        // App.displayImage unchanged.
        String completeUrl = useNormalUrl ? file_id : getDownloadUrl(givingProps) + file_id;
        App.displayImage(completeUrl, this, displayImageOption);
    }

    public boolean loadImageByFileId(String fileId, boolean gray) {
        // givingProps is passed as true, so the props servlet prefix is paired with the gift icon
        // options.
        loadImage(App.getBareFileId(fileId), 0, true, App.giftImageIconDisplayOption);
        return true;
    }
    
    
    public boolean loadImageByFileId(String fileId,  int cornerAngle) {
        return loadImage(App.getBareFileId(fileId), false, cornerAngle,
                null);
    }
    
	
	public boolean loadImageByFileId(String fileId,
			DisplayImageOptions DisplayOption) {
		// Uses the photo servlet prefix with the caller's options. This overload reports false
		// whatever happens.
		loadImage(App.getBareFileId(fileId), DisplayOption);
		return false;
	}
	
	public void loadImageByFileId(String fileId, DisplayImageOptions options, ScaleType scaleType){
		// fileId is passed as given, without App.getBareFileId, and gets the photo servlet prefix
		// unless useNormalUrl is set.
		loadImage(fileId, 0, false, options, scaleType);
	}

    public void loadImage(String file_id, float islandAngle, boolean givingProps,
                          DisplayImageOptions options, ScaleType scaleType) {
        String completeUrl = useNormalUrl ? file_id : getDownloadUrl(givingProps) + file_id;
        App.displayImage(completeUrl, this, options, scaleType);
    }

    public void loadImage(String file_id, float islandAngle, boolean givingProps,
                          DisplayImageOptions options, ScaleType scaleType, ImageLoadingListener listener) {
        String completeUrl = useNormalUrl ? file_id : getDownloadUrl(givingProps) + file_id;
        // The scale type and listener are forwarded to App.displayImage with the URL built the
        // same way as above.
        App.displayImage(completeUrl, this, options, scaleType, listener);
    }

    public boolean loadImage(String file_id,
            boolean isRound, float roundAngle, String recycleTag, boolean gray) {
        return loadImage(file_id, isRound, roundAngle, recycleTag, gray, true, false);
    }

    public boolean loadImage(String file_id,
            boolean isRound, float roundAngle, String recycleTag, boolean gray, boolean scale, boolean floatGift) {
        if (!enabled)
            return false;
        // Options precedence: floatGift overrides the angle choice, while useNormalUrl always uses
        // the normal options. Example: roundAngle 100 with floatGift true gives the gift options
        // on the props servlet URL.
        DisplayImageOptions options = App.normalImageDisplayOptions;
        
        if (useNormalUrl) {
            App.displayImage(file_id, this, options);
        }else {
            String completeUrl = getDownloadUrl(floatGift) + file_id;
            // 80 or more selects the circle options, 1 to 79 selects the rounded options, and 0 or
            // a negative angle keeps the normal options.
            if (roundAngle >= 80) {
                options = App.cycleImageDisplayOptions;
            }else if (roundAngle > 0) {
                options = App.roundImageDisplayOptions;
            }
            
            if (floatGift) {
                options = App.giftImageIconDisplayOption;
            }
            App.displayImage(completeUrl, this, options);
        }
        return false;
    }

    public boolean loadImage(String file_id, boolean isRound, boolean loadOriginSize,
                             float roundAngle, String recycleTag) {
        return loadImage(file_id, isRound, loadOriginSize, roundAngle, recycleTag, false);
    }

    public boolean loadImage(String file_id, boolean isRound, boolean loadOriginSize,
                             float roundAngle, String recycleTag, boolean gray) {
        return loadImage(file_id, isRound, loadOriginSize, roundAngle, recycleTag, gray, true, false);
    }

    public boolean loadImage(String file_id,
            boolean isRound, float roundAngle, String recycleTag, boolean gray, boolean scale) {
       // Argument order matters here: the caller's scale lands in the floatGift position and scale
       // is fixed to true. So scale=true selects the props servlet and the gift options.
       return loadImage(file_id, isRound, roundAngle, recycleTag, gray, true, scale);
    }

    /**
     * The URL and options depend only on useNormalUrl, roundAngle and floatGift, with the same
     * rules as the seven-argument form.
     */
    public boolean loadImage(String file_id, boolean isRound, boolean loadOriginSize,
                             float roundAngle, String recycleTag, boolean gray, boolean scale,
                             boolean floatGift) {
        if (!enabled)
            return false;
        DisplayImageOptions options = App.normalImageDisplayOptions;

        if (useNormalUrl) {
            App.displayImage(file_id, this, options);
        } else {
            String completeUrl = getDownloadUrl(floatGift) + file_id;
            if (roundAngle >= 80) {
                options = App.cycleImageDisplayOptions;
            } else if (roundAngle > 0) {
                options = App.roundImageDisplayOptions;
            }
            if (floatGift) {
                options = App.giftImageIconDisplayOption;
            }
            App.displayImage(completeUrl, this, options);
        }

        return false;
    }

    /**
     * @param isLargeSize use the large image display options. Default is false.
     * @return always false.
     */
    public boolean loadImage(String file_id,
            boolean isRound, float roundAngle, String recycleTag, boolean gray, boolean scale, boolean floatGift,
            boolean flagBg, boolean isLargeSize) {
        if (!enabled)
            return false;
        DisplayImageOptions options = App.normalImageDisplayOptions;

        if (useNormalUrl) {
            App.displayImage(file_id, this, options);
        } else {
            String completeUrl = getDownloadUrl(floatGift) + file_id;
            if (roundAngle >= 80) {
                options = App.cycleImageDisplayOptions;
            } else if (roundAngle > 0) {
                options = App.roundImageDisplayOptions;
            }
            if (floatGift) {
                options = App.giftImageIconDisplayOption;
            }
            // Checked last, so large options override both the gift and angle choices. Example:
            // floatGift true with isLargeSize true gives the props servlet URL with the large
            // options.
            if (isLargeSize) {
                options = App.largeImageIconDisplayOption;
            }
            App.displayImage(completeUrl, this, options);
        }

        return false;
    }
    
    /**
     * Always uses the photo servlet prefix, passing false, and keeps the caller's options
     * unchanged.
     */
    public boolean loadImage(String file_id,DisplayImageOptions options){
    	 if (!enabled)
             return false;

         if (useNormalUrl) {
             App.displayImage(file_id, this, options);
         } else {
            String completeUrl = getDownloadUrl(false) + file_id;
             App.displayImage(completeUrl, this, options);
         }
    	return false;
    }

    /**
     * Get the image download url.<br/><br/>
     * <b>Note: the result has the last path slash '/'</b>
     *
     * @param givingProps Whether the calling method is giving props.
     * @return the download url.
     */
    public static String getDownloadUrl(boolean givingProps) {
        // A default host and port are used when App.serverInfo is null. Otherwise both values come
        // from the server info.
        ServerInfo serverInfo = App.serverInfo;
        String mediaIp = "img1.example";
        String mediaPort = "8080";
        if (serverInfo != null) {
            mediaIp = serverInfo.getMediaServerIp();
            mediaPort = App.serverInfo.getMediaServerPort();
        }

        String result = "";
        if (givingProps) {
            result = "http://" + mediaIp + ":" + mediaPort + "/MediaServerMblove/servlet/Proxy/PropsServlet/";
        } else {
            result = "http://" + mediaIp + ":" + mediaPort + "/MediaServerMblove/servlet/Proxy/PhotoServlet/";
        }
        return result;
    }

    /**
     * Extends the image loader listener with a callback for download progress.
     */
    public static  interface ALImageLoadingListener extends ImageLoadingListener {
        void onDownloadProccessChanged(long process);
    }
    public void setImageLoadingListener(ALImageLoadingListener listener) {
    }
}
