/*
 * Checks MyFCS.filterinNbres: when forced, it removes the DOCTYPE and keeps every other byte,
 * non-ASCII ones included; when not forced and no security manager is set, it returns the stream
 * unchanged.
 */
package com.torsalor.editor.standalone.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FilterinNbresTest {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE editor-preferences PUBLIC \"-//NetBeans//DTD Editor Preferences 1.0//EN\""
            + " \"http://www.netbeans.org/dtds/EditorPreferences-1_0.dtd\">\n"
            + "<editor-preferences><entry name=\"\u00e9\"/></editor-preferences>\n";

    @Test
    public void forcedFilterDropsTheDoctypeAndKeepsTheRest() throws Exception {
        InputStream in = new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8));
        String filtered = new String(MyFCS.filterinNbres(in, true).readAllBytes(), StandardCharsets.UTF_8);
        // Only the declaration is removed, so its own newline stays and two newlines follow the
        // XML header; é survives because the filter passes the bytes through ISO-8859-1.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n"
                + "<editor-preferences><entry name=\"\u00e9\"/></editor-preferences>\n", filtered);
    }

    @Test
    public void unforcedWithoutSecurityManagerGivesTheSameStream() {
        InputStream in = new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8));
        // assertSame means the very same stream comes back, not a wrapper around it.
        assertSame(in, MyFCS.filterinNbres(in, false));
    }
}
