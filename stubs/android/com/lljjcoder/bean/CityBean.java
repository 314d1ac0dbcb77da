// Stand-in for CityPicker (com.lljjcoder, a customised CityPickerView), which no registry here serves.
package com.lljjcoder.bean;

/**
 * A city in the picker's region list.
 */
public class CityBean {
    private final String id;
    private final String name;

    public CityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The region code; the "all" entry's id ends in "all". */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
