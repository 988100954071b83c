/*
 * Shows a patient's shared personal-profile card with a thumbnail, title and description, and
 * opens its link in a web view when tapped. Inflation and setup both depend on the profile-share
 * marker in the body. Setup reads four attributes, hands the image URL to ImageLoadUtils and fills
 * two text views. The click handler reuses the stored link.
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
import com.zenroro.app.utils.ImageLoadUtils;

//患者的个人资料消息
public class PatientDataChatRow extends EaseChatRow {
	private ImageView mImageView;
	private String myTitle;
	private String titleUrl;
	private String imgUrl;
	private String content;
	private TextView name;
	private TextView txt;
	public PatientDataChatRow(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		if(message.getBody().toString().contains("[我的资料分享]")){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? 
					R.layout.patient_data_received_message : R.layout.patient_data_send_message ,this);
		}
	}

	@Override
	protected void onFindViewById() {
		// name holds the view with id price and receives the share content. txt holds regards_ll
		// and receives the title.
		name=(TextView) findViewById(R.id.price);
		mImageView = (ImageView) findViewById(R.id.trackimage);
		txt = (TextView) findViewById(R.id.regards_ll);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSetUpView() {
		if(message.getBody().toString().contains("[我的资料分享]")){
			try {
				//获取我的资料分享url
				titleUrl=message.getStringAttribute("share_msg");
				//获取我的资料分享标题
				myTitle=message.getStringAttribute("share_title");
				imgUrl=message.getStringAttribute("share_img_url");
				content=message.getStringAttribute("share_content");
				// All four lookups run before any view update, so a missing attribute leaves the
				// image and both texts untouched.
				ImageLoadUtils.loadImage(imgUrl, mImageView);
				txt.setText(myTitle);

				name.setText(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onBubbleClick() {
		// Tapping does nothing unless share_msg held an http or https URL.
		if (titleUrl != null && isWebUrl(titleUrl)) {
			Intent intent_skip = new Intent(context,FlupWebViewActivity.class);
			intent_skip.putExtra("url", titleUrl);
			context.startActivity(intent_skip);
		}
	}

	private static boolean isWebUrl(String url) {
		// The URL is trimmed before parsing, and the scheme comparison ignores case.
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
}
