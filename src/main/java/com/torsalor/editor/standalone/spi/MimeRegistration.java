package com.torsalor.editor.standalone.spi;

import java.util.Arrays;

import org.netbeans.api.lexer.Language;
import org.netbeans.editor.BaseKit;

/**
 * Describes a MIME that the editor panes support: its file extensions, the kit that edits it,
 * the objects added to its MimeLookup and its lexer language.
 * Registrations are found in the default Lookup (META-INF/services) or added through
 * {@code PaneFactory.addMimeRegistration}.
 */
public abstract class MimeRegistration {

    private final String mime;
    private final String[] extensions;

    /**
     * @param mime the MIME type
     * @param extensions the file extensions of this MIME, or null for none
     */
    public MimeRegistration(String mime, String... extensions) {
        this.mime = mime;
        // The array is kept as passed, so a later change to it changes what matches.
        this.extensions = extensions;
    }

    public String getMIME() {
        return mime;
    }

    /**
     * @param extension a file extension
     * @return true when the extension is one of this registration's
     */
    public boolean matches(String extension) {
        // The comparison is exact and case-sensitive, so "TST" does not match "tst". A null
        // extension list matches nothing.
        return extensions != null && Arrays.asList(extensions).contains(extension);
    }

    /** Makes a new editor kit for this MIME. */
    public abstract BaseKit makeKit();

    /** Objects added to the MimeLookup of this MIME, such as a BracesMatcherFactory. */
    public abstract Iterable<?> getCustomMimeLookupObjects();

    /** The lexer language of this MIME, or null when it has none. */
    public abstract Language getLanguage();
}
