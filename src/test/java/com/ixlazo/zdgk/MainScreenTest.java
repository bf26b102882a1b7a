package com.ixlazo.zdgk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlazo.zdgk.activity.AboutActivity;
import com.ixlazo.zdgk.activity.ChangePwdActivity;
import com.ixlazo.zdgk.activity.FeedBackActivity;
import com.ixlazo.zdgk.activity.GoodPublishActivity;
import com.ixlazo.zdgk.activity.MainActivity;
import com.ixlazo.zdgk.activity.RecordActivity;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.widget.CustomBar;
import com.ixlazo.zdgk.widget.SettingItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void gridAndRowsOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(9, grid.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(Menu.Items.get(i).name, ((TextView) cell.findViewById(R.id.name)).getText().toString());
            cell.performClick();
            GoodPublishActivity form = next(main, GoodPublishActivity.class);
            assertEquals(Menu.Items.get(i).wpfl, ((Menu.Item) form.getIntent().getSerializableExtra("item")).wpfl);
        }
        int[] rows = {R.id.siv_record, R.id.siv_changepwd, R.id.siv_feedback, R.id.siv_about};
        Class<?>[] screens = {RecordActivity.class, ChangePwdActivity.class, FeedBackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            ((SettingItemView) main.findViewById(rows[i])).getChildAt(0).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerVersionIsOfferedUntilIgnored() {
        main();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialogText().contains("修复已知问题"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ShadowDialog.reset();
        main();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("旧货回收客户端V1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void settingRowTakesItsPartsFromAttributes() {
        MainActivity main = main();
        SettingItemView row = main.findViewById(R.id.siv_feedback);
        assertEquals("意见反馈", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.arr).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.clearLayout).getVisibility());

        SettingItemView clear = new SettingItemView(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clear, "true").addAttribute(R.attr.arr, "false").build());
        final boolean[] clicked = {false};
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        assertEquals(View.VISIBLE, clear.findViewById(R.id.clearLayout).getVisibility());
        assertEquals(View.GONE, clear.findViewById(R.id.arr).getVisibility());
        clear.getChildAt(0).performClick();
        assertFalse(clicked[0]);
        clear.findViewById(R.id.btn_clear).performClick();
        assertTrue(clicked[0]);
        clear.setCacheText("12MB");
        assertEquals("共12MB", ((TextView) clear.findViewById(R.id.cache)).getText().toString());

        // Made in code, or from a layout with no attributes of its own: the views are still set up.
        new SettingItemView(main).setCacheText("12MB");
        new CustomBar(main, null).setTitleText("手机");
    }
}
