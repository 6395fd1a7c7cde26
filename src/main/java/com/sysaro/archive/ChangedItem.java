/*
 * Archive entry whose element name is "changed"; ModifiedProvider collects these.
 */
package com.sysaro.archive;

public final class ChangedItem extends ArchiveElement {
	@Override
	final String getElementName() {
		return "changed";
	}
}
