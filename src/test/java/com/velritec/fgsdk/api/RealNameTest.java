/*
 * Covers real-name verification and Validator's name and ID-card rules. Without a login, starting
 * verification only toasts. After a guest login it starts RealNameAuthActivity for a result, and
 * that screen checks the form locally before calling the server. RoleTest reuses login().
 */
package com.velritec.fgsdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.util.Validator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends SdkTestBase {
    /**
     * Guest login with a listener that ignores every step; the assertion shows the login completes
     * before the call returns.
     */
    static void login() {
        FGSDKApi.login(eLogin.GUEST, null, new UserListener() {
            public void beforeAuth() {}
            public void doAuth() {}
            public void afterAuth(RetRecord r) {}
        });
        assertTrue(FGSDKApi.checkLoginState());
    }

    /**
     * Returns the latest toast, which may be an earlier one if this click showed none.
     */
    private static String submit(RealNameAuthActivity a, String name, String id) {
        ((EditText) a.findViewById(R.id.fg_realname_edit)).setText(name);
        ((EditText) a.findViewById(R.id.fg_idcard_edit)).setText(id);
        a.findViewById(R.id.fg_bind_button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void realNameScreenVerifiesAtServer() throws Exception {
        final RetRecord[] got = new RetRecord[1];
        RealNameListener l = r -> got[0] = r;
        FGSDKApi.startRealNameAuth(l);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        login();
        FGSDKApi.startRealNameAuth(l);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, started.requestCode);
        RealNameAuthActivity a = Robolectric.buildActivity(RealNameAuthActivity.class, started.intent).setup().get();
        // The dialog body is 85% of the screen width, truncated to int.
        assertEquals((int) (a.getWindowManager().getDefaultDisplay().getWidth() * 0.85),
                a.findViewById(R.id.fg_realname_bind_layout).getLayoutParams().width);
        // The name is checked first: a Latin name fails even with a valid ID.
        assertEquals("请输入正确姓名", submit(a, "Tom", "11010519491231002X"));
        // A well-formed ID whose check digit doesn't match is refused; ending in 1 instead of 2
        // passes.
        assertEquals("请输入身份证号", submit(a, "张三", "440304199001010012"));
        assertNull(got[0]);
        // Spaces around the name don't stop the submission; the server answer then finishes the
        // screen.
        submit(a, " 张三 ", "11010519491231002X");
        await(() -> got[0] != null);
        assertEquals(1001, got[0].getErrno());
        assertTrue(a.isFinishing());
        // A fresh screen, closed without submitting.
        a = Robolectric.buildActivity(RealNameAuthActivity.class, started.intent).setup().get();
        a.findViewById(R.id.fg_close_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void nameAndIdCardRules() {
        // Accepted names run from 2 to 15 Chinese characters, with a middle dot only between them.
        for (String ok : new String[] {"张三", "阿·凡提", "一二三四五六七八九十一二三四五"}) {
            assertTrue(ok, Validator.isValidName(ok));
        }
        for (String bad : new String[] {"张", "·张三", "张三·", "张 三", "Tom", "一二三四五六七八九十一二三四五六"}) {
            assertFalse(bad, Validator.isValidName(bad));
        }
        assertTrue(Validator.isValidIdCard("11010519491231002X") && Validator.isValidIdCard("440304199001010011"));
        // Rejected: lowercase x, wrong check digits, 19 and 17 digits, and a leading letter.
        for (String bad : new String[] {"11010519491231002x", "110105194912310021", "440304199001010012",
                "4403041990010100111", "44030419900101001", "X40304199001010011"}) {
            assertFalse(bad, Validator.isValidIdCard(bad));
        }
    }
}
