/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which no registry here serves: how to make an
 * overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
