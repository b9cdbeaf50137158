package com.solladex.base.http;

import com.solladex.base.HiManager;
import com.solladex.base.constant.Configuration;
import com.solladex.base.entity.ISingleable;
import com.solladex.base.manager.SharedPrefManager;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit for the server (system property "solladex.server", else
 * Configuration.SERVER_URL) and sends the saved token as header "token" on each call.
 */
public abstract class BaseMethods implements ISingleable {

    // The token saved when the call was made; a caller may clear it right after (logout, delete
    // account) while the request still waits for its io thread.
    private static final ThreadLocal<String> CALL_TOKEN = new ThreadLocal<>();

    protected Retrofit retrofit;

    public BaseMethods() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String token = CALL_TOKEN.get();
                        Request request = chain.request();
                        if (token != null && !token.isEmpty()) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("solladex.server", Configuration.SERVER_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        createService();
    }

    protected abstract void createService();

    protected <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        final String token = HiManager.getBean(SharedPrefManager.class).getStringByKey("token", "");
        // Runs on the io thread just before the request executes there.
        o.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                CALL_TOKEN.set(token);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
