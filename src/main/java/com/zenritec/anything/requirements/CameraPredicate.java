/*
 * A ContentPredicate that ignores the content and passes only when UICameraPreview finds a
 * front-facing camera.
 */
package com.zenritec.anything.requirements;

import android.content.Context;

import com.zenritec.anything.data.Content;
import com.zenritec.anything.ui.content.camera.UICameraPreview;

/** Holds when the device has a front camera. */
public class CameraPredicate implements ContentPredicate
{
	public CameraPredicate(Context p_context)
	{
	}

	@Override
	public boolean apply(Content p_content)
	{
		return UICameraPreview.findFrontFacingCamera() != -1;
	}
}
