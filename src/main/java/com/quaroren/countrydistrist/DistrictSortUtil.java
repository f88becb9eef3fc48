/*
 * Ranks DistrictCertType entries by their hot and sort values. getHotTypes copies the list to an
 * array, keeps only entries with hot above 0 through filterHot, and orders them from highest hot
 * down. hasHotTypes runs that whole path just to test for at least one result. getSortedTypes
 * orders the caller's own list by sort and returns an array copy. A null list gives null from both
 * getters.
 */
package com.quaroren.countrydistrist;

import com.quaroren.net.certtype.response.DistrictCertType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistrictSortUtil {
	/**
	 * Ascending by getHot(), with ties returning 0, so the stable Arrays.sort keeps input order
	 * among equal values even when the order is reversed.
	 */
	private static Comparator<? super DistrictCertType> hotComparator = new Comparator<DistrictCertType>() {
		@Override
		public int compare(DistrictCertType o1, DistrictCertType o2) {
			return compareByHot(o1, o2);
		}

		public int compareByHot(DistrictCertType o1, DistrictCertType o2) {
			return o1.getHot() > o2.getHot() ? 1 : o1.getHot() == o2.getHot() ? 0 : -1;
		}
	};

	private static Comparator<? super DistrictCertType> sortComparator = new Comparator<DistrictCertType>() {
		@Override
		public int compare(DistrictCertType o1, DistrictCertType o2) {
			return compareBySort(o1, o2);
		}

		public int compareBySort(DistrictCertType o1, DistrictCertType o2) {
			return o1.getSort() > o2.getSort() ? 1 : o1.getSort() == o2.getSort() ? 0 : -1;
		}
	};

	public static DistrictCertType[] getHotTypes(List<DistrictCertType> certTypes) {
		if (null != certTypes) {
			// Works on an array copy, so the caller's list keeps its order here, unlike in
			// getSortedTypes.
			DistrictCertType[] certTypeArray = certTypes.toArray(new DistrictCertType[certTypes.size()]);
			certTypeArray = filterHot(certTypeArray);
			if (null != certTypeArray) {
				// hottest first
				Arrays.sort(certTypeArray, Collections.reverseOrder(hotComparator));
			} else {
				return null;
			}

			return certTypeArray;
		} else {
			return null;
		}
	}

	/**
	 * Repeats the full filter and sort on each call; a null list or a list with no hot value above
	 * 0 gives false.
	 */
	public static boolean hasHotTypes(List<DistrictCertType> certTypes) {
		DistrictCertType[] hotTypes = getHotTypes(certTypes);
		return (null != hotTypes && 0 != hotTypes.length);
	}

	private static DistrictCertType[] filterHot(DistrictCertType[] certTypes) {
		ArrayList<DistrictCertType> list = null;
		if (null != certTypes) {
			list = new ArrayList<DistrictCertType>();
			for (DistrictCertType dct : certTypes) {
				// Entries whose hot is 0 or negative are dropped.
				if (dct.getHot() > 0) {
					list.add(dct);
				}
			}
		}
		return (null != list) ? list.toArray(new DistrictCertType[list.size()]) : null;
	}

	public static DistrictCertType[] getSortedTypes(List<DistrictCertType> certTypes) {
		if (null != certTypes) {
			// Sorts the passed list in place, ascending by getSort(), so the list must be
			// modifiable and the caller sees the new order.
			Collections.sort(certTypes, sortComparator);
			return certTypes.toArray(new DistrictCertType[certTypes.size()]);
		} else {
			return null;
		}
	}

}
