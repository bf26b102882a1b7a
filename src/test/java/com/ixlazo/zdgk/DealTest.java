/*
 * Drives the deal form, category search and history screens against the backend. A phone deal
 * filled field by field is uploaded with its photo and saved as one greenDAO Record, and its
 * trader is then offered on the next form. Search narrows the category list and posts the chosen
 * Item on RxBus. History lists sent deals newest first, filters them by text and by menu, and
 * reopens one that cannot be edited. Rows are found by their visible label.
 */
package com.ixlazo.zdgk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlazo.zdgk.activity.GoodPublishActivity;
import com.ixlazo.zdgk.activity.RecordActivity;
import com.ixlazo.zdgk.activity.SearchActivity;
import com.ixlazo.zdgk.db.Record;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.repository.GetCategoryRepository;
import com.ixlazo.zdgk.repository.UploadKHWPRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.widget.CustomRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1500dp height lets the form's list lay out every row at once. row() sees only attached
 * children, so on a shorter screen the lower fields would not be found.
 */
@Config(qualifiers = "h1500dp")
public class DealTest extends AppTestBase {

    /**
     * Builds the form for a category and, when record is non-null, for an earlier deal. A null
     * record reads back as null on the activity's side.
     */
    private static GoodPublishActivity form(Menu.Item item, Record record) {
        Intent intent = new Intent().putExtra("item", item).putExtra("record", record);
        return Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().get();
    }

