package com.elvavan.cnmeach.common.entity.slidmenu;

/**
 * How a page slides in (TitleBarActivity.setSligConfig): RIGHT by default; NON slides in no way
 * and also hides the new-message counts.
 */
public enum SligConfig {
    RIGHT,
    NON
}
