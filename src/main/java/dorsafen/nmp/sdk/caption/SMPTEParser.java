package dorsafen.nmp.sdk.caption;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorsafen.nmp.sdk.NMPLog;
import dorsafen.nmp.sdk.NMPTimedText;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the timed-text XML held in mXML into cue data once, in the constructor, then drops the
 * XML.
 */
public class SMPTEParser extends NMPTimedText  {
	public static final String TAG = "SMPTEParser";   
	
	public enum ParsingStateEnum {
		IDLE,
		PARSE_DOCUMENT_START_BLOCK,
		PARSE_REGION_BLOCK,
		PARSE_STYLING_BLOCK,
		PARSE_BODY,
	}
	
	public enum SubtitleTypeEnum  {
		TEXT,
		IMAGE,
	}
	
	public enum WhiteSpaceEnum  {
		PRESERVE,	
		DEFAULT,
	}
	
	@SuppressWarnings("unused")
	public class RegionDefinition {
		public HashMap<String, String> regionAttributes;

		private RegionDefinition() {
			regionAttributes = new HashMap<String, String>();
		}
		
		public String getAttribute(String attrName) {
			String result = null;
			
			if (regionAttributes.containsKey(attrName)) {
				result = regionAttributes.get(attrName);
			}
			return result;
		}
		
		public HashMap<String, String> getAttributeList() { 
			return regionAttributes; 
		}

		public void setAttribute(String attrName, String value) { 
			regionAttributes.put(attrName, value); 
		}

	}
	
	public class StylingDefinition {
		public HashMap<String, String> stylingAttributes;

		private StylingDefinition() {
			stylingAttributes = new HashMap<String, String>();
		}
		
		public String getAttribute(String attrName) {
			String result = null;
			
			if (stylingAttributes.containsKey(attrName)) {
				result = stylingAttributes.get(attrName);
			}
			
			return result;
		}
		
		public HashMap<String, String> getAttributeList() { 
			return stylingAttributes; 
		}

		public void setAttribute(String attrName, String value) { 
			stylingAttributes.put(attrName, value);
		}		
	}
	
    // Keeps up with current cue data block
	public SMPTECueData mCueData = null;			    // current cue data block
    public SMPTETextBlock mSMPTETextBlock; 			// current text body;
    public StylingDefinition mStyling= null;			// current styling block
    public RegionDefinition mRegion = null;			// current Region block
    public int mTextType = 0;				            // type of the timed text
	public int spanCount = 0;							// tracks multiple span attributes in the block
	public String cellResolution = "";					// saves the top template cell resolution
    
    /**
     * Set by the start and end tags of tt, region, styling and body; any of those end tags returns
     * it to IDLE, so content after a nested block closes is ignored until the next block tag.
     */
    public ParsingStateEnum parsingState = ParsingStateEnum.IDLE;				
	public WhiteSpaceEnum whiteSpaceMode = WhiteSpaceEnum.DEFAULT;	            // DEFAULT collapses blanks, PRESERVE keeps them
	public  SubtitleTypeEnum subtitleType = SubtitleTypeEnum.TEXT;					    // is this an image or text
    // container load of cue data
	public ArrayList<SMPTECueData> mCueDataList = new ArrayList<SMPTECueData>();
 	// container for text blocks
	public ArrayList<SMPTETextBlock> mSMPTETextBlockList = new ArrayList<SMPTETextBlock>();
	// Styling definition containers
	public ArrayList<StylingDefinition> mStylingDefinitionList = new ArrayList<StylingDefinition>();
    // Region definition containers
    public ArrayList<RegionDefinition> mRegionDefinitionList = new ArrayList<RegionDefinition>();
	

    public SMPTECueData[] getCueDataArray() {
		return mCueDataList.toArray(new SMPTECueData[mCueDataList.size()]);
	}
    
    /* Public Parser constructor */
	public SMPTEParser(NMPTimedText timedText) {
		super(timedText);
		this.mTextType = timedText.getType();
		/* parse the XML into the Cue Data Array */
		parseXML();
	}

	public long getDuration() {	
		// A negative span, end before begin, reports zero rather than a negative duration.
		return (mEndTime >= mBeginTime) ? mEndTime - mBeginTime : 0; 
	}
	
