/*
 * Base for the app's screen states. init injects dependencies, looks up the four shared views
 * (menu, previous billboard, content, next billboard) from the controller's layout, and registers
 * the state on the event bus; destroy undoes the bus registration. Each touch callback resets the
 * hint, so subclasses call super first. The ease methods animate those four views together between
 * three layouts (menu, billboard, content), always starting from each view's current value so an
 * interrupted drag continues smoothly. The no-argument variants pass a listener that does nothing.
 */
package com.zenritec.anything.states;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.menu.UIMenu;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.BaseApplication;
import com.jalsator.sound.SoundManager;
import com.google.inject.Inject;

public abstract class State
{
	@Inject
	protected Model m_model;

	@Inject
	protected SoundManager m_soundMgr;
	
	protected MainController m_controller;

	/**
	 * Subclasses set this in their constructors.
	 */
	protected String m_stateName = "";
	protected String m_prevStateName = "";

	protected UIMenu m_uiMenu;
	protected UIPrevContent m_uiPrevBillboard;
	protected UINextContent m_uiNextBillboard;
	protected UIContent m_uiContent;

	/**
	 * Default ignores lifecycle changes; ConfigState overrides it.
	 */
	public void setLifeCycleState( ActivityLifeCycleState p_state )
	{

	}

	public void init( MainController p_controller )
	{
		( ( BaseApplication )p_controller.getApplicationContext() ).setupDependencies( this );
		
		m_controller = p_controller;

		// The controller's current layout must contain these ids with these view types, otherwise
		// the casts throw ClassCastException.
		m_uiMenu = ( UIMenu )p_controller.findViewById( R.id.menu );
		m_uiPrevBillboard = ( UIPrevContent )p_controller.findViewById( R.id.previous );
		m_uiContent = ( UIContent )p_controller.findViewById( R.id.content );
		m_uiNextBillboard = ( UINextContent )p_controller.findViewById( R.id.billboard );
		// Registration comes last, after the fields event handlers rely on are set.
		EventManager.bus.register(this);
	}

	public void destroy()
	{
		Hint.getInstance().resetHint();
		// Otto rejects unregistering an object that was never registered, so destroy expects a
		// prior init.
		EventManager.bus.unregister(this);
	}

	public void onTouchDown( MotionEvent p_event )
	{
		Hint.getInstance().resetHint();
	}

	public void onTouchMove( MotionEvent p_event )
	{
		Hint.getInstance().resetHint();
	}

	public void onTouchUp(MotionEvent p_event)
	{
		Hint.getInstance().resetHint();
	}

	/**
	 * Default does nothing.
	 */
	public void onContentReady(ContentReadyEvent p_event)
	{

	}

