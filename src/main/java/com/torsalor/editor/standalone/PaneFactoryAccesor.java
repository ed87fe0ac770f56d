package com.torsalor.editor.standalone;

import javax.swing.JEditorPane;

import org.netbeans.api.lexer.Language;
import org.openide.filesystems.FileObject;

/**
 * Gives this package the PaneFactory's private pane creation and language lookup.
 * DEFAULT is set by the PaneFactory constructor.
 */
public abstract class PaneFactoryAccesor {

    /**
     * This is null until a PaneFactory has been constructed, so callers first run
     * PaneFactory.getDefault().
     */
    public static PaneFactoryAccesor DEFAULT;

    public abstract <T extends JEditorPane> T _createNBEditorPane(T pane, String mime, FileObject file, String writeLineSeparator);

    public abstract Language findLanguage(String mime);
}
