/*
 * Form for one goods category. The Menu found from the intent's item supplies the field models
 * that a GoodAdapter list shows. With a record extra, the form is filled from the record and made
 * read-only; without one it offers 提交, which runs the menu's checks, uploads photos, then uploads
 * the models. The models list is shared state: RxBus category picks, the last-trader prompt, photo
 * picker results and the upload all write into it and call notifyDataSetChanged.
 */
package com.ixlazo.zdgk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.ixlazo.zdgk.R;
import com.ixlazo.zdgk.adapter.GoodAdapter;
import com.ixlazo.zdgk.check.CheckManager;
import com.ixlazo.zdgk.db.Record;
import com.ixlazo.zdgk.entity.BaseModel;
import com.ixlazo.zdgk.entity.Menu;
import com.ixlazo.zdgk.entity.PhotoModel;
import com.ixlazo.zdgk.entity.TextModel;
import com.ixlazo.zdgk.http.entity.UploadResult;
import com.ixlazo.zdgk.repository.GetCategoryRepository;
import com.ixlazo.zdgk.repository.UploadKHWPRepository;
import com.ixlazo.zdgk.repository.UploadRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.LastTraderEvent;
import com.ixlazo.zdgk.util.LoadingUtil;
import com.ixlazo.zdgk.widget.CustomRecyclerView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;

