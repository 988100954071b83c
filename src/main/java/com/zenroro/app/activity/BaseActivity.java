/*
 * Base class for the app's screens, tracking every live instance in one shared static stack so
 * callers can finish all screens, finish screens of one class or check if one is open. onCreate
 * sets the theme, registers the activity, fills the login data in the Global singleton and builds
 * a custom action bar with a back icon, title, text button and image button. onSaveInstanceState
 * and onRestoreInstanceState carry the login info and a time stamp through process recreation.
 * Toasts and posted work go through one main-thread Handler, and onDestroy unregisters the
 * activity and cancels its toast.
 */
package com.zenroro.app.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsToast;
import com.actionbarsherlock.view.MenuItem;
import com.zenroro.app.AppExceptionHandler;
import com.zenroro.app.R;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ImageUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Stack;

public abstract class BaseActivity extends SherlockFragmentActivity {
	/**
	 * Shared by every subclass and guarded by the class lock, since each static helper below is
	 * synchronized; entries go in during onCreate and leave in onDestroy or when an exit helper
	 * removes them.
	 */
	protected static Stack<BaseActivity> activityList = new Stack<BaseActivity>();
	protected BaseActivity mActivity;
	/**
	 * Created with the activity, so it is bound to the main thread's Looper; posting through it
	 * lets other threads touch views and toasts.
	 */
	protected Handler mHandler = new Handler();
	/**
	 * Taken from getTitle() during onCreate and replaced only by setTitle(title, true).
	 */
	protected CharSequence defaultTitle;
	public static final String KEY_CONFIGURE = "configure";
	public static final String KEY_LOGIN_USERINFO = "userInfo";
	public static final String KEY_LOGIN = "login";
	public static final String KEY_TIME = "time";

	protected ActionBar actionBar;
	/**
	 * True between onResume and onPause, so isResume() reports whether the screen is in the
	 * foreground.
	 */
	private boolean mResume;

	/**
	 * Set to true before super.onDestroy() so post() stops queuing work for a dying activity.
	 */
	private boolean isDestroy = false;
	/**
	 * When false, onDestroy leaves the last toast on screen, so a message shown just before
	 * finish() can outlive the activity.
	 */
	protected boolean isDestroyToast = true;
	private boolean isStartAnim = true;
	private String statisticsLoginEventID;
	private ImageView imgBack;
	private ImageView imgBtn;
	private TextView txtTitle;
	private TextView txtBtn;
    
	public String getStatisticsLoginEventID() {
		return statisticsLoginEventID;
	}

	public void setStatisticsLoginEventID(String statisticsLoginEventID) {
		this.statisticsLoginEventID = statisticsLoginEventID;
	}

	private Toast mToast;

