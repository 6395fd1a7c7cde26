/*
 * Wraps a list of Data entries, each pairing an id string with a group string; the list and fields
 * start null.
 */
package com.sysaro.android.entity;

import java.util.List;

public class ReportingGroup {
	
	public List<Data> data = null;
		
	public static class Data {		
		// //////////////////////////////////////////////////////////////////////
		// PRE-DEFINED OBJECTS
		// //////////////////////////////////////////////////////////////////////
		public String id = null;
		public String group = null;	
	}
}
