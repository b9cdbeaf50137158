/*
 * Page for buying a VIP plan. It loads plans from the server into a three-column grid, lets one be
 * selected, creates an order for it, and pays through WeChat or Alipay depending on the checked
 * radio button. mList and product_id hold the current choice, shared between the list callbacks
 * and the commit handler. An Alipay result comes back as an SDK_PAY_FLAG message. On status 9000
 * the page posts message 1038, which refreshes and caches the user and token; after 300 ms it
 * posts 5043, shows a success toast and closes.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.solladex.app.PhoApplication;
import com.solladex.app.R;
import com.solladex.app.data.PayResult;
import com.solladex.app.ui.SpaceItemDecoration;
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
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.base.HiLoadablePage;
import com.solladex.ui.custom.recycler.base.BaseQuickAdapter;
import com.solladex.ui.custom.recycler.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购买会员--页面
 */
public class BuyVipPage extends HiLoadablePage {

    BaseMoneyAdapter adapter;
    RecyclerView mRecyclerView;
    RadioButton stuPayAli;
    RadioButton stuPayWx;
    TextView btnCommit;

    /**
     * Plans shown by the grid. After loading, it is the same list object the adapter holds, so
     * selection flags set here are what convert reads.
     */
    private List<VipItem> mList = new ArrayList<VipItem>();
    /**
     * Message code that tags the Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 10101;
    /**
     * Id of the selected plan, sent when an order is created. It stays null until a list with at
     * least one item loads or a plan is tapped.
     */
    String product_id;


    public BuyVipPage(Activity activity) {
        super(activity);
    }


    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_buy_vip, null);
        ButterKnife.bind(this, view);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        int spacingInPixels = getResources().getDimensionPixelOffset(R.dimen.common_25_space);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels, 1));
        mRecyclerView.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid does not start nested scrolls of its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new BaseMoneyAdapter(mList);
        mRecyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Clearing every flag first makes the selection single-choice. Because the tapped
                // item was just cleared, the toggle below always ends selected. For example,
                // tapping position 2 leaves only item 2 selected and product_id set to its id.
                for (VipItem info : mList) {
                    info.setSelect(false);
                }

                product_id = mList.get(position).getId();
                mList.get(position).setSelect(!mList.get(position).isSelect());
                // A full refresh repaints every cell, since the previously selected item may be
                // anywhere in the grid.
                adapter.notifyDataSetChanged();

            }
        });


        return view;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected boolean isNeedLoadTask() {
        return true;
    }

    @Override
    protected void loadingTask() {
        HiManager.getBean(CommonMethods.class).getList(new NoLoadingSubscriber<List<VipItem>>(new SubscriberOnNextListener<List<VipItem>>() {
            @Override
            public void onNext(List<VipItem> result) {
                // The adapter receives the new list first and mList points at the same object, so
                // the flags set next change what the grid shows, and the first plan becomes the
                // default choice. A null or empty result leaves nothing selected and product_id
                // unchanged.
                adapter.setNewData(result);
                mList = result;
                if (mList != null && mList.size() > 0) {
                    for (VipItem info : mList) {
                        info.setSelect(false);
                    }
                    mList.get(0).setSelect(true);
                    product_id = mList.get(0).getId();
                }
            }
        }), null);
    }

    @Override
    protected void loadingMoreItemTask() {

    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement:
                ActivityUtil.launchActivity(getContext(), VipPrivacyFrame.class);
                break;

            case R.id.btn_commit:
                // The order is created for product_id with a loading indicator. The payment call
                // runs only in its success callback, using the new order's id.
                HiManager.getBean(CommonMethods.class).create(new LoadingSubscriber<OrderDetail>(new SubscriberOnNextListener<OrderDetail>() {
                    @Override
                    public void onNext(OrderDetail result) {
                        // The WeChat button is checked first. If neither radio button is checked,
                        // the order is still created but no payment starts.
                        if (stuPayWx.isChecked()) {
                            HiManager.getBean(CommonMethods.class).wxAppPay(new NoLoadingSubscriber<WXPayData>(new SubscriberOnNextListener<WXPayData>() {
                                @Override
                                public void onNext(WXPayData result) {
                                    payWX(result);
                                }
                            }), result.getOrder_info().getId());
                        } else if (stuPayAli.isChecked()) {
                            HiManager.getBean(CommonMethods.class).aliAppPay(new NoLoadingSubscriber<AliPayData>(new SubscriberOnNextListener<AliPayData>() {
                                @Override
                                public void onNext(AliPayData result) {
                                    payAli(result.getConfig());
                                }
                            }), result.getOrder_info().getId());
                        }
                    }
                }), product_id);

                break;

            default:
                break;
        }
    }

    /**
     * Copies each field of the returned payment config, including its sign, into a WeChat PayReq
     * and sends it through the shared api object in PhoApplication. The payment outcome is not
     * handled in this method.
     */
    private void payWX(WXPayData result) {

        PayReq request = new PayReq();
        request.appId = result.getConfig().getAppid();
        request.partnerId = result.getConfig().getPartnerid();
        request.prepayId = result.getConfig().getPrepayid();
        request.packageValue = result.getConfig().getPackageX();
        request.nonceStr = result.getConfig().getNoncestr();
        request.timeStamp = result.getConfig().getTimestamp();
        request.sign = result.getConfig().getSign();

        PhoApplication.api.sendReq(request);
    }

    /**
     * The Alipay PayTask call blocks until the payment finishes. It therefore runs on a new thread
     * and hands its result map back as an SDK_PAY_FLAG message through GlobalHandler.
     */
    private void payAli(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                HiManager.getBean(GlobalHandler.class).sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onHandlePageMessage(Message msg) {
        super.onHandlePageMessage(msg);
        // Only the SDK_PAY_FLAG and 1038 codes are acted on here; other codes go only to the
        // superclass.
        switch (msg.what) {
            case SDK_PAY_FLAG:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                 */
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    HiManager.getBean(GlobalHandler.class).sendEmptyMessage(1038);
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Util.showToastTip("支付失败");
                }
                break;

            case 1038:
                // Refreshes the user from the server, stores it in InfoCache, and saves its token
                // under the key "token".
                HiManager.getBean(CommonMethods.class).getUserInfo(new LoadingSubscriber<>(new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext(User result) {
                        HiManager.getBean(InfoCache.class).setUserInfo(result);
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", result.getToken());
                        // After a 300 ms delay, message 5043 is posted, the success toast is shown
                        // and this page is finished.
                        HiManager.getBean(GlobalHandler.class).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                HiManager.getBean(GlobalHandler.class).sendEmptyMessage(5043);
                                Util.showToastTip("恭喜您，购买成功~");
                                finish();
                            }
                        }, 300);

                    }
                }));

                break;
        }
    }

    /**
     * Renders each plan as a grid cell from item_money_layout, marking the cell selected according
     * to the item's flag.
     */
    private class BaseMoneyAdapter extends BaseQuickAdapter<VipItem, BaseViewHolder> {

        public BaseMoneyAdapter(List<VipItem> datas) {
            super(R.layout.item_money_layout, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipItem item) {
            LinearLayout linearLayout = helper.getView(R.id.mainview);
            linearLayout.setSelected(item.isSelect());
            helper.setText(R.id.item_name, item.getTitle());
            // Both prices get a ￥ prefix, and the old price is then struck through.
            helper.setText(R.id.money, "￥" + item.getPrice());
            helper.setText(R.id.old_money, "￥" + item.getOld_price());
            TextView textView = helper.getView(R.id.old_money);
            // setFlags replaces the paint's existing flags, so anti-aliasing is set again along
            // with the strike-through.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
