/*
 * Null tests shared by the mappers and clients; each overload only reports whether its argument is
 * non-null.
 */
package com.quaroren.net.order;

import java.util.Collection;
import java.util.List;

class NullCheck {

	static <D> boolean isNotNull(Collection<D> ds) {
		return ds != null;
	}

	static <D> boolean isNotNull(List<D> ds) {
		return ds != null;
	}

	static <D> boolean isNotNull(D d) {
		return d != null;
	}

}
