package com.elvavan.cnmeach.common.view;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

/**
 * Parcelable list of IImage entries, opened against a ContentResolver and released with close.
 */
public interface IImageList extends Parcelable {
    public void open(ContentResolver resolver);
    public void close();
    public int getCount();

    // Returns the index of the specified image.
    public int getImageIndex(IImage image);

    // Returns the IImage specified by the given uri.
    public IImage getImageForUri(Uri uri);

    public boolean isEmpty();

    // Returns the image specified by the index.
    public IImage getImageAt(int i);

    // Remove the image specified.  Return true if we removed the
    // image successfully.  Return false for failure.
    public boolean removeImage(IImage image);

    // Remove the image at the given index.
    public boolean removeImageAt(int i);

    /**
     * Works on the entry at index i and may fail with IOException.
     */
    public void checkThumbnail(int i) throws IOException;

	public HashMap<String, String>  getBucketIds() ;

    public void deactivate();

}
