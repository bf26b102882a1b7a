package com.ixlazo.zdgk;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.google.gson.Gson;
import com.ixlazo.zdgk.activity.LoginActivity;
import com.ixlazo.zdgk.check.CheckManager;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.entity.PhotoModel;
import com.ixlazo.zdgk.entity.TextModel;
import com.ixlazo.zdgk.http.base.FlatMap;
import com.ixlazo.zdgk.http.base.HttpException;
import com.ixlazo.zdgk.http.base.Response;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.ReLoginEvent;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static BaseModel model(List<BaseModel> models, String key) {
        for (BaseModel model : models) if (key.equals(model.key)) return model;
        throw new AssertionError(key);
    }

    private static String firstFailure(Menu menu) {
        final String[] message = new String[1];
        CheckManager.check(menu.getChecks(), new CheckManager.CheckListener() {
            @Override
            public void onCheckResult(CheckManager.CheckResult result, String msg) {
                message[0] = result + ":" + msg;
            }
        });
        return message[0];
    }

    @Test
    public void checksReportTheFirstFailingRuleInFormOrder() {
        Menu menu = Menu.getMenuByItem(Menu.getItemByWpfl("7"));
        List<BaseModel> models = menu.getModels();
        assertEquals("FAIL:品牌不能为空", firstFailure(menu));
        model(models, "PP").value = "联想";
        model(models, "XH").value = "T14";
        assertEquals("FAIL:序列号(SN),QQ号码至少填一项", firstFailure(menu));
        model(models, "QQHM").value = "10001";
        assertEquals("FAIL:交易金额(元)不能为空", firstFailure(menu));
        model(models, "JE").value = "100";
        assertEquals("FAIL:请选择物品照片", firstFailure(menu));
        ((PhotoModel) model(models, "ZPID")).paths = Arrays.asList("/a.png");
        assertEquals("PASSWORD:输入合法", firstFailure(menu));
    }

    @Test
    public void parameterSplitsTraderFromItem() {
        List<BaseModel> models = Menu.getMenuByItem(Menu.Items.get(0)).getModels();
        model(models, "PP").value = "01";
        model(models, "XM").value = "李四";
        model(models, "LXDH").value = "13900001111";
        Map<String, String> extra = new HashMap<>();
        extra.put("WPFL", "1");
        Map khwp = new Gson().fromJson(Menu.getParameter(models, extra), Map.class);
        Map kh = (Map) khwp.get("kh");
        Map wp = (Map) khwp.get("wp");
        assertEquals("李四", kh.get("XM"));
        assertEquals("13900001111", kh.get("LXDH"));
        assertEquals(wp.get("ID"), kh.get("WPID"));
        assertNotEquals(kh.get("ID"), kh.get("WPID"));
        assertEquals("01", wp.get("PP"));
        assertEquals("1", wp.get("WPFL"));
        assertFalse(wp.containsKey("XM") || wp.containsKey("null"));
    }

    @Test
    public void fillShowsRawValueWhenNoDisplayTextWasStored() {
        List<BaseModel> models = Menu.getMenuByItem(Menu.Items.get(0)).getModels();
        Menu.fillParameter(models, "{\"PP\":\"01\",\"PP_showValue\":\"苹果\",\"XH\":\"A1\",\"ZPID\":\"z1\",\"paths\":[\"/a.png\"]}");
        assertEquals("苹果", ((TextModel) model(models, "PP")).showValue);
        assertEquals("A1", ((TextModel) model(models, "XH")).showValue);
        assertNull(((TextModel) model(models, "SJCH")).showValue);
        assertEquals(Arrays.asList("/a.png"), ((PhotoModel) model(models, "ZPID")).paths);
    }

    @Test
    public void errorCode100AloneAsksForLoginAgain() throws Exception {
        final int[] relogins = {0};
        Disposable listener = RxBus.listen(ReLoginEvent.class).subscribe(e -> relogins[0]++);
        for (String code : new String[]{"1", "100"}) {
            Response<String> response = new Response<>();
            response.result = new Response.Result();
            response.result.errorCode = code;
            response.result.errorMsg = "失败" + code;
            try {
                new FlatMap<String>().apply(response);
                fail();
            } catch (HttpException e) {
                assertEquals("失败" + code, e.getMessage());
            }
        }
        listener.dispose();
        assertEquals(1, relogins[0]);
    }

    @Test
    public void amountAndPasswordFieldsFilterWhatIsTyped() {
        TextModel je = (TextModel) model(Menu.getMenuByItem(Menu.Items.get(0)).getModels(), "JE");
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(je.filters);
        amount.append("12.34");
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("1.2.3");
        assertEquals("", amount.getText().toString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        password.append("12 34");
        assertEquals("1234", password.getText().toString());
    }
}
