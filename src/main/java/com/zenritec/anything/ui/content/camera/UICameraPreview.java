/*
 * Shows a live front-camera preview on this surface and captures one mirrored JPEG photo, which is
 * handed to a consumer on the main thread. The calls go in this order: init registers the surface
 * callbacks and hides the view, getIsCameraAvailable picks the camera index, startPreview opens
 * the camera and shows the view, and takePicture captures. The picture callback and
 * surfaceDestroyed both end in stopPreview, which releases the camera and hides the view again.
 * The orientation listener keeps m_lastRotation up to date, and both the preview's display
 * orientation and the captured image's transform read it.
 */
package com.zenritec.anything.ui.content.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenritec.anything.ui.content.UIContent;
import com.jalsator.utils.function.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UICameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final String TAG = UIContent.class.getSimpleName();

	protected SurfaceHolder.Callback m_callback;
	/**
	 * Starts at 0 as an int field, so calling startPreview without getIsCameraAvailable opens
	 * camera index 0; -1 means no front camera was found.
	 */
	protected int m_cameraID;
	protected Camera m_camera = null;
	protected boolean m_cameraConfigured = false;
	protected boolean m_inPreview = false;
	protected Consumer<byte[]> m_returnFileConsumer;
	protected SurfaceHolder m_previewHolder;
	protected OrientationEventListener orientationEventListener;
	/**
	 * The last landscape rotation the orientation listener reported, 90 or 270; init sets 270.
	 */
	protected int m_lastRotation;
	
	public UICameraPreview(Context p_context) {
		super(p_context);
	}
	
	public UICameraPreview(Context p_context, AttributeSet attrs) {
		super(p_context, attrs);
	}
	
	public UICameraPreview(Context p_context, AttributeSet attrs, int defStyle) {
		super(p_context, attrs, defStyle);
	}
	
	/**
	 * Must run before startPreview, because it sets m_previewHolder, which the camera draws into.
	 * It also registers this view so that surface changes and destruction reach it.
	 */
	public void init() {

		m_previewHolder = this.getHolder();
		m_previewHolder.addCallback(this);
		m_previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		m_inPreview = false;
		m_cameraConfigured = false;
		m_lastRotation = 270;
		
		//hide the preview screen
		this.setVisibility(View.INVISIBLE);
	}

	public void setReturnFileConsumer(Consumer<byte[]> p_consumer) {
		m_returnFileConsumer = p_consumer;
	}
	
	public boolean getIsCameraAvailable() {
		
		// Stores the index as a side effect, and startPreview reads it later.
		m_cameraID = findFrontFacingCamera();
		
		if(m_cameraID != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	public void startPreview() {
		
		if(m_cameraID > -1) {

			try {

				this.setVisibility(View.VISIBLE);
				
				// getCameraInstance returns null when the camera cannot be opened: there is then
				// nothing to preview.
				m_camera = getCameraInstance(m_cameraID);
				if(m_camera == null) {
					this.setVisibility(View.INVISIBLE);
					return;
				}
				// An IOException here is caught below after the view has already been made
				// visible.
				m_camera.setPreviewDisplay(m_previewHolder);
				m_camera.startPreview();
				m_cameraConfigured = true;
				
				// One listener is created and enabled per preview; stopPreview disables and drops
				// it.
				if(orientationEventListener == null)
				{
					orientationEventListener = new LocalOrientationEventListener(getContext())
					{
						@Override
						public void onOrientationChanged(int p_orientation) {
							if(p_orientation == ORIENTATION_UNKNOWN) return;  // Return if unknown
							int rotation = 270;
							// Readings from 45 to 315 degrees fall into three bands; for example
							// 100 gives 90, 200 gives 180 and 300 gives 270, while 20 or 330 give
							// 0.
							if (p_orientation >= 45 && p_orientation <= 315) { 
								if (p_orientation < 135) {
									// Reverse landscape
									rotation = 90;
								} else if (p_orientation < 225) {
									// Upside-down portrait
									rotation = 180;
								} else {
									// Landscape
									rotation = 270;
								}
							}else{
								rotation = 0;
							}
							// Only the two landscape rotations are applied, so portrait readings
							// leave the last landscape rotation in place.
							if(rotation == 90 || rotation == 270){
								handleOrientationChange(rotation);
							}
						}

				    };
				    orientationEventListener.enable();
				}
				

            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }				
		}
	}
	
	protected void handleOrientationChange(int p_rotation) {
		
        if(m_camera!=null){
        	m_lastRotation = p_rotation;
        	// Adds a quarter turn, so 90 gives display orientation 180 and 270 gives 0.
        	m_camera.setDisplayOrientation((p_rotation + 90) % 360);
        	
        	//the Nexus 6 needs its own display orientation
        	if(Build.MODEL.equals("Nexus 6")){
        		// On that model the mapping is swapped: 90 gives 0 and 270 gives 180.
        		if(m_lastRotation == 90){
        			m_camera.setDisplayOrientation(0);
        		}else if(m_lastRotation == 270){
        			m_camera.setDisplayOrientation(180);
        		}
        	}
        }
	}

	public void takePicture() {
		
		// m_camera is null before startPreview, when the permission was denied and after any
		// stopPreview: there is then nothing to take.
		if(m_camera != null) m_camera.takePicture(null, null, pictureCallback);
	}

	public void stopPreview() {
		
		if(m_camera!=null) {
			// The camera is released and dropped, so a later startPreview opens it again. The
			// listener is disabled at the same point, so it stops receiving orientation updates.
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
			if(orientationEventListener != null) {
				orientationEventListener.disable();
				orientationEventListener = null;
			}
			
			this.setVisibility(View.INVISIBLE);
		}
	}

	
	public void surfaceCreated(SurfaceHolder holder) {}

	/**
	 * Any surface change restarts the preview on the holder. A missing surface or camera is
	 * ignored.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
		  // Checks the stored holder's surface, not the holder passed in.
		  if(m_previewHolder.getSurface() == null){
		    return;
		  }

		  // When no camera is open, the first call throws and the empty catch swallows the
		  // exception.
		  try{
		    m_camera.stopPreview();
		    m_camera.setPreviewDisplay(holder);
		    m_camera.startPreview();
		  } catch (Exception e) {}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
		stopPreview();
	}
	
	/**
	 * Returns null instead of throwing when Camera.open fails, for example when the camera is in
	 * use or access is denied.
	 */
	protected static Camera getCameraInstance(int p_index){
		
	    Camera c = null;
	    try {
	        c = Camera.open(p_index);
	    } catch (Exception e){
	    }
	    return c;
	}

	/**
	 * Returns the first index whose facing is front, or -1 when there is none, including when the
	 * device reports zero cameras.
	 */
	public static int findFrontFacingCamera() {
		
		int cameraId = -1;
	    int numberOfCameras = Camera.getNumberOfCameras();
	    for (int i = 0; i < numberOfCameras; i++) {
	      Camera.CameraInfo info = new Camera.CameraInfo();
	      Camera.getCameraInfo(i, info);
	      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        Log.d(TAG, "Camera found");
	        cameraId = i;
	        break;
	      }
	    }
	    return cameraId;
	}
	
	/**
	 * Decoding, transforming and compressing run on a new thread, so onPictureTaken does not wait
	 * for them. The camera is stopped right after that thread starts.
	 */
	protected Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
	    public void onPictureTaken(final byte[] data, Camera camera) {
			
	    	if (data != null) {
	    		Thread tempThread = new Thread(new Runnable() {
	    			
	    			public void run() {
	    				
	    				//decode the captured image
						Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

	    				//mirror the bitmap and rotate it when needed
	    				Matrix matrix = new Matrix();
						// Flips the image horizontally to match the mirrored front-camera preview.
						// With m_lastRotation 90 the image is also turned 180 degrees; with 270 it
						// is only flipped.
						matrix.preScale(-1, 1);
						Log.d("CAMERA_ROTATION", "last rotation: "+m_lastRotation);
	    				
	    				if(m_lastRotation == 90 ){
	    					Log.d("CAMERA_ROTATION", "should rotate 180");
	    					matrix.preRotate(180);
	    				}
	    				
	    				// Produces a new bitmap of the full width and height with the matrix
	    				// applied.
	    				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
	    				bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	    				
	    				
	    				
 			  		    ByteArrayOutputStream stream = new ByteArrayOutputStream();
 			  		    // Compresses as JPEG at quality 70. Closing a ByteArrayOutputStream has no
 			  		    // effect, so the posted runnable can still read its bytes afterwards.
 			  		    bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
 			  		    try {
							stream.close();
						} catch (IOException e) {
						}
	    				
	    				//notify when on main thread again
	    				if(m_returnFileConsumer != null) {
	    					
	    					// Posting through the main looper makes the consumer run on the main
	    					// thread rather than on this worker thread.
	    					Handler handler = new Handler(Looper.getMainLooper());

	    					handler.post(new Runnable() {

	    					    public void run() {
	    					    	m_returnFileConsumer.accept(stream.toByteArray());

	    					    }
	    					});

	    				}
	    			}
	    		});		
	    		
	    		tempThread.start();
	    	}
	    	
	    	stopPreview();
	    }
	};
	
	/**
	 * A concrete subclass with an empty callback; the anonymous listener in startPreview overrides
	 * onOrientationChanged.
	 */
	private class LocalOrientationEventListener extends OrientationEventListener{

		public LocalOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int p_orientation) {
			
		}
	}
}
