/*
 * Builds an RTF document from styled text runs. Each add call appends one braced group to the body
 * and records its font and colors in lists, whose positions become the \f, \cf and \cb numbers.
 * eol ends a paragraph. toString prepends font and color tables built from those lists and closes
 * the document, so it reflects only the runs added before it is called.
 */
package com.torsalor.editor.standalone.actions.rtf;

import java.awt.Color;
import java.awt.Font;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.editor.PrintContainer;

public class RTFPrintContainer implements PrintContainer {
	/**
	 * Holds only run groups and paragraph marks; the header is rebuilt on each toString.
	 */
	private StringBuilder body = new StringBuilder();
	/**
	 * Kept in first-seen order, without duplicates, so a font's list index equals its font table
	 * number.
	 */
	private List<Font> fonts = new ArrayList<Font>();
	private List<Color> colors = new ArrayList<Color>();
	private boolean foundSpace = false;

	public static int convertToSystemDPIFontSize(java.awt.Font font) {
		// Scales the font size by 72 over the screen DPI, e.g. size 16 at 96 DPI gives round(16 *
		// 72 / 96) = 12.
		return (int) Math.round(font.getSize2D() * 72.0 / java.awt.Toolkit.getDefaultToolkit().getScreenResolution());
	}

	@Override
	public String toString() {
		StringBuilder header = new StringBuilder();
		// \deff0 makes the first font table entry the default font.
		header.append("{\\rtf1\\ansi\\fromtext\\deff0\\deflang1033");
		generateFontTable(header);
		generateColorTable(header);
		header.append("{\\*\\generator Jordan's Simple RTF;}");
		return header.toString() + body.toString() + "}";
	}

	@Override
	public void add(char[] chars, Font font, Color foreColor, Color backColor) {
		if (!fonts.contains(font)) {
			fonts.add(font);
		}

		if (!colors.contains(foreColor)) {
			colors.add(foreColor);
		}

		if (!colors.contains(backColor)) {
			colors.add(backColor);
		}

		body.append("{");

		body.append("\\f");
		body.append(fonts.indexOf(font));

		body.append("\\fs");
		// RTF \fs counts half-points, so 12 becomes \fs24.
		body.append(convertToSystemDPIFontSize(font)* 2);

		body.append("\\cb");
		body.append(colors.indexOf(backColor));

		body.append("\\cf");
		body.append(colors.indexOf(foreColor));

		if (font.isBold()) {
			body.append("\\b");
		}

		if (font.isItalic()) {
			body.append("\\i");
		}

		body.append(' ');
		
		CharsetDecoder decoder = Charset.forName("US-ASCII").newDecoder();
		decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
		String allChars = new String(chars);
		boolean allCharsASCII  = true;
		
		try {
			// When the whole run decodes back unchanged as ASCII, the per-character check below is
			// skipped.
			allCharsASCII = decoder.decode(ByteBuffer.wrap(allChars.getBytes())).toString().equals(allChars);
		} catch (CharacterCodingException cce) {
			allCharsASCII = false;
		}
		
		for (char c : chars) {
			// These three characters are RTF syntax, so each gets a preceding backslash to be read
			// as text.
			if (c == '\\' || c == '{' || c == '}') {
				body.append('\\');				
			}
			boolean addAsUnicode = false;
			if (!allCharsASCII) {
				try {
					decoder.reset();
					CharBuffer buff = decoder.decode(ByteBuffer.wrap(("" + c).getBytes()));
					// A character counts as non-ASCII unless its bytes decode to exactly that one
					// character.
					if (buff.length() != 1 || (buff.length() == 1 && buff.charAt(0) != c)) {
						addAsUnicode = true;
					}
				} catch (CharacterCodingException cce) {
					addAsUnicode = true;
				}
			} 
			
			if (addAsUnicode) {
				// Non-ASCII characters are written as a decimal u escape followed by a "?"
				// fallback for readers without Unicode support; RTF takes a signed 16-bit
				// number, so chars above 32767 come out negative.
				body.append("\\u").append((short)c).append("?");
			} else {
				body.append(c);
			}
		}

		// Switches bold and italic off before the group closes.
		if (font.isBold()) {
			body.append("\\b0");
		}

		if (font.isItalic()) {
			body.append("\\i0");
		}
		
		body.append("}");
	}

	@Override
	public void eol() {
		body.append("\\par");
	}

	public boolean initEmptyLines() {
		return false;
	}

	/*
	 * TODO: Merge this two functions into one template
	 */
	private void generateColorTable(StringBuilder header) {
		header.append("{\\colortbl");
		for (Color c : colors) {
			header.append("\\red");
			header.append(c.getRed());
			header.append("\\green");
			header.append(c.getGreen());
			header.append("\\blue");
			header.append(c.getBlue());
			header.append(";");
		}
		header.append("}");
	}

	private void generateFontTable(StringBuilder header) {
		header.append("{\\fonttbl");
		// i follows list order, so it matches the fonts.indexOf value written by add.
		int i = 0;
		for (Font f : fonts) {
			header.append("{");
			header.append("\\f");
			header.append(i);
			header.append(" \\fnil ");
			header.append(f.getFamily());
			header.append(";");
			header.append("}");
			i++;
		}
		header.append("}");
	}
}
