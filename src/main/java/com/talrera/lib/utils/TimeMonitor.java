package com.talrera.lib.utils;

/**
 * The type of MainActivity.monitor, a slot for a timing monitor of the main screen; the app
 * calls nothing on it.
 */
public class TimeMonitor {
}
