/*
 * Only inflates its layout; the screen has no handlers, state or result of its own.
 */
package com.example.quickticket;

import android.app.Activity;
import android.os.Bundle;

public class MoreFunctionMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_function_main);
	}
}
