/*
 * Maps an affiliation string such as "owner" to its constant by exact, case-sensitive name; null
 * or unknown input raises NoSuchElementException.
 */
package com.sysaro.muc;

import java.util.NoSuchElementException;

public enum Affiliation {
	none, member, admin, owner, outcast;

	public static Affiliation fromString(final String affiliation) {
		if (affiliation == null) {
			throw new NoSuchElementException();
		}

		try {
			return valueOf(affiliation);
		} catch (final IllegalArgumentException e) {
			throw new NoSuchElementException();
		}
	}
}
