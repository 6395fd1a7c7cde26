/*
 * Plain holder of public, mutable settings fields with preset defaults. There is no logic or
 * validation: callers read and overwrite the fields directly, and a new instance starts from the
 * values below.
 */
package org.acra.a;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.sender.HttpSender$Method;
import org.acra.sender.HttpSender$Type;

public final class a_2 {
	
	public String a = "";
	public ReportingInteractionMode b = ReportingInteractionMode.SILENT;
	public int c = 0;
	public int d = 0;
	public int e = 17301543;
	public int f = 0;
	public int g = 0;
	public int h = 0;
	public int i = 17301624;
	public int j = 0;
	public int k = 0;
	public int l = 0;
	public int m = 0;
	public String n = "";
	public int o = 0;
	public boolean p = false;
	public String[] q = new String[0];
	public int r = 5;
	/**
	 * Default array of four strings, passed as-is to whatever reads this field.
	 */
	public String[] s = { "-t", "100", "-v", "time" };
	/**
	 * Fields t and u both start as the same marker string, so code comparing against it can tell
	 * whether either was set.
	 */
	public String t = "ACRA-NULL-STRING";
	public String u = "ACRA-NULL-STRING";
	public ReportField[] v = new ReportField[0];
	public String w = "";
	public boolean x = true;
	public boolean y = true;
	public int z = 3000;
	public int A = 5000;
	public int B = 3;
	public boolean C = false;
	public String[] D = new String[0];
	public boolean E = false;
	public boolean F = true;
	public String[] G = new String[0];
	public String[] H = new String[0];
	public String I = "";
	public int J = 100;
	/**
	 * Format string with one %s placeholder that must be filled before use.
	 */
	public String K = "https://docs.google.com/spreadsheet/formResponse?formkey=%s&ifq";
	public boolean L = false;
	public HttpSender$Method M = HttpSender$Method.POST;
	public HttpSender$Type N = HttpSender$Type.FORM;
	
	public a_2() { }
	
}
