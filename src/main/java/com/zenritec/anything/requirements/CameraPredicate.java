package com.zenritec.anything.requirements;

import android.content.Context;
import android.hardware.Camera;

import com.zenritec.anything.data.Content;

/** Holds when the device has a front camera. */
public class CameraPredicate implements ContentPredicate
{
	public CameraPredicate(Context p_context)
	{
	}

	@Override
	public boolean apply(Content p_content)
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return true;
		}
		return false;
	}
}
