package app.events;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.model2.ProgramAttribute;

/**
 * Posted when one attribute of an asset has changed (for example its recordings after a record
 * action), so the screens that show badges for it query its state again.
 */
public class AssetAttributeEvent {

    public final Asset asset;
    public final ProgramAttribute attribute;
    /**
     * The new value of the attribute, or null when only the change is known.
     */
    public final Object value;

    public AssetAttributeEvent(Asset asset, ProgramAttribute attribute, Object value) {
        this.asset = asset;
        this.attribute = attribute;
        this.value = value;
    }
}
