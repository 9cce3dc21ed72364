package com.yash.livetvch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	LayoutInflater inlf;
	 ArrayList<Channel> Data = null;

	
	Context con;
	public ChannelAdapter(ArrayList<Channel> data,Context cont) {
		super();
		Data = data;
		con = cont;
		
	}
	public int getCount() {
		return Data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		viewholder vh = null;
		if (convertView == null) {
			inlf = LayoutInflater.from(con);
			convertView = inlf.inflate(R.layout.gitemnew,null);

			vh = new viewholder();
			vh.atl = (Button) convertView.findViewById(R.id.btal);
			
			convertView.setTag(vh);
		}else{
			vh = (viewholder) convertView.getTag();
		}
		
		Channel ffs = Data.get(position);
		vh.atl.setText(ffs.BTitle);
		
		
		return convertView;
	}
	 public static class viewholder {
		 Button atl;
	}

}
