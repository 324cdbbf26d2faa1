/*
 * Loads, transforms and saves bitmaps. cropImage loads a file with loadScaledBitmap, which
 * downsamples it to about 1024 pixels and rotates it by its EXIF tag. It then resizes the result
 * to the requested size and writes it as a JPEG through saveBitmap. The other public methods work
 * only on a bitmap passed in: they add a reflection, round the corners, rotate or resize it.
 * loadScaledBitmap sets the resolver and save URI held in static fields, and saveBitmap reads them
 * later, so saving depends on a load earlier in the same cropImage call.
 */
package com.elvavan.cnmeach.common.util.imageProcess;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;

import com.elvavan.cnmeach.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图像处理工具
 * 
 */
public class ALImageProcessUtils {
	
	/**
	 * Set by loadScaledBitmap and used again by saveBitmap to open the output stream.
	 */
	private static ContentResolver content;
	
	/**
	 * Null when the params have no save path, which makes saveBitmap only recycle the bitmap and
	 * return null.
	 */
	private static Uri mSaveUri;
	
	
	private static Bitmap loadScaledBitmap(ALImageProcessParams params) {
		content = App.ctx.getContentResolver();
		InputStream initialStream;
		Uri uri = toFileUri(params.getImagePath());
		try {
			mSaveUri = params.getSavePath() == null ? null : toFileUri(params.getSavePath());

			initialStream = content.openInputStream(uri);

			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass only reads the image size into o.outWidth and o.outHeight and builds
			// no pixels. The stream is then closed and opened again for the real decode.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(initialStream, null, o);
			initialStream.close();

			int requestHeight = 1024;
			int requestWidth = 1024;
			int scale = 1;
			// Rounds to the nearest power of two. A longest side of 3000 gives
			// log(1024/3000)/log(0.5) ≈ 1.55, which rounds to 2, so scale is 4 and the side
			// becomes 750. A side of 2000 gives 0.97, scale 2 and a side of 1000. A side of 1400
			// gives 0.45, scale 1, so the image stays larger than 1024.
			if (o.outHeight > requestHeight || o.outWidth > requestWidth) {
				scale = (int) Math.pow(2, (int) Math.round(Math.log(1024
						/ (double) Math.max(o.outHeight, o.outWidth))
						/ Math.log(0.5)));
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			initialStream = content.openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(initialStream, null, o2);
			// The EXIF tag is read from the file path itself, not through the content resolver.
			int orientation = readExifRotation(params.getImagePath());

			Bitmap bm = b;
			// If the rotated copy cannot be made, bm becomes null and cropImage then returns null.
			if (orientation > 0) {
				Matrix m = new Matrix();
				m.preRotate(orientation);
				try {
					bm = Bitmap
							.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
									m, true);
				} catch (Exception e) {
					e.printStackTrace();
					bm = null;
				}
			}
			initialStream.close();

			return bm;
		} catch (IOException e) {

		}
		// Reached after an IOException while opening or reading, so callers get null.
		return null;
	}
	
	/**
	 * Turns the EXIF orientation tag into degrees. Only the three pure rotations are mapped;
	 * flipped values, a missing tag, an empty path or a read error all give 0.
	 */
	private static int readExifRotation(String filepath) {
		int orientation = 0;
		if (filepath == null || filepath.length() == 0)
			return 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// We only recognize a subset of orientation tag values
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;

			default:
				orientation = 0;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
		return orientation;
	}
	
	/**
	 * The number of pixel rows left between the image and its reflection.
	 */
	private static int REFLECTION_GAP = 4;
    
