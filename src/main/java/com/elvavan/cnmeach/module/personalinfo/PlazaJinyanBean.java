/*
 * Serializable bean of three strings with plain getters and setters. Because every value is kept
 * as a string, callers must parse the ban flag and the cost themselves, and any field can be null
 * until it is set.
 */
package com.elvavan.cnmeach.module.personalinfo;

import java.io.Serializable;

public class PlazaJinyanBean implements Serializable {

	/**发言是否被禁言*/
	private String is_jinyan;
	/**解禁所需要花费的个数*/
	private String jinyan_money;
	/**解禁所需要花费的货币类型*/
	private String jinyan_money_type;
	
	public String getIs_jinyan() {
		return is_jinyan;
	}
	public String getJinyan_money() {
		return jinyan_money;
	}
	public String getJinyan_money_type() {
		return jinyan_money_type;
	}
	public void setIs_jinyan(String is_jinyan) {
		this.is_jinyan = is_jinyan;
	}
	public void setJinyan_money(String jinyan_money) {
		this.jinyan_money = jinyan_money;
	}
	public void setJinyan_money_type(String jinyan_money_type) {
		this.jinyan_money_type = jinyan_money_type;
	}
	
}
