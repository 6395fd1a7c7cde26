package com.sysaro.common.profile;

import com.sysaro.xml.items.ToItem;

/**
 * The vCard of the logged-in user, as the server returns it.
 */
public class ProfileCard extends ToItem {
}
