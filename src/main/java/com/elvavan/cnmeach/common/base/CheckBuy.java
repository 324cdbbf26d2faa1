/*
 * An ICheck whose check always returns true and whose event only prints a line to standard output.
 */
package com.elvavan.cnmeach.common.base;

public class CheckBuy implements ICheck {

	@Override
	public boolean check(AlarmManager manager) {
		System.out.println("check 检查是否购买");
		return true;
	}

	@Override
	public void event(AlarmManager manager) {
		System.out.println("check 购买成功CheckBuy");
	}
}
