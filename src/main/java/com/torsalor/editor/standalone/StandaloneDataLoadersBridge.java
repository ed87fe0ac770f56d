package com.torsalor.editor.standalone;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;

import org.openide.filesystems.FileObject;

/**
 * Keeps which file each editor pane is registered to, in place of the data loaders that
 * NetBeans uses to join files and editors.
 */
public class StandaloneDataLoadersBridge {

    private static final StandaloneDataLoadersBridge standalone = new StandaloneDataLoadersBridge();

    /**
     * There is one file per pane, and registering the same pane again replaces its file. A pane
     * stays referenced here until unregisterFile removes it.
     */
    private final Map<JEditorPane, FileObject> files = new HashMap<JEditorPane, FileObject>();

    public static StandaloneDataLoadersBridge getStandalone() {
        return standalone;
    }

    public synchronized void registerFile(FileObject file, JEditorPane pane) {
        files.put(pane, file);
    }

    public synchronized void unregisterFile(JEditorPane pane) {
        files.remove(pane);
    }
}
