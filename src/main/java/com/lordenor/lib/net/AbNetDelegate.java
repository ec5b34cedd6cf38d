/*
 * Builds and caches a Retrofit client and offers helpers that run RxJava observables on an IO
 * thread and deliver their results on the Android main thread. It also parses XML into plain
 * objects, with a reflective fallback for documents the strict parser rejects. The Builder
 * collects the timeouts, a tag object, a view and a disposable container, and build() hands them
 * to the delegate. The delegate keeps the Builder itself, so Retrofit is built lazily on the first
 * create() call. A later timeout change on the same Builder clears that cache, and the next
 * create() then rebuilds the client. Reflection failures are logged through reportLog, tagged with
 * the Builder's mObject.
 */
package com.lordenor.lib.net;

import com.sanjiang.vantruecam.R;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;

import android.content.Context;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.lordenor.lib.mvp.MvpView;
import com.lordenor.lib.utils.BaseUtils;

import app.network.CallAdapterFactory;

import app.logging.ConnectionCloseInterceptor;
import app.logging.DeviceAddressInterceptor;
import app.logging.LoggingInterceptor;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.LogWriter;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;


import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class AbNetDelegate {
    /**
     * Read only when initNetConfig runs. Together with a non-null mObject it adds a
     * RequestLogInterceptor, so changing it affects only clients built afterwards.
     */
    public static boolean LOG_REQUEST = false;
    public static boolean HEADER_CLOSE = false;
    public static boolean LOG_REQUEST_SHOW_RESULT = false;
    public static final Set<String> LOG_CLASS = new HashSet<>();
    public Context mContext;
    public MvpView mvpView;
    /**
     * Read from resources once at construction; it stays null when the Builder had no Context.
     */
    public final java.lang.String mAppName;
    /**
     * This is the same Builder instance, not a copy. Timeout setters called on it later still
     * affect what create() builds through this delegate.
     */
    public final AbNetDelegate.Builder mBuilder;
    /**
     * Each ObserverCallback built on this delegate adds its subscription here in onSubscribe.
     */
    public final CompositeDisposable mCompositeDisposable;

    public AbNetDelegate(Builder builder) {
        this.mBuilder = builder;
        this.mvpView = builder.mMvpView;
        this.mCompositeDisposable = builder.mCompositeDisposable;
        this.mContext = builder.mContext;
        if (mContext != null) {
            mAppName = mContext.getResources().getString(R.string.app_name);
        } else {
            mAppName = null;
        }
    }

    /**
     * Finds the first opening tag and the first closing tag for nodeName and converts the text
     * between them to the requested type. It returns null when either tag is missing. For example,
     * content "<r><n>5</n></r>" with nodeName "n" and Integer.class gives 5. The tags are matched
     * literally, so a tag that carries attributes, such as <n a="1">, is not found.
     */
    private <T> T parserNode(String content, Class<? extends T> classType, String nodeName) {
        String[] tags = new String[]{"<" + nodeName + ">", "</" + nodeName + ">"};
        String value = content;
        Matcher matcher = Pattern.compile(tags[0]).matcher(value);
        Matcher closeMatcher = Pattern.compile(tags[1]).matcher(value);
        if (!matcher.find() || !closeMatcher.find()) {
            return null;
        }
        // The text is not trimmed, so "<n> 5</n>" makes the numeric conversions throw
        // NumberFormatException.
        value = value.substring(matcher.end(), closeMatcher.start());
        if (classType.equals(String.class)) {
            return (T) value;
        } else if (classType.equals(Integer.class)) {
            // Non-numeric text throws NumberFormatException here; parserData's fallback leaves
            // that field unset.
            return (T) Integer.valueOf(value);
        } else if (classType.equals(Long.class)) {
            return (T) Long.valueOf(value);
        } else if (classType.equals(Float.class)) {
            return (T) Float.valueOf(value);
        } else if (classType.equals(Boolean.class)) {
            // Anything other than "true", in any letter case, becomes false and never throws.
            return (T) Boolean.valueOf(value);
        } else if (classType.equals(Integer.TYPE)) {
            return (T) Integer.valueOf(Integer.parseInt(value));
        } else if (classType.equals(Float.TYPE)) {
            return (T) Float.valueOf(Float.parseFloat(value));
        } else if (classType.equals(Boolean.TYPE)) {
            return (T) Boolean.valueOf(Boolean.parseBoolean(value));
        } else {
            // Long.TYPE is the last supported type. Nested objects and any other field type return
            // null, so parserData leaves such fields unset.
            if (classType.equals(Long.TYPE)) {
                return (T) Long.valueOf(Long.parseLong(value));
            }
            return null;
        }
    }

    /**
     * Only interfaces are accepted, as Retrofit requires. The client is built here when none is
     * cached.
     */
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (mBuilder.mRetrofit == null) {
            mBuilder.initNetConfig();
        }
        return mBuilder.mRetrofit.create(service);
    }

    /**
     * The subscribeOn closest to the source wins, so upstream work runs on the IO scheduler. The
     * main-thread subscribeOn only moves the subscribe call itself, and observeOn delivers every
     * event on the main thread.
     */
    public <T> Observable<T> createObservable(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The emitter body in onSubscribe runs on an IO thread, and its results arrive on the main
     * thread.
     */
    public <T> Observable<T> createObservableOnSubscribe(ObservableOnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The strict Simple XML read is tried first. The field-by-field fallback runs only if that
     * read throws for any reason.
     */
    public <T> T parserData(Class<? extends T> cls, String xml) {
        Serializer persister = new Persister();
        try {
            // Bare ampersands are escaped before parsing, but already escaped entities such as
            // &amp; get escaped a second time.
            return persister.read(cls, xml.replace("&", "&amp;"));
        } catch (Exception e) {
            // Fall back to extracting each declared field from its <name>...</name> node
            try {
                // Requires a public no-argument constructor; otherwise the catch below returns
                // null.
                Object newInstance = cls.newInstance();
                // Only fields declared in cls itself are filled; fields inherited from a
                // superclass are skipped.
                for (Field field : cls.getDeclaredFields()) {
                    field.setAccessible(true);
                    try {
                        // The node is parsed twice, once to test for null and once for the value.
                        // A missing node therefore leaves the field's default, such as 0 or null.
                        if (parserNode(xml, field.getType(), field.getName()) != null) {
                            field.set(newInstance, parserNode(xml, field.getType(), field.getName()));
                        }
                    } catch (NumberFormatException numberError) {
                        // Unparseable numeric text leaves the field at its default.
                    }
                }
                return (T) newInstance;
            } catch (IllegalAccessException | InstantiationException reflectionError) {
                reportLog(null, reflectionError);
                // No instance of cls could be made, so no result is returned.
                return null;
            }
        }
    }

    /**
     * reportLog appends whatever this returns. Here that is null, which StringBuilder writes as
     * the text "null".
     */
    public String getExtras() {
        return null;
    }

    /**
     * Builds one message from the caller's content, if any, plus the extra-information line, and
     * logs it asynchronously at level "E" under mBuilder.mObject. The caller's StringBuilder is
     * emptied, so the same buffer can be reused for the next report.
     */
    public void reportLog(StringBuilder content, Throwable e) {
        StringBuilder sb = new StringBuilder();
        if (content != null && content.length() > 0) {
            sb.append(content);
            sb.append("\n");
            content.setLength(0);
        }
        sb.append("扩展信息：");
        sb.append(getExtras());
        sb.append("\n");
        LogWriter.Companion.getInstance(BaseUtils.getContext()).logAsync("E", mBuilder.mObject, sb.toString(), e);
        sb.setLength(0);
    }

    public <T> Observable<T> start(Observable<T> obs) {
        return obs.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The timeout counts seconds between emissions, measured after the move to the IO scheduler.
     * When it expires, a TimeoutException reaches onError, which ObserverCallback does not match
     * to any specific network message.
     */
    public <T> Observable<T> createObservableOnSubscribe(ObservableOnSubscribe<T> onSubscribe, long timeout) {
        return Observable.create(onSubscribe)
                .subscribeOn(Schedulers.io())
                .timeout(timeout, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The defaults are 6 seconds to connect and 10 seconds each to read and write.
     * ObserverCallback passes loadType and loadErrType on to the view when loading starts, ends or
     * fails.
     */
    public static final class Builder {
        public int loadType = 0;
        public int loadErrType = 0;
        private int mConnectTimeout = 6;
        private int mReadTimeout = 10;
        private int mWriteTimeout = 10;
        /**
         * Tag object passed to the logging interceptors and to LogWriter in reportLog; it may stay
         * null.
         */
        public Object mObject = null;
        public Context mContext;
        private Retrofit mRetrofit;
        private String baseUrl;
        private MvpView mMvpView;
        private CompositeDisposable mCompositeDisposable;

        public Builder(String baseUrl, Context context) {
            this.mContext = context;
            this.baseUrl = baseUrl;
        }

        /**
         * Fails when baseUrl is null, which is always the case for a Builder made with the
         * Context-only constructor. Application interceptors run in the order they are added:
         * device address rewrite, update server rewrite, optional request log, then logging.
         * ConnectionCloseInterceptor runs as a network interceptor on each network request.
         */
        private void initNetConfig() {
            if (baseUrl == null) {
                throw new NullPointerException("baseUrl == null");
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mWriteTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            // Requests for the camera's fixed address go to the one configured in
            // DeviceConstants.BASE_URL.
            builder.addInterceptor(new DeviceAddressInterceptor());
            // Requests for the update server's placeholder hosts go to UpdateServerAddress.BASE_URL.
            builder.addInterceptor(new app.update.UpdateServerInterceptor());
            builder.addNetworkInterceptor(new ConnectionCloseInterceptor(mContext));
            if (LOG_REQUEST && mObject != null) {
                builder.addInterceptor(new RequestLogInterceptor(mObject));
            }
            // This one is added even when mObject is null, unlike the request log above.
            builder.addInterceptor(new LoggingInterceptor(mObject));
            OkHttpClient okHttpClient = builder.build();
            Scheduler scheduler = Schedulers.computation();
            // Retrofit uses the first factory that accepts a return type. CallAdapterFactory is
            // tried first, then the RxJava adapter bound to the computation scheduler, so the
            // plain RxJava factory added later is not reached for types that one accepts.
            // ScalarsConverterFactory handles String and primitive bodies before Gson gets the
            // rest.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addCallAdapterFactory(new CallAdapterFactory())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(scheduler))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // OtaApi answers are JSON beans (ResultInfo); Gson comes last as it takes any type.
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build();

            // Stays cached until a timeout setter clears it.
            mRetrofit = retrofit;
        }

        public int getConnectTimeout() {
            return mConnectTimeout;
        }

        public int getReadTimeout() {
            return mReadTimeout;
        }

        public int getWriteTimeout() {
            return mWriteTimeout;
        }

        /**
         * The view is stored on the Builder, so any later build() from this Builder also gets it.
         * The delegate copies the reference when it is constructed.
         */
        public AbNetDelegate build(MvpView mvpView) {
            this.mMvpView = mvpView;
            return new AbNetDelegate(this);
        }

        public AbNetDelegate build() {
            return new AbNetDelegate(this);
        }

        public Builder setLoadErrType(int loadErrType) {
            this.loadErrType = loadErrType;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        /**
         * Clearing the cached client makes the next create() rebuild it with the new value.
         * Delegates already built from this Builder are affected too.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            mRetrofit = null;
            mConnectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            mRetrofit = null;
            mReadTimeout = readTimeout;
            return this;
        }

        public Builder setWriteTimeout(int writeTimeout) {
            mRetrofit = null;
            mWriteTimeout = writeTimeout;
            return this;
        }

        public Builder setObject(Object object) {
            this.mObject = object;
            return this;
        }

        /**
         * The delegate copies this reference when it is constructed, so it must be set before
         * build().
         */
        public Builder setCompositeDisposable(CompositeDisposable disposable) {
            this.mCompositeDisposable = disposable;
            return this;
        }

        /**
         * This constructor leaves baseUrl null, so create() through such a Builder throws in
         * initNetConfig.
         */
        public Builder(Context context) {
            this.mContext = context;
        }
    }
}
