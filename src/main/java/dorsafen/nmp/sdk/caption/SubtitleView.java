package dorsafen.nmp.sdk.caption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorsafen.nmp.sdk.subtitle.settings.SubtitleColor;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleEdgeAttribute;
import dorsafen.nmp.sdk.subtitle.settings.SubtitleSettings;

/**
 * A subtitle text view that paints a window color behind the text and,
 * for uniform edges, redraws each text run with its own attributes.
 */
public class SubtitleView extends TextView {
	 /**
	  * Attributes must be in the same order as their text appears in the view.
	  */
	 public List<TextAttribute> mAttrbuteList = new ArrayList<TextAttribute>();
     public int mWindowSide = 0;
     public int mWindowWidth = 0;
     public int mWindowHeight = 0;
	 public int mWindowColor = SubtitleColor.TRANSPARENT.getValue();
	
	public SubtitleView(Context context) {
		super(context);
	}

	public void addTextAttribute(TextAttribute attr) {
		mAttrbuteList.add(attr);
	}
	
	public void clearAttributes() {
		mAttrbuteList.clear();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// Special draw routine for Window Color
		if (mWindowColor != SubtitleColor.TRANSPARENT.getValue()) {
			Paint p = this.getPaint();
			
			Paint.Style style = p.getStyle();
			p.setStyle(Paint.Style.FILL);
			p.setColor(mWindowColor);
			// Apply window color into the path area for subtitle style if not transparent.
			Rect r = new Rect(getCompoundPaddingLeft() - mWindowSide,
							  getCompoundPaddingTop() - mWindowSide, 
							  getCompoundPaddingLeft() + mWindowSide + mWindowWidth, 
					          getCompoundPaddingTop() + mWindowSide + mWindowHeight);
			canvas.drawRect(r, p);
			// The shared paint is restored so the text drawn by super keeps its style.
			p.setStyle(style);
		}

		super.onDraw(canvas);
		
		// If edge type is not "uniform", then do not enforce the painting of strikethrough and underline unless
		// they are explicitly set.
		if (SubtitleSettings.getInstance().getEdge().getAttribute() != SubtitleEdgeAttribute.EDGE_UNIFORM ) {
			return;
		}
		
		// Draw the uniform edge
		Layout layout = this.getLayout();
		if (layout == null || mAttrbuteList.isEmpty()) {
			return;
		}
		
		TextPaint p = this.getPaint();
	
		Paint.Style style = p.getStyle();
		p.setStyle(Paint.Style.FILL);
		int atrrIndex = 0;
		int prevLineAttrMatchIndex = 0;
		int currLineAttrMatchIndex = 0;
		String subText = layout.getText().toString();
		TextAttribute attr = mAttrbuteList.get(atrrIndex);

		for(int lineIndex = 0; lineIndex < layout.getLineCount(); lineIndex++) {
			String lineText = subText.substring(layout.getLineStart(lineIndex), layout.getLineEnd(lineIndex));
			// Lines with no match fall back to drawing the whole line in the current attribute.
			currLineAttrMatchIndex = lineText.indexOf(attr.text);
			
			// Use the full length of caption text if match string is larger than caption text.
			String matchStr = attr.text;
			if (currLineAttrMatchIndex == -1) {
				matchStr = lineText;
			}
			
			// Caption text associated with one attribute may span multiple lines; this finds
			// whether the current line continues the text of the current attribute.
			prevLineAttrMatchIndex = attr.text.indexOf(lineText, prevLineAttrMatchIndex);
			
			float offset = 0;
			while (currLineAttrMatchIndex != -1 || prevLineAttrMatchIndex != -1) {
				
				// overwrite style stuff
				p.setColor(attr.color);
				p.setUnderlineText(attr.underline);
				// Support "underline", "italic", "bold" in here.
				int newStyle = 0;
				Typeface oldTypeface = p.getTypeface(); 
				if (attr.bold)
					newStyle += android.graphics.Typeface.BOLD;
				if (attr.italic)
					newStyle += android.graphics.Typeface.ITALIC;
				// Bold and italic add up, e.g. BOLD plus ITALIC gives BOLD_ITALIC.
				p.setTypeface(Typeface.create(oldTypeface,newStyle));
				final float x = getCompoundPaddingLeft() + layout.getLineLeft(lineIndex) + offset;	    // offset is the additional draw coordinates.
				final float y = getCompoundPaddingTop() + layout.getLineBaseline(lineIndex);
				canvas.drawText(matchStr, x, y, p);
				final float drawnWidth = p.measureText(attr.text);
				p.setTypeface(oldTypeface);
				
				if (prevLineAttrMatchIndex != -1) {
					// Move to the next attribute once the current line ends its caption text
					if (prevLineAttrMatchIndex + lineText.length() == attr.text.length()) {
						atrrIndex++;
						if (atrrIndex < mAttrbuteList.size()) {
							attr = mAttrbuteList.get(atrrIndex);
							prevLineAttrMatchIndex = 0;
						}
					}
					break;
				}
				
				// Caption text does not span multiple lines, continue with the next attribute on this line
				atrrIndex++;
				if (atrrIndex >= mAttrbuteList.size()) {
					break;
				}
				// Adjust offset
				offset += drawnWidth;
				attr = mAttrbuteList.get(atrrIndex);
				matchStr = attr.text;
				currLineAttrMatchIndex = lineText.indexOf(matchStr, currLineAttrMatchIndex);
			}
		}
		
		p.setStyle(style);
		// Underline is cleared because the paint is shared with later normal drawing.
		p.setUnderlineText(false);
	}
	
	public void setWindowSide(int side) {
		mWindowSide = side;
	}
	
	public void setWindowSize(int width, int height) {
		mWindowWidth = width;
		mWindowHeight = height;
	}
	
	public void setWindowColor(int color) {
		mWindowColor = color;
	}
}
