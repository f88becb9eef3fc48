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

	/**
	 * The NetworkMonitor bit mask: 1 mobile connected, 4 Wi-Fi connected, 8 suspended, 0x10
	 * connecting; 0 means no network.
	 */
	public short getState() {
		return state;
	}
}