    private void parseXML() {
		try {
		    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    xpp.setInput( new StringReader( mXML ) );
		    // Reset before parsing, but an image tag switches it to IMAGE for every later text
		    // event in the document.
		    subtitleType = SubtitleTypeEnum.TEXT;
		    int eventType = xpp.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		      	switch (eventType) {
			        case XmlPullParser.START_DOCUMENT:
			        	break;
			        case XmlPullParser.START_TAG:
		            case XmlPullParser.END_TAG:
		              // The state must be updated before the data step so the opening tag of a
		              // block is itself handled in its new state.
		              update_parsing_state(xpp,eventType);
		              update_parsing_data(xpp,eventType);  
		              break;
		            case XmlPullParser.TEXT:	            	            	  
		              update_parsing_data(xpp,eventType);
		        }
		        eventType = xpp.next();
		    }
		} catch (IOException xe) {
		    NMPLog.e(TAG,"Error parsing XML: " + xe);		    
		} catch (XmlPullParserException pe) {
			// Parse errors only log; cues gathered before the error stay in the list.
			NMPLog.e(TAG,pe.getMessage());		  
		}
		// Cleared even after a failure, so parsing cannot be repeated on this object.
		mXML = null;
    }  
  	
    private void update_parsing_data(XmlPullParser xpp,int eventType) {
    	
      	switch (parsingState) {
     		case IDLE:
     			break;
     			
     		case PARSE_DOCUMENT_START_BLOCK:
     			if (eventType == XmlPullParser.START_TAG) {
     				parse_document_start_block(xpp);
     			}
     			break;
     		
      		case PARSE_REGION_BLOCK:
     			if (eventType == XmlPullParser.START_TAG) {
     				parse_region_block(xpp);
     			}
     			break;
     			
     		case PARSE_STYLING_BLOCK:
     			if (eventType == XmlPullParser.START_TAG) {
     				parse_styling_block(xpp);
     			}
     			break;
       			
     		case PARSE_BODY:
     			switch (eventType) {
     				case XmlPullParser.START_TAG:
     					parse_body_start_tag(xpp);
     					break;
     					
     				case XmlPullParser.END_TAG:
     					parse_body_end_tag(xpp);
     					break;
     				case XmlPullParser.TEXT:
     					// Falls through to default, which only breaks.
     					parse_body_text_tag(xpp);
     							
     				default:
     					break;
     			}
     			break;	
     			
     		default:
     			break;
     	}  		
    }
    
   	private void update_parsing_state(XmlPullParser xpp,int eventType) {
		switch (eventType) {
    		case XmlPullParser.START_TAG:
    		   	if ("tt".equals(xpp.getName())) {
    		   		parsingState = ParsingStateEnum.PARSE_DOCUMENT_START_BLOCK;	
    		    }
     		   	if ("region".equals(xpp.getName())) {
     		   		parsingState = ParsingStateEnum.PARSE_REGION_BLOCK;	
     		   	}
     			// A new styling block drops the reference to the previous style so attributes
     			// cannot leak into it.
     			if ("styling".equals(xpp.getName())) {
     				mStyling = null;
     				parsingState = ParsingStateEnum.PARSE_STYLING_BLOCK;
     			}
     			if ("body".equals(xpp.getName())) {
     				parsingState = ParsingStateEnum.PARSE_BODY;
     			}	
     			break;
     			
     		case XmlPullParser.END_TAG:
     			boolean stateChange = false;        		
     			// End tags compare ignoring case while start tags are case-sensitive, so a "TT"
     			// end tag goes IDLE even though a "TT" start tag never left it.
     			if ("tt".equalsIgnoreCase(xpp.getName())) {
     				stateChange = true;
     			}
     			if ("region".equalsIgnoreCase(xpp.getName())) {
     				stateChange = true;
     			}
     			if ("styling".equalsIgnoreCase(xpp.getName())) { 
     				stateChange = true;
     			}
     			if ("body".equalsIgnoreCase(xpp.getName())) {
      				stateChange = true;
     			}
    			if (stateChange) {  		
    				parsingState = ParsingStateEnum.IDLE;
    			}
    			break;
    	}
	}
   	
	private void parse_document_start_block(XmlPullParser xpp) {
		/* This parses resolution and other fields in the TT head container */
		if("tt".equals(xpp.getName())) {
     		int i;
     		String attrName;
     		String attrValue;
     		for (i = 0; i < xpp.getAttributeCount(); i ++) {
     			attrName = xpp.getAttributeName(i);
     			attrValue = xpp.getAttributeValue(i);
     			if("cellResolution".equals(attrName)) {
     				cellResolution = attrValue;
     			}
     		}  
     	}		
	}
	
	private void parse_region_block(XmlPullParser xpp) {
		int i;
		String attrName;
		String attrValue;
		
		for (i = 0; i < xpp.getAttributeCount(); i ++) {
			attrName = xpp.getAttributeName(i);
			attrValue = xpp.getAttributeValue(i);
			// A region element starts a new region; attributes of elements nested in it go into
			// the current region.
			if (i == 0 && "region".equals(xpp.getName())) {
				// A region element creates the region block
				mRegion = new RegionDefinition();
				// Copied first so that an explicit cellResolution on the region element overwrites
				// it.
				if(cellResolution.length() > 0 ) {
					// apply cellResolution from the top template attribute list
					mRegion.setAttribute("cellResolution", cellResolution);
				}
				mRegionDefinitionList.add(mRegion);
			}	
			mRegion.setAttribute(attrName, attrValue);
		}  
	}
	
	private void parse_styling_block(XmlPullParser xpp) {
		int i;
		String attrName;
		String attrValue;
		// Cleared per element so attributes of an element without a leading id are dropped.
		mStyling = null;
		
		for (i = 0; i < xpp.getAttributeCount(); i ++) {
			attrName = xpp.getAttributeName(i);
			attrValue = xpp.getAttributeValue(i);
			// Only a leading id creates a style, so an id elsewhere in the list is stored as an
			// ordinary attribute.
			if (i == 0 && "id".equals(attrName)) {
				// First attribute being 'id' assume the create the styling block
				mStyling = new StylingDefinition();
				mStyling.setAttribute("id",attrValue);
				mStylingDefinitionList.add(mStyling);
			} else if (mStyling != null && "style".equals(attrName)) {
				// handle styling style referencing other styles
				for (StylingDefinition style : mStylingDefinitionList) {
					if (attrValue.equals(style.getAttribute("id"))) {
						// copy the style data
						HashMap<String,String> attributes = style.getAttributeList(); 
						for(Map.Entry<String,String> attr : attributes.entrySet()) {
							if (!"id".equals(attr.getKey().toString())) { // skip "id" attribute
								mStyling.setAttribute(attr.getKey().toString(), attr.getValue().toString());
							}
						}
					}
				}	
			} else if (mStyling != null && !"style".equals(attrName)) {
				mStyling.setAttribute(attrName, attrValue);
			} 
		}
	}
	
	private void parse_body_start_tag(XmlPullParser xpp) {
  		// Check for appropriate body texts
		if("body".equals(xpp.getName()) || 
	       "div".equals(xpp.getName()) || 
	       "p".equals(xpp.getName()) || 
	       "span".equals(xpp.getName())) {
     				                        			        				  			 
			{
			
		    	String attrName;
		    	String attrValue;
		    	int i;
		    	// CUE DATA configurations - BEGIN
		    	for (i = 0; i < xpp.getAttributeCount(); i ++) {
		    		attrName = xpp.getAttributeName(i);
		    		attrValue = xpp.getAttributeValue(i);
		    		
		    		// A cue is created only when the region id matches a defined region; with an
		    		// unknown region the previous cue stays current.
		    		if ("region".equals(attrName)) {
		    			// search for the region
		    			for (RegionDefinition region : mRegionDefinitionList) {
		    	 			if(attrValue.equals(region.getAttribute("id"))) {	
		    					// A duplicate region attribute on one element would create two
		    					// cues, with the second becoming current.
		    					mCueData = new SMPTECueData(mTextType);
		    					mCueData.setCueDataCreatedBy(xpp.getName());
		    					mCueData.setRegionAttributes(region.getAttributeList());
		    					mCueDataList.add(mCueData);
		    					break;
		    	 			}
		    			}
		    		}
		    	}
	    	}
		 	// CUE DATA configurations - END
		}
		// TEXT BLOCKS CONFIGURATION - BEGIN
	 	if("p".equals(xpp.getName()) || 
		   "span".equals(xpp.getName())) {
	 		// Text blocks need a current cue, since they copy its region attributes.
	 		if (mCueData == null) {
	 			return;
	 		}
	 		// New paragraph indicator
	 		if ("p".equals(xpp.getName())) {		 		
	 			// reset the span count
	 			spanCount = 0;	
	 		}
	 		if ("span".equals(xpp.getName())) {		 		
	 			// count the spans of the paragraph
	 			spanCount++;	
	 		}
	 		// On new Paragraph signal break if already a text block was appended.
	 		if ("p".equals(xpp.getName()) && mSMPTETextBlockList.size()>=1) {
				mSMPTETextBlock.appendText("<br>");
	 		}
	 		// On new Paragraph signal new text block or when Span Count > 1  
	 		if ("p".equals(xpp.getName()) ||
	 				"span".equals(xpp.getName()) && spanCount > 1) {
	 			mSMPTETextBlock = new SMPTETextBlock(mCueData.getRegionAttributes());							
	 			mSMPTETextBlockList.add(mSMPTETextBlock);
	 		}
		}
		// TEXT BLOCKS CONFIGURATION - END
		if (mCueData != null) {
			if("image".equals(xpp.getName())) {	
				parse_inline_attributes_image(xpp);
			} else {
				parse_inline_attributes_text(xpp);
			}
		}
	}
	
    private void parse_body_end_tag(XmlPullParser xpp) {
    	// Also covers end tags in a body before any p has made a block.
    	if (mCueData == null || mSMPTETextBlock == null) {
    		return;
    	}
		if ("LF".equalsIgnoreCase(xpp.getName())) {
			
			if (whiteSpaceMode == WhiteSpaceEnum.DEFAULT) {
				mSMPTETextBlock.appendText(" ");
			} else {
				mSMPTETextBlock.appendText("\n");
			}		    				
		}
		if ("TAB".equalsIgnoreCase(xpp.getName())) {
			
			if (whiteSpaceMode == WhiteSpaceEnum.DEFAULT) {
				mSMPTETextBlock.appendText(" ");
			} else {
				// Eight spaces stand for a tab in preserve mode.
				mSMPTETextBlock.appendText("        ");	
			}
		}
		if ("p".equalsIgnoreCase(xpp.getName()) ||
			"span".equalsIgnoreCase(xpp.getName())) {
			// Collapses every whitespace run, including newlines added for LF, to one space.
			if (whiteSpaceMode == WhiteSpaceEnum.DEFAULT) {
				String text = mSMPTETextBlock.getText();
				text = text.replaceAll("\\s+", " ");
				mSMPTETextBlock.setText(text);
			}
		}
		// the element that created the cue data hands over its text blocks when it closes
		if("body".equals(xpp.getName()) || 
			       "div".equals(xpp.getName()) || 
			       "p".equals(xpp.getName()) || 
			       "span".equals(xpp.getName())) {
			// Only the element kind named when the cue was made hands over blocks; e.g. a cue
			// created by a div collects all its paragraphs before closing.
			if (mCueData.getCueDataCreatedBy().equals(xpp.getName()) && mSMPTETextBlockList.size() > 0 ) {
				// Apply the text block list to the cue data array
				mCueData.addTextBlocks(mSMPTETextBlockList);
				mSMPTETextBlockList.clear();
				mSMPTETextBlock = null;
				spanCount = 0;
			}
		}
		
    }
    
    private void parse_body_text_tag(XmlPullParser xpp) {
    	if (mCueData != null) {
			if (subtitleType == SubtitleTypeEnum.TEXT && mSMPTETextBlock != null) {
				// Text before the first p or span arrives with no text block and is skipped.
				mSMPTETextBlock.appendText(xpp.getText());
			} else if(subtitleType == SubtitleTypeEnum.IMAGE && xpp.getText().trim().length() > 0) {
				mCueData.setRegionAttribute("image",xpp.getText());
			}   
    	}
    }
    
	/* Process attribute stream */
	private void parse_inline_attributes_image(XmlPullParser xpp){
		String attrName;
		String attrValue;
		int i;
		
		// This is an image
		subtitleType = SubtitleTypeEnum.IMAGE;
		for (i = 0; i < xpp.getAttributeCount(); i ++) {
			attrName = xpp.getAttributeName(i);
			attrValue = xpp.getAttributeValue(i);
			if ("imagetype".equalsIgnoreCase(attrName)) {
				mCueData.setRegionAttribute(attrName, attrValue);
			} 
			if ("encoding".equalsIgnoreCase(attrName)) {
				mCueData.setRegionAttribute(attrName, attrValue);
			}
		}
	}
	
	/* Process attribute stream */
	private void parse_inline_attributes_text(XmlPullParser xpp){
		
		// Check for break statement
		if ("br".equals(xpp.getName())) {
			mSMPTETextBlock.appendText("<br>");
		} 
		if("set".equals(xpp.getName())) {
			String attrName;
			String attrValue;
			int i;
			// ensure either 'begin' or 'dur' exists
			boolean setAttrBeginAndDur = false;
			for (i = 0; i < xpp.getAttributeCount(); i ++) {
				attrName = xpp.getAttributeName(i);
				// These are set attributes, define begin and duration for flash
				if ("begin".equals(attrName) ||
					"dur".equals(attrName)) {
					setAttrBeginAndDur = true;
				}
			}
			for (i = 0; i < xpp.getAttributeCount(); i ++) {
				attrName = xpp.getAttributeName(i);
				attrValue = xpp.getAttributeValue(i);
				// Color attributes are taken only from set elements that also carry begin or dur.
				if (setAttrBeginAndDur) {
					// These are set attributes, define begin and duration for flash
					if ("begin".equals(attrName) && 
						mCueData.getRegionAttribute("smpteFlashRegionBegin").length() == 0) {
						mCueData.setRegionAttribute("smpteFlashRegionBegin", attrValue);  	
					} 
					if ("dur".equals(attrName) &&
						mCueData.getRegionAttribute("smpteFlashRegionDuration").length() == 0) {
						mCueData.setRegionAttribute("smpteFlashRegionDuration", attrValue); 
					}
					if ("color".equals(attrName)) {
						mSMPTETextBlock.setAttribute("smpteFlashTextColor", attrValue);
					}
					if ("backgroundColor".equals(attrName)) {
						mSMPTETextBlock.setAttribute("smpteFlashTextBackgroundColor", attrValue);
					}
				}
			}
			return;
		}
		
		if("p".equals(xpp.getName()) || 
		   "span".equals(xpp.getName())) {
			
			String attrName;
			String attrValue;
			int i;
			
			// Check for alternate styling block references and inline attributes
			extract_styling_attributes(xpp);     			

			// manage attributes that are specified inline too.
			for (i = 0; i < xpp.getAttributeCount(); i ++) {
				attrName = xpp.getAttributeName(i);
				attrValue = xpp.getAttributeValue(i);
				// Only attributes the cue data accepts are copied to the text block.
				if (mCueData.isAttributeValid(attrName)) {
					mSMPTETextBlock.setAttribute(attrName, attrValue);
				}
				// Matching by local name, so xml:space works with the namespace-aware parser; the
				// mode persists for later elements.
				if ("space".equalsIgnoreCase(attrName)) {
					if ("retain".equalsIgnoreCase(attrValue) || 
						"preserve".equalsIgnoreCase(attrValue)) {
						whiteSpaceMode = WhiteSpaceEnum.PRESERVE;
					} else {
						whiteSpaceMode = WhiteSpaceEnum.DEFAULT;
					}
				}
			}  
		}
	}
	
	private void extract_styling_attributes(XmlPullParser xpp) {
		int i;
		String attrName;
		String attrValue;
		
		if("p".equals(xpp.getName()) || 
		   "span".equals(xpp.getName())) {
			for (i = 0; i < xpp.getAttributeCount(); i ++) {
				attrName = xpp.getAttributeName(i);
				attrValue = xpp.getAttributeValue(i);
				if("style".equals(attrName)) {
					// find the styling id to apply to the cue data block
					for (StylingDefinition style : mStylingDefinitionList) {
						if (attrValue.equals(style.getAttribute("id"))) {
							// get the styling attributes, later to be applied to the text lines/body
							HashMap<String,String> attributes = style.getAttributeList(); 
							for(Map.Entry<String,String> attr : attributes.entrySet()) {
								if (!"id".equals(attr.getKey().toString())) { // skip "id" attribute
									// Span styles go to the text block; p styles go to the cue so
									// blocks created after it inherit them.
									if (mSMPTETextBlock != null && "span".equals(xpp.getName())) {
										// save the text body information before the cue data
										mSMPTETextBlock.setAttribute(attr.getKey().toString(),attr.getValue().toString());
									} else {
										if (mCueData != null) {
											mCueData.setRegionAttribute(attr.getKey().toString(),attr.getValue().toString());
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
