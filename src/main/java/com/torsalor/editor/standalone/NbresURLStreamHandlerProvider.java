package com.torsalor.editor.standalone;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

/**
 * Opens nbres: and nbresloc: URLs, which only the NetBeans launcher knows, as the class-path
 * resource that the URL's path names. NetBeans' layers map their DTDs to such URLs, and without
 * them the editor's key bindings and settings do not load.
 */
public class NbresURLStreamHandlerProvider extends URLStreamHandlerProvider {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Other protocols get null, so the runtime keeps looking for another handler for them.
        if (!"nbres".equals(protocol) && !"nbresloc".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {

            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // ClassLoader.getResource takes names without a leading slash, so nbres:/a/b.dtd
                // is looked up as a/b.dtd.
                String path = u.getPath().startsWith("/") ? u.getPath().substring(1) : u.getPath();
                URL resource = NbresURLStreamHandlerProvider.class.getClassLoader().getResource(path);
                // A missing resource fails as FileNotFoundException naming the whole URL, not as a
                // null connection.
                if (resource == null) {
                    throw new FileNotFoundException(u.toString());
                }
                return resource.openConnection();
            }
        };
    }
}
