package com.zenritec.anything.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;

/**
 * Shows the swipe hint of the main layout after a few idle seconds while enabled. Until the main
 * layout exists there is no hint view, and nothing is shown.
 */
public class Hint {

	/**
	 * The delay is in milliseconds.
	 */
	protected static final long DELAY = 3000;
	protected static Hint s_instance;

	protected Handler m_handler = new Handler(Looper.getMainLooper());
	protected boolean m_enabled;
	protected Runnable m_showHint = new Runnable() {
		@Override
		public void run() {
			// resetAndStartHintTimer posts even while disabled, so the flag is checked when the
			// delay ends.
			if (m_enabled) setVisible(true);
		}
	};

	public static Hint getInstance() {

		if (s_instance == null) s_instance = new Hint();
		return s_instance;
	}

	public void resetHint() {

		// Removing first keeps only one show pending, so each restart moves it DELAY after the
		// latest call.
		m_handler.removeCallbacks(m_showHint);
		setVisible(false);
	}

	public void resetAndStartHintTimer() {

		resetHint();
		m_handler.postDelayed(m_showHint, DELAY);
	}

	public void enableHint(boolean p_value) {

		m_enabled = p_value;
		if (!p_value) resetHint();
	}

	public void enableAndRestart() {

		enableHint(true);
		resetAndStartHintTimer();
	}

	public void setVisible(boolean p_value) {

		View hint = MainController.activity.findViewById(R.id.hint);
		if (hint != null) hint.setVisibility(p_value ? View.VISIBLE : View.INVISIBLE);
	}
}
