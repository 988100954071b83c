/*
 * Lets the user pick workspace members, either to start a new chat group or to add people to the
 * existing group named by the "groupId" extra. onCreate reads the extras and, for an existing
 * group, reads its current members from the chat client. initView adds a header showing the
 * workspace logo and remark, starts loadData, and hooks up the search box. onSuccess stores the
 * fetched list and builds or refreshes the adapter, which also gets existMembers, and typing runs
 * filterData over that stored list. The confirm button either creates the group on a worker thread
 * or hands the newly picked login names back to the caller, then finishes.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.zenroro.app.R;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.domain.MyWorkSpaceMemberListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.UserApiModel;
import com.zenroro.app.domain.UserInfoCacheSvc;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.ImageLoadUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.utils.sort.ClearEditText;
import com.zenroro.app.widget.adapter.CreatRoomOtherWorkSpaceMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreatRoomOtherWorkSpaceMemberActivity extends BaseActivity
		implements ConnectionUtils.ResponseHandler<MyWorkSpaceMemberListInfo>,
		View.OnClickListener, TextWatcher {
	/**
	 * Full member list from the last successful load. filterData always filters from this list,
	 * not from the subset the adapter is showing.
	 */
	private ArrayList<MyWorkSpaceMemberInfo> myWorkSpaceMemberInfoList;
	/**
	 * Created on the first onSuccess and null until then, which filterData and onClick both check
	 * for.
	 */
	private CreatRoomOtherWorkSpaceMemberAdapter creatRoomOtherWorkSpaceMemberAdapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	private String studioCode;
	private String title;
	private String logo;
	private String remark;
	private ImageView workSpaceLogo;
	private TextView workSpaceRemark;
	protected boolean isCreatingNewGroup;
	private EMGroup newGroup;
	/**
	 * Group name built in onClick from the current user's name plus picked nicknames. It is also
	 * used in the invite reason and in the first group message.
	 */
	private String mygroupName;
	private String currentUser;
	private String userId;

	private String groupId;
	/**
	 * Login names already in the target group, or empty when a new group is being created. Checked
	 * rows found here are skipped in onClick.
	 */
	private List<String> existMembers;

	public final static String KEY_STUDIO_CODE = "studio_code";
	public final static String K_SHARE = "illness_share";// 转发病例
	public final static String KEY_STUDIO_NAME = "studio_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBtn(getString(R.string.confirm), true);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		} else {
			studioCode = intent.getStringExtra(KEY_STUDIO_CODE);
			title = intent.getStringExtra(KEY_STUDIO_NAME);
			logo = intent.getStringExtra("studio_logo");
			remark = intent.getStringExtra("studio_remark");
			userId = intent.getStringExtra("userId");
			groupId = intent.getStringExtra("groupId");
			setContentView(R.layout.activity_other_work_space_member);
			// A missing groupId means a new group will be created. Otherwise the existing group's
			// members are read so the adapter gets them and they are left out of the invitation.
			if (groupId == null) {
				isCreatingNewGroup = true;
			} else {
				EMGroup group = EMClient.getInstance().groupManager()
						.getGroup(groupId);
				existMembers = group.getMembers();
			}
			// Keeps the list non-null for the adapter and for the contains() check in onClick.
			if (existMembers == null)
				existMembers = new ArrayList<String>();
			setTitle(title, true);
			initView();
		}
	}

	private void initView() {
		sortListView = (ListView) findViewById(R.id.country_lvcountry_other_rember);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit_other_rember);
		RelativeLayout layoutLogo = (RelativeLayout) LayoutInflater
				.from(mActivity)
				.inflate(R.layout.layout_work_space_logo, null);
		workSpaceLogo = (ImageView) layoutLogo
				.findViewById(R.id.img_work_space_logo);
		workSpaceRemark = (TextView) layoutLogo
				.findViewById(R.id.txt_work_space_remark);
		// The header is added before onSuccess sets an adapter, which older Android versions
		// require.
		sortListView.addHeaderView(layoutLogo);

		ImageLoadUtils.loadImage(logo, workSpaceLogo);
		workSpaceRemark.setText(remark);

		// The request goes out before the text listener is attached. Typing before it returns does
		// nothing because of the null check in filterData.
		loadData();
		mClearEditText.addTextChangedListener(this);
	}

	/**
	 * This activity is its own response handler, so the reply arrives in onSuccess or onFailure.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("studio_code", studioCode);
		String url = "https://app.example/opo/receiveDoctor/findStudioAndDoctor";
		ConnectionUtils.doPostRequest(mActivity,
				MyWorkSpaceMemberListInfo.class, url, params, false, this, true);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// Nothing to filter until the list has been loaded
		if (myWorkSpaceMemberInfoList == null || creatRoomOtherWorkSpaceMemberAdapter == null) {
			return;
		}
		List<MyWorkSpaceMemberInfo> filterDateList = new ArrayList<MyWorkSpaceMemberInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query shows the whole list again by passing the stored list itself.
			filterDateList = myWorkSpaceMemberInfoList;
		} else {
			filterDateList.clear();
			// Case-sensitive substring match on the doctor name. For example, the query "Li" keeps
			// "Li Wei" but not "li wei".
			for (MyWorkSpaceMemberInfo sortModel : myWorkSpaceMemberInfoList) {
				String name = sortModel.getDoctorName();
				if (name.indexOf(filterStr.toString()) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}

		creatRoomOtherWorkSpaceMemberAdapter.updateListView(filterDateList);
	}

	@Override
	public void onSuccess(MyWorkSpaceMemberListInfo result) {
		myWorkSpaceMemberInfoList = result.getMyWorkSpaceMemberInfoList();
		if (creatRoomOtherWorkSpaceMemberAdapter == null) {
			creatRoomOtherWorkSpaceMemberAdapter = new CreatRoomOtherWorkSpaceMemberAdapter(
					mActivity, myWorkSpaceMemberInfoList, existMembers);
			sortListView.setAdapter(creatRoomOtherWorkSpaceMemberAdapter);
		} else {
			creatRoomOtherWorkSpaceMemberAdapter
					.updateListView(myWorkSpaceMemberInfoList);
		}
	}

	@Override
	public void onFailure(int statusCode, String err, Normal errorResponse,
			Throwable error) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterData(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_btn:
			currentUser = EMClient.getInstance().getCurrentUser();
			if (currentUser != null) {
				UserApiModel userInfo = UserInfoCacheSvc
						.getByChatUserName(currentUser.toLowerCase());
				if (userInfo != null) {
					mygroupName = userInfo.getUsername();
				}
			}

			ArrayList<String> strList = new ArrayList<String>();
			ArrayList<String> strListGroup = new ArrayList<String>();
			strList.add(userId);
			strList.add(currentUser);
			// Before the list has loaded nobody is picked.
			for (int i = 0, len = creatRoomOtherWorkSpaceMemberAdapter == null ? 0 : creatRoomOtherWorkSpaceMemberAdapter.isCheckedArray.length; i < len; i++) {
				String username = creatRoomOtherWorkSpaceMemberAdapter.getItem(
						i).getDoctorLoginName();
				// strList collects everyone for group creation. strListGroup holds only new picks
				// and is what gets returned for an existing group.
				if (creatRoomOtherWorkSpaceMemberAdapter.isCheckedArray[i]
						&& !existMembers.contains(username)) {
					strList.add(username);
					strListGroup.add(username);
					if (username != null) {
						// 昵称
						UserApiModel userInfo = UserInfoCacheSvc
								.getByChatUserName(username.toLowerCase());
						if (userInfo != null) {
							String nick = userInfo.getUsername();
							// 显示前5名群成员昵称，后面跟点点点
							if (strListGroup.size() < 5) {
								mygroupName += "、" + nick;
							} else if (strListGroup.size() == 5) {
								mygroupName += "...";
							}
						}
					}
				}
			}

			EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
			// The new group allows up to 200 users, is private, and lets members invite others.
			option.maxUsers = 200;
			option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;

			String reason = mActivity.getString(R.string.invite_join_group);
			if (currentUser != null) {
				UserApiModel userInfo = UserInfoCacheSvc
						.getByChatUserName(currentUser.toLowerCase());
				if (userInfo != null) {
					String inviterName = userInfo.getUsername();
					// The reason is the inviter's name, then the invite string, then the group
					// name. With no cached inviter it stays the bare string.
					reason = inviterName + reason + mygroupName;
				}
			}
			String[] members = strList.toArray(new String[0]);
			final String groupReason = reason;
			// Only a new group is created here. For an existing group the caller just receives the
			// new names under "newmembers".
			if (groupId == null) {
				// The chat server calls block, so they run off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							newGroup = EMClient.getInstance().groupManager()
									.createGroup(mygroupName, "新建群", members, groupReason, option);

							// After creation, a group message announcing the invite is sent. The
							// chat screen then opens with chatType 2 and the group id under
							// "userId".
							if (newGroup != null) {
								String newGroupId = newGroup.getGroupId();
								// 发送消息到服务器
								EMMessage message = EMMessage.createTxtSendMessage("你邀请"
										+ mygroupName + "加入了群聊", newGroupId);
								message.setChatType(EMMessage.ChatType.GroupChat);
								EMClient.getInstance().chatManager().sendMessage(message);
								startActivity(new Intent(mActivity, ChatActivity.class)
										.putExtra("userId", newGroupId).putExtra(
												"chatType", 2));
							}
						} catch (HyphenateException e) {
							// A failed creation is only printed, and the user sees no message.
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				setResult(RESULT_OK,
						new Intent().putExtra("newmembers",
								strListGroup.toArray(new String[0])));
			}
			// Runs right away in both branches, so in the create branch the worker thread may
			// still be running.
			finish();
			break;
		default:
			break;
		}
	}
}
