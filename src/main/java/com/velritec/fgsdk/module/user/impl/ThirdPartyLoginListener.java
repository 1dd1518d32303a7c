/*
 * Callback contract that reports a finished third-party login with its login mode and user info.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.core.UserInfo;
import com.velritec.fgsdk.module.e.eLogin;

public interface ThirdPartyLoginListener {
	void onLogin(eLogin logMode, UserInfo userInfo);
}
