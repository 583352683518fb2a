/*
 * Requests one page of a playlist by GET, sending playlistID, lang and offset as params plus the
 * auth header, and decodes the reply into a ContentList. Each item goes through ContentJSONDecoder
 * and is kept only if contentPredicate passes it. The list takes the playlistID from the reply,
 * not the one that was asked for. The result, or any failure including a decode error, reaches the
 * caller's handler through ServiceResponseHandler.
 */
package com.zenritec.anything.services;

import android.content.Context;

import com.zenritec.anything.data.ContentList;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.requirements.ContentPredicate;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;
import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads a page of the playlist. */
public class ContentListService
{
	public String authKey;
	/** Contents failing it are left out; null lets all pass. */
	public ContentPredicate contentPredicate;
	public String url;

	protected AsyncHttpClient m_client;

	public ContentListService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}

	/** Succeeds with a ContentList of the contents from p_offset on that pass contentPredicate. */
	public void load(Context p_context, String p_playlistID, String p_lang, int p_offset, AsyncDataHandler p_handler)
	{
		RequestParams params = new RequestParams();
		params.put("playlistID", p_playlistID);
		params.put("lang", p_lang);
		params.put("offset", p_offset);

		m_client.get(p_context, url, ServiceResponseHandler.authHeaders(authKey), params, new ServiceResponseHandler(p_handler)
		{
			@Override
			protected Object decode(String p_text) throws Throwable
			{
				JSONObject json = new JSONObject(p_text);
				JSONArray items = json.getJSONArray("items");
				ContentList list = new ContentList();
				list.playlistID = json.getString("playlistID");
				for (int i = 0; i < items.length(); i++)
				{
					Content content = new ContentJSONDecoder().decode(items.getJSONObject(i));
					// Filtering happens here, so a page can hold fewer items than the reply; 10
					// items with 3 failing the predicate give a list of 7.
					if (contentPredicate == null || contentPredicate.apply(content)) list.items.add(content);
				}
				return list;
			}
		});
	}
}
