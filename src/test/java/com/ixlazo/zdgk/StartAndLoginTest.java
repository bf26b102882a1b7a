package com.ixlazo.zdgk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixlazo.zdgk.activity.LoginActivity;
import com.ixlazo.zdgk.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTestBase {

    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        return activity;
    }

    @Test
    public void startOpensDatabaseAndLaunchesLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZDGKApplication);
        assertNotNull(ZDGKApplication.getDaoSession().getRecordDao());
        assertTrue(app.getDatabasePath("zdgk.db").exists());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void loginOpensMainAndRemembersAccount() {
        LoginActivity activity = typeAndLogin("demo", "123456");
        next(activity, MainActivity.class);
        assertTrue(activity.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity activity = typeAndLogin("demo", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("用户名或密码错误|", dialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void heartbeatLostSessionSendsUserBackToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        next(typeAndLogin("demo", "123456"), MainActivity.class);

        clock.advanceTimeBy(240, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        restartBackend();
        clock.advanceTimeBy(300, TimeUnit.SECONDS);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        clock.advanceTimeBy(600, TimeUnit.SECONDS);
        assertNull("heartbeat stopped", shadowOf(app).getNextStartedActivity());
    }
}
