package dorsafen.nmp.sdk.caption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Attribute set for one caption cue. Keys in mDefaultAttributes define which region attributes are
 * accepted.
 */
public class SMPTECueData {
    
    public HashMap<String, String> mDefaultAttributes  = new HashMap<String, String>();
    public HashMap<String, String> regionAttributes = new HashMap<String, String>();
    
    public ArrayList<SMPTETextBlock> mSMPTETextBlockList = new ArrayList<SMPTETextBlock>();
    public String                  createdBy        = "";

    /**
     * Construct instance with attributes
     * @param ccType    caption type
     */
    public SMPTECueData(int ccType) {
        
        setDefaultAttributes();
        
        // Types follow the same numbering as CaptionRenderer; 6 applies the 708 setting and then
        // the 608 set, and the 608 set does not touch "encoding".
        switch(ccType) {
            
            // ATSC_608
            case 5:
            	setCC608Attributes();
                break;
                
            // ATSC_708
            case 6:
                setCC708Attributes();
                setCC608Attributes();
                break;
                
            case 7:
            case 8:
            	 // Overrides the zero bottom safe area set by setDefaultAttributes().
            	 mDefaultAttributes.put("smpteCustBottomSafeArea", "10");
            	break;
            
            default:            	
                break;
        }
        
        // Copied after the type overrides so regions start from the final defaults; later region
        // edits do not change the defaults.
        regionAttributes.putAll(mDefaultAttributes);
    }
    
    private void setCC608Attributes() {
    	mDefaultAttributes.put("smpteCustVerticalAlign", "top");
    	mDefaultAttributes.put("smpteCustLineHeightCalc", "lineHeight");
    	mDefaultAttributes.put("smpteCustExtentWidthDefault", "0");
    	mDefaultAttributes.put("smpteCustExtentHeightDefault", "0");
    	mDefaultAttributes.put("smpteCustApplyRegionBgColor", "true");
    	mDefaultAttributes.put("smpteCustAllowRegionWidthExpansion", "true");
    	mDefaultAttributes.put("smpteCustLineHeightScalingFactor", "0.75");
    	mDefaultAttributes.put("smpteCustTextSizeScalingFactor", "0.90");
    	
        mDefaultAttributes.put("textAlign", "left");
        mDefaultAttributes.put("fontSize", "5.3%");
        mDefaultAttributes.put("lineHeight", "5.3%");
        mDefaultAttributes.put("cellResolution", "40 19");
        // 608 only support monospace
        mDefaultAttributes.put("fontFamily", "monospace");
    }
    
    private void setCC708Attributes() {
    	mDefaultAttributes.put("encoding", "cc708");
    }
    
    private void setDefaultAttributes() {
        // Clearing first means every key below exists, so later lookups of these names never
        // return null.
        mDefaultAttributes.clear();
        
        // Empty values stand for unset attributes but still make the key valid.
        mDefaultAttributes.put("id", "");
        mDefaultAttributes.put("smpteCustVerticalAlign", "bottom");        
        // For baseFontScalingFactor
        mDefaultAttributes.put("smpteCustTextSizeScalingFactor", "0.85");
        mDefaultAttributes.put("smpteCustLineHeightScalingFactor", "1.0");
        mDefaultAttributes.put("smpteCustLineHeightCalc", "cellResolution");
        mDefaultAttributes.put("smpteCustBottomSafeArea", "0");
        mDefaultAttributes.put("smpteCustExtentWidthDefault", "100");
        mDefaultAttributes.put("smpteCustExtentHeightDefault", "0");
        mDefaultAttributes.put("smpteCustOriginXDefault", "0");
        mDefaultAttributes.put("smpteCustOriginYDefault", "80");
        mDefaultAttributes.put("smpteCustApplyRegionBgColor", "false");
        mDefaultAttributes.put("smpteCustAllowRegionWidthExpansion", "false");
        // For caption cell flash attributes
        mDefaultAttributes.put("smpteFlashRegionBegin", "");
        mDefaultAttributes.put("smpteFlashRegionDuration", "");
        mDefaultAttributes.put("smpteFlashTextColor", "");
        mDefaultAttributes.put("smpteFlashTextBackgroundColor", "");
        
        mDefaultAttributes.put("backgroundColor", "dorsafenDefault");
        mDefaultAttributes.put("encoding", "");
        mDefaultAttributes.put("cellResolution", "32 15");
        mDefaultAttributes.put("color", "white");
        mDefaultAttributes.put("direction", "ltr");
        mDefaultAttributes.put("display", "auto");
        mDefaultAttributes.put("displayAlign", "before");
        mDefaultAttributes.put("extent", "auto");
        mDefaultAttributes.put("fontFamily", "");
        mDefaultAttributes.put("fontSize", "");
        mDefaultAttributes.put("fontStyle", "normal");
        mDefaultAttributes.put("fontWeight", "normal");
        mDefaultAttributes.put("image", "");
        mDefaultAttributes.put("imageType", "");
        mDefaultAttributes.put("lineHeight", "");
        mDefaultAttributes.put("opacity", "1.0");
        mDefaultAttributes.put("origin", "auto");
        mDefaultAttributes.put("overflow", "hidden");
        mDefaultAttributes.put("padding", "");
        mDefaultAttributes.put("showBackground", "always");
        mDefaultAttributes.put("textAlign", "center");
        mDefaultAttributes.put("textDecoration", "none");
        mDefaultAttributes.put("textOutline", "none");
        mDefaultAttributes.put("unicodeBidi", "normal");
        mDefaultAttributes.put("visibility", "visible");
        mDefaultAttributes.put("wrapOption", "");
        mDefaultAttributes.put("writingMode", "");
        mDefaultAttributes.put("zIndex", "0");

    }
    
