/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry here serves: what a
 * location client asks for. Fixes come as the device reports them (WGS-84), which is also how the
 * stand-in map draws, whatever coordinate type is named.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    boolean needAddress;
    boolean needDeviceDirect;
    String coorType = "gcj02";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
