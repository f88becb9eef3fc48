/*
 * Tracks Wi-Fi and mobile connectivity and tells subscribers when the Wi-Fi network state changes.
 * register must run first: it stores a Context in the instance held by the enum and, when a
 * WifiManager exists, registers a BroadcastReceiver. getInstance throws until register has run.
 * Each query re-reads both networks from ConnectivityManager into a bit mask, under a lock, before
 * testing bits. The receiver does the same refresh and posts the mask as a NetworkStateEvent
 * through an EventBus that listeners join with addListener.
 */
package com.quaroren.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.quaroren.event.EventBus;
import com.quaroren.event.EventSubscriber;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 网络连接状态管理
 */
public class NetworkMonitor {

    private WifiStateReceiver wifiReceiver;
    private Context context;
    /**
     * Bit mask rebuilt by refreshNetworkState. States other than CONNECTED, CONNECTING and
     * SUSPENDED, such as DISCONNECTED or UNKNOWN, set no bit, so 0 means neither network is
     * connected, connecting or suspended.
     */
    private short connectionState = 0;
    private EventBus dispatcher = new EventBus();
    /**
     * Serialises rebuilds of the mask; changed is signalled after each rebuild while this lock is
     * held.
     */
    private Lock lock = new ReentrantLock();
    private Condition changed = lock.newCondition();

    /**
     * Package-private; the instance used through register and getInstance is the one
     * NetworkHelperSingleTon creates.
     */
    NetworkMonitor() {
    }

    /**
     * 注册网络监控
     *
     * @param context 配置环境IOC上下文，不能为空。
     */
    public static synchronized void register(Context context) {
        // Only the first call takes effect, because later calls find a context already stored.
        // Together with synchronized, this keeps the receiver from being registered more than once
        // through this path.
        if (NetworkHelperSingleTon.INSTANCE.helper.context == null) {
            NetworkMonitor helper = NetworkHelperSingleTon.INSTANCE.helper;
            helper.context = context;
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // With no Wi-Fi service the context is still kept, so getInstance succeeds but no
            // change events are posted.
            if (wifiManager != null) {
                helper.registerWifiReceiver();
            }
        }
    }

    /**
     * 获取单例
     *
     * @return 获取网络监控单例，未注册上下文，抛出异常。
     */
    public synchronized static NetworkMonitor getInstance() {
        // Precondition for every query: register must have stored a context, otherwise
        // refreshNetworkState could not reach ConnectivityManager.
        if (NetworkHelperSingleTon.INSTANCE.helper.context == null)
            throw new RuntimeException("not regist");
        return NetworkHelperSingleTon.INSTANCE.helper;
    }

    /**
     * Subscribes to the NetworkStateEvent posted whenever the Wi-Fi network state changes.
     */
    public boolean addListener(EventSubscriber listener) {
        return dispatcher.register(listener);
    }

    public boolean removeListener(EventSubscriber listener) {
        return dispatcher.unregister(listener);
    }

    /**
     * 判断当前网络状态
     *
     * @return 如果用户终端当前的网络连接状态为Wi-Fi连接状态则返回true，否则返回false。
     */
    public boolean isWifiConnected() {
        // Refreshing first makes the answer reflect the system's state now rather than the last
        // broadcast.
        refreshNetworkState();
        // Bit 4 is set only when the Wi-Fi NetworkInfo reports CONNECTED.
        return (connectionState & 4) == 4;
    }

    /**
     * 判断当前网络状态
     *
     * @return 如果用户终端当前的网络连接状态为移动网络连接状态则返回true，否则返回false。
     */
    public boolean isMobileConnected() {
        refreshNetworkState();
        return (connectionState & 1) == 1;
    }

    /**
     * 判断当前网络状态
     *
     * @return 如果用户终端当前的网络连接状态为Wi-Fi连接状态或移动网络连接状态则返回true，否则返回false。
     */
    public boolean isConnected() {
        // Each check refreshes on its own, so the two checks may see different snapshots.
        return isWifiConnected() || isMobileConnected();
    }

    /**
     * 判断当前网络状态
     *
     * @return 如果用户终端当前的网络连接状态为断开状态时则返回true，否则返回false。
     */
    public boolean isDisconnected() {
        refreshNetworkState();
        // Compares the whole mask, so a network that is only connecting or suspended (0x10 or 8)
        // counts as not disconnected, although isConnected returns false for it.
        return connectionState == 0;
    }

    /**
     * 刷新当前移动和wifi网络的状态信息
     */
    private void refreshNetworkState() {
        this.lock.lock();
        try {
            ConnectivityManager conman = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 状态位：1 移动网络已连接，4 Wi-Fi已连接，8 挂起，0x10 连接中
            connectionState = 0;
            // A missing NetworkInfo is treated as UNKNOWN; no case matches it, so the Wi-Fi bits
            // stay clear.
            NetworkInfo netinfo = conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State netstate = netinfo == null ? NetworkInfo.State.UNKNOWN : netinfo.getState();
            switch (netstate) {
                case CONNECTED:
                    connectionState |= 4;
                    break;
                case CONNECTING:
                    // Wi-Fi and mobile share the 0x10 and 8 bits, so the mask cannot tell which
                    // network is connecting or suspended. Example: Wi-Fi CONNECTED plus mobile
                    // CONNECTING gives 4 | 0x10 = 0x14.
                    connectionState |= 0x10;
                    break;
                case SUSPENDED:
                    connectionState |= 8;
                    break;
            }
            netinfo = conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            netstate = netinfo == null ? NetworkInfo.State.UNKNOWN : netinfo.getState();
            switch (netstate) {
                case CONNECTED:
                    connectionState |= 1;
                    break;
                case CONNECTING:
                    connectionState |= 0x10;
                    break;
                case SUSPENDED:
                    connectionState |= 8;
                    break;
            }
            // signalAll requires the lock to be held, which is why it sits inside the try, before
            // unlock.
            this.changed.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * 注册Wifi状态变更监听
     */
    private void registerWifiReceiver() {
        // The receiver object is created once and reused.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiStateReceiver();
        }

        // Four actions are subscribed, but onReceive acts only on NETWORK_STATE_CHANGED_ACTION.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        this.context.registerReceiver(wifiReceiver, filter);
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The other three filtered actions fall through with no refresh and no event.
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                refreshNetworkState();
                // The event carries the whole mask, mobile bits included, even though only a Wi-Fi
                // broadcast triggered it.
                dispatcher.post(new NetworkStateEvent(connectionState));
            }
        }
    }

}
