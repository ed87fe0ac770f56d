/*
 * Tests the font and color settings as the editor finds them in text/plain's MimeLookup. The
 * lookup must hold the settings together with a registration's BracesMatcherFactory. Colors set at
 * run time must change the colorings read back, caret row highlighting must be able to be turned
 * off, and stored colorings that lack a font or rendering hints must get them filled in. The
 * settings object is shared through MimeLookup, so the tests that flip a toggle restore it in a
 * finally block.
 */
package com.torsalor.editor.standalone.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import com.torsalor.editor.standalone.api.PaneFactory;
import com.torsalor.editor.standalone.spi.ConfigurableFontColorSettings;

import org.junit.Test;
import org.netbeans.api.editor.mimelookup.MimeLookup;
import org.netbeans.api.editor.settings.EditorStyleConstants;
import org.netbeans.api.editor.settings.FontColorNames;
import org.netbeans.api.editor.settings.FontColorSettings;
import org.netbeans.spi.editor.bracesmatching.BracesMatcherFactory;
import org.openide.util.Lookup;

/** MyFCS as the editor finds it, in the MimeLookup of text/plain. */
public class MyFCSTest {

    private final Lookup lookup = MimeLookup.getLookup("text/plain");
    /**
     * The settings are found by their abstract type, and the same object must also answer for
     * FontColorSettings.
     */
    private final ConfigurableFontColorSettings fcs = lookup.lookup(ConfigurableFontColorSettings.class);

    @Test
    public void mimeLookupHoldsTheSettingsAndTheRegistrationObjects() {
        assertNotNull(fcs);
        assertSame(fcs, lookup.lookup(FontColorSettings.class));
        boolean found = false;
        for (BracesMatcherFactory f : lookup.lookupAll(BracesMatcherFactory.class)) {
            // A class name that starts with PaneFactory's marks the factory as one of
            // PaneFactory's own nested or anonymous classes.
            found |= f.getClass().getName().startsWith(PaneFactory.class.getName());
        }
        assertTrue("the registration's BracesMatcherFactory", found);
    }

    @Test
    public void colorsSetAtRunTimeMakeTheirColorings() {
        assertFalse(fcs.getFontColors("nbeditor-bracesMatching-match").isDefined(StyleConstants.Background));
        fcs.setBracesMatchColor(Color.CYAN);
        assertEquals(Color.CYAN, fcs.getFontColors("nbeditor-bracesMatching-match").getAttribute(StyleConstants.Background));

        // The breakpoint coloring starts with a background of (255, 200, 200). Setting null then
        // leaves it with no background.
        assertEquals(new Color(255, 200, 200),
                fcs.getFontColors(MyFCS.DEBUGGER_BREAKPOINT_COLORING).getAttribute(StyleConstants.Background));
        fcs.setDebuggerBreakpointColor(null);
        assertNull(fcs.getFontColors(MyFCS.DEBUGGER_BREAKPOINT_COLORING).getAttribute(StyleConstants.Background));
        // A null background with a red foreground defines only the foreground, so Background is
        // not defined.
        fcs.setDebuggerCurrentlineColor(null, Color.RED);
        AttributeSet line = fcs.getFontColors(MyFCS.DEBUGGER_CURRENTLINE_COLORING);
        assertEquals(Color.RED, line.getAttribute(StyleConstants.Foreground));
        assertFalse(line.isDefined(StyleConstants.Background));

        AttributeSet search = fcs.getFontColors("highlight-search");
        fcs.setHighlightSearchColor(null, Color.BLUE);
        // Changing the search colors updates the coloring that was already handed out, so anyone
        // holding it sees the change.
        assertSame(search, fcs.getFontColors("highlight-search"));
        assertFalse(search.isDefined(StyleConstants.Background));
        assertEquals(Color.BLUE, search.getAttribute(StyleConstants.Foreground));

        // The text limit line takes the color as its foreground, and no background is defined.
        fcs.setTextLimitLineColor(Color.GREEN);
        AttributeSet limit = fcs.getFontColors("text-limit-line-color");
        assertEquals(Color.GREEN, limit.getAttribute(StyleConstants.Foreground));
        assertFalse(limit.isDefined(StyleConstants.Background));
    }

    @Test
    public void caretRowHighlightingOffGivesNoColoring() {
        assertNotNull(fcs.getCaretRowBackground());
        fcs.setCaretRowHighlighting(false);
        try {
            // With highlighting off, the caret row coloring is absent altogether, not just left
            // without a color.
            assertNull(fcs.getFontColors(FontColorNames.CARET_ROW_COLORING));
            assertNull(fcs.getCaretRowBackground());
        } finally {
            fcs.setCaretRowHighlighting(true);
        }
    }

    @Test
    public void coloringsWithoutFontOrHintsArePatched() {
        // NetBeans' stored line-number coloring has neither a font family nor rendering hints
        AttributeSet lineNumber = fcs.getFontColors("line-number");
        assertEquals("Monospaced", lineNumber.getAttribute(StyleConstants.FontFamily));
        assertEquals(12, lineNumber.getAttribute(StyleConstants.FontSize));
        boolean antialias = fcs.isAntialias();
        try {
            fcs.setAntialias(true);
            // assertSame shows that the hints are the shared ANTIALIAS and ALIAS objects, and that
            // each read follows the current antialias setting.
            assertSame(MyFCS.ANTIALIAS, fcs.getFontColors("line-number").getAttribute(EditorStyleConstants.RenderingHints));
            fcs.setAntialias(false);
            assertSame(MyFCS.ALIAS, fcs.getFontColors("line-number").getAttribute(EditorStyleConstants.RenderingHints));
        } finally {
            fcs.setAntialias(antialias);
        }
    }
}
