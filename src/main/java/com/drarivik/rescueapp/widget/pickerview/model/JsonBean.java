/*
 * Holds one first-level entry of the region data. getPickerViewText gives its name for
 * OptionsPickerView's first column, and each CityBean carries a second-level name with its list of
 * third-level names.
 */
package com.drarivik.rescueapp.widget.pickerview.model;

import java.util.List;

/**
 * One province of assets/province.json: {"name", "city": [{"name", "area": [..]}]}.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
