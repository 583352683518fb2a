/*
 * Reads and writes the app's persisted state in a private SharedPreferences file: playback
 * position, flags, cached pages, per-page activity data, the previous content, the current content
 * list and the likes. Every setter uses apply(), so a later getter sees the new value at once
 * while the disk write may lag. Content objects pass through encode and decode, which copy each
 * public field by reflection into and out of a JSONObject; lists become a JSON array string.
 * getLang and getCCEnabled read the device instead of the prefs.
 */
package com.zenritec.anything.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.accessibility.CaptioningManager;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.data.ContentList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's saved state, in SharedPreferences. Contents are kept as JSON objects of their public
 * fields, so they read back exactly as written (ContentJSONDecoder is not used here, since it
 * would add a second "file://" to a stored file URL).
 */
public class AppPrefs
{
	protected Context m_context;
	protected SharedPreferences m_prefs;

	public AppPrefs(Context p_context)
	{
		m_context = p_context;
		// MODE_PRIVATE keeps the file to this app; every AppPrefs opened with the name "AppPrefs"
		// reads and writes the same entries, so LikesManager's own instance shares them.
		m_prefs = p_context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 until a value has been saved.
	 */
	public int getContentIndex() { return m_prefs.getInt("contentIndex", 0); }
	public void setContentIndex(int p_value) { m_prefs.edit().putInt("contentIndex", p_value).apply(); }

	public int getContentOffset() { return m_prefs.getInt("contentOffset", 0); }
	public void setContentOffset(int p_value) { m_prefs.edit().putInt("contentOffset", p_value).apply(); }

	/**
	 * An empty string, not null, until a value is saved.
	 */
	public String getPlaylistID() { return m_prefs.getString("playlistID", ""); }
	public void setPlaylistID(String p_value) { m_prefs.edit().putString("playlistID", p_value).apply(); }

	public String getLang()
	{
		// Read from the device locale on each call and never stored; an English locale gives "en".
		return Locale.getDefault().getLanguage();
	}

	public boolean getCCEnabled()
	{
		// Reflects the system captioning setting at call time; nothing is stored.
		return ((CaptioningManager)m_context.getSystemService(Context.CAPTIONING_SERVICE)).isEnabled();
	}

	public Boolean getAcceptedTerms() { return m_prefs.getBoolean("acceptedTerms", false); }
	public void setAcceptedTerms(boolean p_value) { m_prefs.edit().putBoolean("acceptedTerms", p_value).apply(); }

	public Boolean getIntroContentComplete() { return m_prefs.getBoolean("introContentComplete", false); }
	/**
	 * Only ever sets the flag to true; nothing here clears it.
	 */
	public void setIntroContentComplete() { m_prefs.edit().putBoolean("introContentComplete", true).apply(); }

	/**
	 * Unlike the empty-string defaults, null here means no page has been cached.
	 */
	public String getCachedFAQPage() { return m_prefs.getString("cachedFAQPage", null); }
	public void setCachedFAQPage(String p_value) { m_prefs.edit().putString("cachedFAQPage", p_value).apply(); }

	public String getCachedLegalPage() { return m_prefs.getString("cachedLegalPage", null); }
	public void setCachedLegalPage(String p_value) { m_prefs.edit().putString("cachedLegalPage", p_value).apply(); }

	public String getPreviousBitmapName() { return m_prefs.getString("previousBitmapName", null); }
	public void setPreviousBitmapName(String p_value) { m_prefs.edit().putString("previousBitmapName", p_value).apply(); }

	/** Data a content page saved, under the hash of its URL; "" when it saved none. */
	public String getActivityData(String p_hash) { return m_prefs.getString("activityData_" + p_hash, ""); }
	/**
	 * Keys are prefixed so each hash gets its own entry; hash "123" is stored under
	 * "activityData_123".
	 */
	public void setActivityData(String p_hash, String p_data) { m_prefs.edit().putString("activityData_" + p_hash, p_data).apply(); }

	public Content getPreviousContent()
	{
		String value = m_prefs.getString("previousContent", null);
		try
		{
			// A missing entry returns null without parsing.
			return value == null ? null : decode(new JSONObject(value));
		}
		catch (Exception e)
		{
			// Stored JSON that does not parse or decode surfaces as an unchecked exception, not as
			// null.
			throw new RuntimeException(e);
		}
	}

	public void setPreviousContent(Content p_content)
	{
		// A null p_content makes the reflective reads in encode fail, which surfaces as a
		// RuntimeException.
		m_prefs.edit().putString("previousContent", encode(p_content).toString()).apply();
	}

	public ContentList getContentList()
	{
		ContentList list = new ContentList();
		list.playlistID = m_prefs.getString("contentListID", "");
		// A list never saved reads back as "[]", which gives an empty items list.
		list.items = decodeList(m_prefs.getString("contentList", "[]"));
		return list;
	}

	public void setContentList(ContentList p_list)
	{
		// Both keys go through one editor, so the id and the items are applied together.
		m_prefs.edit()
			.putString("contentListID", p_list.playlistID)
			.putString("contentList", encodeList(p_list.items))
			.apply();
	}

	/** The liked contents (LikesManager keeps them). */
	public ArrayList<Content> getLikes() { return decodeList(m_prefs.getString("likes", "[]")); }
	/**
	 * Rewrites the whole array on each call; there is no per-item update.
	 */
	public void setLikes(ArrayList<Content> p_likes) { m_prefs.edit().putString("likes", encodeList(p_likes)).apply(); }

	protected static JSONObject encode(Content p_content)
	{
		JSONObject json = new JSONObject();
		try
		{
			// a null field leaves its key out, and so reads back as null
			for (Field field : Content.class.getFields()) json.put(field.getName(), field.get(p_content));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return json;
	}

	/**
	 * Copies each key present in p_json into the Content field of the same name; absent keys leave
	 * Java defaults, null for strings and false for booleans.
	 */
	protected static Content decode(JSONObject p_json) throws Exception
	{
		Content content = new Content();
		for (Field field : Content.class.getFields())
		{
			// Field.set needs the JSON value's type to fit the field, a String for String fields
			// and a Boolean for boolean fields, or it throws.
			if (p_json.has(field.getName())) field.set(content, p_json.get(field.getName()));
		}
		return content;
	}

	protected static String encodeList(ArrayList<Content> p_contents)
	{
		JSONArray array = new JSONArray();
		// Order is kept, so a list reads back in the order it was saved.
		for (Content content : p_contents) array.put(encode(content));
		return array.toString();
	}

	protected static ArrayList<Content> decodeList(String p_value)
	{
		ArrayList<Content> contents = new ArrayList<Content>();
		try
		{
			// An element that is not an object, or a failed decode, aborts the whole list with a
			// RuntimeException.
			JSONArray array = new JSONArray(p_value);
			for (int i = 0; i < array.length(); i++) contents.add(decode(array.getJSONObject(i)));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return contents;
	}
}
