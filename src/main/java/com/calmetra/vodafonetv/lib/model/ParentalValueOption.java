/*
 * Describes one way a parental level can treat content (hide, show or PIN), with localized strings
 * and a flag marking it as the level's default. ParentalValue.getDefaultOption chooses among a
 * list of these by that flag.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.SerializableModel;

import java.util.Map;

public class ParentalValueOption extends SerializableModel {

	public enum Option {
		hide("hide"), show("show"), PIN("PIN");

		public String id;

		 Option(String id){
		this.id = id;
		 }
		 /**
		  * Matches the exact enum constant name, so "PIN" matches but "pin" does not. Empty, null
		  * or unknown text returns null instead of throwing.
		  */
		 public static Option findOption(String option) {
			 if (TextUtils.isEmpty(option)) {
				 return null;
			 }

			 try {
				 return valueOf(option);
			 } catch (Exception e) {
				 return null;
			 }
		 }

		 public String getId(){return id;}

		public void setId(String ID){this.id = ID;}


	}

	/**
	 * Starts as hide, but the constructor always overwrites it with its argument, even when that
	 * argument is null.
	 */
	public Option option = Option.hide;
	public Map<String, String> internationalisableStrings;
	public boolean defaultSetting = false;

	public ParentalValueOption(Option option, Map<String, String> strings, boolean defaultSetting) {
		this.internationalisableStrings = strings;
		this.option = option;
		this.defaultSetting = defaultSetting;
	}

	public boolean getDefaultSetting() {
		return defaultSetting;
	}

	public Map<String, String> getInternationalisableStrings() {
		return internationalisableStrings;
	}

	public Option getOption() {
		return option;
	}

	public void setDefaultSetting(boolean defaultSetting) {
		this.defaultSetting = defaultSetting;
	}

	public void setInternationalisableStrings(Map<String, String> internationalisableStrings) {
		this.internationalisableStrings = internationalisableStrings;
	}

	public void setOption(Option Option) {
		this.option = Option;
	}
}
