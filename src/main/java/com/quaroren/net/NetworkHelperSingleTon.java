package com.quaroren.net;

/**
 * Enum singleton that holds the one NetworkMonitor shared by register and getInstance.
 */
enum NetworkHelperSingleTon {
	INSTANCE;
	NetworkMonitor helper;

	private NetworkHelperSingleTon() {
		helper = new NetworkMonitor();
	}

}
