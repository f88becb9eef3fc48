/*
 * Performs a one-shot location lookup in an unbound Android service. Each start command starts the
 * shared BaiduSdkInitializer client and subscribes locationCallback. The first LocationEvent
 * delivered writes the address fields and coordinates into RemPrefEver and then calls stopSelf.
 * onDestroy then unsubscribes and stops the client. BaiduSdkInitializer.init must already have
 * run, because getInstance throws otherwise.
 */
package com.quaroren.emailyzkz.baidu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.quaroren.emailyzkz.sharedpreferences.RemPrefEver;
import com.quaroren.event.FilteredListener;

/**
 * 用于定位的后台服务
 */
public class MapLocationService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MapLocationService", "定位服务启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaiduSdkInitializer.getInstance().start();
        BaiduSdkInitializer.getInstance().addListener(locationCallback);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the client stops, so no further events reach a destroyed
        // service.
        BaiduSdkInitializer.getInstance().removeListener(locationCallback);
        BaiduSdkInitializer.getInstance().stop();
        Log.d("MapLocationService", "定位服务销毁");
    }

    /**
     * Created as a field initializer, so it already exists when onStartCommand subscribes it. Its
     * inner onLocationEvent shadows the outer private method, which is why it calls it as
     * MapLocationService.this.onLocationEvent.
     */
    FilteredListener<LocationEvent> locationCallback = new FilteredListener<LocationEvent>() {
        @Override
        protected void onEvent(LocationEvent event) {
            onLocationEvent(event);
        }

        protected void onLocationEvent(LocationEvent event) {
            MapLocationService.this.onLocationEvent(event);
            // Stopping after the first fix triggers onDestroy, which unsubscribes this listener
            // and stops the location client.
            stopSelf();
            Log.d("MapLocationService", "定位服务关闭");
        }
    };


    private void onLocationEvent(LocationEvent event) {
        saveLocation(event.getLocation());
    }


    /**
     * Copies each address part and both coordinates into RemPrefEver one by one. result must be
     * non-null, which holds because the SDK listener drops null fixes before posting.
     */
    private void saveLocation(BDLocation result) {
        Log.w("MapLocationService","latitude:"+ result.getLatitude() + " longitude:"+result.getLongitude());
        RemPrefEver.getInstance().setAddress(result.getAddrStr());
        RemPrefEver.getInstance().setProvince(result.getProvince());
        RemPrefEver.getInstance().setCity(result.getCity());
        RemPrefEver.getInstance().setCityCode(result.getCityCode());
        RemPrefEver.getInstance().setStreet(result.getStreet());
        RemPrefEver.getInstance().setLatitude(result.getLatitude());
        RemPrefEver.getInstance().setLongitude(result.getLongitude());
        RemPrefEver.getInstance().setStreetNumber(result.getStreetNumber());

        Log.d("MapLocationService", "Address is " + result.getAddrStr() + " city code " + result.getCityCode() + " --- " + result.getProvince() + result.getCity() + result.getDistrict() + result.getStreet() + result.getStreetNumber()+"latitude:"+result.getLatitude()+" longitude:"+result.getLongitude());
    }

}
