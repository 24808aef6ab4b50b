/*
 * Describes one track with a numeric id, a language and a name.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Objects;

public class Track extends BaseObject {

	@SerializedName(value = "id")
	public int    id;
	@SerializedName(value = "language")
	public String language;
	@SerializedName(value = "name")
	public String name;

	/**
	 * Tracks are equal when id, name and language all match. hashCode uses the same three fields,
	 * so tracks behave consistently in hash sets and in the list comparisons Tracks makes.
	 */
	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Track track = (Track) o;
        return id == track.id &&
                Objects.equals(name, track.name) &&
                Objects.equals(language, track.language);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, language);
    }
}
