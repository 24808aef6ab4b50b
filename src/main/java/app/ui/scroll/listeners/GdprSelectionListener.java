package app.ui.scroll.listeners;

import com.calmetra.vodafonetv.lib.model.SettingGdpr;

/**
 * Told of a tap on a privacy entry of the settings list.
 */
public interface GdprSelectionListener {
    void onGdprSelected(SettingGdpr gdpr);
}
