/*
 * Splash screen that starts two background jobs when created. One fetches the full doctor list and
 * caches each entry locally; the other checks for an app update. The update result comes back
 * through updateHandler, which either shows an update dialog or calls nextActivity. nextActivity
 * waits out whatever is left of a 3-second minimum and then runs run(). run() goes to the guide,
 * signs in to the chat service, or goes to login, and finishes the splash.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zenroro.app.DoctorApplication;
import com.zenroro.app.R;
import com.zenroro.app.domain.AllDoctorFrindInfo;
import com.zenroro.app.domain.AllDoctorFrindListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UpdateInfo;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.GlobalDataUtils;
import com.zenroro.app.utils.PrefUtils;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.UpdateService;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.log.LogManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 起始页面
 * 
 */
public class WelcomeActivity extends BaseActivity implements Runnable {

	/**
	 * Minimum splash time in milliseconds, measured from time.
	 */
	private static final long DELAYED = 3000;
	
	private long time;
	private ProgressDialog progressDialog;
	
	private UpdateService updateInfoService;
	private UpdateInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		exitAllActivity(this);// 销毁其他activity
		defaultTitle = getString(R.string.load_name);
		setContentView(R.layout.activity_welcome);
		isDestroyToast = false;
		time = System.currentTimeMillis();
		new Thread(new InitRunnable()).start();
		
