/*
 * Builds the per-category form for recording an item transaction and converts its filled fields to
 * and from JSON. The static Items list pairs each category name and icon with a wpfl code.
 * getMenuByItem switches on that code to add category fields, then always appends the deal-type
 * and owner fields, gathering the models and their checks into a Menu. getParameter flattens the
 * filled models into an item map and an owner map linked by fresh UUIDs. fillParameter pushes a
 * JSON string or map back into every model.
 */
package com.ixlazo.zdgk.entity;

import android.text.InputFilter;
import android.text.InputType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.check.Check;
import com.ixlazo.zdgk.check.PhotoCheck;
import com.ixlazo.zdgk.check.TextCheck;
import com.ixlazo.zdgk.check.TwoCheck;
import com.ixlazo.zdgk.entity.filters.PriceFilter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Menu {
    /**
     * Public and mutable; insertion order is the order getItemByWpfl searches, and the first match
     * wins.
     */
    public static LinkedList<Item> Items = new LinkedList<>();

    static {
        // The codes run out of order and skip 6 and 10 to 13; each one matches a case in
        // getMenuByItem's switch.
        Items.add(new Item("手机", R.mipmap.icon_new_01, "1"));
        Items.add(new Item("电动车|自行车", R.mipmap.icon_new_02, "4"));
        Items.add(new Item("笔记本电脑", R.mipmap.icon_new_03, "7"));
        Items.add(new Item("金银首饰", R.mipmap.icon_new_04, "2"));
        Items.add(new Item("数码产品", R.mipmap.icon_new_05, "5"));
        Items.add(new Item("机动车", R.mipmap.icon_new_06, "3"));
        Items.add(new Item("手表", R.mipmap.icon_new_07, "14"));
        Items.add(new Item("工业通信原材料", R.mipmap.icon_new_08, "8"));
        Items.add(new Item("其他", R.mipmap.icon_new_09, "9"));
    }

    /**
     * Both lists are filled together by getMenuByItem, but they are not index-aligned: one
     * TwoCheck covers two models, and optional models get no check.
     */
    private ArrayList<BaseModel> models;
    private ArrayList<Check> checks;

    /**
     * Instances come only from getMenuByItem, and the given lists are stored directly.
     */
    private Menu(ArrayList<BaseModel> models, ArrayList<Check> checks) {
        this.models = models;
        this.checks = checks;
    }

    public ArrayList<BaseModel> getModels() {
        return models;
    }

    public ArrayList<Check> getChecks() {
        return checks;
    }

    /**
     * extra is copied first, so a model with the same key overwrites it, and a null extra throws
     * in HashMap's copy constructor. Only each model's key and value are read, so entries that
     * toMap adds, such as showValue or photo paths, are not sent.
     */
    public static String getParameter(List<BaseModel> list, Map extra) {

        Map wp = new HashMap(extra);
        for (BaseModel model : list) {
            // EmptyModel entries, added at the start of the deal and owner sections, are skipped
            // so they add no key.
            if (model instanceof EmptyModel) continue;
            wp.put(model.key, model.value);
        }

        // Owner fields are moved out of the item map into their own record
        Map kh = new HashMap();
        // remove returns null for an absent key, so kh always gets these three keys, possibly with
        // null values.
        kh.put("XM", wp.remove("XM"));
        kh.put("SFZH", wp.remove("SFZH"));
        kh.put("LXDH", wp.remove("LXDH"));

        // New UUIDs are made on every call, so two calls for the same form give unrelated IDs;
        // wp's ID replaces any "ID" that came from extra or from a model.
        String khid = UUID.randomUUID().toString();
        String wpid = UUID.randomUUID().toString();

        wp.put("ID", wpid);
        // kh.WPID equals wp.ID, which links the owner record to its item.
        kh.put("WPID", wpid);
        kh.put("ID", khid);


        Map khwp = new HashMap();

        khwp.put("kh", kh);
        khwp.put("wp", wp);

        // The output has the shape {"kh":{XM,SFZH,LXDH,ID,WPID},"wp":{item fields,ID}}.
        return new Gson().toJson(khwp);

    }

    /**
     * Parses param as a JSON object into HashMap<String,Object>; Gson turns JSON arrays into
     * lists, which is the form PhotoModel.fill casts paths from.
     */
    public static void fillParameter(List<BaseModel> list, String param) {
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();

        Map map = new Gson().fromJson(param, type);

        fillParameter(list, map);
    }

    /**
     * Every model, EmptyModel included, reads from the same map, and each model's fill decides
     * which entries it takes.
     */
    public static void fillParameter(List<BaseModel> list, Map map) {
        for (BaseModel model : list) {
            model.fill(map);
        }
    }


    /**
     * A linear search with equals; an unknown or null code returns null, and getMenuByItem
     * dereferences item.wpfl, so callers must handle that null first.
     */
    public static Item getItemByWpfl(String wpfl) {
        for (Item item : Items) {
            if (item.wpfl.equals(wpfl))
                return item;
        }
        return null;
    }


    /**
     * A category entry holding its name, a drawable resource id and the wpfl code that selects its
     * form fields.
     */
    public static class Item implements Serializable {
        public String name;
        public int icon;
        public String wpfl;

        public Item(String name, int icon, String wpfl) {
            this.name = name;
            this.icon = icon;
            this.wpfl = wpfl;
        }
    }


    /**
     * Fields come in a fixed order: category fields, then deal type, then owner. For example, "1"
     * gives PP, XH, YS, SJCH, MACDZ, EmptyModel, JYLX, JE, BZ, EmptyModel, XM, SFZH, LXDH, ZPID. A
     * code with no case, such as "6", matches nothing and yields only the shared sections. A null
     * item or null wpfl throws NullPointerException.
     */
    public static Menu getMenuByItem(Item item) {
        ArrayList<BaseModel> list = new ArrayList<>();
        ArrayList<Check> check = new ArrayList<>();

        switch (item.wpfl) {

            case "1":
                addPhone(list, check);
                break;
            case "2":
                addJewelry(list, check);
                break;
            case "3":
                addCar(list, check);
                break;
            case "4":
                addElectrombile(list, check);
                break;
            case "5":
                addDigital(list, check);
                break;
            case "7":
                addCompute(list, check);
                break;
            case "8":
                addWaste(list, check);
                break;
            case "9":
                addOther(list, check);
                break;
            case "14":
                addWatch(list, check);
                break;
        }

        addDealType(list, check);
        addOwner(list, check);

        return new Menu(list, check);
    }


    /**
     * Each add helper appends models to list in order and, for a field marked 必填 or 必选, a check
     * built on that same model to checks; a field added without a check has nothing enforced here.
     */
    private static void addOther(ArrayList<BaseModel> list, ArrayList<Check> checks) {

        TextModel wpmc = new TextModel("WPMC", "物品名称", "必填");

        list.add(wpmc);
        checks.add(new TextCheck(wpmc));

        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        list.add(new TextModel("XH", "型号", ""));
        list.add(new ColorModel("YS", "物品颜色"));
        list.add(new TextModel("XLH", "序列号", ""));

    }

    private static void addWaste(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        // A SelectModel carries the lookup key DM_FPLX, and its TextCheck is built the same way as
        // for plain text models.
        SelectModel lx = new SelectModel("LX", "原材料类型", "必选", "DM_FPLX");
        list.add(lx);
        checks.add(new TextCheck(lx));

        TextModel dj = new TextModel("DJ", "单价", "必填");
        list.add(dj);
        checks.add(new TextCheck(dj));

        // Limit of 40 characters; decimal numbers.
        TextModel sl = new TextModel("SL", "数量", "必填", 40, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        list.add(sl);
        checks.add(new TextCheck(sl));
    }

    private static void addWatch(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        PopModel lx = new PopModel("LX", "手表类型", "必填", new String[]{"机械表", "电子表", "智能手表", "其他"});
        list.add(lx);
        checks.add(new TextCheck(lx));

        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        list.add(new TextModel("XH", "型号", ""));
        list.add(new TabModel("YANGSHI", "样式", new String[]{"男式", "女式", "儿童"}));

        list.add(new ColorModel("YS", "表盘颜色"));
        // The serial number is required for watches but optional in addOther.
        TextModel xlh = new TextModel("XLH", "序列号", "必填");
        list.add(xlh);
        checks.add(new TextCheck(xlh));

        list.add(new TextModel("BPCZ", "表盘材质", ""));
        list.add(new PopModel("BPXZ", "表盘形状", "", new String[]{"圆形", "方形", "其他"}));
        list.add(new TextModel("BDCZ", "表带材质", ""));
    }

    private static void addCar(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        SelectModel lx = new SelectModel("LX", "机动车类型", "必选", "ZDGK_DM_CLLX");
        list.add(lx);
        checks.add(new TextCheck(lx));

        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        TextModel xh = new TextModel("XH", "型号", "必填");
        list.add(xh);
        checks.add(new TextCheck(xh));

        list.add(new ColorModel("YS", "物品颜色"));

        list.add(new SelectModel("PL", "排量", "", "DM_PL"));

        list.add(new TextModel("CJHM", "车架号码", ""));

        list.add(new TextModel("CPHM", "车牌号码", ""));

        list.add(new TextModel("FDJH", "发动机号", ""));

        // TabModel fields never get a check in this class.
        list.add(new TabModel("YWGZ", "有无改装", new String[]{"有", "无"}));
    }

    private static void addDigital(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        SelectModel lx = new SelectModel("LX", "数码产品类型", "必选", "DM_SMLX");
        list.add(lx);
        checks.add(new TextCheck(lx));

        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        TextModel xh = new TextModel("XH", "型号", "必填");
        list.add(xh);
        checks.add(new TextCheck(xh));

        list.add(new ColorModel("YS", "物品颜色"));

        list.add(new TextModel("PMCC", "屏幕尺寸", ""));
    }

    private static void addJewelry(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        SelectModel lx = new SelectModel("LX", "首饰类型", "必选", "DM_SSLB");
        list.add(lx);
        checks.add(new TextCheck(lx));

        PopModel zd = new PopModel("ZD", "材质", "必选"
                , new String[]{"铂金", "足金", "钯金", "宝石", "玉石", "K金", "白银", "其他"});

        list.add(zd);
        checks.add(new TextCheck(zd));

        list.add(new TabModel("YANGSHI", "样式", new String[]{"男式", "女式", "儿童"}));

        list.add(new TextModel("XH", "规格型号", ""));

        // Weight uses the same 40-character decimal-number setting as SL in addWaste.
        TextModel zl = new TextModel("ZL", "重量(克)", "必填", 40, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        list.add(zl);
        checks.add(new TextCheck(zl));
    }

    private static void addElectrombile(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        // The vehicle types come from a fixed PopModel list rather than a lookup key, unlike the
        // jewelry and car types.
        PopModel lx = new PopModel("LX", "车辆类型", "必选",
                new String[]{"电动自行车", "电动平衡车", "山地自行车", "公路自行车", "死飞自行车", "轻便/通勤自行车", "其他自行车"}
        );
        list.add(lx);
        checks.add(new TextCheck(lx));

        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        list.add(new TextModel("CJHM", "车架号码", ""));

        list.add(new TextModel("CPHM", "车牌号码", ""));

        list.add(new TextModel("ZD4", "电动号", ""));
    }

    private static void addPhone(ArrayList<BaseModel> list, ArrayList<Check> checks) {

        // The phone brand is a required lookup selection, and the IMEI (SJCH) is the other
        // required field.
        SelectModel pp = new SelectModel("PP", "品牌", "必选", "DM_SJPP");
        list.add(pp);
        checks.add(new TextCheck(pp));

        list.add(new TextModel("XH", "型号", ""));
        list.add(new ColorModel("YS", "物品颜色"));

        TextModel sjch = new TextModel("SJCH", "IMEI号码", "必填");
        list.add(sjch);
        checks.add(new TextCheck(sjch));

        list.add(new TextModel("MACDZ", "Mac地址", ""));
    }

    private static void addCompute(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        TextModel pp = new TextModel("PP", "品牌", "必填");
        list.add(pp);
        checks.add(new TextCheck(pp));

        TextModel xh = new TextModel("XH", "型号", "必填");
        list.add(xh);
        checks.add(new TextCheck(xh));

        // xlh and qqhm get no check of their own; they are joined in one TwoCheck below.
        TextModel xlh = new TextModel("XLH", "序列号(SN)", "与QQ号码必须至少填一项");
        list.add(xlh);

        list.add(new ColorModel("YS", "物品颜色"));

        list.add(new TextModel("MACDZ", "Mac地址1", ""));

        list.add(new TextModel("MACDZ2", "Mac地址2", ""));


        TextModel qqhm = new TextModel("QQHM", "QQ号码", "与与序列号号码必须至少填一项");
        list.add(qqhm);

        list.add(new TextModel("KJMM", "开机密码", ""));

        list.add(new TextModel("TBZH", "淘宝账号", ""));

        // At least one of serial number and QQ number must be filled in
        List<BaseModel> xlhOrQqhm = new LinkedList<>();
        xlhOrQqhm.add(xlh);
        xlhOrQqhm.add(qqhm);
        checks.add(new TwoCheck(xlhOrQqhm));
    }


    /**
     * Shared by every category: an EmptyModel, the deal-type tabs, the required amount and a
     * remark.
     */
    private static void addDealType(ArrayList<BaseModel> list, ArrayList<Check> checks) {
        list.add(new EmptyModel());
        list.add(new TabModel("JYLX", "交易类型", new String[]{"典当", "回收", "修理", "出售"}));

        // PriceFilter runs before the 40-character LengthFilter. The input type is decimal numbers.
        PriceModel je = new PriceModel("JE", "交易金额(元)", "必填", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                new InputFilter[]{new PriceFilter(), new InputFilter.LengthFilter(40)});
        list.add(je);
        checks.add(new TextCheck(je));

        list.add(new TextModel("BZ", "备注", ""));
    }

    /**
     * XM, SFZH and LXDH get no check here, and getParameter moves these exact keys into the kh
     * record, so renaming one needs the same change there.
     */
    private static void addOwner(ArrayList<BaseModel> list, ArrayList<Check> checks) {

        list.add(new EmptyModel());

        list.add(new TextModel("XM", "交易人", "请填写交易人姓名"));

        TextModel sfzh = new TextModel("SFZH", "身份证号", "请填写身份证号");
        list.add(sfzh);

        // 18-character limit with phone-class input.
        list.add(new TextModel("LXDH", "联系方式", "电话号码", 18, InputType.TYPE_CLASS_PHONE));

        PhotoModel zpid = new PhotoModel("ZPID", "物品照片", "(最多5张)");
        list.add(zpid);

        // The photo field is the only one checked in this section.
        checks.add(new PhotoCheck(zpid));
    }
}
