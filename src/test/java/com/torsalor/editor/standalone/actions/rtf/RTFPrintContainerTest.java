/*
 * Checks the RTF text that RTFPrintContainer builds from two styled runs split by an end of line:
 * the font and color tables, the escaping of backslash and braces, the bold and italic toggles and
 * a Unicode escape.
 */
package com.torsalor.editor.standalone.actions.rtf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;

import org.junit.Test;

public class RTFPrintContainerTest {

    @Test
    public void styledRunsBecomeRtfWithTablesInFirstSeenOrder() {
        Font serif = new Font("Serif", Font.BOLD, 12);
        Font mono = new Font("Monospaced", Font.ITALIC, 16);
        RTFPrintContainer rtf = new RTFPrintContainer();
        rtf.add("a\\{b}".toCharArray(), serif, Color.RED, Color.WHITE);
        rtf.eol();
        rtf.add("x\u00e9".toCharArray(), mono, Color.BLUE, Color.WHITE);

        // Sizes come from the class's own DPI conversion and are doubled because RTF's \fs counts
        // half points, so the expected text holds on any screen.
        int serifSize = RTFPrintContainer.convertToSystemDPIFontSize(serif) * 2;
        int monoSize = RTFPrintContainer.convertToSystemDPIFontSize(mono) * 2;
        assertEquals("{\\rtf1\\ansi\\fromtext\\deff0\\deflang1033"
                + "{\\fonttbl{\\f0 \\fnil Serif;}{\\f1 \\fnil Monospaced;}}"
                + "{\\colortbl\\red255\\green0\\blue0;\\red255\\green255\\blue255;\\red0\\green0\\blue255;}"
                + "{\\*\\generator Jordan's Simple RTF;}"
                + "{\\f0\\fs" + serifSize + "\\cb1\\cf0\\b a\\\\\\{b\\}\\b0}"
                + "\\par"
                + "{\\f1\\fs" + monoSize + "\\cb1\\cf2\\i x\\u233?\\i0}"
                + "}", rtf.toString());
    }
}
