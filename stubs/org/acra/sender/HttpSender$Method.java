/*
 * Stands in for ACRA's HttpSender.Method, as the top-level class that the source's spelling
 * "HttpSender$Method" names.
 */
package org.acra.sender;

public enum HttpSender$Method {
	POST
}
