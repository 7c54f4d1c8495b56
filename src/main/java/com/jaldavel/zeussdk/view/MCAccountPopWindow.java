/*
 * Shows a drop-down under the account field that lists saved accounts from the local database,
 * fills both fields when one is picked, and lets each row delete its account. act, etNumber and
 * etPassword are public fields that must be set before showSelectNumberDialog runs, because it and
 * every click handler use them. The numbers list is shared by the adapter, the item click and the
 * delete buttons. Row positions stay in step with it only because each removal is followed by
 * notifyDataSetChanged.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;
import com.jaldavel.zeussdk.db.MCDBAdapter;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;

import java.util.ArrayList;
import java.util.List;

public class MCAccountPopWindow implements AdapterView.OnItemClickListener {
	public Activity act;
	private PopupWindow popupWindow;
	public EditText etNumber;
	public EditText etPassword;
	private List<String> numbers = new ArrayList<>();
	private NumbersAdapter adapter;
	
	public void showSelectNumberDialog(){

		MCDBAdapter dbAdapter = new MCDBAdapter(act);
		dbAdapter.open();
		List<MCUserAccountBean> list = null;
		try {
			list = dbAdapter.getAllData();
			numbers.clear();
			for (MCUserAccountBean bean : list) {
				numbers.add(bean.account);
			}
			// With no saved accounts the database is closed here and no popup is created at all.
			if(numbers.size() <= 0) {
				dbAdapter.close();
				return;
			}
			List reverseNumbers  = new ArrayList<>();
			// Reverses the stored order by index, so [a, b, c] becomes [c, b, a]. If reading the
			// database throws, the order is left as it was and the popup is still shown.
			for(int i = 0; i<numbers.size();i++){
				reverseNumbers.add(i, numbers.get(numbers.size()-1-i));
			}
			numbers  = reverseNumbers;
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbAdapter.close();
		
		ListView listView = new ListView(act);
		listView.setBackgroundResource(MCInflaterUtil.getIdByName(act,"drawable", "mc_spinner_listview_bg"));
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		adapter = new NumbersAdapter();
		listView.setAdapter(adapter);
		
		// The popup takes the account field's current width less 4 pixels and a fixed height of
		// 200 pixels. Its x offset of 2 keeps it centred under the field.
		int wPix = etNumber.getWidth();
		int hPix = 200;
		
		popupWindow = new PopupWindow(listView, wPix-4, hPix);
		popupWindow.setOutsideTouchable(true);// 点击空白处时，隐藏掉pop窗口
		// 设置PopupWindow背景为透明色
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(etNumber, 2, -5);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		etNumber.setText(numbers.get(position));
		MCDBAdapter dbAdapter = new MCDBAdapter(act);
		dbAdapter.open();
		String password = null;
		try {
			// The password is looked up again by account name rather than kept in the list. If the
			// lookup throws, the field is given a null password.
			password = dbAdapter.getOneData(numbers.get(position)).password;
		} catch (Exception e) {
			e.printStackTrace();
		}
        dbAdapter.close();
		etPassword.setText(password);
		popupWindow.dismiss();
	}
	
	class NumbersAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return numbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final StringBuffer account = new StringBuffer("");
			NumberViewHolder holder = null;
			if(convertView == null){
				holder = new NumberViewHolder();
				convertView = LayoutInflater.from(act).inflate(MCInflaterUtil.getIdByName(act, "layout", "mc_item_spinner_numbers"), null);
				holder.tvNumber = (TextView) convertView.findViewById(MCInflaterUtil.getIdByName(act, "id", "tv_number"));
				holder.ibDelete = (ImageButton) convertView.findViewById(MCInflaterUtil.getIdByName(act, "id", "ib_delete"));
				convertView.setTag(holder);
			}else{
				holder = (NumberViewHolder) convertView.getTag();
			}
			
			holder.tvNumber.setText(numbers.get(position));

			// Captures this row's account name at bind time, so the delete handler removes the
			// account that was shown rather than whatever sits at that position later.
			account.append( holder.tvNumber.getText().toString().trim());
			
			// Recycled rows get a fresh tag and listener on every bind, so the tag always holds
			// the position currently displayed.
			holder.ibDelete.setTag(position);
			holder.ibDelete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					numbers.remove(pos);
					adapter.notifyDataSetChanged();
					
					MCDBAdapter dbAdapter = new MCDBAdapter(act);
					dbAdapter.open();
					dbAdapter.deleteByAccount(account.toString());
					dbAdapter.close();
					
					// Deleting the last account leaves nothing to show, so the popup closes
					// itself.
					if(numbers.size() == 0){
						popupWindow.dismiss();
					}
				}
			});
			
			return convertView;
		}
	}
	
	public class NumberViewHolder{
		TextView tvNumber;
		ImageButton ibDelete;
	}
}
