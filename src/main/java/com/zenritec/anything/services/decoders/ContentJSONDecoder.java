package com.zenritec.anything.services.decoders;

import android.util.Log;

import com.zenritec.anything.data.Content;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentJSONDecoder extends AbstractJSONDecoder<Content> {

	/**
	 * Decode JSON for a single content element.
	 * 
	 * @param input The JSON object to decode.
	 * @return Content The decoded object
	 */
	@Override
	public Content decode(JSONObject input) throws RuntimeException {
		Object contentCardURL = null;

		Content data = new Content();

		try {
			data.actionWord = input.optString("actionWord");
			data.adSlot = input.optBoolean("adSlot", false);
			// Either key name is accepted. "contentID" wins when both are present, and an empty
			// string is used when neither is.
			data.contentID = input.optString((input.has("contentID") ? "contentID" : "id"), "");
			data.contentType = input.optString("contentType", "");
			data.contentURL = input.optString("contentURL");
			// "AD" takes precedence over "postLikeAD". The value is false when neither key is
			// present.
			data.postLikeAD = input.optBoolean((input.has("AD") ? "AD" : "postLikeAD"), false);
			data.postLikeText = input.optString("postLikeText", "");
			data.sponsorFlag = input.optBoolean("sponsorFlag", false);
			data.sponsoredImage = input.optString("sponsoredImage", "");
			data.subType = input.optString("subType", "");
			data.postLikeURL = input.optString("postLikeURL", "");
			// The literal text "undefined", in any case, counts as no URL, so callers only need to
			// test for an empty string.
			if (data.postLikeURL.equalsIgnoreCase("undefined"))data.postLikeURL = "";

			//this is an ugly hack to fix issues related to the content JSON
			//including the plural version of the contentCardURL path
			contentCardURL = input.opt((input.has("contentCardUrl") ? "contentCardUrl" : "contentCardURL"));

			if (contentCardURL != null) {
				// The class must match exactly. A JSONArray yields its first element as a string,
				// and any other type leaves contentCardURL at its default.
				if (contentCardURL.getClass() == String.class) {
					data.contentCardURL = (String) contentCardURL;
				} else if (contentCardURL.getClass() == JSONArray.class) {
					data.contentCardURL = ((JSONArray) contentCardURL).optString(0);
				}
				if (data.contentURL.indexOf("http://") != 0 && data.contentURL.indexOf("https://") != 0) {
					data.contentURL = "file://" + data.contentURL;
				}
			} else {
				data.contentCardURL = null;
			}
		} catch (Exception e) {
			// The original exception is kept as the cause of the rethrown one.
			throw new RuntimeException(e.getMessage(), e);
		}
		return data;
	}
	
	/**
	 * Function to decode a JSON string into a single Content object.
	 * 
	 * @param json The JSON String to decode
	 * @return Content The decoded object.
	 * @throws RuntimeException if the decoding fails.
	 */
	@Override
	public Content decode(String json) throws RuntimeException {
		JSONObject obj = null;

		try {
			obj = new JSONObject(json);
		} catch (Exception e) {
			Log.d("ContentJSONDecoder", e.getMessage());
			// a parse failure is rethrown with its cause
			throw new RuntimeException(e.getMessage(), e);
		}
		return decode(obj);
	}
}
