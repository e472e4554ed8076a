/* Replacement back-end server (stand-in): the feature handlers, each registering the paths it serves. */
package com.alrebex.stubserver;

final class Api {
    private Api() { }

    static void registerAll(StubServer s) {
        Auth.register(s);
        AppInfo.register(s);
        BaseData.register(s);
        Approvals.register(s);
        Problems.register(s);
        Quality.register(s);
        Inspection.register(s);
        Home.register(s);
        Files.register(s);
        WorkLetters.register(s);
        new Visas().register(s);
        new NativeNotes().register(s);
        WorkItems.register(s);
        new Pricing().register(s);
        new Progress().register(s);
        new Completed().register(s);
        FinishApply.register(s);
        DataCheck.register(s);
        Materials.register(s);
        ConstructionH5.register(s);
    }
}