    /**
     * Add a list of SMPTETextBlocks to the caption cues
     * @param textBlocks    an ArrayList of SMPTETextBlock
     */
    public void addTextBlocks(ArrayList<SMPTETextBlock> textBlocks) {
        // Appends to the existing list; a null list throws.
        for (SMPTETextBlock block : textBlocks) {
            mSMPTETextBlockList.add(block);
        }
    }
    
    /**
     * Get createdBy attribute of current cue data
     * @return      current cue data createdBy
     */
    public String getCueDataCreatedBy() {
        return createdBy;
    }
    
    /**
     * Get the default attributes
     * @return      default attributes
     */
    public HashMap<String, String> getDefaultAttributes() {
        // Returns the live map, so changes by the caller change which names are valid.
        return mDefaultAttributes;
    }
    
    /**
     * Get default region attribute value from one attribute name
     * @param attrName  attribute name
     * @return          the value of the attribute
     */
    public String getDefaultRegionAttribute(String attrName) {
        if (mDefaultAttributes.containsKey(attrName)) {
            return mDefaultAttributes.get(attrName);
        } else {
            return null;
        }
    }
    
    /**
     * Get a specific region attribute value from one attribute name
     * @param attrName  attributes name
     * @return          the value of the attribute
     */
    public String getRegionAttribute(String attrName) {
        // Returns null for names outside the default key set.
        if (regionAttributes.containsKey(attrName)) {
            return regionAttributes.get(attrName);
        }
        else
            return null;
    }
    
    /**
     * Get all current region attributes
     * @return      all region attributes
     */
    public HashMap<String, String> getRegionAttributes() {
        return regionAttributes;
    }
    
    /**
     * Get a list of SMPTETextBlocks
     * @return      an ArrayList of SMPTETextBlock
     */
    public ArrayList<SMPTETextBlock> getTextBlocks() {
        return mSMPTETextBlockList;
    }
    
    /**
     * Whether one attribute name is valid for current SMPTE ComplexType
     * @param attrName  attribute name
     * @return          true if the attribute is valid
     */
    public boolean isAttributeValid(String attrName) {
        if (mDefaultAttributes.containsKey(attrName)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Set createdBy attribute of the current cue data
     * @param createdBy     cue data createdBy attribute
     */
    public void setCueDataCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
    
    /**
     * Set a single attribute name pair of current cue data
     * @param attrName          attribute name
     * @param attrValue         attribute value
     * @return                  false if the attribute name is not valid
     */
    public boolean setRegionAttribute(String attrName, String attrValue) {
        // Unknown names are rejected, not added, so the map's keys never grow.
        if (regionAttributes.containsKey(attrName)) {
            regionAttributes.put(attrName, attrValue);
        } else {
            return false;
        }
        
        return true;
    }
    
    /**
     * Set a group of attribute name/value pairs for current cue data
     * @param regionAttrs       a list of attributes
     * @return                  false if any attribute is not valid
     */
    public boolean setRegionAttributes(HashMap<String, String> regionAttrs) {

        // Valid entries are still applied when others fail, so a false result can mean a partial
        // update.
        boolean ret = true;
        for (Map.Entry<String, String> entry : regionAttrs.entrySet()) {
            // Checks the default keys, unlike setRegionAttribute; both sets hold the same keys
            // unless a caller changes a returned map.
            if (mDefaultAttributes.containsKey(entry.getKey())) {
                regionAttributes.put(entry.getKey(), entry.getValue());
            } else {
                ret = false;
            }
        }
        
        return ret;
    }
}
