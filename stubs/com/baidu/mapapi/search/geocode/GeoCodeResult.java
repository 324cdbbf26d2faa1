/*
 * Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which no registry here serves: the
 * answer to a forward geocode, which this app never asks for.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
