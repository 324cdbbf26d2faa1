package com.elvavan.cnmeach.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Renders a view of the activity into a bitmap, keeping only the most recent one.
 */
public class Picture_Util {
	
	
	private Bitmap bitmap = null;
	
	/**
	 * Draws the view with the given id into a new bitmap of the view's size.
	 */
	public Bitmap prepare(Activity activity,int id){
		// Recycling makes a bitmap returned by an earlier call unusable, so callers must not keep
		// it.
		if(bitmap!=null){
			bitmap.recycle();
		}
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		bitmap = Bitmap.createBitmap(activity.findViewById(id).getWidth(), activity.findViewById(id).getHeight(),
                Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		activity.findViewById(id).draw(canvas);
		return this.bitmap ;
	}
	
	public void recycleBitmap(){
		if(bitmap!=null)
		{
			try{
				bitmap.recycle();
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Draws the view with the given id into a new bitmap of the given size.
	 */
	public Bitmap prepare(Activity activity,int id,int width,int height){
		// Anything the view draws outside width by height is clipped.
		bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		activity.findViewById(id).draw(canvas);
		return this.bitmap ;
	}
}
