package com.torsalor.editor.standalone.api;

import java.util.Collections;

import com.torsalor.editor.standalone.spi.MimeRegistration;

import org.netbeans.api.lexer.Language;
import org.netbeans.editor.BaseKit;
import org.netbeans.modules.editor.plain.PlainKit;

/**
 * A registration found through META-INF/services in the test resources.
 */
public class TestMimeRegistration extends MimeRegistration {

    public TestMimeRegistration() {
        super("text/x-test", "tst", "test");
    }

    @Override
    public BaseKit makeKit() {
        return new PlainKit();
    }

    @Override
    public Iterable<?> getCustomMimeLookupObjects() {
        return Collections.emptyList();
    }

    @Override
    public Language getLanguage() {
        return null;
    }
}
