/*
 * Settings for a one-to-one chat with the user named in the intent. The screen shows the peer's
 * cached nickname and avatar. It adds the peer to or removes the peer from the chat client's
 * blacklist on worker threads and switches two icons on the UI thread to match. It can also delete
 * the conversation after confirmation and refresh the message list passed in through ParamDeliver.
 * The visibility of the block icon is the only record of the current blacklist state after
 * startup, and onClick reads it to choose between block and unblock.
 */
package com.zenroro.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.zenroro.app.R;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.ParamDeliver;
import com.zenroro.app.widget.EaseAlertDialog;
import com.zenroro.app.widget.EaseChatMessageList;

import java.util.List;

@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
public class ChatSingleSettingActivity extends BaseActivity implements View.OnClickListener {
	private EaseChatMessageList messageList;
	private List<String> blackList;
	private ProgressDialog progressDialog;
	private String userId;
	private ImageView iv_switch_block_groupmsg;
	private ImageView iv_switch_unblock_groupmsg;
	private RelativeLayout rl_switch_block_groupmsg;
	private String avatar;
	private ImageView imgAvatar;
	private TextView txtNick;
	String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlechat_setting);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		userId = intent.getStringExtra("userId");
		// The message list is not put in the intent itself; it is looked up by the long "Env"
		// extra, and isEmptyHistory refreshes it after deleting the conversation.
		messageList = (EaseChatMessageList) ParamDeliver.pop(intent.getLongExtra("Env", 0L));
		// The blacklist is read once; initView uses it only to set the starting icons, and later
		// changes are tracked by the icons alone.
		blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
		progressDialog = new ProgressDialog(this);
		initView();
		initData();
	}

	private void initView() {
		imgAvatar = (ImageView) findViewById(R.id.iv_avatar);
		txtNick = (TextView) findViewById(R.id.tv_username);
		if (userId != null) {
			// The cache is keyed by the lower-cased chat name; with no cached entry, only the
			// default avatar is set and the nickname view keeps its layout text.
			UserApiModel userInfo = UserInfoCacheSvc.getByChatUserName(userId.toLowerCase());
			if (userInfo != null) {
				txtNick.setText(userInfo.getUsername());
				ImageLoadUtils.loadImage(userInfo.getHeadImg(), imgAvatar);
			} else {
				imgAvatar.setImageResource(R.drawable.default_useravatar);
			}
		}

		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		iv_switch_block_groupmsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		iv_switch_unblock_groupmsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		// A visible block icon means the peer is blacklisted, and onClick depends on exactly this
		// pairing of the two icons.
		if (!blackList.contains(userId)) {
			iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
			iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
		} else {
			iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
			iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
		}
	}

	private void initData() {
		rl_switch_block_groupmsg.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_block_groupmsg: // 黑名单
			progressDialog.setMessage("正在设置免打扰...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// When the peer is blocked, the unblock starts on a worker thread after a fixed 2000 ms,
			// and the dialog closes then. Otherwise the block runs on a worker thread, and that path
			// dismisses the dialog on success and on failure.
			if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						removeOutBlacklist(userId);
					    progressDialog.dismiss();
					}
				}, 2000);

			} else {
				moveToBlacklist(userId);
			}
			break;
		case R.id.img_add_member:
			// Opens the other-studio picker and passes this chat's user id through.
			startActivity(new Intent(ChatSingleSettingActivity.this,CreatChatOtherWorkSpaceActivity.class).putExtra("userId", userId));
			break;
		case R.id.re_check:
			// The peer's user id is sent under the "groupId" key that the search screen reads.
			startActivity(new Intent(ChatSingleSettingActivity.this,
					GroupSearchMessageActivity.class).putExtra("groupId", userId));
			break;
		case R.id.re_clear:
			isEmptyHistory();
			break;
		default:
			break;
		}
	}

	private void moveToBlacklist(final String username) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager().addUserToBlackList(username, false);
					// The client call runs on this worker thread, so the dialog and the icons must
					// be changed through runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
							iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);
						}
					});
				} catch (final Exception e) {
					// On failure the icons stay on "not blocked", and the toast shows the
					// exception text.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "设置失败，原因：" + e.toString(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	// This path never touches the dialog; the caller closes it when the thread starts, before the
	// unblock finishes. On failure only a toast appears, and the icons keep showing "blocked".
	private void removeOutBlacklist(final String tobeRemoveUser) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().contactManager().removeUserFromBlackList(tobeRemoveUser);
					runOnUiThread(new Runnable() {
						public void run() {
							iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
							iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	// Deletion happens only after the user confirms in the dialog; the refresh then updates the
	// message list handed over at creation.
	public void isEmptyHistory() {
		String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
		new EaseAlertDialog(mActivity, null, msg, null, new EaseAlertDialog.AlertDialogUser() {
			@Override
			public void onResult(boolean confirmed, Bundle bundle) {
				if (confirmed) {
					EMClient.getInstance().chatManager().deleteConversation(userId, true);
					messageList.refresh();
				}
			}
		}, true).show();

	}

	// Closes the screen without setting a result.
	public void back(View view) {
		finish();
	}

}
