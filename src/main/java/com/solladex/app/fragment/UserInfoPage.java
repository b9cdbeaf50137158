/*
 * Shows the personal-center page: avatar, nickname, watermark-removal count and VIP end time, all
 * drawn from the cached User and ChannelInfo. Loading fetches user info through CommonMethods and
 * then redraws from the cache via initData. Page messages for WeChat login, QQ login and refresh
 * store the returned User and token in InfoCache and SharedPrefManager, then redraw the same way.
 * Clicks arrive through onViewClicked, which opens other frames, contacts the channel's accounts,
 * checks for updates, logs out, or deletes the account. initData reads the fields bound in
 * createContentView, so binding must happen first.
 */
package com.solladex.app.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.frame.AboutFrame;
import com.solladex.app.frame.AgreementFrame;
import com.solladex.app.frame.BuyVipFrame;
import com.solladex.app.frame.FeedBackFrame;
import com.solladex.app.frame.HiBannerAdPage;
import com.solladex.app.frame.PrivacyFrame;
import com.solladex.app.login.LoginFrame;
import com.solladex.app.manager.UpdateManager;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.LoginHelper;
import com.solladex.app.util.Util;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.ChannelInfo;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.ui.custom.CustomDialog;
import com.solladex.ui.custom.HiImageView;
import com.tencent.tauth.Tencent;

/**
 * 个人中心
 */
public class UserInfoPage extends HiBannerAdPage {
    /**
     * These fields are package-private so the view binder can assign them. They are null before
     * bind and after unbind.
     */
    HiImageView noticeFavor;
    TextView noticeName;
    TextView socialSettingLogout;
    TextView useScore;
    RelativeLayout noticeBuyView;
    TextView useTime;

    private boolean isFirst = true;
    /**
     * Created once per page from the activity. It receives every activity result and performs the
     * logout step.
     */
    private LoginHelper loginHelper;

    public UserInfoPage(Activity act) {
        super(act);

        loginHelper = new LoginHelper(act);
    }