public class GoodPublishActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onActivityResult accepts photo results only when they come back with this code.
     */
    public static final int REQUEST_CODE_PHOTO_PICKER = 233;
    /**
     * Extra key under which the picker's result intent carries the list of selected paths.
     */
    private static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";

    /**
     * This is the same list instance the adapter displays, so edits to its models appear after
     * notifyDataSetChanged.
     */
    private ArrayList<BaseModel> models;
    private CustomRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * item comes from the intent extra. menu is derived from item and provides the models and the
     * checks.
     */
    private Menu.Item item;
    private Menu menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        item = (Menu.Item) getIntent().getSerializableExtra("item");
        menu = Menu.getMenuByItem(item);

        models = menu.getModels();
        recyclerView = bind(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a 1-pixel gap under each row, which acts as a divider.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,0,1);
            }
        });
        adapter = new GoodAdapter(models);
        recyclerView.setAdapter(adapter);

        // A record means an existing entry is being viewed. Its content fills the fields, child
        // views cannot take focus, the list is non-editable, and only a back button is shown.
        final Record record = (Record) getIntent().getSerializableExtra("record");
        if(record != null){
            showBackActionBar(item.name);
            Menu.fillParameter(models,record.content);
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            recyclerView.setEditable(false);
        }else {
            // For a new entry, the bar's 提交 item calls this activity's onClick.
            showActionBar(item.name, "提交", this);
            // A sticky listen can deliver the last LastTraderEvent that was posted. The
            // subscription ends at onResume, so events arriving after the screen first shows never
            // reopen the prompt.
            RxBus.listenSticky(LastTraderEvent.class)
                    .compose(this.<LastTraderEvent>bindUntilEvent(ActivityEvent.RESUME))
                    .subscribe(new Consumer<LastTraderEvent>() {
                        @Override
                        public void accept(LastTraderEvent lastTraderEvent) throws Exception {
                            showFillLastTrader(lastTraderEvent);
                        }
                    });
        }
        // Subscribed in onCreate, so this listener stays active until onDestroy.
        RxBus.listen(GetCategoryRepository.Item.class).compose(this.<GetCategoryRepository.Item>bindToLifecycle())
                .subscribe(new Consumer<GetCategoryRepository.Item>() {
                    @Override
                    public void accept(GetCategoryRepository.Item item) throws Exception {
                        // Only the first model whose key matches is updated; it is cast to
                        // TextModel. An Item with key K, code C and name N sets value C and
                        // showValue N on the model keyed K. If no key matches, nothing changes.
                        for(BaseModel model : models){
                            if(model.key != null && model.key.equals(item.key)){
                                TextModel textModel = (TextModel) model;
                                textModel.value = item.code;
                                textModel.showValue = item.name;
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 否 only dismisses the dialog. 是 copies the trader's fields into the models with
     * Menu.fillParameter and refreshes the list.
     */
    private void showFillLastTrader(final LastTraderEvent event){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("是否使用上一次交易人信息？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Menu.fillParameter(models,event.trader);
                        adapter.notifyDataSetChanged();
                    }
                }).create();
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // FAIL shows the checker's message. Any other result counts as passing and starts the
        // upload.
        CheckManager.check(menu.getChecks(), new CheckManager.CheckListener() {
            @Override
            public void onCheckResult(CheckManager.CheckResult result, String message) {
                if(result == CheckManager.CheckResult.FAIL){
                    Toasty.error(getApplicationContext(),message).show();
                }else {
                    request();
                }
            }
        });
    }

    /**
     * Runs once for each model keyed ZPID. Its photo paths are uploaded, the returned zpid becomes
     * that model's value, and only then is the whole model list sent with the item's wpfl, so the
     * saved data carries the photo id. With no ZPID model, nothing is uploaded.
     */
    private void request(){
        // One dialog serves both steps, and its text changes from the photo upload to data saving.
        final LoadingDialog ld = LoadingUtil.getLoadingDialog(this);
        Observable.fromIterable(models)
                .filter(new Predicate<BaseModel>() {
                    @Override
                    public boolean test(@NonNull BaseModel baseModel) throws Exception {
                        return "ZPID".equals(baseModel.key);
                    }
                })
                .subscribe(new Consumer<BaseModel>() {
                    @Override
                    public void accept(BaseModel baseModel) throws Exception {
                        final PhotoModel photoModel = (PhotoModel) baseModel;
                        ld.setLoadingText("正在上传照片");
                        ld.show();
                        UploadRepository repository = new UploadRepository();
                        // bindToLifecycle uses the state at submit time, so leaving the screen
                        // (onPause) disposes the upload and its callbacks.
                        repository.upload(photoModel.paths)
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(GoodPublishActivity.this.<UploadResult>bindToLifecycle())
                                .subscribe(new Consumer<UploadResult>() {
                                    @Override
                                    public void accept(UploadResult uploadResult) throws Exception {
                                        ld.setLoadingText("正在保存数据");
                                        // This must be set before uploadKHWP, which sends every
                                        // model, including this one.
                                        photoModel.value = uploadResult.zpid;

                                        UploadKHWPRepository khwpRepository = new UploadKHWPRepository();
                                        khwpRepository.uploadKHWP(models,item.wpfl)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .compose(GoodPublishActivity.this.bindToLifecycle())
                                                .subscribe(new Consumer<Object>() {
                                                    @Override
                                                    public void accept(Object uploadKHWPResult) throws Exception {

                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        // The throwable's message becomes the failure text
                                                        // shown in the dialog.
                                                        ld.setFailedText(throwable.getMessage());
                                                        ld.loadFailed();
                                                    }
                                                }, new Action() {
                                                    @Override
                                                    public void run() throws Exception {
                                                        ld.setSuccessText("保存成功");
                                                        ld.loadSuccess();
                                                        // Waits 2000 ms so the success text stays visible
                                                        // before the dialog closes and the screen finishes.
                                                        recyclerView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ld.close();
                                                                finish();
                                                            }
                                                        },2000);
                                                    }
                                                });
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // A failed photo upload ends here, and the data-saving
                                        // step never runs.
                                        ld.setFailedText(throwable.getMessage());
                                        ld.loadFailed();
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and results without data.
        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO_PICKER && data != null){
            final ArrayList<String> photos = data.getStringArrayListExtra(SELECTED_PHOTOS);
            Observable.fromIterable(models)
                    .filter(new Predicate<BaseModel>() {
                        @Override
                        public boolean test(@NonNull BaseModel baseModel) throws Exception {
                            return "ZPID".equals(baseModel.key);
                        }
                    })
                    .subscribe(new Consumer<BaseModel>() {
                        @Override
                        public void accept(BaseModel baseModel) throws Exception {
                            PhotoModel photoModel = (PhotoModel) baseModel;
                            // Repeated picks add up: with 2 stored paths and 3 returned, the model
                            // holds 5. The first pick takes the returned list itself.
                            if(photoModel.paths != null){
                                photoModel.paths.addAll(photos);
                            }else{
                                photoModel.paths = photos;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }
}
