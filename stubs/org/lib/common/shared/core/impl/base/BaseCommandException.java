/*
 * Stands in for the base class of org.acra.exec.CommandException.
 */
package org.lib.common.shared.core.impl.base;

public class BaseCommandException extends Exception {

	public BaseCommandException(String message) {
		super(message);
	}

	/** @param id the failed command's id */
	public BaseCommandException(String message, String id) {
		super(message);
	}
}