    @Override
    protected View createContentView() {
        // The layout is inflated with a null parent, so no parent layout params are applied to the
        // root view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_userinfo, null);

        // Assigns the view fields and click listeners. Any initData call before this point would
        // dereference null fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Redraws the whole page from the cached User and ChannelInfo. A null user means logged out.
     * The result depends only on the cache, so it can be called again after any login, logout or
     * refresh.
     */
    private void initData() {
        User user = HiManager.getBean(InfoCache.class).getUserInfo();
        // Logged out: shows a login prompt and hides the avatar and the logout button.
        if (user == null) {
            noticeName.setText("请登录");
            noticeFavor.setVisibility(View.GONE);
            socialSettingLogout.setVisibility(View.GONE);

            useScore.setVisibility(View.GONE);
        } else {
            noticeFavor.setVisibility(View.VISIBLE);
            socialSettingLogout.setVisibility(View.VISIBLE);
            noticeFavor.asyncLoadImage(user.getImage_url());
            noticeName.setText(user.getNick_name());

            useScore.setVisibility(View.VISIBLE);

            // This local reads the preference with a default of true. The dialog therefore appears
            // on the first logged-in redraw, and the flag is then saved as false so it never shows
            // again.
            boolean isFirst = HiManager.getBean(SharedPrefManager.class).getBooleanByKey("is_first", true);
            if (isFirst) {
                showBossDialog(mActivity);
                HiManager.getBean(SharedPrefManager.class).saveBooleanValue("is_first", false);
            }
        }

        // Hides all three pay-related views whether or not a user is logged in. Only the channel
        // check below can make them visible again.
        noticeBuyView.setVisibility(View.GONE);
        useScore.setVisibility(View.GONE);
        useTime.setVisibility(View.GONE);

        ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
        // An open_pay value of exactly 1 shows the pay views. A null ChannelInfo or any other
        // value keeps them hidden.
        if (channelInfo != null && channelInfo.getOpen_pay() == 1) {
            noticeBuyView.setVisibility(View.VISIBLE);
            useScore.setVisibility(View.VISIBLE);
            useTime.setVisibility(View.VISIBLE);
            // If pay is open but no user is logged in, the views become visible yet keep whatever
            // text they already had.
            if (user != null) {
                useScore.setText("图片去水印次数：" + user.getPic_score());
                String endTime = user.getUser_end_time();
                // For example, an end time of "" fails this check, so the VIP text is cleared
                // instead of showing a label with no date.
                if (endTime != null && !TextUtils.isEmpty(endTime)) {
                    useTime.setText("VIP到期时间：" + endTime);
                } else {
                    useTime.setText("");
                }
            }
        }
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
        // onNext ignores its result and redraws from whatever InfoCache currently holds.
        HiManager.getBean(CommonMethods.class).getUserInfo(new NoLoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
            @Override
            public void onNext(User result) {
                initData();
            }
        }));
    }

    @Override
    protected void loadingMoreItemTask() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to loginHelper unchanged. The page checks no request
        // codes itself.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is the single target of every listener the binder installs. Ids with no case here are
     * ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notice_avatar_view:
                //个人中心
                User user = HiManager.getBean(InfoCache.class).getUserInfo();
                // Tapping the avatar only acts when logged out; a logged-in tap does nothing.
                if (user == null) {
                    ActivityUtil.launchActivity(getContext(), LoginFrame.class);
                }
                break;
            case R.id.notice_out_view:
                //注销
                showOutDialog(mActivity);
                break;
            case R.id.notice_about_view:
                ActivityUtil.launchActivity(getContext(), AboutFrame.class);
                break;
            case R.id.notice_feedback_view:
                ActivityUtil.launchActivity(getContext(), FeedBackFrame.class);
                break;
            case R.id.notice_agreement_view:
                ActivityUtil.launchActivity(getContext(), AgreementFrame.class);
                break;
            case R.id.notice_privacy_view:
                ActivityUtil.launchActivity(getContext(), PrivacyFrame.class);
                break;
            case R.id.notice_qq_view:
                // The default number is replaced by the channel's QQ account when that account is
                // non-empty. The chat is opened only if Util.isValidIntent accepts the intent;
                // otherwise nothing happens.
                if (Util.isQQClientAvailable(getContext())) {//判断是否安装QQ
                    String qqNum = "123456789";
                    ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
                    if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getQq_im_account()))
                        qqNum = channelInfo.getQq_im_account();

                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (Util.isValidIntent(getContext(), intent)) {
                        getContext().startActivity(intent);
                    }
                } else {
                    Util.showToastTip("请先安装QQ");
                }
                break;
            case R.id.notice_qq_group_view:
                // The boolean returned by joinQQGroup is discarded, so a failed launch shows no
                // message.
                joinQQGroup("7LRaF2prOS8g-bmh7FS9574xzXxEJJs5");
                break;
            case R.id.notice_wx_view:
                // The WeChat id is copied and the toast shown before the launch attempt, so the id
                // stays on the clipboard even if the app cannot be opened.
                String wxNum = "demo_wechat";
                ChannelInfo channelInfo = HiManager.getBean(InfoCache.class).getChannelInfo();
                if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getWx_im_account()))
                    wxNum = channelInfo.getWx_im_account();
                Util.copy(mActivity, wxNum);
                Util.showToastTip("微信号已复制");
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // Targets the com.tencent.mm launcher activity explicitly. If it is absent,
                    // startActivity throws ActivityNotFoundException, which is caught below.
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Util.showToastTip("检查到您手机没有安装微信，请安装后使用该功能");
                }
                break;
            case R.id.notice_update_view:
                //检查更新
                HiManager.getBean(UpdateManager.class).update(mActivity, true);
                break;
            case R.id.social_setting_logout:
                //退出
                User user1 = HiManager.getBean(InfoCache.class).getUserInfo();
                // return leaves onViewClicked entirely rather than just the switch, so no logout
                // steps run.
                if (user1 == null) {
                    Util.showToastTip("请先登陆账号");
                    return;
                }
                // The cached user, id and token are cleared before initData. That way initData
                // sees a null user and draws the logged-out state.
                HiManager.getBean(InfoCache.class).clearUserData();
                HiManager.getBean(SharedPrefManager.class).saveStringValue("id", "");
                HiManager.getBean(SharedPrefManager.class).saveStringValue("token", "");
                initData();
                loginHelper.loginOut();

                // Runs after initData, so the score and time stay hidden even when the channel has
                // pay open.
                useScore.setVisibility(View.GONE);
                useTime.setVisibility(View.GONE);

                break;
            case R.id.notice_buy_view:
                ActivityUtil.launchActivity(getContext(), BuyVipFrame.class);
                break;
        }
    }

    @Override
    public void onHandlePageMessage(Message msg) {
        super.onHandlePageMessage(msg);
        // Each case expects a specific message shape. For 5003, obj must be a String login code,
        // or the cast throws.
        switch (msg.what) {
            case 5003:
                // 微信登录
                String code = (String) msg.obj;
                HiManager.getBean(CommonMethods.class).loginByWXApp(new LoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext(User result) {
                        // The user is stored before initData runs, so the redraw shows the new
                        // login.
                        HiManager.getBean(InfoCache.class).setUserInfo(result);
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", result.getToken());

                        initData();
                    }
                }), code);

                break;
            case 5004:
                // QQ登录
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

                HiManager.getBean(CommonMethods.class).loginByQQApp(new LoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext(User result) {
                        HiManager.getBean(InfoCache.class).setUserInfo(result);
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", result.getToken());
                        initData();
                    }
                }), mTencent.getAccessToken(), mTencent.getOpenId());
                break;
            case 5005:
                initData();
                break;
            case 5043:
                // 重新获取用户信息
                HiManager.getBean(CommonMethods.class).getUserInfo(new LoadingSubscriber<User>(new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext(User result) {
                        HiManager.getBean(InfoCache.class).setUserInfo(result);

                        initData();

                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", result.getToken());
                    }
                }));
                break;
        }
    }

    /**
     * Shows a one-time notice in a CustomDialog; its OK text only dismisses the dialog.
     */
    public void showBossDialog(Activity context) {
        final CustomDialog dialog = new CustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_boss, null);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    //注销
    public void showOutDialog(Activity context) {

        // The negative button only closes the dialog. The positive button requests account
        // deletion and logs out locally.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_out, null);

        builder.setView(dialogView);
        builder.setNegativeButton(context.getResources().getString(R.string.back_up),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(context.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = HiManager.getBean(InfoCache.class).getUserInfo();
                        if (user == null) {
                            Util.showToastTip("请先登陆账号");
                            return;
                        }
                        // The numeric id is turned into a string by appending "". The success
                        // toast appears only when the server's onNext arrives.
                        HiManager.getBean(CommonMethods.class).deleteUser(new LoadingSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                            @Override
                            public void onNext(Object data) {
                                Util.showToastTip("注销成功");
                            }
                        }), user.getId() + "");

                        // This local logout runs as soon as the delete request is issued, not
                        // inside onNext. The page therefore shows logged-out before any server
                        // reply.
                        HiManager.getBean(InfoCache.class).clearUserData();
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("id", "");
                        HiManager.getBean(SharedPrefManager.class).saveStringValue("token", "");

                        initData();
                        loginHelper.loginOut();

                        useScore.setVisibility(View.GONE);
                        useTime.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /****************
     * 发起添加群流程，调用后由手Q客户端申请加群
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // The key is appended raw as the final query value. Any exception from startActivity, such
        // as no app handling this scheme, makes the method return false.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        try {
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
