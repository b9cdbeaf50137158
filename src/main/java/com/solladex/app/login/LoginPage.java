/*
 * Login screen that signs in by phone number and SMS code, or through QQ or WeChat via
 * LoginHelper. createContentView inflates the layout, binds the views and calls initView, which
 * sets up the 60-second resend countdown, the phone watcher and the agreement text with tappable
 * links. Clicks arrive in onViewClicked; third-party results come back as page messages 5003 and
 * 5004 and trigger backend logins. Every successful login goes through loginSuc, which caches the
 * user, stores the token, sends message 5005 and closes the page.
 */
package com.solladex.app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.frame.AgreementFrame;
import com.solladex.app.frame.PrivacyFrame;
import com.solladex.app.util.ActivityUtil;
import com.solladex.app.util.LoginHelper;
import com.solladex.app.util.Util;
import com.solladex.base.GlobalHandler;
import com.solladex.base.HiManager;
import com.solladex.base.cache.InfoCache;
import com.solladex.base.entity.User;
import com.solladex.base.http.CommonMethods;
import com.solladex.base.http.subscribers.LoadingSubscriber;
import com.solladex.base.http.subscribers.NoLoadingSubscriber;
import com.solladex.base.http.subscribers.SubscriberOnNextListener;
import com.solladex.base.manager.SharedPrefManager;
import com.solladex.base.util.StringUtil;
import com.solladex.ui.base.HiLoadablePage;
import com.tencent.tauth.Tencent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPage extends HiLoadablePage {
    private LoginHelper     loginHelper;
    TextView                btnLogin;
    AppCompatEditText       etPhone;
    AppCompatEditText       etCode;
    TextView                getCode;
    TextView                loginMsg;
    CheckBox                loginCheck;

    /**
     * Created in initView, so it exists only after createContentView has run.
     */
    private TimeCount countDown;
    /**
     * Shared by the QQ and WeChat buttons, so a tap on either one throttles both.
     */
    private long      mLastTime;


    public LoginPage( Activity activity ) {
        super( activity );
        loginHelper = new LoginHelper( activity );
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from( getContext() ).inflate( R.layout.frame_login, null );
        ButterKnife.bind( this, view );
        initView();
        return view;
    }

    private void initView() {
        // 60000 ms in total with 1000 ms ticks; each tick shows the whole seconds left.
        countDown = new TimeCount( 60000, 1000 );
        etPhone.addTextChangedListener( watcher );
        // Only the last movement method stays set; LinkMovementMethod is what makes the clickable
        // spans respond to taps.
        loginMsg.setMovementMethod( ScrollingMovementMethod.getInstance() );
        loginMsg.setMovementMethod( LinkMovementMethod.getInstance() );
        loginMsg.setText( checkAutoLink() );

    }

    @Override
    protected void loadingTask() {

    }

    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Hands the result to LoginHelper, which completes the QQ or WeChat sign-in started in
        // onViewClicked.
        loginHelper.onActivityResult( requestCode, resultCode, data );
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence charSequence, int start, int before, int count ) {

        }

        @Override
        public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {
            String phone = etPhone.getText().toString().trim();
            // Enables login only when the trimmed phone text is exactly 11 characters; the code
            // field is not checked here.
            if ( !TextUtils.isEmpty( phone ) && phone.length() == 11 ) {
                btnLogin.setEnabled( true );
            } else {
                btnLogin.setEnabled( false );
            }
        }

        @Override
        public void afterTextChanged( Editable editable ) {

        }
    };

    /**
     * Marks the phone field with an error and focuses it on the first failing check, empty and
     * then format, and returns false so the caller stops.
     */
    private boolean validatePhone( String phone ) {

        if ( StringUtil.isEmptyString( phone ) ) {
            etPhone.setError( "手机号不能为空" );
            etPhone.requestFocus();
            return false;
        } else if ( !Util.isPhoneNumber( phone ) ) {
            etPhone.setError( "手机号格式不正确" );
            etPhone.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public void onHandlePageMessage( Message msg ) {
        super.onHandlePageMessage( msg );
        switch ( msg.what ) {
            case 5003:
                // For 5003 the message object is the WeChat code string, sent to loginByWXApp.
                String code = (String) msg.obj;
                HiManager.getBean( CommonMethods.class )
                        .loginByWXApp( new LoadingSubscriber<User>( new SubscriberOnNextListener<User>() {
                            @Override
                            public void onNext( User user ) {
                                loginSuc( user );
                            }
                        } ), code );
                break;
            case 5004:
                //请自行更改成自己的qqappid
                Tencent mTencent = Tencent.createInstance( "YOUR_QQ_APP_ID", getContext() );
                HiManager.getBean( CommonMethods.class )
                        .loginByQQApp( new LoadingSubscriber<User>( new SubscriberOnNextListener<User>() {
                            @Override
                            public void onNext( User user ) {
                                loginSuc( user );
                            }
                        } ), mTencent.getAccessToken(), mTencent.getOpenId() );
                break;
        }
    }

    public void onViewClicked( View view ) {
        switch ( view.getId() ) {
            case R.id.btn_login:
                doRegister();
                break;
            case R.id.get_code:
                // The keyboard is hidden before validating so the error on the phone field can be
                // seen.
                Util.hideInputMethodWindow( getContext(), etPhone );
                String phone = etPhone.getText().toString();
                boolean validatePhone = validatePhone( phone );
                if ( validatePhone ) {
                    // The countdown starts before the request is sent, and the empty onNext
                    // ignores the response.
                    countDown.start();
                    HiManager.getBean( CommonMethods.class )
                            .getVerifyCode( new NoLoadingSubscriber<>( new SubscriberOnNextListener() {
                                @Override
                                public void onNext( Object o ) {
                                }
                            } ), etPhone.getText().toString() );
                }
                break;
            case R.id.qq:
                // The agreement checkbox is checked before the throttle, so a refused tap does not
                // update mLastTime.
                if ( !loginCheck.isChecked() ) {
                    Util.showToastTip( "请先同意用户协议" );
                } else {
                    // Taps closer than 700 ms to the last accepted one are ignored; with taps at
                    // 1000, 1500 and 1800 ms, 1500 is dropped and 1800 passes because it is 800 ms
                    // after 1000.
                    if ( System.currentTimeMillis() - mLastTime < 700 ) return;
                    mLastTime = System.currentTimeMillis();
                    if ( Util.isQQClientAvailable( mActivity ) ) {
                        // The loading view stays up while the QQ login runs; its result comes back
                        // through onActivityResult.
                        showLoadingView();
                        loginHelper.loginQQ();
                    } else {
                        Util.showToastTip( "请安装QQ客户端" );
                    }
                }
                break;
            case R.id.wx:
                if ( !loginCheck.isChecked() ) {
                    Util.showToastTip( "请先同意用户协议" );
                } else {
                    if ( System.currentTimeMillis() - mLastTime < 700 ) return;
                    mLastTime = System.currentTimeMillis();
                    if ( Util.isWeixinAvailable( mActivity ) ) {
                        showLoadingView();
                        loginHelper.loginWX();
                    } else {
                        Util.showToastTip( "请安装微信客户端" );
                    }
                }
                break;
        }
    }

    //手机号验证码登陆请求
    private void doRegister() {
        String verifyCode = etCode.getText().toString().trim();
        String strPhone = etPhone.getText().toString().trim();

        // The code is checked before the phone, and this phone check tests only for 11 characters,
        // not the format rule in validatePhone.
        if ( StringUtil.isEmptyString( verifyCode ) ) {
            etCode.setError( getResources().getString( R.string.error_input_code ) );
            etCode.requestFocus();
            return;
        }

        if ( StringUtil.isEmptyString( strPhone ) || strPhone.length() != 11 ) {
            etPhone.setError( getResources().getString( R.string.error_input_pwd ) );
            etPhone.requestFocus();
            return;
        }
        HiManager.getBean( CommonMethods.class )
                .loginByVerifyCode( new LoadingSubscriber<User>( new SubscriberOnNextListener<User>() {
                    @Override
                    public void onNext( User user ) {
                        loginSuc( user );
                    }
                } ), strPhone, verifyCode );
    }


    /**
     * The user is cached and the token saved before message 5005 is sent, so whatever handles 5005
     * sees the new login.
     */
    private void loginSuc( User user ) {
        Util.showToastTip( "登陆成功" );
        HiManager.getBean( InfoCache.class ).setUserInfo( user );
        HiManager.getBean( SharedPrefManager.class ).saveStringValue( "token", user.getToken() );
        HiManager.getBean( GlobalHandler.class ).sendEmptyMessage( 5005 );
        finish();
    }


    /**
     * 更改文本颜色,隐私政策,用户协议跳转
     */
    private CharSequence checkAutoLink() {
        // Every occurrence of "隐私政策" (privacy policy) and "用户协议" (user agreement) in the login_msg
        // text gets the accent color and a click span; the first phrase opens PrivacyFrame, the
        // second opens AgreementFrame.
        String text = getResources().getString( R.string.login_msg );
        SpannableStringBuilder spannableString = new SpannableStringBuilder( text );
        Pattern emailPattern = Pattern.compile( "隐私政策" );
        Pattern phonePattern = Pattern.compile( "用户协议" );
        // Adding spans leaves the text unchanged, so the matcher positions stay valid while spans
        // are added.
        final Matcher emailMatcher = emailPattern.matcher( spannableString );
        final Matcher phoneMatcher = phonePattern.matcher( spannableString );
        while ( emailMatcher.find() ) {
            setClickableSpan( spannableString, emailMatcher );
        }
        while ( phoneMatcher.find() ) {
            setClickableSpanUser( spannableString, phoneMatcher );
        }
        return spannableString;
    }

    private void setClickableSpan( SpannableStringBuilder spannableString, Matcher emailMatcher ) {
        int start = emailMatcher.start();
        final int end = emailMatcher.end();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState( TextPaint ds ) {
                // The underline is removed, so the links differ from the plain text only by their
                // accent color.
                ds.setUnderlineText( false );
            }

            @Override
            public void onClick( View widget ) {
                ActivityUtil.launchActivity( getContext(), PrivacyFrame.class );
            }
        };

        spannableString.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.colorAccent ) ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannableString.setSpan( clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
    }

    private void setClickableSpanUser( SpannableStringBuilder spannableString, Matcher emailMatcher ) {
        int start = emailMatcher.start();
        final int end = emailMatcher.end();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState( TextPaint ds ) {
                ds.setUnderlineText( false );
            }

            @Override
            public void onClick( View widget ) {
                ActivityUtil.launchActivity( getContext(), AgreementFrame.class );
            }
        };

        spannableString.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.colorAccent ) ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        spannableString.setSpan( clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
    }


    /*验证码倒计时*/
    class TimeCount extends CountDownTimer {
        public TimeCount( long millisInFuture, long countDownInterval ) {
            super( millisInFuture, countDownInterval );//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getCode.setText( "获取验证码" );
            // The code button becomes clickable again only here, when the countdown ends.
            getCode.setClickable( true );
            getCode.setSelected( false );
        }

        @Override
        public void onTick( long millisUntilFinished ) {//计时过程显示
            getCode.setClickable( false );
            // For example, 45300 ms left gives 45300 / 1000 = 45, so the button reads "重新获取（45）".
            getCode.setText( "重新获取（" + millisUntilFinished / 1000 + "）" );
            getCode.setSelected( true );
        }

    }

}
