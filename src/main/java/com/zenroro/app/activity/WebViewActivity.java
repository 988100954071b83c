/*
 * Shows one web page, passed in by Intent, inside a WebView, with full-screen video, a
 * send-to-chat bar and a share dialog. onCreate copies the extras into fields, initwidget sets up
 * the views and WebView settings, and then myUrl is loaded. The same fields later fill the share
 * parameters and the chat Intent. xWebChromeClient and onKeyDown share xCustomView: a non-null
 * value means a video is in full screen, and Back leaves full screen before anything else.
 * ShareSDK results arrive through the PlatformActionListener methods and are posted to handler as
 * messages 1, 2 or 3, which handler shows as Toasts.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenroro.app.R;
import com.zenroro.app.widget.ShareDialog;

import java.util.HashMap;

/**
 * The activity is both the click listener and the ShareSDK result listener, so it is passed as the
 * callback for every platform share.
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private FrameLayout videoview;
	/**
	 * The full-screen video view handed over by the WebView. It is non-null exactly while
	 * full-screen playback is shown, and inCustomView tests it.
	 */
	private View xCustomView;
	/**
	 * Set together with xCustomView. It must be told when the full-screen view is removed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private Button videolandport;
	/**
	 * True while the screen is in portrait. onConfigurationChanged keeps it current, and Listener
	 * reads it to request the opposite orientation.
	 */
	private Boolean islandport=true;
	private xWebChromeClient xwebchromeclient;
	/**
	 * Last URL seen by xWebViewClient, updated on override, on page start and on page finish.
	 */
	private String backUrl;
	private boolean pressBack = true;
	
	private String myTitle; //标题
	private String myUrl;	//网址
	private String myImgUrl; //图片
	private String myContent; //摘要内容
	private String articlesCode ; //文章编号
	/**
	 * Keys that callers use to fill the fields below. The pass, isPatient and patient fields are
	 * read with literal keys instead.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTICLES_CODE = "articles_code";
	public static final String KEY_ARTICLE_TITLE = "article_title";
	public static final String KEY_URL = "url";
	public static final String KEY_IMG_URL = "img_url";
	public static final String KEY_CONTENT = "content";
	public static final String USER_ID = "user_id";
	
	private WebView videowebview;
	private LinearLayout fraSend;
	
	private String title;
	private int pass; //  患者资料发送权限 0,1不能发送， 2 可以发送
	private String userId;
	/**
	 * Chat mode from the caller. 1 and 2 are forwarded to chat as isPaient, and 0 sends chatType 2
	 * instead.
	 */
	private int isPatient;
	private String patientCode; //患者code
	private String patientName; //患者姓名
	
	private ShareDialog shareDialog;
	private String storageId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		//由其它界面Intent传值过来
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra(KEY_TITLE);
			myTitle = intent.getStringExtra(KEY_ARTICLE_TITLE);
			myUrl = intent.getStringExtra(KEY_URL);
			myImgUrl = intent.getStringExtra(KEY_IMG_URL);
			myContent = intent.getStringExtra(KEY_CONTENT);
			articlesCode = intent.getStringExtra(KEY_ARTICLES_CODE);
			userId = intent.getStringExtra(USER_ID);
			// A missing extra gives 0 for pass and isPatient, so the send bar stays hidden and
			// chat uses chatType 2.
			pass = intent.getIntExtra("k_pass", 0);
			isPatient = intent.getIntExtra("isPaient", 0);
			patientCode = intent.getStringExtra("patient_code");
			patientName = intent.getStringExtra("patient_name");
		}
		
		setTitle(title, true);
		// The share button is added only for this one screen title, and title must be non-null
		// here.
		if (title.equals("我的资料详情")) {
			setBtn(getString(R.string.share), true);
		}
		// Views must be found before initListener attaches to videolandport and before loadUrl
		// runs.
		initwidget();
		initListener();
		videowebview.loadUrl(myUrl);
	}

	private void initListener() {
		videolandport.setOnClickListener(new Listener());
	}
	
	//加载页面的信息
		@SuppressLint("SetJavaScriptEnabled")
		private void initwidget() {
			fraSend = (LinearLayout) findViewById(R.id.fra_send);
			// Only pass 2 shows the send bar. A pass of 0, 1 or any other value hides it.
			if(pass == 2){
				fraSend.setVisibility(View.VISIBLE);
			}else{
				fraSend.setVisibility(android.view.View.GONE);
			}
			videoview=(FrameLayout)findViewById(R.id.video_view);
			videolandport=(Button)findViewById(R.id.video_landport);
			videowebview=(WebView)findViewById(R.id.video_webview);
			
			WebSettings ws = videowebview.getSettings();
			ws.setBuiltInZoomControls(true);
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			// With a wide viewport plus overview mode, pages laid out wider than the screen are
			// zoomed out to fit its width when loaded.
			ws.setUseWideViewPort(true);
			
			ws.setLoadWithOverviewMode(true);
			ws.setSavePassword(false);
			ws.setSaveFormData(true);
			ws.setJavaScriptEnabled(true);
			
			// enable navigator.geolocation 
	        ws.setGeolocationEnabled(true);
	        // Geolocation permission data is stored under the app's private files directory.
	        ws.setGeolocationDatabasePath(getFilesDir().getPath());
			
			// enable Web Storage: localStorage, sessionStorage
	        ws.setDomStorageEnabled(true);
			
			
			// Kept in a field so that hideCustomView can call onHideCustomView on this same
			// instance.
			xwebchromeclient=new xWebChromeClient();
			videowebview.setWebChromeClient(xwebchromeclient);
			videowebview.setWebViewClient(new xWebViewClient());
			
			videowebview.setOnKeyListener(new BackListener());
			
			
		}
		
		/**
		 * Returns false for every key, so no key is consumed here and Back still reaches
		 * onKeyDown.
		 */
		private class BackListener implements android.view.View.OnKeyListener{
			 @Override
             public boolean onKey(View v, int keyCode, KeyEvent event) {
               return false;
             }
		}
		
		/**
		 * Returning false from shouldOverrideUrlLoading makes the WebView load links itself rather
		 * than hand them to another app. Each callback records the URL in backUrl.
		 */
		public class xWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//让WEbView在自身上打开
				Log.i("webviewtest","shouldOverrideUrlLoading: "+url);
				backUrl = url;
				if(url.indexOf("http://app.example/opo/receivePatient/findPatientAndCaseReport_update")>-1){
					return false;
				}
				return false;//吧你这个Url，交给各个内核自己处理
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				backUrl = url;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				backUrl = url;
			}

		}
		
		/**
		 * Moves the HTML5 full-screen video view out of the WebView into videoview, and moves it
		 * back when full screen ends.
		 */
		public class xWebChromeClient extends WebChromeClient {
			 private Bitmap xdefaltvideo;
		     private View xprogressvideo;

		     /**
		     *  全屏播放视频时的回调，切换为横屏
		     * **/
			 @Override
		     public void onShowCustomView(View view, CustomViewCallback callback) {
		     		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    	    videowebview.setVisibility(View.GONE);
		            //如果一个视图已经存在，那么立刻终止并新建一个
		            if (xCustomView != null) {
		                callback.onCustomViewHidden();
		                return;
		            }
		            videoview.addView(view);
		            xCustomView = view;
		            xCustomViewCallback = callback;
		            videoview.setVisibility(View.VISIBLE);
		    }
		    
		    @Override
		    public void onHideCustomView() {

		                  // Does nothing unless a view is showing, so xCustomViewCallback is never
		                  // used before it is set.
		                  if (xCustomView == null)//不是全屏播放状态
		                      return;
		                  setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		                  xCustomView.setVisibility(View.GONE);
		                  videoview.removeView(xCustomView);	
		                  xCustomView = null;
		                  videoview.setVisibility(View.GONE);
		                  // The field is cleared before the WebView is told, so inCustomView
		                  // already returns false during the callback.
		                  xCustomViewCallback.onCustomViewHidden();
		                  videowebview.setVisibility(View.VISIBLE);
		       
		    	
		    }
		    @Override
		    public Bitmap getDefaultVideoPoster() {

		    	if (xdefaltvideo == null) {
		    			                  return null;
		    			              }
		    		              return xdefaltvideo;
		    }
		    @Override
		    public View getVideoLoadingProgressView() {

		    	if (xprogressvideo == null) {
		                      LayoutInflater.from(WebViewActivity.this);
		             //这里也可以替换视频加载时的图片
		    		              }
		    		              return xprogressvideo;
		    		           }
		    /**
		     * Page titles are ignored, so the title set in onCreate stays on screen.
		     */
		    @Override
		     public void onReceivedTitle(WebView view, String title) {

		    }

		           }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back only leaves full-screen video and is consumed. Any other key, or Back outside
			// full screen, goes to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK && inCustomView()) {
				hideCustomView();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 *处理全屏播放 
		 */
		 public boolean inCustomView() {
		     return (xCustomView != null);
		 }
		 /**
		  * Goes through the chrome client, so the same teardown runs as when the WebView itself
		  * ends full screen.
		  */
		 public void hideCustomView() {
			 

			 xwebchromeclient.onHideCustomView();

			 }
		 
		 //点击页面向左，向右换成横竖屏
		 @Override
		 public void onConfigurationChanged(Configuration newConfig) {
		      super.onConfigurationChanged(newConfig);

		       // Any orientation other than landscape or portrait leaves islandport unchanged.
		       if (newConfig.orientation==android.content.res.Configuration.ORIENTATION_LANDSCAPE){ 

		          islandport=false;

		          }

		       else if(newConfig.orientation==android.content.res.Configuration.ORIENTATION_PORTRAIT){
		          islandport=true;


		          }

		   }
		
	
	public void logOut() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_btn: // 分享
      		// A new dialog is built on each click and kept in shareDialog so that both listeners
      		// below can dismiss it.
      		shareDialog = new ShareDialog(this);
      		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});
      		
      		
      		//分享模块监听
      		shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      			@Override
      			public void onItemClick(AdapterView<?> parent, View view,
      					int position, long id) {
      				// Each dialog item is a map whose ItemText entry names the target, and that
      				// text picks the branch. An unmatched text only dismisses the dialog.
      				HashMap<String, Object> objMap = (HashMap<String, Object>) parent.getItemAtPosition(position);
					if (objMap.get("ItemText").equals("QQ")) {
						 Platform.ShareParams sp = new Platform.ShareParams();
 		                 sp.setTitle(myTitle);
 		                 sp.setTitleUrl(myUrl); // 标题的超链接
 		                 sp.setText("");
 		                 sp.setImageUrl(myImgUrl);
 		                 Platform qq = ShareSDK.getPlatform (QQ.NAME);
 		                 // The result returns to this activity's onComplete, onCancel or onError.
 		                 qq.setPlatformActionListener(WebViewActivity.this); // 设置分享事件回调
 		                 // 执行图文分享
 		                 qq.share(sp);
					}else if (objMap.get("ItemText").equals("QQ空间")) {
						Platform.ShareParams sp = new Platform.ShareParams();
 		                sp.setTitle(myTitle);
 		                sp.setTitleUrl(myUrl); // 标题的超链接
 		                sp.setText("患教资料分享");
 		                sp.setImageUrl(myImgUrl);
 		                sp.setSite("发布分享的网站名称");
 		                sp.setSiteUrl("发布分享网站的地址");
 		                
 		                Platform qzone = ShareSDK.getPlatform (QZone.NAME);
 		                qzone.setPlatformActionListener(WebViewActivity.this); // 设置分享事件回调
 		                // 执行图文分享
 		                qzone.share(sp);
					}else if (objMap.get("ItemText").equals("微信好友")) {

						Platform.ShareParams wechat = new Platform.ShareParams();
						wechat.setTitle(myTitle);
						wechat.setText("");
						wechat.setImageUrl(myImgUrl);
						wechat.setUrl(myUrl);
						// SHARE_WEBPAGE shares a link to myUrl carrying the title and image,
						// rather than plain text.
						wechat.setShareType(Platform.SHARE_WEBPAGE);

						Platform weixin = ShareSDK.getPlatform(WebViewActivity.this, Wechat.NAME);
						weixin.setPlatformActionListener(WebViewActivity.this); //自动回调
						weixin.share(wechat);
						
					}else if (objMap.get("ItemText").equals("微信朋友圈")) {
						Platform.ShareParams wechat = new Platform.ShareParams();
						wechat.setTitle(myTitle);
						wechat.setText("");
						wechat.setImageUrl(myImgUrl);
						wechat.setUrl(myUrl);
						wechat.setShareType(Platform.SHARE_WEBPAGE);

						Platform weixinMoments = ShareSDK.getPlatform(WebViewActivity.this, WechatMoments.NAME);
						weixinMoments.setPlatformActionListener(WebViewActivity.this); //自动回调
						weixinMoments.share(wechat);
					}else if (objMap.get("ItemText").equals("工作室患者")) {
						// This branch also passes articlesCode, which the workspace branch below
						// leaves out.
						Intent intent_patient_date =new Intent(mActivity,ShareToWorkSpacePatientActivity.class);
	                     intent_patient_date.putExtra("title",myTitle);
	                     intent_patient_date.putExtra("date_url", myUrl);
	                     intent_patient_date.putExtra("date_img_url", myImgUrl);
	                     intent_patient_date.putExtra("content",myContent);
	                     intent_patient_date.putExtra("articles_code", articlesCode);
						 startActivity(intent_patient_date);
					}else if (objMap.get("ItemText").equals("工作室")) {
						Intent intent_work_date =new Intent(mActivity,ShareToWorkSpaceActivity.class);
						intent_work_date.putExtra("title",myTitle);
						intent_work_date.putExtra("date_url", myUrl);
						intent_work_date.putExtra("date_img_url", myImgUrl);
						intent_work_date.putExtra("content",myContent);
						startActivity(intent_work_date);
					}
      				
      				// Runs after every item, matched or not.
      				shareDialog.dismiss();
      			}
      		});
			break;
		case R.id.txt_send: // 聊天
			// isPatient picks the chat mode. 1 adds isPaient 1, 2 adds isPaient 2 with the
			// patient's code and name, and 0 adds chatType 2. The article extras and
			// patient_data_share 11 are added in every case.
			Intent intent = new Intent(mActivity, ChatActivity.class);
			intent.putExtra("userId", userId);
			if(isPatient == 1){
				intent.putExtra("isPaient", 1);
			}
			if(isPatient == 2){
				intent.putExtra("isPaient", 2);
				intent.putExtra("patient_code", patientCode);
				intent.putExtra("patient_name", patientName);
			}
			if(isPatient == 0){
				intent.putExtra("chatType", 2);
			}
			intent.putExtra("share_msg", myUrl);
			intent.putExtra("share_title", myTitle);
			intent.putExtra("share_img_url", myImgUrl);
			intent.putExtra("share_content", myContent);
			intent.putExtra("articles_code", articlesCode);
			intent.putExtra("patient_data_share", 11);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Handles the landport button. When islandport is true it requests landscape, otherwise
	 * portrait; onConfigurationChanged then updates islandport once the switch happens.
	 */
	class Listener implements View.OnClickListener
    {

       public void onClick(View v) {
          switch (v.getId()) {
             case R.id.video_landport:
                  if(islandport)
                  {     
                 setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                  }
                  else{
                  setRequestedOrientation(    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                  }
                 break;
             default:
                 break;

                          }

                      }
	
	}
	
	/**
	 * Turns share results into Toasts. what 1 means success, 2 means cancel, and 3 means failure
	 * with the error text carried in obj.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 成功
				Toast.makeText(getApplicationContext(), "QQ分享成功", Toast.LENGTH_LONG).show();
				break;
			case 2:	//取消分享
				Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
				break;
			case 3:	//失败
				Toast.makeText(getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only a completed QQ share shows the success Toast. Completions on the other platforms
		// show nothing.
		if (platform.getName().equals(QQ.NAME)) {	//判断成功的平台是不是QQ
			handler.sendEmptyMessage(1);
		}	
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();	//打印错误信息
		Message msg = new Message();
		msg.what = 3;
		// The message is appended to the failure Toast text. If the throwable has no message, the
		// text reads null.
		msg.obj = throwable.getMessage();	
		handler.sendMessage(msg);
	}
}
