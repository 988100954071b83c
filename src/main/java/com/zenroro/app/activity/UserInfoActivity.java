/*
 * Loads the logged-in doctor's profile from the server into six views and lets the user change it.
 * onCreate builds the dialogs, finds the views and then calls loadData, whose callback fills the
 * views. Name, introduction and email are edited in EditActivity, and onActivityResult writes the
 * results back into the views. Sex, birthday and avatar are each posted to the update endpoint as
 * soon as they are picked. The save button runs trySave, which needs checkSave to snapshot the
 * views into the string fields first, then uploads everything and finishes through this activity's
 * own onSuccess.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.app.Constants;
import com.zenroro.app.R;
import com.zenroro.app.domain.Image;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.Sex;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.FileUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.ImageUtils;
import com.zenroro.app.utils.StringUtils;
import com.zenroro.app.utils.SystemUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.AlertDialogExp;
import com.zenroro.app.widget.ProgressDialogExp;
import com.zenroro.app.widget.SelectPhotoDialog;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four interfaces are the save button and row clicks, the birthday picker, the photo dialog's
 * result and the response to the full save; the ResponseHandler methods here serve only the upload
 * started in trySave.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, SelectPhotoDialog.OnPhotoSelectedCallBack, ConnectionUtils.ResponseHandler<LoginInfo> {
	// 修改昵称
	public static final int RESULT_TEXT_CODE = 110;
	// 第一次添加名字修改
	public static final String KEY_INPUT_NAME_VALUE = "input_value_name";

	// 修改邮箱
	public static final int RESULT_TEXT_SIGN = 120;
	// 修改个人介绍
	public static final int RESULT_MY_SELF = 130;
	public static final String KEY_IS_FIRST = "first";
	private ImageView imgHead;
	private SelectPhotoDialog selectPhotoDialog;
	private DatePickerDialog datePickerDialog;
	private ProgressDialogExp progressDialogExp;
	private String myImgUrl;
	/**
	 * Null until the photo dialog calls onResult; once set it stays set, so both initHead and any
	 * later trySave attach the image.
	 */
	private Image headUrl;
	private TextView txtName, introduceMyself, txtSex,birthday,mailbox;
	/**
	 * Trimmed snapshots of the views written by checkSave; trySave reads them, so checkSave must
	 * run first.
	 */
	private String introduceMyselfStr, txtNameStr,birthdayStr,mailboxStr,txtSexStr;
	
	/**
	 * Values of the "type" extra sent to EditActivity, telling it which field it is editing.
	 */
	public static final int NICKNAME_TYPE = 1;
	public static final int SIGN_TYPE = 2;
	public static final int MY_SELF_TYPE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setBtn("保存", true);
		initView();
	}
	/**
	 * Dialogs and views are set up before loadData, because the load callback writes straight into
	 * these views.
	 */
	private void initView() {
		// 显示选择拍照，相册的对话框
		selectPhotoDialog = new SelectPhotoDialog(this);
		selectPhotoDialog.setCut(true);
		selectPhotoDialog.setOnCallback(this);
		// 显示选择 生日的dialog
		 Calendar c = Calendar.getInstance();  
	  int mYear = c.get(Calendar.YEAR); //获取当前年份  
	  int mMonth = c.get(Calendar.MONTH);//获取当前月份  
	  int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
	  // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so the picker opens on
	  // today's date.
	  datePickerDialog = new DatePickerDialog(mActivity, this, mYear, mMonth,mDay);
	  //更新时显示的进度条
		progressDialogExp = new ProgressDialogExp(this);
		// Not cancelable, so the user cannot dismiss it mid-request; every request callback below
		// dismisses it on both success and failure.
		progressDialogExp.setCancelable(false);
		imgHead = (ImageView) findViewById(R.id.img_user_head);
		txtName = (TextView) findViewById(R.id.txt_user_name);
		introduceMyself = (TextView) findViewById(R.id.txt_introduce_myself);
		txtSex = (TextView) findViewById(R.id.txt_sex);
		birthday = (TextView) findViewById(R.id.txt_birthday);
		mailbox = (TextView) findViewById(R.id.txt_mailbox);
		loadData(); // 加载
	
	}
	/**
	 * Posts the login name from Global and copies the returned image, name, remark, sex, birthday
	 * and email into the views; nothing is stored in fields.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("doctor_loginname", Global.getInstance().getLoginInfo().getLoginName());
		String url = "http://app.example/opo/receiveDoctor/findDoctor";
		ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url, params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo result) {
				ImageLoadUtils.loadImage(result.getDoctorImgurl(), imgHead);
				txtName.setText(result.getDoctorName());
				introduceMyself.setText(result.getDoctorRemark());
				txtSex.setText(result.getDoctorSex());
				birthday.setText(result.getDoctorBirthday());
				mailbox.setText(result.getDoctorEmail());
			}

			@Override
			public void onFailure(int statusCode, String err,Normal errorResponse, Throwable error) {
				// Failures whose text equals the timeout message get the connection tip, and all
				// others get a generic failure toast.
				if (err.equals("链接超时")) {
					showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
				} else {
					showToast(getString(R.string.get_failed_please_check));
				}
			}
		}, true);
	}
	/**
	 * Uploads a freshly picked avatar: checks the network, builds the JSON with code and login
	 * name, compresses the picked image into the cache, attaches the file, and posts to the update
	 * endpoint.
	 */
	private void initHead() {
		myImgUrl = headUrl.getSmallUrl();
		if (FileUtils.isFileExist(myImgUrl)) {
			myImgUrl = "file://" + myImgUrl;
		}
		
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
		} else {
			
			RequestParams params = new RequestParams();
			JSONObject json_img = new JSONObject();
			try {
				json_img.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
				json_img.put("doctor_loginname", Global.getInstance().getLoginInfo().getLoginName());
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			params.put("value", json_img);
			if (headUrl != null) {
				
				// Uses the external cache dir when one exists, otherwise
				// Constants.Path.CACHE_PATH; the millisecond timestamp gives each attempt a new
				// name such as "cache_<millis>.jpg".
				String cachePath = (mActivity.getExternalCacheDir() == null ? Constants.Path.CACHE_PATH
						: mActivity.getExternalCacheDir())
						+ "/cache_"
						+ System.currentTimeMillis()
						+ ".jpg";

				String imgPath = headUrl.getSmallUrl();
				// Quality 100; the boolean result decides below whether the compressed copy or the
				// original file is sent.
				boolean compressResult = ImageUtils.compressToPath(ImageLoadUtils.loadImage("file://" +imgPath), cachePath, 100);

				
				
				try {
					// 压缩失败时上传原图
					if (!compressResult) {
						cachePath = imgPath;
					}
					// If building the File part throws, the error is only logged and the request
					// still goes out, just without the image part.
					params.put("doctor_imgurl", new File(cachePath));
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("文件不存在----------");
				}
			}
			progressDialogExp.setMessage(R.string.save_user_progress);
			progressDialogExp.show();
			String url_img = "http://app.example/opo/receiveDoctor/updateDoctor";
			ConnectionUtils.uploadFile(mActivity, LoginInfo.class, true,
					new ConnectionUtils.ResponseHandler<LoginInfo>() {
				@Override
				public void onSuccess(LoginInfo result) {
					progressDialogExp.dismiss(); 
					showToast(getString(R.string.save_user_succeed));
					
					
					ImageLoadUtils.loadHeadImage(myImgUrl, imgHead);
					Intent data = new Intent();
					// Sets the result but does not finish, so the caller sees RESULT_OK whenever
					// the user leaves this screen.
					setResult(RESULT_OK, data);
					
				}

				@Override
					public void onFailure(int statusCode, String err,
							Normal errorResponse, Throwable error) {
						progressDialogExp.dismiss(); 
						
						if (err.equals("链接超时")) {
							showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
						} else {
							showToast(getString(R.string.save_user_failed));
						}

					}
				}, params, url_img);
			}
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_btn://保存
			
			trySave();
			
			break;
		case R.id.re_avatar:
			showPhotoDialog();
			break;
		case R.id.layout_edit_name:
			Intent intent = new Intent(this, EditActivity.class);
			// Concatenating with "" turns the CharSequence into a String extra.
			intent.putExtra("input_value", ""+txtName.getText());
			intent.putExtra("max_ems", 10);
	    	intent.putExtra("type", NICKNAME_TYPE);
	    	intent.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
	    	intent.putExtra("title", getString(R.string.update_username_title));
			startActivityForResult(intent, RESULT_TEXT_CODE);
			break;
		case R.id.layout_two_dimension_code:
			Intent intent_add = new Intent(mActivity,WebViewActivity.class);
			intent_add.putExtra("title", "二维码");
			intent_add.putExtra("url", "http://app.example/opo/receiveDoctor/findDoctorQRcode?doctor_code="+Global.getInstance().getLoginInfo().getDoctorCode());
			startActivity(intent_add);
			break;
		case R.id.layout_introduce_myself:// 个人介绍
			Intent intent_myself = new Intent(this,EditActivity.class);
			// When the view holds the "未填写" text, the editor starts empty instead of showing that
			// text as a value.
			if (introduceMyself.getText().toString().trim().equals("未填写")) {
				intent_myself.putExtra("input_value", "");
			}else{
				intent_myself.putExtra("input_value", "" + introduceMyself.getText().toString());
			}
			// max_ems limits differ per field: 10 for the name, 50 for the email and 300 for the
			// introduction.
			intent_myself.putExtra("max_ems", 300);
			intent_myself.putExtra("type", MY_SELF_TYPE);
			intent_myself.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
			intent_myself.putExtra("title", getString(R.string.introduce_myself));
			startActivityForResult(intent_myself, RESULT_MY_SELF);
			break;
		case R.id.layout_sex:
			showSexDialog();
			
			break;
		case R.id.layout_birthday:
			datePickerDialog.show();
			
			break;
		case R.id.layout_mailbox:
			Intent intent_sign = new Intent(this, EditActivity.class);
			if (mailbox.getText().toString().trim().equals("未填写")) {
				intent_sign.putExtra("input_value", "");
			}else{
				intent_sign.putExtra("input_value", "" + mailbox.getText().toString());
			}
	    	intent_sign.putExtra("max_ems", 50);
	    	intent_sign.putExtra("type", SIGN_TYPE);
	    	intent_sign.putExtra("input_type", InputType.TYPE_CLASS_TEXT);
	    	intent_sign.putExtra("title", "修改邮箱");
			startActivityForResult(intent_sign, RESULT_TEXT_SIGN);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResult(String path) {
		headUrl = new Image(path, path);
		initHead();
	}

	@Override
	public void onDelete() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (selectPhotoDialog != null) {
			selectPhotoDialog.onActivityResult(requestCode, resultCode, intent);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_TEXT_CODE) { //修改昵称
				String newNickName = intent.getStringExtra("input_value");
				if (!TextUtils.isEmpty(newNickName)) {
					txtName.setText(newNickName);
					Intent data = new Intent();
					setResult(RESULT_OK, data);
			
				
				}
			}
			if (requestCode == RESULT_MY_SELF) {//修改个人介绍
				String newNickName = intent.getStringExtra("input_value");
				if (!TextUtils.isEmpty(newNickName)) {
					introduceMyself.setText(newNickName);
				}
			}
			if (requestCode == RESULT_TEXT_SIGN) {//修改邮箱
				String sign = intent.getStringExtra("input_value");
				// Unlike the name and introduction, the email is written even when empty, so
				// returning empty text clears the field.
				mailbox.setText(sign);
			}
		}
	}
	// 选择性别对话框
	private void showChoiceSexDialog() {
		final String[] sexes = { getString(R.string.man),getString(R.string.woman) };
		int index;
		switch (getSexNumber()) {
		case MAN:
			index = 0;
			break;
		case WOMEN:
			index = 1;
			break;
		default:
			index = 1;
		}
		new AlertDialogExp(mActivity).setTitle(getString(R.string.checksex))// "选择性别"
				.setSingleChoiceItems(sexes, index, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								txtSex.setText(sexes[which]);
							}
						}).show();
	}

	/**
	 * Only text equal to the R.string.man string gives MAN; empty or any other text gives WOMEN.
	 */
	private Sex getSexNumber() {
		String sex = txtSex.getText().toString();
		if (TextUtils.isEmpty(sex)) {
			return Sex.WOMEN;
		} else if (sex.equals(getString(R.string.man))) {
			return Sex.MAN;
		} else {
			return Sex.WOMEN;
		}
	}
	@Override
	public void onSuccess(LoginInfo result) {
		showToast("个人信息修改成功");
		progressDialogExp.dismiss();
		Intent data = new Intent();
		data.putExtra(KEY_INPUT_NAME_VALUE, result.getDoctorName());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
		progressDialogExp.dismiss();
		if (err.equals("链接超时")) {
			showToast("链接超时");
		} else {
			showToast("个人信息修改失败");
		}
	}
	/**
	 * Does nothing and shows no message when checkSave finds an empty field. doctor_code is always
	 * sent; each other field is sent unless it equals the "未填写" text. Because headUrl stays set
	 * after initHead, saving after picking a photo sends the image again with the text fields.
	 */
	private void trySave() {
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
		} else if (checkSave()) {
			progressDialogExp.setMessage(R.string.progress);
			progressDialogExp.show();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			try {
				json.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
				if (!txtNameStr.equals("未填写")) {
					json.put("doctor_name", txtNameStr);
				}
				if (!introduceMyselfStr.equals("未填写")) {
					json.put("doctor_remark", introduceMyselfStr);
				}
				if (!txtSexStr.equals("未填写")) {
					json.put("doctor_sex", txtSexStr);
				}
				if (!birthdayStr.equals("未填写")) {
					json.put("doctor_birthday", birthdayStr);
				}
				if (!mailboxStr.equals("未填写")) {
					json.put("doctor_email", mailboxStr);
				}
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			params.put("value", json);
			if (headUrl != null) {
				// Uses the big URL, which onResult set to the same path as the small one.
				String imgPath = headUrl.getImgBigUrl();
				try {
					params.put("doctor_imgurl", new File(imgPath));
					
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("文件不存在----------");
				}
			}
			String url = "http://app.example/opo/receiveDoctor/updateDoctor";
			// Passes this activity as the handler, so the response lands in onSuccess and
			// onFailure above.
			ConnectionUtils.uploadFile(this, LoginInfo.class, true, this, params, url);
		}
	}

	/**
	 * Snapshots all five views before testing any of them, and returns false at the first empty
	 * one. A name of only spaces is trimmed to "" and fails.
	 */
	private boolean checkSave() {//检测资料是否填写完整
		txtNameStr = txtName.getText().toString().trim();
		introduceMyselfStr = introduceMyself.getText().toString().trim();
		txtSexStr = txtSex.getText().toString().trim();
		birthdayStr = birthday.getText().toString().trim();
		mailboxStr = mailbox.getText().toString().trim();
		if (TextUtils.isEmpty(txtNameStr)) {
			return false;
		}
		if (TextUtils.isEmpty(introduceMyselfStr)) {
			return false;
		}
		if (TextUtils.isEmpty(txtSexStr)) {
			return false;
		}
		if (TextUtils.isEmpty(birthdayStr)) {
			return false;
		}
		if (TextUtils.isEmpty(mailboxStr)) {
			return false;
		}
		return true;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Builds year-month-day with no zero padding, adding 1 to the zero-based month; for
		// example, monthOfYear 0 and dayOfMonth 7 give "Y-1-7".
		final String myData = new StringBuilder().append(year).append("-")
		.append((monthOfYear + 1)).append("-").append((dayOfMonth))
		.toString();
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
		}else if(!StringUtils .isBlankStr(myData)){
			progressDialogExp.setMessage(R.string.save_user_progress);
			progressDialogExp.show();
			RequestParams params = new RequestParams();
			JSONObject json_data = new JSONObject();
			try {
				// Sends only the doctor code and the birthday, so other profile fields are left
				// out of this request.
				json_data.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
				json_data.put("doctor_birthday", myData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			params.put("value", json_data);
			String url_name = "http://app.example/opo/receiveDoctor/updateDoctor";
			ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url_name, params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {
				@Override
				public void onSuccess(LoginInfo result) {
					progressDialogExp.dismiss(); 
					
					showToast(getString(R.string.save_user_succeed));
					// The view changes only after the server accepts the date; on failure the old
					// birthday stays.
					birthday.setText(myData);
				}

				@Override
				public void onFailure(int statusCode, String err,Normal errorResponse, Throwable error) {
					progressDialogExp.dismiss(); 
					
					if (err.equals("链接超时")) {
						showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
					} else {
						showToast(getString(R.string.save_user_failed));
					}
				}
			},true);
			
		}
		
	}
	/**
	 * Shows a two-row dialog on the shared alertdialog layout, with its content set on the window
	 * after show(). Camera and gallery are handed to selectPhotoDialog, which later calls onResult
	 * with the chosen path.
	 */
	private void showPhotoDialog(){
		
		final AlertDialog dlg = new AlertDialog.Builder(this).create();	
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		TextView tv_paizhao = (TextView)window.findViewById(R.id.tv_content1);
		tv_paizhao.setText("拍照");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {//拍照

			@Override
			public void onClick(View v) {
				//拍照事件
				
				selectPhotoDialog.camera();
				dlg.cancel();
				
			}
		});
		TextView tv_xiangce = (TextView)window.findViewById(R.id.tv_content2);
		tv_xiangce.setText("相册");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {//相册

		@Override
		public void onClick(View v) {
			//相册事件
			selectPhotoDialog.gallery();
			dlg.cancel();
			
		}
	});
	}
	/**
	 * Reuses the same layout with its title row made visible; each row passes its sex text to
	 * upShowSexDialog and then closes the dialog.
	 */
	private void showSexDialog(){
			
			final AlertDialog dlg = new AlertDialog.Builder(this).create();	
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.alertdialog);
			LinearLayout ll_title = (LinearLayout)window.findViewById(R.id.ll_title);
			ll_title.setVisibility(View.VISIBLE);
			TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
			
			tv_title.setText("性别");
			TextView tv_paizhao = (TextView)window.findViewById(R.id.tv_content1);
			tv_paizhao.setText("男");
			tv_paizhao.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("SdCardPath") @Override
				public void onClick(View v) {
					upShowSexDialog("男");
					dlg.cancel();
					
				}
			});
			TextView tv_xiangce = (TextView)window.findViewById(R.id.tv_content2);
			tv_xiangce.setText("女");
			tv_xiangce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upShowSexDialog("女");
				dlg.cancel();
				
			}
		});
		}
	/**
	 * Posts the doctor code and the chosen sex at once; sexStr is final so the callback can write
	 * it into txtSex, which happens only on success.
	 */
	private void upShowSexDialog(final String sexStr){
		if (!SystemUtils.isNetworkConnected(mActivity)) {
			showToast(getString(R.string.network_connection_fails));
		}else if(!StringUtils .isBlankStr(sexStr)){
			progressDialogExp.setMessage(R.string.save_user_progress);
			progressDialogExp.show();
			RequestParams params = new RequestParams();
			JSONObject json_data = new JSONObject();
			try {
				json_data.put("doctor_code", Global.getInstance().getLoginInfo().getDoctorCode());
				json_data.put("doctor_sex", sexStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			params.put("value", json_data);
			String url_name = "http://app.example/opo/receiveDoctor/updateDoctor";
			ConnectionUtils.doPostRequest(mActivity, LoginInfo.class, url_name, params, true, new ConnectionUtils.ResponseHandler<LoginInfo>() {
				@Override
				public void onSuccess(LoginInfo result) {
					progressDialogExp.dismiss(); 
					
					showToast(getString(R.string.save_user_succeed));
					txtSex.setText(sexStr);
				}

				@Override
				public void onFailure(int statusCode, String err,Normal errorResponse, Throwable error) {
					progressDialogExp.dismiss(); 
					
					if (err.equals("链接超时")) {
						showToast(getString(R.string.tip_can_not_connect_chat_server_connection));
					} else {
						showToast(getString(R.string.save_user_failed));
					}
				}
			},true);
			
		}
	}
}
