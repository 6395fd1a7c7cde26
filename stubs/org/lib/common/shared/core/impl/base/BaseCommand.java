/*
 * Stands in for the base class of org.acra.exec.ShellCommand: a shell command with its
 * environment, timeout and admin flag.
 */
package org.lib.common.shared.core.impl.base;

public abstract class BaseCommand {

	protected BaseCommand(String command, String[] env, int timeoutMillis, boolean admin) {
	}
}
