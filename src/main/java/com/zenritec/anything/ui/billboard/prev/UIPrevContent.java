/*
 * Shows the previously viewed content on the billboard: its image, a title caption taken in turn
 * from a string array, like and replay buttons, and a label that scales in with liked, replay or
 * link-copied text. setData loads a content and hides the controls, and displayAnimation then
 * scales them back in. A like click marks the content liked, locks the "like" gesture, animates,
 * and posts a LikeEvent once that animation ends. slideToLikes slides a copy of the image away,
 * may turn to the post-like layout, and then releases the lock. The static SHOW_PRIVACY flag is
 * set by init and read once by the next setData that has content.
 */
package com.zenritec.anything.ui.billboard.prev;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import com.zenritec.anything.MainController;
import com.zenritec.anything.Model;
import com.zenritec.anything.R;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.InsertContentEvent;
import com.zenritec.anything.events.LikeEvent;
import com.zenritec.anything.events.ViewPrivacyEvent;
import com.zenritec.anything.services.ContentActionService;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;

public class UIPrevContent extends UIComponent {

	protected ImageButton m_likeBtn;
	protected ImageButton m_shareBtn;
	protected ImageButton m_replayBtn;
	protected UIText m_uiTitleTxt;
	protected UIImage m_uiImage;
	protected UIText m_likedLabel;
	protected Content m_data;
	/**
	 * True while the current content counts as liked; setData loads it from the model and a like
	 * click sets it.
	 */
	protected Boolean m_isLiked;
	/**
	 * Set by a replay click and read by the next setData, which then keeps the replay button
	 * selected and the label showing; setData reads it by unboxing, so init must set it first.
	 */
	protected Boolean m_replaying;
	/**
	 * Title captions used round-robin; m_postTextIndex always points at the next one to use.
	 */
	protected ArrayList<String> m_postText;
	protected int m_postTextIndex;
	/**
	 * Static, so every instance shares it: init sets it when config is complete, and setData reads
	 * and clears it, so only one content shows the privacy frame.
	 */
	public static  boolean SHOW_PRIVACY=false;
	
	@Inject
	protected Model m_model;
	
	@Inject
	protected SoundManager m_soundMgr;
	
	@Inject
	protected ContentActionService m_contentActionService;
	
