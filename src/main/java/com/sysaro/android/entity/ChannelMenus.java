/*
 * Pairs an error string with a list of Channel.ChannelMenu entries.
 */
package com.sysaro.android.entity;

import java.util.List;

public class ChannelMenus {
	public String error = null;
	public List<Channel.ChannelMenu> data = null;
}
