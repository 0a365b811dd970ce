package com.zenmeren.apptransporteurbano.utils.distancia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks results out of a list.
 */
public class ResultsHelper {

	/**
	 * The n smallest items by the comparator, smallest first; all of them when there are fewer
	 * than n (none for n <= 0 or a null list). Equal items keep their order. The given list is not
	 * changed.
	 */
	public static <T> List<T> filterFirstMin(int n, List<T> items, Comparator<T> comparator) {
		if (items == null || n <= 0) {
			return new ArrayList<T>();
		}
		ArrayList<T> sorted = new ArrayList<T>(items);
		Collections.sort(sorted, comparator);
		if (sorted.size() > n) {
			return new ArrayList<T>(sorted.subList(0, n));
		}
		return sorted;
	}
}
