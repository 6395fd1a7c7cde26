// Stands in for Smack 3's ProviderManager, which the obfuscated library uses without naming it: the
// registry of IQ and extension parsers, keyed by element name and namespace.
package org.jivesoftware.smack.d;

import java.util.concurrent.ConcurrentHashMap;

public final class ProviderManager {
    private static final ConcurrentHashMap<String, b_2> IQ_PROVIDERS = new ConcurrentHashMap<String, b_2>();
    private static final ConcurrentHashMap<String, c_2> EXTENSION_PROVIDERS = new ConcurrentHashMap<String, c_2>();

    private ProviderManager() {
    }

    public static void addIQProvider(String elementName, String namespace, b_2 provider) {
        IQ_PROVIDERS.put(key(elementName, namespace), provider);
    }

    public static void addExtensionProvider(String elementName, String namespace, c_2 provider) {
        EXTENSION_PROVIDERS.put(key(elementName, namespace), provider);
    }

    public static b_2 getIQProvider(String elementName, String namespace) {
        return IQ_PROVIDERS.get(key(elementName, namespace));
    }

    public static c_2 getExtensionProvider(String elementName, String namespace) {
        return EXTENSION_PROVIDERS.get(key(elementName, namespace));
    }

    private static String key(String elementName, String namespace) {
        return elementName + '\n' + namespace;
    }
}
