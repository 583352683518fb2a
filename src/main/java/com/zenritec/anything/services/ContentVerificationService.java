/*
 * Sends the ids of a list of contents to the backend and succeeds with the subset it still serves.
 * Ids are the decimal hashCode of each contentURL, the same form LikesManager.verify takes. When
 * offline it fails without making a request.
 */
package com.zenritec.anything.services;

import android.content.Context;
import android.text.TextUtils;

import com.zenritec.anything.data.Content;
import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Asks which contents the backend still serves. */
public class ContentVerificationService
{
	public String authKey;
	public String url;

	protected AsyncHttpClient m_client;

	public ContentVerificationService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}

	/**
	 * Succeeds with the ids ("" + contentURL.hashCode()) of p_contents still served; fails at once
	 * when offline.
	 */
	public void verify(Context p_context, ArrayList<Content> p_contents, boolean p_offline, AsyncDataHandler p_handler)
	{
		if (p_offline)
		{
			p_handler.dispatchErrorAndFinished(new Exception("offline: contents not verified"));
			return;
		}

		ArrayList<String> ids = new ArrayList<String>();
		for (Content content : p_contents) ids.add("" + content.contentURL.hashCode());

		// All ids go in one comma-joined form field; hashes 12 and -5 are sent as "12,-5".
		m_client.post(p_context, url, ServiceResponseHandler.authHeaders(authKey), new RequestParams("ids", TextUtils.join(",", ids)), null, new ServiceResponseHandler(p_handler)
		{
			@Override
			protected Object decode(String p_text) throws Throwable
			{
				// A reply without an "ids" array throws here, and ServiceResponseHandler passes
				// that on as an error.
				JSONArray served = new JSONObject(p_text).getJSONArray("ids");
				ArrayList<String> result = new ArrayList<String>();
				for (int i = 0; i < served.length(); i++) result.add(served.getString(i));
				return result;
			}
		});
	}
}
