package com.zenmeren.apptransporteurbano.utils;

import com.zenmeren.apptransporteurbano.model.Line;

import java.util.Comparator;

/**
 * Orders lines by alias the way people read them: runs of digits compare by their value and the
 * rest letter by letter ignoring case, so "2" < "10" < "10A" < "C1" < "c2". Lines without alias go
 * last.
 */
public class AlphanumComparator implements Comparator<Line> {

	@Override
	public int compare(Line line1, Line line2) {
		String s1 = line1 != null ? line1.getAlias() : null;
		String s2 = line2 != null ? line2.getAlias() : null;
		if (s1 == null || s2 == null) {
			return s1 == null ? (s2 == null ? 0 : 1) : -1;
		}
		return compareAlphanum(s1, s2);
	}

	static int compareAlphanum(String s1, String s2) {
		int i1 = 0;
		int i2 = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			char c1 = s1.charAt(i1);
			char c2 = s2.charAt(i2);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int end1 = endOfDigits(s1, i1);
				int end2 = endOfDigits(s2, i2);
				int result = compareNumbers(s1.substring(i1, end1), s2.substring(i2, end2));
				if (result != 0) {
					return result;
				}
				i1 = end1;
				i2 = end2;
			} else {
				int result = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
				if (result != 0) {
					return result;
				}
				i1++;
				i2++;
			}
		}
		int result = (s1.length() - i1) - (s2.length() - i2);
		// Same text apart from case: keep an order all the same
		return result != 0 ? result : s1.compareTo(s2);
	}

	private static int endOfDigits(String s, int start) {
		int end = start;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		return end;
	}

	/**
	 * Compares digit runs by value without parsing them (any length): leading zeros off, then the
	 * longer is greater, then digit by digit; "07" and "7" equal.
	 */
	private static int compareNumbers(String n1, String n2) {
		String a = stripZeros(n1);
		String b = stripZeros(n2);
		if (a.length() != b.length()) {
			return a.length() - b.length();
		}
		return a.compareTo(b);
	}

	private static String stripZeros(String n) {
		int i = 0;
		while (i < n.length() - 1 && n.charAt(i) == '0') {
			i++;
		}
		return n.substring(i);
	}
}
