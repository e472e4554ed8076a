package com.alrebex.sdk.camera.database;

/**
 * Where the camera module keeps its database: directory, file name, and whether SQL is logged.
 */
public class DbConfig {
    private final String dir;
    private final String name;
    private final boolean debug;

    public DbConfig(String dir, String name, boolean debug) {
        this.dir = dir;
        this.name = name;
        this.debug = debug;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public boolean isDebug() {
        return debug;
    }
}
