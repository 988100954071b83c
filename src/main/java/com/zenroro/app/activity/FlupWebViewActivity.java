/*
 * Displays a web page whose address arrives in the K_URL intent extra, in a WebView with
 * JavaScript, DOM storage, zoom and geolocation turned on. The WebViewClient ends the activity
 * once the page navigates to any of three server paths. The WebChromeClient swaps the WebView for
 * a full-screen custom view inside the video frame, and back again. Back presses go first to the
 * WebView's own history through its key listener, then to onKeyDown, which leaves full screen or
 * blanks the page and finishes. A button flips orientation using islandport, which
 * onConfigurationChanged keeps in sync.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zenroro.app.R;

/**
 * H5 简单浏览器跳转
 * 
 */

@SuppressLint("JavascriptInterface")
public class FlupWebViewActivity extends BaseActivity {
	private FrameLayout videoview;
	private Button videolandport;
	private WebView videowebview;
	/**
	 * True while the screen is in portrait. The orientation button reads it to pick the opposite
	 * orientation.
	 */
	private Boolean islandport = true;
	private String Myurl;
	private String backUrl;
	private String storageId;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * Non-null only while a full-screen custom view is attached to videoview; it is the flag
	 * inCustomView tests.
	 */
	private View xCustomView;
	private xWebChromeClient xwebchromeclient;
	public static final String K_URL = "url";
	private boolean pressBack = true;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);

		Intent intent = this.getIntent();
		if (intent != null) {
			Myurl = intent.getStringExtra(K_URL);
		}
		setContentView(R.layout.activity_skip_webview);
		initwidget();
		initListener();
		// Loading happens after initwidget so the settings and both clients are in place for the
		// first page.
		videowebview.loadUrl(Myurl);

	}

	private void initListener() {
		videolandport.setOnClickListener(new Listener());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initwidget() {
		videoview = (FrameLayout) findViewById(R.id.video_view);
		videolandport = (Button) findViewById(R.id.video_landport);
		videowebview = (WebView) findViewById(R.id.video_webview);

		WebSettings ws = videowebview.getSettings();
		ws.setBuiltInZoomControls(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式HTML的Meta viewport属性
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);
		// Geolocation data is kept under the app's private files directory.
		ws.setGeolocationDatabasePath(getFilesDir().getPath());
		ws.setDomStorageEnabled(true);

		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClient());
		// Returning false when there is no history lets the back key fall through to onKeyDown.
		videowebview.setOnKeyListener(new BackListener());
	}

	/*
	 * 监听WebView退回操作
	 */
	private class BackListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (videowebview.canGoBack()) {
					videowebview.goBack();
					return true;
				}
			}
			return false;
		}
	}

	/*
	 * 切换横竖屏
	 */
	class Listener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.video_landport:
				// Requests the opposite of the current orientation. The flag itself changes only
				// in onConfigurationChanged.
				if (islandport)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				// Loading a blank page first replaces the current content before the activity
				// closes.
				videowebview.loadUrl("about:blank");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(FlupWebViewActivity.this);
			}
			return xprogressvideo;
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			return xdefaltvideo;
		}

		/**
		 * Forces landscape and hides the WebView. If a custom view is already showing, the new one
		 * is refused at once through its callback, so at most one is attached.
		 */
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				videoview.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoview.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {

			// Does nothing when no custom view is showing. Otherwise it restores portrait,
			// detaches the view, clears xCustomView, tells the page through the saved callback and
			// shows the WebView again.
			if (xCustomView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);
				videoview.removeView(xCustomView);
				xCustomView = null;
				videoview.setVisibility(View.GONE);
				xCustomViewCallback.onCustomViewHidden();
				videowebview.setVisibility(View.VISIBLE);
			}
		}
	}

	public class xWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// indexOf is a substring test, so a match anywhere in the URL, query included, counts.
			// Returning false lets every other URL load inside this WebView.
			if (url.indexOf("http://service.example/opo/receivePatient/followupClose") > -1) {
				videowebview.loadUrl("about:blank");
				FlupWebViewActivity.this.finish();
			}
			if (url.indexOf("http://service.example/opo/receivePatient/findFollowUp") > -1) {
				videowebview.loadUrl("about:blank");
				FlupWebViewActivity.this.finish();
			}
			if (url.indexOf("http://service.example/opo/receiveDoctor/findDoctorVisitTime") > -1) {
				videowebview.loadUrl("about:blank");
				FlupWebViewActivity.this.finish();
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// backUrl tracks the newest page address and is updated both when a page starts and
			// when it finishes.
			backUrl = url;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			backUrl = url;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only when the activity handles orientation changes itself; otherwise
		// the activity is recreated and islandport starts from true again.
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前为竖屏
			islandport = true;
		}
	}
}
