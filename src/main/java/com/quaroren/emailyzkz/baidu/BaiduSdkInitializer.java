/*
 * Wraps one Baidu LocationClient as a process-wide singleton that init(Context) must create before
 * getInstance() is called, because getInstance() throws until then. The constructor picks location
 * options from the current network state. Each non-null fix the client reports is stored in
 * lastLocation and posted as a LocationEvent on an internal EventBus. Callers subscribe with
 * addListener and then drive the client with start() and stop(), which check isStarted so repeated
 * calls do nothing extra.
 */
package com.quaroren.emailyzkz.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaroren.event.EventBus;
import com.quaroren.event.EventSubscriber;
import com.quaroren.net.NetworkMonitor;

public class BaiduSdkInitializer {
    private LocationClient client;
    private int scanSpan = 30000;
    private boolean openGps = true;
    private String coordType = "bd09ll";
    private EventBus dispatcher;
    /**
     * Most recent non-null fix, left null until the first callback arrives; package-private, with
     * no getter here.
     */
    BDLocation lastLocation;

    private static BaiduSdkInitializer instance;

    private BaiduSdkInitializer(Context context) {
        client = new LocationClient(context);

        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation result) {
                // Null results are dropped, so subscribers and lastLocation only ever see actual
                // fixes.
                if (result != null) {
                    dispatcher.post(new LocationEvent(result));
                    lastLocation = result;
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // Mobile data selects GPS with high accuracy, Wi-Fi alone selects battery saving, and no
        // connection selects device sensors. Because openGps is true, isOpenGps() returns true
        // right after it is set, so the last branch always picks Device_Sensors.
        if (NetworkMonitor.getInstance().isMobileConnected()) {
            option.setOpenGps(openGps);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        } else if (NetworkMonitor.getInstance().isWifiConnected()) {
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        } else {
            option.setOpenGps(openGps);
            if (option.isOpenGps()) {
                option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
            }
        }
        option.setCoorType(coordType);
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true); //设置为true时能够获取到地址
        // This call comes after setScanSpan(scanSpan), so the interval passed to setLocOption is
        // 1800000 ms (30 minutes), not the 30000 held in scanSpan.
        option.setScanSpan(1800000);
        client.setLocOption(option);

        dispatcher = new EventBus();
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }

    public boolean addListener(EventSubscriber eventSubscriber) {
        return dispatcher.register(eventSubscriber);
    }

    public boolean removeListener(EventSubscriber eventSubscriber) {
        return dispatcher.unregister(eventSubscriber);
    }


    public static BaiduSdkInitializer getInstance() {
        if (instance == null) {
            throw new IllegalStateException("location provider is not created.");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls, even with a different Context, leave
     * the existing one in place.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BaiduSdkInitializer(context);
        }
    }

}
