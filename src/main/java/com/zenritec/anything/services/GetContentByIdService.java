package com.zenritec.anything.services;

import com.loopj.android.http.AsyncHttpClient;

/** Bound in DependencyModule; nothing calls it yet. */
public class GetContentByIdService
{
	protected AsyncHttpClient m_client;

	/**
	 * Only keeps the client; it has no request methods.
	 */
	public GetContentByIdService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}
}
