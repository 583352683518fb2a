/*
 * Shows a terms-acceptance dialog with an accept button and underlined privacy and terms links,
 * which open their URLs in a UIWebViewDialog. Accepting dismisses this dialog and then forwards
 * the click to the listener set through setAcceptedOnClickListener. Touches outside the dialog are
 * ignored, and pressing back also finishes the owning activity. On dismissal, any open web dialog
 * is closed before the caller's dismiss listener runs.
 */
package com.zenritec.anything.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenritec.anything.R;
import com.jalsator.app.BaseDialog;

public class UITermsDialog extends BaseDialog
{
	protected Activity m_activity;
	protected View.OnClickListener m_acceptedOnClickListener;
	protected View m_uiAcceptBtn;
	protected TextView m_uiPrivacyBtn;
	protected TextView m_uiTermsBtn;
	protected UIWebViewDialog m_uiWebDialog;
	protected DialogInterface.OnDismissListener m_onDismissListener;
	protected String m_privacyURL;
	protected String m_termsURL;
	
	public UITermsDialog(Context p_context, String p_privacyURL, String p_termsURL)
	{
		super(p_context, android.R.style.Theme_DeviceDefault_Dialog);
		
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		m_activity = (Activity)p_context;
		m_privacyURL = p_privacyURL;
		m_termsURL = p_termsURL;
	}
	
	public void setAcceptedOnClickListener(View.OnClickListener p_value)
	{
		m_acceptedOnClickListener = p_value;
	}
	
	/**
	 * Stores the listener instead of passing it to Dialog, so it cannot replace the internal
	 * listener installed in onCreate, which forwards to it.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener p_value)
	{
		m_onDismissListener = p_value;
	}

	protected void launchURL(String p_URL)
	{
		// Each launch replaces this reference, so only the latest web dialog is dismissed along
		// with this one.
		m_uiWebDialog = UIWebViewDialog.create(this.getContext(), p_URL);
		m_uiWebDialog.show();			
	}
	
	@Override
	public void onBackPressed()
	{
		// The dialog's own back handling runs first, and then the activity finishes, so backing
		// out leaves the screen without accepting.
		super.onBackPressed();
		
		m_activity.finish();
	}
	
	@Override
	public void onCreate(Bundle p_savedState)
	{
		super.onCreate(p_savedState);

		this.setContentView(R.layout.terms_dialog);
		this.setTitle(R.string.acceptTermsTitle);
		
		this.setCanceledOnTouchOutside(false);
		
		// Uses the superclass setter, because this class's own setOnDismissListener only stores
		// the value.
		super.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if(m_uiWebDialog != null) m_uiWebDialog.dismiss();
				
				if(m_onDismissListener != null) m_onDismissListener.onDismiss(UITermsDialog.this);
			}
		});
		
		m_uiAcceptBtn = this.findViewById(R.id.ui_acceptBtn);
		m_uiAcceptBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Dismissal comes first, so the dismiss listener also fires on accept; the accept
				// listener then receives the accept button's view.
				UITermsDialog.this.dismiss();
				
				//return the accept click...
				if(m_acceptedOnClickListener != null) m_acceptedOnClickListener.onClick(view);
			}
		});
		
		m_uiPrivacyBtn = (TextView)this.findViewById(R.id.ui_privacyBtn);
		// ORing in the underline flag keeps the existing paint flags.
		m_uiPrivacyBtn.setPaintFlags(m_uiPrivacyBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		m_uiPrivacyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchURL(m_privacyURL);
			}
		});
		
		m_uiTermsBtn = (TextView)this.findViewById(R.id.ui_termsBtn);
		m_uiTermsBtn.setPaintFlags(m_uiTermsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		m_uiTermsBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchURL(m_termsURL);
			}
		});		
	}
}
