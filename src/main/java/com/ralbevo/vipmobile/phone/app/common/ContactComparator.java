/*
 * Orders strings by their uppercased first character, putting strings that start with A to Z
 * before all others, which keep code order among themselves.
 */
package com.ralbevo.vipmobile.phone.app.common;

import java.util.Comparator;

/**
 * ContactComparator: 通讯录按照字母排序比较器<br/>
 *
 */
public class ContactComparator implements Comparator<String> {

	public int compare(String o1, String o2) {
		// A one-char string's hashCode equals its char value; an empty string throws here.
		int c1 = (o1.charAt(0) + (""))
				.toUpperCase()
				.hashCode();
		int c2 = (o2.charAt(0) + (""))
				.toUpperCase()
				.hashCode();
		boolean b1 = c1 < "A".hashCode() || c1 > "Z".hashCode();
		boolean b2 = c2 < "A".hashCode() || c2 > "Z".hashCode();
		if (b1 && !b2)
			return 1;
		if (!b1 && b2)
			return -1;
		return c1 - c2;
	}

}
