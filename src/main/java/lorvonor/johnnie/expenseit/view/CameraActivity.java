/*
 * Runs a full-screen camera preview for photographing a receipt, saves the shot as a rotated JPEG
 * in the app's folder on external storage and finishes with the receipt file name as result data.
 * The camera is opened in onResume and released in onPause, while getCamera reopens it on demand
 * when the field is null. Preview, picture, focus and click callbacks are separate objects built
 * with this activity. A receipt file name passed in the intent is reused for the saved image.
 */
package lorvonor.johnnie.expenseit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lorvonor.johnnie.expenseit.ExpenseIt;
import lorvonor.johnnie.expenseit.R;
import lorvonor.johnnie.report.ErrorReport;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

public class CameraActivity extends Activity {
    
    public static final int FOTO_MODE = 0;
    
    TextView helpText;
    private SurfaceView surfaceView = null;
    SurfaceHolder surfaceHolder = null;
    private Camera camera = null;
    boolean previewing = false;
    /**
     * Starts as the name passed in the intent, possibly null, and is filled in by
     * getOrCreateFileName on the first save.
     */
    private String receiptFileName = null;
    boolean previewOptimization = false;
    
    SurfaceHolder.Callback surfaceCallback = new CameraPreviewCallback(this);    
    Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    /**
     * Puts the current receipt file name, null if none was given or saved, under the key named by
     * the receiptFileName string resource, sets the result code and closes the activity.
     */
    final void returnResult() {
    	Intent data = new Intent();
    	data.putExtra(getString(R.string.receiptFileName), receiptFileName);

    	setResult(RESULT_CANCELED, data);
    	finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_preview);
        
        Intent intent = getIntent();
        // A name supplied here makes the saved photo use that file name instead of a new one.
        receiptFileName = intent.getStringExtra(getString(R.string.receiptFileName));
        
        helpText = (TextView)findViewById(R.id.cameraHelpText);
        helpText.setVisibility(View.GONE);
        helpText.setOnClickListener(new CameraHideClickListener(this));
        
        ImageView shutterButton = (ImageView) findViewById(R.id.shutterButton);
        shutterButton.setOnClickListener(new CameraCaptureClickListener(this));
        shutterButton.setOnLongClickListener(new CameraLongClickListener(this));
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true when the preference was never stored.
        previewOptimization = sp.getBoolean(getString(R.string.preview_optimization_pref), true);
        
