/*
 * Data model for a two-level picker list: each JsonBean has a name and a list of CityBean entries,
 * and each CityBean has a name and a list of area strings; getPickerViewText returns the top-level
 * name for display.
 */
package com.elvavan.cnmeach.common.view.newdialog.city;

import java.util.List;

/**
 * Implements the picker library's own IPickerViewData interface, not the one declared in this
 * package.
 */
public class JsonBean implements com.bigkoo.pickerview.model.IPickerViewData {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Second level of the list; its area list holds plain strings, so that level has no further
     * nesting.
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
