/*
 * Runs the startup sequence before the main app starts. init first checks connectivity. If the
 * device is offline and the terms were never accepted, it shows a retry dialog that repeats the
 * check. Otherwise it records the offline flag, then plays the intro video and fetches the
 * configuration at the same time. Each of those completions calls checkForReady. Once the model
 * shows both config and intro complete, checkForReady either shows the terms dialog or starts the
 * controller. A config failure shows a retry dialog that fetches again. A pause tears down any ad,
 * terms dialog, intro video and retry dialog still showing.
 */
package com.zenritec.anything.states;

import android.content.DialogInterface;
import android.view.View;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.config.AppConfigurator;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.UITermsDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.ui.intro.UIIntroVideo;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.freewheel.UIFreeWheelVideoAd;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.BaseActivity;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedHandler;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

public class ConfigState extends State
{
	private final static String TAG = ConfigState.class.getName();

	@Inject
	protected FreeWheelAdManager m_adMgr;

	/**
	 * Created in init. getConfig dereferences it, so init must run before any config fetch.
	 */
	protected AppConfigurator m_configurator;
	protected UIFreeWheelVideoAd m_uiAd;
	protected UIIntroVideo m_uiIntroVideo;
	protected UIGenericDialog m_uiRetryDialog;
	/**
	 * Set back to null by the dismiss listener, so a later pause does not dismiss an already
	 * dismissed dialog.
	 */
	protected UITermsDialog m_uiTerms;

	public ConfigState()
	{
		m_stateName = "ConfigState";
	}

	@Override
	public void setLifeCycleState(ActivityLifeCycleState p_state)
	{
		// Only DESTROYED and PAUSED are handled; every other lifecycle state is ignored.
		switch( p_state )
		{
			case DESTROYED:
				destroy();
				break;
				
			case PAUSED:
				
				// The ad view is told of the pause, released and detached, then nulled so a second
				// pause skips it.
				if(m_uiAd != null)
				{
					m_uiAd.setState( p_state );
					m_uiAd.dispose();
					m_uiAd.remove();
					
					m_uiAd = null;
				}				

				if( m_uiTerms != null )
				{
					m_uiTerms.dismiss();
				}

				// The intro is stopped and dropped here. The intro's completion handler checks for
				// null because of this.
				if( m_uiIntroVideo != null )
				{
					m_uiIntroVideo.stop();
					m_uiIntroVideo = null;
				}
				
				removeRetryDialog();
				break;
			default:
				break; 
		}
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		removeRetryDialog();
	}
	
	@Override
	public void init( MainController p_controller )
	{
		super.init( p_controller );
		// The configurator must exist before the next call, because the online path reaches
		// getConfig through startIntroAndConfig.
		m_configurator = new AppConfigurator( p_controller.getApplicationContext() );
		checkOfflineAndNeedsTerms();
	}

	protected void startIntroAndConfig()
	{
		// If config and intro were both already complete, checkForReady moves on straight away and
		// nothing is replayed. Otherwise the intro and the config fetch run side by side, and
		// whichever finishes last lets the check pass.
		if( !checkForReady( true ) )
		{
			m_uiIntroVideo = null;

			checkForReady( false );
			playIntro();
			getConfig( m_controller );
		}	
	}

	protected boolean checkForReady( boolean p_atInitialization )
	{
		boolean l_allDataComplete;

		// Wait for config AND intro video to complete before going on
		if( m_model.getConfigComplete() && m_model.getIntroComplete() )
		{
			// Both branches report true, so the result only tells whether both flags were set. For
			// example, config done with the intro still playing gives false, and nothing happens
			// yet.
			if( !m_model.getAcceptedTerms() )
			{
				showTermsDialog();
				l_allDataComplete = true;
			}
			else
			{
				m_controller.start();
				l_allDataComplete = true;
			}
			
		}
		else
		{
			l_allDataComplete = false;
		}

		return l_allDataComplete;
	}

