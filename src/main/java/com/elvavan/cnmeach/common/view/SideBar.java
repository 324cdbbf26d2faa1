/*
 * Draws a vertical index strip of a star, '#' and A to Z, and turns a touch or drag on it into a
 * ListView jump. onDraw picks the row height from App.screen_width, and onTouchEvent divides the
 * touch y by that same height to pick an entry, then asks the SectionIndexer given to setListView
 * for its list position.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.elvavan.cnmeach.App;

public class SideBar extends View {
	public SideBar(Context context) {
		super(context);
		initLetters();
	}

	private char[] letters;

	private void initLetters() {
		// Twenty-eight entries, with the star at index 0 and 'A' at index 2, so the index order
		// matches the drawing order in onDraw.
		this.letters = new char[] { '\u2606', '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
		setBackgroundColor(0x44FFFFFF);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xffA6A9AA);
		paint.setTextSize(15);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		if (App.screen_width >= 720) {
			m_letter_height = 34;
			paint.setTextSize(20);
		}
		if (App.screen_width < 480){
			m_letter_height = 10;
			paint.setTextSize(10);
		}
		for(int i = 0; i < letters.length; i++){
			// Each baseline sits one row height below the previous one, and the first sits at one
			// row height. With a height of 20, 'A' (index 2) lands at y = 60.
			canvas.drawText(String.valueOf(letters[i]), widthCenter, m_letter_height + i * m_letter_height, paint);
		}
		super.onDraw(canvas);
	}

	private int m_letter_height = 20; // 这里文本高度是可以设置的，根据不同分辨率而定

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// Touches above or below the strip are clamped to the first or last entry. With a height
		// of 20, y = 65 gives 65 / 20 = 3, which is 'B'.
		int idx = i / m_letter_height;
		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if (this.m_sectionIndexer != null) {
				//这里传入要跳转组的字母，进行该组的位置索引
				int position = m_sectionIndexer.getPositionForSection(letters[idx]);
				if(position == -1){
					return true;
				}
				//让ListView跳转到与字母对应的组
				m_listView.setSelection(position);
			}
		}
		return true;
	}
	
	private ListView m_listView;
	private SectionIndexer m_sectionIndexer = null;
	public void setListView(ListView _lv, SectionIndexer sectionIndexer) {
		m_listView = _lv;
		m_sectionIndexer = sectionIndexer;
	}


	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

}
