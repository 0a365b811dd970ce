package com.zenmeren.apptransporteurbano.utils.distancia;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Orders elements by the distance a DistanceCalculator gives for each. Every distance is worked
 * out once per element and kept, since a sort asks for the same element many times. Elements
 * whose distance is unknown (null) go last.
 */
public class DistanceComparator<T> implements Comparator<T> {

	private final DistanceCalculator<T> mCalculator;
	private final boolean mAscending;
	private final Map<T, Double> mDistances = new IdentityHashMap<T, Double>();

	private DistanceComparator(DistanceCalculator<T> calculator, boolean ascending) {
		mCalculator = calculator;
		mAscending = ascending;
	}

	/**
	 * @param ascending true for nearest first, false for farthest first
	 */
	public static <T> Comparator<T> create(DistanceCalculator<T> calculator, boolean ascending) {
		return new DistanceComparator<T>(calculator, ascending);
	}

	@Override
	public int compare(T element1, T element2) {
		Double d1 = distanceTo(element1);
		Double d2 = distanceTo(element2);
		if (d1 == null || d2 == null) {
			return d1 == null ? (d2 == null ? 0 : 1) : -1;
		}
		int result = Double.compare(d1, d2);
		return mAscending ? result : -result;
	}

	private Double distanceTo(T element) {
		if (!mDistances.containsKey(element)) {
			mDistances.put(element, element != null ? mCalculator.calculateDistanceTo(element) : null);
		}
		return mDistances.get(element);
	}
}
