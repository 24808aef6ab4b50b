package app.model2;

import android.text.TextUtils;

/**
 * A reference to content, matched by id.
 */
public class ContentRef {
    public String id, title, url;
    public int flags;

    public boolean selected;

    public
    ContentRef( ) {
    }


    public
    ContentRef( String id, String title, String url, boolean selected ) {
        this.id = id;
        this.title = title;
        this.flags = 0;
        this.url = url;
        this.selected = selected;
    }


    @Override
    public
    boolean equals( Object o ) {
        // Equal only when this id is not empty and matches the other id, so two refs with empty
        // ids are never equal. hashCode is derived from the id to match.
        return !( o == null || !( o instanceof ContentRef ) ) && !TextUtils
                .isEmpty( id ) && id.equals( ( (ContentRef) o ).id );
    }


    @Override
    public
    int hashCode( ) {
        return id == null ? 0 : id.hashCode( );
    }
}