	protected void easeToBillboard()
	{
		easeToBillboard( new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart( Animator p_arg0 ){}

			@Override
			public void onAnimationRepeat( Animator p_arg0 ){}

			@Override
			public void onAnimationEnd( Animator p_arg0 ){}

			@Override
			public void onAnimationCancel( Animator p_arg0 ){}
		} );
	}

	protected void easeToBillboard( Animator.AnimatorListener p_listener )
	{
		// Billboard layout: next at half width and unrotated, menu at -width, content at +width
		// turned 90 degrees, prev at 0 with full scale and alpha. With width 1080, next ends at x
		// 540.
		ObjectAnimator l_uiNextContentSlide = ObjectAnimator.ofFloat( m_uiNextBillboard, "x", m_uiNextBillboard.getX(), m_model.getDisplayWidth() / 2 );
		ObjectAnimator l_uiNextContentRotate = ObjectAnimator.ofFloat( m_uiNextBillboard, "rotationY", m_uiNextBillboard.getRotationY(),0f );

		ObjectAnimator l_uiMenuSlide = ObjectAnimator.ofFloat( m_uiMenu, "x", m_uiMenu.getX(), -m_model.getDisplayWidth() );

		ObjectAnimator l_uiContentSlide = ObjectAnimator.ofFloat( m_uiContent, "x", m_uiContent.getX(), m_model.getDisplayWidth() );
		ObjectAnimator l_uiContentRotate = ObjectAnimator.ofFloat( m_uiContent, "rotationY", m_uiContent.getRotationY(),90f );

		ObjectAnimator l_uiPrevBillboardSlide = ObjectAnimator.ofFloat( m_uiPrevBillboard, "x", m_uiPrevBillboard.getX(), 0.0f );
		ObjectAnimator l_uiPrevBillboardScaleX = ObjectAnimator.ofFloat( m_uiPrevBillboard, "scaleX", m_uiPrevBillboard.getScaleX(), 1f );
		ObjectAnimator l_uiPrevBillboardScaleY = ObjectAnimator.ofFloat( m_uiPrevBillboard, "scaleY", m_uiPrevBillboard.getScaleY(), 1f );
		ObjectAnimator l_uiPrevBillboardAlpha = ObjectAnimator.ofFloat( m_uiPrevBillboard, "alpha", m_uiPrevBillboard.getAlpha(), 1f );

		AnimatorSet l_animatorSet = new AnimatorSet();
		// All nine animations share 500 ms. The caller's listener sees the end, which is where
		// MenuState switches state.
		l_animatorSet.setDuration( 500 );
		l_animatorSet.addListener( p_listener );

		l_animatorSet.playTogether( l_uiNextContentSlide, l_uiNextContentRotate, l_uiMenuSlide, l_uiContentSlide, l_uiContentRotate, l_uiPrevBillboardSlide, l_uiPrevBillboardScaleX, l_uiPrevBillboardScaleY, l_uiPrevBillboardAlpha );
		l_animatorSet.start();
	}

	protected void easeFromContentToBillboard( Animator.AnimatorListener p_listener )
	{
		// The start value is fixed at the display width rather than the current x. This animator
		// is built now but started only after the fade finishes.
		final ObjectAnimator l_uiNextContentSlide = ObjectAnimator.ofFloat( m_uiNextBillboard, "x", m_model.getDisplayWidth(), m_model.getDisplayWidth() / 2 );
		
		// Fade content out and scale it to shrink
		ObjectAnimator l_uiContentAlpha = ObjectAnimator.ofFloat( m_uiContent, "alpha", m_uiContent.getAlpha(), 0.0f );
		ObjectAnimator l_uiContentScaleX = ObjectAnimator.ofFloat( m_uiContent, "scaleX", m_uiContent.getScaleX(), 0.5f );
		ObjectAnimator l_uiContentScaleY = ObjectAnimator.ofFloat( m_uiContent, "scaleY", m_uiContent.getScaleY(), 0.5f );
		
		// Fade prev in
		ObjectAnimator l_uiPrevBillboardAlpha = ObjectAnimator.ofFloat( m_uiPrevBillboard, "alpha", m_uiPrevBillboard.getAlpha(), 1.0f );

		// Prev is snapped to its final placement now. Its alpha animator already captured the old
		// alpha, so it still fades in from there.
		m_uiPrevBillboard.setAlpha( 1.0f );
		m_uiPrevBillboard.setX( 0.0f );
		m_uiPrevBillboard.setScaleX( 1.0f );
		m_uiPrevBillboard.setScaleY( 1.0f );
		
		// Next is parked unrotated at the right edge, matching the start of its later slide.
		m_uiNextBillboard.setRotationY( 0f );
		m_uiNextBillboard.setX( m_model.getDisplayWidth() );

		AnimatorSet l_animatorSet = new AnimatorSet();
		l_animatorSet.setDuration( 500 );
		l_animatorSet.addListener( p_listener );

		l_animatorSet.playTogether(l_uiContentAlpha, l_uiContentScaleX, l_uiContentScaleY, l_uiPrevBillboardAlpha );
		
		// Once content is gone, restore it off screen and slide next in
		l_animatorSet.addListener( new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart( Animator p_animation )
			{
			}

			@Override
			public void onAnimationRepeat( Animator p_animation )
			{
			}

			@Override
			public void onAnimationEnd( Animator p_animation )
			{
				// Content is restored offscreen right at full scale and alpha, the position
				// easeToContent slides it in from.
				m_uiContent.setX( m_model.getDisplayWidth() );
				m_uiContent.setScaleX(1.0f);
				m_uiContent.setScaleY(1.0f);
				m_uiContent.setAlpha(1.0f);
				l_uiNextContentSlide.setDuration( 500 );
				l_uiNextContentSlide.start();
			}

			@Override
			public void onAnimationCancel( Animator p_animation )
			{
			}
		} );
		
		l_animatorSet.start();
		
		// The sound starts with the fade, not when the animation ends.
		m_soundMgr.playByResourceID( R.raw.sound_thumbnailscaling_splitscreen );
	}
	
	protected void easeToMenu()
	{
		easeToMenu( new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart( Animator p_arg0 ){}

			@Override
			public void onAnimationRepeat( Animator p_arg0 ){}

			@Override
			public void onAnimationEnd( Animator p_arg0 ){}

			@Override
			public void onAnimationCancel( Animator p_arg0 ){}
		} );
	}

	protected void easeToMenu( Animator.AnimatorListener p_listener )
	{
		// Slide Next out
		ObjectAnimator l_uiNextContentSlide = ObjectAnimator.ofFloat( m_uiNextBillboard, "x", m_uiNextBillboard.getX(), m_model.getDisplayWidth() );

		// Slide Content out
		ObjectAnimator l_uiContentSlide = ObjectAnimator.ofFloat( m_uiContent, "x", m_uiContent.getX(), 1.5f * m_model.getDisplayWidth() );

		// Slide In menu from left
		ObjectAnimator l_uiMenuSlide = ObjectAnimator.ofFloat( m_uiMenu, "x", m_uiMenu.getX(), 0.0f );

		// Slide Prev Content out
		ObjectAnimator l_uiPrevContentSlide = ObjectAnimator.ofFloat( m_uiPrevBillboard, "x", m_uiPrevBillboard.getX(), m_model.getDisplayWidth() );

		AnimatorSet l_animatorSet = new AnimatorSet();
		l_animatorSet.playTogether( l_uiNextContentSlide, l_uiPrevContentSlide, l_uiContentSlide, l_uiMenuSlide );
		l_animatorSet.setDuration( 500 );
		l_animatorSet.addListener( p_listener );
		l_animatorSet.start();
	}

	protected void easeToContent()
	{
		easeToContent( new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart( Animator p_arg0 ){}

			@Override
			public void onAnimationRepeat( Animator p_arg0 ){}

			@Override
			public void onAnimationEnd( Animator p_arg0 ){}

			@Override
			public void onAnimationCancel( Animator p_arg0 ){}
		} );
	}

	protected void easeToContent( Animator.AnimatorListener p_listener )
	{
		// increase the content index before anything else so it will be the item actually swiping to
		m_model.incrementAdContentIndex();
		
		// reset the ad played flag
		m_model.setAdAlreadyPlayed( false );
		
		// Slide Next out
		ObjectAnimator l_uiNextBillboardSlide = ObjectAnimator.ofFloat( m_uiNextBillboard, "x", m_uiNextBillboard.getX(), -m_model.getDisplayWidth()/2  );
		// Next leaves to -width/2 while turning to -90 degrees, mirroring content's 90 to 0 turn
		// as it enters.
		ObjectAnimator l_uiNextBillboardRotate = ObjectAnimator.ofFloat( m_uiNextBillboard, "rotationY", m_uiNextBillboard.getRotationY(),-90f );

		
		// Slide Content in
		ObjectAnimator l_uiContentSlide = ObjectAnimator.ofFloat( m_uiContent, "x", m_uiContent.getX(), 0.0f );
		ObjectAnimator l_uiContentRotate = ObjectAnimator.ofFloat( m_uiContent, "rotationY", m_uiContent.getRotationY(),0f );

		
		// Shrink prev to 0 scale and fade it out
		ObjectAnimator l_uiPrevBillboardScaleX = ObjectAnimator.ofFloat( m_uiPrevBillboard, "scaleX", m_uiPrevBillboard.getScaleX(), 0f );
		ObjectAnimator l_uiPrevBillboardScaleY = ObjectAnimator.ofFloat( m_uiPrevBillboard, "scaleY", m_uiPrevBillboard.getScaleY(), 0f );
		ObjectAnimator l_uiPrevBillboardAlpha = ObjectAnimator.ofFloat( m_uiPrevBillboard, "alpha", m_uiPrevBillboard.getAlpha(), 0f );
		
		// Slide Menu out to the left
		ObjectAnimator l_uiMenuSlide = ObjectAnimator.ofFloat( m_uiMenu, "x", m_uiMenu.getX(), -m_model.getDisplayWidth() );
		
		AnimatorSet l_animatorSet = new AnimatorSet();
		l_animatorSet.playTogether( l_uiNextBillboardSlide, l_uiNextBillboardRotate, l_uiContentSlide, l_uiContentRotate, l_uiPrevBillboardScaleX, l_uiPrevBillboardScaleY, l_uiPrevBillboardAlpha, l_uiMenuSlide );
		// At 250 ms, this is half the length of the other transitions.
		l_animatorSet.setDuration( 250 );
		l_animatorSet.addListener( p_listener );
		l_animatorSet.start();
	}

	public String getStateName()
	{
		return m_stateName;
	}

	public String getPrevStateName()
	{
		return m_prevStateName;
	}

	/**
	 * Set from outside the class; nothing in these states reads it beyond the getter.
	 */
	public void setPrevStateName( String p_stateName )
	{
		m_prevStateName = p_stateName;
	}
}
