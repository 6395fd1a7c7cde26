/*
 * Stands in for an unknown outside type under its obfuscated name: the extensions that go with a
 * sent message.
 */
package org.d.a;

public interface ay {
}
