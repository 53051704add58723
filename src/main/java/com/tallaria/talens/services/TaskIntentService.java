/*
 * Runs background fetches of user data requested through an Intent. onHandleIntent reads the int
 * extra TASK_TYPE and starts the matching TalenHttpUtils request, and each success callback stores
 * its result in AppDataModel. On Android O and later, onCreate first promotes the service to the
 * foreground with the notification from startNotification. For the user info, play log and
 * collection id requests, a response carrying code 0x1002 calls AppDataModel.setUnLogin. The
 * relation request has no such branch; after saving, it posts a sticky EventBus event. Failure and
 * error callbacks do nothing.
 */
package com.tallaria.talens.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.tallaria.talens.Beans.MessageEvent;
import com.tallaria.talens.Beans.PlayLogDataBean;
import com.tallaria.talens.Beans.SeminarInfo;
import com.tallaria.talens.Beans.UserDataBean;
import com.tallaria.talens.R;
import com.tallaria.talens.http.TalenHttpUtils;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.suggest.bean.DataResultBean;
import com.tallaria.talens.utils.LogUtils;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TaskIntentService extends IntentService {

    /**
     * Intent extra key whose value must be one of the three task constants below.
     */
    public static final String TASK_TYPE = "task_type";
    public static final int GET_COLECTION = 6564;
    public static final int GET_RELATION = 6757;
    public static final int GET_USERINFO = 2354;

    /**
     * Lets a caller pick the worker thread name; the system instantiates services through the
     * no-argument constructor below.
     */
    public TaskIntentService(String name) {
        super(name);
    }

    public TaskIntentService() {
        super("TaskIntentService");
    }

    @Override
    public void onCreate() {
        // From Android O on, a service started in the foreground must call startForeground soon
        // after it starts, so it is done here with notification id 1, before any intent is
        // handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, startNotification());
            Log.e("sjllllllllll", "TaskIntentService");
        }
        LogUtils.LogE("intentservice启动了");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtils.LogE("intentservice销毁了");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra yields -1, which matches no case, so such an intent is ignored.
        int taskType = intent.getIntExtra(TASK_TYPE, -1);
        switch (taskType) {
            case GET_COLECTION:
                getColection();
                break;
            case GET_RELATION:
                getRelation();
                break;
            case GET_USERINFO:
                getUserInfo();
                break;
        }
    }

    private void getUserInfo() {
        // First of two requests started back to back; each has its own callback and saves its own
        // result independently of the other.
        TalenHttpUtils.PostGetUserInfo(new BaseCallback<UserDataBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, UserDataBean userDataBean) {
                // Saves only when the success flag is set; checking for null before reading the
                // code keeps an empty body from throwing.
                if (userDataBean!=null&&userDataBean.isIssucc()) {
                    AppDataModel.getInstance().saveUserData(userDataBean);
                }else if (userDataBean!=null&&userDataBean.getCode().equals("0x1002")){
                    AppDataModel.setUnLogin();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });

        // Second request: fetches the play log, whose data part is saved on success.
        TalenHttpUtils.PostGetUserLog(new BaseCallback<DataResultBean<PlayLogDataBean>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, DataResultBean<PlayLogDataBean> bean) {
                if (bean!=null&&bean.getIssucc()) {
                    AppDataModel.getInstance().savePlayLogBean(bean.getData());
                }else if (bean != null && bean.getCode().equals("0x1002")) {
                    AppDataModel.setUnLogin();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    private void getRelation() {
        TalenHttpUtils.PostGetRelation(2, new BaseCallback<com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<SeminarInfo>>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<SeminarInfo>> listDataResultBean) {
                if (listDataResultBean!=null&& listDataResultBean.getIssucc()) {
                    // Saves the list, then posts a sticky MessageEvent(1107); a sticky event is
                    // also delivered to subscribers that register after it was posted.
                    AppDataModel.getInstance().saveRelations(listDataResultBean.getData());
                    EventBus.getDefault().postSticky(new MessageEvent(1107));
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    private void getColection() {
        TalenHttpUtils.PostGetColectionAllid(new BaseCallback<com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<Integer>>>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean<List<Integer>>   listDataResultBean) {

                if (listDataResultBean!=null&& listDataResultBean.getIssucc()) {
                    LogUtils.LogE("回调成功");
                    // Only the list of ids in the data part is stored.
                    AppDataModel.getInstance().savaColection(listDataResultBean.getData());
                }else if (listDataResultBean != null && listDataResultBean.getCode().equals("0x1002")) {
                    AppDataModel.setUnLogin();
                }


            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    private static final String FOREGROUND_ID = "1008";

    /**
     * Creates the notification channel before the builder below refers to the same channel id;
     * creating a channel whose id already exists adds no second channel, so repeated onCreate
     * calls are harmless.
     */
    private Notification startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.primedu.cn", "Channel One", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);


        }
        // The channel id set here must match the channel created above, or the notification will
        // not show on Android O and later.
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext())
                .setChannelId("com.primedu.cn");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        return builder.build();
    }

}
