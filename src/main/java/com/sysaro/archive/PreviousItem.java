package com.sysaro.archive;

/**
 * Element "previous": the collection before this one.
 */
public final class PreviousItem extends ArchiveElement {
	@Override
	final String getElementName() {
		return "previous";
	}
}
