/*
 * Supplies editor font and color attribute sets for one MIME path: a fixed group of setting names
 * (debugger lines, text limit line, status bar, search highlight, caret row, brace matching) is
 * answered from this object's mutable fields, and every other name or token goes to the subclass
 * through getFontColorsInternal or getTokenFontColorsInternal. Subclass results are copied, given
 * a Monospaced 12pt fallback font when a default coloring lacks a family, and passed through
 * lastMinutePatch, which copies the resolve-parent chain and attaches antialiased or aliased
 * rendering hints. Setters change fields read by later lookups. The highlightSearch and
 * textLineColor sets are handed out by reference, so changing them also changes sets already
 * returned. Static helpers decide whether an input stream gets wrapped in
 * TextFilteringInputStream.
 */
package com.torsalor.editor.standalone.mime;

import com.torsalor.editor.standalone.spi.ConfigurableFontColorSettings;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.netbeans.api.editor.mimelookup.MimePath;
import org.netbeans.api.editor.settings.EditorStyleConstants;
import org.netbeans.api.editor.settings.FontColorNames;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class MyFCS extends ConfigurableFontColorSettings {

  //
  // debugger colorings
  //
  /** break points */
  public static final String DEBUGGER_BREAKPOINT_COLORING = "vincaed-breakpoint";
  /** current line while debugging */
  public static final String DEBUGGER_CURRENTLINE_COLORING = "vincaed-breakpoint-currentline";

  //
  // rendering hints
  //
  /** desktop rendering hints with text antialiasing on */
  public static final Map ANTIALIAS = new HashMap();
  /** desktop rendering hints with text antialiasing off */
  public static final Map ALIAS = new HashMap();
  static {
    //Antialiasing
    Map desktopHints =
        (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
    // The toolkit returns null when the desktop publishes no font hints; the empty map keeps both
    // putAll calls below valid.
    if (null == desktopHints) {
      desktopHints = Collections.EMPTY_MAP;
    }
    ANTIALIAS.clear();
    ANTIALIAS.putAll(desktopHints);
    // A desktop antialiasing value, such as an LCD mode, is kept; ON is only the fallback when the
    // desktop gives none.
    if (!ANTIALIAS.containsKey(RenderingHints.KEY_TEXT_ANTIALIASING)) {
      ANTIALIAS.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }
    ALIAS.clear();
    ALIAS.putAll(desktopHints);
    // ALIAS always forces antialiasing OFF but keeps every other desktop hint.
    ALIAS.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  }

  protected static final Logger log = Logger.getLogger(MyFCS.class.getName());

  protected MimePath mime;
  protected Color cursorColor;
  protected Color cursorOverwriteColor;
  protected boolean caretRowHighlightingOn;
  protected Color bracesMatchColor = null;
  protected Color bracesMismatchColor = null;
  protected Color debuggerBreakpoint = null;
  protected Color debuggerCurrentline = null;
  protected Color debuggerCurrentlineForeground = null;
  // Remembers MIME paths already reported for a missing FontFamily, so the severe message is
  // logged once per path per instance; both getFontColors and getTokenFontColors use it.
  private Set<MimePath> brokenDefaultColorMimes = new HashSet<>();

  protected SimpleAttributeSet textLineColor;
  protected boolean antialis;
  // Filled once in the constructor from the look and feel's Label.background; later look-and-feel
  // changes are not picked up.
  private final SimpleAttributeSet statusBar = new SimpleAttributeSet();
  private final SimpleAttributeSet statusBarBold = new SimpleAttributeSet();
  protected final SimpleAttributeSet highlightSearch;

  // makeAttributeSet takes background first, so the text limit line gets only a foreground of
  // (255,235,235), and search highlighting gets an orange background with white text.
  public MyFCS(MimePath mimePath) {
    this(
        mimePath,
        null, // cursorColor
        null, // cursorOverwriteColor
        true, // caretRowHighlightingOn
        makeAttributeSet(null, new Color(0xFF, 0xEB, 0xEB)), // textLineColor
        false, // antialis
        null, // bracesMatchColor
        null, // bracesMismatchColor
        new Color(255,200,200), // debuggerBreakpoint
        Color.BLUE, // debuggerCurrentline
        Color.WHITE, // debuggerCurrentlineForeground
        makeAttributeSet(Color.orange, Color.white)); // highlightSearch
  }

  // A null argument leaves that attribute undefined rather than storing null.
  private static SimpleAttributeSet makeAttributeSet(Color background, Color foreground) {
    SimpleAttributeSet as = new SimpleAttributeSet();
    if (background != null) {
      as.addAttribute(StyleConstants.Background, background);
    }
    if (foreground != null) {
      as.addAttribute(StyleConstants.Foreground, foreground);
    }
    return as;
  }

  protected MyFCS(
      MimePath mimePath,
      Color cursorColor,
      Color cursorOverwriteColor,
      boolean caretRowHighlightingOn,
      SimpleAttributeSet textLineColor,
      boolean antialis,
      Color bracesMatchColor,
      Color bracesMismatchColor,
      Color debuggerBreakpoint,
      Color debuggerCurrentline,
      Color debuggerCurrentlineForeground,
      SimpleAttributeSet highlightSearch) {
    this.mime = mimePath;
    this.cursorColor = cursorColor;
    this.cursorOverwriteColor = cursorOverwriteColor;
    this.caretRowHighlightingOn = caretRowHighlightingOn;
    this.textLineColor = textLineColor;
    this.antialis = antialis;
    this.bracesMatchColor = bracesMatchColor;
    this.bracesMismatchColor = bracesMismatchColor;
    this.debuggerBreakpoint = debuggerBreakpoint;
    this.debuggerCurrentline = debuggerCurrentline;
    this.debuggerCurrentlineForeground = debuggerCurrentlineForeground;
    statusBar.addAttribute(StyleConstants.Background, (Color) UIManager.get("Label.background"));
    // The bold variant copies the plain status bar background so both render on the same colour.
    statusBarBold.addAttribute(
        StyleConstants.Background, statusBar.getAttribute(StyleConstants.Background));
    statusBarBold.addAttribute(StyleConstants.Bold, Boolean.TRUE);
    this.highlightSearch = highlightSearch;
  }


  // A null colour removes the attribute, so the highlight no longer defines it. The set is changed
  // in place, which also changes the set earlier getFontColors calls returned.
  @Override
  public void setHighlightSearchColor(Color background, Color foreground) {
    if (background != null) {
      highlightSearch.addAttribute(StyleConstants.Background, background);
    } else {
      highlightSearch.removeAttribute(StyleConstants.Background);
    }
    if (foreground != null) {
      highlightSearch.addAttribute(StyleConstants.Foreground, foreground);
    } else {
      highlightSearch.removeAttribute(StyleConstants.Foreground);
    }
  }

  @Override
  public void setBracesMatchColor(Color c) {
    this.bracesMatchColor = c;
  }

  @Override
  public void setBracesMismatchColor(Color c) {
    this.bracesMismatchColor = c;
  }

  @Override
  public Color getBracesMatchColor() {
    return this.bracesMatchColor;
  }

  @Override
  public Color getBracesMismatchColor() {
    return this.bracesMismatchColor;
  }

  @Override
  public Color getDebuggerBreakpointColor() {
    return this.debuggerBreakpoint;
  }

  @Override
  public Color getDebuggerCurrentlineColorBackground() {
    return this.debuggerCurrentline;
  }

  @Override
  public Color getDebuggerCurrentlineColorForeground() {
    return this.debuggerCurrentlineForeground;
  }

  @Override
  public void setDebuggerBreakpointColor(Color c) {
    this.debuggerBreakpoint = c;
  }

  @Override
  public void setDebuggerCurrentlineColor(Color c, Color fg) {
    debuggerCurrentline = c;
    debuggerCurrentlineForeground = fg;
  }

  // Only the foreground is set; the set is created on first use and then returned directly for
  // "text-limit-line-color".
  @Override
  public void setTextLimitLineColor(Color c) {
    if (textLineColor == null) {
      textLineColor = new SimpleAttributeSet();
    }
    textLineColor.addAttribute(StyleConstants.Foreground, c);
  }

  @Override
  public Color getEditorBackground() {
    // getFontColors always returns a set for the default coloring, but this can still be null if
    // that set has no background.
    return (Color) getFontColors(FontColorNames.DEFAULT_COLORING)
        .getAttribute(StyleConstants.Background);
  }

  @Override
  public Color getEditorForeground() {
    return (Color) getFontColors(FontColorNames.DEFAULT_COLORING)
        .getAttribute(StyleConstants.Foreground);
  }

  @Override
  public Color getCaretRowForeground() {
    // getFontColors returns null for the caret row when highlighting is off, so both caret row
    // getters return null in that case.
    AttributeSet as = getFontColors(FontColorNames.CARET_ROW_COLORING);

    if (as == null) {
      return null;
    }

    return (Color) as.getAttribute(StyleConstants.Foreground);
  }

  @Override
  public Color getCaretRowBackground() {
    AttributeSet as = getFontColors(FontColorNames.CARET_ROW_COLORING);

    if (as == null) {
      return null;
    }

    return (Color) as.getAttribute(StyleConstants.Background);
  }

  @Override
  public void setCaretRowHighlighting(boolean value) {
    if (caretRowHighlightingOn == value) return;
    caretRowHighlightingOn = value;
  }

  // Order matters: the debugger names are answered here only while their colours are non-null,
  // otherwise they fall through to the subclass. An enabled caret row also falls through. Brace
  // names always return a set here, empty when no colour is set. These fixed answers skip
  // lastMinutePatch and carry no rendering hints. Null is returned only for a disabled caret row.
  @Override
  public AttributeSet getFontColors(String settingName) {
    if (DEBUGGER_BREAKPOINT_COLORING.equals(settingName) && debuggerBreakpoint != null) {
      SimpleAttributeSet sa = new SimpleAttributeSet();
      sa.addAttribute(StyleConstants.Background, debuggerBreakpoint);
      return sa;
    }
    if (DEBUGGER_CURRENTLINE_COLORING.equals(settingName)
        && (debuggerCurrentline != null || debuggerCurrentlineForeground != null)) {
      SimpleAttributeSet sa = new SimpleAttributeSet();
      if (debuggerCurrentline != null) {
        sa.addAttribute(StyleConstants.Background, debuggerCurrentline);
      }
      if (debuggerCurrentlineForeground != null) {
        sa.addAttribute(StyleConstants.Foreground, debuggerCurrentlineForeground);
      }
      return sa;
    }

    if ("text-limit-line-color".equals(settingName) && textLineColor != null) { // NOI18N
      return textLineColor;
    }

    if ("status-bar".equals(settingName)) { // NOI18N
      return statusBar;
    }

    if ("status-bar-bold".equals(settingName)) { // NOI18N
      return statusBarBold;
    }

    if ("highlight-search".equals(settingName)) {
      return highlightSearch;
    } else if ("highlight-caret-row".equals(settingName)) {
      if (!caretRowHighlightingOn) {
        return null;
      }
    } else if ("nbeditor-bracesMatching-match".equals(settingName)) { // NOI18N
      SimpleAttributeSet sa = new SimpleAttributeSet();
      if (bracesMatchColor != null) {
        sa.addAttribute(StyleConstants.Background, bracesMatchColor);
      }
      return sa;
    } else if ("nbeditor-bracesMatching-mismatch".equals(settingName)) { // NOI18N
      SimpleAttributeSet sa = new SimpleAttributeSet();
      if (bracesMismatchColor != null) {
        sa.addAttribute(StyleConstants.Background, bracesMismatchColor);
      }
      return sa;
    }

    // A missing subclass coloring becomes an empty set, so this path never returns null. Copying
    // keeps the font fallback from touching the subclass's own set.
    AttributeSet r1 = getFontColorsInternal(settingName);
    SimpleAttributeSet r =
        (r1 != null) ? new SimpleAttributeSet(r1) : new SimpleAttributeSet();

    // Example: a default coloring holding only a foreground comes back with that foreground,
    // FontFamily Monospaced, FontSize 12 and rendering hints.
    if (FontColorNames.DEFAULT_COLORING.equals(settingName)
        || "line-number".equals(settingName)) {
      // Default settings must define a font family
      if (!r.isDefined(StyleConstants.FontFamily)) {
        if (!brokenDefaultColorMimes.contains(mime)) {
          log.severe(
              "Default coloring for "
                  + mime
                  + " doesn't contain a FontFamily."
                  + " It could crash in EditorUI due to broken FontMetrics."
                  + " I'm adding a Monospaced/12pt font as default...");
          this.brokenDefaultColorMimes.add(mime);
        }
        r.addAttribute(StyleConstants.FontFamily, "Monospaced"); // NOI18N
        r.addAttribute(StyleConstants.FontSize, 12);
      }
    }

    return lastMinutePatch(r);
  }

  /** Copies the resolve-parent chain and adds rendering hints if none are set. */
  AttributeSet lastMinutePatch(SimpleAttributeSet r) {

    AttributeSet as = r;
    SimpleAttributeSet newList = new SimpleAttributeSet(
        r
    );
    // The copy constructor still points at the original parent; each pass replaces the tail's
    // parent with a fresh copy of the next link.
    SimpleAttributeSet tail = newList;
    while (as.getResolveParent() != null) {
      as = as.getResolveParent();
      SimpleAttributeSet next = new SimpleAttributeSet(as);
      tail.setResolveParent(next);
      tail = next;
    }


    // getAttribute also searches resolve parents, so hints inherited from any parent count as
    // already set. The static ANTIALIAS and ALIAS maps are attached as shared instances, not
    // copies.
    if (null == newList.getAttribute(EditorStyleConstants.RenderingHints)) {
      if (isAntialias()) {
        newList.addAttribute(EditorStyleConstants.RenderingHints, ANTIALIAS);
      } else {
        newList.addAttribute(EditorStyleConstants.RenderingHints, ALIAS);
      }
    }

    return newList;
  }


  /**
   * returns the coloring for the given setting name, or null
   * @param settingName the coloring name
   */
  protected abstract AttributeSet getFontColorsInternal(String settingName);

  /** Decides whether to filter the input stream or not. */
  public static InputStream filterinNbres(InputStream in, boolean force) {
    // With force set the stream is always wrapped; otherwise the system-property probe decides.
    return force ? new TextFilteringInputStream(in) : filterinNbres(in);
  }


  // The stream is returned unchanged when a system property can be read, and wrapped only when
  // that read throws SecurityException.
  public static InputStream filterinNbres(InputStream in) {
    try {
      // probes whether system properties may be read
      System.getProperty("java.version"); // NOI18N

      return in;
    } catch (SecurityException se) {
      // no permission to read properties, so filter
      return new TextFilteringInputStream(in);
    }
  }


  @Override
  public void setCursorColor(Color c) {
    cursorColor = c;
  }

  @Override
  public void setCursorOverwriteColor(Color c) {
    cursorOverwriteColor = c;
  }

  @Override
  public AttributeSet getTokenFontColors(String tokenName) {
    if ("text-limit-line-color".equals(tokenName)) {
      // Only a warning: the lookup still goes on to the subclass.
      log.warning("Bad Token for text-limit-line...");
    }
    // Unlike getFontColors, a token with no subclass coloring yields null.
    AttributeSet as = getTokenFontColorsInternal(tokenName);
    if (as == null) {
      return null;
    }

    SimpleAttributeSet r1 = new SimpleAttributeSet(as);

    // Default settings must define a font family
    if (FontColorNames.DEFAULT_COLORING.equals(tokenName)) {
      if (!r1.isDefined(StyleConstants.FontFamily)) {
        if (!brokenDefaultColorMimes.contains(mime)) {
          log.severe(
              "Default coloring for "
                  + mime
                  + " doesn't contain a FontFamily."
                  + " It could crash in EditorUI due to broken FontMetrics."
                  + " I'm adding a Monospaced/12pt font as default...");
          brokenDefaultColorMimes.add(mime);
        }
        r1.addAttribute(StyleConstants.FontFamily, "Monospaced"); // NOI18N
        r1.addAttribute(StyleConstants.FontSize, 12);
      }
    }
    // The same chain copy and rendering-hint defaulting as for setting names.
    return lastMinutePatch(r1);
  }

  /**
   * returns the coloring for the given token name, or null
   * @param tokenName the token name
   */
  protected abstract AttributeSet getTokenFontColorsInternal(String tokenName);

  @Override
  public boolean isAntialias() {
    // Read by lastMinutePatch on every lookup, so setAntialias affects later results but not sets
    // already returned.
    return antialis;
  }

  @Override
  public void setAntialias(boolean b) {
    this.antialis = b;
  }

}
