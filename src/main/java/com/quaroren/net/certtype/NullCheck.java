/*
 * Null tests used by the converters and clients; an empty collection counts as present, so callers
 * still run their loops over it.
 */
package com.quaroren.net.certtype;

import java.util.Collection;
import java.util.List;

class NullCheck {

	static <D> boolean isPresent(Collection<D> collection) {
		return !(collection == null);
	}
	
	static <D> boolean isPresent(List<D> list) {
		return list != null;
	}
	
	static <D> boolean isPresent(D data) {
		return data != null;
	}

}
