/*
 * Thin subclass that passes command, environment, timeout in milliseconds and admin flag to its
 * base unchanged.
 */
package org.acra.exec;

import org.lib.common.shared.core.impl.base.BaseCommand;

public final class ShellCommand extends BaseCommand {
	
	public ShellCommand(final String command,
							final String[] env,
							final int timeoutMillis,
							final boolean admin) {
		super(command, env, timeoutMillis, admin);
	}
	
}
