/*
 * Stands in for osmdroid's ResourceProxy under its obfuscated name: the real interface.
 */
package org.osmdroid;

public interface c_2 extends ResourceProxy {
}
