/*
 * Thin subclass that passes a message, and optionally an id, to its base exception.
 */
package org.acra.exec;

import org.lib.common.shared.core.impl.base.BaseCommandException;

public final class CommandException extends BaseCommandException {
	
	public CommandException(final String msg) {
		super(msg);
	}
	
	public CommandException(final String msg, final String id) {
		super(msg, id);
	}
	
}
