package com.torsalor.editor.standalone.api;

import com.torsalor.editor.standalone.PaneFactoryAccesor;
import com.torsalor.editor.standalone.StandaloneDataLoadersBridge;
import com.torsalor.editor.standalone.api.bookmarks.BookmarkManager;
import com.torsalor.editor.standalone.api.settings.EditorPreferences;
import com.torsalor.editor.standalone.lisp.Func;
import com.torsalor.editor.standalone.lisp.Lisp;
import com.torsalor.editor.standalone.spi.MimeRegistration;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.netbeans.modules.editor.lib2.EditorApiPackageAccessor;
import org.netbeans.api.lexer.Language;
import org.netbeans.editor.BaseDocument;
import org.netbeans.editor.BaseKit;
import org.netbeans.editor.BaseTextUI;
import org.netbeans.editor.ext.ExtSyntaxSupport;
import org.netbeans.modules.editor.plain.PlainKit;
import org.netbeans.spi.editor.bracesmatching.BracesMatcher;
import org.netbeans.spi.editor.bracesmatching.BracesMatcherFactory;
import org.netbeans.spi.editor.bracesmatching.MatcherContext;
import org.netbeans.spi.editor.bracesmatching.support.BracesMatcherSupport;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

/**
 * Used by developers to create {@link JComponent JComponents} that contain a
 * {@link JTextComponent} that works like the NetBeans Editor.
 *
 */
public class PaneFactory {

    /**
     * Lazily created shared instance; getDefault has no synchronization, so the first call should
     * come from one thread.
     */
    private static PaneFactory instance = null;
    // un singur folder in care sa fie fisierele temporare
    private FileObject temporaryFolder;
    
    /**
     * Get a default PaneFactory
     *
     * @return default PaneFactory that knows of programming languages per
     * default
     */
    public static PaneFactory getDefault() {
        if (instance == null) {
            instance = new PaneFactory();
        }
        return instance;
    }

    /**
     * Construct a new PaneFactory with the mimes registered in the default
     * lookup plus the plain text mimes.
     */
    protected PaneFactory() {
        // Mimes from the default lookup come first, and the two plain-text registrations are
        // appended last.
        Lookup.Result<MimeRegistration> res = Lookup.getDefault().lookupResult(MimeRegistration.class);
        for (MimeRegistration m : res.allInstances()) {
            mimes.add(m);
        }
        mimes.add(new MimeRegistration("text/plain", null) {

            @Override
            public BaseKit makeKit() {
                return new PlainKit();
            }

            @Override
            public Iterable<?> getCustomMimeLookupObjects() {
                return Arrays.asList(new BracesMatcherFactory() {
                    public BracesMatcher createMatcher(MatcherContext context) {
                        // Uses the default matcher with no lower or upper search bound (-1, -1).
                        return BracesMatcherSupport.defaultMatcher(context, -1, -1);
                    }
                });
            }

            @Override
            public Language getLanguage() {
                return null;
            }
        });
        mimes.add(new MimeRegistration("text/plain2", null) {

            @Override
            public BaseKit makeKit() {
                return new PlainKit();
            }

            @Override
            public Iterable<?> getCustomMimeLookupObjects() {
                return Arrays.asList(new BracesMatcherFactory() {
                    public BracesMatcher createMatcher(final MatcherContext context) {
                        Document d = context.getDocument();
                        final ExtSyntaxSupport ess = (ExtSyntaxSupport) ((BaseDocument) d).getSyntaxSupport();
                        return new BracesMatcher() {

                            private int[] matches;

                            public int[] findOrigin() throws InterruptedException, BadLocationException {
                                ((AbstractDocument) context.getDocument()).readLock();
                                try {
                                    final int offset;
                                    if (context.isSearchingBackward()) {
                                        // When searching backward the origin is the character
                                        // before the caret.
                                        offset = context.getSearchOffset() - 1;
                                    } else {
                                        offset = context.getSearchOffset();
                                    }
                                    matches = ess.findMatchingBlock(offset, false);
                                    // The origin is the character at offset, and findMatches
                                    // later returns the block that this call stored.
                                    return matches == null ? null : new int[]{offset, offset + 1};
                                } finally {
                                    ((AbstractDocument) context.getDocument()).readUnlock();
                                }
                            }

                            public int[] findMatches() throws InterruptedException, BadLocationException {
                                return matches;
                            }
                        };
                    }
                });
            }

            @Override
            public Language getLanguage() {
                return null;
            }
        });

        res.addLookupListener(new LookupListener() {

            @Override
            public void resultChanged(LookupEvent evt) {
                Set<MimeRegistration> missing = new HashSet<MimeRegistration>();
                for (MimeRegistration m : res.allInstances()) {
                    if (!mimes.contains(m)) {
                        missing.add(m);
                    }
                }
                for (MimeRegistration m : missing) {
                    // Late registrations are inserted before the last entry, so that entry stays
                    // at the end of the list.
                    mimes.add(mimes.size() - 1, m);
                }
            }
        });
        // Exposes the private pane creation and language lookup to the standalone package through
        // the accessor.
        PaneFactoryAccesor.DEFAULT = new PaneFactoryAccesor() {
            public <T extends JEditorPane> T _createNBEditorPane(T pane, String mime, org.openide.filesystems.FileObject file, String writeLineSeparator) {
                return PaneFactory.this._createNBEditorPane(pane, mime, file, writeLineSeparator);
            }

            public Language findLanguage(String mime) {
                return PaneFactory.this.findLanguage(mime);
            }
        };
    }

