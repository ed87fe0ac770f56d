/*
 * A minimal MIME registration for the tests: text/x-test with the extensions tst and test, a
 * plain-text kit, no extra lookup objects, and a one-token language whose MIME matches the
 * registration.
 */
package com.torsalor.editor.standalone.api;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

import com.torsalor.editor.standalone.spi.MimeRegistration;

import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.TokenId;
import org.netbeans.editor.BaseKit;
import org.netbeans.modules.editor.plain.PlainKit;
import org.netbeans.spi.lexer.LanguageHierarchy;
import org.netbeans.spi.lexer.Lexer;
import org.netbeans.spi.lexer.LexerRestartInfo;

/**
 * A registration found through META-INF/services in the test resources.
 */
public class TestMimeRegistration extends MimeRegistration {

    enum TestTokenId implements TokenId {
        TEXT;

        /**
         * Every token of the language falls in this one category.
         */
        public String primaryCategory() {
            return "text";
        }
    }

    /** The smallest language: one token id, and no lexer, since the tests lex nothing. */
    static final Language<TestTokenId> LANGUAGE = new LanguageHierarchy<TestTokenId>() {
        protected Collection<TestTokenId> createTokenIds() {
            return EnumSet.allOf(TestTokenId.class);
        }

        protected Lexer<TestTokenId> createLexer(LexerRestartInfo<TestTokenId> info) {
            return null;
        }

        // This is kept equal to the MIME passed to super, because the tests look the language up
        // by that MIME.
        protected String mimeType() {
            return "text/x-test";
        }
    }.language();

    public TestMimeRegistration() {
        // These extensions are what detectMIMEByExtension matches, so "tst" gives text/x-test.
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
        return LANGUAGE;
    }
}
