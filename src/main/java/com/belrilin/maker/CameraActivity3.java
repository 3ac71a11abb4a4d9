/*
 * Shows a full-screen camera preview and turns a burst of preview frames into a list of JPEG files
 * for EditActivity. In auto mode a Timer asks for one preview frame per tick until the chosen
 * count is reached. In manual mode each shutter press asks for a single frame. Frames reach
 * onPreviewFrame, are appended to a MakeStreamsBuffer and are converted to JPEG files by
 * CapImageBufferSavingTask while the isCapture flag stays set. When capture ends, changeUIHandler
 * starts TrimUpBitmapTask, which rotates each frame by the device direction recorded at capture
 * start, writes it to the temp folder and starts EditActivity. An OrientationEventListener keeps
 * the device direction in static fields and turns the on-screen buttons to match, because the
 * Activity itself is locked to portrait.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylemex.makegif.dialog.ResolutionPopupDialog;
import com.sylemex.makegif.dialog.ResolutionPopupDialog.OnPopupDialogSelectListener;
import com.sylemex.makegif.util.AdmobManager;
import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.module.utils.LOG;
import com.sylemex.makegif.util.MakeGifUtil;
import com.sylemex.makegif.view.AngledButton;
import com.sylemex.makegif.view.AngledTextView;
import com.sylemex.makegif.view.CaptureButton;
import com.sylemex.makegif.view.CustomSurfaceView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 카메라 기능 제공 Activity
 */
public class CameraActivity3 extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Camera.PictureCallback, OnClickListener {
	private static final String TAG = "###" + CameraActivity3.class.getSimpleName() + "###";

	/**
	 * Orientation recorded into iShotCameraOrientation at capture start; TrimUpBitmapTask turns
	 * HORIZONTAL into a true "capture_file_horizontal" extra for EditActivity.
	 */
	public static final int CAMERA_SHOT_ORIENTATION_VERTICAL = 0;
	public static final int CAMERA_SHOT_ORIENTATION_HORIZONTAL = 1;

	/**
	 * Directions 1 to 4 are set by the orientation listener from the device tilt, and
	 * TrimUpBitmapTask picks each frame's rotation from the recorded value.
	 */
	public static final int CAMERA_SHOT_DIRECTION_NORTH = 1;
	public static final int CAMERA_SHOT_DIRECTION_EAST = 2;
	public static final int CAMERA_SHOT_DIRECTION_SOUTH = 3;
	public static final int CAMERA_SHOT_DIRECTION_WEST = 4;
	public static final int CAMERA_SHOT_DIRECTION_UNKNOWN = 99;

	/**
	 * Set true after a preview display or preview start succeeds, and false after the last
	 * fallback in surfaceChanged or changeCameraFacing fails and the camera is released.
	 */
	private boolean isPreview = false;
	/**
	 * Holder of the preview SurfaceView, kept so onResume can register the callback again and
	 * changeCameraFacing can attach a newly opened camera to it.
	 */
	private SurfaceHolder holder;
	/**
	 * Facing of the open camera, written by openCamera only after Camera.open succeeds; 0 is
	 * CAMERA_FACING_BACK, so the back camera is assumed before the first open. Flash, autofocus
	 * and front-camera mirroring all branch on it.
	 */
	private int currentFacing = 0;
	CaptureTimerTaskOnShot captureTimerTaskOnShot = null;
	/**
	 * Converter task started with the first stored frame of a capture; TrimUpBitmapTask polls its
	 * status before reading frames and then cancels it.
	 */
	CapImageBufferSavingTask sampleTask = null;
	/**
	 * Frame buffer of the current capture, null until the first frame arrives. TrimUpBitmapTask
	 * sets it back to null, so the next capture creates a fresh buffer and a fresh converter task.
	 */
	MakeStreamsBuffer captureOutputStreams = null;
	/**
	 * Paths of the rotated JPEG files handed to EditActivity; created once in init and appended to
	 * by TrimUpBitmapTask.
	 */
	private ArrayList<String> captureFileList = null;

	/**
	 * Working bitmap of TrimUpBitmapTask for the frame being processed; static, so onDestroy
	 * recycles it if it is still live.
	 */
	private static Bitmap bitmap = null;
	/**
	 * Intermediate result inside the static getRotatedBitmap, which is why it is static too;
	 * recycled there and again guarded in onDestroy.
	 */
	private static Bitmap tempBitmap = null;

	/**
	 * Shared capture flag: preview frames are kept only while it is true, the auto-mode timer
	 * stops asking for frames when it is false, and CapImageBufferSavingTask leaves its loop once
	 * it turns false.
	 */
	private boolean isCapture = false;
	/**
	 * True while changeCameraFacing swaps cameras, so a tap on the preview does not call autoFocus
	 * on a camera being released.
	 */
	private boolean isCameraFacing = false;

	/**
	 * Frames per auto capture, 10 to 200 from the count seekbar; the timer period is
	 * selectCaptureTime divided by this, e.g. 5000 ms / 10 = 500 ms per frame.
	 */
	private int selectCaptureCnt = DEFAULT_CAPTURE_COUNT;
	private int shotCaptureCnt = 0;
	/**
	 * 촬영시간 5초
	 */
	private long selectCaptureTime = DEFAULT_CAPTURE_TIME;
	/**
	 * Frames stored so far in auto mode; setCaptureCount raises it per stored frame and
	 * CaptureTimerTask ends the capture when it reaches selectCaptureCnt.
	 */
	private int currentCaptureCnt = 0;
	/**
	 * Last time value written by the time seekbar listener.
	 */
	private long beforeCaptureTime = 0;
	/**
	 * Previous progress of the time seekbar, so the listener changes selectCaptureTime by the
	 * difference only.
	 */
	private int beforeProgress = 0;
	/**
	 * 수동촬영시 촬영된 이미지 Byte[]를 List에 담기 시작하면 카운트되는 변수
	 */
	private int currentOnShotCaptureCnt = 0;

	/**
	 * Message code that makes changeUIHandler reset the shutter icon and start TrimUpBitmapTask.
	 */
	private static final int CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN = 10;
	/**
	 * Static direction state is shared with the anonymous listener and reset in onCreate, since
	 * statics outlive a single Activity instance.
	 */
	private static int iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_VERTICAL;
	private static int iCurCameraDirection = CAMERA_SHOT_DIRECTION_NORTH;
	/**
	 * Direction seen on the previous sensor event; compared with the current one to work out how
	 * far the buttons must turn.
	 */
	private static int iCurCameraDirectionPrev = CAMERA_SHOT_DIRECTION_NORTH;
	/**
	 * Snapshot of orientation and direction taken when a capture starts, so tilting the device
	 * during processing does not change the rotation applied to the frames.
	 */
	private static int iShotCameraOrientation;
	private static int iShotCameraDirection;
	
	private boolean isAutoMode = true; // 자동모드 : true, 수동 촬영모드 : false
	/**
	 * Animation of the manual-mode save button, started once the buffer holds at least two frames.
	 */
	private AnimationDrawable blinkSaveButton;
	private SurfaceView surfaceView;
	private Camera mCamera;
	private RelativeLayout maxCntWarningMessage;
	private SeekBar captureCntVerticalSeekBar;
	private RelativeLayout captureCntVerticalSeekBarLayout;
	private RelativeLayout captureTimeVerticalSeekBarLayout;
	private SeekBar captureCntVerticalSeekBarHelper;
	private ImageView captureCntVerticalSeekBarLayoutPoint;
	private SeekBar captureTimeVerticalSeekBar;
	private ImageView captureTimeVerticalSeekBarLayoutPoint;
	private SeekBar captureTimeVerticalSeekBarHelper;
	private RelativeLayout bottomBtnsLayout;
	private CaptureButton captureBtn;
	/**
	 * Repeating timer of auto mode; startCaptureProcess creates a new one each time, and
	 * stopCaptureProcess, surfaceDestroyed, onDestroy and the task itself cancel it and set both
	 * fields to null.
	 */
	private Timer captureTimer;
	private CaptureTimerTask captureTimerTask;
	/**
	 * Created in init on the main thread, so messages sent from the Timer thread are handled on
	 * the main thread.
	 */
	private Handler changeUIHandler = null;
	private OrientationEventListener orientationlistener;
	private ImageView capturingSignImage;
	/**
	 * Task that writes the final files; cancelled and dropped in onDestroy.
	 */
	private TrimUpBitmapTask trimUpBitmapTask = null;
	private AngledButton btnCameraFacing;
	private AngledButton btnImageResolution;
	private AngledButton btnFlashLight;
	private AngledButton btnCaptureCnt;
	private AngledButton btnCaptureCnt2;
	private AngledButton btnCaptureTime;
	private AngledButton btnCaptureClose;
	private AngledButton btnCaptureSave;
	private ImageButton btnCameraFacingBase;
	private ImageButton btnImageResolutionBase;
	private ImageButton btnFlashLightBase;
	private ImageButton btnCaptureCntBase;
	private ImageButton btnCaptureCnt2Base;
	private ImageButton btnCaptureTimeBase;
	private ImageButton btnCaptureCloseBase;
	private ImageButton btnCaptureSaveBase;
	private FrameLayout btnCaptureCntLayout;
	private FrameLayout btnCaptureCnt2Layout;
	private FrameLayout btnCaptureTimeLayout;
	private FrameLayout btnCaptureSaveLayout;
	private AngledTextView btnCaptureCntText;
	private TextView btnCaptureCnt2Text;
	private AngledTextView btnCaptureTimeText;
	/**
	 * Off-screen view, not attached to any parent, that getCustomSeekbarThumb measures and draws
	 * into a bitmap to use as the helper seekbar thumb.
	 */
	private View customSeekbarThumbView = null;
	private TextView customSeekbarThumbValueText = null;
	private TextView customSeekbarThumbDescText = null;
	private Activity activity;
	private Context context;
	private RelativeLayout layoutHelpRegion;
	private AdView adView;
	private RelativeLayout bannerLayoutRegion;
	/**
	 * The count seekbar starts at this value, so progress p means p + 10 frames.
	 */
	private static final int DEFAULT_CAPTURE_COUNT = 10;
	private static final long DEFAULT_CAPTURE_TIME = 5000;
	private LinearLayout layoutHelpAutoCamera;
	private LinearLayout layoutHelpManualCamera;
	private ImageView imageHelpPoint;
	private Button btnCameraHelpClose;
	private Button btnADClose;
	public int tempCnt = 0;

	/**
	 * Intent extra key; when the extra is true onCreate replaces the default entry transition.
	 */
	public static final String SLIDE_RIGHT_ANIMATION = "SLIDE_RIGHT_ANIMATION";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Locking to portrait keeps the layout fixed; device tilt is followed by the orientation
		// listener instead, which turns single buttons.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Default entry transition; the call inside the extra check below replaces it when
		// SLIDE_RIGHT_ANIMATION is true.
		overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

		if (getIntent() != null) {
			boolean isNoStartAnimation = getIntent().getBooleanExtra(CameraActivity3.SLIDE_RIGHT_ANIMATION, false);
			if(isNoStartAnimation){
				// 카메라 좌측에서 시작될때 사라지는 애니메이션 추가
				overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
			}
		}
		
		// The transitions are set before super.onCreate and setContentView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_view_layout3);

		activity = this;
		context = this;

