package com.sysaro.archive;

import java.util.Date;

/**
 * An interface implemented by objects which can be tagged with start, with, subject, and version values.
 */
public interface Archived {
	/**
	 * Chat implements this, and its getVersion returns null when no version was set.
	 */
	Date getStart();

	String getWith();

	String getSubject();

	Integer getVersion();
}
