/*
 * Holds the settings for one crop: the source image path, the save path, a target size that
 * defaults to 480 by 480, and two crop flags that both default to true.
 * ALImageProcessUtils.cropImage reads both paths to load and save the image, and reads the width
 * and height as the target size.
 */
package com.elvavan.cnmeach.common.util.imageProcess;

/*
 *处理图片的参数
 */
public class ALImageProcessParams {
	// 是否精确到裁剪后的尺寸
	private boolean cropRequest = true;
	// 图像路径
	private String imagePath;
	// 结果保存路径
	private String savePath;
	// 裁剪后的宽高
	private int requestWidth = 480;
	/**
	 * Both sides default to 480, so a crop that sets no size asks for a square target.
	 */
	private int requestHeight = 480;
	// 是否精确裁剪
	private boolean explicitCrop = true;
	
	public ALImageProcessParams() {
		super();
	}
	
	
	public boolean getCropRequest() {
		return cropRequest;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	
	public int getRequestHeight() {
		return requestHeight;
	}
	
	public int getRequestWidth() {
		return requestWidth;
	}
	
	public String getSavePath() {
		return savePath;
	}
	
	public boolean isExplicitCrop() {
		return explicitCrop;
	}
	
	public void setCropRequest(boolean cropRequest) {
		this.cropRequest = cropRequest;
	}
	
	public void setExplicitCrop(boolean explicitCrop) {
		this.explicitCrop = explicitCrop;
	}
	
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public void setRequestHeight(int requestHeight) {
		this.requestHeight = requestHeight;
	}
	
	public void setRequestWidth(int requestWidth) {
		this.requestWidth = requestWidth;
	}
	
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	
}
