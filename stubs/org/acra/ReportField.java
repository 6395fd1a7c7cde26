/*
 * Stands in for ACRA's ReportField: the fields of a crash report; the code names none.
 */
package org.acra;

public enum ReportField {
}
