/*
 * Wraps each header in a layout measured to the grid's inner width and, once headers exist, gives
 * GridView an adapter with columns() slots per header before the user's items. The first slot of a
 * header row returns the header; the others return invisible placeholders as tall as it, keeping
 * the row's height. Positions past the header slots are shifted back for the user's adapter, whose
 * change notices are forwarded.
 */
package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with header views above its items. Each header fills a whole row, so the adapter's
 * items start at position headers x columns (with three columns and one header, the first item
 * is at position 3); the header rows take no item clicks.
 */
public class HeaderGridView extends GridView {

	private final java.util.List<View> headers = new java.util.ArrayList<View>();
	private ListAdapter userAdapter;
	private int requestedColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Adds a header; call it before setAdapter. */
	public void addHeaderView(View view) {
		FullWidthLayout holder = new FullWidthLayout(getContext());
		holder.addView(view);
		headers.add(holder);
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		userAdapter = adapter;
		// With no headers or a null adapter the grid gets the user's adapter unchanged.
		super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Kept so columns() can use the count asked for rather than the one the grid reports.
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/** The columns asked for (numColumns), or those laid out when it is auto_fit. */
	private int columns() {
		int columns = requestedColumns > 0 ? requestedColumns : getNumColumns();
		// Falls back to 1 so headerSlots() and position / columns() never work with zero.
		return columns > 0 ? columns : 1;
	}

	/** Stretches a header over the grid's whole width. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's width minus padding instead of the cell width offered, so the header
			// spans every column.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter inner;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerSlots() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerSlots() + inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerSlots() ? null : inner.getItem(position - headerSlots());
		}

		@Override
		public long getItemId(int position) {
			return position < headerSlots() ? -1 : inner.getItemId(position - headerSlots());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerSlots() && inner.isEnabled(position - headerSlots());
		}

		@Override
		public int getViewTypeCount() {
			// Inner types are 0..n-1 and placeholders use n + 1, so the count must be n + 2; with
			// one inner type, placeholders are type 2 of 3.
			return inner.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerSlots()) {
				// Header cells take IGNORE_ITEM_VIEW_TYPE so they are not recycled into other
				// positions; placeholders share one type and are reused.
				return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : inner.getViewTypeCount() + 1;
			}
			return inner.getItemViewType(position - headerSlots());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerSlots()) {
				if (position % columns() == 0) {
					// With 3 columns, positions 3 to 5 belong to header 1, and position 3 returns
					// it.
					return headers.get(position / columns());
				}
				View placeholder = convertView != null ? convertView : new View(parent.getContext());
				View header = headers.get(position / columns());
				// Copies the header holder's last measured height, which is 0 until it has been
				// measured.
				placeholder.setMinimumHeight(header.getMeasuredHeight());
				placeholder.setVisibility(INVISIBLE);
				return placeholder;
			}
			return inner.getView(position - headerSlots(), convertView, parent);
		}
	}
}
