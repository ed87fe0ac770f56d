package com.torsalor.editor.standalone.mime;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Passes on the text of a NetBeans XML resource without its {@code <!DOCTYPE ...>} declaration,
 * whose DTD NetBeans resolves through an nbres: URL that a restricted runtime cannot open.
 */
class TextFilteringInputStream extends InputStream {

    private final InputStream in;
    private byte[] text = null;
    private int pos = 0;

    TextFilteringInputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        // The whole input is read and filtered on the first read call, and only then.
        if (text == null) {
            // ISO-8859-1 maps each byte to one char and back, so the rest of the text stays
            // byte for byte whatever its encoding.
            String all = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            // Only the first declaration is removed, from <!DOCTYPE up to its first '>'.
            text = all.replaceFirst("<!DOCTYPE[^>]*>", "").getBytes(StandardCharsets.ISO_8859_1);
        }
        // Masked to 0..255 because a byte above 127 would otherwise come back negative, and -1
        // would read as end of stream.
        return pos < text.length ? text[pos++] & 0xFF : -1;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
