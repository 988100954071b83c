/*
 * Drives a swipeable list of quick-reply texts whose swipe menu deletes a reply on the server.
 * generateView inflates a row and wires the menu click, while fillValues writes the reply text and
 * stores the row position as the menu view's tag, which the click handler reads back to find the
 * reply. A successful delete removes that reply from the shared list and refreshes the list, and
 * each outcome shows a toast.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenroro.app.R;
import com.zenroro.app.domain.FastReplyInfo;
import com.zenroro.app.domain.FastReplyListInfo;
import com.zenroro.app.domain.Normal;
import com.zenroro.app.interfaces.SimpleSwipeListener;
import com.zenroro.app.utils.ConnectionUtils;
import com.zenroro.app.utils.http.RequestParams;
import com.zenroro.app.widget.SwipeLayout;

import java.util.ArrayList;

/**
 * 类的作用:快速回复适配器
 */

public class ShortAnswerListAdapter extends BaseSwipeAdapter {
    /**
     * The caller's list itself, changed in place by updateDataList and by successful deletes, so
     * the caller sees those changes too.
     */
    private ArrayList<FastReplyInfo> fastReplyInfoList;
    private Context mContext;

    public ShortAnswerListAdapter(Context mContext, ArrayList<FastReplyInfo> fastReplyInfoList) {
        this.mContext = mContext;
        this.fastReplyInfoList = fastReplyInfoList;
    }

    /**
     * 更新列表数据适配器
     */
    public void updateDataList(ArrayList<FastReplyInfo> dataList, boolean isClear) {
        // isClear true replaces the contents, false appends: 3 replies plus 2 new ones leave 2
        // with isClear and 5 without.
        if (isClear) {
            fastReplyInfoList.clear();
        }
        fastReplyInfoList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fastReplyInfoList.size();
    }

    @Override
    public FastReplyInfo getItem(int i) {
        return fastReplyInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever a reply is deleted ahead of a row.
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, whatever its position.
        return R.id.swipe;
    }


    @Override
    public View generateView(final int position, final ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_short_answer_item, parent, false);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));

        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });

        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {

            }
        });



        v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is reused for other replies, so the one it shows now is read here.
                final FastReplyInfo reply = getItem((Integer) v.getTag());
                RequestParams params = new RequestParams();
                // The delete request identifies the reply only by its fastreply_code.
                params.put("fastreply_code", reply.getFastreplyCode());

                String url = "http://api.example/opo/receiveDoctor/deleteFastReply";
                ConnectionUtils.doPostRequest(mContext, FastReplyListInfo.class, url, params, true, new ConnectionUtils.ResponseHandler<FastReplyListInfo>() {
                    @Override
                    public void onSuccess(FastReplyListInfo result) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // Removal goes by object rather than by index, so if positions shift while
                        // the request is pending, a different row is still not dropped.
                        fastReplyInfoList.remove(reply);
                        notifyDataSetChanged();
                    }


                    @Override
                    public void onFailure(int statusCode, String err, Normal errorResponse, Throwable e) {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }, true);
                // The menu is closed as soon as the request has been issued, so it closes whether
                // the delete later succeeds or fails.
                swipeLayout.close();
            }
        });

        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        TextView txt = ((TextView) convertView.findViewById(R.id.txt_short_answer_item));
        txt.setText(getItem(position).getFastreplyContent());
        // The position is boxed into an Integer tag, which the menu click handler casts back to
        // look up the reply.
        convertView.findViewById(R.id.ll_menu).setTag(position);

    }


}
