/*
 * Builds real editor panes with the default PaneFactory and checks them: a plain-text pane whose
 * Enter binding splits a line, the refusal of an unknown MIME, a pane tied to a file on disk, the
 * component that createPane wraps, a write line separator taken from the MIME's preferences, and
 * the lexer finding a registration's language. Pane creation mostly runs on the event thread
 * through onEdt. It hands a failure back to the test thread, so failed assertions and expected
 * errors reach JUnit.
 */
package com.torsalor.editor.standalone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.netbeans.api.editor.mimelookup.MimeLookup;
import org.netbeans.api.lexer.Language;
import org.netbeans.editor.BaseDocument;
import org.openide.filesystems.FileUtil;

public class PaneFactoryPanesTest {

    private final PaneFactory factory = PaneFactory.getDefault();

    /** Runs on the event thread, where the factory's errors reach the caller. */
    static <T> T onEdt(final Callable<T> call) throws Throwable {
        // An array cell lets the anonymous Runnable pass its result out, since it can only capture
        // effectively final locals.
        final Object[] ret = new Object[1];
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        ret[0] = call.call();
                    } catch (Exception ex) {
                        // Checked exceptions are wrapped so that run() can throw them, while
                        // Errors and runtime exceptions pass through as they are.
                        throw new RuntimeException(ex);
                    }
                }
            });
        } catch (InvocationTargetException ex) {
            // invokeAndWait wraps whatever run() threw, and unwrapping rethrows it as it was, for
            // example the Error for an unsupported MIME or a failed assertion.
            throw ex.getCause();
        }
        @SuppressWarnings("unchecked")
        T t = (T) ret[0];
        return t;
    }

    @Test
    public void newPlainTextPaneSplitsALineOnEnter() throws Throwable {
        String text = onEdt(new Callable<String>() {
            public String call() throws Exception {
                JEditorPane pane = factory.createNBEditorPane("text/plain");
                assertTrue(pane.getDocument() instanceof BaseDocument);
                // This is Enter with no modifiers. With the caret at 1 in "ab", the split must
                // give "a\nb".
                Action enter = pane.getKeymap().getAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                assertNotNull("key bindings did not load", enter);
                pane.setText("ab");
                pane.setCaretPosition(1);
                enter.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, ""));
                return pane.getText();
            }
        });
        assertEquals("a\nb", text);
    }

    @Test
    public void unsupportedMimeIsRefused() throws Throwable {
        try {
            onEdt(new Callable<JEditorPane>() {
                public JEditorPane call() {
                    return factory.createNBEditorPane("text/x-unknown");
                }
            });
            fail();
        } catch (Error expected) {
            assertEquals("Unsupported mime text/x-unknown", expected.getMessage());
        }
    }

    @Test
    public void paneForARealFile() throws Throwable {
        final File file = File.createTempFile("pane", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "text".getBytes());
        JEditorPane pane = onEdt(new Callable<JEditorPane>() {
            public JEditorPane call() {
                return factory.createNBEditorPane("text/plain", file);
            }
        });
        assertTrue(pane.getDocument() instanceof BaseDocument);
        // The MIME is read back through the file system, where AttributeMIMEResolver answers from
        // the file's mimeType attribute.
        assertEquals("text/plain", FileUtil.toFileObject(file).getMIMEType());
        factory.closedPane(pane);
    }

    @Test
    public void createPaneWrapsTheEditorComponent() {
        JComponent panel = factory.createPane("text/plain");
        // The editor is the panel's first child, and it holds the JEditorPane under the
        // JTextComponent client property.
        JComponent editor = (JComponent) panel.getComponent(0);
        assertTrue(editor.getClientProperty(JTextComponent.class) instanceof JEditorPane);
        JTextArea area = new JTextArea();
        // A text component that is not an editor pane comes back as the very same object,
        // unwrapped.
        assertSame(area, factory.createPane(area));
    }

    @Test
    public void writeLineSeparatorComesFromTheMimePreferences() {
        // text/x-test's preferences serve no other test, so the value is left set
        MimeLookup.getLookup("text/x-test").lookup(Preferences.class).put(BaseDocument.WRITE_LINE_SEPARATOR_PROP, "\r\n");
        // Unlike the other pane tests, this one creates the pane off the event thread.
        JEditorPane pane = factory.createNBEditorPane("text/x-test");
        assertEquals("\r\n", pane.getDocument().getProperty(BaseDocument.WRITE_LINE_SEPARATOR_PROP));
    }

    @Test
    public void registrationLanguageIsFoundByTheLexer() {
        // assertSame requires the registration's own Language object, not merely an equal one.
        assertSame(TestMimeRegistration.LANGUAGE, Language.find("text/x-test"));
    }
}
