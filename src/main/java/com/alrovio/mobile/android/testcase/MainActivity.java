/*
 * Test screen that loads activity_main, keeps four text views and a button, and hands the app_id
 * and app_secret strings to DataUsage.SetupDataUsage before DataUsage.showDataFromTextView is
 * given two of the views and the button. It then asks AppStatus for the connection kind and writes
 * it to the second view, and shows the IsTrueOperator result as "true" or "false" in the fourth.
 */
package com.alrovio.mobile.android.testcase;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alrovio.mobile.android.R;
import com.alrovio.mobile.android.lib.AppStatus;
import com.alrovio.mobile.android.lib.DataUsage;
import com.alrovio.mobile.android.lib.MyActivity;

public class MainActivity extends MyActivity {
	TextView count,connection,json,istrue;
	Button clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		count = (TextView)findViewById(R.id.text1);
		connection = (TextView)findViewById(R.id.text2);
		json = (TextView)findViewById(R.id.text3);
		istrue = (TextView)findViewById(R.id.text4);
		clear = (Button)findViewById(R.id.button);
		DataUsage.SetupDataUsage(this, getString(R.string.app_id), getString(R.string.app_secret));
		DataUsage.showDataFromTextView(count, json,clear);
		AppStatus mb = new AppStatus(this);
		// Mobile data is tested first, so "Wifi" is shown only when mobile data is off but
		// isOnline still reports a connection.
		if(mb.IsConnectMobileData()){
		connection.setText("MobileData");	
		}
		else if(mb.isOnline()){
			connection.setText("Wifi");
		}
		else{
			connection.setText("No Connection");
		}
		istrue.setText(String.valueOf(mb.IsTrueOperator()));
	}
	
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	
}
