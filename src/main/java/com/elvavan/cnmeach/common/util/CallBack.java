/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package com.elvavan.cnmeach.common.util;

public interface CallBack {
    void onGet(Object status);
}
