/*
 * IOException that records its cause in its own field. getCause and toString report that field.
 */
package org.acra.exec;

import java.io.IOException;

public final class ChainedIOException extends IOException {
	
	private Throwable cause;
	
	public ChainedIOException() { }
	
	public ChainedIOException(final String formatStr) {
		super(formatStr);
	}
	
	/**
	 * A null cause skips initCause, so the cause can still be set once later.
	 */
	public ChainedIOException(final String formatStr, final Throwable cause) {
		super(formatStr);
		if (cause != null) {
			super.initCause(cause);
			this.cause = cause;
		}
	}
	
	@Override
	public final Throwable getCause() {
		return cause;
	}
	
	@Override
	public final Throwable initCause(final Throwable cause) {
		// The superclass call runs first. If a cause was already set, it throws
		// IllegalStateException and the field stays unchanged.
		super.initCause(cause);
		this.cause = cause;
		return this;
	}
	
	@Override
	public final String toString() {
		if (cause == null) {
			return super.toString();
		} else {
			return new StringBuilder(super.toString())
					.append(", caused by: ")
					.append(cause.toString())
					.toString();
		}
	}
	
}
