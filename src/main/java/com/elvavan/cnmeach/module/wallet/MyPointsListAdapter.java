/*
 * Binds points records to list rows and adds a day header above the first record of each day. It
 * keeps the caller's list by reference rather than a copy, so the activity's appends and clears
 * show up once notifyDataSetChanged runs. dateSort walks the list in its current order and gives a
 * display date text to the first item and to every item whose receive day differs from the one
 * before it. getView shows the header block only for items that carry that text.
 */
package com.elvavan.cnmeach.module.wallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.dalrira.Gifts;

public class MyPointsListAdapter extends BaseAdapter {
	private Context mContext = null;
	private ArrayList<Gifts> gList = new ArrayList<Gifts>();

	public MyPointsListAdapter(ArrayList<Gifts> list, Context c) {
		this.gList = list;
		mContext = c;
		// Sets the headers of any rows already present when the adapter is built.
		dateSort(gList);
	}

	/**
	 * Compares each item only with the one before it. For example, receive days A, A, B put
	 * headers on the first and third items; A, B, A would put a header on all three.
	 */
	private void dateSort(ArrayList<Gifts> list) {
		Gifts tempGift = null;
		Date tempDate = null;
		for (Gifts g : list) {
			// The receive time is treated as seconds; the long literal keeps the multiplication to
			// milliseconds in long arithmetic.
			Date currentDate = new Date(g.getRecieveTime() * 1000L);
			if (tempGift == null) {
				g.setDisplayDateText(gettime(currentDate));
			} else {
				if (!StringUtil.sameDayCompare(currentDate, tempDate)) {
					g.setDisplayDateText(gettime(currentDate));
				}
			}
			tempDate = currentDate;
			tempGift = g;
		}
	}

	/**
	 * Returns the header text for a date. Non-English locales get relative words for today,
	 * yesterday and the day before; English locales, and any other day, get the yyyy/MM/dd date. A
	 * parse failure returns an empty string.
	 */
	private String gettime(Date date) {
		String todaytext = mContext.getString(R.string.notify_list_today);
		String yestodaytext = mContext.getString(R.string.notify_list_yestoday);
		String beforeyestodaytext = mContext.getString(R.string.notify_list_beforeyestoday);
		String dateRange = "";
		DateFormat formatter0 = new SimpleDateFormat("yyyy/MM/dd");
		DateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
		DateFormat infoFormatter = new SimpleDateFormat("yyyy/MM/dd");
		// 获取系统时间
		String systime = formatter0.format(new Date(System.currentTimeMillis()));
		// 获取记录时间
		String text = formatter0.format(date);
		Date sysDate;
		try {
			// Formatting and re-parsing both dates drops the time of day, so their difference is a
			// whole number of days.
			sysDate = formatter0.parse(systime);
			Date textDate = formatter0.parse(text);
			// For example, a record from two calendar days ago gives an interval of 2 and the
			// day-before-yesterday text; a future date gives a negative interval and falls through
			// to the full date.
			long interval = (sysDate.getTime() - textDate.getTime()) / (1000 * 60 * 60 * 24);
			if (Locale.getDefault().getLanguage().equals("en")) {
				dateRange = infoFormatter.format(date);
			} else {
				if (interval == 0) {
					dateRange += todaytext;
				} else if (interval == 1) {
					dateRange += yestodaytext;
				} else if(interval == 2){
					dateRange += beforeyestodaytext;
				} else{
					dateRange = infoFormatter.format(date);
				}
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return dateRange;
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return gList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		// Reuses recycled rows through the tag holder, so the views are looked up only once per
		// inflated row.
		if (arg1 == null) {
			arg1 = App.layoutinflater.inflate(R.layout.my_points_item, null);
			holder = new ViewHolder();
			holder.descText = (TextView) arg1.findViewById(R.id.desp);
			holder.pointsText = (TextView) arg1.findViewById(R.id.points);
			holder.dateText = (TextView) arg1.findViewById(R.id.date_split_text);
			holder.dateLayout = (RelativeLayout) arg1.findViewById(R.id.timeText);

			arg1.setTag(holder);

		} else {
			holder = (ViewHolder) arg1.getTag();
		}

		Gifts g = gList.get(arg0);
		if (g != null) {
			holder.descText.setText(g.getDesc());
			holder.pointsText.setText(g.getPoints() + App.ctx.getResources().getString(R.string.my_points_unit));
		}
		
		// The header is set to GONE when there is no text, so a recycled row never keeps another
		// record's header.
		if (g.getDisplayDateText() != null) {
			holder.dateText.setText(g.getDisplayDateText());
			holder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		return arg1;
	}

	private class ViewHolder {
		private TextView descText;
		private TextView pointsText;
		private TextView dateText;
		private RelativeLayout dateLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		// Headers are recomputed before the redraw so rows from newly appended pages get their day
		// headers.
		dateSort(gList);
		super.notifyDataSetChanged();
	}
}
