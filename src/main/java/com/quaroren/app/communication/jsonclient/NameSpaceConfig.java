package com.quaroren.app.communication.jsonclient;

/**
 * Holds the namespace sent in the AS_NS header; EndPointRouter.load sets it from the setting.
 */
public enum NameSpaceConfig {
	instance;

	/**
	 * volatile, so a namespace set on one thread is seen by request threads.
	 */
	private volatile String namespace;

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
