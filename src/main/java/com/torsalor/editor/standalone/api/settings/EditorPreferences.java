package com.torsalor.editor.standalone.api.settings;

import java.util.prefs.Preferences;

import org.netbeans.api.editor.mimelookup.MimeLookup;
import org.netbeans.editor.BaseDocument;

/**
 * Reads the editor settings of a MIME from its Preferences in MimeLookup.
 */
public final class EditorPreferences {

    private EditorPreferences() {
    }

    /**
     * @param mime the mime type
     * @return the MIME's write line separator setting, or null when it is not set
     */
    public static String getDocumentWriteLineSeparator(String mime) {
        Preferences prefs = MimeLookup.getLookup(mime).lookup(Preferences.class);
        // A lookup without Preferences is treated the same as an unset separator.
        return prefs == null ? null : prefs.get(BaseDocument.WRITE_LINE_SEPARATOR_PROP, null);
    }
}
