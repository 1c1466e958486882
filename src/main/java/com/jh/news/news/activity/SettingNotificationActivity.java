/*
 * Shows and edits notification settings: four on/off switch images and a daily notification window
 * stored as text such as "09:00-22:00". onCreate sets the layout and then runs initView and
 * initSwitchState. initView checks the stored window and writes 09:00-22:00 back to storage when
 * the value is missing or does not parse. initSwitchState paints each switch from its stored flag.
 * A click flips a stored flag and then reads it back to repaint, so the image follows what was
 * saved; the time row opens a picker seeded from the stored window.
 */
package com.jh.news.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.wheel.widget.dialog.TimePickerDialog;
import com.jh.news.R;
import com.jh.news.com.activity.BaseActivity;
import com.jh.news.usercenter.model.UserSettingHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SettingNotificationActivity extends BaseActivity implements OnClickListener{

	/**
	 * Application context, set in onCreate before initView and initSwitchState use it for every
	 * preference lookup.
	 */
	private Context mContext=null;
	
	private TextView pushMessageTime;
	private TextView report_reply;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notification);
		mContext=getApplicationContext();
		initView();
		// Must run after setContentView, because setSwitch finds each switch image by id in the
		// inflated layout.
		initSwitchState();
	}

	private void initSwitchState(){
		setSwitch(R.id.push_message, MesReceiveControlPre.getInstance(mContext).isPushMessageEnable());
		setSwitch(R.id.social_message, UserSettingHelper.isSocialMessageEnable(mContext));
		setSwitch(R.id.disclose_message, UserSettingHelper.isDiscloseMessageEnable(mContext));
		setSwitch(R.id.feedback_message, MesReceiveControlPre.getInstance(mContext).isFeedbackMessageEnable());
	}
	
	
	private void initView() {
		TextView tv = (TextView) findViewById(R.id.include_nav_textview_title);
		pushMessageTime = (TextView)findViewById(R.id.tv_notification_time);
		report_reply = (TextView)findViewById(R.id.report_reply);
		// The label is two string resources joined with nothing between them.
		report_reply.setText(getString(R.string.report_name)+getString(R.string.reply_message));
		tv.setText(R.string.message_tixing_setting);
		String time = MesReceiveControlPre.getInstance(mContext).getNotificationTime();
		if(!TextUtils.isEmpty(time)){
			try {
				// A stored "09:00-22:00" splits into "09:00" and "22:00"; any other number of
				// parts goes to the else branch and resets the default.
				String[] arrayTime = time.split("-");
				if(arrayTime.length==2){
					SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
				    // validate both times; a ParseException falls back to the default range
				    parser.parse(arrayTime[0]);
				    parser.parse(arrayTime[1]);
				    // When both halves parse, the stored text is shown exactly as saved; the
				    // picker saves zero-padded HH:mm-HH:mm.
				    pushMessageTime.setText(time);
				}else{
					pushMessageTime.setText("09:00-22:00");
					MesReceiveControlPre.getInstance(mContext).setNotificationTime("09:00-22:00");
				}
			} catch (ParseException e) {
				e.printStackTrace();
				pushMessageTime.setText("09:00-22:00");
				MesReceiveControlPre.getInstance(mContext).setNotificationTime("09:00-22:00");
			}
		}else{
			
			pushMessageTime.setText("09:00-22:00");
			MesReceiveControlPre.getInstance(mContext).setNotificationTime("09:00-22:00");
		}
				
			
		
		
		findViewById(R.id.include_nav_button_return).setOnClickListener(this);
		findViewById(R.id.notification_time).setOnClickListener(this);
		findViewById(R.id.push_message_enable).setOnClickListener(this);
		findViewById(R.id.disclose_message_enable).setOnClickListener(this);
		findViewById(R.id.feedback_message_enable).setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.include_nav_button_return){
			finish();
		}else if(id == R.id.notification_time){
			showDialog();
		}else if(id == R.id.push_message_enable){
			// Writes the negation of the current stored flag, then reads the flag back so the
			// image matches storage.
			MesReceiveControlPre.getInstance(mContext).setPushMessageEnable(!MesReceiveControlPre.getInstance(mContext).isPushMessageEnable());
			setSwitch(R.id.push_message, MesReceiveControlPre.getInstance(mContext).isPushMessageEnable());
		}else if(id == R.id.disclose_message_enable){
			UserSettingHelper.setDiscloseMessageEnable(mContext, !UserSettingHelper.isDiscloseMessageEnable(mContext));
			setSwitch(R.id.disclose_message, UserSettingHelper.isDiscloseMessageEnable(mContext));
		}else if(id == R.id.feedback_message_enable){
			MesReceiveControlPre.getInstance(mContext).setFeedbackMessageEnable(!MesReceiveControlPre.getInstance(mContext).isFeedbackMessageEnable());
			setSwitch(R.id.feedback_message, MesReceiveControlPre.getInstance(mContext).isFeedbackMessageEnable());
		}
	
	}
	/**
	 * Seeds for the picker, recreated on each showDialog call and filled either from the stored
	 * window or by setDefaultCalender.
	 */
	private Calendar startCalendar;
	private Calendar endCalendar;
	
	public void showDialog() {
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		String time = MesReceiveControlPre.getInstance(mContext).getNotificationTime();
		if(!TextUtils.isEmpty(time)){
			try {
				String[] arrayTime = time.split("-");
				SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
				if(arrayTime.length==2){
				     Date start = parser.parse(arrayTime[0]);
					 Date end = parser.parse(arrayTime[1]);
					 // setTime replaces the whole calendar value with the parsed Date, so only its
					 // hour and minute come from the stored text.
					 startCalendar.setTime(start);
					 endCalendar.setTime(end);
				}else{
					// This branch also covers a value without exactly one "-", so the picker still
					// opens with the 09:00 and 22:00 seeds.
					setDefaultCalender();
				}
			} catch (ParseException e) {
				e.printStackTrace();
				setDefaultCalender();
			}
		}else{
			setDefaultCalender();
		}
		
		final TimePickerDialog tpd = new TimePickerDialog(this,R.style.timepicker_dialog);
		tpd.setDefaultStartTime(startCalendar);
		tpd.setDefaultEndTime(endCalendar);
		tpd.show();
		// The listeners are attached after show(), so the buttons only need to exist once the
		// dialog is showing.
		tpd.getOKButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(pushMessageTime != null){
					
					// Each part is padded to two digits, so 9:05 becomes "09:05", the HH:mm shape
					// the parsers above expect.
					String starttime = String.format("%02d", tpd.getStartTime().get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", tpd.getStartTime().get(Calendar.MINUTE));
					String endtime = String.format("%02d", tpd.getEndTime().get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", tpd.getEndTime().get(Calendar.MINUTE));
					// An empty window is refused: the toast shows and return skips dismiss, so the
					// dialog stays open for another choice.
					if(starttime.equals(endtime)){
						
						showToastShort(getString(R.string.reset_set_message_tixing));
						return;
					}
						
					pushMessageTime.setText(String.format("%02d", tpd.getStartTime().get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", tpd.getStartTime().get(Calendar.MINUTE))
					+"-"
					+String.format("%02d", tpd.getEndTime().get(Calendar.HOUR_OF_DAY))+":"+String.format("%02d", tpd.getEndTime().get(Calendar.MINUTE)));
					// The saved value is read back from the text view, so the label and storage
					// always hold the same string.
					MesReceiveControlPre.getInstance(mContext).setNotificationTime(pushMessageTime.getText().toString());
				}
				tpd.dismiss();
			}
		});
		tpd.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tpd.dismiss();
			}
		});
	}
	
	private void setDefaultCalender(){
		
		// Calendar.set(year, month, date, hour, minute) sets year, month and day to 0, leaving
		// 09:00 and 22:00 as the hour and minute seeds.
		startCalendar.set(0, 0, 0, 9, 0);
		endCalendar.set(0, 0, 0, 22, 0);
	}
	/**
	 * Picks the on or off drawable; the id must name an ImageView in this layout, or the cast in
	 * the helpers fails.
	 */
	private void setSwitch(int id,boolean b){
		if(b){
			setSwitchOn(id);
		}else{
			setSwitchOff(id);
		}
	}
	
	private void setSwitchOn(int id){
		ImageView switchBtn = (ImageView) findViewById(id);
		switchBtn.setImageResource(R.drawable.auto_read_on );
	}

	private void setSwitchOff(int id){
		ImageView switchBtn = (ImageView) findViewById(id);
		switchBtn.setImageResource(R.drawable.auto_read_off);
	}
}
