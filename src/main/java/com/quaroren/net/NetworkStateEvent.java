package com.quaroren.net;

import com.quaroren.event.BaseEvent;

/**
 * Carries the bit mask from NetworkMonitor at the moment the Wi-Fi network state changed.
 */
public class NetworkStateEvent extends BaseEvent {

	private short state;
	NetworkStateEvent(short state){
		this.state = state;
	}
}
