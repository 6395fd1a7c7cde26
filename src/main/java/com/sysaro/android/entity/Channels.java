/*
 * Wraps a list of Channel objects in a single data field.
 */
package com.sysaro.android.entity;

import java.util.List;

public class Channels {
	public List<Channel> data = null;
}