		checkUpdate();
	}
	
	/**如果有最新版本提示更新*/
	private void checkUpdate(){
		
		new Thread(){
			@Override
			public void run() {
				try {  
					updateInfoService=new UpdateService(WelcomeActivity.this);  
					// If fetching the info throws, no message is sent, so neither the dialog nor
					// nextActivity runs.
					info=updateInfoService.getUpDateInfo();  
					// Posts to updateHandler, so the dialog or the navigation runs on the thread
					// that created the handler.
					updateHandler.sendEmptyMessage(0);
            }catch (Exception e)  
            {  
                e.printStackTrace();  
            } 
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler updateHandler=new Handler(){  
        @Override  
        public void handleMessage(Message msg)  
        {  
        	// downFile hands updateHandler to downLoadFile, so any message the download sends also
        	// lands in this check.
        	if(updateInfoService.isNeedUpdate())
            {  
                showUpdateDialog();  
            }else
            {  
                nextActivity();  
            }  
        }  
    };  
	
	/**显示下载提示*/
	private void showUpdateDialog() {  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setIcon(android.R.drawable.ic_dialog_info);  
		builder.setTitle("请升级APP至版本" + info.getApp_version());  
		builder.setMessage(info.getApp_updatemessge());  
		builder.setCancelable(false);//点击对话框以外的区域是否让对话框消失  
		     
		//设置正面按钮  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()  
		{  
            @Override  
            public void onClick(DialogInterface dialog, int which)  
            {  
                // The download needs mounted external storage. Otherwise only a Toast appears, and
                // the dialog has already closed, so the screen stays on the splash.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  
                {  
                   downFile(info.getApp_url());  
                }else{  
                Toast.makeText(WelcomeActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();  
                }  
            }  
        });  
        
		//设置反面按钮  
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()  
		{  
		@Override  
		public void onClick(DialogInterface dialog, int which)  
		{  
		  //取消下载对话框显示  
		nextActivity();  
		}  
		});  
		builder.create().show();  
	}  
	
	
	public void downFile(String url)  
	{  
		progressDialog=new ProgressDialog(this);  
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		progressDialog.setTitle("正在下载");  
		progressDialog.setMessage("请稍候...");  
		progressDialog.setProgress(0);  
		progressDialog.show();  
		// The progress dialog and updateHandler are both handed to the download.
		updateInfoService.downLoadFile(url,progressDialog,updateHandler);  
	}  
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back closes this screen and then exits the app through SystemUtils.
		SystemUtils.exitSystem(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void run() {
		
		// Runs on mHandler after the delay. A first run goes to the guide, and a saved login signs
		// in to the chat service, where MyEMCallBack picks the next screen; otherwise it goes to
		// login. finish(false) runs in every branch without waiting for the sign-in result.
		if (Global.getInstance().isFirstRun()) {
			startActivity(new Intent(this, GuideFlyActivity.class));
		}else if (Global.getInstance().isLogin()) {
			EMClient.getInstance().login(Global.getInstance().getLoginInfo().getLoginName(),Global.getInstance().getLoginInfo().getLoginPass(),MyEMCallBack);
		}else{
			startActivity(new Intent(this, LoginActivity.class));
		}
		
		finish(false);
	}
	
	/**延迟跳转**/
	private void nextActivity(){
		// For example, if the update check answers after 1200 ms, mTime is 3000 - 1200 = 1800.
		// After 3500 ms it would be -500, which is clamped to 0.
		long mTime = DELAYED - (System.currentTimeMillis() - time);
		if (mTime < 0) {
			mTime = 0;
		}
		LogManager.getLogger().d("doctorHome_app", "初始化成功" + mTime);
		// Posts this activity itself as the Runnable, so run() executes on mHandler.
		mHandler.postDelayed(this, mTime);
	}
	
	/* 获取当前时间 */
	private long getCurrentTime() {		
		return Calendar.getInstance().getTimeInMillis();
	}
	
	/**请求全部医生好友并缓存到本地**/
	class InitRunnable implements Runnable{
		private boolean isInitServerTime = false;
		boolean isValidate = true;

		@Override
		public void run() {
			
			RequestParams params =new RequestParams();
			// addtime carries the current time in milliseconds as text.
			params.put("addtime", getCurrentTime()+"");
			String url  = "http://app.example/opo/receiveDoctor/findDoctorAll";
			// On success the response fills the local user cache. Failures are ignored, so the app
			// moves on with whatever was cached before.
			ConnectionUtils.doPostRequest(mActivity, AllDoctorFrindListInfo.class,url, params, false,new ConnectionUtils.ResponseHandler<AllDoctorFrindListInfo>(){
				private GlobalDataUtils globalDataUtils;
				
				@Override
				public void onSuccess(AllDoctorFrindListInfo result) {
					ArrayList<AllDoctorFrindInfo> allDoctorFrindInfoInfoList = result.getAllDoctorFrindInfoInfoList();
					if(allDoctorFrindInfoInfoList != null){
						HashMap<String, UserApiModel> friends = new HashMap<String, UserApiModel>();
						LoginInfo me = Global.getInstance().getLoginInfo();
						
						for (int i = 0; i < allDoctorFrindInfoInfoList.size(); i++) {
							AllDoctorFrindInfo allDoctorFrindInfoInfo = allDoctorFrindInfoInfoList.get(i);
							String hxid = allDoctorFrindInfoInfo.getUserId();
							String userCode = allDoctorFrindInfoInfo.getUserCode();
							String nick = allDoctorFrindInfoInfo.getName();
							String avatar = allDoctorFrindInfoInfo.getImgUrl();
							String doctorCode = allDoctorFrindInfoInfo.getDoctorcode();
							//  创建或者保存一条记录
							
							UserApiModel userApiModel = new UserApiModel();
							// Password, email and id are fixed values, the same for every entry.
							// Only the head image, name and doctor code come from the server.
							userApiModel.setEaseMobPassword("111");
							userApiModel.setEmail("111");
							userApiModel.setHeadImg(avatar);
							userApiModel.setUsername(nick);
							// The nickname is used as the chat username in this model, while the
							// second cache call below keys on hxid.
							userApiModel.setEaseMobUserName(nick);
							userApiModel.setId(1L);
							userApiModel.setDoctorCode(doctorCode);
							
							// When an entry's user id equals the signed-in login name, its name,
							// picture and chat id are also written to preferences as the current
							// user's profile.
							if(me != null && hxid.equals(me.getLoginName())){ // only the signed-in doctor's own entry
								PrefUtils.setUserId(1L);
								PrefUtils.setUserEmail("111");
								PrefUtils.setUserName(nick);
								PrefUtils.setUserPic(avatar);
								PrefUtils.setUserChatId(hxid);
								PrefUtils.setUserChatPwd("111");
							}
							
							UserInfoCacheSvc.createOrUpdate(userApiModel);
							
							// Each doctor is cached twice: once as a UserApiModel, and once by
							// hxid with its lowercase form, user code and doctor code.
							UserInfoCacheSvc.createOrUpdate(hxid, hxid.toLowerCase(), nick, avatar, userCode, doctorCode);
						}	
					}
				}

				@Override
				public void onFailure(int statusCode, String err,Normal errorResponse, Throwable error) {
				}
			},false);
		}
	}
	
	/**
	 * On sign-in success it loads groups and conversations, sets the chat nickname and opens
	 * HomeActivity. On error it falls back to LoginActivity.
	 */
	EMCallBack MyEMCallBack = new EMCallBack(){
		@SuppressWarnings("deprecation")
		@Override
		public void onSuccess() {
			EMClient.getInstance().groupManager().loadAllGroups();
			EMClient.getInstance().chatManager().loadAllConversations();
			
			// currentUserNick must be non-null here. A failed nickname update is only logged and
			// does not stop the move to HomeActivity.
			boolean updatenick = EMClient.getInstance().updateCurrentUserNick(DoctorApplication.currentUserNick.trim());
			if (!updatenick) {
				Log.e("LoginActivity", "update current user nick fail");
			}
			
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			startActivity(intent);
			
		}
		@Override
		public void onError(int errorCode, String errorMessage) {
			startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
		}
		@Override
		public void onProgress(int progress, String status) {}
	};
}