	/**
	 * Ignores null and repeats, so the stack holds each instance once even if onCreate runs again
	 * on it.
	 */
	protected synchronized static void addActivity(BaseActivity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	protected synchronized static void removeActivity(BaseActivity activity) {
		if (activity != null && activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}
	protected synchronized static void removeAllActivity() {
		activityList.clear();
		
	}

	/**
	 * Removes each entry through the iterator, which keeps the loop valid while the stack shrinks;
	 * entries already finishing are dropped without a second finish call.
	 */
	public static synchronized void exitAllActivity() {
		for (Iterator<BaseActivity> it = activityList.iterator(); it.hasNext();){
			BaseActivity element = it.next();
			if (element != null && !element.isFinishing()) {
				element.finish(false);
			}
			it.remove();
		}
	}
	/**
	 * Class names are compared as strings, so only the exact class matches, not its subclasses;
	 * saveBaseActivity is kept even when its class matches.
	 */
	public static synchronized void exitActivity(Class<? extends BaseActivity> clazz,BaseActivity saveBaseActivity) {
		for (Iterator<BaseActivity> it = activityList.iterator(); it.hasNext();) {
			BaseActivity baseActivity = it.next();
			if(baseActivity != saveBaseActivity){
				if (baseActivity != null && !baseActivity.isFinishing()) {
					String name=baseActivity.getClass().getName();
					if (name.equals(clazz.getName())){
						baseActivity.finish(false);
						it.remove();
					}
				}
			}
		
		}
	}
	
	/**
	 * Entries that are null or already finishing are skipped and stay in the stack until their own
	 * onDestroy removes them.
	 */
	public static synchronized void exitActivity(Class<? extends BaseActivity> clazz) {
		for (Iterator<BaseActivity> it = activityList.iterator(); it.hasNext();) {
			BaseActivity baseActivity = it.next();
				if (baseActivity != null && !baseActivity.isFinishing()) {
					String name=baseActivity.getClass().getName();
					if (name.equals(clazz.getName())){
						baseActivity.finish(false);
						it.remove();
					}
				}
			
		}
	}
	
	/**
	 * Activities that are already finishing don't count, so this can return false while such an
	 * instance is still in the stack.
	 */
	public static synchronized boolean containsActivity(Class<? extends BaseActivity> clazz) {
		for (Iterator<BaseActivity> it = activityList.iterator(); it.hasNext();) {
			BaseActivity baseActivity = it.next();
				if (baseActivity != null && !baseActivity.isFinishing()) {
					String name=baseActivity.getClass().getName();
					if (name.equals(clazz.getName())){
						return true;
					}
				}
			
		}
		return false;
	}
	/**
	 * Every entry except saveBaseActivity is finished and dropped, leaving at most that one
	 * activity tracked.
	 */
	public static synchronized void exitAllActivity(BaseActivity saveBaseActivity) {
		for (Iterator<BaseActivity> it = activityList.iterator(); it.hasNext();){
			BaseActivity element = it.next();
			if(element != saveBaseActivity){
				element.finish(false);
				it.remove();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before any view exists, and the one-argument create always asks for a
		// visible title bar.
		setTheme(R.style.Theme_Sherlock);
		onCreate(savedInstanceState, true);
	}

	public void post(Runnable mRunnable) {
		// Work posted after onDestroy has begun is dropped, not queued.
		if (!isDestroy())
			mHandler.post(mRunnable);
	}

	/**
	 * 回复Activity时的对应操作
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Process recreation can reset the singleton, so its context, user info and time stamp are
		// put back from the bundle; a missing time key reads as 0.
		if (savedInstanceState != null) {
			Global mGlobal = Global.getInstance();
			mGlobal.setApplicationContext(getApplicationContext());
			Serializable mSerializable = savedInstanceState.getSerializable(KEY_LOGIN_USERINFO);
			if (mSerializable != null)
				mGlobal.setUserInfo((LoginInfo) mSerializable);
			mGlobal.setTimeStamp(savedInstanceState.getLong(KEY_TIME));

		}
	}

	public final boolean isResume() {
		return mResume;
	}

	/**
	 * Activity回收时对对应的实例保存
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			Global mGlobal = Global.getInstance();
			// User info is saved only while someone is logged in; the time stamp is always
			// written.
			if(mGlobal.getLoginInfo() != null){
				outState.putSerializable(KEY_LOGIN_USERINFO, mGlobal.getUserInfo());
			}
			outState.putLong(KEY_TIME, mGlobal.getTimeStamp());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {

		super.onResume();
		mResume = true;
		// Marks this as the current foreground activity in the shared Global state.
		Global.getInstance().setCurActivity(this);
		onPageStart();
	}

	protected void onPageStart() {

		if (!TextUtils.isEmpty(defaultTitle)) {
			
		} else {
			
		}
	}
	protected void onPageEnd() {

		if (!TextUtils.isEmpty(defaultTitle)) {
			
		} else {
		
		}
	}
	/**
	 * Activity被打断对应的操作
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mResume = false;
		onPageEnd();
	}

	/**
	 * Subclasses pass hasTitle false to hide the action bar; then the title and button views stay
	 * null, so setBack, setBtn, setImgBtn and setTitle need hasTitle true.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean hasTitle) {
		isDestroy = false;
		mActivity = this;
		Global global = Global.getInstance();
		global.setApplicationContext(getApplicationContext());
		if (!hasTitle)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Runs on every activity creation and always gets the application context, not this
		// activity.
		AppExceptionHandler.getInstance().init(getApplicationContext());
		defaultTitle = getTitle();
		addActivity(this);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!hasTitle) {
				actionBar.hide();
			} else {
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mView = mInflater.inflate(R.layout.action_bar_title,null);
				// Fills the bar with the inflated layout; the title, text button, image button and
				// back icon are all found inside this custom view.
				actionBar.setCustomView(mView, lp);
				txtTitle = (TextView) actionBar.getCustomView().findViewById(R.id.title);
				txtBtn = (TextView) actionBar.getCustomView().findViewById(R.id.txt_btn);
				txtTitle.setText(defaultTitle);
				imgBtn = (ImageView)actionBar.getCustomView().findViewById(R.id.img_btn);
				imgBack = (ImageView)actionBar.getCustomView().findViewById(R.id.img_back);
				// The back icon calls finish(), which goes through finish(true).
				imgBack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setHomeButtonEnabled(true);
				// Only the custom view is shown; the standard home icon and title were turned off
				// just above.
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionBar.setDisplayShowCustomEnabled(true);
				
			}
		}
	}
	public void setBack(boolean isBackIcon){
		if (isBackIcon) {
			imgBack.setVisibility(View.VISIBLE);
		} else {
			imgBack.setVisibility(View.GONE);
		} 
	}
	public void setBtn(String text,boolean isBtn){
		if (isBtn) {
			txtBtn.setVisibility(View.VISIBLE);
		} else {
			txtBtn.setVisibility(View.GONE);
		}
		// The text is set even when the button is hidden, so it is ready if the button is shown
		// later.
		txtBtn.setText(text);
	}
	public void setImgBtn(Drawable picNormal, Drawable picPressed,boolean isImgBtn){
		
		if (isImgBtn) {
			imgBtn.setVisibility(View.VISIBLE);
		} else {
			imgBtn.setVisibility(View.GONE);
		}
		// Builds a pressed/normal state drawable so the button changes when touched; it is applied
		// even when the button is hidden.
		imgBtn.setBackgroundDrawable(ImageUtils.getStateListDrawable(this, picNormal, picPressed));
	}
	@Override
	public void setTitleColor(int color) {
		if (actionBar != null)
			actionBar.setTitleColor(color);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the custom title view, not the framework title, so defaultTitle stays as it
		// was.
		txtTitle.setText(title);
	}

	public void setTitle(CharSequence title, boolean isDefaultTitle) {
		setTitle(title);
		if (isDefaultTitle)
			defaultTitle = title;
	}

	public void setTitleSize(float titleSize) {
		if (actionBar != null)
			actionBar.setTitleSize(titleSize);
	}

	public void setTitleEnabled(boolean enabled) {
		if (actionBar != null)
			actionBar.setTitleEnabled(enabled);
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		super.onDestroy();
		removeActivity(this);
		clearRequestHandle();
		// The toast is dropped here either way; it is cancelled only when isDestroyToast is true.
		if (mToast != null && isDestroyToast)
			mToast.cancel();
		mToast = null;
	}

	private void clearRequestHandle() {

	}

	public boolean isDestroyToast() {
		return isDestroyToast;
	}

	public void setDestroyToast(boolean isDestroyToast) {
		this.isDestroyToast = isDestroyToast;
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public void showToast(int rId) {
		showToast(getResources().getString(rId), Toast.LENGTH_SHORT);
	}

	public void showToast(CharSequence text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Runs on the main thread through mHandler, so it can be called from a network callback; each
	 * call cancels the previous toast so only the newest is visible.
	 */
	public void showToast(final CharSequence text, final int duration) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mToast != null)
					mToast.cancel();
				mToast = IcsToast.makeText(BaseActivity.this, text, duration);
				mToast.show();
			}
		});
	}

	public void cancelToast() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mToast != null)
					mToast.cancel();
			}
		});
	}

	@Override
	public void startActivity(Intent intent) {
			super.startActivity(intent);
	}

	public boolean isStartAnim() {
		return isStartAnim;
	}

	public void setStartAnim(boolean isStartAnim) {
		this.isStartAnim = isStartAnim;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		// Ordinary finishes pass true, while the static exit helpers call finish(false); both
		// forms end in the framework finish.
		finish(true);
	}

	protected void finish(boolean isAnimation) {
		super.finish();
	}

	/**
	 * 返回按钮功能开启
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			// A listener set with setOnTitleClickListener replaces the default back action for the
			// home item.
			if (onTitleClickListener != null)
				onTitleClickListener.run();
			else
				onBackPressed();

			break;

		}

		// Runs for every item, including home after its own handling, so the framework still sees
		// each selection.
		return super.onOptionsItemSelected(item);
	}

	private Runnable onTitleClickListener;

	public void setOnTitleClickListener(Runnable onTitleClickListener) {
		this.onTitleClickListener = onTitleClickListener;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
