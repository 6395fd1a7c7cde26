/*
 * Maps a role string such as "moderator" to its constant by exact, case-sensitive name; null or
 * unknown input raises NoSuchElementException.
 */
package com.sysaro.muc;

import java.util.NoSuchElementException;

public enum Role {
	none, visitor, participant, moderator;

	public static Role fromString(final String role) {
		if (role == null) {
			throw new NoSuchElementException();
		}

		try {
			return valueOf(role);
		} catch (final IllegalArgumentException e) {
			throw new NoSuchElementException();
		}
	}
}
