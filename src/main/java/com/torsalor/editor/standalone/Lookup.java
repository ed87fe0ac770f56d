package com.torsalor.editor.standalone;

import org.openide.filesystems.Repository;
import org.openide.util.lookup.Lookups;

/**
 * The library's own lookup: it holds NetBeans' default Repository, whose file system is the
 * writable system file system with every layer on the class path.
 */
public final class Lookup {

    private static org.openide.util.Lookup instance = null;

    private Lookup() {
    }

    /**
     * Synchronized so that concurrent first calls build only one lookup, and every later call
     * returns that same instance.
     */
    public static synchronized org.openide.util.Lookup getDefault() {
        if (instance == null) {
            instance = Lookups.singleton(Repository.getDefault());
        }
        return instance;
    }
}
