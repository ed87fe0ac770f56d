package com.torsalor.editor.standalone;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.MIMEResolver;

/**
 * Gives a file the MIME that PaneFactory set as its "mimeType" attribute.
 */
public class AttributeMIMEResolver extends MIMEResolver {

    @Override
    public String findMIMEType(FileObject fo) {
        Object mime = fo.getAttribute("mimeType");
        // A missing or non-String attribute gives null, which leaves the file to other resolvers.
        return mime instanceof String ? (String) mime : null;
    }
}
