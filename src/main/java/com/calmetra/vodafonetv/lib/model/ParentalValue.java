/*
 * Holds one parental rating level, built in one of two ways. The ten-argument constructor fills in
 * rating, logo, descriptions, aliases, age and options, and flags the object as a new value. The
 * three-argument constructor sets only an index, a label and a default flag, and leaves the flag
 * off. canShowOnUiName uses that flag to decide whether the level is shown, and getDefaultOption
 * picks the default entry from the attached options.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.SerializableModel;

import java.util.List;
import java.util.Map;

public class ParentalValue extends SerializableModel {

	/**
	 * Stays -1 when the index-based constructor is used, because that constructor never sets it.
	 */
	public int ratingValue = -1;
	public int indexValue;
	public String label;
	public String logoName;
	public Map<String, String> description;
	public List<String> alias;
	public boolean selectable = true;
	public boolean defaultRating = false;
	/**
	 * Like ratingValue, this keeps -1 unless the full constructor sets it.
	 */
	public int equivalentAge = -1;
	public List<ParentalValueOption> options;

	public boolean isAdultContent = false;
	public boolean defaultSetting = false;

	// has the data structure been created from
	// a method that creates a new Age Restriction Value
	public boolean isNewValue = false;

	/**
	 * ratingValue is unboxed into an int, so a null argument throws NullPointerException.
	 * selectable is null-checked instead, and a null keeps the field's default of true.
	 */
	public ParentalValue(Integer ratingValue, String label, String logoName, Map<String, String> description,
			List<String> alias, Boolean selectable, boolean defaultRating,
			int equivalentAge, boolean defaultSetting, List<ParentalValueOption> options) {
		this.ratingValue = ratingValue;
		this.label = label;
		this.logoName = logoName;
		this.description = description;
		this.alias = alias;
		if(selectable != null) {
			this.selectable = selectable;
		}
		this.defaultRating = defaultRating;
		this.equivalentAge = equivalentAge;
		this.defaultSetting = defaultSetting;
		this.options = options;
		isNewValue = true;
	}

	/**
	 * index is unboxed, so null throws. selectable stays true, and ratingValue and equivalentAge
	 * keep -1.
	 */
	public ParentalValue(Integer index, String label, boolean defaultSetting) {
		this.indexValue = index;
		this.label = label;
		this.defaultSetting = defaultSetting;
		isNewValue = false;
	}

	/**
	 * Values from the index constructor are always shown. New values are shown only when they have
	 * a non-empty logo name, so a new value whose logoName is "" returns false.
	 */
	public boolean canShowOnUiName() {
		return !isNewValue || !TextUtils.isEmpty(logoName);
	}

	public List<String> getAlias() {
		return alias;
	}

	/**
	 * Returns the first option whose default flag is set, so any later defaults are ignored.
	 * Returns null when options is null, empty or has no default.
	 */
	public ParentalValueOption getDefaultOption() {
		if (options != null) {
			for (ParentalValueOption eachOption : options) {
				if (eachOption.getDefaultSetting()) {
					return eachOption;
				}
			}
		}
		return null;
	}

	public boolean getDefaultRating() {
		return this.defaultRating;
	}

	public boolean getDefaultSetting() {
		return this.defaultSetting;
	}

	public Map<String, String> getDescription() {
		return description;
	}

	public int getEquivalentAge() {
		return this.equivalentAge;
	}

	/**
	 * Boxes the int field, so the result is never null, and an unset index reads 0.
	 */
	public Integer getIndexValue() {
		return this.indexValue;
	}

	public String getLabel() {
		return this.label;
	}

	public String getLogoName() {
		return logoName;
	}

	public List<ParentalValueOption> getOptions() {
		return this.options;
	}

	public Integer getRatingValue() {
		return this.ratingValue;
	}

	public boolean getSelectable() {
		return this.selectable;
	}

	/**
	 * Returns the label field, the same value as getLabel.
	 */
	public String getUiName() {
		return label;
	}

	public boolean isAdultContent () {
		return isAdultContent;
	}

	public boolean isNewValue () {
		return isNewValue;
	}

	public void setAlias(List<String> alias) {
		this.alias = alias;
	}

	public void setDefaultRating(boolean defaultRating) {
		this.defaultRating = defaultRating;
	}

	public void setDefaultSetting(boolean defaultSetting) {
		this.defaultSetting = defaultSetting;
	}

	public void setDescription(Map<String, String> description) {
		this.description = description;
	}

	public void setIndexValue(Integer indexValue) {
		this.indexValue = indexValue;
	}

	public void setIsAdultContent(boolean b) {
		this.isAdultContent = b;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	public void setRatingValue(Integer ratingValue) {
		this.ratingValue = ratingValue;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public String toString() {
		return "ParentalValue{" +
				"ratingValue=" + ratingValue +
				", indexValue=" + indexValue +
				", label='" + label + '\'' +
				", logoName='" + logoName + '\'' +
				", description=" + description +
				", alias=" + alias +
				", selectable=" + selectable +
				", defaultRating=" + defaultRating +
				", equivalentAge=" + equivalentAge +
				", options=" + options +
				", isAdultContent=" + isAdultContent +
				", defaultSetting=" + getDefaultSetting() +
				", isNewValue=" + isNewValue +
				'}';
	}
}
