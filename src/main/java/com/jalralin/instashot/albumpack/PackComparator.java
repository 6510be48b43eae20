/*
 * Orders every pair of packs as equal: both sides compare the constant 0L, so compare always
 * returns 0.
 */
package com.jalralin.instashot.albumpack;

import java.util.Comparator;

public final class PackComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		return 0L > 0L
				? -1
				: (0L < 0L ? 1 : 0);
	}
}
