/*
 * Chooses CustomDialog's separate large edit layout or the inline field; null means SMALL.
 */
package com.elvavan.cnmeach.common.view.newdialog;

public enum EditUIType {
    BIG,
    SMALL
}
