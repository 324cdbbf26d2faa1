/*
 * Picks which body CustomDialog.setupContent shows; null falls back to GENERAL.
 */
package com.elvavan.cnmeach.common.view.newdialog;

public enum ContentUIType {
        GENERAL, //普通类型dialog
        UPDATE, //版本更新
        PAY
    }
