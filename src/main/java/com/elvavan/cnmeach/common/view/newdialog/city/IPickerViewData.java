package com.elvavan.cnmeach.common.view.newdialog.city;

/**
 * Picker View Data Interface
 *
 */
public interface IPickerViewData {

    /**
     * Show Text In PickerView
     */
    String getPickerViewText();

}
