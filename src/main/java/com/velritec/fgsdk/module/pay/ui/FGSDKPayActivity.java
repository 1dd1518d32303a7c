/*
 * A title-less activity that only logs each lifecycle callback under the tag FGSDKPayActivity:
 * start, resume, pause, stop, restart, a re-delivered Intent and destruction. It sets no content
 * view and holds no state.
 */
package com.velritec.fgsdk.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class FGSDKPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any setContentView. None follows here, so the
		// window has neither a title bar nor a layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("FGSDKPayActivity", "-----------onDestroy-----------");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("FGSDKPayActivity", "-----------onNewIntent-----------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("FGSDKPayActivity", "-----------onPause-----------");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("FGSDKPayActivity", "-----------onRestart-----------");

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("FGSDKPayActivity", "-----------onResume-----------");

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("FGSDKPayActivity", "-----------onStart-----------");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("FGSDKPayActivity", "-----------onStop-----------");

	}
	
}
