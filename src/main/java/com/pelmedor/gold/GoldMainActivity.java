package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;

import com.pelmedor.gold.util.ViewUtil;

/** The gold screen that gold notifications open; a returned cash-out ("cashgold") is shown in an alert. */
public class GoldMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_main);
		String cashgold = getIntent().getStringExtra("cashgold");
		if (cashgold != null) {
			ViewUtil.showMessageAlert(this, cashgold);
		}
	}
}
