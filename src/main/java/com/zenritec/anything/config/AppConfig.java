/*
 * Holds the app's decoded settings: service URLs, paths to the FAQ, legal, privacy and terms
 * pages, the intro content, Omniture analytics settings, and requirement names that each map to a
 * set of strings. All fields are public and mutable; the JSON decoder fills them and the
 * configurator reads them.
 */
package com.zenritec.anything.config;

import com.zenritec.anything.data.Content;
import com.jalsator.analytics.omniture.OmnitureConfig;

import java.util.HashMap;
import java.util.HashSet;

public class AppConfig
{
	///////////////////////////////////////////////////////////////////////////
	// public properties
	///////////////////////////////////////////////////////////////////////////

	public OmnitureConfig				analytics;
	public String						contentPath;
	public String						faqPath;
	public String						interfacePath;
	public Content						introContent;
	public String						legalPath;
	public String						likePath;
	public String						privacyPolicyPath;
	/**
	 * Starts as an empty map, so a config built without decoding has no requirements instead of
	 * null.
	 */
	public HashMap<String, HashSet<String>> requirements = new HashMap<String, HashSet<String>>();
	public String						sponsorTrackPath;
	public String						termsOfUsePath;
	public String						viewPath;
	public String						verifyPath;
	public String						deepLinkPath;
	public String						contentByIDPath;
	public String 						introLikeContentURL;

}
