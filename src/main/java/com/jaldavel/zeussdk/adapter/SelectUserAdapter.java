/*
 * Shows the saved login accounts as list rows, each with the account user id, its last time and
 * one fixed icon. Rows are inflated with the Activity held by MCApiFactoryControl, not the
 * parent's context. Each row stores its view lookups in a ViewHolder tag, so a recycled row skips
 * findViewById.
 */
package com.jaldavel.zeussdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import java.util.LinkedList;
import java.util.List;

public class SelectUserAdapter extends BaseAdapter {

    private List<MCUserLoginBean> list;

    public SelectUserAdapter(){
        list = new LinkedList<MCUserLoginBean>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show on the next redraw. A
     * null list makes getCount throw.
     */
    public SelectUserAdapter(List<MCUserLoginBean> userList){
        list = new LinkedList<MCUserLoginBean>();
        this.list = userList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MCUserLoginBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A null view means there is no row to recycle: inflate one and cache its three child
        // views in a new holder.
        if (view==null){
            holder= new ViewHolder();
            Context context = MCApiFactoryControl.getInstance().getContext();
            view = LayoutInflater.from(context).inflate(R.layout.mc_select_user_item, null);
            holder.id=view.findViewById(R.id.mc_select_user_item_userId);
            holder.time=view.findViewById(R.id.mc_select_user_item_last_time);
            holder.img = view.findViewById(R.id.mc_select_user_item_img);
            // The tag is how a recycled row gets its holder back in the else branch.
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }

        MCUserLoginBean mcUserLoginBean = getItem(i);
        holder.id.setText(mcUserLoginBean.getAccountUserId());
        holder.time.setText(mcUserLoginBean.getLastTime());
        // Set on every bind, so a recycled row always ends up with the same drawable.
        holder.img.setImageResource(R.drawable.mc_user);

        return view;
    }
    class ViewHolder{
        TextView id;
        TextView time;
        ImageView img;
    }
}
