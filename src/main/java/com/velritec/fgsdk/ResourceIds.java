/*
 * Gathers the SDK's generated resource ids under short nested classes grouped by resource type, so
 * dialogs and activities refer to ResourceIds.LayoutIds.x instead of R. Each field copies the
 * matching R entry, so renaming or removing a resource in the XML breaks compilation here rather
 * than at run time. The shown dialogs pair one layout with the view ids declared inside it.
 * ConfirmDialog, LoginSelectDialog and SwitchAccountDialog each set their layout and then look up
 * only views from it, all under the fg_custom_dialog style.
 */
package com.velritec.fgsdk;

/**
 * Resource ids of the SDK, taken from aapt's R.
 */
public final class ResourceIds {

    /**
     * fg_custom_dialog is the theme that every shown Dialog subclass passes to its super
     * constructor.
     */
    public static final class StyleRes {
        public static final int fg_custom_dialog = R.style.fg_custom_dialog;
        public static final int fg_Dialog = R.style.fg_Dialog;
    }

    /**
     * These are layouts for setContentView; fg_confirm_dialog, fg_login_select_dialog and
     * fg_switch_account_dialog belong to the three dialogs in ui.dialog.
     */
    public static final class LayoutIds {
        public static final int fg_activity_main = R.layout.fg_activity_main;
        public static final int fg_activity_pay_new = R.layout.fg_activity_pay_new;
        public static final int fg_activity_realname_bind_new = R.layout.fg_activity_realname_bind_new;
        public static final int fg_open_service_dialog = R.layout.fg_open_service_dialog;
        public static final int fg_dialog_message = R.layout.fg_dialog_message;
        public static final int fg_confirm_dialog = R.layout.fg_confirm_dialog;
        public static final int fg_login_select_dialog = R.layout.fg_login_select_dialog;
        public static final int fg_switch_account_dialog = R.layout.fg_switch_account_dialog;
    }

    /**
     * These are view ids for findViewById, which finds an id only inside the layout that declares
     * it. Used with another layout, it returns null, and the calls the dialogs then make on that
     * view throw NullPointerException.
     */
    public static final class ViewIds {
        public static final int fg_webView1 = R.id.fg_webView1;
        public static final int fg_boot_panel = R.id.fg_boot_panel;
        public static final int fg_startImage = R.id.fg_startImage;
        public static final int fg_boot_reload_btn = R.id.fg_boot_reload_btn;
        public static final int fg_pay_back_image = R.id.fg_pay_back_image;
        public static final int fg_pay_goodsdesc = R.id.fg_pay_goodsdesc;
        public static final int fg_pay_price = R.id.fg_pay_price;
        public static final int fg_wx_pay_item = R.id.fg_wx_pay_item;
        public static final int fg_wx_pay_rb = R.id.fg_wx_pay_rb;
        public static final int fg_alipay_item = R.id.fg_alipay_item;
        public static final int fg_alipay_rb = R.id.fg_alipay_rb;
        public static final int fg_pay_sure_pay_btn = R.id.fg_pay_sure_pay_btn;
        public static final int fg_realname_bind_layout = R.id.fg_realname_bind_layout;
        public static final int fg_realname_edit = R.id.fg_realname_edit;
        public static final int fg_idcard_edit = R.id.fg_idcard_edit;
        public static final int fg_close_button = R.id.fg_close_button;
        public static final int fg_bind_button = R.id.fg_bind_button;
        public static final int fg_dialog_content_tv = R.id.fg_dialog_content_tv;
        /**
         * count_down_cv and entry_service_btn lack the fg_ prefix but come from R.id like the
         * rest.
         */
        public static final int count_down_cv = R.id.count_down_cv;
        public static final int entry_service_btn = R.id.entry_service_btn;
        public static final int fg_message_text = R.id.fg_message_text;
        public static final int fg_confirm_title = R.id.fg_confirm_title;
        public static final int fg_confirm_message = R.id.fg_confirm_message;
        public static final int fg_confirm_left_btn = R.id.fg_confirm_left_btn;
        public static final int fg_confirm_right_btn = R.id.fg_confirm_right_btn;
        /**
         * The fg_login_* ids live in fg_login_select_dialog and the fg_switch_* ids in
         * fg_switch_account_dialog, as their dialogs look them up.
         */
        public static final int fg_login_guest_btn = R.id.fg_login_guest_btn;
        public static final int fg_login_qq_btn = R.id.fg_login_qq_btn;
        public static final int fg_login_phone_edit = R.id.fg_login_phone_edit;
        public static final int fg_login_code_edit = R.id.fg_login_code_edit;
        public static final int fg_login_phone_btn = R.id.fg_login_phone_btn;
        public static final int fg_switch_message = R.id.fg_switch_message;
        public static final int fg_switch_guest_btn = R.id.fg_switch_guest_btn;
        public static final int fg_switch_other_btn = R.id.fg_switch_other_btn;
    }

    /**
     * These are string ids; Context.getString turns them into text.
     */
    public static final class StringIds {
        public static final int fg_open_service_notice_content_txt = R.string.fg_open_service_notice_content_txt;
        public static final int fg_pay_cancle_msg = R.string.fg_pay_cancle_msg;
        public static final int fg_pay_cancle_cancle = R.string.fg_pay_cancle_cancle;
        public static final int fg_pay_cancle_sure = R.string.fg_pay_cancle_sure;
    }

    /**
     * Drawable ids for a checked and an unchecked state.
     */
    public static final class DrawableIds {
        public static final int fg_vou_checked = R.drawable.fg_vou_checked;
        public static final int fg_vou_unchecked = R.drawable.fg_vou_unchecked;
    }
}
