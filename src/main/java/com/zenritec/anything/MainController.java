/*
 * Main activity: it inflates one layout, places its views relative to the display size, and passes
 * touch and back handling to the current State object. States change only through setState, which
 * destroys the old state, gives the new one the old state's name and then calls init. States can
 * request a change by posting SetStateEvent on the event bus. Named gesture locks stop touch
 * dispatch while any lock is held and copy the locked flag into the model. onResume registers with
 * the bus and enters ConfigState, and onPause resets the views and unregisters. Both steps are
 * skipped while the content view is asking for a permission.
 */
package com.zenritec.anything;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenritec.anything.animations.PostLikeAnimation;
import com.zenritec.anything.animations.PostLikeCancelAnimation;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.PostLikeCancelEvent;
import com.zenritec.anything.events.PostLikeEvent;
import com.zenritec.anything.events.SetStateEvent;
import com.zenritec.anything.states.BillboardState;
import com.zenritec.anything.states.ConfigState;
import com.zenritec.anything.states.ContentState;
import com.zenritec.anything.states.MenuState;
import com.zenritec.anything.states.State;
import com.zenritec.anything.ui.billboard.next.UINextContent;
import com.zenritec.anything.ui.billboard.prev.UIPostLikeBuffer;
import com.zenritec.anything.ui.billboard.prev.UIPrevContent;
import com.zenritec.anything.ui.content.UIContent;
import com.zenritec.anything.ui.dialog.Hint;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.menu.UIMenu;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.AppStateType;
import com.jalsator.app.BaseActivity;
import com.jalsator.app.permissions.PermissionManager;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.NetworkUtil;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class MainController extends BaseActivity
{
    /**
     * Tag used when logging each lifecycle state name.
     */
    protected String TAG = "MainActivity";
    /**
     * Set to this instance on every resume that is not skipped for a permission request, and never
     * cleared in this class.
     */
    public static Activity activity;

    @Inject protected Model m_model;
    @Inject protected PermissionManager m_permissionMgr;
    @Inject protected TrackingManager m_trackingMgr;
    @Inject protected SoundManager m_soundMgr;

    public State getCurrentState()
    {
        return m_state;
    }

    /**
     * Keyed by lock name. Only the presence of a key matters, because a false value removes the
     * key instead of being stored.
     */
    protected HashMap<String, Boolean> m_gestureLocks;

    /**
     * Null until the first setState call from start, onResume or a SetStateEvent.
     */
    protected State m_state;

    protected FrameLayout m_uiView;
    protected UIContent m_uiContent;
    protected UIMenu m_uiMenu;
    protected UINextContent m_uiNextContent;
    protected UIPrevContent m_uiPrevContent;
    protected FrameLayout m_uiFrame;
    protected UIGenericDialog m_uiRetryDialog;
    protected PostLikeAnimation m_postLikeAnimation;
    protected PostLikeCancelAnimation m_postLikeCancelAnimation;
    protected UIPostLikeBuffer m_uiPostBuffer;
    protected View m_uiPrivacyDialog;
    protected View m_uiPrivacyCloseBtn;

    /**
     * True while at least one named lock is held.
     */
    public boolean isGestureLocked()
    {
        return m_gestureLocks.size() != 0;
    }

    /**
     * Setting the same name twice stores one entry, so a single false clears it. For example,
     * put("post_like") twice and then remove("post_like") once leaves the map empty and unlocked.
     * The model then receives the combined locked flag.
     */
    public void setGestureLock(String p_lock, boolean p_value)
    {
        if(p_value == true)
            m_gestureLocks.put(p_lock, p_value);
        else
            m_gestureLocks.remove(p_lock);

        m_model.setGestureLocked(isGestureLocked());
    }

    /**
     * initUI runs first so the view fields are set before the new state's init receives this
     * controller. The offline flag is recorded before that state starts.
     */
    public void start()
    {
        initUI();
        m_model.setIsOffline(!NetworkUtil.hasInternetConnection(this));
        setState(new BillboardState());
    }

    protected void initUI()
    {
        // Nothing here runs while the content view is asking for a permission. Inflation happens
        // only on the first call, but the positioning below runs again on every call.
        if (m_uiContent == null || !m_uiContent.getIsAskingPermission()) {
            if (m_uiView == null) {
                FrameLayout view = (FrameLayout) getLayoutInflater().inflate(R.layout.main, null, false);
                m_uiView = view;
                m_uiContent = (UIContent) view.findViewById(R.id.content);
                m_uiFrame = (FrameLayout) view.findViewById(R.id.frame);
                m_uiMenu = (UIMenu) view.findViewById(R.id.menu);
                m_uiNextContent = (UINextContent) view.findViewById(R.id.billboard);
                m_uiPostBuffer = (UIPostLikeBuffer) view.findViewById(R.id.postlike_buffer);
                m_uiPrevContent = (UIPrevContent) view.findViewById(R.id.previous);

                m_uiPrivacyDialog = view.findViewById(R.id.privacyWebView);
                m_uiPrivacyCloseBtn = view.findViewById(R.id.privacyCloseBtn);
                // Closing the privacy view restarts the hint timer as well as hiding the view.
                m_uiPrivacyCloseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hint.getInstance().resetAndStartHintTimer();
                        m_uiPrivacyDialog.setVisibility(View.INVISIBLE);
                    }
                });

                // Both animations work on the same buffer, previous and next views, so they act on
                // shared view state.
                m_postLikeAnimation = new PostLikeAnimation(m_uiPostBuffer, m_uiPrevContent, m_uiNextContent);
                m_postLikeCancelAnimation = new PostLikeCancelAnimation(m_uiPostBuffer, m_uiPrevContent, m_uiNextContent);
                setContentView(view);
            }
            //views that need to be shown later
            m_uiContent.setPivotX(0);
            // The content view scales and rotates around its left edge, halfway down the display.
            m_uiContent.setPivotY(m_model.getDisplayHeight() * 0.5f);
            // Starts exactly one display width to the right, fully off screen.
            m_uiContent.setX(m_model.getDisplayWidth());

            //views that should be off stage
            m_uiMenu.setX(-m_model.getDisplayWidth());

            //views that are slightly off screen
            m_uiNextContent.setX(m_model.getDisplayWidth());
            // The next panel is half the display wide and full height. On a 1920x1080 display that
            // is 960x1080, with its pivot at x 960, the panel's right edge.
            m_uiNextContent.setLayoutParams(new FrameLayout.LayoutParams((int) (m_model.getDisplayWidth() * 0.5f), (int) m_model.getDisplayHeight()));
            m_uiNextContent.setPivotX(m_model.getDisplayWidth() * 0.5f);
            m_uiNextContent.setPivotY(m_model.getDisplayHeight() * 0.5f);

            //views that are slightly off screen
            m_uiPrevContent.setLayoutParams(new FrameLayout.LayoutParams((int) (m_model.getDisplayWidth() * 0.5f), (int) m_model.getDisplayHeight()));
            // A quarter of the display width is the horizontal centre of this half-width panel:
            // 480 of 960 on a 1920-wide display.
            m_uiPrevContent.setPivotX(m_model.getDisplayWidth() * 0.25f);
            m_uiPrevContent.setPivotY(m_model.getDisplayHeight() * 0.5f);
        }
    }

    @Override
    protected void setLifeCycleState(ActivityLifeCycleState p_state)
    {
        // Each lifecycle step goes to the base activity, the tracking manager and the current
        // state, in that order.
        Log.d(TAG, p_state.name());
        super.setLifeCycleState(p_state);
        m_trackingMgr.setActivityState(this, p_state);

        if(m_state != null)
            m_state.setLifeCycleState(p_state);


        // Any resume clears every gesture lock, including post_like, so a lock left over from an
        // interrupted animation cannot block touches.
        if(appState().value() == AppStateType.RESUMED)
        {

            //unlock gestures when the app resumes
            m_gestureLocks.clear();
            if(m_model != null)
                m_model.setGestureLocked(false);


        }
        // Ends the whole process instead of leaving it cached.
        if(appState().value() == AppStateType.CLOSING)
        {
            //shut down the process when closing the app
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
	
    protected void setState(State p_state)
    {
        // The first state gets an empty string as its previous name.
        String prevStateName = "";

        if (m_state != null) {
            prevStateName = m_state.getStateName();
            // The old state is destroyed before the new one is initialized, so the two never run
            // init and destroy at the same time.
            m_state.destroy();
        }

        m_state = p_state;
        m_state.setPrevStateName(prevStateName);
        m_state.init(this);
    }

    @Override
    public void onBackPressed()
    {
        // A menu state is reset before it is replaced below.
        if(m_state instanceof MenuState) ((MenuState)m_state).reset();

        // Content and menu states go back to the billboard, with the content view reset and all
        // sounds stopped. Any other state, or no state, falls through to the default back
        // handling.
        if (m_state != null && (m_state instanceof ContentState || m_state instanceof MenuState)) {
            setState(new BillboardState());
            if (m_uiContent != null) m_uiContent.reset();
            m_soundMgr.stopAll();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle p_state)
    {
        super.onCreate(p_state);
        // Created here so the lock map exists before start, onResume or any touch reads it.
        m_gestureLocks = new HashMap<>();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // This condition is equivalent to "no content view, or content view not asking for a
        // permission". Reset and unregistering are skipped while a permission request is showing.
        if (m_uiContent != null && !m_uiContent.getIsAskingPermission() || m_uiContent == null) {
            if (m_uiContent != null)
                m_uiContent.reset();
            m_soundMgr.stopAll();
            Hint.getInstance().resetHint();
            // Pairs with the register call in onResume, so bus events reach this activity only
            // between a resume and a pause that pass this check.
            EventManager.bus.unregister(this);
        }
    }

    @Subscribe
    public void onPostLikeCancel(PostLikeCancelEvent event)
    {
        // Runs the cancel animation, restarts hints, and releases the lock taken in onPostLike.
        m_postLikeCancelAnimation.animate(m_model);
        Hint.getInstance().enableAndRestart();
        setGestureLock("post_like", false);
    }

    @Subscribe
    public void onPostLike(PostLikeEvent p_event)
    {
        // Hints are turned off and the post_like lock is taken, so touches do not reach the state
        // while the animation runs.
        m_postLikeAnimation.animate(p_event.postLikeURL, m_model);
        Hint.getInstance().enableHint(false);
        setGestureLock("post_like", true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Uses the same permission guard as onPause. Each resume that passes it switches to a new
        // ConfigState, destroying whatever state was active.
        if (m_uiContent != null && !m_uiContent.getIsAskingPermission() || m_uiContent == null) {

            //hide the status bar and dim system bars
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN
            );

            m_model.setIsOffline(!NetworkUtil.hasInternetConnection(this));
            m_model.setShowingIntro(false);
            activity = this;
            Hint.getInstance().enableHint(true);
            EventManager.bus.register(this);
            setState(new ConfigState());
        }
    }

    /**
     * Lets any bus poster switch states. The new state goes through the same destroy-then-init
     * sequence as a direct call.
     */
    @Subscribe
    public void onSetState(SetStateEvent p_event)
    {
        setState(p_event.state);
    }
    /**
     * Permission results go straight to PermissionManager, which shares the request counter
     * created in DependencyModule.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        m_permissionMgr.checkPermissionsResult(requestCode, permissions, grantResults);
    }

   @Override
   public boolean onTouchEvent(MotionEvent p_event)
   {
       // Down, up and move go to the current state only when no lock is held. Other actions, and
       // all actions while locked, reach only the superclass below.
       if(m_gestureLocks.size() == 0)
       {
           switch(p_event.getAction())
           {
               case MotionEvent.ACTION_DOWN:
               {
                   m_state.onTouchDown(p_event);
                   break;
               }
               case MotionEvent.ACTION_UP:
               {
                   m_state.onTouchUp(p_event);
                   break;
               }
               case MotionEvent.ACTION_MOVE:
               {
                   m_state.onTouchMove(p_event);
                   break;
               }
           }
       }

       // Always defers to the superclass result, whether or not the state handled the event.
       return super.onTouchEvent(p_event);
   }
}
