/*
 * Bus event carrying the screenshot taken when a content page completes.
 */
package com.zenritec.anything.events;

import android.graphics.Bitmap;

public class ContentCompleteEvent
{
	public Bitmap bitmap;

	public ContentCompleteEvent(Bitmap p_bitmap)
	{
		bitmap = p_bitmap;
	}
}
