/*
 * Shows one full-size photo as a page, downloading it from the media server with a placeholder, a
 * progress bar and a retry view on failure. newInstance puts the photo id, a flag and the page
 * position in the arguments, and stores the progress listener statically. onCreate reads the id
 * and position, and onCreateView inflates the layout and makes a tap toggle the host's title bar.
 * onActivityCreated then builds the full URL and starts the load, but only when the host is
 * ViewLargerPic. Progress callbacks go to the listener tagged with this page's position, and
 * onDestroy cancels the load and drops listeners and the drawable.
 */
package com.elvavan.cnmeach.module.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageView;
import com.elvavan.cnmeach.common.view.magicimageview.MagicImageViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageDetailFragment extends Fragment implements
		NetworkedCacheableImageView.ALImageLoadingListener {
	private String imageUrl;
	 
	public MagicImageView mImageView;
	private ProgressBar progressBar;
	private MagicImageViewAttacher attacher;
	private final String logTag = "ViewLargerPic";
	private View retryView;
	private int position;
	/**
	 * Static, so every call to newInstance overwrites it, and all pages report progress to the
	 * most recently supplied listener.
	 */
	private static ImageDownloadListener downloadListener;
	public static ImageDetailFragment newInstance(String imagetUrl,
			boolean isVauth, ImageDownloadListener listener, int pos) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("extra_image_data", imagetUrl);
		args.putBoolean("isVauthed", isVauth);
		args.putInt("pos", pos);
		f.setArguments(args);

		downloadListener = listener;
		return f;
	}

	public interface ImageDownloadListener {
		public void onDownloadPercentChanged(int percent, int pos);
	}

	/**
	 * Builds the servlet base URL from the server info, falling back to a fixed host and port 8080
	 * when none is set. prop picks the props servlet over the photo servlet, and the trailing
	 * slash lets a file id be appended directly.
	 */
	public String getDownloadUrl(boolean prop) {
		String media = App.serverInfo == null ? "img1.media.example" : App.serverInfo
				.getMediaServerIp();
		String port = App.serverInfo == null ? "8080" : App.serverInfo
				.getMediaServerPort();
		return prop ? "http://" + media + ":" + port + "/MediaServerMblove/servlet/Proxy/PropsServlet/"
				: "http://" + media + ":" + port + "/MediaServerMblove/servlet/Proxy/PhotoServlet/";

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads only when hosted by ViewLargerPic; under any other activity no request is made.
		// The tap listener casts the host to ViewLargerPic as well.
		if (ViewLargerPic.class.isInstance(getActivity())) {
			// Caches on disk but not in memory, downsamples by powers of two and decodes as
			// RGB_565 (2 bytes per pixel) to keep large photos small in memory, showing
			// placeholders while loading and for empty URIs.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.avatar_defeat_291)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.cacheInMemory(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.showImageOnLoading(R.drawable.defaultimg)
					.showImageForEmptyUri(R.drawable.defaultimg)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(100, false, true,false))
					.build();
			// Prefixes the id from the arguments. The retry in onLoadingFailed reuses this full URL.
			imageUrl = getDownloadUrl(false) + (getArguments() != null ? getArguments().getString(
					"extra_image_data") : null);
			// Resource id 0 removes any background before the image loader takes over the view.
			mImageView.setBackgroundResource(0); 
			ImageLoader.getInstance().displayImage(imageUrl,
					mImageView, options, this);
			
			ALlog.e(imageUrl+"..");
			
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments().getString(
				"extra_image_data") : null;
		// -1 when there are no arguments; this is the value reported with progress updates.
		position = getArguments() != null ? getArguments().getInt("pos") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.pic_load, container, false);
		mImageView = (MagicImageView) v.findViewById(R.id.loadPic);
		retryView = v.findViewById(R.id.headFaileLayout);
		retryView.setVisibility(View.GONE);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		mImageView
				.setOnViewTapListener(new MagicImageViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						((ViewLargerPic) getActivity()).hideShowTitle();
					}
				});
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown order: detach the listeners, clean up the attacher if one was set, cancel any
		// pending display task, then release the drawable.
		detachListeners();
		if (attacher != null)
			attacher.cleanup();
		if (mImageView != null) {
			ImageLoader.getInstance().cancelDisplayTask(mImageView);
			mImageView.setImageDrawable(null);
		}
		
	}

	private void detachListeners() {
		mImageView.setOnMatrixChangeListener(null);
		mImageView.setOnViewTapListener(null);
	}

	@Override
	public void onDownloadProccessChanged(long loadedSize) {
		// loadedSize is narrowed to int and passed through as the percent, together with this
		// page's position.
		if (downloadListener != null) {
			downloadListener.onDownloadPercentChanged((int) loadedSize,
					position);
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		mImageView.setOnClickListener(null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		mImageView.setOnClickListener(null);
		// Only a completed load hides the progress bar; on failure it stays visible behind the
		// retry view.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Skipped once the fragment has no activity; otherwise the retry view is shown and wired
		// on the UI thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					retryView.setVisibility(View.VISIBLE);
					retryView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							retryView.setVisibility(View.GONE);
							// The retry goes through the image view's own loadImage with the full
							// URL built in onActivityCreated, not through ImageLoader and its
							// options.
							mImageView.loadImage(imageUrl, false, 0, logTag);
						}
					});
				}
			});
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		mImageView.setOnClickListener(null);
	}
}
