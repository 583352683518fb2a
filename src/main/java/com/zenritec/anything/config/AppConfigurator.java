/*
 * Brings the app to a ready state through a fixed chain of steps. Online, it fetches the remote
 * config and stores it in the model. It then sets up ads, analytics, services and the display
 * size, and loads the content list if the model has none. Next it verifies likes, then content,
 * marks the model config-complete and reports success to the caller's handler. Offline, it only
 * records the display size and runs the content steps, skipping the config fetch and all service
 * setup. Each asynchronous step starts the next from its callback, so the caller's handler hears
 * of success only at the end. A failed config or content-list load ends the chain with an error;
 * failed verifications do not.
 */
package com.zenritec.anything.config;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.adtech.mobilesdk.publisher.vast.AdType;
import com.adtech.mobilesdk.publisher.vast.AdtechVastModelProvider;
import com.adtech.mobilesdk.publisher.vast.AdtechVastModelProviderCallback;
import com.adtech.mobilesdk.publisher.vast.AdtechVideoConfiguration;
import com.adtech.mobilesdk.publisher.vast.AdtechVideoView;
import com.adtech.mobilesdk.publisher.vast.VideoViewListener;
import com.adtech.mobilesdk.publisher.vast.model.Ad;
import com.adtech.mobilesdk.publisher.vast.model.VastResponse;
import com.adtech.mobilesdk.publisher.vast.model.creatives.Linear;
import com.adtech.mobilesdk.publisher.vast.model.creatives.MediaFile;
import com.adtech.mobilesdk.publisher.view.OpenLandingPageListener;
import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.analytics.handlers.omniture.LogHandler;
import com.zenritec.anything.requirements.CameraPredicate;
import com.zenritec.anything.requirements.RequirementsPredicate;
import com.zenritec.anything.services.ContentActionService;
import com.zenritec.anything.services.ContentListService;
import com.zenritec.anything.services.ContentVerificationService;
import com.zenritec.anything.services.InterfaceService;
import com.zenritec.anything.services.TrackSponsorService;
import com.zenritec.anything.ui.dialog.Hint;
import com.jalsator.ads.common.data.decoders.AdJSONDecoder;
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder;
import com.jalsator.ads.common.data.decoders.ParamsJSONDecoder;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.analytics.comscore.ComscoreTracker;
import com.jalsator.analytics.facebook.FacebookTracker;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureConfig;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.app.BaseActivity;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.ioc.Actor;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.utils.AppUtil;
import com.google.inject.Inject;

import java.util.ArrayList;

public class AppConfigurator extends Actor
{

	@Inject
	protected AppConfigService m_appConfigService;
	@Inject
	protected ContentActionService m_contentActionService;
	@Inject
	protected ContentListService m_contentListService;
	@Inject
	protected ContentVerificationService m_contentVerificationService;
	@Inject
	protected InterfaceService m_interfaceService;
	@Inject
	protected Model m_model;
	@Inject
	protected TrackSponsorService m_trackSponsorService;
	@Inject
	protected TrackingManager m_trackingMgr;

	/** constructor **/
	public AppConfigurator(Context context)
	{
		// The selectors are assigned to static fields, so they apply across the whole process
		// rather than to this instance, and a later configurator overwrites them.
		super(context);

		//////////////////////////////////////
		// configure our JSON parser with  our app defaults
		//////////////////////////////////////
		JSONPlatformValueSelector valueSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(context));

