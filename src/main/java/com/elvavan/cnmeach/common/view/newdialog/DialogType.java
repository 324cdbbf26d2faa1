/*
 * Dialog kinds passed to PickerDialog.Builder.setType by the DialogUtils helpers.
 */
package com.elvavan.cnmeach.common.view.newdialog;

public enum DialogType {
    BIRTH,
    EMOTION,
    MEILI,
    ADDRESS,
    HEIGHT,
    WEIGHT,
    JOB,
    EDUCATION,
    CUSTOM
}
