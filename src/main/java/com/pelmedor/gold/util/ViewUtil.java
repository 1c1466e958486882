/*
 * Static UI helpers: one sizes a ListView to the summed height of all its rows, a pair shows and
 * dismisses a single shared, non-cancelable progress dialog, and one shows an alert with a message
 * built around a number.
 */
package com.pelmedor.gold.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedor.gold.R;
import com.pelmedor.gold.dialog.ProgressDialog;

public class ViewUtil {
	/**
	 * One dialog shared by every caller; showProgressView creates it and dimissProgressView closes
	 * it.
	 */
	private static ProgressDialog progressDialog;
	
	public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // Each row is built and measured unconstrained; for example, 3 rows of 50 px with 2 px
            // dividers give 150 + 2 × 2 = 154.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listView.getCount() - 1));
        listView.setLayoutParams(params);
	}
	public static synchronized void showProgressView(Context con,int resId) {
		// While a dialog is showing, further calls are ignored, even with a different message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(con, true);
			// Not cancelable, so it stays until dimissProgressView is called.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(con.getString(resId));
			progressDialog.show();
		}
	}
	public static synchronized void dimissProgressView() {
		// Does nothing when no dialog is showing, so extra calls are harmless.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	public static void showMessageAlert(Context con,String num){
		AlertDialog.Builder builder = new AlertDialog.Builder(con);  
        View v = View.inflate(con, R.layout.message_dialog_view, null);
		String text = con.getString(R.string.nin_tixian)+num+con.getString(R.string.jinbideshenqing_beituihui);
        TextView  message_tv = (TextView) v.findViewById(R.id.tv_message);
        message_tv.setText(text);
        // A null listener means the button only closes the dialog.
        builder.setView(v).setNegativeButton(con.getString(R.string.I_have_known), null);
        builder.create().show();
	}
}
