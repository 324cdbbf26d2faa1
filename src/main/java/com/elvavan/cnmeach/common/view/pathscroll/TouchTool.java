/*
 * Turns finger travel into damped offsets by dividing it by 2.5. The Y/X getters add the result to
 * the stored origin, and getMarginTop returns it alone. endX and endY are accepted but not stored.
 */
package com.elvavan.cnmeach.common.view.pathscroll;

public class TouchTool {
	private static final float bezeierAngle=2.5f;
	private int originX;
	private int originY;

	public TouchTool(int originX,int originY,int endX,int endY){
		this.originX=originX;
		this.originY=originY;
	}
	
	public int getScrollX(float touchPointLength){
		return (int) (originX+(touchPointLength)/bezeierAngle);
	}
	public int getScrollY(float touchPointLength){
		return (int) (originY+(touchPointLength)/bezeierAngle);
	}

	public int getMarginTop(float touchPointLength){
		return (int) (touchPointLength/bezeierAngle);
	}
}
