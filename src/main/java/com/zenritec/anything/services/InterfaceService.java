package com.zenritec.anything.services;

import com.loopj.android.http.AsyncHttpClient;

/** Bound in DependencyModule; AppConfigurator sets only what is here. */
public class InterfaceService
{
	/**
	 * Stored only; no method here sends a request to it.
	 */
	public String url;

	protected AsyncHttpClient m_client;

	public InterfaceService(AsyncHttpClient p_client)
	{
		m_client = p_client;
	}
}
