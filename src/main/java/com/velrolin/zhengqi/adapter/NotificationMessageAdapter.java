/*
 * Binds a list of NotificationMessage objects into list rows that show the send time, title and
 * content of each message. Rows whose status is "PUBLIC" clear their inline text and open the
 * content in WebViewActivity on tap. Other rows toggle between full and single-line content, and
 * an expanding tap sends a ReadRequest through the shared VolleyHttpClient. The list starts empty
 * and is swapped wholesale by setMessage, which does not notify observers, so the caller refreshes
 * the ListView itself.
 */
package com.velrolin.zhengqi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.event.request.ReadRequest;
import com.velrolin.zhengqi.model.NotificationMessage;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.VolleyHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationMessageAdapter extends BaseAdapter {
	
	private Activity context;
	/**
	 * getCount treats a null list as empty, but getItem and getView index into it directly.
	 */
	private List<NotificationMessage> message;
	private String format;
	private VolleyHttpClient vc;

	public NotificationMessageAdapter(Activity context,VolleyHttpClient vc) {
		super();
		this.context = context;
		this.vc = vc;
		message = new ArrayList<NotificationMessage>();
		format =  context.getString(R.string.integer); 
	}

	@Override
	public int getCount() {
		return message != null?message.size():0;
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Inflates only when no recycled row is offered; the tag keeps the looked-up TextViews so
		// reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_notification_message, null);  
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Anonymous listeners can only capture final locals, so the holder and message are copied
		// into finals before the listeners are built.
		final ViewHolder holder1 = holder;
		final NotificationMessage message = this.message.get(position);
				// The send time is read as epoch milliseconds; for example 0 is formatted as
				// "1970-01-01 00:00:00" in UTC, shifted by the device time zone.
				holder.time.setText(DateUtil.format(new Date(message.getBody().getSendTime()),"yyyy-MM-dd HH:mm:ss"));
				holder.title.setText(message.getBody().getTitle());
				holder.content.setText(message.getBody().getContent());
			
			// Writing the constant first keeps a null status from throwing; null falls through to
			// the expandable branch.
			if ("PUBLIC".equals(message.getStatus())) {
				holder.content.setText("");
				// The listener is replaced on every bind, so a recycled row never keeps the click
				// action of the message it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WebViewActivity.startAc(context,message.getBody().getTitle(),1,"",message.getBody().getContent());
					}
				});
			}else {
				holder.content.setText(message.getBody().getContent());
				// Toggles between expanded and single-line content; the first expansion marks the message read
				convertView.setOnClickListener(new View.OnClickListener() {
					// The flag lives in this listener, and a new listener is built on each bind,
					// so a rebound row starts again with the expanding state.
					Boolean flag = true;
					@Override
					public void onClick(View v) {
						if (flag) {
							flag = false;
							holder1.content.setEllipsize(null);
							holder1.content.setSingleLine(false);
							Read(message.getId());
						}else {
							flag = true;
							holder1.content.setEllipsize(TextUtils.TruncateAt.END);
							holder1.content.setSingleLine(true);
						}
					}
				});
			}
		
		return convertView;
	}

	class ViewHolder{
		private TextView time;
		private TextView title;
		private TextView content;
	}

	/**
	 * Builds a ReadRequest for the message id and queues it on vc; both the success and the error
	 * handler are empty, so the outcome has no effect on the list.
	 */
	public void Read(String id){
		ReadRequest request = new ReadRequest(id,String.class);
		request.setListener(new GlobalListener<String>(context) {
			@Override
			public void onResponse(String response) {
				
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		vc.doNetTask(6, request, false, false);
	}
	
	public List<NotificationMessage> getMessage() {
		return message;
	}

	public void setMessage(List<NotificationMessage> message) {
		this.message = message;
	}




}
