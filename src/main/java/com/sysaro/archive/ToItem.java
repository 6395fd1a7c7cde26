package com.sysaro.archive;

/**
 * Entry named "to"; ChatProvider adds complete ones to a chat's entries.
 */
public final class ToItem extends ObjectParser {
	@Override
	final String getElementName() {
		return "to";
	}
}
