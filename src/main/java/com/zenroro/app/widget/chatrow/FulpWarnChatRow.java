/*
 * Shows a follow-up reminder chat message and opens its shared link in a web view when tapped.
 * Inflation and text setup both run only when the body contains the reminder marker. Setup stores
 * the share URL from message attributes, and the click handler opens it only if it is an http or
 * https address.
 */
package com.zenroro.app.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.zenroro.app.R;
import com.zenroro.app.activity.FlupWebViewActivity;

public class FulpWarnChatRow extends EaseChatRow {
	private TextView price,regards;
	private String followupShareUrl;
	private String followupShareName;
	private String followupShareTitle;

	public FulpWarnChatRow(Context context, EMMessage message, int position,
                           BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		if(message.getBody().toString().contains("[随访提醒]")){
			inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? 
					R.layout.fulp_warn_received_message : R.layout.fulp_warn_send_message ,this);
		}
	}

	@Override
	protected void onFindViewById() {
		price=(TextView) findViewById(R.id.price);
		regards=(TextView) findViewById(R.id.regards);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSetUpView() {
		if(message.getBody().toString().contains("[随访提醒]")){
			try {
				// A missing attribute throws and skips the rest. If the URL lookup itself fails,
				// followupShareUrl stays null, and onBubbleClick checks for that.
				followupShareUrl=message.getStringAttribute("followup_share_url");
				followupShareName=message.getStringAttribute("followup_share_name");
				followupShareTitle = message.getStringAttribute("followup_share_title");
				// Name and title are joined with no separator between them.
				regards.setText(followupShareName+followupShareTitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onBubbleClick() {
		// A null URL, or one whose scheme is neither http nor https, makes the tap do nothing.
		if(followupShareUrl !=null && isWebUrl(followupShareUrl)){
			Intent intent_skip= new Intent(context, FlupWebViewActivity.class);
			intent_skip.putExtra("url",followupShareUrl);
			context.startActivity(intent_skip);
		}
	}

	private static boolean isWebUrl(String url) {
		// The input is trimmed first and the scheme compared ignoring case, so a leading space or
		// upper-case HTTPS still passes. A relative path has a null scheme and fails.
		String scheme = Uri.parse(url.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

}
