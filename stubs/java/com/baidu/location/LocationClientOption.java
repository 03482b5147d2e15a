// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): whether a fix gets its address.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
