package com.zenritec.anything.states;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.analytics.tracks.LogTrack;
import com.zenritec.anything.automation.AutoPlayManager;
import com.zenritec.anything.config.AppConfigurator;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.ContentFailedEvent;
import com.zenritec.anything.events.ContentReadyEvent;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.events.ViewPrivacyEvent;
import com.zenritec.anything.services.ContentService;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.zenritec.anything.ui.intro.UIIntroVideo;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.Date;

import tv.superawesome.sdk.views.SAVideoAd;

/**
 * This state shows the billboard between the previous and next content. Its swipes lead to
 * ContentState (left) or MenuState (right), and it drives loading of the next content.
 */
public class BillboardState extends State {
	@Inject
	protected Model m_model;

	@Inject
	protected TrackingManager m_trackingMgr;

	@Inject
	protected ContentService m_contentService;

	@Inject
	protected AutoPlayManager m_autoPlayManager;

	/**
	 * This is the fraction of the touch-down x that a swipe must travel to commit to content or
	 * menu, e.g. 100 px from a start of 800.
	 */
	protected float m_threshold = 0.125f;

	protected Content m_previousContent, m_currentContent;

	protected UIIntroVideo m_videoView;
	protected FrameLayout m_frame;

	protected View m_privacyPane;

	protected float startX;
	protected float percent;

	public BillboardState() {
		super();
		m_stateName = "BillboardState";
	}

