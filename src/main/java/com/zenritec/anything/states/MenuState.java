/*
 * Handles the menu screen and a leftward swipe away from it. Touch moves slide the menu left and
 * pull both billboards in by the same distance. On release, the drag fraction decides between
 * animating to the billboard and switching to BillboardState, or easing back to the menu.
 * Insert-content events also jump to BillboardState.
 */
package com.zenritec.anything.states;

import android.animation.Animator;
import android.view.MotionEvent;

import com.zenritec.anything.MainController;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.animation.AnimatorListener;
import com.squareup.otto.Subscribe;

public class MenuState extends State
{
	/**
	 * Fraction of 0.75 display width dragged so far; only leftward travel counts.
	 */
	protected float m_percent;
	/**
	 * -1 means no drag origin yet; a move without a preceding down uses its own x as the origin.
	 */
	protected float m_startX = -1;
	protected float m_threshhold = .60f;

	public MenuState()
	{
		m_stateName = "MenuState";
	}

	@Override
	public void init( MainController p_controller )
	{
		super.init( p_controller );
		Hint.getInstance().resetAndStartHintTimer();
		m_uiMenu.setEnabled( true );
	}

	@Subscribe
	public void onInsertContent(InsertContentEvent p_event)
	{
		m_model.insertContent(p_event.content);
		EventManager.bus.post( new SetStateEvent( new BillboardState() ) );
	}

	@Override
	public void onTouchDown( MotionEvent p_event )
	{
		super.onTouchDown( p_event );
		m_startX = p_event.getX();
	}

	@Override
	public void onTouchMove( MotionEvent p_event )
	{
		super.onTouchMove( p_event );

		if( m_startX < 0 )
		{
			m_startX = p_event.getX();
		}
		else
		{
			float l_currentX = p_event.getX();
			// Rightward drags clamp to 0, so the views never move right of their resting spots.
			float l_translateX = Math.max( 0, m_startX - l_currentX );

			m_uiNextBillboard.setX( 1.5f * m_model.getDisplayWidth() - l_translateX );
			m_uiPrevBillboard.setX( m_model.getDisplayWidth() - l_translateX );

			m_uiMenu.setX( -l_translateX );
			// Example with width 1000, start 800, current 200: translate 600, next at
			// 1500-600=900, prev at 1000-600=400, menu at -600, percent 600/750=0.8, which exceeds
			// 0.60 and so switches on release.
			m_percent = l_translateX / ( .75f * m_model.getDisplayWidth() );
		}
	}

	@Override
	public void onTouchUp( MotionEvent p_event )
	{
		super.onTouchUp( p_event );
		m_startX = -1;
		if( m_percent > m_threshhold )
		{
			// The menu is disabled during the animation. The state switch and menu reset wait for
			// the animation to end.
			m_uiMenu.setEnabled( false );
			easeToBillboard( new AnimatorListener()
			{
				@Override
				public void onAnimationEnd( Animator p_arg0 )
				{
					EventManager.bus.post( new SetStateEvent( new BillboardState() ) );
					reset();
				}
			} );
		}
		else
		{
			Hint.getInstance().resetAndStartHintTimer();
			easeToMenu();
		}
	}

	public void reset()
	{
		m_uiMenu.reset();
	}
}
