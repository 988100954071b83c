/*
 * Shows a shared patient case record and opens it in a web view in edit mode when tapped. Both
 * inflation and setup require the case-send marker in the body. Setup reads the case URL, the
 * patient name and the managing doctor's name from message attributes and writes them into the
 * regards_ll and price text views.
 */
package com.zenroro.app.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.zenroro.app.R;
import com.zenroro.app.activity.FlupWebViewActivity;

public class IllnessCaseShareChatRow extends EaseChatRow {
	private TextView price,regards;
	private ImageView mImageView;
	private TextView title;
	private String illnessUrl;
	private String illnessName;
	private String doctorName;
	private String isPatient;

	public IllnessCaseShareChatRow(Context context, EMMessage message, int position,
                                   BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		if(message.getBody().toString().contains("[病例发送]")){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? 
					R.layout.illneas_share_received_message : R.layout.illneas_share_send_message ,this);
		}
	}

	@Override
	protected void onFindViewById() {
		price=(TextView) findViewById(R.id.price);
		regards=(TextView) findViewById(R.id.regards_ll);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSetUpView() {
		if(message.getBody().toString().contains("[病例发送]")){
			try {
				//获取病例分享URL
				illnessUrl=message.getStringAttribute("illness_share_url");
				//获取病例患者名
				illnessName=message.getStringAttribute("illness_share_name");
				//获取主管医生名
				doctorName=message.getStringAttribute("illness_share_doctor_name");
                isPatient = message.getStringAttribute("illness_share_is_patient");

				//填值
				regards.setText("发送:"+illnessName+"的病例");
				price.setText("主管医生:"+doctorName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onBubbleClick() {
		// Null or non-web URLs are ignored, so nothing opens.
		if(illnessUrl !=null && isWebUrl(illnessUrl)){
			Intent intent_skip= new Intent(context, FlupWebViewActivity.class);
            // The edit flag is appended with '&' as is. For example, a URL ending in ?id=5 is
            // opened as ?id=5&edit=1.
            intent_skip.putExtra("url",illnessUrl + "&"+ "edit=1");
            context.startActivity(intent_skip);
		}
	}

	private static boolean isWebUrl(String url) {
		// The input is trimmed and the scheme must be http or https in any letter case; a null
		// scheme fails both comparisons.
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}


}
