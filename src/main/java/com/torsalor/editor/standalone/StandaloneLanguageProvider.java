/*
 * Answers the lexer's language lookups by passing the mime path to PaneFactory's language lookup
 * through the package accessor, and gives no embedded languages for any token.
 */
package com.torsalor.editor.standalone;

import com.torsalor.editor.standalone.api.PaneFactory;

import org.netbeans.api.lexer.InputAttributes;
import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.LanguagePath;
import org.netbeans.api.lexer.Token;
import org.netbeans.spi.lexer.LanguageEmbedding;
import org.netbeans.spi.lexer.LanguageProvider;

/**
 * Gives the lexer the Language of each MIME registration.
 */
public class StandaloneLanguageProvider extends LanguageProvider {

    @Override
    public Language<?> findLanguage(String mimePath) {
        // PaneFactory's constructor sets the accessor.
        PaneFactory.getDefault();
        // DEFAULT is only set once the call above has run the PaneFactory constructor, so these
        // two lines must stay in this order.
        return PaneFactoryAccesor.DEFAULT.findLanguage(mimePath);
    }

    @Override
    public LanguageEmbedding<?> findLanguageEmbedding(Token<?> token, LanguagePath languagePath, InputAttributes inputAttributes) {
        return null;
    }
}
