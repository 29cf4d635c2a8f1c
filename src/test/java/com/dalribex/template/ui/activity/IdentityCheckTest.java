package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dalribex.template.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** The identity check (身份认证): the rejected and verified states it shows. */
@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest extends HomeScreenTest {

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    private UserInfoTokenActivity open(String userId) throws Exception {
        logIn(userId);
        long asked = count("/customer/identityMessage");
        ActivityController<UserInfoTokenActivity> c = Robolectric.buildActivity(UserInfoTokenActivity.class).setup();
        controllers.add(c);
        UserInfoTokenActivity a = c.get();
        waitFor(() -> count("/customer/identityMessage") > asked);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A rejected customer is told why and may submit again; a verified one sees the form read-only. */
    @Test
    public void rejectedAndVerifiedStates() throws Exception {
        JsonObject c = State.byId(server.state().customers, "1003");
        c.addProperty("identityApprove", "2");
        c.addProperty("auditStatus", "驾驶证照片不清晰");
        UserInfoTokenActivity rejected = open("1003");
        assertEquals("重新认证", text(rejected, R.id.tv_comit));
        assertEquals("驾驶证照片不清晰", text(rejected, R.id.txt_certified_status));
        assertTrue(rejected.findViewById(R.id.txt_certified_status).isShown());
        assertTrue(rejected.findViewById(R.id.et_user_name).isFocusable());

        UserInfoTokenActivity verified = open("1001");
        assertEquals("已认证", text(verified, R.id.tv_comit));
        assertEquals("已认证", text(verified, R.id.tv_up_user_car_img));
        assertFalse(verified.findViewById(R.id.et_user_num).isFocusable());
        verified.findViewById(R.id.tv_comit).performClick();
        idleMainLooper();
        assertEquals(0, count("/customer/updateIdentityMessage"));
    }
}