    /**
     * Custom Mime Lookup objects
     *
     * @param mime the mime type
     * @return an iterable collection of objects presumably enhancing the kit for 
     * that mime type
     */
    public Iterable<?> customMimeLookupObject(final String mime) {
        // Returns the lookup objects of the first registration whose MIME matches; a null result
        // means no registration matched.
        return Lisp.<MimeRegistration, Iterable<?>>find(mimes, new Func<MimeRegistration, Iterable<?>>() {

            public Iterable<?> fcall(MimeRegistration registration) {
                if (registration.getMIME().equals(mime)) {
                    return registration.getCustomMimeLookupObjects();
                } else {
                    return null;
                }
            }
        });
    }
    
    private Language findLanguage(final String mime) {
        return Lisp.<MimeRegistration, Language>find(mimes, new Func<MimeRegistration, Language>() {

            public Language fcall(MimeRegistration registration) {
                if (registration.getMIME().equals(mime)) {
                    return registration.getLanguage();
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Informs if given mime is supported by editor
     *
     * @param mime the mime type to query
     * @return true if the mime is supported, 
     * false otherwise
     */
    public boolean isMimeSupported(final String mime) {
        Boolean ret = Lisp.<MimeRegistration, Boolean>find(mimes, new Func<MimeRegistration, Boolean>() {

            public Boolean fcall(MimeRegistration registration) {
                if (registration.getMIME().equals(mime)) {
                    return true;
                } else {
                    return null;
                }
            }
        });
        // A null result from find means no registration matched, so it becomes false.
        return ret != null ? ret : false;
    }

    /**
     * Add a new mime
     * @param mime a new mime registration
     */
    public void addMimeRegistration(MimeRegistration mime) {
        // Inserts before the last entry so that entry stays last; an empty list would throw here.
        mimes.add(mimes.size() - 1, mime);
    }
    protected ArrayList<MimeRegistration> mimes = new ArrayList<MimeRegistration>();

    /**
     * Returns the mime type associated with given extension.
     * The returned mime can later be used in {@link #createPane createPane}
     * or {@link #createNBEditorPane createNBEditorPane} methods.
     *
     * @param extension the extension to check {@link MimeRegistration}s for.
     * @return the MIME for this file extension as specified by mimes
     * that have been registered or {@code text/plain} if no matching mime is
     * found.
     */
    public String detectMIMEByExtension(final String extension) {
        // The first matching registration wins, so registrations earlier in the list take
        // precedence for shared extensions.
        String ret = Lisp.<MimeRegistration, String>find(mimes, new Func<MimeRegistration, String>() {

            public String fcall(MimeRegistration registration) {
                if (registration.matches(extension)) {
                    return registration.getMIME();
                } else {
                    return null;
                }
            }
        });
        if (ret != null) {
            return ret;
        }
        return "text/plain";
    }

    /**
     * Gets the MIME of every registered {@link MimeRegistration}.
     * @return an array of mime types supported by this pane factory
     */
    public String[] getSupportedMimes() {
        Collection<String> names = Lisp.map(mimes, new Func<MimeRegistration, String>() {

            public String fcall(MimeRegistration registration) {
                return registration.getMIME();
            }
        });
        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns an {@link EditorKit} for a given MIME type, made by the
     * matching {@link MimeRegistration}.
     * @param mime the mime type to make the kit for
     * @return the editor kit registered for the given mime or null otherwise
     */
    public EditorKit makeKit(final String mime) {
        return Lisp.<MimeRegistration, BaseKit>find(mimes, new Func<MimeRegistration, BaseKit>() {

            public BaseKit fcall(MimeRegistration registration) {
                if (registration.getMIME().equals(mime)) {
                    return registration.makeKit();
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Creates a panel with provided text component
     *
     * @param mime the mime type to create component for
     * @return a panel that contains {@link JTextComponent JTextComponent} that understands mime and has all
     * the features of NetBeans Editor for that mime type
     */
    public JComponent createPane(String mime) {
        return createPane(createNBEditorPane(mime));
    }
    /**
     * Creates a panel with provided text component
     * @param text the text component
     * @return a panel that contains {@code text}
     */
    public JComponent createPane(final JTextComponent text) {
        if (EventQueue.isDispatchThread()) {
            return _createPane(text);
        } else {
            // A one-element array lets the EDT runnable hand its result back; if the call is
            // interrupted or fails, the failure is printed and the result is null.
            final JComponent[] ret = new JComponent[1];
            ret[0] = null;
            try {
                EventQueue.invokeAndWait(new Runnable() {

                    public void run() {
                        ret[0] = _createPane(text);
                    }
                });
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
            return ret[0];
        }
    }

    private JComponent _createPane(final JTextComponent text) {
        JComponent comp = null;
        if (text.getUI() instanceof BaseTextUI) {
            // Reads the undo manager before getExtComponent, then installs it again afterwards so
            // edits keep going to the same manager.
            Object undoManager = text.getDocument().getProperty(BaseDocument.UNDO_MANAGER_PROP);
            comp =((BaseTextUI)text.getUI()).getEditorUI().getExtComponent();
            if (undoManager != null) {
                text.getDocument().putProperty(BaseDocument.UNDO_MANAGER_PROP, undoManager);
                text.getDocument().addUndoableEditListener((UndoManager) undoManager);
            }
            comp.putClientProperty(JTextComponent.class, text);
            JPanel parentPanel = new JPanel(new BorderLayout());
            parentPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            parentPanel.add(comp);
            return parentPanel;
        } else {
            Logger.getLogger(PaneFactory.class.getName()).warning("Bad Text UI, should be BaseTextUI but it " + text.getUI());
            // Without a BaseTextUI there is no editor component to wrap, so the bare text
            // component is returned.
            return text;
        }
    }

    private FileObject getUniqueTemporaryFolder() throws IOException {
        // Locked so that concurrent callers share one temporary folder; the timestamp in its name
        // separates it from earlier runs.
        synchronized (this) {
            if (temporaryFolder == null) {
                temporaryFolder = com.torsalor.editor.standalone.Lookup.getDefault().lookup(Repository.class).getDefaultFileSystem().getRoot().createFolder("tmp" + System.currentTimeMillis());
            }
        }
        return temporaryFolder;
    }

    private FileObject createUniqueTemporaryFile() throws IOException {
        // A random UUID gives every pane its own file inside the shared folder.
        return getUniqueTemporaryFolder().createData("tmp" + UUID.randomUUID().toString());
    }
    
    /**
     * Enhances the provided pane to behave in standalone mode like it would in NetBeans.
     * The pane is registered to a new temporary file.
     * 
     * @param pane the pane to enhance, must not be null
     * @param mime the mime type to handle this pane
     * @return the pane enhanced, or null if the temporary file can't be created
     */
    public <T extends JEditorPane> T createNBEditorPane(final T pane, final String mime) {
        try {
            return createNBEditorPane(pane, mime, createUniqueTemporaryFile(), EditorPreferences.getDocumentWriteLineSeparator(mime));
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Enhances the provided pane to behave in standalone mode like it would in NetBeans.
     * The write line separator is taken from
     * {@link EditorPreferences#getDocumentWriteLineSeparator(String)}.
     * 
     * @param pane the pane to enhance, must not be null
     * @param mime the mime type to handle this pane
     * @param file the file to register to pane, must not be null
     * @return the pane enhanced
     */
    public <T extends JEditorPane> T createNBEditorPane(final T pane, final String mime, final File file) {
        return createNBEditorPane(pane, mime, file, EditorPreferences.getDocumentWriteLineSeparator(mime));
    }
    
    /**
     * Enhances the provided pane to behave in standalone mode like it would in NetBeans.
     * 
     * @param pane the pane to enhance, must not be null
     * @param mime the mime type to handle this pane
     * @param file the file to register to pane, must not be null
     * @param writeLineSeparator the write line separator policy
     * @return the pane enhanced
     */
    public <T extends JEditorPane> T createNBEditorPane(final T pane, final String mime, final File file, final String writeLineSeparator) {
        return createNBEditorPane(pane, mime, FileUtil.toFileObject(file), writeLineSeparator);
    }
    
    private <T extends JEditorPane> T createNBEditorPane(final T pane, final String mime, final FileObject file, final String writeLineSeparator) {
        if (EventQueue.isDispatchThread()) {
            return _createNBEditorPane(pane, mime, file, writeLineSeparator);
        } else {
            try {
                EventQueue.invokeAndWait(new Runnable() {

                    public void run() {
                        _createNBEditorPane(pane, mime, file, writeLineSeparator);
                    }
                });
            } catch (InterruptedException ex) {
                Exceptions.printStackTrace(ex);
            } catch (InvocationTargetException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Returns the pane even if the EDT call failed or was interrupted, in which case it
            // may not be set up.
            return pane;
        }
    }
    
    private <T extends JEditorPane> T _createNBEditorPane(final T pane, final String mime, final FileObject file, final String writeLineSeparator) {

        if (!isMimeSupported(mime)) {
            // Unknown mimes are rejected before anything is registered or changed.
            throw new Error("Unsupported mime " + mime);
        }
        try {
            StandaloneDataLoadersBridge.getStandalone().registerFile(file, pane);
            // The mime is stored as a file attribute so that the check at the end of this method
            // can match it.
            file.setAttribute("mimeType", mime);
        } catch (Throwable t) {
            // registration failures are not fatal
            t.printStackTrace();
        }
        // Turns off the hyperlink operation for this pane.
        pane.putClientProperty("hyperlink-operation", Boolean.FALSE);
        pane.setEditorKit(makeKit(mime));
        
        try {
            // Registration failures are only printed, so the pane is still returned.
            EditorApiPackageAccessor.get().register(pane);
        } catch(Throwable t) {
            // registration failures are not fatal
            t.printStackTrace();
        }
        
        if (pane.getDocument() instanceof BaseDocument) {
            // A null separator leaves the document's default line separator in place.
            if (writeLineSeparator != null) {
                pane.getDocument().putProperty(BaseDocument.WRITE_LINE_SEPARATOR_PROP, writeLineSeparator);
            }
        }
        
        // Initialize the bookmarks of the pane
        BookmarkManager.nextBookmarkOffset(pane);
        
        // Fails hard if the file does not report the mime it was registered with, for instance
        // when setting the attribute failed above.
        if (!mime.equals(file.getMIMEType())) {
            throw new Error("File MIMEType isn't valid. It should be " + mime + " but it is " + file.getMIMEType());
        }
        return pane;
    }

    /**
     * Creates a panel with the file associated with this MIME.
     * @param mime the mime type to open file in
     * @param file the file to register to pane, must not be null
     * @return the editor pane created and enhanced
    */
    public JEditorPane createNBEditorPane(String mime, File file) {
        return createNBEditorPane(new JEditorPane(), mime, file);
    }

    /**
     * Creates panel without associating a file to this mime.
     * @param mime the mime type to create panel for
     * @return the editor pane created and enhanced
     */
    public JEditorPane createNBEditorPane(String mime) {
        return createNBEditorPane(new JEditorPane(), mime);
    }

    /**
     * This method should be called if the developers is no longer using the given pane.
     * This method should be called for every pane that was returned with one of the method
     * that starts with createNBEditorPane prefix.
     * It is recommended to call this method to remove eventual associations of the pane
     * with other pojos.
     * @param pane the pane to "release"
     */
    public void closedPane(JEditorPane pane) {
        // Pairs with registerFile in the pane creation; call this once for each pane the factory
        // made.
        StandaloneDataLoadersBridge.getStandalone().unregisterFile(pane);
    }
}
