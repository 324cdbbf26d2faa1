/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry here serves: receives
 * each fix, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