		ParamsJSONDecoder.defaultValueSelector = valueSelector;
		// The size selector also takes an AdSizeStringDecoder, while the string and params
		// defaults share one plain selector.
		AdJSONDecoder.defaultSizeSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(context), new AdSizeStringDecoder());
		AdJSONDecoder.defaultStringSelector = valueSelector;
	}

	/** configures the app **/
	public void configure(final BaseActivity context, final AsyncDataHandler handler)
	{
		// Offline, no remote config is fetched, so configure(context, appConfig) never runs and
		// the model's config, ads, analytics and service URLs are not set here.
		if ( m_model.getIsOffline() ) {
			defineDisplaySize(context);
			loadContent(context, handler);
		}
		else {
			// The config URL comes from a string resource, and the result delivered to onSucceeded
			// is cast to AppConfig.
			m_appConfigService.load(
				context,
				context.getString( R.string.app_config_url ),

				new AsyncDataHandler()
				{

					@Override
					public void onSucceeded(Object data)
					{
						Log.d(TAG, "Config loaded successfully : " + context.getString( R.string.app_config_url ));

						AppConfig config = (AppConfig) data;

						// Applying the config before loadContent ensures the model and services
						// hold the new URLs, auth key and predicate before the content chain
						// begins.
						AppConfigurator.this.configure(context, config);

						AppConfigurator.this.loadContent(context, handler);
					}

					@Override
					public void onFailed(Throwable error)
					{
						// A config load failure ends the chain: no content is loaded and
						// config-complete is not set.
						handler.dispatchErrorAndFinished(error);
					}

				}
			);
		}
	}

	/**
	 * Stores the config in the model first, then sets up ads, analytics, services and the display
	 * size in that order. Calling it directly with an already decoded config skips the network
	 * fetch.
	 */
	public void configure(final BaseActivity context, AppConfig appConfig)
	{
		//////////////////////////////////////
		// save config to model
		//////////////////////////////////////
		m_model.setAppConfig(appConfig);

		//////////////////////////////////////
		// configure our services
		//////////////////////////////////////

		configureAds(context, appConfig);
		configureAnalytics(context, appConfig);
		configureServices(context, appConfig);
		defineDisplaySize(context);
	}
	/**
	 * Builds the ad video view and its pre-roll settings, and attaches listeners that hide the
	 * view and detach it when the ad stops or its landing page opens. It then starts an
	 * asynchronous fetch of one VAST ad and queues that ad's media URIs in the model. The view is
	 * not added to any layout here; the listeners only remove it and its background from the
	 * frame.
	 */
	protected void configureAds(final BaseActivity context, AppConfig appConfig)
	{
		// skip all ad setup when adtech is disabled
		if(!context.getResources().getBoolean(R.bool.adtech_enabled)) {
			return;
		}

		// The application context is used so the view does not hold the activity, and its listener
		// finds the frame through the current activity; it starts invisible until an ad is shown.
		m_model.m_adVideoView = new AdtechVideoView(context.getApplicationContext());
		m_model.m_adVideoView.setVisibility(View.INVISIBLE);
		m_model.m_adVideoView.bringToFront();

		// The network id, subnetwork id and domain are fixed in code; only the alias comes from a
		// resource, and only pre-roll linear ads are requested.
		final AdtechVideoConfiguration videoConfig = new AdtechVideoConfiguration("ZenriTecAnything");
		videoConfig.setLinearAdTypes(AdType.PRE_ROLL);
		videoConfig.setNetworkId(606);
		videoConfig.setSubnetworkId(1);
		videoConfig.setDomain("a.adtech.de");
		videoConfig.setAlias( context.getResources().getString(R.string.adtech_alias) );
		videoConfig.getCloseButtonConfiguration().setCloseButtonBackgroundResource(R.drawable.cancel_btn);

		m_model.m_adVideoView.setVideoConfiguration(videoConfig);

		m_model.m_adVideoView.setVideoViewListener(new VideoViewListener() {
			@Override
	        public void onLinearAdStopped(AdType adType){
				super.onLinearAdStopped(adType);
				// Stops playback, hides and detaches the view and its background, records in the
				// model that the ad has played, and makes the hint visible again.
				m_model.m_adVideoView.stop();
				m_model.m_adVideoView.setVisibility(View.INVISIBLE);
				// The frame is looked up on the static MainController.activity, not on the
				// configuring activity, so it must be present in whichever activity is current
				// when the callback fires.
				ViewGroup frame = (ViewGroup) MainController.activity.findViewById(R.id.frame);
				frame.removeView( m_model.m_adVideoBackground );
				frame.removeView( m_model.m_adVideoView );
				m_model.setAdAlreadyPlayed(true);
				Hint.getInstance().setVisible(true);
			}

			@Override
	        public boolean shouldInterceptLandingPageOpening(String linkUrl, OpenLandingPageListener.NonModalLandingPageHandlerCallback nonModalLandingPageHandlerCallback) {
				// hide the ad and remove it from the frame before the landing page opens
				m_model.m_adVideoView.setVisibility(View.INVISIBLE);
				m_model.setAdAlreadyPlayed(true);
				ViewGroup frame = (ViewGroup) MainController.activity.findViewById(R.id.frame);
				frame.removeView( m_model.m_adVideoBackground );
				frame.removeView( m_model.m_adVideoView );
				// Unlike the stop handler, this one does not stop playback or restore the hint;
				// whether to intercept is left to the default listener.
				return super.shouldInterceptLandingPageOpening(linkUrl, nonModalLandingPageHandlerCallback);
			}

		});

		// Returning true tells MediaPlayer the error is handled, so the completion listener below
		// is not called after an error; errors are only logged.
		m_model.m_adVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		    @Override
		    public boolean onError(MediaPlayer mp, int what, int extra) {
		        Log.d("AdVideoView", "Video View encountered error!!");
		        return true;
		    }
		});

		m_model.m_adVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    @Override
		    public void onCompletion(MediaPlayer mp) {
		        Log.d("AdVideoView", "VIDEO COMPLETED");
		    }
		});

		// Only one ad is requested, but the loop below still handles as many ads as the response
		// holds.
		int numAds = 1;

		AdtechVastModelProvider adtechVastModelProvider = new AdtechVastModelProvider(context.getApplicationContext());
		adtechVastModelProvider.fetchVastModel(videoConfig, numAds, new AdtechVastModelProviderCallback() {

		    public void onVastModelProvided(VastResponse vastResponse) {
		       // here you'll receive a VastResponse containing all Ads
		    	for(int i = 0; i < vastResponse.getAds().size(); i++) {
		    		Ad adObj = vastResponse.getAds().get(i);
		    		Linear linearObj = adObj.getLinear();

		    		Log.d("BillboardState", "Get VAST Response Ad no." + i);

		    		for(int j = 0; j < linearObj.getMediaFiles().size(); j++) {
		    			MediaFile mediaFileObj = linearObj.getMediaFiles().get(j);
		 	    		String uriStr = mediaFileObj.getUri();
		 	    		m_model.addAdURI(uriStr);
		    			Log.d("BillboardState", "Adding VAST URI : " + uriStr);
		    		}
		    	}
		    }

		    // A failed fetch only logs. The configure chain neither waits for nor depends on the
		    // ad fetch, so content loading continues either way.
		    public void onError() {
		        // the VastResponse could not be received (e.g. due to network failure)
		    	Log.d("BillboardState", "AdTechVastFetch failed!");
		    }
		});

	}

	/** configures our analytics service **/
	protected void configureAnalytics(Context context, AppConfig appConfig)
	{
		//////////////////////////////////////
		// configure our extras
		//////////////////////////////////////

		OmnitureTracker     omniture = new OmnitureTracker();
		OmnitureConfig      omnitureConfig = appConfig.analytics;
		KochavaTracker		kochava = new KochavaTracker();

		//////////////////////////////////////
		// configure Omniture
		//////////////////////////////////////

		omniture.lifeCycleContext.put("AppName", context.getString(R.string.omniture_app_name));
		// SdkVersion joins the Omniture library version and the app's versionName with a colon;
		// for example, library version 4.5 and app version 2.1 give "4.5:2.1".
		omniture.lifeCycleContext.put(
			"SdkVersion",
			omniture.getVersion() + ":" + AppUtil.getPackageInfo(context).versionName
		);
		omniture.config = omnitureConfig;
		omniture.addHandler("log", new LogHandler(context));

		//////////////////////////////////////
		// configure Kochava
		//////////////////////////////////////
		
		kochava.config.appID = context.getString( R.string.kochava_id );

		//////////////////////////////////////
		// also add the other trackers we're enabling
		//////////////////////////////////////
		
		m_trackingMgr.addTracker("OmnitureTracker", omniture);
		// Comscore and Facebook trackers are added with their default settings; only Omniture and
		// Kochava are configured here.
		m_trackingMgr.addTracker("ComscoreTracker", new ComscoreTracker());
		m_trackingMgr.addTracker("FacebookTracker", new FacebookTracker());
		m_trackingMgr.addTracker("KochavaTracker", kochava);
	}

	/** configures our application services **/
	protected void configureServices(Context context, AppConfig appConfig)
	{
		//////////////////////////////////////
		// apply our predicates
		//////////////////////////////////////

		String				          authKey = context.getString( R.string.app_services_authkey );
		// The predicate is built from the supported requirement names in a resource array plus the
		// requirement sets decoded from the config. A camera check bound to this context is added,
		// and the result becomes the content list service's contentPredicate.
		RequirementsPredicate predicate = new RequirementsPredicate(
			context.getResources().getStringArray( R.array.app_requirements_supported ),
			appConfig.requirements
		).add( "camera", new CameraPredicate(context) );

		//////////////////////////////////////
		// configure our services
		//////////////////////////////////////

		m_contentActionService.authKey          = authKey;
		m_contentActionService.likeURL          = appConfig.likePath;
		m_contentActionService.viewURL          = appConfig.viewPath;

		m_contentListService.authKey            = authKey;
		m_contentListService.contentPredicate   = predicate;
		m_contentListService.url                = appConfig.contentPath;

		m_contentVerificationService.authKey    = authKey;
		m_contentVerificationService.url        = appConfig.verifyPath;

		m_interfaceService.url                  = appConfig.interfacePath;

		m_trackSponsorService.url               = appConfig.sponsorTrackPath;

		// The model keeps the deep link path, auth key and content-by-id path so they can be read
		// from the model instead of from the services.
		m_model.setDeepLinkPath( appConfig.deepLinkPath );
		m_model.setAuthKey( authKey );
		m_model.setContentByIDPath( appConfig.contentByIDPath );
	}

	/** defines the primary display size **/
	protected void defineDisplaySize(BaseActivity context)
	{
		// getSize reports the usable display area in pixels, which can leave out system
		// decorations such as the navigation bar, so the stored width and height may be smaller
		// than the physical screen.
		Display display = context.getWindowManager().getDefaultDisplay();
		Point   size    = new Point();

		display.getSize( size );

		m_model.setDisplayWidth( size.x );
		m_model.setDisplayHeight( size.y );
	}

	/** loads our content **/
	protected void loadContent(Context context, final AsyncDataHandler handler)
	{
		// Content already in the model skips the list fetch and goes straight to like
		// verification.
		if ( m_model.hasContent() ) {
			this.verifyLikes(context, handler);
		}
		else {
			m_model.loadContentList(
				context,

				new AsyncDataHandler()
				{

					@Override
					public void onFailed(Throwable error)
					{
						// A list load failure ends the chain with an error, just as a config
						// failure does.
						handler.dispatchErrorAndFinished(error);
					}

					@Override
					public void onSucceeded(Object data)
					{
						AppConfigurator.this.verifyLikes(context, handler);
					}

				}
			);
		}
	}

	/** verifies all the likes received so far **/
	protected void verifyLikes(Context context, final AsyncDataHandler handler)
	{
		// Offline, neither likes nor content are verified; the model is marked complete and
		// success is reported at once.
		if ( m_model.getIsOffline() ) {
			m_model.setConfigComplete(true);

			handler.dispatchSuccessAndFinished(true);
		}
		else {
			// Passes false for the flag that verifyContent fills from getIsOffline.
			m_contentVerificationService.verify(
				context,
				m_model.getLikes(),
				false,

				new AsyncDataHandler()
				{
					// onFinished runs whether or not verification succeeded. The model is updated
					// only on success with data, and the chain moves on to content verification
					// either way.
					@Override
					public void onFinished(){
						if ( succeeded && data != null ) {
							m_model.verifyLikes( (ArrayList) data );
						}

						AppConfigurator.this.verifyContent(context, handler);
					}
				}
			);
		}
	}

	/** verifies all the content list received so far **/
	protected void verifyContent(Context context, final AsyncDataHandler handler)
	{
		// Passes the model's current content list together with its offline flag.
		m_contentVerificationService.verify(
			context,
			m_model.getContentList(),
			m_model.getIsOffline(),

			new AsyncDataHandler()
			{
				@Override
				public void onFinished(){
					// As with likes, a failed verification leaves the content list unchanged but
					// does not stop completion.
					if ( succeeded && data != null ) {
						m_model.verifyContent( (ArrayList) data );
					}

					// Config-complete is set before the caller's handler is told, so code reacting
					// to success already sees the flag as true.
					m_model.setConfigComplete(true);

					handler.dispatchSuccessAndFinished(true);
				}
			}
		);
	}

	///////////////////////////////////////////////////////////////////////////
	// protected properties
	///////////////////////////////////////////////////////////////////////////

	protected final String TAG = "AppConfigurator";

}
