/*
 * Stands in for ACRA's JSONReportBuilder.JSONReportException under its obfuscated name: a crash
 * report could not be turned into JSON.
 */
package org.acra.e;

public class d_2 extends Exception {

	public d_2(String message, Throwable cause) {
		super(message, cause);
	}
}
