package org.netbeans.modules.editor.settings.storage;

import com.torsalor.editor.standalone.mime.MyFCS;

import javax.swing.text.AttributeSet;

import org.netbeans.api.editor.mimelookup.MimePath;
import org.netbeans.api.editor.settings.FontColorSettings;
import org.openide.util.Lookup;

/**
 * The concrete {@link MyFCS}: its own colorings lie over NetBeans' stored colorings for the
 * same mime path. It lives in this package because FontColorSettings' constructor throws
 * "Instantiation prohibited" for any class outside org.netbeans.modules.editor.settings.storage.
 */
public class StandaloneFontColorSettings extends MyFCS {

    private final Lookup stored;

    public StandaloneFontColorSettings(MimePath mimePath) {
        super(mimePath);
        // Taken once per instance, for the same mime path this instance serves.
        stored = new SettingsProvider().getLookup(mimePath);
    }

    @Override
    protected AttributeSet getFontColorsInternal(String settingName) {
        // A stored lookup without FontColorSettings gives null, meaning there is no stored
        // coloring under that name.
        FontColorSettings fcs = stored.lookup(FontColorSettings.class);
        return fcs == null ? null : fcs.getFontColors(settingName);
    }

    @Override
    protected AttributeSet getTokenFontColorsInternal(String tokenName) {
        // A null result here likewise means there is no stored token coloring.
        FontColorSettings fcs = stored.lookup(FontColorSettings.class);
        return fcs == null ? null : fcs.getTokenFontColors(tokenName);
    }
}
