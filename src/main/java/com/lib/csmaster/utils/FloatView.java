/*
 * Shows a draggable floating icon in its own window above the app, through a lazily created
 * process-wide instance. createFloatView builds the window once, and only when this app's package
 * owns the top task; it adds the window hidden. showFloat and hideFloat then toggle visibility,
 * and removeFloat detaches the window so a later createFloatView can rebuild it. onTouch turns a
 * sustained move into repositioning through updatePosition and snaps the icon to the nearer side
 * edge on release through autoMove. After a drag it swallows the release, so only a tap reaches
 * the click listener.
 */
package com.lib.csmaster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatView implements View.OnTouchListener {
	private static FloatView floatView;
	private static Context mContext;
	private static Object[] lock = new Object[0];
	/**
	 * Overwritten with 58dp in pixels by createFloatView; updatePosition uses half of each
	 * dimension to keep the icon centred under the finger.
	 */
	private int viewWidth = 87;
	private int viewHeight = 87;
	private int statusBarHeight = 0;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private android.view.View.OnClickListener onClickListener;
	private GestureDetector gestureDetector;

	private int width, height;

	private float x, y, rawX, rawY;

	private LinearLayout view = null;
	private ImageView mSprite;

	private boolean isMoveFloat = false;

	int moveCount = 0;

	private FloatView(Context context) {
		mContext = context;
	}

	/**
	 * With Gravity.CENTER, x is an offset from the screen centre, so ±width/2 places the window at
	 * the left or right edge. On a 1080px screen, x=-30 becomes -540 and x=200 becomes 540; an x
	 * of exactly 0 goes left.
	 */
	private void autoMove() {
		if (layoutParams.x <= 0) {
			layoutParams.x = -width / 2;
			windowManager.updateViewLayout(view, layoutParams);
		} else if (layoutParams.x > 0) {
			layoutParams.x = width / 2;
			windowManager.updateViewLayout(view, layoutParams);
		}
	}

	/**
	 * The context from the first call is kept, and later calls return that same instance whatever
	 * context they pass.
	 */
	public static FloatView getInstance(Context context) {
		if (floatView == null) {
			synchronized (lock) {
				floatView = new FloatView(context);
			}
		}
		return floatView;
	}
	
	private void updatePosition() {
		// Converts raw screen coordinates into a centre-relative offset that keeps the grab point
		// under the finger. Example on a 1080px screen with viewWidth 174: rawX 700 and touch x 20
		// give 700-540-20+87 = 227. The y line also subtracts half the status bar height.
		layoutParams.x = ((int) rawX) - width / 2 - (int) x + viewWidth / 2;
		layoutParams.y = ((int) rawY) - height / 2 - (int) y + viewHeight / 2 - statusBarHeight / 2;
		windowManager.updateViewLayout(view, layoutParams);
	}

	public void createFloatView(View.OnClickListener listener) {
		// Replaced on every call, even when the view already exists, so the click wrapper always
		// forwards to the latest listener.
		onClickListener = listener;
		if (null == view) {
			ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) returns the top task. When its package differs from this app's,
			// nothing is built and view stays null, so show and hide calls do nothing until a
			// later call succeeds.
			String topActivityName = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
			// only show the float view while this app is in the foreground
			if (mContext != null && !TextUtils.isEmpty(topActivityName) && !topActivityName.equals(mContext.getPackageName())) {
				return;
			}
			viewWidth = DisplayUtil.dip2px(mContext.getApplicationContext(), 58);
			viewHeight = DisplayUtil.dip2px(mContext.getApplicationContext(), 58);
			statusBarHeight = DisplayUtil.getStatusBarHeight(mContext.getApplicationContext());

			windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);

			// 获取手机的宽度和高度
			width = displayMetrics.widthPixels;
			height = displayMetrics.heightPixels;
			// 参数设置
			layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewHeight, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.RGBA_8888);
			layoutParams.gravity = Gravity.CENTER;
			// The window starts at x=width and at a third of the screen height above centre.
			layoutParams.x = width;
			layoutParams.y = -height / 3;
			// 手势监听
			gestureDetector = new GestureDetector(mContext, new GestureListener());

			view = new LinearLayout(mContext);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mSprite = new ImageView(mContext);
			mSprite.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(mContext, 45f), DisplayUtil.dip2px(mContext, 45f)));
			mSprite.setImageBitmap(ResApkUtil.getBitmapFromAssets(mContext, "master_float.png"));
			view.addView(mSprite);
			mSprite.setOnTouchListener(this);
			mSprite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onClick(v);
					}
				}
			});
			if (mContext != null && view != null) {
				if (view.getParent() == null) {
					windowManager.addView(view, layoutParams);
					// The window is added hidden, so showFloat must be called before the icon
					// appears.
					view.setVisibility(View.GONE);
				} else {
					view = null;
				}
			} else {
				view = null;
			}
		}
	}
	
	public void hideFloat() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY();
		if (v.getId() == mSprite.getId()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				moveCount = 0;
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				moveCount++;
				// The first nine move events after a press are ignored, so small finger jitter
				// during a tap does not start a drag.
				if (moveCount >= 10) {
					isMoveFloat = true;
					updatePosition();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Runs on every release, so even a plain tap snaps the icon to an edge.
				autoMove();
				if (isMoveFloat) {
					// A drag ends here: the release is consumed so the click listener does not fire.
					isMoveFloat = false;
					return true;
				}
				isMoveFloat = false;
				break;
			}
		}
		// Events the switch did not consume, including ACTION_DOWN, go to the gesture detector,
		// whose listener only defers to the default handlers.
		return gestureDetector.onTouchEvent(event);
	}
	
	public void removeFloat() {
		if (view != null) {
			view.setVisibility(View.GONE);
			// view is nulled after removal so the next createFloatView builds and adds a fresh
			// window.
			windowManager.removeView(view);
			view = null;
		}
	}

	public void showFloat() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {

			super.onLongPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
	}
}
