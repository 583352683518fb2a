/*
 * Plain data for one content. AppPrefs stores and restores it by reflection over these public
 * fields, so adding or renaming a field changes the stored JSON.
 */
package com.zenritec.anything.data;

/** One playable content, as ContentJSONDecoder reads it. */
public class Content
{
	public String actionWord;
	public String contentID;
	public String contentType;
	public String contentURL;
	public String postLikeText;
	public String sponsoredImage;
	public String subType;
	public String postLikeURL;
	public String contentCardURL;
	public boolean adSlot;
	public boolean postLikeAD;
	public boolean sponsorFlag;
}
