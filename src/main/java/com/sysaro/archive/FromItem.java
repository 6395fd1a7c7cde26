/*
 * Entry type whose element name is "from"; ChatProvider adds these to a Chat.
 */
package com.sysaro.archive;

public final class FromItem extends ObjectParser {
	@Override
	final String getElementName() {
		return "from";
	}
}
