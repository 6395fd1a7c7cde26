package org.acra.exec;

import org.lib.common.shared.core.impl.base.BaseCommand;

public final class ShellCommand extends BaseCommand {
	
	// The given timeout and flag are ignored; the base always gets 0 and false.
	public ShellCommand(final String command,
							final String[] env,
							final int timeoutMillis,
							final boolean admin) {
		// Only command and env vary between instances; callers cannot change the other two values.
		super(command, env, 0, false);
	}
	
}
