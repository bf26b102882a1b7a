/*
 * Sets up the process-wide greenDAO session and static context, and runs a heartbeat timer driven
 * by RxBus events. A HeartBeatEvent START starts a repeating timer that calls the heartbeat
 * repository, and STOP disposes it. A ReLoginEvent stops the heartbeat and restarts the task at
 * LoginActivity. The static getters expose the context, the DAO session and version info, and they
 * return null until onCreate has run.
 */
package com.ixlazo.zdgk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.ixlazo.zdgk.activity.LoginActivity;
import com.ixlazo.zdgk.db.greendao.DaoMaster;
import com.ixlazo.zdgk.db.greendao.DaoSession;
import com.ixlazo.zdgk.http.entity.Empty;
import com.ixlazo.zdgk.repository.HeartBeatRepository;
import com.ixlazo.zdgk.rxbus.RxBus;
import com.ixlazo.zdgk.rxbus.event.HeartBeatEvent;
import com.ixlazo.zdgk.rxbus.event.ReLoginEvent;
import com.ixlazo.zdgk.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;

public class ZDGKApplication extends Application {

    /**
     * Assigned in onCreate and read by the static getters below, including both version helpers.
     */
    private static Context context;
    private static DaoSession daoSession;

    /**
     * Holds the current heartbeat timer subscription. It is replaced on each START and disposed on
     * STOP, so at most one timer runs at a time.
     */
    private Disposable disposable;
    private HeartBeatRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        //greendao
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,"zdgk.db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        //心跳
        repository = new HeartBeatRepository();
        RxBus.listen(ReLoginEvent.class).subscribe(new Consumer<ReLoginEvent>() {
            @Override
            public void accept(ReLoginEvent reLoginEvent) throws Exception {
                // STOP is posted first so the heartbeat timer ends before the login screen takes
                // over.
                RxBus.post(new HeartBeatEvent(HeartBeatEvent.Event.STOP));
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                // NEW_TASK is needed because the activity is started from the application context.
                // CLEAR_TASK removes every existing activity, so back cannot return to screens
                // from the old session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        RxBus.listen(HeartBeatEvent.class).subscribe(new Consumer<HeartBeatEvent>() {
            @Override
            public void accept(HeartBeatEvent heartBeatEvent) throws Exception {
                if(heartBeatEvent.event == HeartBeatEvent.Event.START) {
                    // Disposing the old timer first keeps repeated START events from stacking
                    // timers.
                    if (disposable != null){
                        disposable.dispose();
                    }
                    timer();
                }else{
                    // The field stays non-null after disposal, and a second dispose does nothing.
                    if(disposable != null){
                        disposable.dispose();
                    }
                }
            }
        });

        //异常捕捉
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void timer(){
        // The first tick comes after 240 s and the rest every 300 s, so heartbeats go out at 4, 9,
        // 14 minutes and so on after START. interval emits on RxJava's computation scheduler, so
        // sendHeartBeat runs off the main thread.
        disposable = Observable.interval(240,300, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                sendHeartBeat();
            }
        });
    }

    /**
     * The result is ignored. The empty error consumer keeps a failed heartbeat from reaching
     * RxJava's global error handler, so one failure does not crash the app and later ticks still
     * fire.
     */
    private void sendHeartBeat(){
        repository.sendHeartBeat()
                .subscribe(new Consumer<Empty>() {
                    @Override
                    public void accept(Empty empty) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static Context getContext(){
        return context;
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }

    /**
     * Both version helpers pass the static context to AppUtil, so they need onCreate to have run.
     */
    public static String getAppVersion(){
        return AppUtil.getVersionName(context);
    }

    public static int getAppVersionCode(){
        return AppUtil.getVersionCode(context);
    }


}
