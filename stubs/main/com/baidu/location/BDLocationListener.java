/* Stand-in for the Baidu location SDK (com.baidu.location, BaiduLBS_Android), which no registry serves. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
