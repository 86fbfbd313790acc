// Stand-in for the AMap location SDK's AMapLocation (device + AMap servers, see AMapLocationClient).
// A Location plus the error code (0 = fix) and the reverse-geocoded address parts ("" when unknown).
package com.amap.api.location;

import android.location.Location;

/**
 * Both constructors are package-private here, unlike the AMap SDK's AMapLocation, where they are
 * public, so only classes in com.amap.api.location can create one.
 */
public class AMapLocation extends Location {

    /** 没有定位权限或没有可用的位置 */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String province = "";
    private String city = "";
    private String district = "";
    private String road = "";
    private String streetNum = "";
    private String poiName = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    // ---- 供 AMapLocationClient 填写 ----

    void setError(int code) {
        this.errorCode = code;
    }

    void setAddressParts(String province, String city, String district, String road,
                         String streetNum, String poiName) {
        this.province = nn(province);
        this.city = nn(city);
        this.district = nn(district);
        this.road = nn(road);
        this.streetNum = nn(streetNum);
        this.poiName = nn(poiName);
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
