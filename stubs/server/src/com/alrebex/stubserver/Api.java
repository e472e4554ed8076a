/* Replacement back-end server (stand-in): the feature handlers, each registering the paths it serves. */
package com.alrebex.stubserver;

final class Api {
    private Api() { }

    static void registerAll(StubServer s) {
    }
}
