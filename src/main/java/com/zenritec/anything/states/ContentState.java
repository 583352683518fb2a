/*
 * Shows the current content item. On init it starts the content view and, unless the model is
 * offline, records a view of the current content. When a ContentCompleteEvent arrives, it notifies
 * autoplay, advances the model to the next content, keeps the event's bitmap if present, and asks
 * for a switch to BillboardState over the event bus.
 */
package com.zenritec.anything.states;

import com.zenritec.anything.MainController;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.events.ContentCompleteEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.services.ContentActionService;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class ContentState extends State
{
	@Inject
	protected AutoPlayManager m_autoPlayManager;
	
	@Inject
	protected ContentActionService m_contentActionService;

	public ContentState()
	{
		m_stateName = "ContentState";
	}

	@Override
	public void init( MainController p_context )
	{
		super.init( p_context );
		m_uiContent.start();
		if(!m_model.getIsOffline())
		{
			m_contentActionService.recordView( p_context, m_model.getCurrentContent() );
		}
	}
	
	@Subscribe
	public void onContentComplete( ContentCompleteEvent p_event )
	{
		m_autoPlayManager.contentFinished();
		
		m_model.setIntroContentComplete();

		// Advancing happens before the bitmap is stored. A null bitmap leaves the previous one in
		// the model unchanged.
		m_model.advanceContent( m_controller, null );
		if( p_event.bitmap != null )
		{
			m_model.setPreviousBitmap( m_controller, p_event.bitmap );
		}
		EventManager.bus.post( new SetStateEvent( new BillboardState() ) );
	}
}
