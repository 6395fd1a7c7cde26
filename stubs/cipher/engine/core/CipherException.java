/*
 * Stands in for the OTR engine's CipherException: encrypting or decrypting a message failed.
 */
package cipher.engine.core;

public class CipherException extends Exception {

	public CipherException(String message, Throwable cause) {
		super(message, cause);
	}
}