	@Override
	public void init(MainController controller) {
		super.init(controller);

		// Ads are checked first, so an advert can start before the billboard eases in.
		checkPlayAdvert();

		// lock gesture actions until the ease-in animation has finished
		m_controller.setGestureLock("billboard_animation", true);

		// set up the ease-in listener
		AnimatorListener animationListener = new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// refresh the previous billboard image flip animation
				m_uiPrevBillboard.displayAnimation();

				loadNextContent();

				m_controller.setGestureLock("billboard_animation", false);
			}
		};

		Hint.getInstance().resetHint();

		prepareNextContent();

		if (m_prevStateName == "ContentState") {
		
			easeFromContentToBillboard(animationListener);
		
		} else {
		
			easeToBillboard(animationListener);

			if (!m_model.getIntroContentComplete()) {
			
				showVideoLoop();
			}
		}

		m_privacyPane = m_controller.findViewById(R.id.privacyWebView);
	}

	protected void checkPlayAdvert() {
		Log.d("ADVERTS", "CHECK PLAY ADVERT");

		// streaming ad after 10 pieces of content
		if (!m_model.getIsOffline()) {
			Log.d("ADVERTS", "AD INDEX : " + m_model.getAdContentIndex());
			// first ad plays after only 3 viewings 
			if(!m_model.m_firstAdPlayed){
				// The first ad needs an index of at least 3 and later ads at least 10.
				// m_firstAdPlayed is set even when neither provider is enabled, so from then on
				// the 10 rule applies.
				if(m_model.getAdContentIndex() >= Model.FIRST_AD_INDEX){
					if (m_controller.getResources().getBoolean(R.bool.superawesome_enabled)) {
						playSuperAwesomeAdvert();
					} else
						if (m_controller.getResources().getBoolean(R.bool.adtech_enabled)) {
							playAdTechAdvert();
						}
					m_model.m_firstAdPlayed = true;
				}
				
			}else{
				if (m_model.getAdContentIndex() >= Model.REST_AD_INDEX) {
					if (m_controller.getResources().getBoolean(R.bool.superawesome_enabled)) {
						playSuperAwesomeAdvert();
					} else
						if (m_controller.getResources().getBoolean(R.bool.adtech_enabled)) {
							playAdTechAdvert();
						}
				}
			}
		}
	}

	protected void playAdTechAdvert() {

		// Nothing is shown, and the index is not reset, when no ad URI is queued.
		if (m_model.getAdURISize() > 0) {
			ViewGroup layout = (ViewGroup) m_controller.findViewById(R.id.frame);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.addView(m_model.m_adVideoBackground, rlp);
			layout.addView(m_model.m_adVideoView, rlp );
			m_model.m_adVideoView.setVideoURI(m_model.getAdURI());
			m_model.m_adVideoView.setVisibility(View.VISIBLE);
			m_model.m_adVideoView.play();
			m_model.m_adVideoView.bringToFront();
			Hint.getInstance().setVisible(false);
			// mark the advert as played and reset the ad content index
			m_model.setAdAlreadyPlayed(true);
			m_model.resetAdContentIndex();
		}
	}

	protected void playSuperAwesomeAdvert() {
		// load a super awesome advert.
		if (!SAVideoAd.hasAdAvailable(31636)) {
			SAVideoAd.load(31636, MainController.activity);
		}
		
		// play video if it's ready to play
		Log.d("ADVERTS", "TRY PLAY SA ADVERT");
		if (SAVideoAd.hasAdAvailable(31636)) {
			Log.d("ADVERTS", "PLAY SA ADVERT");
			SAVideoAd.play(31636, MainController.activity);
			// reset the ad content index
			m_model.resetAdContentIndex();
		}
	}

	/**
	 * load a looping video screen until content is loaded
	 */
	protected void showVideoLoop() {
		m_frame = (FrameLayout) m_controller.findViewById(R.id.frame);

		m_uiNextBillboard.setVisibility(View.INVISIBLE);

		m_videoView = (UIIntroVideo) m_controller.findViewById(R.id.intro_video);
		m_videoView.setVisibility(View.VISIBLE);
		// The video starts one display height below the screen and slides up to 0 over 500 ms.
		m_videoView.setY(m_model.getDisplayHeight());
		m_videoView.requestFocus();
		m_videoView.start(R.raw.anything_logo, true);

		ObjectAnimator flip = ObjectAnimator.ofFloat(m_videoView, "y", m_model.getDisplayHeight(), 0);
		flip.setDuration(500);
		flip.start();
	}

	public void prepareNextContent() {
		// Set next content to be previous content when ContentState begins.
		m_previousContent = m_model.getPreviousContent();
		// The previous billboard always reflects the model's previous content before the current
		// content is read.
		m_uiPrevBillboard.setData(m_previousContent);

		// Retrieve the currently available content.
		m_currentContent = m_model.getCurrentContent();

		// Stop any sound that is currently playing
		m_soundMgr.stopCurrentBackgroundSound();
		m_soundMgr.stopLoopingSounds();

		// Display it as the billboard
		m_uiNextBillboard.setData(m_currentContent);
	}

	/**
	 * Load the next content
	 */

	public void loadNextContent() {

		final LogTrack track = new LogTrack();
		track.setLocation("billboardstate:loadnext");
		track.setContent(m_currentContent);
		track.setMessage("next_content_requested");
		m_trackingMgr.track(track);
		final long startTime = (new Date()).getTime();

		checkNetworkStatus();

		// This lock is released in onContentReady, onContentFailed, or the failure branches below.
		// Every path that retries calls loadNextContent again, which re-locks it.
		m_controller.setGestureLock("load_content", true);

		m_contentService.cacheBillboardImage(m_currentContent.contentCardURL);

		// download and unzip the current content
		Log.d("BillboardState", "CURRENT CONTENT INDEX : " + m_model.getContentIndex());

		// The offline flag read here decides how the service loads, so checkNetworkStatus must run
		// before this call.
		m_contentService.load(m_currentContent, m_model.getIsOffline(), new AsyncDataHandler() {

			@Override
			public void onSucceeded(Object response) {
				track.setElapsedTime((new Date()).getTime() - startTime);
				track.setContent(m_currentContent);
				track.setMessage("next_content_finished");
				m_trackingMgr.track(track);

				m_model.preload();
				// The content page is loaded from the stored copy of contentURL, with "index.html"
				// appended to the stored path.
				m_uiContent.load("file://" + ContentService.getStoredContentPath(m_controller, m_currentContent.contentURL) + "index.html", m_currentContent);
				m_uiContent.setSponsorFlag(m_currentContent.sponsorFlag);
			}

			@Override
			public void onFailed(Throwable error) {
				Log.d("BillboardState", "FAILED TO FETCH AND UNZIP CONTENT. ERROR TO FOLLOW. CONTENT : " + m_currentContent.contentID);
				track.setElapsedTime((new Date()).getTime() - startTime);
				track.setContent(m_currentContent);
				track.setMessage("next_content_failed");
				track.setFailureReason(error.getMessage());
				m_trackingMgr.track(track);
				error.printStackTrace();

				// A failure while a connection exists is treated as a content problem. Without a
				// connection, the app switches to offline mode instead.
				if (NetworkUtil.hasInternetConnection(m_controller)) {

					track.setMessage("app_online_mode");
					m_trackingMgr.track(track);

					m_controller.setGestureLock("load_content", false);

					// if the intro content fails, mark it complete and move on, so the content
					// played next is not taken for the intro
					if ("cfYAVDfCTebK".equals(m_currentContent.contentID)) {
						m_model.setIntroContentComplete();
						m_model.setShowingIntro(false);
						m_uiNextBillboard.ready();
						m_uiNextBillboard.setVisibility(View.VISIBLE);

						// hide the intro video as onContentReady does, then
						// skip to the next content
						if (m_videoView != null) {
							m_videoView.setVisibility(View.INVISIBLE);
							m_videoView.stop();
							m_frame.removeView(m_videoView);
							m_videoView = null;
							prepareNextContent();
							loadNextContent();
						}
					} else {
						if (m_videoView != null) {
							m_videoView.setVisibility(View.INVISIBLE);
							m_videoView.stop();
							m_frame.removeView(m_videoView);
							m_videoView = null;
						}

						String title = m_controller.getResources().getString(R.string.contentLoadErrorTitle);
						String message = m_controller.getResources().getString(R.string.contentLoadErrorMessage);

						UIGenericDialog dialog = new UIGenericDialog(title, message, AlertButtonGroup.RETRY_SKIP);

						dialog.registerListener(new Object() {
							@Subscribe
							public void onClickHandler(GenericAlertEvent event) {
								// skip drops the failed content, retry keeps it
								if (event.type == 3) {
									m_model.removeCurrentContent();
								}

								m_controller.setGestureLock("load_content", false);
								prepareNextContent();
								loadNextContent();
							}
						});
					}
				} else {
					track.setMessage("app_offline_mode");
					m_trackingMgr.track(track);

					// put app into offline mode
					m_model.setIsOffline(true);
					m_controller.setGestureLock("load_content", false);
					// at the first content already, which is not stored either: the loading card
					// stays until the user moves on
					if (m_model.getContentIndex() == 0) return;
					m_model.setIndexToZero();
					prepareNextContent();
					loadNextContent();
				}
			}
		});
	}

	/*
	 * Refresh the Config if we've come back online.
	 */
	protected void checkNetworkStatus() {
		// Going back online clears the offline flag before the next load. The config is fetched
		// only when the model has none.
		if (m_model.getIsOffline() && NetworkUtil.hasInternetConnection(m_controller)) {
			m_model.setIsOffline(false);
			if (!m_model.hasConfig()) {
				// if we don't already have the config, reload it.
				AppConfigurator appConfigurator = new AppConfigurator(m_controller);
				appConfigurator.configure(m_controller, new AsyncDataHandler() {
					@Override
					public void onFinished() {
						super.onFinished();
					}
				});
			}
		}
	}

	/**
	 * Event handler for when the privacy policy is requested.
	 */

	@Subscribe
	public void onViewPrivacyPolicyClick(ViewPrivacyEvent event) {
		FrameLayout frame = (FrameLayout) m_controller.findViewById(R.id.frame);

		if (m_privacyPane != null) {
			// The pane is added to the frame at most once, because adding a view that already has
			// this parent is skipped.
			if (m_privacyPane.getParent() != frame) {
				frame.addView(m_privacyPane);
			}

			// Offline, the legal page cached by Model.setAppConfig is shown instead.
			WebView privacyWeb = (WebView) m_privacyPane.findViewById(R.id.privacyWeb);
			if (m_model.getIsOffline()) privacyWeb.loadData(m_model.getCachedLegalPage(), "text/html", "UTF-8");
			else privacyWeb.loadUrl(m_model.getLegalPath());

			Hint.getInstance().resetHint();
			m_privacyPane.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handle the failure event during the content load.
	 */
	@Subscribe
	public void onContentFailed(ContentFailedEvent event) {
		m_controller.setGestureLock("load_content", false);
		m_model.removeCurrentContent();
		prepareNextContent();
		loadNextContent();
	}

	@Subscribe
	public void onLike(LikeEvent event) {
		peek();

	}

	protected void peek() {
		// open the likes ui so the user can see the like that just happened
		float shortenBy = m_model.getDisplayWidth() / 4.0F;

		ObjectAnimator nextSlide = ObjectAnimator.ofFloat(m_uiNextBillboard, "x", m_uiNextBillboard.getX(), m_model.getDisplayWidth() / 2.0F + shortenBy);
		ObjectAnimator menuSlide = ObjectAnimator.ofFloat(m_uiMenu, "x", m_uiMenu.getX(), -m_model.getDisplayWidth() + shortenBy);
		ObjectAnimator prevSlide = ObjectAnimator.ofFloat(m_uiPrevBillboard, "x", m_uiPrevBillboard.getX(), shortenBy);

		nextSlide.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) { }

			@Override
			public void onAnimationStart(Animator animator) {
				m_soundMgr.playByResourceID(R.raw.sound_draweropen_splitscreen);
			}
		});

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(nextSlide, prevSlide, menuSlide);
		// The slide waits 500 ms before starting, then runs for 500 ms and eases back to the
		// billboard when done.
		anim.setStartDelay(500);
		anim.setDuration(500);

		anim.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				m_uiPrevBillboard.slideToLikes();

				easeToBillboard();
				
				m_soundMgr.playByResourceID(R.raw.sound_drawerclose_splitscreen);
			}
		});

		anim.start();
	}

	@Override
	@Subscribe
	public void onContentReady(ContentReadyEvent event) {
		super.onContentReady(event);

		Hint.getInstance().resetAndStartHintTimer();

		m_controller.setGestureLock("load_content", false);
		// Show the next content now that it's loaded
		m_uiNextBillboard.ready();
		// intro video has now been displayed
		if (m_videoView != null) {
			m_videoView.setVisibility(View.INVISIBLE);
			m_videoView.stop();

			ObjectAnimator flip = ObjectAnimator.ofFloat(m_videoView, "y", m_videoView.getY(), m_model.getDisplayHeight());
			flip.setDuration(500);
			flip.addListener(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					m_frame.removeView(m_videoView);
					m_videoView = null;
					finishTransitionAfterContentLoaded();
				}
			});

			flip.start();
		} else {
			finishTransitionAfterContentLoaded();
		}
	}

	protected void finishTransitionAfterContentLoaded() {
		// Move straight into the content when it should auto-play.
		if (shouldAutoPlay()) {
			easeToContent(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					m_uiNextBillboard.setVisibility(View.VISIBLE);
		
					EventManager.bus.post(new SetStateEvent(new ContentState()));
					m_autoPlayManager.contentStarted();
				}
			});
		}
	}

	/**
	 * Returns if the phone is currently in Playback Mode, or this is the first
	 * content.
	 * 
	 * @return whether the content should start automatically
	 */
	protected Boolean shouldAutoPlay() {
		// This returns true whenever auto-play is enabled. Otherwise it returns true only until
		// the intro content is marked complete.
		return m_autoPlayManager.getEnabled() || !m_model.getIntroContentComplete();
	}

	@Override
	public void onTouchDown(MotionEvent event) {
		super.onTouchDown(event);
		startX = event.getX();
	}

	@Override
	public void onTouchMove(MotionEvent event) {
		super.onTouchMove(event);

		float x = event.getX();
		float diff = startX - x;

		// Ignore moves without a recorded touch-down position.
		if (startX == 0) {
			return;
		}

		// The percent is relative to the start position: starting at 800 and moving to 600 gives
		// diff 200 and percent 0.25. A rightward move gives a negative percent.
		percent = diff / startX;
		
		// we only rotate the ui if the user swipes left;
		// rightward swipes slide the billboards without rotating
		if (diff >= 0) {
			try {
				double notRound = (percent * Math.PI) / 2.0;

				// trying to fake the x and y rotation...
				float rotation = 1 - (float) Math.cos(notRound);
				float angle = -90 * rotation;
				float w = m_model.getDisplayWidth();

				// Position the next billboard
				m_uiNextBillboard.setX(0.5f * w - percent * w);
				m_uiNextBillboard.setRotationY(angle);

				// Position the current content
				m_uiContent.setX((w) - percent * w);
				// Content stays 90 degrees ahead of the next billboard, so it turns face-on as the
				// billboard turns away.
				m_uiContent.setRotationY(90 + angle);

				// Position the prev billboard
				m_uiPrevBillboard.setScaleX(1 - percent);
				m_uiPrevBillboard.setScaleY(1 - percent);
				m_uiPrevBillboard.setAlpha(1 - percent);

				// Scroll menu
				m_uiMenu.setX(-m_model.getDisplayWidth());

			} catch (Throwable error) {
				Log.e("MAINCONTROLLER", "error in move: " + error.getMessage());
			}
		} else {
			// Position the next billboard
			m_uiNextBillboard.setRotationY(0);
			m_uiNextBillboard.setX(0.5f * m_model.getDisplayWidth() - diff);

			// Position the current content
			m_uiContent.setRotationY(90);

			// Position the prev billboard
			m_uiPrevBillboard.setX(-diff);

			// Scroll menu
			m_uiMenu.setX(-m_model.getDisplayWidth() - diff);
		}
	}

	@Override
	public void onTouchUp(MotionEvent event) {
		super.onTouchUp(event);

		// Each of the three branches releases this lock at the end of its animation, so swipes are
		// blocked while the state settles.
		m_controller.setGestureLock("content_swipe", true);

		float x = event.getX();
		float diff = startX - x;

		boolean enableSingleTap = m_controller.getApplicationContext().getResources().getBoolean(R.bool.app_billboard_singletouch_enabled);

		// swiped up!

		if (percent > m_threshold ||
			enableSingleTap && Math.abs(diff) <= 2) {

			easeToContent(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					EventManager.bus.post(new SetStateEvent(new ContentState()));

					m_controller.setGestureLock("content_swipe", false);
				}
			});

		} else if (percent < -m_threshold) {
			// swiped down!
			easeToMenu(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					EventManager.bus.post(new SetStateEvent(new MenuState()));

					m_controller.setGestureLock("content_swipe", false);
				}
			});
		} else {
		
			// The hint timer restarts only once the config is complete.
			if (m_model.getConfigComplete()) Hint.getInstance().resetAndStartHintTimer();
			easeToBillboard(new AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animator) {
					m_controller.setGestureLock("content_swipe", false);
				}
			});
		}
	}

	/*
	 * When previewing content that's been inserted, pressing Skip Next Content
	 * should load this content rather than the content appearing next in the
	 * browsable content collection.
	 */
	@Subscribe
	public void onInsertContent(InsertContentEvent event) {
		// The inserted content becomes the current content, so it is prepared and loaded ahead of
		// the normal sequence.
		m_model.insertContent(event.content);
		prepareNextContent();
		loadNextContent();
	}
}
