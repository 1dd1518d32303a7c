/*
 * Builds a message dialog that can close itself after a delay. The Builder creates the dialog and
 * inflates its layout in its constructor, so setMessage and dismissAfter can be called in any
 * order before build. build sets the text, installs the view and sets the cancel rules.
 * dismissAfter arms a delayed message on the dialog's own Handler, and when that message arrives
 * the target is dismissed only if this dialog is still showing.
 */
package com.velritec.fgsdk.module.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.ResourceIds;

public class LoadingDialog extends Dialog {
    /**
     * Set by dismissAfter to the same dialog, so the delayed message closes the dialog that
     * scheduled it.
     */
    private LoadingDialog dismissTarget;
    private final int msgDismiss = 0;
    private final int msgNone = 1;

    /**
     * Created with the constructing thread's Looper, so the Builder must run on a thread that has
     * one, normally the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case msgDismiss:
                    // If the dialog was already closed, for example by the back key, the delayed
                    // message does nothing.
                    if(isShowing()){
                        dismissTarget.dismiss();
                    }
                    break;
            }
        }
    };

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setDismissTarget(LoadingDialog loadingDialog){
        this.dismissTarget = loadingDialog;
    }


    public static class Builder {

        private LoadingDialog dialog;
        private String message;
        private View contentView;

        private boolean paddingEnabled = false;

        public Builder(Context context) {
            this.dialog = new LoadingDialog(context, ResourceIds.StyleRes.fg_Dialog);

            // Inflated with no parent, so the layout's root parameters are replaced by the ones
            // passed below.
            this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.LayoutIds.fg_dialog_message, null);
            dialog.addContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void bindDialog() {
            if (message != null) {
                TextView messageView = (TextView) this.contentView.findViewById(ResourceIds.ViewIds.fg_message_text);
                messageView.setText(this.message);
            }

            dialog.setContentView(this.contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        private void applyPadding(){
            if(paddingEnabled){
                // Runs before bindDialog, while the view added in the constructor is already
                // attached, so the dialog's findViewById can reach it.
                LinearLayout paddingLayout = (LinearLayout) this.dialog.findViewById(ResourceIds.ViewIds.fg_message_text);
                paddingLayout.setPadding(0, 0, 0, 0);
            }
        }

        private void prepare() {

        }

        /**
         * The delay counts from this call, not from show. For example, dismissAfter(2000) followed
         * by show 500 ms later leaves the dialog up about 1500 ms.
         */
        public Builder dismissAfter(int millis){
            dialog.setDismissTarget(this.dialog);

            this.dialog.handler.sendEmptyMessageDelayed(dialog.msgDismiss, millis);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Returns the same dialog instance on every call and does not show it, so the caller must
         * call show.
         */
        public LoadingDialog build() {
            prepare();
            applyPadding();
            bindDialog();
            return this.dialog;
        }
    }
}
