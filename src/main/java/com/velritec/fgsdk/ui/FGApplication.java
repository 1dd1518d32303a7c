/*
 * Application base that starts initialization of the X5 engine when the process is created and
 * then calls the subclass's onAppCreated. The two init callbacks only log when the core and the
 * view finish initializing.
 */
package com.velritec.fgsdk.ui;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public abstract class FGApplication extends Application {

	private void initX5() {
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

			@Override
			public void onCoreInitFinished() {
				Log.d("onCoreInitFinished", "finish");
			}

			@Override
			public void onViewInitFinished(boolean finished) {
				Log.d("onViewInitFinished", " onViewInitFinished is " + finished);
			}
		};
		// Uses the application context so that X5 setup is not tied to any activity. Progress is
		// reported back through cb.
		QbSdk.initX5Environment(this.getApplicationContext(), cb);
	}

	protected abstract void onAppCreated();

	@Override
	public void onCreate() {
		super.onCreate();
		initX5();
		// Subclass setup runs after X5 initialization has been started.
		onAppCreated();
	}
}
