// Stand-in for CityPicker (com.lljjcoder, a customised CityPickerView), which no registry here serves.
package com.lljjcoder.citywheel;

/**
 * Picker settings: the province, city and district selected when the picker opens.
 */
public class CityConfig {
    private final String province;
    private final String city;
    private final String district;

    private CityConfig(Builder builder) {
        province = builder.province;
        city = builder.city;
        district = builder.district;
    }

    public String getDefaultProvinceName() {
        return province;
    }

    public String getDefaultCityName() {
        return city;
    }

    public String getDefaultDistrict() {
        return district;
    }

    /** Builds a {@link CityConfig}. */
    public static class Builder {
        private String province;
        private String city;
        private String district;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Wheel scrolling setting; the list picker has no wheel, so it is ignored. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        /** Wheel scrolling setting; the list picker has no wheel, so it is ignored. */
        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        /** Wheel scrolling setting; the list picker has no wheel, so it is ignored. */
        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
