package com.torsalor.editor.standalone;

import com.torsalor.editor.standalone.api.PaneFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.netbeans.api.editor.mimelookup.MimePath;
import org.netbeans.modules.editor.settings.storage.StandaloneFontColorSettings;
import org.netbeans.spi.editor.mimelookup.MimeDataProvider;
import org.openide.util.lookup.Lookups;

/**
 * Hands the editor, through MimeLookup, the font and color settings of each mime path and the
 * objects of its MIME registration. It comes before settings-storage's provider (#position in
 * META-INF/services), so its FontColorSettings is the one the editor finds.
 */
public class StandaloneMimeDataProvider implements MimeDataProvider {

    /**
     * Each lookup is built once per mime path and then reused. Registrations added after a path
     * was first looked up do not reach that path's lookup.
     */
    private final Map<MimePath, org.openide.util.Lookup> lookups = new HashMap<MimePath, org.openide.util.Lookup>();

    @Override
    public synchronized org.openide.util.Lookup getLookup(MimePath mimePath) {
        org.openide.util.Lookup lookup = lookups.get(mimePath);
        if (lookup == null) {
            List<Object> objects = new ArrayList<Object>();
            // Added first, so a lookup for FontColorSettings finds this object before any
            // registration object.
            objects.add(new StandaloneFontColorSettings(mimePath));
            Iterable<?> custom = PaneFactory.getDefault().customMimeLookupObject(mimePath.getPath());
            // A null result from the factory adds nothing beyond the font and color settings.
            if (custom != null) {
                for (Object o : custom) {
                    objects.add(o);
                }
            }
            lookup = Lookups.fixed(objects.toArray());
            lookups.put(mimePath, lookup);
        }
        return lookup;
    }
}
