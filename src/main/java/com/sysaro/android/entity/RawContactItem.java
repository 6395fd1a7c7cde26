/*
 * Holds a raw contact id with its display name and phone, all set by the constructor.
 */
package com.sysaro.android.entity;

public class RawContactItem {
	public long rawContactId;
	public String displayName;
	public String phone;
	
	public RawContactItem(long rawContactId, String displayName, String phone) {
		this.rawContactId = rawContactId;
		this.displayName = displayName;
		this.phone = phone;
	}
}
