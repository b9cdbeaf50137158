/*
 * Shows an image whose location comes in the launching intent and, from the save button, lets a
 * logged-in user keep a copy when they have picture credit. Saving checks the cached User: with no
 * credit, or when the server consume call fails, it fetches the package list and opens a purchase
 * dialog; otherwise it consumes credit, downloads the image and lowers the cached count. In the
 * dialog, tapping an item sets product_id, and the buy button creates an order for it and passes
 * the order id to the WeChat or Alipay flow picked by radio button. onHandleFrameMessage handles
 * the codes this class sends to GlobalHandler: the pay result, then a user refresh that closes the
 * dialog.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.data.PayResult;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.Util;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.AliPayData;
import com.solladex.base.entity.OrderDetail;
import com.solladex.base.entity.User;
import com.solladex.base.entity.VipItem;
import com.solladex.base.entity.WXPayData;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.BaseSubscriber;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.FileUtils;
import com.solladex.ui.base.HiToolbarFrame;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class PhotoResultFrame extends HiToolbarFrame {

    @Bind(R.id.crop_img)
    PhotoView cropImg;

    /**
     * Set once in onCreate from the intent; used both as the Glide source for display and as the
     * download source in saveImgToLocal.
     */
    private String path;

    /**
     * Replaced by each freshly fetched package list; the dialog's item-click handler indexes this
     * field, so it must be the same list given to the adapter, as both callers of showMealDialog
     * ensure.
     */
    private List<VipItem> mList=new ArrayList<>();

    /**
     * Set only by tapping an item in the package dialog, and sent to the create-order call when
     * buy is pressed.
     */
    String product_id;
    /**
     * 套餐
     */
    private Dialog dialog;


    @Override
    protected String getActionBarCenterTitle() {
        return "图片显示";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window while it shows the
        // image.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.frame_photo_result);
        ButterKnife.bind(this);
        // The launching intent must carry extras with a "path" string; getExtras() returns null
        // when the intent has no extras at all.
        Bundle bundle = getIntent().getExtras();
        path=bundle.getString("path");

        // centerInside scales the image down to fit the view without cropping, and
        // DiskCacheStrategy.ALL caches both the source and the transformed result.
        RequestOptions requestOptions = new RequestOptions()
                .centerInside()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(path).apply(requestOptions).into(cropImg);

    }




    @OnClick({R.id.btn_save})
    public void onViewClicked() {
        User user= HiManager.getBean(InfoCache.class).getUserInfo();
        if (user==null){
            Util.showToastTip("请先登录账号");
            ActivityUtil.launchActivity(this,LoginFrame.class);
            return;
        }
        // No remaining credit (zero or negative) goes straight to the purchase dialog; otherwise
        // the server is asked to consume one unit first.
        if (user.getPic_score()<=0){
            HiManager.getBean(CommonMethods.class).getList(
                    new NoLoadingSubscriber<>(
                            new SubscriberOnNextListener<List<VipItem>>() {
                                @Override
                                public void onNext(List<VipItem> response) {
                                    // Clear every selection so the dialog opens with no package
                                    // highlighted.
                                    for (VipItem data : response){
                                        data.setSelect(false);
                                    }
                                    mList=response;
                                    showMealDialog(PhotoResultFrame.this,mList);
                                }
                            }), "2");
        }else {
            HiManager.getBean(CommonMethods.class).consume(new BaseSubscriber<Object>(){
                @Override
                public void onNext(Object result) {
                    // The cached count is lowered locally after the server accepts the consume, so
                    // the next tap sees the new value without refetching the user.
                    saveImgToLocal(path);
                    user.setPic_score(user.getPic_score()-1);
                }

                @Override
                public void onError(Throwable e) {
                    // Any consume error is treated like having no credit: the package list is
                    // fetched and the purchase dialog shown.
                    HiManager.getBean(CommonMethods.class).getList(
                            new NoLoadingSubscriber<>(
                                    new SubscriberOnNextListener<List<VipItem>>() {
                                        @Override
                                        public void onNext(List<VipItem> response) {
                                            for (VipItem data : response){
                                                data.setSelect(false);
                                            }
                                            mList=response;
                                            showMealDialog(PhotoResultFrame.this,mList);
                                        }
                                    }), "2");
                }
            },"图片去水印","2");
        }
    }

    /**
     * 显示套餐
     */
    private void showMealDialog(Activity activity, List<VipItem> list){
        HiManager.getBean(InfoCache.class).getUserInfo();
        dialog = new Dialog(activity);
        //获得window窗口的属性
        Window window = dialog.getWindow();
        //设置窗口背景为透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meal,null);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        ((RecyclerView)view.findViewById(R.id.meal_list)).setLayoutManager(layoutManager);
        // The radio buttons are read only after the order is created; if neither is checked the
        // order exists but no payment is started.
        view.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiManager.getBean(CommonMethods.class).create(new LoadingSubscriber<>(
                        new SubscriberOnNextListener<OrderDetail>(){
                            @Override
                            public void onNext(OrderDetail data) {
                                RadioButton stuPayWx= view.findViewById(R.id.stu_pay_wx);
                                RadioButton stuPayAli= view.findViewById(R.id.stu_pay_ali);
                                if (stuPayWx.isChecked()){
                                    HiManager.getBean(CommonMethods.class).wxAppPay(
                                            new NoLoadingSubscriber<>(new SubscriberOnNextListener<WXPayData>() {
                                                @Override
                                                public void onNext(WXPayData data) {
                                                    payWX(data);
                                                }
                                            }),data.getOrder_info().getId());
                                }else if(stuPayAli.isChecked()){
                                    HiManager.getBean(CommonMethods.class).aliAppPay(
                                            new NoLoadingSubscriber<>(new SubscriberOnNextListener<AliPayData>() {
                                                @Override
                                                public void onNext(AliPayData data) {
                                                    payAli(data.getConfig());

                                                }
                                            }),data.getOrder_info().getId());
                                }



                            }
                        }
                ),product_id);
            }
        });
        BaseMoneyAdapter adapter= new BaseMoneyAdapter(list);
        ((RecyclerView)view.findViewById(R.id.meal_list)).setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears all items, then toggles the tapped one; since it was just cleared the
                // toggle always selects it, so tapping a selected item keeps it selected (tap
                // index 1 in a list of 3: items 0 and 2 false, item 1 true, product_id = its id).
                for (VipItem it:mList){
                    it.setSelect(false);
                }
                product_id = mList.get(position).getId();
                mList.get(position).setSelect(!mList.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }

        });
        //将自定义的View设置到dialog中
        dialog.setContentView(view);
        dialog.show();
    }

    private void payWX(WXPayData data){
        // Copies the server-signed payment fields into the WeChat PayReq unchanged and sends it
        // through the shared PhoApplication.api.
        PayReq request = new PayReq();
        request.appId = data.getConfig().getAppid();
        request.partnerId = data.getConfig().getPartnerid();
        request.prepayId = data.getConfig().getPrepayid();
        request.packageValue = data.getConfig().getPackageX();
        request.nonceStr = data.getConfig().getNoncestr();
        request.timeStamp = data.getConfig().getTimestamp();
        request.sign = data.getConfig().getSign();
        PhoApplication.api.sendReq(request);
    }


    /**
     * The what value that tags a pay result Message; onHandleFrameMessage matches it with the
     * literal 10101.
     */
    private static final int SDK_PAY_FLAG = 10101;

    private void payAli(final String orderInfo){
        // PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread and the
        // result map goes back to the main side as a Message through GlobalHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PhotoResultFrame.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                HiManager.getBean(GlobalHandler.class).sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    public void onHandleFrameMessage(Message msg) {
        super.onHandleFrameMessage(msg);
        switch (msg.what) {
            case 10101:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Queues code 1038, the user-refresh case handled below.
                    HiManager.getBean(GlobalHandler.class).sendEmptyMessage(1038);
                } else {
                    Util.showToastTip("支付失败");

                }
                break;
            case 1038:
                // Refetches the user so the cache holds the credit bought, and stores the new
                // token in shared preferences under "token".
                HiManager.getBean(CommonMethods.class).getUserInfo(
                        new LoadingSubscriber<>(
                                new SubscriberOnNextListener<User>() {
                                    @Override
                                    public void onNext(User user) {
                                        HiManager.getBean(InfoCache.class).setUserInfo(user);
                                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", user.getToken());


                                        // After 300 ms, sends code 5043, shows the success toast
                                        // and closes the package dialog; dialog is null if
                                        // showMealDialog never ran.
                                        HiManager.getBean(GlobalHandler.class).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5043);
                                                Util.showToastTip("恭喜您，购买成功~");
                                                if (dialog != null) dialog.dismiss();
                                            }
                                        }, 300);
                                    }
                                }));
        }

    }

    private  void saveImgToLocal(String dir){
        // Below Android Q, Glide downloads into its cache and the file is copied into the camera
        // directory; on Q and above the platform DownloadManager writes straight to the public
        // Pictures folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // downloadOnly with preload starts the fetch with no view target; the listener does
            // the copy, and returning false leaves Glide's default handling in place.
            Glide.with(this).downloadOnly().load(dir).listener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    Util.showToastTip("下载失败");
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    KLog.i("path " + resource.getAbsolutePath());
                    // The copy is named "delogo" followed by the current millisecond clock and
                    // ".jpg", so repeated saves get distinct names.
                    FileUtils.copyFile(PhotoResultFrame.this, resource.getAbsolutePath(), FileUtils.getCameraDirectory(), "delogo" + System.currentTimeMillis() + ".jpg");
                    Util.showToastTip("已保存到系统相册");
                    return false;
                }
            }).preload();
        } else {

            // Millisecond clock plus ".png" gives each download a distinct file name in Pictures.
            String name = System.currentTimeMillis() + ".png";
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(dir));
            request.setDescription("下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, name);
            downloadManager.enqueue(request);
            // The toast appears when the download is queued, not when it completes; the system
            // notification reports completion.
            Util.showToastTip("下载中，请到相册查看");

        }

    }


    /**
     * Binds each VipItem to a row: the row's selected state mirrors isSelect, and the text reads
     * title, " = ", price and "元".
     */
    private class BaseMoneyAdapter extends BaseQuickAdapter<VipItem, BaseViewHolder> {
        public BaseMoneyAdapter(List<VipItem> data) {
            super(R.layout.item_doodle_money_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipItem item) {
            helper.getView(R.id.mainview).setSelected(item.isSelect());
            helper.setText(R.id.money, item.getTitle()+" = "+ item.getPrice()+"元");

        }
    }


}
