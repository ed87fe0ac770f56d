/*
 * Holds English labels for bookmarks, breakpoints, unknown line markers and searched text in
 * public static fields that callers can reassign.
 */
package com.torsalor.editor.standalone;

public final class L10N {
    public static String Bookmark = "Bookmark";
    public static String ToggleBookmark = "Toggle Bookmark";
    public static String Breakpoint = "Breakpoint";
    public static String BreakpointCurrentLine = "Breakpoint Current Line";
    public static String UnknownLineMarker = "Unknown line marker";
    public static String SearchedText = "Searched text";
}
