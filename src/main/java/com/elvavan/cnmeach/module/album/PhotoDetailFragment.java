/*
 * A pager page that shows one image through the shared ImageLoader and hides its progress bar when
 * loading ends either way. The url and the cache flag travel in the argument bundle, but the tap
 * listener is only a field set by newInstance. A fragment the system recreates from its arguments
 * therefore has no listener, which the null check in the tap handler allows for. Loading starts in
 * onActivityCreated, once the views exist, and onDestroyView cancels it.
 */
package com.elvavan.cnmeach.module.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageView;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of SendPhotoActivity's pager: shows one image (a "file://" url) that can be zoomed; a
 * tap on it is passed to the listener.
 */
public class PhotoDetailFragment extends Fragment {

    /** Hears the taps on the photo. */
    public interface PhotoTapListener {
        void onPhotoTapListener();
    }

    private String imageUrl;
    private boolean cacheEnabled;
    private PhotoTapListener tapListener;
    private MagicImageView imageView;
    private ProgressBar progressBar;

    /**
     * Use this rather than the constructor, because it fills the bundle that onCreate reads.
     */
    public static PhotoDetailFragment newInstance(String imageUrl, boolean cacheEnabled, PhotoTapListener listener) {
        PhotoDetailFragment f = new PhotoDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_image_data", imageUrl);
        args.putBoolean("cache_enabled", cacheEnabled);
        f.setArguments(args);
        f.tapListener = listener;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, imageUrl stays null and cacheEnabled stays false.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("extra_image_data");
            cacheEnabled = getArguments().getBoolean("cache_enabled");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pic_load, container, false);
        imageView = (MagicImageView) v.findViewById(R.id.loadPic);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        // The pic_load layout's failure area is not used on this page, so it is hidden.
        v.findViewById(R.id.headFaileLayout).setVisibility(View.GONE);
        imageView.setOnViewTapListener(new MagicImageViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (tapListener != null) {
                    tapListener.onPhotoTapListener();
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One flag drives both memory and disk caching. ARGB_8888 keeps full colour at 4 bytes per
        // pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheEnabled)
                .cacheOnDisc(cacheEnabled)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load only hides the spinner and leaves the view without an image.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any load still running for this view so it cannot deliver into a destroyed layout.
        // Clearing the drawable drops the page's bitmap reference.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        imageView.setImageDrawable(null);
    }
}
