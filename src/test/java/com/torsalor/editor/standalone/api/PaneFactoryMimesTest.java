/*
 * Checks PaneFactory's MIME table through the one default instance: the order of the supported
 * MIMEs, extension detection with a plain-text fallback, kit creation, and adding a registration
 * at run time. Every test uses that same instance, and none of them removes what it adds.
 */
package com.torsalor.editor.standalone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.torsalor.editor.standalone.spi.MimeRegistration;

import org.junit.Test;
import org.netbeans.api.lexer.Language;
import org.netbeans.editor.BaseKit;
import org.netbeans.modules.editor.plain.PlainKit;

public class PaneFactoryMimesTest {

    private final PaneFactory factory = PaneFactory.getDefault();

    @Test
    public void lookupRegistrationsComeBeforeThePlainTextOnes() {
        // text/x-test comes from TestMimeRegistration through META-INF/services, and it must come
        // before text/plain, with text/plain2 as the last entry.
        List<String> mimes = Arrays.asList(factory.getSupportedMimes());
        assertTrue(mimes.indexOf("text/x-test") >= 0);
        assertTrue(mimes.indexOf("text/x-test") < mimes.indexOf("text/plain"));
        assertEquals("text/plain2", mimes.get(mimes.size() - 1));
        assertTrue(factory.isMimeSupported("text/x-test"));
        assertFalse(factory.isMimeSupported("text/x-unknown"));
    }

    @Test
    public void extensionsMapToTheirMimeOrPlainText() {
        assertEquals("text/x-test", factory.detectMIMEByExtension("tst"));
        // An unknown extension gives text/plain rather than null.
        assertEquals("text/plain", factory.detectMIMEByExtension("nope"));
    }

    @Test
    public void makeKitUsesTheMatchingRegistration() {
        assertTrue(factory.makeKit("text/plain") instanceof PlainKit);
        // An unsupported MIME gives null here, while createNBEditorPane throws an Error for it.
        assertNull(factory.makeKit("text/x-unknown"));
    }

    @Test
    public void addedRegistrationGoesBeforeTheLastEntry() {
        factory.addMimeRegistration(new MimeRegistration("text/x-added", "add") {
            public BaseKit makeKit() {
                return new PlainKit();
            }

            public Iterable<?> getCustomMimeLookupObjects() {
                return Collections.emptyList();
            }

            public Language getLanguage() {
                return null;
            }
        });
        List<String> mimes = Arrays.asList(factory.getSupportedMimes());
        // The new MIME lands just before text/plain2 and not at the end, so the last entry stays
        // last; its extension is detected at once.
        assertEquals(Arrays.asList("text/x-added", "text/plain2"), mimes.subList(mimes.size() - 2, mimes.size()));
        assertEquals("text/x-added", factory.detectMIMEByExtension("add"));
    }
}
