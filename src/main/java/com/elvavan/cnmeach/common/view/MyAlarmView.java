/*
 * Draws expanding, fading circles at the view's center. onDraw paints every stored circle, and
 * while running it grows each circle's radius and lowers its alpha by one per frame. It then
 * schedules its own redraw after delayMillis, so the loop runs for as long as the view draws; stop
 * only freezes the circles. Alphas and radii are kept as parallel lists of number strings.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyAlarmView extends View{

	private Paint paint;
	private int maxRadius = 300;
	private boolean running = false;
	private int delayMillis;
	private List<String> alphas;
	private List<String> radii;

	public MyAlarmView(Context context) {
		super(context);
		alphas=new ArrayList<String>();
		radii=new ArrayList<String>();
		initCircles();
	}

	public MyAlarmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		alphas=new ArrayList<String>();
		radii=new ArrayList<String>();
		initCircles();
	}

	public MyAlarmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		alphas=new ArrayList<String>();
		radii=new ArrayList<String>();
		initCircles();
	}
	private void initCircles(){
		paint = new Paint();
		paint.setColor(0x00FFC3C3);
		alphas.add("200");
		radii.add("0");
	}
	/**
	 * A flag of 40 gives a 60 ms gap between frames; before any call the gap is 0.
	 */
	public void handleDelay(int flag){
		delayMillis=100-flag;
	}

	public boolean isStarting(){
		return running;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setBackgroundColor(0);
		for(int i=0;i<alphas.size();i++){
			int x = Integer.parseInt(alphas.get(i));
			int y = Integer.parseInt(radii.get(i));
			paint.setAlpha(x);//设置alpha透明度，0~255
			canvas.drawCircle(getWidth()/2, getHeight()/2, y, paint);
			if(running){
				if(x>0 && y<maxRadius){
					x--;
					y++;
					alphas.set(i,x+"");
					radii.set(i,y+"");
				}
			}
		}
		// A new circle starts when the newest one reaches radius 60 (maxRadius / 5), which is
		// every 60 frames. When a sixth is added, the oldest is dropped, so at most five are
		// drawn. A circle starting at alpha 200 reaches alpha 0 at radius 200 and stops growing
		// there, before maxRadius.
		if(running && Integer.parseInt(radii.get(radii.size()-1))==(maxRadius/5)){
			alphas.add("200");
			radii.add("0");
		}
		if(running && radii.size()==6){
			radii.remove(0);
			alphas.remove(0);
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				MyAlarmView.this.invalidate();
			}
		}, delayMillis);
	}

	public void start(){
		running = true;
	}
	public void stop(){
		running = false;
	}
}
