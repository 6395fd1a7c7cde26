/*
 * Holds login credentials and profile text, plus key/value properties stored as maps with "@key"
 * and "@value" entries in a list under the single "property" key. Each setter calls
 * initProperties, which creates that structure only when properties is null, and then appends a
 * new entry. getPhone scans the list for the first "phone" key.
 */
package com.sysaro.android.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class User {

	public String username = null;
	public String password = null;	
	public String name = null;
	public String email = null;
	public HashMap<String, ArrayList<HashMap<String, String>>> properties = null;

	public User(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	public void setPhone(String phone) {
		// Appends rather than replaces, so calling this twice leaves two phone entries and
		// getPhone still returns the earlier one.
		initProperties();
		HashMap<String, String> prop= new HashMap<String, String>();
		prop.put("@key", "phone");
		prop.put("@value", phone);
		properties.get("property").add(prop);
	}

	public String getPhone() {
		if(properties != null && properties.get("property") != null){
			if(properties.get("property").size() > 0){
				for(int i=0; i<properties.get("property").size(); i++){
					HashMap<String, String> prop = properties.get("property").get(i);
					// Every entry must carry "@key", since a missing one makes this equals call
					// throw.
					if(prop.get("@key").equals("phone")){
						return prop.get("@value");
					}
				}
			}			
		}		
		return null;
	}

	public void setClient(String client) {
		initProperties();
		HashMap<String, String> prop= new HashMap<String, String>();
		prop.put("@key", "client");
		prop.put("@value", client);
		properties.get("property").add(prop);
	}

	public void setDevice(String device) {
		initProperties();
		HashMap<String, String> prop= new HashMap<String, String>();
		prop.put("@key", "device");
		prop.put("@value", device);
		properties.get("property").add(prop);
	}

	public void setDeviceId(String deviceId) {
		initProperties();
		HashMap<String, String> prop= new HashMap<String, String>();
		prop.put("@key", "deviceid");
		prop.put("@value", deviceId);
		properties.get("property").add(prop);
	}

	public void initProperties() {
		if(properties == null){
			properties = new HashMap<String, ArrayList<HashMap<String, String>>>();
			properties.put( "property", new ArrayList<HashMap<String, String>>());
		}
	}
	
}