	/**
	 * On success, any retry dialog left by an earlier failure is removed before the readiness
	 * check. On failure, the retry dialog's button calls this method again.
	 */
	protected void getConfig( final BaseActivity p_context )
	{
		m_configurator.configure( p_context, new AsyncDataHandler()
		{
			@Override
			public void onSucceeded( Object p_data )
			{
				removeRetryDialog();
				checkForReady( false );
			}

			@Override
			public void onFailed( Throwable p_error )
			{
				showRetryDialog();
			}
		} );
	}

	protected void playIntro()
	{
		// Show intro video
		m_uiIntroVideo = new UIIntroVideo( m_controller );
		m_uiIntroVideo.setCompletedHandler( new CompletedHandler() 
		{

			@Override
			public void onCompleted( boolean p_succeeded )
			{
				// The intro flag must be set before checkForReady runs, or the check would still
				// see the intro as unfinished. A pause may already have dropped the view.
				m_model.setIntroComplete( true );
				if( m_uiIntroVideo != null ) m_uiIntroVideo.setVisibility( View.INVISIBLE );
				m_uiIntroVideo = null;

				checkForReady( false );
			}
		} );
		m_uiIntroVideo.start( R.raw.intro, false );

		// The video becomes the activity's whole content view after it has been started.
		m_controller.setContentView( m_uiIntroVideo );
	}

	protected void removeRetryDialog()
	{
		// The field is nulled whether or not a dialog existed, so repeated calls do nothing.
		if( m_uiRetryDialog != null )
		{
			m_uiRetryDialog.removeDialog();
		}

		m_uiRetryDialog = null;
	}

	protected void checkOfflineAndNeedsTerms()
	{
		// Clearing first matters because the retry button re-enters this method, which may build a
		// fresh dialog.
		removeRetryDialog();
		Boolean l_hasConnection = NetworkUtil.hasInternetConnection( m_controller );		

		// Going offline only blocks startup when the terms still need accepting. With terms
		// already accepted, the app continues offline and the flag below records it.
		if( !l_hasConnection && !m_model.getAcceptedTerms() )
		{
			String l_title = m_controller.getString( R.string.offlineAlertTitle );
			String l_message = m_controller.getString( R.string.offlineAlertMessage );
			m_uiRetryDialog = new UIGenericDialog( l_title, l_message, AlertButtonGroup.RETRY );

			m_uiRetryDialog.registerListener(new Object()
			{
				@Subscribe
				public void onClickHandler( GenericAlertEvent p_event )
				{
					// Only events of type 1 rerun the check; any other type is ignored.
					if (p_event.type == 1)
					{
						checkOfflineAndNeedsTerms();
					}
				}
			});
		}
		else
		{
			// ContentState reads this flag to skip recording views while offline.
			m_model.setIsOffline( !l_hasConnection );
			startIntroAndConfig();
		}
	}

	protected void showRetryDialog()
	{
		removeRetryDialog();

		String l_title = m_controller.getString( R.string.offlineAlertTitle );
		String l_message = m_controller.getString( R.string.offlineAlertMessage );
		m_uiRetryDialog = new UIGenericDialog( l_title, l_message, AlertButtonGroup.RETRY );

		m_uiRetryDialog.registerListener(new Object()
		{
			@Subscribe
			public void onClickHandler( GenericAlertEvent p_event )
			{
				if (p_event.type == 1)
				{
					getConfig( m_controller );
				}
			}
		});
	}

	protected void showTermsDialog()
	{
		// Replaces the intro video view with the logo layout behind the dialog.
		m_controller.setContentView( R.layout.logo );

		m_uiTerms = new UITermsDialog( m_controller, m_model.getPrivacyPolicyPath(), m_model.getTermsOfUsePath() );

		m_uiTerms.setOnDismissListener( new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss( DialogInterface p_dialog )
			{
				m_uiTerms = null;
			}
		} );

		m_uiTerms.setAcceptedOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View p_v )
			{
				// Acceptance is stored before starting, so later readiness checks take the start
				// branch instead of showing terms again.
				m_model.setAcceptedTerms( true );
				m_controller.start();
			}
		} );

		m_uiTerms.show();
	}
}
