/*
 * Turns a pushed gold message into a system notification. The path selects the type (TF, WDP or
 * WDR) and the body is a semicolon-separated list of key:value pairs whose first value is the gold
 * amount. Tapping the notification opens GoldMainActivity, and every posted notification id is
 * remembered in ids so cancelNotification can later remove them all.
 */
package com.pelmedor.gold.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.util.LogUtil;
import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.R;

import java.util.ArrayList;

public class DefaultGoldMesHandler implements IGoldMessage {
	private final String TF ="TF";
	private final String WDP ="WDP";
	private final String WDR ="WDR";
	
	private final String  MARKBIT=":";

	/**
	 * Ids of the notifications posted by handleMessage, emptied by cancelNotification.
	 */
	private ArrayList<Integer> ids = new ArrayList<Integer>();

	public DefaultGoldMesHandler() {
	}
	
	@Override
	public void handleMessage(String path, String body) {
		if(!TextUtils.isEmpty(body)){
			Context con = AppSystem.getInstance().getContext();
			String pathType =path.trim();
			String content = "";
			String [] values = body.split(";");
		    boolean isclick = true;
			if(null!=values&&values.length>0){
				// For example, a body of "a:5;b:12" splits into "a:5" and "b:12", giving a gold
				// amount of "5" and, for TF, a user number of "12".
				String dailiGold = values[0].split(MARKBIT)[1];
				
				if(pathType.equals(TF)){
					String userNum = "";
					try{
				        // A body with no second pair is caught here and leaves userNum empty in
				        // the text.
				        userNum = values[1].split(MARKBIT)[1];
					}catch(Exception e){
						e.printStackTrace();
					}
					
					content = con.getString(R.string.you_get_a_couple_of) + userNum +con.getString(R.string.de_zhuan_zhang) + dailiGold +con.getString(R.string.ge_jin_bi);
				}else if(pathType.equals(WDP)){
					content = con.getString(R.string.yours)+ dailiGold +con.getString(R.string.get_money_success_check_please);
				}else if(pathType.equals(WDR)){
					isclick = false;
					content = con.getString(R.string.your_applcation_fail_please_contact);
				}
			    NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);  
		        Notification notification = new Notification(R.drawable.icon,content,System.currentTimeMillis());
			    Intent  intent = new Intent(con,GoldMainActivity.class);
			    intent.putExtra("imessage", true);
			    // Only WDR clears isclick, so only that type passes the gold amount to the
			    // activity as "cashgold".
			    if(!isclick){
			        intent.putExtra("cashgold", dailiGold);
			    }
			    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
			    // notification and replaces its extras, so tapping an older notification delivers
			    // the newest extras.
			    PendingIntent pendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			    notification.setLatestEventInfo(con,AppSystem.getInstance().readXMLFromAssets("defaultNewsId", "newsName"), content, pendingIntent);
			    notification.flags = Notification.FLAG_AUTO_CANCEL;
			    // The pattern waits 0 ms, vibrates for 100 ms, then pauses for 200 ms.
			    notification.vibrate=new long[]{0, 100, 200};  
			    // The id is the current time in milliseconds cut to an int; two messages in the
			    // same millisecond share an id, and the second replaces the first.
			    int id = (int) System.currentTimeMillis();
			    mNotificationManager.notify(id, notification);
			    ids.add(id);
			}
		}
	}

	public void cancelNotification() {
		LogUtil.println("cancelNotification>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		NotificationManager mNotificationManager = (NotificationManager) AppSystem
				.getInstance().getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (ids != null) {
			LogUtil.println(ids.size() + ":ids>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			for (int id : ids) {
				LogUtil.println(id + ":id>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
				mNotificationManager.cancel(id);
			}
			ids.clear();
		}
	}

}
