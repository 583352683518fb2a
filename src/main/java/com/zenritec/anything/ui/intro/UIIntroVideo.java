package com.zenritec.anything.ui.intro;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.jalsator.delegates.CompletedHandler;

/**
 * Plays a raw video once or in a loop. The completed handler gets true at the end of a single
 * play and false on an error.
 */
public class UIIntroVideo extends VideoView {

	protected CompletedHandler m_completedHandler;
	protected boolean m_loop;

	public UIIntroVideo(Context p_context) {
		super(p_context);
		init();
	}

	public UIIntroVideo(Context p_context, AttributeSet attrs) {
		super(p_context, attrs);
		init();
	}

	protected void init() {

		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p_player) {
				// A looping video restarts here and never reaches the handler.
				if (m_loop) start();
				else complete(true);
			}
		});
		// handled here, so VideoView shows no error dialog
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer p_player, int p_what, int p_extra) {
				complete(false);
				// Returning true marks the error as handled, so MediaPlayer skips the completion
				// listener and the handler gets exactly one false.
				return true;
			}
		});
	}

	public void setCompletedHandler(CompletedHandler p_handler) {

		m_completedHandler = p_handler;
	}

	public void start(int p_rawID, boolean p_loop) {

		m_loop = p_loop;
		setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + p_rawID));
		start();
	}

	public void stop() {

		stopPlayback();
	}

	protected void complete(boolean p_succeeded) {

		// the looping billboard video has no handler
		if (m_completedHandler != null) m_completedHandler.onCompleted(p_succeeded);
	}
}
