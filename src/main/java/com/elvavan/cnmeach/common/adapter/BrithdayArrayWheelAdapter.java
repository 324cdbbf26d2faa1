package com.elvavan.cnmeach.common.adapter;

public class BrithdayArrayWheelAdapter<T> implements WheelAdapter {

	/**
	 * Used when no length is given; getMaximumLength returns it unchanged.
	 */
	public static final int DEFAULT_LENGTH = -1;

	private T items[];

	private int maxLength;

	/**
	 * Contructor
	 *
	 * @param items the items
	 * @param length the max items length
	 */
	public BrithdayArrayWheelAdapter(T items[], int length) {
		this.items = items;
		this.maxLength = length;
	}

	/**
	 * Contructor
	 *
	 * @param items the items
	 */
	public BrithdayArrayWheelAdapter(T items[]) {
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes return null instead of throwing; a null element inside the range
		// still throws on toString().
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return maxLength;
	}
}