        surfaceView = (SurfaceView) findViewById(R.id.surface_camera);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Push buffers is the surface type older Android versions need for a camera preview; later
        // versions ignore the setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            takePicture();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            // Only the first key-down event triggers focus, so holding the focus key does not
            // start a new autofocus on every repeat.
            if (event.getRepeatCount() == 0) {
                autoFocus();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showCameraHelp(View v) {
    	helpText.setVisibility(View.VISIBLE);
    }

	@Override
    public void onResume() {
        super.onResume();        
        openCamera();
    }
    /**
     * Camera.open may return null when there is no back-facing camera, in which case parameters
     * are skipped and camera stays null. Flash prefers auto, then always on, then torch, and focus
     * is set to auto only when the device reports autofocus and lists that mode. Any exception,
     * such as the camera being held elsewhere, shows a toast and ends the activity through
     * returnResult.
     */
    private void openCamera() {
        try {    
        	camera = Camera.open();
            
	        if (camera != null) {
	            Camera.Parameters params = camera.getParameters();
	            
	            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
		            if (supportsMode(params.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_AUTO)) {
		                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		                
		            } else if (supportsMode(params.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_ON)) {
		                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
		                
		            } else if (supportsMode(params.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH)) {
		                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		            }
	            }
	            
	            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
		            if (supportsMode(params.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO)) {
		                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		            }                
	            }
	            
	            camera.setParameters(params);
	        }
        } catch (Exception e) {
            Toast.makeText(
            		this, 
            		"Sorry, the Camera is Unavailable.", 
            		Toast.LENGTH_LONG).show();
            
            returnResult();
        }
    }
    
    /**
     * Null lists, which the parameters return for unsupported features, count as not supporting
     * the mode.
     */
    private boolean supportsMode(List<String> list, String value) {
        if (list != null) {
            for (String str : list) {
                if (str.equals(value)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    @Override
    public void onPause() {
    	// stopPreview only runs while a preview is active, and release frees the camera; nulling
    	// the field lets getCamera reopen it later.
    	if (previewing && camera != null) {
    		camera.stopPreview();
    	}
    	
		if (camera != null) {
    		camera.release();
    	}
    	
    	camera = null;
        previewing = false;
        
        super.onPause();
        
        // Force GC to clean up memory.
        System.gc();
    }
    // Returns the largest supported preview size that fits within the given dimensions.
    final Size getOptimalPreviewSize(int w, int h, Parameters params) {
    	// Compares by area; e.g. with w 800 and h 480, sizes 640x480 and 800x480 fit and 800x480
    	// wins with area 384000 over 307200, while 1280x720 is skipped. Returns null if no size
    	// fits, and an equal area keeps the earlier size.
    	Size optimalSize = null;
        for (Size size : params.getSupportedPreviewSizes()) {
                if (size.width <= w && size.height <= h) {
                        if (optimalSize == null) {
                                optimalSize = size;

                        } else {
                                int optimalArea = optimalSize.width * optimalSize.height;
                                int area = size.width * size.height;

                                if (area > optimalArea) {
                                        optimalSize = size;
                                }
                        }
                }
        }
        return optimalSize;
    }    
    /**
     * Focus is only requested in auto or macro mode, and in any other mode the call does nothing;
     * getCamera may reopen the camera first.
     */
    final void autoFocus() {
        String focusMode = getCamera().getParameters().getFocusMode();
        
        if (focusMode != null && 
        	   (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || 
			    focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO))) {
        	CameraAutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);
        	
        	getCamera().autoFocus(autoFocusCallback);
        }
    }                
    final void takePicture() {
        // No shutter callback is given, and pictureCallback receives both the raw and the JPEG
        // data.
        getCamera().takePicture(null, pictureCallback, pictureCallback);
    }
    /**
     * Decodes at inSampleSize 2, halving width and height, e.g. 2048x1536 becomes 1024x768, then
     * rotates by 90 degrees to 768x1024 before compressing with the given JPEG quality into the
     * app's external folder under the name from getOrCreateFileName. The return value is true on
     * every path; failures, including unmounted storage, are stored in ExpenseActivity.cameraError
     * instead.
     */
    final boolean saveImage(Context context, byte[] data, int quality, String path) {
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)) {
	        try {
	        	final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				final Matrix matrix = new Matrix();
	            matrix.postRotate(90);
	            final Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	            File dir = new File(Environment.getExternalStorageDirectory() + ExpenseIt.FILES_PATH_EXTENSION); 
	            dir.mkdirs();
	            FileOutputStream fos = new FileOutputStream(dir + "/" + getOrCreateFileName());
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	            try {
	                rotated.compress(Bitmap.CompressFormat.JPEG, quality, bos);		        
	                bos.flush();
	            } finally {
	                // Closing the buffered stream also closes the FileOutputStream under it.
	                bos.close();
	            }
	            // Both bitmaps are recycled once written to free their pixel memory early.
	            bmp.recycle();
	            rotated.recycle();
	        } catch (Exception ex) {
	        	ExpenseActivity.cameraError = new ErrorReport("Failure storing camera image.", ex);
	        }
		} else {
			ExpenseActivity.cameraError = new ErrorReport("Unable to capture receipts while SD card is not available or phone is connected to computer.", null);
		}
        return true;
    }
    /**
     * Creates the name once from the current time in milliseconds, e.g. 1234 gives 1234.jpg, and
     * keeps it, so later saves overwrite the same file and returnResult reports it.
     */
    private String getOrCreateFileName() {
    	if(receiptFileName == null) {
    		receiptFileName = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
    	}
    	return receiptFileName;
    }
    /**
     * Lazily reopens a camera released by onPause; can still return null if opening yields no
     * camera.
     */
    public Camera getCamera() {
        if (camera == null) {
        	openCamera();
        }
        return camera;
    }
}
