/*
 * Checks password change and feedback against the local backend. After a change, the new password
 * logs in and the old one is refused. The change form rejects an empty password, a mismatched
 * confirmation and a wrong original. Feedback is recorded with the app marker and the logged-in
 * account, and the screen closes only after a delay.
 */
package com.ixlazo.zdgk;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.ixlazo.zdgk.activity.ChangePwdActivity;
import com.ixlazo.zdgk.activity.FeedBackActivity;
import com.ixlazo.zdgk.repository.LoginRepository;
import com.ixlazo.zdgk.util.Md5Utls;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Sets up a fresh ChangePwdActivity, fills its three fields, and taps the action bar's
     * right-hand text. That helper also idles the main looper, so any reply dialog is already
     * showing when this returns.
     */
    private static ChangePwdActivity changePassword(String original, String password, String confirm) {
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.original)).setText(original);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm)).setText(confirm);
        clickBarRight(activity);
        return activity;
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        login("demo", "123456");
        ChangePwdActivity activity = changePassword("123456", "654321", "654321");
        // dialogText joins every text in the dialog with '|', which explains the trailing bar.
        assertEquals("修改成功|", dialogText());
        assertTrue(activity.isFinishing());

        login("demo", "654321");
        assertEquals("demo", LoginRepository.getUserInfo().yhm);
        try {
            // A login with the old password must fail. The failure is expected as a
            // RuntimeException whose cause carries the server's message.
            new LoginRepository().login("demo", Md5Utls.md5("123456")).blockingSubscribe();
            fail("old password still logs in");
        } catch (RuntimeException expected) {
            assertEquals("用户名或密码错误", expected.getCause().getMessage());
        }
    }

    @Test
    public void passwordChangeRefusesEmptyMismatchAndWrongOriginal() {
        login("demo", "123456");
        changePassword("123456", "", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        changePassword("123456", "654321", "654322");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ChangePwdActivity activity = changePassword("000000", "654321", "654321");
        assertEquals("修改失败|", dialogText());
        // A rejected original password keeps the screen open, unlike a successful change.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentThenScreenCloses() throws Exception {
        login("demo", "123456");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        activity.findViewById(R.id.commit).performClick();
        // Committing empty feedback is refused with a toast.
        assertEquals("请填写有效内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback)).setText("希望增加批量导出");
        activity.findViewById(R.id.commit).performClick();
        // Runs the main-thread work queued by the reply, so the success dialog exists before it is
        // read.
        idle();
        assertEquals("提交成功|", dialogText());
        // The backend appends each feedback as a JSON line in the store. The entry must contain
        // the text, the "android_1.0" marker and YHM set to demo.
        String sent = Files.readString(store.resolve("feedback.jsonl"));
        assertTrue(sent, sent.contains("希望增加批量导出") && sent.contains("android_1.0") && sent.contains("\"YHM\":\"demo\""));
        assertFalse(activity.isFinishing());
        // The screen is still open right after the dialog and closes within two more seconds of
        // looper time.
        idleFor(2);
        assertTrue(activity.isFinishing());
    }
}
