package com.elvavan.cnmeach.common.base;

/**
 * 
 * 用来验证是否执行
 */
public interface ICheck {
    /**
     * 判断是否执行事件
     * 
     * @return true 事件执行 false 事件不执行
     */
    boolean check(AlarmManager manager);

    /**
     * 事件
     */
    void event(AlarmManager manager);
}
