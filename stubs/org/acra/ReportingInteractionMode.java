/*
 * Stands in for ACRA's ReportingInteractionMode: how a crash is shown to the user.
 */
package org.acra;

public enum ReportingInteractionMode {
	/** Reports without telling the user. */
	SILENT
}