    /** The form row labelled name. */
    private static View row(Activity form, String name) {
        RecyclerView list = form.findViewById(R.id.recyclerView);
        // Scans only the laid-out children, not the adapter, and compares each label exactly. An
        // unknown label fails the test with that label as the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) return row;
        }
        throw new AssertionError(name);
    }

    private static <T extends View> T value(Activity form, String name) {
        // The caller chooses the view type through the generic return. A wrong type fails with a
        // ClassCastException where the result is assigned.
        return row(form, name).findViewById(R.id.value);
    }

    private static void type(Activity form, String name, String text) {
        ((EditText) value(form, name)).setText(text);
    }

    @Test
    public void dealIsUploadedSavedAndItsTraderOffered() throws Exception {
        login("demo", "123456");
        GoodPublishActivity form = form(Menu.Items.get(0), null);
        // The model field must get more than 100 px of width after layout.
        assertTrue(value(form, "型号").getWidth() > 100);
        clickBarRight(form);
        assertEquals("品牌不能为空", ShadowToast.getTextOfLatestToast());

        // Posts the same Item type that SearchActivity posts, as the search test shows. Key PP
        // selects the field to fill, and code 02 is the value uploaded for PP and kept as the
        // saved Record's key.
        GetCategoryRepository.Item brand = new GetCategoryRepository.Item("02", "华为");
        brand.key = "PP";
        RxBus.post(brand);
        // Runs whatever the post queued on the main looper before the label is read.
        idle();
        assertEquals("华为", ((TextView) value(form, "品牌")).getText().toString());
        type(form, "IMEI号码", "860000000000001");
        value(form, "物品颜色").performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = colours.findViewById(R.id.recyclerView);
        // The grid is measured and laid out by hand at 800 by 800 so that it has child views,
        // which lets findViewHolderForAdapterPosition return position 6.
        grid.measure(800, 800);
        grid.layout(0, 0, 800, 800);
        // The upload below is expected to carry YS as 07 for this choice.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        type(form, "交易金额(元)", "12.34");
        type(form, "交易人", "李四");
        type(form, "身份证号", "11010119900307803X");
        type(form, "联系方式", "13900001111");

        // Writes a three-byte file into the public Pictures folder for the picker to list. The
        // same bytes must later reach the backend's photos folder.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "a.png").toPath(), new byte[]{1, 2, 3});
        form.findViewById(R.id.pic1).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Runs the picker as its own activity from the intent the form started. The first list
        // entry is clicked, then the screen's second child is clicked to return the choice.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) screen.getChildAt(0);
        files.performItemClick(files, 0, 0);
        screen.getChildAt(1).performClick();
        // Hands the picker's result intent back to the form with receiveResult, then idles so the
        // form can process it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();

        clickBarRight(form);
        assertEquals("保存成功|", dialogText());
        // The form finishes after its success dialog once three seconds of looper time pass.
        idleFor(3);
        assertTrue(form.isFinishing());

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(Files.list(store.resolve("photos")).findFirst().get()));
        String sent = Files.readString(store.resolve("records.jsonl"));
        // Each entry is a field key and value the form sent. JE carries the amount exactly as
        // typed, WPFL 1 is the category sent for Menu.Items.get(0), and JYLX was never touched, so
        // the form supplied it.
        for (String value : new String[]{"\"PP\":\"02\"", "\"SJCH\":\"860000000000001\"", "\"YS\":\"07\"", "\"JE\":\"12.34\"",
                "\"JYLX\":\"典当\"", "\"XM\":\"李四\"", "\"WPFL\":\"1\""}) {
            assertTrue(value, sent.contains(value));
        }
        List<Record> saved = ZDGKApplication.getDaoSession().getRecordDao().loadAll();
        assertEquals(1, saved.size());
        // The saved Record's key is the brand code 02, which is what the history list displays.
        assertEquals("02", saved.get(0).getKey());

        GoodPublishActivity nextForm = form(Menu.Items.get(3), null);
        // Opening a form for another category asks whether to reuse the last trader, and accepting
        // fills the trader name.
        assertTrue(dialogText().contains("是否使用上一次交易人信息？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("李四", ((EditText) value(nextForm, "交易人")).getText().toString());
    }

    @Test
    public void searchFiltersCategoriesAndSendsTheChoiceBack() throws Exception {
        login("demo", "123456");
        List<GetCategoryRepository.Item> posted = new ArrayList<>();
        // Collects every Item posted on RxBus during the search. The listener is disposed before
        // the checks, so later posts from other code do not count.
        Disposable listener = RxBus.listen(GetCategoryRepository.Item.class).subscribe(posted::add);
        Intent intent = new Intent().putExtra("key", "PP").putExtra("searchKey", "DM_SJPP");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The expected count comes from the same TSV the backend serves, counting the lines for
        // DM_SJPP, so the test follows the data file.
        long brands = Files.lines(Paths.get("stubs/server/data/categories.tsv")).filter(l -> l.startsWith("DM_SJPP\t")).count();
        assertEquals(brands, list.getAdapter().getItemCount());

        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.et_search)).setText("华");
        // Moving the looper one second lets the typed filter take effect before the count is read,
        // after which exactly one brand remains.
        idleFor(1);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView).performClick();
        listener.dispose();
        assertEquals(1, posted.size());
        // The posted Item combines the code and name from the data with the "key" extra, which
        // tells the form which field to fill.
        assertEquals("02|华为|PP", posted.get(0).code + "|" + posted.get(0).name + "|" + posted.get(0).key);
        assertTrue(search.isFinishing());
    }

    /**
     * Uploads a deal directly through UploadKHWPRepository without the form. keyValues are key,
     * value pairs applied to the models with a matching key, so send(item, "PP", "01") sets PP to
     * 01. An odd count reads past the end of the array.
     */
    private static void send(Menu.Item item, String... keyValues) throws InterruptedException {
        List<BaseModel> models = Menu.getMenuByItem(item).getModels();
        for (int i = 0; i < keyValues.length; i += 2) {
            for (BaseModel model : models) if (keyValues[i].equals(model.key)) model.value = keyValues[i + 1];
        }
        new UploadKHWPRepository().uploadKHWP(models, item.wpfl).blockingSubscribe();
        // Spaces the sends 5 ms apart so consecutive deals are sent at distinct times.
        Thread.sleep(5);
    }

    /**
     * Moves the looper one second for any pending filter, then reads each row's text in adapter
     * order, each followed by ';'.
     */
    private static String keys(RecyclerView list) {
        idleFor(1);
        String keys = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            keys += ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView)).getText() + ";";
        }
        return keys;
    }

    @Test
    public void historyIsFilteredAndReopensReadOnly() throws Exception {
        login("demo", "123456");
        // Two deals for Menu.Items.get(0) and one for Menu.Items.get(6) give the category filter
        // something to remove.
        send(Menu.Items.get(0), "PP", "01");
        send(Menu.Items.get(6), "PP", "卡西欧", "JYLX", "回收");
        send(Menu.Items.get(0), "PP", "03");

        RecordActivity history = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Rows come newest first and show each deal's PP value.
        assertEquals("03;卡西欧;01;", keys(list));
        EditText search = history.getSupportActionBar().getCustomView().findViewById(R.id.et_search);
        // A search for a character found only in the middle deal's key leaves just that row.
        // Clearing the search restores all three rows before the menu is tried.
        search.setText("西");
        assertEquals("卡西欧;", keys(list));
        search.setText("");
        history.getSupportActionBar().getCustomView().findViewById(R.id.btn_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 keeps only the two Menu.Items.get(0) deals, and item 0 shows every deal
        // again.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("03;01;", keys(list));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("03;卡西欧;01;", keys(list));

        // Position 1 is the Menu.Items.get(6) deal. Tapping it starts GoodPublishActivity, and
        // idle lets the form fill in from the record.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        GoodPublishActivity form = next(history, GoodPublishActivity.class);
        idle();
        assertEquals("卡西欧", ((EditText) value(form, "品牌")).getText().toString());
        RadioGroup tabs = row(form, "交易类型").findViewById(R.id.tabContainer);
        assertEquals("回收", ((RadioButton) tabs.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
        CustomRecyclerView rows = form.findViewById(R.id.recyclerView);
        // Intercepting ACTION_DOWN means the rows receive no touches, so the reopened deal cannot
        // be edited.
        assertTrue(rows.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }
}
