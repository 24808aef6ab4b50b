/*
 * Builds a parental profile from a numeric rating. The rating's 32 bits are copied into a BitSet,
 * and a rating of exactly 4 marks adult content. A ParentalValue whose rating value matches the
 * given text is then looked up in the list. For an adult profile, the matched value and every
 * value after it get flagged as adult content, so the order of the list decides which values
 * change.
 */
package app.model2;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ParentalValue;

import java.util.BitSet;
import java.util.List;
import java.util.Map;

public
class ParentalProfile {
    // -------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------
    public Integer rating ;
    public String
            label,
            description ;
    public Map<String, String
            > attributes ;
    public BitSet bitSet ;
    //
    public ParentalValue parentalValue ;
    public boolean adultContent = false ;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------
    public
    ParentalProfile( int rating, String label, String description, Map<String, String> attributes,
                     String value, List<ParentalValue> values ) {
        boolean found = false;
        // Initializes the bit set, and set it's bits.
        BitSet bitSet = new BitSet( );
        // Bit i is set when bit i of rating is 1; e.g. rating 5 (binary 101) sets bits 0 and 2,
        // and a negative rating also sets bit 31.
        for ( int i=0; i < 32; ++i ) {
            if ( ( ( rating >> i ) & 1 ) == 1 ) {
                bitSet.set( i );
            }
        }
        this.bitSet = bitSet;

        this.rating = rating;
        this.label = label;
        this.description = description;
        this.attributes = attributes;
        // Only the exact value 4 counts; rating 5 is not adult, although bit 2 is set in both.
        this.adultContent = rating == 4;

        // Associates the matching parental value; for adult content, it and every
        // following value are flagged as adult content.
        if ( !TextUtils.isEmpty( value ) && values != null ) {
            for ( ParentalValue parentalValue : values ) {
                // The comparison is done as text, so value "18" matches a rating value of 18, but
                // "018" does not.
                String val = "" + parentalValue.getRatingValue( );
                if ( value.equals( val ) ) {
                    // In the adult case the loop keeps going, so a later value with the same
                    // rating replaces this one.
                    this.parentalValue = parentalValue;

                    // A non-adult profile stops at its first match and leaves the list unflagged;
                    // with no match at all, parentalValue stays null.
                    if ( !adultContent ) {
                        return;
                    }
                    parentalValue.setIsAdultContent( true );
                    found = true;
                }
                if ( found ) {
                    parentalValue.setIsAdultContent( true );
                }
            }
        }
    }
}
