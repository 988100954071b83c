/*
 * Shows the notice list page by page, ten notices at a time, and opens a tapped notice in
 * WebViewActivity. Each onResume sets the offset back to 0 and starts a refresh on the list;
 * refresh and load-more events call loadList with the current pagerOffset, and onSuccess either
 * builds the adapter or passes it the new page. A page shorter than ten turns off further loading,
 * an empty reply shows the no-data text once the list is hidden, and a failure only ends the
 * list's refresh or load state.
 */
package com.zenroro.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.domain.NoticeInfo;
import com.zenroro.app.domain.NoticeListInfo;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.CustomListView;
import com.zenroro.app.widget.ProgressDialogExp;
import com.zenroro.app.widget.adapter.OneNoticeListViewAdapter;

import java.util.ArrayList;

//公告
public class OneNoticeActivity extends BaseActivity implements View.OnClickListener, ConnectionUtils.ResponseHandler<NoticeListInfo>, CustomListView.OnRefreshEventListener, AdapterView.OnItemClickListener {
    static final String K_ACCOUNT = "account";
    private TextView dataNotice;
    private CustomListView customListView;
    /**
     * Offset of the next page: onLoadMore adds pagerOpenset, so pages start at 0, 10, 20 and so
     * on, and refresh or resume set it back to 0.
     */
    private long pagerOffset = 0;
    private long pagerOpenset = 10;
    private ProgressDialogExp progressDialogExp;
    private OneNoticeListViewAdapter oneNoticeListViewAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_one_notice);
        progressDialogExp = new ProgressDialogExp(this);
        progressDialogExp.setCancelable(false);
        initView();
    }

    private void initView() {
        dataNotice = (TextView) findViewById(R.id.txt_data_notice);
        customListView = (CustomListView) findViewById(R.id.list_one_notice);
        customListView.setOnRefreshEventListener(this);
        customListView.setOnItemClickListener(this);
        // Loading more stays off until a full page has arrived.
        customListView.setAutoLoadOnBottom(false);
        customListView.setPullLoadEnable(false);
    }

    private void loadList() {
        RequestParams params = new RequestParams();
        params.put("pager_offset", pagerOffset);
        String url = "http://app.example/opo/receiveOther/findByNoticeList";
        ConnectionUtils.doPostRequest(mActivity, NoticeListInfo.class, url, params, false, this, true);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        pagerOffset = 0;
        loadList();
    }

    @Override
    public void onLoadMore() {
        if (oneNoticeListViewAdapter != null) {
            // The offset only advances once rows exist, so a load-more before any data asks for
            // offset 0 again.
            if (!oneNoticeListViewAdapter.isEmpty()) {
                pagerOffset += pagerOpenset;
            }
        }
        loadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List row 1 maps to adapter item 0, so the click position is shifted down by one.
        NoticeInfo noticeInfo = oneNoticeListViewAdapter.getItem(position - 1);
        Intent intent_notice = new Intent(mActivity, WebViewActivity.class);
        intent_notice.putExtra("title", "公告详情");
        intent_notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_notice.putExtra("url", "http://app.example/opo/receiveOther/findByNotice?" + "notice_code=" + noticeInfo.getNoticeCode());
        startActivity(intent_notice);
    }

    /**
     * 请求列表成功回调
     */
    @Override
    public void onSuccess(NoticeListInfo result) {
        ArrayList<NoticeInfo> noticeInfoList = result.getNoticeInfoList();
        if (!noticeInfoList.isEmpty()) {
            dataNotice.setVisibility(View.GONE);
            customListView.setVisibility(View.VISIBLE);
            if (oneNoticeListViewAdapter == null) {
                oneNoticeListViewAdapter = new OneNoticeListViewAdapter(mActivity, noticeInfoList, "key_stock");
                customListView.setAdapter(oneNoticeListViewAdapter);
            } else {
                oneNoticeListViewAdapter.updateDataList(noticeInfoList, customListView.isRefreshing());
            }
            // A short page means nothing follows it: e.g. 7 notices is below 10 and disables pull
            // and auto loading, while exactly 10 keeps them on.
            if (result.getNoticeInfoList().size() < pagerOpenset) {
                customListView.setAutoLoadOnBottom(false);
                customListView.setPullLoadEnable(false);
            } else {
                customListView.setAutoLoadOnBottom(true);
                customListView.setPullLoadEnable(true);
            }
            if (customListView.isRefreshing()) {
                customListView.stopRefresh(true);
            }
            if (customListView.isLoading()) {
                customListView.stopLoadMore();
            }
        } else {
            if (customListView.isRefreshing()) {
                // An empty refresh hides the list, which lets the no-data text below show because
                // the list is no longer shown.
                customListView.setVisibility(View.GONE);
                customListView.stopRefresh();
            }
            if (customListView.isLoading()) {
                customListView.stopLoadMore();
                // An empty load-more ends paging and shows a toast but keeps the rows already
                // loaded.
                customListView.setPullLoadEnable(false);
                customListView.setAutoLoadOnBottom(false);
                mActivity.showToast(R.string.not_has_data);
            }
            if (!customListView.isShown()) {
                dataNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求列表错误
     */
    @Override
    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable error) {
        if (customListView.isRefreshing()) {
            customListView.stopRefresh(true, false);
        }
        if (customListView.isLoading()) {
            customListView.stopLoadMore();
            // After a failed load-more, loading at the bottom stays off until a later full page
            // turns it back on.
            customListView.setAutoLoadOnBottom(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes returning from a notice reload from the first page.
        pagerOffset = 0;
        customListView.startRefresh();
        customListView.stopLoadMore();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
