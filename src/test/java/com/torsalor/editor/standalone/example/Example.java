/*
 * A demo program that builds its whole window on the event thread. It takes the MIME from the
 * first argument and makes a pane either for the named file, filled with the file's bytes, or for
 * the MIME alone. It shows that pane, wrapped by createPane, in a 640 by 480 frame that exits the
 * program when closed.
 */
package com.torsalor.editor.standalone.example;

import com.torsalor.editor.standalone.api.PaneFactory;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

/**
 * Opens a window with an editor pane: {@code Example [mime [file]]}, text/plain when no MIME
 * is given.
 */
public class Example {

    public static void main(final String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                String mime = args.length > 0 ? args[0] : "text/plain";
                PaneFactory factory = PaneFactory.getDefault();
                JFrame frame = new JFrame("Editor: " + mime);
                if (args.length > 1) {
                    File file = new File(args[1]);
                    JEditorPane pane = factory.createNBEditorPane(mime, file);
                    try {
                        // The bytes are decoded with the platform charset. On a read error the
                        // trace is printed and the pane stays empty, but the window still opens.
                        pane.setText(new String(Files.readAllBytes(file.toPath())));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    frame.add(factory.createPane(pane));
                } else {
                    frame.add(factory.createPane(mime));
                }
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setSize(640, 480);
                frame.setVisible(true);
            }
        });
    }
}