	public UIPrevContent(Context p_context) {
		super(p_context);
		m_isLiked = false;
		// Each constructor copies the post_text array into a list and starts the caption cycle at
		// 0.
		m_postText = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.post_text)));
		m_postTextIndex = 0;
	}
	
	public UIPrevContent(Context p_context,AttributeSet p_attrs) {
		super(p_context,p_attrs,0);
		m_isLiked = false;
		m_postText = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.post_text)));
		m_postTextIndex = 0;
	}
	
	public UIPrevContent(Context p_context,AttributeSet p_attrs,int p_defStyle) {
		super(p_context,p_attrs,p_defStyle);
		m_isLiked = false;
		m_postText = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.post_text)));
		m_postTextIndex = 0;		
	}
	
	public void setData(Content p_value) {
		
		// When this call does not follow a replay click, clear the replay selection and the label;
		// after a replay the label stays up for this one call, because the flag is cleared just
		// below.
		if(!m_replaying) {
			m_replayBtn.setSelected(false);
			m_likedLabel.setVisibility(View.INVISIBLE);
			m_likedLabel.setScaleY(0);
		}
		
		m_replaying = false;
		
		// The image always comes from the model's previous bitmap path, not from p_value, so it
		// refreshes even when the content is the same.
		m_uiImage.setURL(m_model.getPreviousBitmapPath());
		
		// Only a change of content ID, or no content, resets the view. Passing the same content
		// again only refreshes the image and skips the reset of title, like state and layouts.
		if (m_data == null || p_value == null || !m_data.contentID.equals(p_value.contentID)) {
			
			// All controls are hidden here and stay hidden until displayAnimation shows them
			// again.
			m_replayBtn.setSelected(false);
			
			m_uiImage.setVisibility(INVISIBLE);
			m_likeBtn.setVisibility(INVISIBLE);
			m_replayBtn.setVisibility(INVISIBLE);
			m_uiTitleTxt.setVisibility(INVISIBLE);
			m_likedLabel.setVisibility(INVISIBLE);
			m_likedLabel.setScaleY(0);
			// m_data may become null, and then only the like and post-like layouts below are
			// reset.
			m_data = p_value;
			
			if (p_value != null) {
				
				m_uiImage.setVisibility(VISIBLE);
				
				m_uiTitleTxt.setText(getPostText().toUpperCase());				
				// Liked state is looked up by content URL, not by ID.
				m_isLiked = m_model.isContentLiked(m_data.contentURL);
				m_likeBtn.setSelected(m_isLiked);
				// Check for privacy view
				View privacyFrame = findViewById(R.id.privacyFrame);
				privacyFrame.setVisibility(SHOW_PRIVACY ? View.VISIBLE : View.INVISIBLE);
				SHOW_PRIVACY = false;
			}
			
			// Undoes any offset or rotation that showPostLike left on the like layout.
			View likeLayout = findViewById(R.id.like_layout);
			likeLayout.setRotationY(0);
			likeLayout.setX(0);
			
			UIPostLike postLikeLayout = (UIPostLike)findViewById(R.id.postlike_layout);
			// The post-like layout gets the same content but stays hidden until showPostLike.
			postLikeLayout.setData(m_data);
			postLikeLayout.setVisibility(View.INVISIBLE);
		}		
	}
	
	/**
	 * Returns the caption at the index, then advances it with wraparound; with three captions the
	 * index runs 0, 1, 2, 0. An empty array makes the get call throw.
	 */
	protected String getPostText() { 
		String postText = m_postText.get(m_postTextIndex);
		m_postTextIndex++;
		this.m_postTextIndex %= m_postText.size();
		return postText;
	}
	
	@Override
	protected void init() {		
		super.init();
		EventManager.bus.register(this);
		
		// The layout must be set before the findViewById lookups below, or they find nothing.
		setContentView(R.layout.billboard_prev);
		
		m_uiImage = (UIImage)findViewById(R.id.image);
		m_likeBtn = (ImageButton)findViewById(R.id.likeBtn);
		m_replayBtn = (ImageButton)findViewById(R.id.replayBtn);
		m_uiTitleTxt = (UIText)findViewById(R.id.titleTxt);
		m_likedLabel = (UIText)findViewById(R.id.likedLabel);
		m_replaying = false;
		
		m_likeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View p_view) {	
				// Only the first click acts; once liked, further clicks do nothing. Offline, no
				// like request is sent, but the sound, the liked state and the animation still
				// happen.
				if(!m_isLiked) {
					if(!m_model.getIsOffline()) {
						m_contentActionService.like(getContext(), m_model.getPreviousContent());			
					}
					m_soundMgr.playByResourceID(R.raw.sound_selectinglike_splitscreen);
					m_isLiked = true;
					
					((MainController)MainController.activity).setGestureLock("like", true);
					
					// The intro content uses a separate URL once it is liked
					if (m_data.contentURL.equals(m_model.getIntroContent().contentURL)) {
						// This changes the URL on the shared content object itself, so later
						// lookups and the LikeEvent see the new URL.
						m_data.contentURL = m_model.getIntroLikeContentURL();
					}
										
					animateToLiked();
				}				
			}			
		});
		
		m_replayBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {	
				// Ignored while gestures are locked or while the button is still selected, so a
				// replay runs once until setData clears the selection.
				if(!m_model.getGestureLocked() && !m_replayBtn.isSelected()) {
					m_replayBtn.setSelected(true);
					m_replaying = true;
					animateReplay();
					EventManager.bus.post(new InsertContentEvent(m_data));
				}
			}
		});
		// Show the privacy frame once config is complete
		if(m_model.getConfigComplete()) {
			// The privacy frame appears on the next setData that has content, not right away.
			SHOW_PRIVACY=true;
		}
		
		View privacyFrame = findViewById(R.id.privacyFrame);
		privacyFrame.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {	
				EventManager.bus.post(new ViewPrivacyEvent());
			}
		});
		
		UIPostLike postLike = ((UIPostLike)findViewById(R.id.postlike_layout));
		postLike.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds the share link by putting the previous content's ID in place of "${ID}" in the
	 * deep-link path; for example, ".../${ID}" with ID "42" gives ".../42". It then copies the
	 * link to the clipboard, flips the share button and scales in the label.
	 */
	protected void doShare() {
        
        // Create the URL
		String url = m_model.getDeepLinkPath().replace("${ID}", m_model.getPreviousContent().contentID);
		Log.d("UIPrevContent", "share url: " + url);
		
		// Copy the url to the clip board
		ClipData clip = ClipData.newPlainText("Shared from Cartoon Network", url);	 
		ClipboardManager clipboard = (ClipboardManager)this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(clip);
		
		// This listener only calls super, so nothing extra happens when the flip ends.
		flipShareBtn(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				super.onAnimationEnd(p_animation);
			}
		});
		
		// Animate in the text
		m_likedLabel.setScaleY(0);
		m_likedLabel.setText("LINK COPIED");
		m_likedLabel.setVisibility(VISIBLE);
		
		ObjectAnimator anim = ObjectAnimator.ofFloat(m_likedLabel, "scaleY", 0, 1);
		anim.setDuration(500);
		anim.start();
	}
	
	/**
	 * Plays two 300 ms flips in a row, 0 to 180 and then 180 to 360 degrees, so the button ends at
	 * a full turn after 600 ms. Its selected state switches between the two halves.
	 */
	protected void flipShareBtn(AnimatorListener p_listener) {
		
		// Animate In
		ObjectAnimator flip1 = ObjectAnimator.ofFloat(m_shareBtn, "rotationX", 0, 180);
		flip1.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				super.onAnimationEnd(p_animation);
				m_shareBtn.setSelected(true);
			}
		});
		flip1.setDuration(300);
		
		// Animate Out
		ObjectAnimator flip2 = ObjectAnimator.ofFloat(m_shareBtn, "rotationX", 180, 360);
		flip2.setDuration(300);
		
		AnimatorSet anim = new AnimatorSet();
		anim.playSequentially(flip1, flip2);		
		// The caller's listener is on the set, so its end callback fires only after both halves.
		anim.addListener(p_listener);		
		anim.start();
	}
	
	/**
	 * Scales in the replay text while the replay button spins once; the set's 500 ms duration
	 * applies to both animations.
	 */
	protected void animateReplay() {
		m_likedLabel.setScaleY(0);
		m_likedLabel.setVisibility(VISIBLE);
		m_likedLabel.setText(this.getResources().getString(R.string.ui_replay));
		m_likedLabel.setLineSpacing(5, 1.0f);		
		
		ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel, 
				"scaleY", 0, 1);
		
		// The pivot is the button's center, so it spins in place.
		m_replayBtn.setPivotX(m_replayBtn.getWidth()/2);
		m_replayBtn.setPivotY(m_replayBtn.getHeight()/2);
		
		ObjectAnimator rotate = ObjectAnimator.ofFloat(m_replayBtn, "rotation", 0, 360);		
				
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likedLabelAnim, rotate);
		anim.setDuration(500);
		anim.start();
	}
	
	public void displayAnimation() {
		// Does nothing when no content is loaded, so the controls stay hidden.
		if (m_data != null) {
			m_likeBtn.setVisibility(VISIBLE);
			m_replayBtn.setVisibility(VISIBLE);
			m_uiTitleTxt.setVisibility(VISIBLE);
			
			ObjectAnimator titleScaleX = ObjectAnimator.ofFloat(m_uiTitleTxt, "scaleX", 0, 1);
			ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(m_uiTitleTxt, "scaleY", 0, 1);			
			ObjectAnimator likeBtnScaleX = ObjectAnimator.ofFloat(m_likeBtn, "scaleX", 0, 1);
			ObjectAnimator likeBtnScaleY = ObjectAnimator.ofFloat(m_likeBtn, "scaleY", 0, 1);
			ObjectAnimator replayBtnScaleX = ObjectAnimator.ofFloat(m_replayBtn, "scaleX", 0, 1);
			ObjectAnimator replayBtnScaleY = ObjectAnimator.ofFloat(m_replayBtn, "scaleY", 0, 1);
			
			AnimatorSet anim = new AnimatorSet();
			
			// Liked content pops the liked label in and grows the like button only horizontally,
			// with the overshoot on the title alone.
			if (m_isLiked) {				
				m_likedLabel.setScaleY(0);
				m_likedLabel.setVisibility(VISIBLE);
				m_likedLabel.setText(this.getResources().getString(R.string.ui_liked));
				m_likeBtn.setScaleX(0);
				m_likeBtn.setSelected(true);
				
				ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel, 
						"scaleY", 0, 1);
				ObjectAnimator likeBtnAnim = ObjectAnimator.ofFloat(m_likeBtn, "scaleX", 0, 1);
				
				titleScaleX.setInterpolator(new OvershootInterpolator());
				titleScaleY.setInterpolator(new OvershootInterpolator());

				anim.playTogether(titleScaleX, titleScaleY, 
						likedLabelAnim, likeBtnAnim, replayBtnScaleX, replayBtnScaleY);
			} else {
				// An interpolator set on the set is passed to all its children, so every scale
				// here overshoots.
				anim.setInterpolator(new OvershootInterpolator());
				anim.playTogether(titleScaleX, titleScaleY, likeBtnScaleX, likeBtnScaleY,	
						replayBtnScaleX, replayBtnScaleY);
			}
			
			m_soundMgr.playByResourceID(R.raw.sound_heartpopsup_splitscreen);		
			anim.start();
		}
	}
	
	/**
	 * Marks the button selected, then scales in the label and the button together; the LikeEvent,
	 * carrying m_data with any swapped URL, is posted only when both finish.
	 */
	protected void animateToLiked() {
		m_likedLabel.setScaleY(0);
		m_likedLabel.setVisibility(VISIBLE);
		m_likedLabel.setText(this.getResources().getString(R.string.ui_liked));
		m_likeBtn.setScaleX(0);
		m_likeBtn.setSelected(true);
		
		ObjectAnimator likedLabelAnim = ObjectAnimator.ofFloat(m_likedLabel, 
				"scaleY", 0, 1);
		ObjectAnimator likeBtnAnim = ObjectAnimator.ofFloat(m_likeBtn, "scaleX", 0, 1);
				
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likedLabelAnim, likeBtnAnim);	
		anim.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				EventManager.bus.post(new LikeEvent(m_data));				
			}
		});
		anim.start();
	}
	
	/**
	 * Lays a temporary copy of the previous image over the view and slides it left by the view's
	 * width (for a width of 720, translationX goes 0 to -720). When the slide ends, it removes the
	 * copy, shows the post-like only if postLikeURL is non-empty, and releases the "like" gesture
	 * lock.
	 */
	public void slideToLikes() {
		
		final UIImage image = new UIImage(this.getContext());
		image.setURL(m_model.getPreviousBitmapPath());
		addView(image);
		
		ObjectAnimator slide = ObjectAnimator.ofFloat(image, "translationX", 0, -this.getWidth());
		slide.addListener(new AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator p_animation) {
				removeView(image);
				if(m_data != null && m_data.postLikeURL != null && !m_data.postLikeURL.isEmpty()) {
					showPostLike();			
				}
				((MainController)MainController.activity).setGestureLock("like", false);
			}
		});
		m_soundMgr.playByResourceID(R.raw.sound_goesintofavorites_splitscreen);
		slide.start();		
	}
	
	/**
	 * Turns like a cube over 1000 ms: the like layout pivots on its right edge, moves left by its
	 * width and turns to -90 degrees, while the post-like layout pivots on its left edge and comes
	 * in from one width to the right, turning from 90 degrees to 0.
	 */
	protected void showPostLike() {
		// Rotate and slide the prev content to the left
		View likeLayout = findViewById(R.id.like_layout);
		likeLayout.setPivotX(likeLayout.getWidth());
		likeLayout.setPivotY(likeLayout.getHeight());
		
		// Rotate in the post like
		UIPostLike postLikeLayout = (UIPostLike)findViewById(R.id.postlike_layout);			
		postLikeLayout.setPivotX(0);
		postLikeLayout.setPivotY(postLikeLayout.getHeight()/2);
		postLikeLayout.setX(postLikeLayout.getWidth());
		postLikeLayout.setRotationY(90);
		postLikeLayout.setVisibility(View.VISIBLE);
		
		ObjectAnimator likeSlide = ObjectAnimator.ofFloat(likeLayout, "x", 0, -likeLayout.getWidth());
		ObjectAnimator likeRotate = ObjectAnimator.ofFloat(likeLayout, "rotationY", 0, -90);
		// The start x is read after setX above, so it equals the layout's width.
		ObjectAnimator postSlide = ObjectAnimator.ofFloat(postLikeLayout, "x", postLikeLayout.getX(), 0);
		ObjectAnimator postRotate = ObjectAnimator.ofFloat(postLikeLayout, "rotationY", 90, 0);
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(likeSlide, likeRotate, postSlide, postRotate);
		anim.setDuration(1000);
		anim.start();
		
		m_soundMgr.playByResourceID(R.raw.sound_postlikesoundcuberotation_splitscreen);	
	}
}
