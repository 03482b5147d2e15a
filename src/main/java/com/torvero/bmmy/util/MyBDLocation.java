/*
 * Wraps a Baidu LocationClient for one-shot lookups. The constructor asks for address details and
 * installs a listener, and start begins locating. The first result stops the client and counts as
 * success only for a GPS or network fix that includes a city name. A result that arrives before
 * setLocationStatus is dropped.
 */
package com.torvero.bmmy.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenbelix.util.StringUtil;

/**
 * 百度定位：start() 定位一次，结果交给 LocationStatus。
 */
public class MyBDLocation {

    private LocationClient mLocationClient;
    private LocationStatus locationStatus;

    public MyBDLocation(Context context) {
        // Uses the application context, so the client keeps no reference to an activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);// 需要城市名
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping on the first callback makes each start() yield a single result; calling
                // start again runs a new lookup.
                mLocationClient.stop();
                if (locationStatus == null) {
                    return;
                }
                // GPS 或网络定位成功，且有城市名，才算成功
                int type = location.getLocType();
                if ((type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation)
                        && !StringUtil.isNullOrEmpty(location.getCity())) {
                    locationStatus.LocationSuccess(location);
                } else {
                    // Any other fix type, or a fix without a city, is reported as a failure along
                    // with the raw location.
                    locationStatus.LocationFail(location);
                }
            }
        });
    }

    public void setLocationStatus(LocationStatus locationStatus) {
        this.locationStatus = locationStatus;
    }

    /**
     * 开启定位
     */
    public void start() {
        mLocationClient.start();
    }

    public interface LocationStatus {
        void LocationSuccess(BDLocation location);

        void LocationFail(BDLocation location);
    }
}
