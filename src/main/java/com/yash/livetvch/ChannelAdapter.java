/*
 * Supplies a list of Channel objects to a ListView, one row per channel, with its title on a
 * Button inflated from R.layout.gitemnew. Rows are recycled through the ViewHolder stored as the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.yash.livetvch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	LayoutInflater inflater;
	 ArrayList<Channel> channels = null;

	
	Context context;
	public ChannelAdapter(ArrayList<Channel> data,Context cont) {
		super();
		channels = data;
		context = cont;
		
	}
	public int getCount() {
		return channels.size();
	}

	/**
	 * Returns the position, not the Channel, so callers that need the Channel must index the list
	 * they passed in.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.gitemnew,null);

			vh = new ViewHolder();
			vh.title = convertView.findViewById(R.id.btal);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		Channel channel = channels.get(position);
		vh.title.setText(channel.BTitle);
		
		
		return convertView;
	}
	 public static class ViewHolder {
		 Button title;
	}

}
