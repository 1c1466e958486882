/*
 * Stand-in for the sign-in screen: a name field and a button that signs the name in on this
 * device (ILoginService) and returns result 2000.
 */
package com.jh.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class LoginActivity extends Activity {
	public static final int RESULT_LOGIN = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setHint("用户名");
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = name.getText().toString().trim();
				if (!TextUtils.isEmpty(account)) {
					ILoginService.getIntance().login(account);
					setResult(RESULT_LOGIN);
					finish();
				}
			}
		});
		layout.addView(name);
		layout.addView(login);
		setContentView(layout);
	}
}
