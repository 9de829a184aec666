/*
 * Declares the token and account in the "preference.user" store. saveUserInfo writes both keys in
 * one call, with @MultSetParam binding each parameter to its key, and PreferenceMgr derives login
 * state from the token.
 */
package com.melrira.prophet.data.perference;

import com.melrira.framework.preference.annotation.FileName;
import com.melrira.framework.preference.annotation.Get;
import com.melrira.framework.preference.annotation.MultSet;
import com.melrira.framework.preference.annotation.MultSetParam;

@FileName("preference.user")
public interface UserPreference {

	String USER_TOKEN = "user_token";
	String USER_ACCOUNT = "user_account";

	@Get(USER_TOKEN)
	String getUserToken();

	@Get(USER_ACCOUNT)
	String getUserAccount();

	@MultSet({USER_TOKEN, USER_ACCOUNT})
	void saveUserInfo(@MultSetParam(USER_TOKEN) String token, @MultSetParam(USER_ACCOUNT) String account);

}
