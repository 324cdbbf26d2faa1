/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: the user's own
 * position and its accuracy in metres.
 */
package com.baidu.mapapi.map;

/**
 * Holds only position and accuracy; Baidu's class also carries direction, speed and satellite
 * count, which this builder cannot set.
 */
public class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    MyLocationData(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public static class Builder {
        private double latitude;
        private double longitude;
        private float accuracy;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(latitude, longitude, accuracy);
        }
    }
}
