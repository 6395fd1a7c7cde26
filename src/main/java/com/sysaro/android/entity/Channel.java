package com.sysaro.android.entity;

/**
 * A content channel as the server lists it; Channels and ChannelMenus hold lists of them.
 */
public class Channel {

    /**
     * An entry of a channel's menu.
     */
    public static class ChannelMenu {
    }
}