	   /** 
     * create a bitmap with reflection 
     * 利用原图生成一个带倒影的新图
     *  
     * @param originalImage 
     * @return 
     */  
    public static Bitmap createReflectedBitmap(Bitmap originalImage) { 
        // The output is width by height*3/2. For a 100-pixel-tall image, rows 0–99 hold the
        // original, rows 100–103 hold the gap, and the flipped lower 50 rows are drawn from row
        // 104 down.
        int width = originalImage.getWidth();  
        int height = originalImage.getHeight();  
       
        //reflectionGap: the gap between the origin image and its  
        //reflection.   
        int reflectionGap = REFLECTION_GAP;  
       
        //the trans matrix to build reflection.  
        Matrix matrix = new Matrix();  
        matrix.preScale(1f, -1f);  
       
        // create the flipped lower half of the origin image. 
        Bitmap originRefection = Bitmap.createBitmap(originalImage, 0, height /2, width, height / 2, matrix, false);  
       
        //create a mutable bitmap to make reflection  
        Bitmap newBitmap = Bitmap.createBitmap(width, (height + height / 2),  
                Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(newBitmap);  
             
        //draw the origin image   
        canvas.drawBitmap(originalImage, 0, 0, null);  
       
        //draw blank gap.  
        Paint defaultPaint = new Paint();    
        // A default Paint is opaque black, so the gap is filled solid before the gradient pass
        // fades it.
        canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);  
           
        //draw the reflection   
        canvas.drawBitmap(originRefection, 0, height + reflectionGap, null); 
          
        //create  a gradient paint for the reflection   
        Paint shaderPaint = new Paint();  
        // The gradient runs from alpha 0x70 where the reflection starts to alpha 0 at the bottom.
        // With DST_IN, each pixel already drawn keeps only the gradient's alpha, so the reflection
        // fades out downward.
        LinearGradient shader = new LinearGradient(0, originalImage.getHeight(), 0, newBitmap  
                .getHeight() + reflectionGap, 0x70FFFFFF, 0x00FFFFFF,  
                Shader.TileMode.CLAMP);  
           
        shaderPaint.setShader(shader);  
           
        shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  
           
        // make the gradient effective. 
        canvas.drawRect(0, height, width, newBitmap.getHeight() + reflectionGap, shaderPaint);   
           
        return newBitmap;  
        
    }
    
	/*
	 * 图像裁剪 @param params @return
	 */
	public static String cropImage(ALImageProcessParams params) {
		// 裁剪
		Bitmap sourceBitmap = loadScaledBitmap(params);
		// Null means loading, decoding or rotating failed.
		if (sourceBitmap == null) {
			return null;
		}
		Bitmap roundedImage = com.elvavan.cnmeach.common.util.Util.transform(
				new Matrix(), sourceBitmap, params.getRequestWidth(),
				params.getRequestHeight(), true);

		// The source is recycled only when transform returned a separate bitmap, because recycling
		// the returned one would spoil the result.
		if (sourceBitmap != roundedImage) {
			sourceBitmap.recycle();
		}
		// saveBitmap recycles roundedImage and returns the save path, or null when no save URI was
		// set or the write failed.
		return saveBitmap(roundedImage);
	}
	
	  /**
     * 绘制圆角bitmap   
     * @param bitmap   相应图片  
     * @param pixels   圆角半径  
     * @return    
     */ 
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float pixels) {   
               
        // The rounded rectangle is drawn first as a mask. With SRC_IN, the source is then kept
        // only where the mask is opaque, which leaves the corners transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap  
                .getHeight(), Bitmap.Config.ARGB_8888);   
        Canvas canvas = new Canvas(output);   
   
        // Only the opacity of this colour matters, because SRC_IN replaces the mask's colour with
        // the source pixels.
        final int color = 0xff424242;   
        final Paint paint = new Paint();   
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());   
        final RectF rectF = new RectF(rect);   
        paint.setColor(color);
        paint.setAntiAlias(true);
   
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);   
   
        
        canvas.drawRoundRect(rectF, pixels, pixels, paint);   
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
   
        canvas.drawBitmap(bitmap, rect, rect, paint);   
        return output;   
    }  
	
    /**
	 * 图像旋转
	 */
	public static Bitmap rotateImage(Bitmap bitmap, float angle) {
		return com.elvavan.cnmeach.common.util.Util.rotateImage(bitmap, angle);
	}
    
	/*
	 * 图像裁剪
	 */
	public static Bitmap cropImage(Bitmap bitmap, int width, int height){
		// A null bitmap gives null and skips transform.
		if(bitmap == null)
			return null;
		
		return com.elvavan.cnmeach.common.util.Util.transform(
				new Matrix(), bitmap, width,
				height, true);
	}
	
	private static Uri toFileUri(String path) {
		return android.net.Uri.fromFile(new File(path));
	}
	
	/**
	 * Writes a JPEG at quality 75 and recycles the bitmap on every path, so callers must not use
	 * it afterwards.
	 */
	private static String saveBitmap(Bitmap bitmap) {
		if(mSaveUri != null){
			OutputStream outputStream = null;
			boolean saved = false;
			try {
				// A failure to open the stream throws an IOException subtype, which is caught
				// here, so the method returns null.
				outputStream = content.openOutputStream(mSaveUri);
				if (outputStream != null) {
					saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				com.elvavan.cnmeach.common.util.Util.closeSilently(outputStream);
			}
			
			// The path is returned only when the stream was opened and written.
			String newPath = saved ? mSaveUri.getPath() : null;
			bitmap.recycle();
			return newPath;
		} 
		bitmap.recycle();
		return null;
	}
}
