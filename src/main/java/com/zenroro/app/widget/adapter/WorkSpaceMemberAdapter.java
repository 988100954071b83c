/*
 * Binds studio member records to rows that show the member's name, specialty, professional title
 * and avatar, plus a chief label for some members. updateListView swaps in a whole new list
 * reference and then refreshes, rather than editing the current list. getView reuses a recycled
 * row's ViewHolder when one is passed in; otherwise it inflates the member item layout and caches
 * its child views.
 */
package com.zenroro.app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.app.R;
import com.zenroro.app.domain.MyWorkSpaceMemberInfo;
import com.zenroro.app.utils.ImageLoadUtils;

import java.util.List;

/**
 * 类的作用:工作室成员列表适配器
 */

public class WorkSpaceMemberAdapter extends BaseAdapter {
    private List<MyWorkSpaceMemberInfo> list = null;
    private Context mContext;

    public WorkSpaceMemberAdapter(Context mContext, List<MyWorkSpaceMemberInfo> sourceDateList) {
        this.mContext = mContext;
        this.list = sourceDateList;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<MyWorkSpaceMemberInfo> list) {
        // Replaces the reference, so later edits to the old list no longer reach this adapter.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public MyWorkSpaceMemberInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {


        ViewHolder viewHolder;
        if (view == null) {
            //获得ViewHolder对象
            viewHolder = new ViewHolder();
            // Child views are looked up once per inflated row and kept in the holder set as the
            // tag below.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_work_space_member_item, null);

            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title_work_space_member);
            viewHolder.img = (ImageView) view.findViewById(R.id.img_icon_work_space_member);
            viewHolder.specialty = (TextView) view.findViewById(R.id.txt_specialty);
            viewHolder.change = (TextView) view.findViewById(R.id.txt_change_work_space_member);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog_work_space_member);
            viewHolder.txtChief = (TextView) view.findViewById(R.id.txt_chief);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The label shows only when the position type is exactly "首席医生"; the else branch hides it
        // so a recycled row that last showed a chief does not keep the label.
        if (list.get(position).getStudiopositionType().equals("首席医生")) {
            viewHolder.txtChief.setVisibility(View.VISIBLE);
            // Bold is faked through the label's Paint rather than by changing its typeface.
            viewHolder.txtChief.getPaint().setFakeBoldText(true);
            viewHolder.txtChief.setText("Chief");
        } else {
            viewHolder.txtChief.setVisibility(View.GONE);
        }

        // All three texts and the avatar are set on each bind, because a recycled row still holds
        // the previous member's values.
        viewHolder.tvTitle.setText(this.list.get(position).getDoctorName());
        viewHolder.specialty.setText(this.list.get(position).getSpecialtyName());
        viewHolder.change.setText(this.list.get(position).getProfessionaltitleName());

        // 加载图片
        ImageLoadUtils.loadImage(list.get(position).getDoctorImgurl(), viewHolder.img);
        return view;

    }

    /**
     * A static nested holder keeps no reference to the adapter; it only caches the lookups made
     * when a row is first inflated.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        public TextView specialty;
        public TextView change;
        public TextView txtChief;
        public ImageView img;
    }



}
