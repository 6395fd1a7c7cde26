/*
 * Appends already-read rules to PhraseStore's rule list; the store posts it to the main thread
 * after loading.
 */
package com.sysaro.android.phrase;

import java.util.Collection;

final class PhraseLoadTask implements Runnable {

    private PhraseStore store;

    private final Collection loaded;

    PhraseLoadTask(PhraseStore store, Collection loaded) {
        this.store = store;
        this.loaded = loaded;
    }

    public final void run() {
        store.rules.addAll(loaded);
    }
}
