package com.zenritec.anything.services;

import com.jalsator.data.AsyncDataHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Hands a text reply, decoded, to an AsyncDataHandler (on the looper that made this handler).
 * A failed request or a reply that cannot be decoded reaches it as an error.
 */
public class ServiceResponseHandler extends TextHttpResponseHandler
{
	protected AsyncDataHandler m_handler;

	public ServiceResponseHandler(AsyncDataHandler p_handler)
	{
		m_handler = p_handler;
	}

	/** The headers of a service call. */
	public static Header[] authHeaders(String p_authKey)
	{
		return new Header[] { new BasicHeader("X-Auth-Key", p_authKey) };
	}

	/** Turns the reply into the result; the text itself unless overridden. */
	protected Object decode(String p_text) throws Throwable
	{
		return p_text;
	}

	@Override
	public void onSuccess(int p_status, Header[] p_headers, String p_text)
	{
		Object result;
		try
		{
			// Any Throwable from decode, even an Error, becomes an error result rather than a
			// crash.
			result = decode(p_text);
		}
		catch (Throwable e)
		{
			// Returns here so the handler never gets both an error and a success.
			m_handler.dispatchErrorAndFinished(e);
			return;
		}
		m_handler.dispatchSuccessAndFinished(result);
	}

	@Override
	public void onFailure(int p_status, Header[] p_headers, String p_text, Throwable p_error)
	{
		// p_text, the error body, is not passed on.
		m_handler.dispatchErrorAndFinished(p_error);
	}
}
