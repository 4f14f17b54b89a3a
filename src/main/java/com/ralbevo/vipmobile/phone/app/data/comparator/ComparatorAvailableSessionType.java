/*
 * Sorts SessionTypeData by the position of each item's session type in the ints table, so items
 * whose type comes earlier in the table sort first.
 */
package com.ralbevo.vipmobile.phone.app.data.comparator;

import com.ralbevo.vipmobile.phone.app.data.SessionTypeData;

import java.util.Comparator;

public class ComparatorAvailableSessionType implements Comparator<SessionTypeData>{
	// Session types in display order
	public static final int[] ints = new int[]{99, 6, 1, 2, 3, 4, 10, 20};
	@Override
	public int compare(SessionTypeData o1, SessionTypeData o2) {
		int m1 = 0;
		int m2 = 0;
		// A type not found in the table keeps position 0 and ties with 99. For example, type 2 is
		// at index 4 and type 10 at index 6, so comparing them gives -1.
		for(int i = 0;i < ints.length;i++){
			if(ints[i] == o1.getSessionType()){
				m1 = i;
			}
			if(ints[i] == o2.getSessionType()){
				m2 = i;
			}
		}
		int result = 0;
		if(m1 > m2){
			result = 1;
		}
		if(m1 < m2){
			result = -1;
		}
		return result;
	}

}
