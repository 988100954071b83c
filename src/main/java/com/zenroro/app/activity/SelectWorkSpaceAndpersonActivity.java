/*
 * Collects the rest of a doctor's registration details (real name, specialty, professional title,
 * studio and studio position) and posts the registration request. The phone, password,
 * verification code and invite code arrive as intent extras. Each picker row fetches its list from
 * the server and opens a drop-down popup. The popup reports the chosen item back through mHandler,
 * which stores its code; picking a studio also runs loadHeadData, which sets the position radios
 * and positionType. tryRegister validates with checkRegister and posts, and this activity's own
 * onSuccess/onFailure handle the reply, saving the credentials locally and opening the login
 * screen on success.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.zenroro.app.R;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.domain.ChiefInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.ProfessionInfo;
import com.zenroro.app.domain.ProfessionListInfo;
import com.zenroro.app.domain.ProfessionTitles;
import com.zenroro.app.domain.ProfessionTitlesListInfo;
import com.zenroro.app.domain.RegisterInfo;
import com.zenroro.app.domain.WorkSpaceInfo;
import com.zenroro.app.domain.WorkSpaceListInfo;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ShcryptTools;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.ProfessionTitlesPopupWindow;
import com.zenroro.app.widget.ProgressDialogExp;
import com.zenroro.app.widget.PullDownPopupWindow;
import com.zenroro.app.widget.WorkSpacePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectWorkSpaceAndpersonActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ConnectionUtils.ResponseHandler<RegisterInfo> {
	
	/**
	 * Intent extra keys the caller must fill; onCreate reads all four, and checkRegister blocks
	 * registration while any of them is empty.
	 */
	public static final String K_ACCOUNT = "key_account";
	public static final String K_PASSWORD = "key_password";
	public static final String K_IDENT_CODE = "key_ident_code";
	public static final String K_INVITE_CODE = "key_invite_code";
	
	/**获取网络数据对话框*/
	private ProgressDialogExp progressDialogExp;
	private TextView txtProfession;
	private String txtProfessionStr;
	private TextView positionalTitles;
	private String positionalTitlesStr;
	private TextView workSpace;
	private String workSpaceStr;
	private EditText realName;
	private String realNameStr;
	/**
	 * The last four are codes set by mHandler when the user picks from a popup; they are sent with
	 * the request, separately from the texts shown on screen.
	 */
	private String phone, password, identCode, inviteCode, specialtyCode, professionaltitleCode, studioCode, studioRemark;
	private String groupId;
	//单选按钮实现
	private RadioGroup group;  
	private RadioButton chiefDoctorRadio,noChiefDoctorRadio;
	/**
	 * Sent as studioposition_type: 2 for chief doctor (studio has no head yet), 1 for expert
	 * doctor; stays 2 until loadHeadData or the radio group changes it.
	 */
	private int positionType = 2;
	private UserDataSqLiteHelper userDataSqLiteHelper;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With no intent there are no credentials to register with, so the activity closes without
		// building its views or helpers.
		if (intent == null) {
			finish();
		} else {
			this.phone = intent.getStringExtra(K_ACCOUNT);
			this.password = intent.getStringExtra(K_PASSWORD);
			this.identCode = intent.getStringExtra(K_IDENT_CODE);
			this.inviteCode = intent.getStringExtra(K_INVITE_CODE);
			
			setContentView(R.layout.activity_select_work_space_person);
			this.initView();
			
			this.userDataSqLiteHelper = new UserDataSqLiteHelper(this);
			
			// Not cancelable, so the user cannot dismiss it while the registration request runs;
			// onSuccess and onFailure dismiss it.
			this.progressDialogExp = new ProgressDialogExp(this);
	        this.progressDialogExp.setCancelable(false);
		}
	}
	
	private void initView() {
		this.txtProfession = (TextView) this.findViewById(R.id.txt_profession);
		this.positionalTitles = (TextView) this.findViewById(R.id.txt_positional_titles);
		this.workSpace = (TextView) this.findViewById(R.id.txt_work_space);
		this.realName = (EditText) this.findViewById(R.id.edit_real_name);
		this.group = (RadioGroup)this.findViewById(R.id.radioGroup);
		this.chiefDoctorRadio = (RadioButton)this.findViewById(R.id.radio_check);
		this.noChiefDoctorRadio = (RadioButton)this.findViewById(R.id.radio_no_check);
		this.group.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Asks the server about the chosen studio. Return code 1 means the studio already has a head,
	 * so the chief option is hidden, expert is checked and positionType becomes 1. Code 2 shows
	 * and checks the chief option and sets 2. Any other code, or a failure, leaves the radios and
	 * positionType as they were. The setChecked calls also fire onCheckedChanged, which sets
	 * positionType again from the checked button's label.
	 */
	private void loadHeadData(String studio_code) {
		RequestParams params = new RequestParams();
		params.put("studio_code", studio_code);
		ConnectionUtils.doPostRequest(this, ChiefInfo.class, "http://app.example/opo/receiveDoctor/findStudioPosition", params, true, new ConnectionUtils.ResponseHandler<ChiefInfo>() {

			@Override
			public void onSuccess(ChiefInfo result) {
				if (result.getReturnCode() == 1) {
					chiefDoctorRadio.setVisibility(View.GONE);
					chiefDoctorRadio.setChecked(false);
					noChiefDoctorRadio.setChecked(true);
					// 1专家医生-已经有主任
					positionType = 1;
				} if (result.getReturnCode() == 2) {
					// 2首席医生-还未有主任
					chiefDoctorRadio.setVisibility(View.VISIBLE);
					chiefDoctorRadio.setChecked(true);
					noChiefDoctorRadio.setChecked(false);

					positionType = 2;
				}
			}

			@Override
			public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
			}
		}, true);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: the three picker rows each load a list and open a popup, and the
		// permit item opens a web page describing studio positions and their permissions.
		switch (v.getId()) {
		case R.id.txt_quick_register:
			this.tryRegister();
			break;
		case R.id.layout_profession:
			this.checkProfession();
			break;
		case R.id.layout_positional_titles:
			this.checkProfessionTitles();
			break;
		case R.id.layout_work_space:
			this.checkWorkSpace();
			break;
		case R.id.txt_permit:
			//显示职务权限
			Intent register_intent = new Intent(mActivity, WebViewActivity.class);
			register_intent.putExtra("title", "工作室职务及权限说明");
			register_intent.putExtra("url", "http://app.example/opo/receiveOther/findByAuthDesc");
			startActivity(register_intent);
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2016:
				ProfessionInfo professionInfo = (ProfessionInfo) msg.obj;
				specialtyCode = professionInfo.getSpecialtyCode();
				break;
			case 2017:
				ProfessionTitles professionTitles = (ProfessionTitles) msg.obj;
				professionaltitleCode = professionTitles.getProfessionaltitleCode();
				break;
			case 2018:
				WorkSpaceInfo workSpaceInfo = (WorkSpaceInfo) msg.obj;
				studioCode = workSpaceInfo.getStudioCode();
				studioRemark = workSpaceInfo.getStudioRemark();
				groupId = workSpaceInfo.getGroupid();
				// Choosing a studio refreshes the position radios right away, so the position type
				// always follows the latest studio picked.
				loadHeadData(studioCode);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Fetches the specialty list on every tap, then opens a popup bound to txtProfession and
	 * anchored under its arrow image. A failure only shows a toast.
	 */
	private void checkProfession() {
		RequestParams params = new RequestParams();
        // addtime is the current epoch time in milliseconds, sent as a decimal string.
        params.put("addtime", getCurrentTime() + "");
        ConnectionUtils.doPostRequest(this, ProfessionListInfo.class, "http://app.example/opo/receiveDoctor/findSpecialty", params, true, new ConnectionUtils.ResponseHandler<ProfessionListInfo>() {

			@Override
			public void onSuccess(ProfessionListInfo result) {
				ArrayList<ProfessionInfo> professionInfoList = result.getProfessionInfoList();
				PullDownPopupWindow pullDownPopupWindow = new PullDownPopupWindow(mActivity, txtProfession, 20, professionInfoList, mHandler);     
				pullDownPopupWindow.showAsDropDown(mActivity.findViewById(R.id.img_profession));
			}

			@Override
			public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
				showToast(getString(R.string.get_data_failed));
			}
		}, true);
	}
	
	private void checkProfessionTitles() {
		RequestParams params = new RequestParams();
        params.put("addtime", getCurrentTime() + "");
        ConnectionUtils.doPostRequest(this, ProfessionTitlesListInfo.class, "http://app.example/opo/receiveDoctor/findProfessionalTitle", params, true, new ConnectionUtils.ResponseHandler<ProfessionTitlesListInfo>() {

			@Override
			public void onSuccess(ProfessionTitlesListInfo result) {
				ArrayList<ProfessionTitles> professionTitlesList = result.getProfessionTitlesList();
				ProfessionTitlesPopupWindow professionTitlesPopupWindow = new ProfessionTitlesPopupWindow(mActivity, positionalTitles, 20, professionTitlesList, mHandler);     
				professionTitlesPopupWindow.showAsDropDown(mActivity.findViewById(R.id.img_positional_titles));
			}

			@Override
			public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
				showToast(getString(R.string.get_data_failed));
			}
		}, true);
	}
	
	private void checkWorkSpace() {
		RequestParams params = new RequestParams();
        params.put("addtime", getCurrentTime() + "");
        ConnectionUtils.doPostRequest(this, WorkSpaceListInfo.class, "http://app.example/opo/receiveDoctor/findStudio", params, true, new ConnectionUtils.ResponseHandler<WorkSpaceListInfo>() {

			@Override
			public void onSuccess(WorkSpaceListInfo result) {
				ArrayList<WorkSpaceInfo> workSpaceInfoList = result.getWorkSpaceInfoList();
				WorkSpacePopupWindow workSpacePopupWindow = new WorkSpacePopupWindow(mActivity, workSpace, 20, workSpaceInfoList, mHandler);     
				workSpacePopupWindow.showAsDropDown(mActivity.findViewById(R.id.img_work_space));
			}

			@Override
			public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
				showToast(getString(R.string.get_data_failed));
			}
		}, true);
	}
	
	
	/**
	 * Checks network first, then the form. The progress dialog is shown before the request, and
	 * this activity is passed as the response handler.
	 */
	private void tryRegister() {
		if (!SystemUtils.isNetworkConnected(this.mActivity)) {
			this.showToast(this.getString(R.string.network_connection_fails));
		} else if (this.checkRegister()) {
			this.progressDialogExp.setMessage(R.string.progress);
			this.progressDialogExp.show();
			//注册账号
	        RequestParams params = new RequestParams();
	        params.put("message_code", this.identCode);//验证码
	        params.put("doctor_loginname", this.phone);//医生登录名手机号
	        // Only the MD5 hash of the password is sent; onSuccess stores the plain password
	        // locally.
	        params.put("doctor_loginpass", ShcryptTools.md5(this.password));//医生登录密码
	        params.put("groupid", this.groupId);//工作室群ID
	        params.put("studio_name", this.workSpaceStr);//工作室名称
	        params.put("studio_remark", this.studioRemark);//工作室备注
	        params.put("doctor_name", this.realNameStr);//医生真实姓名
	        params.put("invitation_content_code", this.inviteCode);//邀请码
	        params.put("specialty_code", this.specialtyCode);//选择专业
	        params.put("professionaltitle_code", this.professionaltitleCode);//选择职称
	        params.put("studioposition_type", this.positionType);//工作室职务类型
	        params.put("studio_code", this.studioCode);//工作室代码
	        ConnectionUtils.doPostRequest(this, RegisterInfo.class, "https://app.example/opo/receiveHX/registerDoctor", params, true, this, true);
		}
	}
	
	/**
	 * Stores the trimmed texts into the *Str fields that tryRegister sends. Checks name,
	 * specialty, title and studio in that order and shows a toast for the first empty one only.
	 * The last check covers the intent extras and the picked codes and fails without a toast, so a
	 * shown text with a missing code silently blocks registration.
	 */
	private boolean checkRegister() {
		boolean check = true;
		this.realNameStr = this.realName.getText().toString().trim();
        //姓名不能为空
		if (TextUtils.isEmpty(realNameStr)) {
			check = false;
			this.showToast(this.mActivity.getString(R.string.input_real_name));
		} else {
			this.txtProfessionStr = this.txtProfession.getText().toString().trim();
			this.positionalTitlesStr = this.positionalTitles.getText().toString().trim();
			this.workSpaceStr = this.workSpace.getText().toString().trim();
			
			if (TextUtils.isEmpty(txtProfessionStr)) {
				check = false;
	        	this.showToast(this.mActivity.getString(R.string.select_profession));
			} else if (TextUtils.isEmpty(positionalTitlesStr)) {
				check = false;
	        	this.showToast(this.mActivity.getString(R.string.select_positional_titles));
			} else if (TextUtils.isEmpty(workSpaceStr)) {
				check = false;
	        	this.showToast(this.mActivity.getString(R.string.select_work_space));
			} else {
				if (TextUtils.isEmpty(this.phone) || TextUtils.isEmpty(this.inviteCode) || TextUtils.isEmpty(this.identCode) || TextUtils.isEmpty(this.password)
						 || TextUtils.isEmpty(this.specialtyCode) || TextUtils.isEmpty(this.professionaltitleCode) || TextUtils.isEmpty(this.studioCode)) {
					check = false;
				}
			}
		}
		return check;
	}

	@Override
	public void onSuccess(RegisterInfo result) {
		//注册成功 关闭progress对话框，进入登录界面
		this.progressDialogExp.dismiss();
		//保存登录用户数据
		this.userDataSqLiteHelper.putData(phone, password);
		this.showToast(this.mActivity.getString(R.string.Registered_successfully));
		Intent intent = new Intent(SelectWorkSpaceAndpersonActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		this.progressDialogExp.dismiss();
		if (err.equals("链接超时")) {
			showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
		}else {
			showToast(getString(R.string.phone_register_failed));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper exists only if onCreate found an intent, hence the null check.
		if (this.userDataSqLiteHelper != null) {
			this.userDataSqLiteHelper.close();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SystemUtils.hideSoftInputMethod(mActivity);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioButtonId = group.getCheckedRadioButtonId();  
	    //根据ID获取RadioButton的实例  
	    RadioButton rb = (RadioButton)findViewById(radioButtonId); 
	    String radioText = rb.getText().toString();
		if (radioText.equals("首席医生")) {
			positionType = 2;
		}
		if (radioText.equals("专家医生")) {
			positionType = 1;
		}
		
	}
	
	/**得到当前系统时间*/
    private long getCurrentTime() {
    	// Current epoch time in milliseconds, used as the addtime parameter.
    	return Calendar.getInstance().getTimeInMillis();
    }
}
