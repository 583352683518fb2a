/*
 * Turns the app config JSON into an AppConfig. The string form first removes a comma that sits
 * between two closing braces. The object form then reads the content services block, the Omniture
 * analytics block and the top-level page paths. Missing required keys throw, and the error is
 * rethrown as a RuntimeException that keeps only the message.
 */
package com.zenritec.anything.config;

import com.zenritec.anything.config.decoders.RequirementsDecoder;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;
import com.jalsator.analytics.omniture.OmnitureConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

public class AppConfigJSONDecoder extends AbstractJSONDecoder<AppConfig>
{

	/**
	 * For example, {"a":{"b":1}, } becomes {"a":{"b":1} }, but a trailing comma after a plain
	 * value, such as 1,} is left as is.
	 */
	@Override
	public Object decode(String value) throws Throwable
	{
		// strip trailing commas before closing braces
		return super.decode( value.replaceAll("\\},(\\s*\\})", "}$1") );
	}

	/**
	 * @throws RuntimeException
	 **/
	@Override
	public AppConfig decode(JSONObject data) throws RuntimeException
	{
		///////////////////////////////////////
		// create a config using our json
		///////////////////////////////////////

		AppConfig config = new AppConfig();

		// getString and getJSONObject throw when a key is missing, while optString returns an
		// empty string, so absent service paths become empty instead of failing. The faqPath,
		// legalPath, privacyPolicyPath, termsOfUsePath, analytics, introContent, requirements and
		// sponsorTrackPath entries are required.
		try
		{
			///////////////////////////////////////
			// grab values for our config
			///////////////////////////////////////

			JSONObject services = data.getJSONObject("services").getJSONObject("content");
			JSONObject introContent = services.getJSONObject("introContent");

			config.analytics = new OmnitureConfigJSONDecoder().decode(data.getJSONObject("analytics").getJSONObject("omniture"));
			config.deepLinkPath = services.optString("deeplinkPath");
			config.contentByIDPath = services.optString("contentByIDPath");
			// contentPath is read from the playlistPath key, not from a key of the same name.
			config.contentPath = services.optString("playlistPath");
			config.faqPath = data.getString("faqPath");
			config.interfacePath = services.optString("interfacePath");
			// The 16_9 entry is read as a string and passed to the content decoder; when it is
			// absent, the decoder gets an empty string.
			config.introContent = new ContentJSONDecoder().decode( introContent.optString("16_9") );
			config.introLikeContentURL = services.optString("introLikeContentURL");
			config.legalPath = data.getString("legalPath");
			config.likePath = services.optString("likePath");
			config.privacyPolicyPath = data.getString("privacyPolicyPath");
			config.requirements = new RequirementsDecoder().decode( services.getJSONObject("requirements") );
			// Only the android entry of the sponsorTrackPath object is kept.
			config.sponsorTrackPath = services.getJSONObject("sponsorTrackPath").optString("android");
			config.termsOfUsePath = data.getString("termsOfUsePath");
			config.verifyPath = services.optString("verifyPath");
			config.viewPath = services.optString("viewPath");

			///////////////////////////////////////
			// return our result
			///////////////////////////////////////

			return config;
		}
		catch (Exception e)
		{
			///////////////////////////////////////
			// something went wrong while parsing
			///////////////////////////////////////

			throw new RuntimeException( e.getMessage() );
		}
	}

}
