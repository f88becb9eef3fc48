/*
 * Wraps one BDLocation fix so it can be posted on the EventBus; the fix is set once and then only
 * read.
 */
package com.quaroren.emailyzkz.baidu;

import com.baidu.location.BDLocation;
import com.quaroren.event.BaseEvent;

public class LocationEvent extends BaseEvent{

	private BDLocation location;
	
	public LocationEvent(BDLocation location) {
		super();
		this.location = location;
	}
	
	public BDLocation getLocation() {
		return location;
	}
	
}
