/*
 * Adapts two parallel lists of section titles and contents for a ListView, one row per title.
 * addListData appends to both lists together, so index i in each list belongs to the same row.
 * getView inflates the item layout once per recycled row and caches its two TextViews in a
 * ViewHolder kept as the row's tag.
 */
package com.jaldavel.zeussdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MCSMSLoginAgreementAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> titleList;
    private List<String> contentList;

    public MCSMSLoginAgreementAdapter(Context context) {
        mContext=context;
        titleList=new ArrayList<String>();
        contentList=new ArrayList<String>();
    }

    @Override
    public int getCount() {
        if (titleList != null) {
            return titleList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns only the title at this position; the matching content is read from contentList in
     * getView.
     */
    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    /**
     * A pair with an empty title is dropped whole, keeping the two lists the same length. For
     * example, addListData("", "text") leaves getCount unchanged, while addListData("Terms", null)
     * adds a row.
     */
    public void addListData(String title,String content){
        if(!MCTextUtil.isEmptyStr(title)){
            titleList.add(title);
            contentList.add(content);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and notifies only when there is something to remove, so clearing an empty list causes
     * no redraw.
     */
    public void clearListData(){
        if(titleList!=null && titleList.size()>0){
            titleList.clear();
            contentList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if(titleList == null || contentList == null) {
            return null;
        }

        // A recycled convertView already carries its ViewHolder as its tag, so the id lookups run
        // only when a row view is first created.
        if(convertView==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(mContext).inflate(MCInflaterUtil.getIdByName(mContext, "layout", "mc_dialog_sms_login_agreement_item"),null);
            holder.title=(TextView) view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "textView_agreement_title"));
            holder.content=(TextView) view.findViewById(MCInflaterUtil.getIdByName(mContext, "id", "textView_agreement_content"));
            view.setTag(holder);
        } else {
            view=convertView;
            holder=(ViewHolder)view.getTag();
        }
        holder.title.setText(titleList.get(position));
        holder.content.setText(contentList.get(position));
        return view;
    }
    
    public static class ViewHolder{
        TextView title;
        TextView content;
    }
}
