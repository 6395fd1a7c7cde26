/*
 * Checked exception that parseText raises through sneakyThrow when text exceeds maxLength.
 */
package com.sysaro.xml;

public final class ContentTooLargeException extends Exception {}
