package com.torsalor.editor.standalone.api.bookmarks;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

/**
 * The bookmarks of a document, kept as positions in a list on that document.
 */
public final class BookmarkManager {

    private BookmarkManager() {
    }

    /**
     * Gives the offset of the first bookmark after the caret, wrapping to the first one.
     * The first call for a document creates its bookmark list.
     *
     * @param pane the pane whose document and caret are used
     * @return the bookmark offset, or -1 when the document has no bookmark
     */
    public static int nextBookmarkOffset(JTextComponent pane) {
        int caret = pane.getCaretPosition();
        int first = -1;
        int next = -1;
        for (Position bookmark : getBookmarks(pane.getDocument())) {
            int offset = bookmark.getOffset();
            // The smallest offset is kept as the wrap-around result for when nothing lies after
            // the caret.
            if (first == -1 || offset < first) {
                first = offset;
            }
            // Only offsets strictly after the caret count. With bookmarks at 5 and 20, a caret at
            // 5 gives 20, and a caret at 25 gives 5.
            if (offset > caret && (next == -1 || offset < next)) {
                next = offset;
            }
        }
        return next != -1 ? next : first;
    }

    @SuppressWarnings("unchecked")
    private static List<Position> getBookmarks(Document doc) {
        // Stored as a document property keyed by this class, so each document keeps its own list.
        List<Position> bookmarks = (List<Position>) doc.getProperty(BookmarkManager.class);
        if (bookmarks == null) {
            bookmarks = new ArrayList<Position>();
            doc.putProperty(BookmarkManager.class, bookmarks);
        }
        return bookmarks;
    }
}
