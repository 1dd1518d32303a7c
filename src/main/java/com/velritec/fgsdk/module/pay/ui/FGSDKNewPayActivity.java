/*
 * Shows a checkout screen for one order read from the launching Intent's extras, lets the user
 * pick WeChat or Alipay, and starts the chosen payment. onCreate must fill payBean before
 * initViews, because the views read the goods description and price from it. The payment rows and
 * radio buttons all funnel into selectPayRadio, which keeps one radio checked while payBean's
 * paytype follows the choice. The shared FGSDKApi.option is set to NATIVEPAY on every resume, and
 * a value of WECHATPAYSUCCESS seen on restart closes the screen.
 */
package com.velritec.fgsdk.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;

public class FGSDKNewPayActivity extends Activity {
	private PayBean payBean;
	private Button payButton;
	/**
	 * selectedRadio tracks the checked button. It starts as wxPayRadio in initViews and must be
	 * set before selectPayRadio runs.
	 */
	private RadioButton wxPayRadio,alipayRadio,selectedRadio;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * getExtras is dereferenced directly. Keys absent from the bundle give null strings or zero
	 * numbers. Paytype starts at 5 to match the initially selected WeChat radio.
	 */
	private void initPayBean(){
		payBean = new PayBean();
		Bundle bundle = getIntent().getExtras();
		payBean.setOrderid(bundle.getString("order_no"));
		payBean.setUid(bundle.getString("uid"));
		payBean.setMoney(bundle.getDouble("money"));
		payBean.setGoodsnum(bundle.getInt("goodsnum"));
		payBean.setGoodsdesc(bundle.getString("goodsdesc"));
		payBean.setGoodsname(bundle.getString("goodsname"));
		payBean.setPaytype(5);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FGSDKApi.onCreate(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.LayoutIds.fg_activity_pay_new);
		initPayBean();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from another screen, FGSDKApi is told of the restart unless the shared option
		// reports a WeChat success, in which case this screen closes.
		if(FGSDKApi.option != eOption.WECHATPAYSUCCESS) {
			FGSDKApi.onRestart(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FGSDKApi.onResume(this);
		// Reset on every resume, so the onRestart check sees WECHATPAYSUCCESS only if the option
		// changed while this screen was hidden.
		FGSDKApi.option=eOption.NATIVEPAY;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void choicePayType(View v){
	}

	/**
	 * Does nothing when rb is already selected. Unchecking the old button fires its listener with
	 * false, which is ignored. Checking rb fires rb's listener, which re-enters this method once
	 * before selectedRadio is updated and repeats the same steps with the same result.
	 */
	private void selectPayRadio(RadioButton rb){
		if(selectedRadio.getId() != rb.getId()){
			selectedRadio.setChecked(false);
			selectedRadio.setBackgroundResource(ResourceIds.DrawableIds.fg_vou_unchecked);
			rb.setBackgroundResource(ResourceIds.DrawableIds.fg_vou_checked);
			rb.setChecked(true);
			selectedRadio = rb;
		}
	}
	private void initViews(){
		findViewById(ResourceIds.ViewIds.fg_pay_back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first listener passed only dismisses the dialog; the second also finishes
				// the activity, abandoning the payment screen.
				final ConfirmDialog customDialog = new ConfirmDialog(FGSDKNewPayActivity.this);
				customDialog.showConfirm(getString(ResourceIds.StringIds.fg_pay_cancle_msg), getString(ResourceIds.StringIds.fg_pay_cancle_cancle), getString(ResourceIds.StringIds.fg_pay_cancle_sure), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						finish();
					}
				});
			}
		});
		TextView tv = (TextView) findViewById(ResourceIds.ViewIds.fg_pay_goodsdesc);
		tv.setText(payBean.getGoodsdesc());
		tv = (TextView) findViewById(ResourceIds.ViewIds.fg_pay_price);
		// Concatenating with an empty string prints the double as Java formats it, e.g. 6.0 for 6.
		tv.setText(""+payBean.getMoney());

		wxPayRadio = (RadioButton) findViewById(ResourceIds.ViewIds.fg_wx_pay_rb);
		wxPayRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					payBean.setPaytype(5);
					selectPayRadio(wxPayRadio);
				}
			}
		});
		// WeChat is the starting selection, consistent with the paytype 5 set in initPayBean.
		selectedRadio = wxPayRadio;
		alipayRadio = (RadioButton) findViewById(ResourceIds.ViewIds.fg_alipay_rb);
		alipayRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					payBean.setPaytype(4);
					selectPayRadio(alipayRadio);
				}
			}
		});
		// Tapping a whole row does the same as checking its radio button: it sets paytype and
		// moves the selection.
		findViewById(ResourceIds.ViewIds.fg_wx_pay_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payBean.setPaytype(5);
				selectPayRadio(wxPayRadio);
			}
		});
		findViewById(ResourceIds.ViewIds.fg_alipay_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payBean.setPaytype(4);
				selectPayRadio(alipayRadio);
			}
		});
		payButton = (Button) findViewById(ResourceIds.ViewIds.fg_pay_sure_pay_btn);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled to block repeated taps. Only paytype 4 has a branch, and it is
				// re-enabled only from that branch's callback.
				payButton.setEnabled(false);
				switch (payBean.getPaytype()){
					case 4:
						payByAlipay(FGSDKNewPayActivity.this, payBean, new PayListener() {
							@Override
							public void onPay(RetRecord record) {
								Log.i("FGSDKNewPayActivity", " alipay : " + record.getErrno() + " : " + record.getMessage());
								// The re-enable is posted through runOnUiThread so the view is
								// touched on the UI thread, whatever thread onPay runs on.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										payButton.setEnabled(true);
									}
								});
								if (record.getErrno() == 1001) {

								} else {

								}
							}
						});
						break;
				}
			}
		});
	}
	/**
	 * Only shows a long toast; the listener is never called, so the pay button stays disabled.
	 */
	public void payByAlipay(final Activity activity, final PayBean payBean, final PayListener payListener){
		Toast.makeText(activity, "无法使用支付宝支付", Toast.LENGTH_LONG).show();
	}
}
