/*
 * Stands in for the OTR engine's EncryptionStatus: the state of an encrypted chat session.
 */
package crypto.otr.engine.session;

public enum EncryptionStatus {
	/** Messages are encrypted. */
	ENCRYPTED
}
