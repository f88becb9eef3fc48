/*
 * Both overloads only test for null; an empty list counts as not null.
 */
package com.quaroren.net.mattingphoto;

import java.util.List;

/**
 * <p>Description: null checks</p>
 */
class NullChecks {

	static <D> boolean isNotNull(D inputParam) {
		return inputParam != null;
	}

	static <D> boolean isNotNull(List<D> inputParam) {
		return inputParam != null;
	}
}
