/*
 * Shows a list of VIP goods, lets the user pick one, and pays for it with Alipay or WeChat, then
 * refreshes the stored account data once payment succeeds. initView wires the list and three click
 * targets. initData fills the list from AppDataModel and shows the pay rows for the selected
 * entry. Each payment path posts an order through HttpUtils and hands the server's reply to the
 * matching payment SDK. The Alipay result comes back on a worker thread and is routed through
 * mHandler, while the WeChat result arrives as an EventMessageBean on the EventBus, so the
 * activity only hears it between onStart and onStop. Both success paths end in upData, which saves
 * the new data and closes the screen.
 */
package com.tallaria.talens.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tallaria.talens.R;
import com.tallaria.talens.common.CommonActivity;
import com.tallaria.talens.models.AppDataModel;
import com.tallaria.talens.ui.RefreshListener;
import com.tallaria.talens.ui.adapter.VipGoodsAdapter;
import com.tallaria.talens.widget.CenterDialog;
import com.tallaria.talens.wxapi.EventMessageBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ApliyBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.OdResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.PayResult;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PayUtil;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the item click listener for its own goods list, and as the RefreshListener whose start
 * and finish calls show and hide the progress bar around order requests.
 */
public class VipPayActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener,RefreshListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_hj)
    TextView tvHj;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.clb)
    ConstraintLayout clb;
    @BindView(R.id.tv_vipinfo)
    TextView tvVipinfo;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.cl_pay_wx)
    ConstraintLayout clPayWx;
    @BindView(R.id.cl_pay_zfb)
    ConstraintLayout clPayZfb;

    @BindView(R.id.tv_pay_wx)
    TextView tvPayWx;
    @BindView(R.id.tv_pay_zfb)
    TextView tvPayZfb;
    /**
     * Holds the goods list and the selected index read through getCurent_pos; every pay action
     * takes the selected Gds from here.
     */
    VipGoodsAdapter adapter;
    /**
     * The what value that marks Alipay result messages posted to mHandler; handleMessage ignores
     * any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set to this activity in initView; wxPay uses it for the network check and to create the
     * WeChat API, so initView must run before wxPay.
     */
    private Context mContext;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.titleBar;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so OnWxPayResult receives events only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void initView() {

        mContext=this;
        //RV相关
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        // Starts empty; initData fills it with replaceData.
        adapter=new VipGoodsAdapter(null);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // The main pay button picks the channel from the goods' supported payment types: Alipay
        // whenever it is offered, including when both are, and WeChat only when it is the sole
        // option. With no item at the selected index it does nothing.
        tvPay.setOnClickListener(v->{
            Gds gds = adapter.getItem(adapter.getCurent_pos());
            if(gds!=null){
                switch (PayUtil.checkType(gds)){
                    case BOTH_ZFB_WECHAT:
                    case ONLY_ZFB:
                        pay(gds.getGid());
                    break;
                    case ONLY_WECHAT:
                        wxPay(gds.getGid());
                    break;
                    case NO_PAY:
                        ToastUtils.showShortToast("数据错误，请联系客服或者重启本软件");
                    break;
                    default:break;
                }
            }
        });

        // The per-channel rows skip checkType and force their own channel; setCunrentView hides a
        // row whose channel the selected goods do not support.
        clPayZfb.setOnClickListener(v->{
            Gds gds = adapter.getItem(adapter.getCurent_pos());
            if(gds!=null) {
                pay(gds.getGid());
            }
        });

        clPayWx.setOnClickListener(v->{
            Gds gds = adapter.getItem(adapter.getCurent_pos());
            if(gds!=null) {
                wxPay(gds.getGid());
            }
        });


        initVipInfo();
    }

    /**
     * Returns early with the text hidden when not logged in, so the getVip() calls below only run
     * for a logged-in user. An expired VIP shows the not-activated text, a time equal to the
     * literal permanent marker shows permanent membership, and any other time is shown as the
     * expiry date.
     */
    private void initVipInfo() {
        if(!AppDataModel.isLogin()){
            tvVipinfo.setVisibility(View.GONE);
            return;
        }
        tvVipinfo.setVisibility(View.VISIBLE);
        if(AppDataModel.getInstance().IsVipOutOffTime()){
            tvVipinfo.setText("当前vip状态：未开通");
        }else if(AppDataModel.getInstance().getVip().getTime().equals("永久")){
            tvVipinfo.setText("当前vip状态：永久会员（无需再开通）");
        }else{
            tvVipinfo.setText("(您已经是会员了，服务到期时间为："+AppDataModel.getInstance().getVip().getTime()+",请选择续费套餐）");
        }
    }

    @Override
    protected void initData() {
        // The selected index is read after the data is replaced, so setCunrentView gets whatever
        // item sits at that index in the new list, or null when the index is outside it.
        adapter.replaceData(AppDataModel.getInstance().getGds());
        Gds gds = adapter.getItem(adapter.getCurent_pos());
        setCunrentView(gds);
    }



    /**
     * A tap updates the selection and the visible pay rows, then immediately starts payment using
     * the same channel rule as the main pay button, so selecting an item is itself a purchase
     * attempt.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        this.adapter.setCurent_pos(position);
        Gds gds = this.adapter.getItem(position);
        setCunrentView(gds);

        if(gds!=null){
            switch (PayUtil.checkType(gds)){
                case BOTH_ZFB_WECHAT:
                case ONLY_ZFB:
                    pay(gds.getGid());
                break;
                case ONLY_WECHAT:
                    wxPay(gds.getGid());
                break;
                case NO_PAY:
                    ToastUtils.showShortToast("数据错误，请联系客服或者重启本软件");
                break;
                default: break;
            }
        }
    }

    /**
     * Builds a dialog that shows the goods' name and prices and lets the user choose WeChat or
     * Alipay; a click on any of the three registered views dismisses it after handling.
     */
    private void ChoosePay(Gds gds) {
        //弹出支付方式选择框支付宝支付微信支付
        int gid=gds.getGid();
        CenterDialog dialog = new CenterDialog(this, R.layout.dialog_payway_layout,
                new int[]{R.id.bt_we_pay, R.id.bt_ali_pay,R.id.tv_pay});
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCenterClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.bt_we_pay:
                        //微信支付
                        wxPay(gid);
                        break;
                    case R.id.bt_ali_pay:
                        //支付宝支付
                        pay(gid);
                        break;
                    case R.id.tv_pay:
                        pay(gid);
                    default:break;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setText(R.id.tv_charge,gds.getPrice()+"元");
        dialog.setText(R.id.tv_payway_title,gds.getName());
        // The WeChat label uses getXwprice, while the Alipay label and the total use getPrice, so
        // the two channels can show different amounts.
        dialog.setText(R.id.bt_we_pay,"微信支付："+gds.getXwprice()+"元");
        dialog.setText(R.id.bt_ali_pay,"支付宝支付："+gds.getPrice()+"元");
    }

    /**
     * Hides both rows first, so switching goods never leaves the previous selection's row visible.
     * It then shows each supported channel's row with its own price, WeChat from getXwprice and
     * Alipay from getPrice. For NO_PAY neither row shows and tvCharge reports a data error.
     */
    private void setCunrentView(Gds gds) {
        clPayWx.setVisibility(View.GONE);
        clPayZfb.setVisibility(View.GONE);
        switch (PayUtil.checkType(gds)){
            case BOTH_ZFB_WECHAT:
                clPayZfb.setVisibility(View.VISIBLE);
                tvPayZfb.setText("支付宝"+gds.getPrice()+"元");

                clPayWx.setVisibility(View.VISIBLE);
                tvPayWx.setText("微信"+gds.getXwprice()+"元");
            break;
            case ONLY_ZFB:
                clPayZfb.setVisibility(View.VISIBLE);
                tvPayZfb.setText("支付宝支付"+gds.getPrice()+"元");
            break;
            case ONLY_WECHAT:
                clPayWx.setVisibility(View.VISIBLE);
                tvPayWx.setText("微信"+gds.getXwprice()+"元");
            break;
            case NO_PAY:
                tvCharge.setText("数据错误");
            break;
            default:break;
        }
    }

    /**
     * Runs on the main thread, so it can toast and call upData directly. A what of 888 triggers
     * upData plus a success toast, 777 shows a failure toast, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnWxPayResult(EventMessageBean bean){
        if(bean!=null){
            switch (bean.getWhat()){
                case 777:
                    ToastUtils.showShortToast("支付失败");
                    break;
                case 888:
                    upData();
                    ToastUtils.showShortToast("支付成功正在更新数据");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Places an Alipay order, then runs the SDK on a worker thread. When the S1900521 switch is on
     * and no user id is stored, the user is sent to CodeLoginActivity instead and no order is
     * made.
     */
    protected void pay(int id) {
        //判断登录的情况
        if (AppDataModel.getInstance().isOpenBySwt("S1900521") &&  TextUtils.isEmpty(Utils.getUserId())) {
            ToastUtils.showShortToast("请先登录");
            startActivity(new Intent(this,CodeLoginActivity.class));
            return;
        }
        //判断网络情况，没网不提交，有网提交支付信息
        if (Utils.isNetworkAvailable(this)) {
            // Takes the same arguments as the WeChat order call in wxPay except the last int,
            // which is 2 here and 1 there.
            HttpUtils.getInstance().postOrder(1, id,0,2, new BaseCallback<ApliyBean>() {

                @Override
                public void onRequestBefore() {

                    // Shows the progress bar; onFailure, onSuccess and onError each hide it again.
                    OnRefreshStart();
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("链接超时");
                    OnRefreshFinish();
                }

                @Override
                public void onSuccess(Response response, ApliyBean apliyBean) {
                    OnRefreshFinish();
                    // A non-successful HTTP response or a null bean ends with only the progress
                    // bar hidden; a bean whose issucc is false shows the server message instead.
                    if(response.isSuccessful()){
                            if(apliyBean!=null){
                                if(!apliyBean.isIssucc()){
                                    ToastUtils.showShortToast(apliyBean.getMsg());
                                    return;
                                }
                                // payV2 blocks until the Alipay flow finishes, so it runs on a new
                                // thread and posts its result map to mHandler rather than touching
                                // the UI from there.
                                Runnable payRunnable = () -> {
                                    PayTask payTask = new PayTask(VipPayActivity.this);
                                    Map<String, String> result = payTask.payV2(apliyBean.getPackage_str(), true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    }


                @Override
                public void onError(Response response, int errorCode, Exception e) {

                    OnRefreshFinish();
                }
            });
        }else{
            ToastUtils.showShortToast("网络连接失败，请先开启网络");
        }
    }



    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so handleMessage runs there and may show toasts and call upData.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // rez stays -1 for any status not listed below, which leads to the generic failure
            // toast. For example, status "9000" sets rez 0 and calls upData, "6001" sets rez 4 and
            // shows the cancelled toast, and "8000" and "6004" both end in the processing toast.
            int rez=-1;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus=payResult.getResultStatus();
                    switch (resultStatus) {
                        case "9000":
                            rez=0;
                            break;
                        case "4000":
                            rez=2;
                            break;
                        case "5000":
                            rez=3;
                            break;
                        case "6001":
                            rez=4;
                            break;
                        case "6002":
                            rez=5;
                            break;
                        case "6004":
                            rez=6;
                            break;
                        case "8000":
                            rez=1;
                            break;
                        default:
                            break;
                    }
                    if(rez==0){
                        //支付成功后更新数据
                        upData();
                    } else {
                        switch (rez){
                            case 1:
                                ToastUtils.showShortToast("正在处理中");
                                break;
                            case 2:
                                ToastUtils.showShortToast("订单支付失败");
                                break;
                            case 3:
                                ToastUtils.showShortToast("重复请求");
                                break;
                            case 4:
                                ToastUtils.showShortToast("已取消支付");
                                break;
                            case 5:
                                ToastUtils.showShortToast("网络连接出错");
                                break;
                            case 6:
                                ToastUtils.showShortToast("正在处理中");
                                break;
                            default:
                                ToastUtils.showShortToast("支付失败");
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses the same login and network gates as pay, plus a check that AppDataModel holds a WeChat
     * id; without one it only toasts that WeChat pay is not enabled. The app id passed to the SDK
     * comes from the order reply, not from getWxid.
     */
    protected void wxPay(int id) {
        //判断登录的情况
        if (AppDataModel.getInstance().isOpenBySwt("S1900521") &&  TextUtils.isEmpty(Utils.getUserId())) {
            ToastUtils.showShortToast("请先登录");
            startActivity(new Intent(this,CodeLoginActivity.class));
            return;
        }
        //判断网络情况，没网不提交，有网提交支付信息
        if (Utils.isNetworkAvailable(mContext)) {
            if( AppDataModel.getInstance().getWxid()!=null){
                HttpUtils.getInstance().PostOdOrder( 1,id,0,1,new BaseCallback<OdResultBean>() {
                    @Override
                    public void onRequestBefore() {
                        OnRefreshStart();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("链接超时");
                        OnRefreshFinish();
                    }

                    @Override
                    public void onSuccess(Response response, OdResultBean bean) {
                        OnRefreshFinish();
                        // A failed bean shows its message and returns, so the second check below
                        // only ever sees success; a null bean does nothing beyond hiding the
                        // progress bar.
                        if(bean!=null){
                            if(!bean.isIssucc()){
                                ToastUtils.showShortToast(bean.getMsg());
                                return;
                            }
                        }
                        if(bean!=null){
                            if(bean.isIssucc()){
                                // Registers the app id from the order reply and sends a PayReq
                                // built field by field from it. The outcome is not returned here;
                                // it comes back through the EventBus to OnWxPayResult.
                                IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext,
                                        bean.getAppid(),false);
                                wxapi.registerApp(bean.getAppid());
                                PayReq payReq = new PayReq();
                                payReq.appId = bean.getAppid();
                                payReq.partnerId = bean.getPartnerId();
                                payReq.prepayId = bean.getPrepayid();
                                payReq.nonceStr = bean.getNonce_str();
                                payReq.timeStamp = bean.getTimestramp();
                                payReq.packageValue = bean.getPackage_str();
                                payReq.sign = bean.getSign();
                                wxapi.sendReq(payReq);
                            }
                        }
                    }
                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        OnRefreshFinish();
                    }
                });
            }else{
                ToastUtils.showShortToast("软件未开通微信支付");
            }
        }else{
            ToastUtils.showShortToast("网络连接失败，请先开启网络");
        }
    }



    /**
     * The null checks cover calls that arrive after unbind has cleared the bound views.
     */
    @Override
    public void OnRefreshStart() {
        if(progressBar!=null){
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnRefreshFinish() {
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches fresh account data after a payment. Only a non-null bean whose getIssucc is true is
     * saved through AppDataModel, confirmed by a toast, and followed by closing the activity;
     * failures and errors are ignored and the screen stays open.
     */
    public void upData(){
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }
            @Override
            public void onFailure(Request request, Exception e) {
            }
            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {
                if(updateBean!=null){
                    if(updateBean.getIssucc()){
                        AppDataModel.getInstance().saveUpdate(updateBean);
                        ToastUtils.showShortToast("数据更新成功");
                        finish();
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the register in onStart. EventBus throws if the same subscriber is registered
        // twice, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);

    }
}
