/*
 * Robolectric tests of SharedPreference on the application context. One test saves a UserInfoBean
 * under SP_USER_INFO and loads it back, with its language and nested login intact. The other shows
 * that removeLists clears a list cache while leaving the device token in place.
 */
package com.elvedex.jobzellapp.app_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.elvedex.jobzellapp.app_helper.business_helper.enumurations.LanguageType;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.UserInfoBean;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.login.Login;
import com.elvedex.jobzellapp.app_helper.shared_preference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userInfoSurvivesARoundTrip() {
        UserInfoBean bean = new UserInfoBean();
        bean.setLanguageType(LanguageType.ARABIC);
        Login login = new Login();
        login.setAccessToken("token-1");
        login.setStatus("complete");
        bean.setLoginResponse(login);
        // The whole bean goes in as one value; loadData needs the class to rebuild it, and its
        // Object result is cast back.
        SharedPreference.saveData(context, SharedPreference.SP_USER_INFO, bean);

        UserInfoBean loaded = (UserInfoBean) SharedPreference.loadData(context, SharedPreference.SP_USER_INFO, UserInfoBean.class);
        // Both the top-level enum and the fields of the nested Login must survive, so a partial
        // round trip fails here.
        assertEquals(LanguageType.ARABIC, loaded.getLanguageType());
        assertEquals("token-1", loaded.getLoginResponse().getAccessToken());
        assertEquals("complete", loaded.getLoginResponse().getStatus());
    }

    @Test
    public void removeListsClearsTheLookupCaches() {
        // One key removeLists should clear and one it should leave, so the test shows the removal
        // is selective rather than a full wipe.
        SharedPreference.saveData(context, SharedPreference.SP_COUNTRIES_LIST, "[1]");
        SharedPreference.saveData(context, SharedPreference.SP_DEVICE_TOKEN, "device");
        SharedPreference.removeLists(context);
        // A cleared key reads back as null.
        assertNull(SharedPreference.loadStringData(context, SharedPreference.SP_COUNTRIES_LIST));
        assertEquals("device", SharedPreference.loadStringData(context, SharedPreference.SP_DEVICE_TOKEN));
    }
}
