/*
 * Shows a patient-referral chat message and lets the viewing doctor accept or refuse the referral.
 * The row inflates and fills its layout only when the message body contains the referral marker,
 * and it reads the description, studio, relation code and time from message attributes into fields
 * that the click path reuses later. A click starts a chain of POST requests. First it looks up the
 * patient's current doctor, then it checks the relation code, then it tests how old the referral
 * is. Only after all three does it show a confirm dialog, whose buttons either reassign the
 * patient or post a refusal message.
 */
package com.zenroro.app.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.zenroro.app.R;
import com.zenroro.app.domain.LoginInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UpdateFindCodeInfo;
import com.zenroro.app.domain.UpdatePatientInfo;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.AlertDialogExp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePatientChatRow extends EaseChatRow {
	private TextView price;
	private TextView regards,mychatcontent;
	private ImageView mImageView;
	private TextView title;
	/**
	 * onSetUpView fills these fields and the click handlers read them later. They stay null if
	 * setup never ran or an attribute lookup threw before reaching them.
	 */
	private String changePatientName;
	private String studioName;
	private String patientdoctorCode;
	private String patientTime;

	public ChangePatientChatRow(Context context, EMMessage message, int position,
                                BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		// Without the marker nothing is inflated, so onFindViewById finds no child views.
		// onSetUpView checks the same marker before it touches them.
		if(message.getBody().toString().contains("[转诊患者]")){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? 
					R.layout.change_patient_received_message : R.layout.change_patient_send_message ,this);
		}
	}

	@Override
	protected void onFindViewById() {
		price=(TextView) findViewById(R.id.price);
		mychatcontent=(TextView) findViewById(R.id.price_l);
		regards=(TextView) findViewById(R.id.regards);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSetUpView() {
		if(message.getBody().toString().contains("[转诊患者]")) {
			// The one-argument getStringAttribute is declared to throw when an attribute is
			// absent. One missing attribute therefore skips every remaining assignment and both
			// setText calls.
			try {
				//获取转诊患者描述
				changePatientName = message.getStringAttribute("change_patient_describe");
				//获取转诊到的工作室名
				studioName = message.getStringAttribute("change_patient_studio");
				//获取转诊关系码
				patientdoctorCode=message.getStringAttribute("patientdoctor_code");
				//获取转诊时间
				patientTime=message.getStringAttribute("patient_time");
				//填值
				regards.setText("转诊患者:"+changePatientName);
				mychatcontent.setText("转诊:"+changePatientName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onBubbleClick() {
		//获取病患code
		String patientCode = message.getStringAttribute("patient_code",null);
		RequestParams params = new RequestParams();
		params.put("patient_code",patientCode);
		String url = "https://app.example/opo/receivePatient/findPatientDoctor";
		ConnectionUtils.doPostRequest(context, UpdatePatientInfo.class, url, params, true,
				new ConnectionUtils.ResponseHandler<UpdatePatientInfo>() {
					@Override
					public void onSuccess(UpdatePatientInfo result) {
						// If the server's doctor code for the patient already equals the logged-in
						// doctor's code, the referral counts as done and only a notice is shown.
						// Otherwise the relation code is checked next.
						if(!result.getDoctorCode().equals(Global.getInstance().getLoginInfo().getDoctorCode())) {
							RequestParams params = new RequestParams();
							params.put("patientdoctor_code", patientdoctorCode);//关系码
							String url = "https://app.example/opo/receivePatient/findPDCode";
							// Any failure of this lookup is reported as the referral having
							// already been received. Only a successful lookup lets acceptance go
							// on to the time check.
							ConnectionUtils.doPostRequest(context, UpdateFindCodeInfo.class, url, params, true,
									new ConnectionUtils.ResponseHandler<UpdateFindCodeInfo>() {
										@Override
										public void onSuccess(UpdateFindCodeInfo result) {
											//判断时间是否已过24小时
											if(compareTime(patientTime)) {
												clickChangePatient();
											}else{
												Toast.makeText(context,"转诊已失效",Toast.LENGTH_SHORT).show();
											}
										}
										@Override
										public void onFailure(int statusCode,
															  String err, Normal errorResponse, Throwable errBody) {
											Toast.makeText(context, "已接收过转诊", Toast.LENGTH_SHORT).show();
										}
									},true);
						}else{
							Toast.makeText(context,changePatientName+"已转诊到你的工作室",Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(int statusCode,String err, Normal errorResponse, Throwable errBody) {
						Toast.makeText(context,"查询转诊失败",Toast.LENGTH_SHORT).show();
					}
				},true);
	}


	/**
	 * This is reached only after the checks in onBubbleClick. Confirm posts the relation code, the
	 * logged-in doctor code and the patient code to reassign the patient. Refuse hands off to
	 * sendRefuse.
	 */
	public void clickChangePatient(){
		new AlertDialogExp(context)
				.setTitle("是否接收转诊")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String patientCode = message.getStringAttribute("patient_code",null);
						RequestParams params = new RequestParams();
						params.put("patientdoctor_code",patientdoctorCode);
						params.put("doctor_code",Global.getInstance().getLoginInfo().getDoctorCode());
						params.put("patient_code",patientCode);
						String url = "https://app.example/opo/receivePatient/updatePatientDoctor";
						ConnectionUtils.doPostRequest(context, UpdatePatientInfo.class, url, params, true,
								new ConnectionUtils.ResponseHandler<UpdatePatientInfo>() {
									@Override
									public void onSuccess(UpdatePatientInfo result) {
										Toast.makeText(context,changePatientName+"已转诊到你的工作室",Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onFailure(int statusCode,String err, Normal errorResponse, Throwable errBody) {
										Toast.makeText(context,"接收转诊失败",Toast.LENGTH_SHORT).show();
									}
								},true);
					}
				})
				.setNegativeButton(R.string.refused_to, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//拒绝此次转诊
						sendRefuse();
					}
				})
				.show();
	}
	/**
	 * 发送转诊退回消息
	 */
	private void sendRefuse() {
		// The codes are copied from the message as they stand: its from value becomes
		// message_sendcode and its to value becomes message_receivecode.
		String sendCode=message.getFrom();
		String receiveCode=message.getTo();
		String receiveName="";
		if(receiveCode!=null){
			// The cache is searched with the lowercased receiver code. If the code is null or no
			// cached user matches, the name stays empty and the content begins directly with the
			// doctor suffix.
			UserApiModel receiver=UserInfoCacheSvc.getByChatUserName(receiveCode.toLowerCase());
			if(receiver!=null){
				receiveName=receiver.getUsername();
			}
		}
		RequestParams params=new RequestParams();
		JSONObject json=new JSONObject();
		// A JSONException is only logged, so the request still goes out with whatever fields were
		// set before it.
		try {
			json.put("message_chattype",2);//2私聊
			json.put("message_type",1);//1文本消息
			json.put("message_sendcode", sendCode);
			json.put("message_receivecode", receiveCode);
			json.put("message_content", receiveName+"医生："+"转诊退回");
			json.put("returncode", 1);//1：看过消息
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON object travels as the single value parameter.
		params.put("value", json);
		String url = "https://app.example/opo/receivePatient/saveMessage_transfer";
		ConnectionUtils.doPostRequest(context, LoginInfo.class, url, params, true,
				new ConnectionUtils.ResponseHandler<LoginInfo>() {
					// Nothing is shown on success; only a failure produces a toast.
					@Override
					public void onSuccess(LoginInfo result) {

					}
					@Override
					public void onFailure(int statusCode,
										  String err, Normal err1, Throwable errBody) {
						Toast.makeText(context,"转诊退回失败",Toast.LENGTH_SHORT).show();
					}
				}, true);

	}


	/**
	 * 比较此时时间与转诊时间的
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean compareTime(String thisTime){
		// The pattern accepts month and day without leading zeros and a 24-hour clock. Parsing
		// uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		Date d1 = null;
		Date d2 = null;
		// If parsing fails, hours stays 0.0, so an unparseable time makes compareTime return true.
		double hours=0.0;
		try {
			d1 = sdf.parse(thisTime);
			d2 = new Date(getCurrentTime());
			long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
			// Dividing the milliseconds by 3,600,000 gives hours. A diff of 90,000,000 gives 25.0
			// and returns false, while 86,400,000 gives exactly 24.0 and still returns true.
			hours= diff *1.0/(1000*60*60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hours<=24;
	}
	
	private long getCurrentTime(){
		return Calendar.getInstance().getTimeInMillis();
	}
}
