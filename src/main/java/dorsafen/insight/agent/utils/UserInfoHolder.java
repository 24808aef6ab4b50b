/*
 * Holds user profile fields behind synchronized getters and setters and serialises them to JSON.
 * Fields start null and stay so until set. toJSON nests street, city, state and postcode under
 * "address" while country stays top level, and returns null instead of a partial object if
 * building fails.
 */
package dorsafen.insight.agent.utils;

import dorsafen.nmp.sdk.NMPLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data holder for user information, which can be serialised to a JSON object.
 * 
 * 
 */
public class UserInfoHolder implements IJSONSerializable {
	public static final String TAG = "UserInfoHolder";
	/**
	 * Class attributes accessed via the synchronized getters and setters of this class.
	 * 
	 */
	public String mUserId;
	public String mAccountId;
	public String mFullName;
	public String mGender;
	/**
	 * Integer rather than int, so an unset age stays null instead of reading as 0.
	 */
	public Integer mAge;
	public String mAgeRange;
	public String mCategory;
	public String mStreet;
	public String mCity;
	public String mState;
	public String mPostcode;
	public String mCountry;

	synchronized public String getAccountId() {
		return mAccountId;
	}

	synchronized public Integer getAge() {
		return mAge;
	}

	synchronized public String getAgeRange() {
		return mAgeRange;
	}

	synchronized public String getCategory() {
		return mCategory;
	}

	synchronized public String getCity() {
		return mCity;
	}

	synchronized public String getCountry() {
		return mCountry;
	}

	synchronized public String getFullName() {
		return mFullName;
	}

	synchronized public String getGender() {
		return mGender;
	}

	synchronized public String getPostcode() {
		return mPostcode;
	}

	synchronized public String getState() {
		return mState;
	}

	synchronized public String getStreet() {
		return mStreet;
	}

	synchronized public String getUserId() {
		return mUserId;
	}

	synchronized public void setAccountId(String pAccountId) {
		this.mAccountId = pAccountId;
	}

	synchronized public void setAge(Integer pAge) {
		this.mAge = pAge;
	}

	synchronized public void setAgeRange(String pAgeRange) {
		this.mAgeRange = pAgeRange;
	}

	synchronized public void setCategory(String pCategory) {
		this.mCategory = pCategory;
	}

	synchronized public void setCity(String pCity) {
		this.mCity = pCity;
	}

	synchronized public void setCountry(String pCountry) {
		this.mCountry = pCountry;
	}

	synchronized public void setFullName(String pFullName) {
		this.mFullName = pFullName;
	}

	synchronized public void setGender(String pGender) {
		this.mGender = pGender;
	}

	synchronized public void setPostcode(String pPostcode) {
		this.mPostcode = pPostcode;
	}

	synchronized public void setState(String pState) {
		this.mState = pState;
	}

	synchronized public void setStreet(String pStreet) {
		this.mStreet = pStreet;
	}

	synchronized public void setUserId(String pUserId) {
		this.mUserId = pUserId;
	}

	@Override
	synchronized public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		JSONObject address = new JSONObject();
		try {
			// org.json's put removes the key when the value is null, so unset fields are simply
			// absent from the output.
			json.put("userId", getUserId());
			json.put("accountId", getAccountId());
			json.put("fullName", getFullName());
			json.put("gender", getGender());
			json.put("age", getAge());
			json.put("ageRange", getAgeRange());
			json.put("category", getCategory());
			address.put("street", getStreet());
			address.put("city", getCity());
			address.put("state", getState());
			// The key is "postCode", with a capital C, unlike the field and getter name.
			address.put("postCode", getPostcode());
			// Country sits at the top level of the JSON, outside the address object.
			json.put("country", getCountry());
			json.put("address", address);
		} catch (JSONException ex) {
			NMPLog.e(TAG,"Error whilst building json user information: " + ex.getMessage());
			// Callers must handle a null result here, unlike ContentInfoHolder.toJSON, which
			// returns what it built so far.
			return null;
		}
		return json;
	}

}
