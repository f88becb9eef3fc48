/*
 * An event with no data, created only through the package-level get(); it supersedes any non-null
 * event, since every BaseEvent passes the instanceof check.
 */
package com.quaroren.opencvcamera.utils;

import com.quaroren.event.BaseEvent;

public class CameraProfileChangedEvent extends BaseEvent {

	private CameraProfileChangedEvent() {
	}

	static CameraProfileChangedEvent get() {
		return new CameraProfileChangedEvent();
	}

	/**
	 * @see com.quaroren.event.BaseEvent#supersedes(com.quaroren.event.BaseEvent)
	 */
	@Override
	public boolean supersedes(BaseEvent event) {
		return event != null && event instanceof BaseEvent;
	}

}
