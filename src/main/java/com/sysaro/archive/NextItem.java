package com.sysaro.archive;

/**
 * Element "next": the collection after this one.
 */
public final class NextItem extends ArchiveElement {
	@Override
	final String getElementName() {
		return "next";
	}
}
