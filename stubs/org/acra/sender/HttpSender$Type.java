/*
 * Stands in for ACRA's HttpSender.Type, as the top-level class that the source's spelling
 * "HttpSender$Type" names.
 */
package org.acra.sender;

public enum HttpSender$Type {
	/** A form-encoded body. */
	FORM
}
