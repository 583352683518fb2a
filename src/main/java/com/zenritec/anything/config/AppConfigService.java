package com.zenritec.anything.config;

import android.content.Context;

import com.zenritec.anything.services.ServiceResponseHandler;
import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.AsyncHttpClient;

/** Loads the app config and the plain pages (FAQ, legal) it points at. */
public class AppConfigService
{
	protected AsyncHttpClient m_client;

	public AppConfigService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}

	/** Succeeds with the AppConfig decoded from the JSON at p_url. */
	public void load(Context p_context, String p_url, AsyncDataHandler p_handler)
	{
		// Each request gets its own response handler wrapping p_handler.
		m_client.get(p_context, p_url, new ServiceResponseHandler(p_handler)
		{
			@Override
			protected Object decode(String p_text) throws Throwable
			{
				// A new decoder is used per response. Malformed JSON or a missing required field
				// throws from here.
				return new AppConfigJSONDecoder().decode(p_text);
			}
		});
	}

	/** Succeeds with the text of the page at p_url. */
	public void loadHTMLContent(Context p_context, String p_url, AsyncDataHandler p_handler)
	{
		// No decode override, so ServiceResponseHandler's own decode handles the page text.
		m_client.get(p_context, p_url, new ServiceResponseHandler(p_handler));
	}
}
