/*
 * Builds an alert overlay from a layout, puts it on top of the activity's content frame, and
 * reports the pressed button as a GenericAlertEvent on its own event bus. Objects passed to
 * registerListener receive the events. Each click posts at most one event and then removes the
 * overlay. The event code depends on the button group and the button: OK gives 0, RETRY gives 1,
 * OK_CANCEL gives 0 or 2, YES_NO gives 4 or 5, and RETRY_SKIP gives 1 or 3.
 */
package com.zenritec.anything.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenritec.anything.MainController;
import com.zenritec.anything.R;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;
import com.jalsator.widget.UIText;
import com.squareup.otto.Bus;

public class UIGenericDialog {

	protected View m_dialog;
	/**
	 * Each dialog has its own bus, so listeners must register on this instance before a button is
	 * clicked.
	 */
	protected Bus m_eventDispatcher = new Bus();
	
	public UIGenericDialog(String p_title, String p_message, final AlertButtonGroup p_buttons) {
		
		removeDialog();
		
		LayoutInflater inflater = MainController.activity.getLayoutInflater();
		
		m_dialog = inflater.inflate(R.layout.alert, null);

		UIText title = (UIText) m_dialog.findViewById(R.id.title);
		title.setText(p_title);
		title.setMinTextSize(10);
		
		TextView message = (TextView) m_dialog.findViewById(R.id.message);
		message.setText(p_message);
		
		UIText button0 = (UIText) m_dialog.findViewById(R.id.ui_button0);
		button0.setText(p_buttons.title_0());

		FrameLayout button1 = (FrameLayout) m_dialog.findViewById(R.id.fl_button1);
		
		// OK and RETRY show a single button; every other group shows two buttons, with titles from
		// title_0 and title_1.
		if(p_buttons.equals(AlertButtonGroup.OK) || p_buttons.equals(AlertButtonGroup.RETRY)){
			
			// INVISIBLE keeps the second button's space in the layout, unlike GONE.
			button1.setVisibility(View.INVISIBLE);

			button0.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(@SuppressWarnings("unused") View view) {
					
					if(p_buttons == AlertButtonGroup.OK) {
						
						m_eventDispatcher.post(new GenericAlertEvent(0));
					}
					else if(p_buttons == AlertButtonGroup.RETRY) {
						
						m_eventDispatcher.post(new GenericAlertEvent(1));
					}
					
					removeDialog();
				}
			});
			
		}else{
			
			UIText uiButton1 = (UIText) button1.findViewById(R.id.ui_button1);
			uiButton1.setText(p_buttons.title_1());

			// A group outside the three checked here still shows two buttons, but its clicks post
			// no event and only remove the dialog.
			button0.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(@SuppressWarnings("unused") View view) {
	
					if(p_buttons == AlertButtonGroup.OK_CANCEL) {
						
						m_eventDispatcher.post(new GenericAlertEvent(0));
					}
					else if(p_buttons == AlertButtonGroup.YES_NO) {
						
						m_eventDispatcher.post(new GenericAlertEvent(4));
					}
					else if(p_buttons == AlertButtonGroup.RETRY_SKIP) {
						
						m_eventDispatcher.post(new GenericAlertEvent(1));
					}
					
					removeDialog();
				}
			});
			
			button1.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(@SuppressWarnings("unused") View view) {
					
					if(p_buttons == AlertButtonGroup.OK_CANCEL) {
						
						m_eventDispatcher.post(new GenericAlertEvent(2));
					}
					else if(p_buttons == AlertButtonGroup.YES_NO) {
						
						m_eventDispatcher.post(new GenericAlertEvent(5));
					}
					else if(p_buttons == AlertButtonGroup.RETRY_SKIP) {
						
						m_eventDispatcher.post(new GenericAlertEvent(3));
					}
					
					removeDialog();
				}
			});
		}
		
		
		// attach the dialog to the activity's root content view
		FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
		
		// The dialog is added as the frame's last child, and removeDialog relies on that position.
		rootLayout.addView(m_dialog);
	}
	
	public void removeDialog() {

		if(m_dialog != null) {
			
			m_dialog.setVisibility(View.INVISIBLE);
			FrameLayout rootLayout = (FrameLayout) MainController.activity.findViewById(android.R.id.content);
			// Removes the content frame's last child rather than m_dialog itself, so the dialog
			// must still be the top view; a view added later would be removed in its place.
			// Setting m_dialog to null makes repeated calls do nothing.
			rootLayout.removeViewAt(rootLayout.getChildCount()-1);
			m_dialog = null;
		}
	}
	
	public void registerListener(Object p_object) {
		
		m_eventDispatcher.register(p_object);
	}
	
	public void unregisterListener(Object p_object) {
		
		m_eventDispatcher.unregister(p_object);
	}
	
}
