/*
 * Posts a content's id with the auth header to the like URL or the view URL. authKey, likeURL and
 * viewURL are public fields and must be set before any call. Each reply goes to a new
 * AsyncDataHandler that nothing else holds.
 */
package com.zenritec.anything.services;

import android.content.Context;

import com.zenritec.anything.data.Content;
import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/** Tells the backend of a like or a view; the reply is not used. */
public class ContentActionService
{
	public String authKey;
	public String likeURL;
	public String viewURL;

	protected AsyncHttpClient m_client;

	public ContentActionService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}

	public void like(Context p_context, Content p_content)
	{
		send(p_context, likeURL, p_content);
	}

	public void recordView(Context p_context, Content p_content)
	{
		send(p_context, viewURL, p_content);
	}

	protected void send(Context p_context, String p_url, Content p_content)
	{
		// The form body is the single field id=contentID; the null content-type argument leaves
		// the client's default in place.
		m_client.post(p_context, p_url, ServiceResponseHandler.authHeaders(authKey), new RequestParams("id", p_content.contentID), null, new ServiceResponseHandler(new AsyncDataHandler()));
	}
}
