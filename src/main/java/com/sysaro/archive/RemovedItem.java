package com.sysaro.archive;

/**
 * Element "removed": a collection removed from the archive.
 */
public final class RemovedItem extends ArchiveElement {
	@Override
	final String getElementName() {
		return "removed";
	}
}
