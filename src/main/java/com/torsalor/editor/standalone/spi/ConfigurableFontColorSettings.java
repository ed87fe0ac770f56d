package com.torsalor.editor.standalone.spi;

import java.awt.Color;

import org.netbeans.api.editor.settings.FontColorSettings;

/**
 * Editor font and color settings whose colorings can be changed by the program at run time.
 * The editor finds it in the MimeLookup of each MIME.
 */
public abstract class ConfigurableFontColorSettings extends FontColorSettings {

    /** Colors of the search highlight; a null color removes that attribute. */
    public abstract void setHighlightSearchColor(Color background, Color foreground);

    /**
     * In MyFCS this sets the background of the nbeditor-bracesMatching-match coloring.
     */
    public abstract void setBracesMatchColor(Color c);

    public abstract void setBracesMismatchColor(Color c);

    public abstract Color getBracesMatchColor();

    public abstract Color getBracesMismatchColor();

    public abstract Color getDebuggerBreakpointColor();

    public abstract Color getDebuggerCurrentlineColorBackground();

    public abstract Color getDebuggerCurrentlineColorForeground();

    /**
     * A null color removes the breakpoint background instead of storing null.
     */
    public abstract void setDebuggerBreakpointColor(Color c);

    /**
     * The first color is the background and the second the foreground. A null background leaves
     * that attribute undefined.
     */
    public abstract void setDebuggerCurrentlineColor(Color c, Color fg);

    public abstract void setTextLimitLineColor(Color c);

    public abstract Color getEditorBackground();

    public abstract Color getEditorForeground();

    public abstract Color getCaretRowForeground();

    public abstract Color getCaretRowBackground();

    /**
     * While false, the caret row coloring and getCaretRowBackground both give null.
     */
    public abstract void setCaretRowHighlighting(boolean value);

    public abstract void setCursorColor(Color c);

    public abstract void setCursorOverwriteColor(Color c);

    public abstract boolean isAntialias();

    /**
     * This chooses the rendering hints filled into colorings that have none: MyFCS.ANTIALIAS when
     * true, MyFCS.ALIAS when false.
     */
    public abstract void setAntialias(boolean b);
}
