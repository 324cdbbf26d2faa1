/*
 * Price response holder: a code, a message and Data whose priceList is searched by cost type,
 * either for its first match or for every match.
 */
package com.elvavan.cnmeach.voip;

import java.util.ArrayList;
import java.util.List;

public class TelPrice {

	public int code;
	public String msg;

	public Data data;

	public static class Data {
		public List<PriceList> typeList = new ArrayList<PriceList>();

		public List<PriceList> priceList;

		public static class PriceList {
			public String costType;
			public int money;
			public int addPoint;
			public String moneyType;
			public int id;
		}

		/**
		 * 从priceList中获取第一个该类型的价格
		 */
		public PriceList getPriceListByCostType(String costType) {
			for (PriceList p : priceList) {
				if (p.costType.equals(costType)) {
					return p;
				}
			}
			return null;
		}

		/**
		 * 从priceList中获取到某类型的价格列表
		 */
		public List<PriceList> getTypeListByCostType(String costType) {
			// typeList is one shared list that is cleared and refilled on every call, so a list
			// returned earlier changes when this runs again.
			typeList.clear();
			for (PriceList p : priceList) {
				if (p.costType.equals(costType)) {
					typeList.add(p);
				}
			}
			return typeList;
		}
	}
}
