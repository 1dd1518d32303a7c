/*
 * Shows a real-name verification form whose panel is sized to 85% of the screen width and which
 * collects a name and an ID card number. onCreate drops the title bar, inflates the layout, passes
 * the activity to FGSDKApi.onCreate and then wires the views. submit checks the two fields in
 * order and stops at the first failure with a toast; it calls FGSDKApi.realNameAuth only when both
 * pass. The close button finishes the activity, and the remaining lifecycle overrides only forward
 * to the superclass.
 */
package com.velritec.fgsdk.module.realName.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.util.Validator;

public class RealNameAuthActivity extends Activity {
    /**
     * 真实姓名
     */
    private EditText nameInput;
    /**
     * 身份证号码
     */
    private EditText idCardInput;

    /**
     * 初始化UI元素
     */
    private void initViews() {
        // 调整实名认证框大小
        LinearLayout bindLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.fg_realname_bind_layout);
        // The params object is changed in place and then set again so the new width is applied;
        // the panel comes from the layout set in onCreate, so this must run after setContentView.
        ViewGroup.LayoutParams p = bindLayout.getLayoutParams();
        WindowManager wm = (WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE);
        // The cast truncates, so a display 1080 pixels wide gives a panel 918 pixels wide.
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.85);
        p.width = width;
        bindLayout.setLayoutParams(p);

        nameInput = (EditText) findViewById(ResourceIds.ViewIds.fg_realname_edit);
        idCardInput = (EditText) findViewById(ResourceIds.ViewIds.fg_idcard_edit);
        // 设置关闭按钮
        findViewById(ResourceIds.ViewIds.fg_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ResourceIds.ViewIds.fg_bind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 验证并提交
     */
    private void submit() {
        // The name is trimmed before it is checked, so leading and trailing spaces are never
        // validated or sent.
        String name = nameInput.getText().toString().trim();
        if (!Validator.isValidName(name)) {
            Toast.makeText(this, "请输入正确姓名", Toast.LENGTH_LONG).show();
            return;
        }
        // The ID card is read only after the name passes, so one tap shows at most one toast.
        String idCard = idCardInput.getText().toString().trim();
        if (!Validator.isValidIdCard(idCard)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
            return;
        }
        // Both values were trimmed and validated above; the activity stays open after this call,
        // because nothing here finishes it.
        FGSDKApi.realNameAuth(this, name, idCard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * 创建Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 页面设置
        setContentView(ResourceIds.LayoutIds.fg_activity_realname_bind_new);
        FGSDKApi.onCreate(this);
        // initViews looks up views in the layout inflated above, so it has to follow
        // setContentView.
        initViews();
    }

    /**
     * 销毁Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重写了onKeyDown(int, KeyEvent)方法，这个方法会在键盘事件被分派时调用
     *
     * @param keyCode 键盘代码
     * @param event   键盘事件
     * @return 布尔值，false表示调用完这个方法后事件被继续处理，true表示处理停止在这里
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 进入暂停状态
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 恢复Activity
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 是否有焦点
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
