/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: something drawn
 * on the map, with the data the app keeps on it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    Bundle extraInfo;
    int zIndex;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