		// Full screen hides the status bar, and keep-screen-on stops the display from sleeping
		// during a long capture.
		getWindow().addFlags(
				// 풀스크린 옵션
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				// 화면 켜짐 유지
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// init binds all views and registers the surface callback; the listener below reads those
		// button fields on each sensor event.
		init();

		/**
		 * 애드몹 배너 초기화 함수
		 */
		initAdMobBanner();
		
		/**
		 * 현재 카메라기기 방향 초기화
		 */
		iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_VERTICAL;
		// Reset to north/vertical because the static fields may still hold values from an earlier
		// instance of this Activity.
		iCurCameraDirection = CAMERA_SHOT_DIRECTION_NORTH;
		iCurCameraDirectionPrev = iCurCameraDirection;
		// Only API levels above 11 get the listener, so on older devices the buttons never turn.
		if (Build.VERSION.SDK_INT > 11) {
			// Sensor orientation arrives in degrees 0 to 359; ORIENTATION_UNKNOWN (device flat) is
			// skipped.
			orientationlistener = new OrientationEventListener(this) {
				@Override
				public void onOrientationChanged(int orientation) {
					/**
					 * 상,하,좌,우 각 방향을 기준으로 좌, 우 20°의 여유를 두고 방향을 판단
					 */
					if (orientation != ORIENTATION_UNKNOWN){
						// With the portrait lock the display rotation is expected to be
						// ROTATION_0, the only case that turns buttons; the other rotations are
						// only logged.
						int deviceRotation = getWindowManager().getDefaultDisplay().getRotation();
						
						/**
						 * Surface.ROTATION_0 = 세로모드로 돌려놓았을시 (0°)
						 * Surface.ROTATION_90 = 가로모드로 돌려놓았을시 (90°)
						 * Surface.ROTATION_180 = 거꾸로 세로모드로 돌려놓았을시 (180°)
						 * Surface.ROTATION_270 = 거꾸로 가로모드로 돌려놓았을시 (270°)
						 */
						switch (deviceRotation) {
						case Surface.ROTATION_0:
							// Each direction has a 20 degree margin either side: 339 to 359 or 0
							// to 20 is north, 70 to 110 east, 160 to 200 south, 250 to 290 west. A
							// reading in a gap such as 45 keeps the last direction, which stops
							// flicker at the edges.
							if ((orientation >= 0 && orientation <= 20) || (orientation >= 359 - 20 && orientation <= 359)) { // 북
								iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_VERTICAL;
								iCurCameraDirection = CAMERA_SHOT_DIRECTION_NORTH;
							} else if (orientation >= 90 - 20 && orientation <= 90 + 20) { // 동
								iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_HORIZONTAL;
								iCurCameraDirection = CAMERA_SHOT_DIRECTION_EAST;
							} else if (orientation >= 180 - 20 && orientation <= 180 + 20) { // 남
								iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_VERTICAL;
								iCurCameraDirection = CAMERA_SHOT_DIRECTION_SOUTH;
							} else if (orientation >= 270 - 20 && orientation <= 270 + 20) { // 서
								iCurCameraOrientation = CAMERA_SHOT_ORIENTATION_HORIZONTAL;
								iCurCameraDirection = CAMERA_SHOT_DIRECTION_WEST;
							}
							// Turn derived from the pair of directions: north to east gives a 90
							// degree turn with direction -1, north to west 90 degrees with
							// direction 1, north to south 180 degrees. The other starting
							// directions follow the same pattern shifted by one step.
							if (iCurCameraDirectionPrev != iCurCameraDirection) {
								LOG.i(TAG, "화면 위치가 바뀜 : PREV : " + iCurCameraDirectionPrev + ", CUR : " + iCurCameraDirection);
								boolean isDouble = false;
								boolean isTurnRight = false;
								// The final else of each group also catches any unexpected value
								// and treats it as a half turn.
								if (iCurCameraDirectionPrev == CAMERA_SHOT_DIRECTION_NORTH) {
									if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_EAST) {
										isDouble = false;
										isTurnRight = false;
									} else if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_WEST) {
										isDouble = false;
										isTurnRight = true;
									} else {
										isDouble = true;
										isTurnRight = false;
									}
								} else if (iCurCameraDirectionPrev == CAMERA_SHOT_DIRECTION_EAST) {
									if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_SOUTH) {
										isDouble = false;
										isTurnRight = false;
									} else if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_NORTH) {
										isDouble = false;
										isTurnRight = true;
									} else {
										isDouble = true;
										isTurnRight = false;
									}
								} else if (iCurCameraDirectionPrev == CAMERA_SHOT_DIRECTION_SOUTH) {
									if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_WEST) {
										isDouble = false;
										isTurnRight = false;
									} else if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_EAST) {
										isDouble = false;
										isTurnRight = true;
									} else {
										isDouble = true;
										isTurnRight = false;
									}
								} else if (iCurCameraDirectionPrev == CAMERA_SHOT_DIRECTION_WEST) {
									if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_NORTH) {
										isDouble = false;
										isTurnRight = false;
									} else if (iCurCameraDirection == CAMERA_SHOT_DIRECTION_SOUTH) {
										isDouble = false;
										isTurnRight = true;
									} else {
										isDouble = true;
										isTurnRight = false;
									}
								}
								// CommonUtil.rotateButton gets the current angle, the turn and 1
								// or -1; its return value is stored with setAngle so the next turn
								// starts from the new angle.
								float turnDegree = isDouble ? 180.0f : 90.0f;
								// The right-turn branch passes 1 and the other branch passes -1;
								// both turn the same set of widgets.
								if (isTurnRight) {
									// 닫기 버튼 회전
									btnCaptureClose.setAngle(CommonUtil.rotateButton(btnCaptureClose, btnCaptureClose.getAngle(), turnDegree, 1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnCaptureClose.clearAnimation();
										}
									}));
									
									// clearAnimation in each onAnimationEnd removes the finished
									// animation from the view once its angle has been stored.
									btnCameraFacing.setAngle(CommonUtil.rotateButton(btnCameraFacing, btnCameraFacing.getAngle(), turnDegree, 1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnCameraFacing.clearAnimation();
										}
									}));
									
									btnImageResolution.setAngle(CommonUtil.rotateButton(btnImageResolution, btnImageResolution.getAngle(), turnDegree, 1,
											new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnImageResolution.clearAnimation();
										}
									}));
									
									btnFlashLight.setAngle(CommonUtil.rotateButton(btnFlashLight, btnFlashLight.getAngle(), turnDegree, 1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnFlashLight.clearAnimation();
										}
									}));

									// 하단부 버튼그룹 위젯 회전
									if(isAutoMode){ // 자동모드
										// The auto and manual branches turn the same bottom
										// widgets, including the hidden group, so after a mode
										// switch the newly shown buttons already have the right
										// angle.
										btnCaptureCnt.setAngle(CommonUtil.rotateButton(btnCaptureCnt, btnCaptureCnt.getAngle(), turnDegree, 1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureCnt.clearAnimation();
												}
											}));
										
										// The two text labels below turn by half the button turn:
										// 45 degrees for a quarter turn, 90 for a half turn.
										btnCaptureTime.setAngle(CommonUtil.rotateButton(btnCaptureTime, btnCaptureTime.getAngle(), turnDegree, 1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureTime.clearAnimation();
												}
											}));
										
										/**
										 * 초단위 문구처리
										 */
										btnCaptureTimeText.setAngle(CommonUtil.rotateButton(btnCaptureTimeText, btnCaptureTimeText.getAngle(), turnDegree / 2, 1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTimeText.clearAnimation();
											}
										}));
										
										/**
										 * 프레임단위 문구처리
										 */
										btnCaptureCntText.setAngle(CommonUtil.rotateButton(btnCaptureCntText, btnCaptureCntText.getAngle(), turnDegree / 2, 1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCntText.clearAnimation();
											}
										}));
										
										btnCaptureCnt2.setAngle(CommonUtil.rotateButton(btnCaptureCnt2, btnCaptureCnt2.getAngle(), turnDegree, 1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureCnt2.clearAnimation();
												}
											}));
										
										btnCaptureSave.setAngle(CommonUtil.rotateButton(btnCaptureSave, btnCaptureSave.getAngle(), turnDegree, 1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureSave.clearAnimation();
												}
											}));
									}else{ // 수동모드
										// Same widgets and angles as the auto branch above.
										btnCaptureCnt.setAngle(CommonUtil.rotateButton(btnCaptureCnt, btnCaptureCnt.getAngle(), turnDegree, 1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCnt.clearAnimation();
											}
										}));
										
										btnCaptureTime.setAngle(CommonUtil.rotateButton(btnCaptureTime, btnCaptureTime.getAngle(), turnDegree, 1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTime.clearAnimation();
											}
										}));
										
										/**
										 * 초단위 문구처리
										 */
										btnCaptureTimeText.setAngle(CommonUtil.rotateButton(btnCaptureTimeText, btnCaptureTimeText.getAngle(), turnDegree / 2, 1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTimeText.clearAnimation();
											}
										}));
										
										/**
										 * 프레임단위 문구처리
										 */
										btnCaptureCntText.setAngle(CommonUtil.rotateButton(btnCaptureCntText, btnCaptureCntText.getAngle(), turnDegree / 2, 1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCntText.clearAnimation();
											}
										}));
										
										btnCaptureCnt2.setAngle(CommonUtil.rotateButton(btnCaptureCnt2, btnCaptureCnt2.getAngle(), turnDegree, 1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCnt2.clearAnimation();
											}
										}));
										
										btnCaptureSave.setAngle(CommonUtil.rotateButton(btnCaptureSave, btnCaptureSave.getAngle(), turnDegree, 1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureSave.clearAnimation();
											}
										}));
									}
								} else {
									// 닫기 버튼 회전
									btnCaptureClose.setAngle(CommonUtil.rotateButton(btnCaptureClose, btnCaptureClose.getAngle(), turnDegree, -1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnCaptureClose.clearAnimation();
										}
									}));
									
									// Mirror of the block above with direction -1 for left turns
									// and half turns.
									btnCameraFacing.setAngle(CommonUtil.rotateButton(btnCameraFacing, btnCameraFacing.getAngle(), turnDegree, -1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnCameraFacing.clearAnimation();
										}
									}));
									
									btnImageResolution.setAngle(CommonUtil.rotateButton(btnImageResolution, btnImageResolution.getAngle(), turnDegree, -1,
											new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnImageResolution.clearAnimation();
										}
									}));
									
									btnFlashLight.setAngle(CommonUtil.rotateButton(btnFlashLight, btnFlashLight.getAngle(), turnDegree, -1, new AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											btnFlashLight.clearAnimation();
										}
									}));

									// 하단부 버튼그룹 위젯 회전
									if(isAutoMode){ // 자동모드
										btnCaptureCnt.setAngle(CommonUtil.rotateButton(btnCaptureCnt, btnCaptureCnt.getAngle(), turnDegree, -1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureCnt.clearAnimation();
												}
											}));
										
										btnCaptureTime.setAngle(CommonUtil.rotateButton(btnCaptureTime, btnCaptureTime.getAngle(), turnDegree, -1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureTime.clearAnimation();
												}
											}));
										
										/**
										 * 초단위 문구처리
										 */
										btnCaptureTimeText.setAngle(CommonUtil.rotateButton(btnCaptureTimeText, btnCaptureTimeText.getAngle(), turnDegree / 2, -1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTimeText.clearAnimation();
											}
										}));
										
										/**
										 * 프레임단위 문구처리
										 */
										btnCaptureCntText.setAngle(CommonUtil.rotateButton(btnCaptureCntText, btnCaptureCntText.getAngle(), turnDegree / 2, -1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCntText.clearAnimation();
											}
										}));
										
										btnCaptureCnt2.setAngle(CommonUtil.rotateButton(btnCaptureCnt2, btnCaptureCnt2.getAngle(), turnDegree, -1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureCnt2.clearAnimation();
												}
											}));
										
										btnCaptureSave.setAngle(CommonUtil.rotateButton(btnCaptureSave, btnCaptureSave.getAngle(), turnDegree, -1, new AnimationListener() {
												
												@Override
												public void onAnimationStart(Animation animation) {
												}
												
												@Override
												public void onAnimationRepeat(Animation animation) {
												}
												
												@Override
												public void onAnimationEnd(Animation animation) {
													btnCaptureSave.clearAnimation();
												}
											}));
									}else{ // 수동모드
										btnCaptureCnt.setAngle(CommonUtil.rotateButton(btnCaptureCnt, btnCaptureCnt.getAngle(), turnDegree, -1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCnt.clearAnimation();
											}
										}));
										
										btnCaptureTime.setAngle(CommonUtil.rotateButton(btnCaptureTime, btnCaptureTime.getAngle(), turnDegree, -1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTime.clearAnimation();
											}
										}));
										
										/**
										 * 초단위 문구처리
										 */
										btnCaptureTimeText.setAngle(CommonUtil.rotateButton(btnCaptureTimeText, btnCaptureTimeText.getAngle(), turnDegree / 2, -1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureTimeText.clearAnimation();
											}
										}));
										
										/**
										 * 프레임단위 문구처리
										 */
										btnCaptureCntText.setAngle(CommonUtil.rotateButton(btnCaptureCntText, btnCaptureCntText.getAngle(), turnDegree / 2, -1,
												new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCntText.clearAnimation();
											}
										}));
										
										btnCaptureCnt2.setAngle(CommonUtil.rotateButton(btnCaptureCnt2, btnCaptureCnt2.getAngle(), turnDegree, -1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureCnt2.clearAnimation();
											}
										}));
										
										btnCaptureSave.setAngle(CommonUtil.rotateButton(btnCaptureSave, btnCaptureSave.getAngle(), turnDegree, -1, new AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												btnCaptureSave.clearAnimation();
											}
										}));
									}
								}
							}

							// Updated on every event, so the next change is measured from the
							// direction just handled.
							iCurCameraDirectionPrev = iCurCameraDirection;
							break;
						// In these rotations the direction fields and buttons stay as they were.
						case Surface.ROTATION_90:
							Log.i(TAG, "changed ROTATION_90 - "+orientation);
							break;
						case Surface.ROTATION_180:
							Log.i(TAG, "changed ROTATION_180 - "+orientation);
							break;
						case Surface.ROTATION_270:
							Log.i(TAG, "changed ROTATION_270 - "+orientation);
							break;
						}
					}
				}
			};

			// Enabled only when a sensor can report orientation; onResume and onPause enable and
			// disable it again with the same check.
			if (this.orientationlistener.canDetectOrientation() == true) {
				orientationlistener.enable();
			}
		}
		
		// Help is shown at start unless the user confirmed "don't show again" in the help close
		// dialog, which stores this preference.
		boolean isNoMoreShowHelp = CommonUtil.getBooleanKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_capture_mode_help", false);
		
		if (!isNoMoreShowHelp) {
			showCameraHelp(0);
		}
	}

	/**
	 * 애드몹 광고
	 */
	private void initAdMobBanner() {
		// The ad request comes from AdmobManager and is loaded into the banner view from the
		// layout; the ad close button can hide the region later.
		AdRequest request = AdmobManager.getAdRequest();

		// Look up the AdView as a resource and load a request.
		adView = (AdView)this.findViewById(R.id.camera_record_view_banner);
		adView.loadAd(request);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LOG.i(TAG, "onResume()");

		// surfaceDestroyed removed the callback; a surface made again must reach surfaceCreated.
		if (holder != null) {
			holder.addCallback(this);
		}
		// Enabled again here because onPause disables it.
		if (orientationlistener != null && orientationlistener.canDetectOrientation()) {
			orientationlistener.enable();
		}
	}

	@Override
	protected void onPause() {
		LOG.i(TAG, "onPause()");
		super.onPause();

		// Disabling stops sensor events while the Activity is in the background.
		if (orientationlistener != null) {
			if (orientationlistener.canDetectOrientation() == true) {
				orientationlistener.disable();
			}
		}
		
		boolean isFinishing = this.isFinishing();
		if (!isFinishing) {
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		LOG.d(TAG, "onConfigurationChanged");
	}

	@Override
	protected void onUserLeaveHint() {
		// Home키를 눌러서 Activity를 background시킬때..
		super.onUserLeaveHint();
		
		// Leaving with Home finishes the Activity, so surfaceDestroyed and onDestroy release the
		// camera and any capture state instead of keeping them in the background.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// 설정 팝업이 열려있으면 닫고, 아니면 촬영중이 아닐때 종료
		if ((captureCntVerticalSeekBarLayout != null && captureCntVerticalSeekBarLayout.isShown())
				|| (captureTimeVerticalSeekBarLayout != null && captureTimeVerticalSeekBarLayout.isShown())) {
			// The first Back press only closes the count or time popup; a later press finishes the
			// Activity unless a capture is running, in which case Back does nothing.
			captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
			captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
			
			captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
			captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
			
			maxCntWarningMessage.setVisibility(View.GONE);
			captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
			captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
		} else if (!isCapture) {
			finish();
		} 
	}

	@Override
	protected void onDestroy() {
		// The static bitmaps outlive this instance, so they are recycled here if they are still
		// live.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
		if (tempBitmap != null) {
			if (!tempBitmap.isRecycled()) {
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}
		// Same timer shutdown as surfaceDestroyed; both check for null first, so whichever runs
		// second finds nothing left to cancel.
		if (captureTimer != null && captureTimerTask != null) {
			if (isCapture) {
				isCapture = false;
			}
			if (changeUIHandler != null) {
				changeUIHandler.removeCallbacks(captureTimerTask);
			}
			captureTimer.cancel();
			captureTimerTask.cancel();
			captureTimer.purge();
			captureTimer = null;
			captureTimerTask = null;
		}
		// Cancelling with interrupt stops file writing in progress; its onCancelled then dismisses
		// the progress dialog.
		if (trimUpBitmapTask != null) {
			trimUpBitmapTask.cancel(true);
			trimUpBitmapTask = null;
		}
		orientationlistener = null;
		if (sampleTask != null) {
			sampleTask.cancel(true);
			sampleTask = null;
		}
		if (captureTimerTaskOnShot != null) {
			captureTimerTaskOnShot.cancel(true);
			captureTimerTaskOnShot = null;
		}
		
		// super.onDestroy runs after the tasks and timer have been released.
		super.onDestroy();
		LOG.i(TAG, "onDestroy");
	}
	
	@Override
	public void finish() {
		super.finish();
		// The exit transition is applied on every finish, including the ones called from tasks and
		// camera error paths.
		overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
	}
	
	public void init() {
		captureFileList = new ArrayList<String>();

		// The surface is sized to the full display, which later becomes the width and height given
		// to surfaceChanged for preview size selection.
		surfaceView = (CustomSurfaceView) findViewById(R.id.fragment_camera_surfaceview_of_camera);
		surfaceView.setSoundEffectsEnabled(false);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		try {
			holder = surfaceView.getHolder();
			int width = 0;
			int height = 0;
			// Before API 13 the display size comes from the older getWidth/getHeight, later from
			// getSize.
			if (Build.VERSION.SDK_INT < 13) {
				holder.setFixedSize(display.getWidth(), display.getHeight());
				width = display.getWidth();
				height = display.getHeight();
			} else {
				Point point = new Point();
				display.getSize(point);
				holder.setFixedSize(point.x, point.y);
				width = point.x;
				height = point.y;
			}
			LOG.e("설정된 width : " + width + " height : " + height);

			// A 32-bit surface format on newer devices, 24-bit before.
			if (Build.VERSION.SDK_INT > 11) {
				holder.setFormat(PixelFormat.RGBA_8888);
			} else {
				holder.setFormat(PixelFormat.RGB_888);
			}
			// Registering the callback is what leads to surfaceCreated opening the camera and
			// surfaceChanged starting the preview.
			holder.addCallback(this);
			// Push buffers are required for camera preview surfaces before API 11.
			if (Build.VERSION.SDK_INT < 11) {
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		
		// Inflated without a parent, so it gets its size only from the measure call in
		// getCustomSeekbarThumb.
		customSeekbarThumbView = LayoutInflater.from(this).inflate(R.layout.custom_seekbar_thumb, null, false);
		customSeekbarThumbValueText = (TextView) customSeekbarThumbView.findViewById(R.id.custom_seekbar_thumb_value_text);
		customSeekbarThumbDescText = (TextView) customSeekbarThumbView.findViewById(R.id.custom_seekbar_thumb_desc_text);
		
		maxCntWarningMessage = (RelativeLayout) findViewById(R.id.fragment_camera_frame_cnt_layout);
		captureCntVerticalSeekBarLayout = (RelativeLayout) findViewById(R.id.fragment_camera_capture_count_seekbar_layout);
		captureCntVerticalSeekBar = (SeekBar) findViewById(R.id.fragment_camera_capture_count_seekbar);
		captureCntVerticalSeekBarLayoutPoint = (ImageView) findViewById(R.id.fragment_camera_capture_count_seekbar_layout_point);

		captureCntVerticalSeekBarHelper = (SeekBar) findViewById(R.id.fragment_camera_capture_count_seekbar_helper);

		captureTimeVerticalSeekBarLayout = (RelativeLayout) findViewById(R.id.fragment_camera_capture_time_seekbar_layout);
		captureTimeVerticalSeekBar = (SeekBar) findViewById(R.id.fragment_camera_capture_time_seekbar);
		captureTimeVerticalSeekBarLayoutPoint = (ImageView) findViewById(R.id.fragment_camera_capture_time_seekbar_layout_point);

		captureTimeVerticalSeekBarHelper = (SeekBar) findViewById(R.id.fragment_camera_capture_time_seekbar_helper);
		
		bottomBtnsLayout = (RelativeLayout) findViewById(R.id.fragment_camera_bottom_buttons_layout);

		bannerLayoutRegion = (RelativeLayout) findViewById(R.id.bannerLayoutRegion);
		
		layoutHelpRegion = (RelativeLayout)findViewById(R.id.layoutHelpRegion);
		layoutHelpAutoCamera = (LinearLayout)findViewById(R.id.layoutHelpAutoCamera);
		layoutHelpManualCamera = (LinearLayout)findViewById(R.id.layoutHelpManualCamera);
		btnCameraHelpClose = (Button)findViewById(R.id.btnCameraHelpClose);
		btnCameraHelpClose.setOnClickListener(this);
		imageHelpPoint = (ImageView)findViewById(R.id.ImageHelpPoint);
		
		btnCameraFacing = (AngledButton) findViewById(R.id.btnCameraFacing);
		btnImageResolution = (AngledButton) findViewById(R.id.btnImageResolution);
		btnFlashLight = (AngledButton) findViewById(R.id.btnFlashLight);
		btnCaptureCnt = (AngledButton) findViewById(R.id.btnCaptureCnt);
		btnCaptureCnt2 = (AngledButton) findViewById(R.id.btnCaptureCnt2);
		btnCaptureTime = (AngledButton) findViewById(R.id.btnCaptureTime);
		btnCaptureClose = (AngledButton) findViewById(R.id.btnCaptureClose);
		btnADClose = (Button) findViewById(R.id.btnADClose);
		btnADClose.setOnClickListener(this);
		btnCaptureSave = (AngledButton) findViewById(R.id.btnCaptureSave);

		btnCameraFacingBase = (ImageButton) findViewById(R.id.btnCameraFacingBase);
		btnImageResolutionBase = (ImageButton) findViewById(R.id.btnImageResolutionBase);
		btnFlashLightBase = (ImageButton) findViewById(R.id.btnFlashLightBase);
		btnCaptureCntBase = (ImageButton) findViewById(R.id.btnCaptureCntBase);
		btnCaptureCnt2Base = (ImageButton) findViewById(R.id.btnCaptureCnt2Base);
		btnCaptureTimeBase = (ImageButton) findViewById(R.id.btnCaptureTimeBase);
		btnCaptureCloseBase = (ImageButton) findViewById(R.id.btnCaptureCloseBase);
		btnCaptureSaveBase = (ImageButton) findViewById(R.id.btnCaptureSaveBase);

		btnCaptureCntLayout = (FrameLayout) findViewById(R.id.btnCaptureCntLayout);
		btnCaptureCnt2Layout = (FrameLayout) findViewById(R.id.btnCaptureCnt2Layout);
		btnCaptureTimeLayout = (FrameLayout) findViewById(R.id.btnCaptureTimeLayout);
		btnCaptureSaveLayout = (FrameLayout) findViewById(R.id.btnCaptureSaveLayout);

		btnCaptureCntText = (AngledTextView) findViewById(R.id.btnCaptureCntText);
		btnCaptureCnt2Text = (TextView) findViewById(R.id.btnCaptureCnt2Text);
		btnCaptureTimeText = (AngledTextView) findViewById(R.id.btnCaptureTimeText);

		btnCaptureCnt2Base.setOnClickListener(this);

		btnCaptureCloseBase.setOnClickListener(this);
		btnCaptureSaveBase.setOnClickListener(this);

		// 시간, 갯수 설정 팝업이 나올때, 백그라운드의 다른 버튼클릭되는것 방지를 위한
		captureTimeVerticalSeekBarHelper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// true로 설정하면 이벤트가 아래로 전파되지 않는다.
				return true;
			}
		});
		// The helper seekbars sit over the popups and swallow every touch, so buttons behind an
		// open popup cannot be pressed.
		captureCntVerticalSeekBarHelper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// true로 설정하면 이벤트가 아래로 전파되지 않는다.
				return true;
			}
		});

		// 이미지 리졸루션 관련
		btnImageResolutionBase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved size preference: 0 small, 1 medium, 2 large, with a missing value (-1)
				// treated as medium. Picking a size in the dialog stores the new value and swaps
				// the button icon.
				int selectedItem = CommonUtil.getIntKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", -1);
				if (selectedItem < 0) {
					selectedItem = 1;
				}

				ResolutionPopupDialog diag = new ResolutionPopupDialog(context, selectedItem, new OnPopupDialogSelectListener() {
					@Override
					public void onSmall() {
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", 0);

						if (btnImageResolution != null) {
							btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_small);
							btnImageResolution.invalidate();
						}
					}

					@Override
					public void onMedium() {
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", 1);

						if (btnImageResolution != null) {
							btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_medium);
							btnImageResolution.invalidate();
						}
					}

					@Override
					public void onLarge() {
						CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", 2);

						if (btnImageResolution != null) {
							btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_large);
							btnImageResolution.invalidate();
						}
					}
				});
				diag.show();
			}
		});

		// Same mapping applied once at start, so the icon shows the stored size before any dialog
		// is opened.
		int selectedItem = CommonUtil.getIntKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_save_key", -1);
		if (selectedItem < 0) {
			selectedItem = 1;
		}
		switch (selectedItem) {
		case 0:
			btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_small);
			btnImageResolution.invalidate();
			break;
		case 1:
			btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_medium);
			btnImageResolution.invalidate();
			break;
		case 2:
			btnImageResolution.setBackgroundResource(R.drawable.button_camera_image_size_large);
			btnImageResolution.invalidate();
			break;
		}

		// Checked means auto mode, matching the initial isAutoMode of true; mode changes go
		// through the checked-change listener below.
		captureBtn = (CaptureButton) findViewById(R.id.fragment_camera_capture_button);
		captureBtn.setChecked(true);
		captureBtn.disableClick();
		captureBtn.fixate(false);

		capturingSignImage = (ImageView) findViewById(R.id.ivCameraCaptureSign);

		// Setting a null click listener still makes the layout clickable, so taps on the button
		// bar are consumed there instead of reaching views behind it.
		bottomBtnsLayout.setOnClickListener(null);
		
		// The count label doubles as a countdown during auto capture: setCaptureCount parses it
		// and lowers it by one per stored frame.
		this.btnCaptureCntText.setText(Integer.toString(selectCaptureCnt));
		// Toggles the frame-count popup and closes the time popup; it is ignored during capture so
		// settings cannot change mid-burst.
		this.btnCaptureCntBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isCapture) {
					if (captureTimeVerticalSeekBarLayout != null && captureTimeVerticalSeekBarLayout.isShown()) {
						captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
						captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
						captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
					}
					
					if (captureCntVerticalSeekBarLayout != null && captureCntVerticalSeekBarLayout.isShown()) {
						captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
						captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
						captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
						maxCntWarningMessage.setVisibility(View.GONE);
					} else if (captureCntVerticalSeekBarLayout != null && !captureCntVerticalSeekBarLayout.isShown()) {
						captureCntVerticalSeekBarLayout.setVisibility(View.VISIBLE);
						captureCntVerticalSeekBarLayoutPoint.setVisibility(View.VISIBLE);
						captureCntVerticalSeekBarHelper.setVisibility(View.VISIBLE);
						
						// The warning appears above 50 frames, the same threshold the seekbar
						// listener uses.
						if (selectCaptureCnt > 50) {
							maxCntWarningMessage.setVisibility(View.VISIBLE);
						} else {
							maxCntWarningMessage.setVisibility(View.GONE);
						}
						
						initCustomSeekbarThumbDescText("Sheets");
						setCustomSeekbarThumbValueText(Integer.toString(selectCaptureCnt));
						// The helper seekbar mirrors the real one with a thumb rendered from the
						// custom view, so the text must be set before getCustomSeekbarThumb draws
						// it.
						captureCntVerticalSeekBarHelper.setThumb(getCustomSeekbarThumb());
						captureCntVerticalSeekBarHelper.setProgress(captureCntVerticalSeekBar.getProgress());
						
						// Opening the popup discards frames left from an earlier unfinished
						// capture and restores the labels and counter, so the next capture starts
						// from zero.
						if (captureOutputStreams != null && captureOutputStreams.size() > 0) {
							captureOutputStreams.clear();
							btnCaptureCntText.setText(Integer.toString(selectCaptureCnt));
							btnCaptureTimeText.setText(Float.toString(selectCaptureTime / 1000f));
							currentCaptureCnt = 0;
						}
					}
				}
			}
		});


		
		// Manual-mode counter label, starting at shotCaptureCnt (0).
		this.btnCaptureCnt2Text.setText(Integer.toString(shotCaptureCnt));

		this.btnCaptureTimeText.setText(Float.toString(selectCaptureTime / 1000f));
		// Toggles the capture-time popup, with the same rules as the count button above.
		this.btnCaptureTimeBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isCapture) {
					if (captureCntVerticalSeekBarLayout != null && captureCntVerticalSeekBarLayout.isShown()) {
						captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
						captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
						captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
						maxCntWarningMessage.setVisibility(View.GONE);
					}

					if (captureTimeVerticalSeekBarLayout != null && captureTimeVerticalSeekBarLayout.isShown()) {
						captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
						captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
						captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
						maxCntWarningMessage.setVisibility(View.GONE);
					} else if (captureTimeVerticalSeekBarLayout != null && !captureTimeVerticalSeekBarLayout.isShown()) {
						
						captureTimeVerticalSeekBarLayout.setVisibility(View.VISIBLE);
						captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.VISIBLE);
						captureTimeVerticalSeekBarHelper.setVisibility(View.VISIBLE);
						maxCntWarningMessage.setVisibility(View.GONE);
						
						setCustomSeekbarThumbValueText(Float.toString(selectCaptureTime / 1000f));
						initCustomSeekbarThumbDescText("Seconds");
						captureTimeVerticalSeekBarHelper.setThumb(getCustomSeekbarThumb());
						captureTimeVerticalSeekBarHelper.setProgress(captureTimeVerticalSeekBar.getProgress());

						if (captureOutputStreams != null && captureOutputStreams.size() > 0) {
							captureOutputStreams.clear();
							btnCaptureTimeText.setText(Float.toString(selectCaptureTime / 1000f));
							btnCaptureCntText.setText(Integer.toString(selectCaptureCnt));
							currentCaptureCnt = 0;
						}
					}
				}
			}
		});

		btnCameraFacingBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LOG.d(TAG, "number of camera = " + Camera.getNumberOfCameras());
				// Switching faces needs at least two cameras and no capture in progress; the
				// selected state only changes the button look.
				if (Camera.getNumberOfCameras() > 1) {
					if (!isCapture) {
						changeCameraFacing();
						if (!btnCameraFacing.isSelected()) {
							btnCameraFacing.setSelected(true);
						} else {
							btnCameraFacing.setSelected(false);
						}
					}
				}
			}
		});

		// Flash applies to the back camera only. changeCameraFlash returns 1 after switching to
		// torch and 2 after switching off; 0 leaves the icon as it is.
		btnFlashLightBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isCapture) {
					if (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						int flashIndex = changeCameraFlash();
						switch (flashIndex) {
						case 1:
							btnFlashLight.setBackgroundResource(R.drawable.icon_flash_1_2);
							break;
						case 2:
							btnFlashLight.setBackgroundResource(R.drawable.icon_flash_1_1);
							break;
						}
					}
				}
			}
		});

		/**
		 * 자동촬영 || 수동촬영 클릭시, 버튼클릭 시점에 이미 토글되어있음.
		 */
		captureBtn.setOnChangeAttemptListener(new CaptureButton.OnChangeAttemptListener() {
			@Override
			public void onClicked(boolean checked) {
				// While a popup is open, a shutter press only closes it and starts nothing.
				if (captureCntVerticalSeekBarLayout.isShown() || captureTimeVerticalSeekBarLayout.isShown()) {
					captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
					captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
					captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
					captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
					maxCntWarningMessage.setVisibility(View.GONE);
					captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
					captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
				} else {
					// Auto mode on the back camera in FOCUS_MODE_AUTO focuses first; other cases
					// start the timer at once. The shutter is made unclickable and fixed until
					// focusing ends.
					if (checked) { // 자동촬영
						LOG.w(TAG, "자동촬영 클릭 : isCapture : " + isCapture);
						if (!isCapture) {
							if (mCamera != null) {
								if (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
									LOG.d(TAG, "getFocusMode = " + mCamera.getParameters().getFocusMode());
									if (mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
										LOG.d(TAG, "FOCUS_MODE_AUTO!");
										try {
											captureBtn.setClickable(false);
											captureBtn.fixate(true);
											mCamera.autoFocus(new Camera.AutoFocusCallback() {
												@Override
												public void onAutoFocus(boolean success, Camera camera) {
													try {
														// The focus callback arrives on the thread that
														// opened the camera, the main thread here, so this
														// 500 ms pause holds the UI before the burst starts.
														Thread.sleep(500);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
													startCaptureProcess();
													captureBtn.setClickable(true);
												}
											});
										} catch (Exception e) {
											// If autoFocus throws, the button is released and the
											// capture starts without focusing.
											LOG.printStackTrace(e);
											captureBtn.setClickable(true);
											captureBtn.fixate(false);
											startCaptureProcess();
										}
									} else {
										startCaptureProcess();
									}
								} else {
									startCaptureProcess();
								}
							}
						} else {
							Toast.makeText(context, getString(R.string.text_capture_is_running), Toast.LENGTH_SHORT).show();
						}
					} else { // 수동촬영
						LOG.w(TAG, "수동촬영 클릭 : isCapture : " + isCapture);
						
						// Manual mode requests one frame per press; isCapture stays true until
						// that frame is stored, so a press in between is ignored here.
						if(!isCapture && mCamera != null){
							if (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
								LOG.d(TAG, "getFocusMode = " + mCamera.getParameters().getFocusMode());
								if (mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
									LOG.d(TAG, "FOCUS_MODE_AUTO!");
									try {
										captureBtn.setClickable(false);
										// Clickable is restored right after the request, while
										// fixate(false) waits for convertOnShotPreviewData to
										// store the frame.
										captureBtn.fixate(true);
										startCaptureOnShot();
										captureBtn.setClickable(true);
									} catch (Exception e) {
										LOG.printStackTrace(e);
										captureBtn.setClickable(true);
										captureBtn.fixate(false);
										startCaptureOnShot();
									}
								} else {
									startCaptureOnShot();
								}
							} else {
								startCaptureOnShot();
							}
						}
					}
				}
			}

			@Override
			public void onChangeAttempted(boolean checked) {

			}
		});
		// Runs after the toggle has already changed the mode; isAutoMode follows the button even
		// while a capture is running.
		captureBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LOG.e(TAG, "모드 변경됨, 현재모드 : " + (isChecked ? "자동모드" : "수동모드"));

				isAutoMode = isChecked;
				
				boolean isNoMoreShowHelp = CommonUtil.getBooleanKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_capture_mode_help", false);
				if (isAutoMode) {
					if(!isNoMoreShowHelp){
						showCameraHelp(0);
					}
				}else{
					if(!isNoMoreShowHelp){
						showCameraHelp(1);
					}
				}

				// Any open popup is closed on a mode change.
				if (captureCntVerticalSeekBarLayout.isShown() || captureTimeVerticalSeekBarLayout.isShown()) {
					captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
					captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
					captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
					captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
					maxCntWarningMessage.setVisibility(View.GONE);
					captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
					captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
				}

				// During a capture only a toast is shown and the button groups are not swapped.
				if (isCapture) {
					Toast.makeText(context, getString(R.string.text_capture_is_running), Toast.LENGTH_SHORT).show();
				} else {
					if (isChecked) {
						// Switching to auto drops manual frames and resets the counter and save
						// icon, so manual shots are not mixed into an auto burst.
						currentOnShotCaptureCnt = 0; // 수동 촬영모드 변경처리시 촬영 카운트 초기화
						if(captureOutputStreams != null){
							captureOutputStreams.clear();
						}
						btnCaptureCnt2Text.setText(String.valueOf(currentOnShotCaptureCnt));
						btnCaptureSave.setBackgroundResource(R.drawable.icon_save_1_1);
					}
					
					// Auto shows the count and time buttons; manual shows the shot counter and the
					// save button.
					if (isChecked) { // 자동촬영

						btnCaptureCntLayout.setVisibility(View.VISIBLE);
						btnCaptureTimeLayout.setVisibility(View.VISIBLE);

						btnCaptureCntLayout.invalidate();
						btnCaptureTimeLayout.invalidate();

						btnCaptureCnt2Layout.setVisibility(View.GONE);
						btnCaptureSaveLayout.setVisibility(View.GONE);

						btnCaptureCnt2Layout.invalidate();
						btnCaptureSaveLayout.invalidate();
					} else { // 수동촬영
						btnCaptureCntLayout.setVisibility(View.GONE);
						btnCaptureTimeLayout.setVisibility(View.GONE);

						btnCaptureCntLayout.invalidate();
						btnCaptureTimeLayout.invalidate();
						
						btnCaptureCnt2Layout.setVisibility(View.VISIBLE);
						btnCaptureSaveLayout.setVisibility(View.VISIBLE);

						btnCaptureCnt2Layout.invalidate();
						btnCaptureSaveLayout.invalidate();
					}


					LOG.i(TAG, "btnCaptureCntLayout visible : " + btnCaptureCntLayout.isShown());
					LOG.i(TAG, "btnCaptureTimeLayout visible : " + btnCaptureTimeLayout.isShown());

					LOG.i(TAG, "btnCaptureCnt2Layout visible : " + btnCaptureCnt2Layout.isShown());
					LOG.i(TAG, "btnCaptureSaveLayout visible : " + btnCaptureSaveLayout.isShown());
				}
			}
		});

		captureCntVerticalSeekBarLayout.setOnClickListener(null);
		// Max 190 plus the offset of 10 gives 10 to 200 frames; e.g. progress 40 gives 50 frames,
		// and the warning shows from 51.
		captureCntVerticalSeekBar.setMax(200 - DEFAULT_CAPTURE_COUNT);
		captureCntVerticalSeekBar.setProgress(0);
		captureCntVerticalSeekBarHelper.setMax(captureCntVerticalSeekBar.getMax()); 
		captureCntVerticalSeekBarHelper.setProgress(0);
		captureCntVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				LOG.d(TAG, "progress = " + progress);
				// This listener also fires for programmatic setProgress, so selectCaptureCnt
				// follows every change.
				selectCaptureCnt = progress + DEFAULT_CAPTURE_COUNT;
				btnCaptureCntText.setText(Integer.toString(selectCaptureCnt));
				
				if (selectCaptureCnt > 50) {
					maxCntWarningMessage.setVisibility(View.VISIBLE);
				} else {
					maxCntWarningMessage.setVisibility(View.GONE);
				}

				// Stored as an int preference on every change.
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_seleted_frame_cnt", selectCaptureCnt);
				
				setCustomSeekbarThumbValueText(Integer.toString(selectCaptureCnt));
				captureCntVerticalSeekBarHelper.setThumb(getCustomSeekbarThumb());
				captureCntVerticalSeekBarHelper.setProgress(captureCntVerticalSeekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 프레임 수에 따라 최소 촬영시간 보정
				if (selectCaptureCnt >= 25) { // 25개의 프레임
					// On release, longer bursts get a minimum time: 25+ frames force time progress
					// to at least 6, 30+ to 10, 35+ to 14, 40+ to 18. With 5000 ms at progress 0
					// and 500 ms per step, these are 8, 10, 12 and 14 seconds.
					if (selectCaptureCnt >= 40) { // 40개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 17)) {
							captureTimeVerticalSeekBar.setProgress(18);
						}
					} else if (selectCaptureCnt >= 35) { // 35개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 13)) {
							captureTimeVerticalSeekBar.setProgress(14);
						}	
					} else if (selectCaptureCnt >= 30) { // 30개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 9)) {
							captureTimeVerticalSeekBar.setProgress(10);
						}	
					} else if (selectCaptureCnt >= 25) {
						if ((captureTimeVerticalSeekBar.getProgress() <= 5)) {
							captureTimeVerticalSeekBar.setProgress(6);
						}
					}
				}
			}
		});

		captureTimeVerticalSeekBarLayout.setOnClickListener(null);
		// Max 190 steps of 500 ms on top of the 5000 ms default gives 5 to 100 seconds.
		captureTimeVerticalSeekBar.setMax(200 - 10);
		captureTimeVerticalSeekBar.setProgress(0);
		
		captureTimeVerticalSeekBarHelper.setMax(captureTimeVerticalSeekBar.getMax()); 
		captureTimeVerticalSeekBarHelper.setProgress(0);
		
		captureTimeVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				LOG.d(TAG, "progress = " + progress);
				LOG.d(TAG, "beforeProgress = " + beforeProgress + "|| progress" + progress);
				
				//beforeProgress -- 이전 프로그레스
				//progress -- 현재 프로그레스
				if (beforeProgress < progress) { // 시간이 길어지는 경우
					// The time changes by the step difference, e.g. progress 4 (7000 ms) moved to
					// 10 adds 6 × 500 = 3000 ms to give 10000 ms. This keeps selectCaptureTime
					// equal to 5000 + 500 × progress as long as every change passes through here.
					if (progress <= captureTimeVerticalSeekBar.getMax()) {
						//시간은 progress당 500ms 증가
						selectCaptureTime = (selectCaptureTime + (500 * (progress - beforeProgress)));
					}
				} else { // 시간이 짧아지는 경우
					if (progress >= 0) {
						//시간은 progress당 500ms 감소
						selectCaptureTime = (selectCaptureTime - (500 * (beforeProgress - progress)));
					}
				}
				LOG.d(TAG, "selectCaptureTime = " + selectCaptureTime);

				btnCaptureTimeText.setText(Float.toString(selectCaptureTime / 1000f));
				// Stored so the next callback works from the new position.
				beforeProgress = progress;
				beforeCaptureTime = selectCaptureTime;
				
				// Stored as an int millisecond preference on every change.
				CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_seleted_time_cnt", (int)selectCaptureTime);
				
				setCustomSeekbarThumbValueText(Float.toString(selectCaptureTime / 1000f));
				captureTimeVerticalSeekBarHelper.setThumb(getCustomSeekbarThumb());
				// Keeps the helper thumb at the same position as the real seekbar.
				captureTimeVerticalSeekBarHelper.setProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 프레임 수에 따라 최소 촬영시간 보정
				if (selectCaptureCnt >= 25) { // 25개의 프레임
					// Same minimum-time correction as on the count seekbar, applied when the time
					// thumb is released.
					if (selectCaptureCnt >= 40) { // 40개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 17)) {
							captureTimeVerticalSeekBar.setProgress(18);
						}
					} else if (selectCaptureCnt >= 35) { // 35개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 13)) {
							captureTimeVerticalSeekBar.setProgress(14);
						}	
					} else if (selectCaptureCnt >= 30) { // 30개의 프레임
						if ((captureTimeVerticalSeekBar.getProgress() <= 9)) {
							captureTimeVerticalSeekBar.setProgress(10);
						}	
					} else if (selectCaptureCnt >= 25) {
						if ((captureTimeVerticalSeekBar.getProgress() <= 5)) {
							captureTimeVerticalSeekBar.setProgress(6);
						}
					}
				}
				
			}
		});

		// Tapping the preview runs a focus pass on the back camera when it is in FOCUS_MODE_AUTO,
		// but not during a capture or a camera swap.
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isCapture) {
					if (!isCameraFacing) {
						if (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							if (mCamera != null) {
								try {
									LOG.d(TAG, "getFocusMode = " + mCamera.getParameters().getFocusMode());
									if (mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
										LOG.d(TAG, "FOCUS_MODE_AUTO!");
										mCamera.autoFocus(new Camera.AutoFocusCallback() {
											@Override
											public void onAutoFocus(boolean success, Camera camera) {

											}
										});

									}
								} catch (Exception e) {
									LOG.printStackTrace(e);
								}
							}
						}
					}
				}
			}
		});

		// Ends a capture on the main thread: resets the shutter icon, waits one second and starts
		// TrimUpBitmapTask. Messages come from CaptureTimerTask and the manual save button.
		changeUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN:
					capturingSignImage.setImageResource(R.drawable.icon_shutter_1_1);
					capturingSignImage.clearAnimation();
					try {
						// This one-second pause runs on the main thread before the file-writing
						// task starts.
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					trimUpBitmapTask = new TrimUpBitmapTask();
					if (Build.VERSION.SDK_INT >= 11) {
						// This uses the serial executor, so it queues behind
						// CapImageBufferSavingTask when that task was also started there.
						trimUpBitmapTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					} else {
						trimUpBitmapTask.execute();
					}
					break;
				default:
				}
			}
		};

		// The facing button is hidden when there is at most one camera, matching the count check
		// in its click listener.
		if (Camera.getNumberOfCameras() <= 1) {
			this.btnCameraFacing.setVisibility(View.GONE);
		}
	}
	
	public void showCameraHelp(int type){
		// Any type other than 0 or 1 shows only the pointer image.
		imageHelpPoint.setVisibility(View.VISIBLE);
		
		/**
		 * 0번 케이스는 자동촬영도움말
		 * 1번 케이스는 수동촬영도움말 
		 */
		switch (type) {
		case 0:
			layoutHelpRegion.setVisibility(View.VISIBLE);
			layoutHelpAutoCamera.setVisibility(View.VISIBLE);
			layoutHelpManualCamera.setVisibility(View.GONE);
			btnCameraHelpClose.setVisibility(View.VISIBLE);
			break;
		case 1:
			layoutHelpRegion.setVisibility(View.VISIBLE);
			layoutHelpAutoCamera.setVisibility(View.GONE);
			layoutHelpManualCamera.setVisibility(View.VISIBLE);
			btnCameraHelpClose.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Each view is hidden only when shown, so calling this twice is harmless.
	 */
	public void hideCameraHelp() {
		imageHelpPoint.setVisibility(View.GONE);
		if (layoutHelpAutoCamera != null && layoutHelpAutoCamera.isShown()) {
			layoutHelpAutoCamera.setVisibility(View.GONE);
		}
		if (layoutHelpManualCamera != null && layoutHelpManualCamera.isShown()) {
			layoutHelpManualCamera.setVisibility(View.GONE);
		}
		if (btnCameraHelpClose != null && btnCameraHelpClose.isShown()) {
			btnCameraHelpClose.setVisibility(View.GONE);
		}
		if (layoutHelpRegion != null && layoutHelpRegion.isShown()) {
			layoutHelpRegion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the banner region for this Activity instance; nothing is stored, so it comes back
		// the next time.
		case R.id.btnADClose:
			if(btnADClose != null){
				btnADClose.setVisibility(View.GONE);
				btnADClose.invalidate();
			}
			
			if(bannerLayoutRegion != null){
				bannerLayoutRegion.setVisibility(View.GONE);
				bannerLayoutRegion.invalidate();
			}
			break;
		// The positive button stores the "don't show again" preference read in onCreate and on
		// mode change; the negative button only hides the help this time.
		case R.id.btnCameraHelpClose:
			AlertDialog.Builder diag = new AlertDialog.Builder(CameraActivity3.this);
			diag.setCancelable(false);
			diag.setMessage(getString(R.string.text_help_nomore_show));
			diag.setPositiveButton(R.string.dialog_text_positive_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// nomore 저장 -- Preference 설정값 저장함.
					CommonUtil.setKeyValue(getApplicationContext(), "make_gif", "make_gif_pref_capture_mode_help", true);
					
					hideCameraHelp();
				}
			});
			diag.setNegativeButton(R.string.dialog_text_negative_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hideCameraHelp();
				}
			});
			
			diag.show();
			
			break;
		// Same rules as onBackPressed: an open popup is closed first, otherwise the Activity
		// finishes unless a capture is running.
		case R.id.btnCaptureCloseBase:
			if ((captureCntVerticalSeekBarLayout != null && captureCntVerticalSeekBarLayout.isShown())
					|| (captureTimeVerticalSeekBarLayout != null && captureTimeVerticalSeekBarLayout.isShown())) {
				captureCntVerticalSeekBarLayout.setVisibility(View.GONE);
				captureCntVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
				
				captureTimeVerticalSeekBarLayout.setVisibility(View.GONE);
				captureTimeVerticalSeekBarLayoutPoint.setVisibility(View.GONE);
				
				maxCntWarningMessage.setVisibility(View.GONE);
				captureCntVerticalSeekBarHelper.setVisibility(View.GONE);
				captureTimeVerticalSeekBarHelper.setVisibility(View.GONE);
			} else if (!isCapture) {
				finish();
			}
			break;
		case R.id.btnCaptureSaveBase:
			if (!isAutoMode) {
				// Saving in manual mode needs at least two frames, the same count at which the
				// save icon starts blinking.
				if (captureOutputStreams != null && captureOutputStreams.size() >= 2) {
					// Clearing isCapture ends the converter loop, which sets the buffer's end mark
					// that TrimUpBitmapTask waits for.
					isCapture = false;
					changeUIHandler.sendEmptyMessage(CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN);
				}
			}
			break;
		// Resets the manual shot counter and drops all manual frames so shooting starts over.
		case R.id.btnCaptureCnt2Base:
			currentOnShotCaptureCnt = 0; // 수동 촬영 카운트 초기화
			if(captureOutputStreams != null){
				captureOutputStreams.clear();
			}
			btnCaptureCnt2Text.setText(String.valueOf(currentOnShotCaptureCnt));
			btnCaptureSave.setBackgroundResource(R.drawable.icon_save_1_1);
			break;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Only frames that arrive during a capture are kept; each request through
		// setOneShotPreviewCallback delivers one frame here, and the mode picks the handler.
		if (isCapture) {
			// The frame's byte array is handed back to the camera with addCallbackBuffer before it
			// is passed on.
			mCamera.addCallbackBuffer(data);

			if (isAutoMode) {
				convertPreviewData(data);
			} else {
				convertOnShotPreviewData(data);
			}
			LOG.d(TAG, "onPreviewFrame");
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LOG.d(TAG, "surfaceCreated");
		// Every new surface reopens the back camera, so the preview after a return is the back
		// camera whatever face was used before.
		openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);

		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
				isPreview = true;
	        }
	        catch (IOException ioe) {
	        	LOG.printStackTrace(ioe);
	        	
				// If the surface cannot be attached, the camera is released and the Activity
				// closes with an error toast.
				if (mCamera != null) {
					mCamera.setPreviewCallback(null);
					mCamera.release();
					mCamera = null;
				}
				
	        	CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_01), Toast.LENGTH_SHORT);
	        	finish();
	        }
	        catch (Exception e) {
	        	LOG.printStackTrace(e);
	        	
	        	CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_01), Toast.LENGTH_SHORT);
	        	finish();
	        }
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LOG.d(TAG, "surfaceChanged");
		
		if (mCamera != null) {
			try {
				// Display orientation is (90 - rotation + 360) % 360: 90 degrees in portrait
				// (ROTATION_0), 0 for ROTATION_90, 270 for ROTATION_180.
				int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
		        int degrees = 0;
		        switch (rotation) {
		            case Surface.ROTATION_0: degrees = 0; break;
		            case Surface.ROTATION_90: degrees = 90; break;
		            case Surface.ROTATION_180: degrees = 180; break;
		            case Surface.ROTATION_270: degrees = 270; break;
		        }
		        int result = (90 - degrees + 360) % 360;
		        mCamera.setDisplayOrientation(result);
				
				// Preview frames for this Activity come through the callback methods above.
				mCamera.setPreviewCallbackWithBuffer(this);
				mCamera.setPreviewDisplay(holder);
			} catch (IOException e) {
				if (mCamera != null) {
					mCamera.setPreviewCallback(null);
					mCamera.release();
					mCamera = null;
				}
				
				LOG.printStackTrace(e);
				CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_01), Toast.LENGTH_SHORT);
				finish();
				return;
			}
	
			Camera.Parameters params = mCamera.getParameters();
			List<Camera.Size> picSizes = params.getSupportedPreviewSizes();
	
			List<String> focusModes = params.getSupportedFocusModes();
			// Autofocus is chosen when supported; the shutter and tap handlers check for this mode
			// before calling autoFocus.
			if (focusModes != null) {
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
			} else {
				LOG.d(TAG, "focus is null ");
			}
			List<String> flashModes = params.getSupportedFlashModes();
			if (flashModes == null) {
				LOG.d(TAG, "flash is null ");
			}
	
			// Aspect tolerance for size matching: 0.05 by default, 0.07 on API 14+ devices without
			// a hardware menu key, then 0.1 and 0.05 again in the fallbacks below.
			double aspect = 0.05;
			double aspect2 = 0.1;
			if (Build.VERSION.SDK_INT >= 14) {
				if (!ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey()) {
					aspect = 0.07;
				}
			}
	
			// optimalSize is computed from the surface size here and used as the fallback when the
			// first preview size is rejected.
			Camera.Size optimalSize = getOptimalPreviewSize(picSizes, width, height, aspect);
	
			try {
				// The first attempt asks for 2560x1440; if setParameters or startPreview throws a
				// RuntimeException, the 0.1-tolerance size is tried, then the 0.05 one, and after
				// a third failure the camera is released.
				params.setPreviewSize(2560, 1440);
				LOG.e("화면 비율 계산 width : " + optimalSize.width + " height : " + optimalSize.height + " " + ((float) optimalSize.width / (float) optimalSize.height));
				mCamera.setParameters(params);
	
				mCamera.startPreview();
				isPreview = true;
			} catch (RuntimeException e) {
				LOG.printStackTrace(e);
				LOG.e(TAG, "RuntimeException 1st!!");
				
				aspect = aspect2;
				picSizes = params.getSupportedPreviewSizes();
				optimalSize = getOptimalPreviewSize(picSizes, width, height, aspect);
				params.setPreviewSize(optimalSize.width, optimalSize.height);
				try {
					mCamera.setParameters(params);
					mCamera.startPreview();
					isPreview = true;
				} catch (RuntimeException e2) {
					LOG.printStackTrace(e2);
					LOG.e(TAG, "RuntimeException 2nd!!");
					
					aspect = 0.05;
					picSizes = params.getSupportedPreviewSizes();
					optimalSize = getOptimalPreviewSize(picSizes, width, height, aspect);
					params.setPreviewSize(optimalSize.width, optimalSize.height);
					try {
						mCamera.setParameters(params);
						mCamera.startPreview();
						isPreview = true;
					} catch (Exception e3) {
						LOG.printStackTrace(e3);
						LOG.e(TAG, "Exception (e3)!!");
						
						if (mCamera != null) {
							mCamera.stopPreview();
							mCamera.setPreviewCallback(null);
							mCamera.release();
							mCamera = null;
						}
						isPreview = false;
					}
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
				LOG.e(TAG, "Exception (e)!!");
				
				if (mCamera != null) {
					mCamera.stopPreview();
					mCamera.setPreviewCallback(null);
					mCamera.release();
					mCamera = null;
				}
				isPreview = false;
			}
			
			// A camera still held here has its preview started; a released one means every attempt
			// failed, so the Activity closes with an error toast.
			if (mCamera != null) {
				mCamera.startPreview();
			} else {
				CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_01), Toast.LENGTH_SHORT);
				finish();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A capture still running when the surface goes away is stopped without posting the finish
		// message, and its buffered frames are cleared at the end of this method.
		if (captureTimer != null && captureTimerTask != null) {
			if (isCapture) {
				isCapture = false;
			}
			if (changeUIHandler != null) {
				changeUIHandler.removeCallbacks(captureTimerTask);
			}
			captureTimer.cancel();
			captureTimerTask.cancel();
			captureTimer.purge();
			captureTimer = null;
			captureTimerTask = null;
		}
		
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				if (params != null) {
					if (params.getFlashMode() != null) {
						mCamera.getParameters().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
			}
			// The callback is removed here and registered again in onResume.
			holder.removeCallback(this);
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
		// Dropping buffered frames leaves the buffer object in place, so the next capture appends
		// to an empty buffer.
		if (captureOutputStreams != null) {
			captureOutputStreams.clear();
		}
	}

	/**
	 * camera image size의 적절한 사이즈를 선택한다. 화면 사이즈와 최대한 가깝도록
	 */
	public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height, double aspect) {
		// Tolerance for the difference between the target ratio and a size's width/height ratio.
		final double ASPECT_TOLERANCE = aspect;
		// Target is height/width of the portrait surface, compared with width/height of landscape
		// camera sizes: a 1080x1920 surface gives 1920/1080 ≈ 1.778, which matches a 1920x1080
		// size.
		double targetRatio = (double) height / width;
		// A null list returns null; an empty list also ends with null after both loops.
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = height;

		for (Camera.Size size : sizes) { // size loop
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// Among sizes within tolerance, the one whose height is closest to the surface height
			// wins: for target 1920, 1920x1080 (difference 840) beats 1280x720 (1200).
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		} // size loop end

		// If no size is within tolerance, the ratio is ignored and only height distance decides.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}

		return optimalSize;
	}
	
	public void startCaptureOnShot() {
		// Manual mode stops at 200 shots with a toast; the counter resets through the counter
		// button or a switch to auto mode.
		if (currentOnShotCaptureCnt >= 200) {
			Toast.makeText(context, getString(R.string.text_capture_count_exceed), Toast.LENGTH_LONG).show();
		} else {
			// Direction is recorded at each shot, so the rotation used for all files is the one of
			// the last shot taken.
			iShotCameraOrientation = iCurCameraOrientation;
			iShotCameraDirection = iCurCameraDirection;
			
			// Set before the frame request so onPreviewFrame keeps the frame;
			// convertOnShotPreviewData clears it again.
			isCapture = true;
			
			Animation flickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flicker_onetime);
			
			flickerAnim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});

			// Fill-after keeps the one-time flicker's final state on the shutter sign.
			flickerAnim.setFillAfter(true);
			capturingSignImage.clearAnimation();
			capturingSignImage.setImageResource(R.drawable.icon_shutter_1_2);
			capturingSignImage.startAnimation(flickerAnim);

			// A request is made only when a camera is open; the count was already checked above,
			// so this branch always asks for a frame.
			if (mCamera != null && isCapture) {
				if (currentOnShotCaptureCnt < 200) {
					LOG.i(TAG, "OneShotPreview!! currentOnShotCaptureCnt = " + currentOnShotCaptureCnt);
					
					try {
						mCamera.setOneShotPreviewCallback(CameraActivity3.this);
					} catch (Exception e) {
					}

				} else {
					currentOnShotCaptureCnt = 0;
					
					isCapture = false;
					changeUIHandler.sendEmptyMessage(CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN);
					captureBtn.fixate(false);
				}
			}
		}
	}
	
	public void startCaptureProcess() {
		// Direction and orientation are recorded once at the start of the burst for
		// TrimUpBitmapTask.
		iShotCameraOrientation = iCurCameraOrientation;
		iShotCameraDirection = iCurCameraDirection;

		isCapture = true;

		boolean isScheduledAlready = false;

		// Any earlier timer is torn down first. A second cancel on the same task returns false, so
		// isScheduledAlready ends false on every path and the new task is always scheduled below.
		if (captureTimer != null && captureTimerTask != null) {
			captureTimer.cancel();
			captureTimer.purge();
			isScheduledAlready = captureTimerTask.cancel();
			if (isScheduledAlready) {
				isScheduledAlready = captureTimerTask.cancel();
			}
			captureTimer = null;
			captureTimerTask = null;
		}
		captureTimer = new Timer();
		captureTimerTask = new CaptureTimerTask();

		// Counting resumes from frames already in the buffer: with 4 frames left from an earlier
		// run and a count of 10, only 6 more are stored.
		if (captureOutputStreams != null) {
			if (captureOutputStreams.size() < selectCaptureCnt) {
				currentCaptureCnt = 0;
				currentCaptureCnt = captureOutputStreams.size();
				LOG.d(TAG, "currentCaptureCnt = " + currentCaptureCnt);
			}
		}

		// Count and time buttons are disabled so the settings that set the timer period cannot
		// change during the burst.
		btnCaptureCntBase.setClickable(false);
		btnCaptureCntBase.setEnabled(false);
		btnCaptureTimeBase.setClickable(false);
		btnCaptureTimeBase.setEnabled(false);

		// Period is integer milliseconds, time / count: 5000 / 10 = 500 ms, 5000 / 30 = 166 ms;
		// the first tick runs at once (delay 0). The smallest period is 100000 / 200 = 500 ms or
		// 5000 / 200 = 25 ms.
		if (!isScheduledAlready) {
			captureTimer.scheduleAtFixedRate(captureTimerTask, 0, selectCaptureTime / selectCaptureCnt);
		}

		// The infinite flicker marks a running burst until the handler or stopCaptureProcess
		// clears it.
		capturingSignImage.setImageResource(R.drawable.icon_shutter_1_2);
		capturingSignImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flicker_infinite));
		capturingSignImage.setVisibility(View.VISIBLE);
	}
	
	public void stopCaptureProcess() {
		// Clearing the flag first stops further frames from being kept while the timer is being
		// torn down.
		isCapture = false;
		
		if (captureTimer != null && captureTimerTask != null) {
			if (changeUIHandler != null) {
				changeUIHandler.removeCallbacks(captureTimerTask);
			}
			captureTimer.cancel();
			captureTimerTask.cancel();
			captureTimer.purge();
			captureTimer = null;
			captureTimerTask = null;
		}
		
		capturingSignImage.setImageResource(R.drawable.icon_shutter_1_1);
		capturingSignImage.clearAnimation();

		// Re-enables the setting buttons that startCaptureProcess disabled.
		btnCaptureCntBase.setClickable(true);
		btnCaptureCntBase.setEnabled(true);
		btnCaptureTimeBase.setClickable(true);
		btnCaptureTimeBase.setEnabled(true);
		
		LOG.d(TAG, "captureOutputStreams.size() = " + (captureOutputStreams != null ? captureOutputStreams.size() : 0));
	}

	/**
	 * 이미지 변환부분 YuvImage 객체를 JPEG 데이터로 변환
	 */
	private byte[] ConvertYuvToJpeg(byte[] yuvData, Camera camera) {
		byte[] jpegData = null;
		
		// Preview size and format are read from the camera, so the data must have come from this
		// camera with its current parameters.
		Camera.Parameters cameraParameters = camera.getParameters();
		int width = cameraParameters.getPreviewSize().width;
		int height = cameraParameters.getPreviewSize().height;

		int quality = 100;
		YuvImage yuv = new YuvImage(yuvData, cameraParameters.getPreviewFormat(), width, height, null);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The whole frame is compressed at quality 100.
		yuv.compressToJpeg(new Rect(0, 0, width, height), quality, bos);
		jpegData = bos.toByteArray();
		MakeGifUtil.ClearBuffer(bos);

		return jpegData;
	}

	/**
	 * This is synchronized so that the lazy creation of the buffer and its converter task happens
	 * once, even if preview callbacks overlap. The first stored frame starts
	 * CapImageBufferSavingTask on the serial executor, and that task then converts frames as they
	 * arrive.
	 */
	public synchronized void convertPreviewData(byte[] data) {
		if (isCapture) {
			// First frame of a capture: the buffer and its converter task are created together,
			// and the task is queued on the serial executor.
			if (captureOutputStreams == null) {
				captureOutputStreams = new MakeStreamsBuffer(context);
				sampleTask = new CapImageBufferSavingTask();
				if (Build.VERSION.SDK_INT >= 11) {
					sampleTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				} else {
					sampleTask.execute();
				}
			}
			
			// Frames beyond the selected count are not stored.
			if (captureOutputStreams.size() < selectCaptureCnt) {
				final Camera.Parameters params = mCamera.getParameters();
				int width = params.getPreviewSize().width;
				int height = params.getPreviewSize().height;
				int format = params.getPreviewFormat();

				LOG.e("convertPreviewData  width : " + width + " height : " + height + " format : " + format);

				// Any exception from storing or from the label update is swallowed, so that frame
				// is not counted.
				try {
					captureOutputStreams.AddFileName(-1, data, width, height, format);
					setCaptureCount(null);
				} catch (Exception e) {
				}
				LOG.d(TAG, "convertPreviewData complete");
			}
		}
	}

	public synchronized void convertOnShotPreviewData(byte[] data) {
		// Same lazy creation as in convertPreviewData, but every shot is stored, with the 200
		// limit checked before the request instead.
		if (isCapture) {
			if (captureOutputStreams == null) {
				captureOutputStreams = new MakeStreamsBuffer(context);
				sampleTask = new CapImageBufferSavingTask();
				if (Build.VERSION.SDK_INT >= 11) {
					sampleTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
				} else {
					sampleTask.execute();
				}
			}

			// Width, height and format are stored with each frame so the converter can build a
			// YuvImage from it later.
			final Camera.Parameters params = mCamera.getParameters();
			int width = params.getPreviewSize().width;
			int height = params.getPreviewSize().height;
			int format = params.getPreviewFormat();

			LOG.e("convertPreviewData  width : " + width + " height : " + height + " format : " + format);

			captureOutputStreams.AddFileName(-1, data, width, height, format);
			currentOnShotCaptureCnt++;
			btnCaptureCnt2Text.setText(String.valueOf(currentOnShotCaptureCnt));
			
			// Clearing isCapture ends this shot; the shutter is released so the next press can
			// request another frame.
			isCapture = false;
			captureBtn.fixate(false);

			LOG.d(TAG, "convertOnShotPreviewData complete : " + currentOnShotCaptureCnt);
			
			// At two or more frames the save button blinks, which is also when the save button is
			// allowed to finish the capture.
			if (captureOutputStreams != null && captureOutputStreams.size() >= 2) {
				btnCaptureSave.setBackgroundResource(R.drawable.save_blink);
				blinkSaveButton = (AnimationDrawable) btnCaptureSave.getBackground();
				blinkSaveButton.start();
			} else {
				btnCaptureSave.setBackgroundResource(R.drawable.icon_save_1_1);
			}
		}
	}

	public void setCaptureCount(final Bitmap bitmap) {
		// The label must hold a plain integer, as set by the count listener; each stored frame
		// lowers it by one, e.g. "10" becomes "9".
		btnCaptureCntText.setText(Integer.toString(Integer.parseInt(btnCaptureCntText.getText().toString()) - 1));

		// 남은 카운트가 0인데 선택한 갯수보다 많이 담긴 경우 마지막 요소를 제거
		if (captureOutputStreams != null && captureOutputStreams.size() >= selectCaptureCnt) {
			// When the countdown reaches "0" and the buffer holds more frames than selected, the
			// last one is removed so the file count matches the setting.
			if (btnCaptureCntText.getText().toString().equals("0")) {
				if (captureOutputStreams.size() > selectCaptureCnt) {
					captureOutputStreams.remove(captureOutputStreams.size() - 1);
					LOG.d(TAG, "Handler remove !! captureList remove !!");
				}
			}
			
		}
		currentCaptureCnt++;
	}

	public static Bitmap getRotatedBitmap(final Context context, int currentFacing, Bitmap bitmap, float degrees) {
		Bitmap rotatedBitmap = null;

		Matrix matrix = new Matrix();
		// Front-camera frames are mirrored first: the matrix {-1,0,0, 0,1,0, 0,0,1} negates x, and
		// the rotation is applied after the flip.
		if (currentFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			Matrix matrixMirrorY = new Matrix();
			matrixMirrorY.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
			matrix.postConcat(matrixMirrorY);
		}
		matrix.postRotate(degrees);
		try {
			// createBitmap with filtering applies mirror and rotation; it can return the input
			// itself when the matrix changes nothing.
			tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// When a new bitmap was made, the input is recycled, so callers must keep only the
			// returned reference, as TrimUpBitmapTask does. The result is copied to a mutable
			// ARGB_8888 bitmap and the intermediate is recycled.
			if (bitmap != tempBitmap) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				
				bitmap = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
				if (!tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
			}
			
			rotatedBitmap = bitmap;
		} catch (OutOfMemoryError ex) {
			LOG.e(TAG, "getRotatedBitmap OutOfMemoryError = " + ex.getMessage());
			// Out of memory returns null; TrimUpBitmapTask treats null as the end of processing.
			rotatedBitmap = null;
		}
		
		return rotatedBitmap;
	}

	private void openCamera(int type) {
		int mNumberOfCameras = Camera.getNumberOfCameras();
		// Find the ID of the camera facing the requested direction
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// The first camera whose facing matches is opened; if none matches, mCamera and
		// currentFacing stay as they were.
		for (int i = 0; i < mNumberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == type) {
				try {
					mCamera = Camera.open(i);
					currentFacing = type;
				} catch (RuntimeException e) {
					LOG.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
					
					// An open failure shows a toast and finishes the Activity; callers check
					// mCamera for null afterwards.
					if (mCamera != null) {
						mCamera.setPreviewCallback(null);
						mCamera.release();
						mCamera = null;
					}
					
					CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_02), Toast.LENGTH_SHORT);
					finish();
				}
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void changeCameraFacing() {
		// Set first so preview taps skip autofocus during the swap.
		isCameraFacing = true;
		// The old camera must be released before Camera.open, since a device usually allows one
		// open camera at a time.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}

		if (currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		} else {
			openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		// openCamera has already reported a camera that failed to open.
		if (mCamera == null) {
			return;
		}
		try {
			// Same display orientation formula as surfaceChanged.
			int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
	        int degrees = 0;
	        switch (rotation) {
	            case Surface.ROTATION_0: degrees = 0; break;
	            case Surface.ROTATION_90: degrees = 90; break;
	            case Surface.ROTATION_180: degrees = 180; break;
	            case Surface.ROTATION_270: degrees = 270; break;
	        }
	        int result = (90 - degrees + 360) % 360;
	        mCamera.setDisplayOrientation(result);
	        mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			LOG.printStackTrace(e);

			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
			}
			
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_02), Toast.LENGTH_SHORT);
			finish();
			return;
		}

		Camera.Parameters params = mCamera.getParameters();
		List<Camera.Size> picSizes = params.getSupportedPreviewSizes();

		double aspect = 0.05;
		double aspect2 = 0.1;
		if (Build.VERSION.SDK_INT >= 14) {
			if (!ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey()) {
				aspect = 0.07;
			}
		}

		// The size comes from the current SurfaceView size, not the surfaceChanged arguments.
		Camera.Size optimalSize = getOptimalPreviewSize(picSizes, surfaceView.getWidth(), surfaceView.getHeight(), aspect);

		// If setParameters throws, the 0.1-tolerance size is tried, then 0.05, each followed by
		// startPreview; after the last failure the camera is released.
		try {
			params.setPreviewSize(optimalSize.width, optimalSize.height);
			mCamera.setParameters(params);
		} catch (RuntimeException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, "RuntimeException 1st!!");

			aspect = aspect2;
			picSizes = params.getSupportedPreviewSizes();
			optimalSize = getOptimalPreviewSize(picSizes, surfaceView.getWidth(), surfaceView.getHeight(), aspect);
			params.setPreviewSize(optimalSize.width, optimalSize.height);
			try {
				mCamera.setParameters(params);
				mCamera.startPreview();
				isPreview = true;
			} catch (RuntimeException e2) {
				LOG.printStackTrace(e2);
				LOG.e(TAG, "RuntimeException 2nd!!");

				aspect = 0.05;
				picSizes = params.getSupportedPreviewSizes();
				optimalSize = getOptimalPreviewSize(picSizes, surfaceView.getWidth(), surfaceView.getHeight(), aspect);
				params.setPreviewSize(optimalSize.width, optimalSize.height);
				try {
					mCamera.setParameters(params);
					mCamera.startPreview();
					isPreview = true;
				} catch (Exception e3) {
					LOG.printStackTrace(e3);
					LOG.e(TAG, "Exception (e3)!!");

					if (mCamera != null) {
						mCamera.stopPreview();
						mCamera.setPreviewCallback(null);
						mCamera.release();
						mCamera = null;
					}
					isPreview = false;
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			LOG.i(TAG, "Failed to set camera preview.");

			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
			}
		}

		// The preview is started again for a camera that survived, including after a fallback that
		// already started it.
		if (mCamera != null) {
			mCamera.startPreview();
		} else {
			CommonUtil.viewToast(getApplicationContext(), getString(R.string.toast_error_text_camera_fail_02), Toast.LENGTH_SHORT);
			finish();
		}

		// Cleared only at the end, so taps on the preview keep skipping autofocus until the new
		// camera is configured.
		isCameraFacing = false;
	}

	/**
	 * 카메라 플래시 동작 체인지
	 * 
	 * @return 0 비작동상태, 1 TORCH로 변경, 2 OFF로 변경
	 */
	public int changeCameraFlash() {
		// 0 also results when the camera is null, supports fewer than two flash modes, or
		// setParameters throws.
		int result = 0;
		try {
			if (mCamera != null) {
				Camera.Parameters params = mCamera.getParameters();
				
				List<String> flashModes = params.getSupportedFlashModes();
				if (flashModes != null) {
					// Only OFF and TORCH are toggled; any other current mode returns 0 while its
					// parameters are still written back.
					if (flashModes.size() > 1) {
						String flashMode = params.getFlashMode();
						if (flashMode == null) {
							return 0;
						} else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
							// For example OFF returns 1 and switches to torch, and the click
							// handler shows the torch icon.
							result = 1;
							
							params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						} else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
							result = 2;
							
							params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						}
						mCamera.setParameters(params);
					}
				}
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * 사진완료시점에 이 곳으로온다.
	 */
	public class TrimUpBitmapTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute or onCancelled.
		 */
		ProgressDialog progressDialog = null;

		/**
		 * Processes a snapshot count of frames: waits for the converter to finish, decodes, copies
		 * and rotates each frame, then writes it to the temp folder at height 640. Returns 0 when
		 * the last frame produced a bitmap and -1 otherwise.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			int nResult = -1;

			// A null or empty buffer gives -1, so onPostExecute finishes without opening the
			// editor.
			if (captureOutputStreams != null) {
				if (captureOutputStreams.size() > 0) {
					final int size = captureOutputStreams.size();
					// A failure on one frame is logged and the loop goes on to the next, so the
					// file list can be shorter than the frame count.
					for (int i = 0; i < size; i++) {
						try {
							// Frames are read only after the converter has finished or has set the
							// buffer's end mark, polling every 10 ms; the check is repeated for
							// each frame but passes at once after the first.
							while (sampleTask.getStatus() != AsyncTask.Status.FINISHED) {
								if (captureOutputStreams.getEndData() == true) {
									break;
								}
								Thread.sleep(10);
							}
							// Cancelling the converter after the wait stops it from touching the
							// buffer while frames are read here.
							sampleTask.cancel(true);

							// The copy makes a mutable ARGB_8888 bitmap, which getRotatedBitmap
							// may recycle.
							bitmap = CommonUtil.getScaledBitmap("", 0, captureOutputStreams.get(i)).copy(Bitmap.Config.ARGB_8888, true);

							if (bitmap == null)
								break;

							// North and south both rotate by 90 degrees and east by 180; west and
							// unknown keep the frame as decoded.
							switch (iShotCameraDirection) {
							case CAMERA_SHOT_DIRECTION_NORTH:
								bitmap = getRotatedBitmap(CameraActivity3.this.getApplicationContext(), currentFacing, bitmap, 90f);
								break;
							case CAMERA_SHOT_DIRECTION_EAST:
								bitmap = getRotatedBitmap(CameraActivity3.this.getApplicationContext(), currentFacing, bitmap, 180f);
								break;
							case CAMERA_SHOT_DIRECTION_SOUTH:
								bitmap = getRotatedBitmap(CameraActivity3.this.getApplicationContext(), currentFacing, bitmap, 90f);
								break;
							default:
								break;
							}

							if (bitmap == null)
								break;

							// 임시폴더에 JPEG 파일로 저장한다.
							FileOutputStream outputStream = null;
							// The folder is created on first use.
							File folder = new File(Constants.TEMP_PATH);
							if (!folder.exists()) {
								folder.mkdirs();
							}

							// File names come from the current time in milliseconds.
							File file = new File(folder.getPath() + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg");

							try {
								outputStream = new FileOutputStream(file);
								// Scaled to a height of 640 before saving as quality-100 JPEG; a
								// failed write is logged and the path is still added to the list.
								CommonUtil.resizeBitmapByHeight(bitmap, 640).compress(CompressFormat.JPEG, 100, outputStream);
							} catch (Exception e) {
								LOG.printStackTrace(e);
							} finally {
								if(outputStream != null){
									try {
										outputStream.close();
									} catch (Exception e) {
										LOG.printStackTrace(e);
									}
								}
							}
							
							captureFileList.add(file.toString());
						} catch (Exception e) {
							LOG.printStackTrace(e);
						}

					}
					// Success depends only on the bitmap left from the last frame processed.
					if (bitmap == null) {
						// 생성된 비트맵 데이터가 비정상이면 error..
						return nResult;
					} else {
						nResult = 0;
					}
				}
			}

			// Dropping the buffer lets the next capture create a new buffer and converter task.
			captureOutputStreams = null;

			return nResult;
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after a cancel, so no editor is started and the
			// Activity stays open.
			super.onCancelled();
			
			dismissDialog();
			captureOutputStreams = null;
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog blocks the screen while files are written.
			showDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			dismissDialog();

			// On success EditActivity gets the file list and whether the burst was shot
			// horizontally; this Activity finishes either way.
			if (result != -1) {
				Intent intent = new Intent(CameraActivity3.this, EditActivity.class);
				// Clear-top and single-top reuse an EditActivity already in the task instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putStringArrayListExtra("capture_file_list", captureFileList);

				if (iShotCameraOrientation == CAMERA_SHOT_ORIENTATION_VERTICAL) {
					intent.putExtra("capture_file_horizontal", false);
				} else {
					intent.putExtra("capture_file_horizontal", true);
				}
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}

		private void showDialog() {
			try {
				// The dialog is reused if it already exists; a failure to show it leaves the field
				// null.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(CameraActivity3.this);
				}

				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						LOG.d(TAG, "progress dialog cancel!!");
						// Cancelling with false lets doInBackground run to its end, after which
						// onCancelled runs instead of onPostExecute.
						TrimUpBitmapTask.this.cancel(false);
					}
				});
				progressDialog.show();
				// The custom layout is set after show, once the dialog window exists.
				progressDialog.setContentView(R.layout.progress_dialog);
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}

		private void dismissDialog() {
			try {
				// Only a dialog that is showing is dismissed and cleared.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (Exception e) {
				LOG.printStackTrace(e);
				progressDialog = null;
			}
		}
	}

	public class CaptureTimerTaskOnShot extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same frame request as startCaptureOnShot, run in the background: under 200 shots it
			// asks for one frame, at 200 it resets the counter, clears isCapture and posts the
			// finish message.
			if (mCamera != null && isCapture) {
				if (currentOnShotCaptureCnt < 200) {
					LOG.i(TAG, "OneShotPreview!! currentOnShotCaptureCnt = " + currentOnShotCaptureCnt);
					try {
						mCamera.setOneShotPreviewCallback(CameraActivity3.this);
					} catch (Exception e) {
					}
				} else {
					currentOnShotCaptureCnt = 0;
					
					isCapture = false;
					changeUIHandler.sendEmptyMessage(CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN);
					captureBtn.fixate(false);
				}
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public class CaptureTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread once per period; each tick asks the camera for one frame as
			// long as a capture is running.
			if (mCamera != null && isCapture) {
				// The count rises when a frame is stored, not when it is requested. With 10 frames
				// over 5000 ms, the tick after the tenth stored frame ends the burst, about 5
				// seconds after the start.
				if (currentCaptureCnt < selectCaptureCnt) {
					LOG.i(TAG, "OneShotPreview!! currentCaptureCnt = " + currentCaptureCnt);
					try {
						if (CameraActivity3.this != null) {
							// A new one-shot request replaces one that has not been answered yet.
							mCamera.setOneShotPreviewCallback(CameraActivity3.this);
						} else {
							LOG.i(TAG, "ERROR OneShotPreview!! currentCaptureCnt = " + currentCaptureCnt);
						}
					} catch (Exception e) {
					}
					
				} else {
					// The task cancels its own timer and clears the shared fields, so
					// startCaptureProcess later creates both anew.
					captureTimer.cancel();
					captureTimerTask.cancel();
					captureTimer.purge();
					captureTimer = null;
					captureTimerTask = null;

					// Reset so the next burst starts counting from zero.
					currentCaptureCnt = 0;

					// Clearing isCapture before posting the message makes CapImageBufferSavingTask
					// leave its loop and mark the buffer as ended. TrimUpBitmapTask waits for that
					// mark.
					isCapture = false;
					changeUIHandler.sendEmptyMessage(CAMERA_HANDLER_TASK_KEY_CAPTURE_BTN);
				}
			}
		}
	}

	public class CapImageBufferSavingTask extends AsyncTask<Object, Void, Integer> {
		/**
		 * Never shown by this task.
		 */
		ProgressDialog progressDialog = null;
		/**
		 * Set by onCancelled; the loop checks it after each fetch.
		 */
		boolean m_bEnd = false;

		@Override
		protected Integer doInBackground(Object... params) {
			// Index of the next frame to convert; it advances only after a successful write, so a
			// failed item is retried on the next pass.
			int nConvertDataCnt = 0;
			int nRet = 0;

			// Polls the buffer while capturing; a fetch that returns null means no new frame yet,
			// and the loop waits 10 ms before trying again.
			while (isCapture) {
				MakeStreamsBuffer.ImageDataItem imageDataItem = captureOutputStreams.getEx(nConvertDataCnt);
				if (m_bEnd == true) {
					break;
				}
				if (imageDataItem != null) {
					if (imageDataItem.imageData == null) {
						// 임시파일의 YUV 데이터를 읽어 같은 이름의 JPEG 파일로 다시 저장
						FileInputStream fileInputStream = null;
						// A frame held only as a file is read in full, the file deleted and the
						// same path written again as JPEG.
						FileOutputStream outputStream = null;
						
						File inputFile = new File(imageDataItem.strFileName);
						
						try {
							fileInputStream = new FileInputStream(inputFile);
							long nReadBytesLength = inputFile.length();

							// The file length is cast to int for the array size, so the whole file
							// is read into memory.
							byte[] inDataRead = new byte[(int) nReadBytesLength];
							fileInputStream.read(inDataRead);

							if (inputFile.exists()) {
								inputFile.delete();
							}
							
							outputStream = new FileOutputStream(imageDataItem.strFileName);
							final YuvImage yuvimage = new YuvImage(inDataRead, imageDataItem.format, imageDataItem.width, imageDataItem.height, null);

							final Rect area = new Rect(0, 0, imageDataItem.width, imageDataItem.height);
							yuvimage.compressToJpeg(area, 100, outputStream);

							// Counted only when compression finished without an exception.
							nConvertDataCnt++;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (fileInputStream != null) {
								try {
									fileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// 메모리에 있는 YUV 데이터를 JPEG 파일로 저장 후 메모리 해제
						File outputFile = new File(imageDataItem.strFileName);
						// A frame still in memory is compressed to its file, then its data is
						// released from the buffer with dataClear.
						FileOutputStream outputStream = null;

						try {
							if (outputFile.exists()) {
								outputFile.delete();
							}

							outputStream = new FileOutputStream(imageDataItem.strFileName);
							final YuvImage yuvimage = new YuvImage(imageDataItem.imageData, imageDataItem.format, imageDataItem.width, imageDataItem.height, null);

							final Rect area = new Rect(0, 0, imageDataItem.width, imageDataItem.height);
							yuvimage.compressToJpeg(area, 100, outputStream);
							// Released only after the JPEG was written, so a failure keeps the
							// data for the retry.
							captureOutputStreams.dataClear(nConvertDataCnt);
							nConvertDataCnt++;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				
				// 다음 데이터를 폴링하기 전 대기
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
			// After the loop ends the end mark is set; TrimUpBitmapTask waits for this mark or for
			// the task to finish.
			m_bEnd = false;
			captureOutputStreams.setEndData();
			return nRet;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Also sets the end mark from the cancel path, so a waiting TrimUpBitmapTask does not
			// keep polling.
			m_bEnd = true;
			cancel(true);

			captureOutputStreams.setEndData();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	public void CyAdBannerInit() {
	}
	
	/**
	 * 사용자 커스텀 Seekbar thumb view를 변환하여 반환하는 함수
	 */
	private Drawable getCustomSeekbarThumb() {
		// Callers set the value and description texts first, since the view is measured, laid out
		// and drawn as it is now; each call makes a new bitmap the size of the view.
		customSeekbarThumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Bitmap bitmap = Bitmap.createBitmap(customSeekbarThumbView.getMeasuredWidth(), customSeekbarThumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		customSeekbarThumbView.layout(0, 0, customSeekbarThumbView.getMeasuredWidth(), customSeekbarThumbView.getMeasuredHeight());
		customSeekbarThumbView.draw(canvas);
		return new BitmapDrawable(getResources(), bitmap);
	}
	
	/**
	 * 커스텀 seekbar thumb의 value text설정 함수
	 * 
	 * @param text
	 */
	private void setCustomSeekbarThumbValueText(String text) {
		// Takes effect on the next getCustomSeekbarThumb call.
		customSeekbarThumbValueText.setText(text);
	}
	
	/**
	 * 커스텀 seekbar thumb의 desc (description) text설정 함수
	 * 
	 * @param text
	 */
	private void initCustomSeekbarThumbDescText(String text) {
		// Sets the unit label ("Sheets" or "Seconds") drawn under the value in the thumb.
		customSeekbarThumbDescText.setText(text);
	}
}
