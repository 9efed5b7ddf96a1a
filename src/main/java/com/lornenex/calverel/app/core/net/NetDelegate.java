/*
 * Per-screen helper for network work: a Builder gathers the context, view, disposable container
 * and display settings, and the built delegate exposes them to BaseObserver. It creates Retrofit
 * services from RetrofitClient and wraps Observables so their work runs on the io scheduler and
 * results arrive on the Android main thread. It also turns raw response bodies into objects, with
 * Gson for JSON or a Simple XML Persister for XML. When XML parsing fails, it falls back to
 * filling fields tag by tag with reflection.
 */
package com.lornenex.calverel.app.core.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornenex.calverel.app.core.mvp.MvpView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class NetDelegate {
    protected final String mAppName = "SampleCam";
    /**
     * Kept by reference, so BaseObserver reads loadType, loadErrType, silent and requestCode at
     * each callback; changing the builder after build affects live observers, while the view and
     * composite are copied once.
     */
    final Builder mBuilder;
    protected final CompositeDisposable mCompositeDisposable;
    protected Context mContext;
    /**
     * Package-private so BaseObserver can read it; null means requests run without any view
     * updates.
     */
    MvpView mvpView;

    public static final class Builder {
        public CompositeDisposable compositeDisposable;
        public String ctxTag;
        public Context context;
        public int loadType = 0;
        public int loadErrType = 0;
        public boolean silent = false;
        public MvpView mvpView;
        /**
         * Stays -1 unless setRequestCode is called, and is passed to MvpView.showStatus as is.
         */
        public int requestCode = -1;

        public Builder(String str, Context context) {
            this.context = context;
            // Sets the base URL on RetrofitClient's companion, a class-level setting, so it
            // affects later create calls from any delegate; the context-only constructor leaves
            // the URL unchanged.
            RetrofitClient.Companion.setBaseUrl(str);
        }

        public static CompositeDisposable getCompositeDisposable(Builder builder) {
            return builder.compositeDisposable;
        }

        public static MvpView getMvpView(Builder builder) {
            return builder.mvpView;
        }

        public void setSilent() {
            this.silent = true;
        }

        public void setRequestCode(int i) {
            this.requestCode = i;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public NetDelegate build() {
            return new NetDelegate(this);
        }

        /**
         * Stores the view on the builder itself, so a later build() on the same builder also
         * carries this view.
         */
        public NetDelegate buildWithView(MvpView mvpView) {
            this.mvpView = mvpView;
            return new NetDelegate(this);
        }

        public Builder setCompositeDisposable(CompositeDisposable compositeDisposable) {
            this.compositeDisposable = compositeDisposable;
            return this;
        }

        public void setCtxTag(String str) {
            this.ctxTag = str;
        }

        public Builder setLoadErrType(int i) {
            this.loadErrType = i;
            return this;
        }

        public Builder setLoadType(int i) {
            this.loadType = i;
            return this;
        }
    }

    public NetDelegate(Builder builder) {
        this.mBuilder = builder;
        this.mvpView = Builder.getMvpView(builder);
        this.mCompositeDisposable = Builder.getCompositeDisposable(builder);
        this.mContext = builder.context;
    }

    /**
     * Reads the whole body as one string and parses it into cls with a new Gson, then emits one
     * item and completes. A read or parse exception escapes subscribe, and Observable.create
     * delivers it as onError.
     */
    public static void emitGson(ResponseBody responseBody, Class cls, ObservableEmitter observableEmitter) throws Throwable {
        observableEmitter.onNext(new Gson().fromJson(responseBody.string(), cls));
        observableEmitter.onComplete();
    }

    public static void emitGsonToken(ResponseBody responseBody, TypeToken typeToken, ObservableEmitter observableEmitter) throws Throwable {
        observableEmitter.onNext(new Gson().fromJson(responseBody.string(), typeToken.getType()));
        observableEmitter.onComplete();
    }

    /**
     * Logs the raw body under "TAG" only when log is true, then emits whatever parserData returns.
     */
    public final void emitParsed(final ResponseBody responseBody, final boolean log, final Class cls, ObservableEmitter observable) throws Throwable {
        String string = responseBody.string();
        if (log) {
            Log.d("TAG", string);
        }
        observable.onNext(parserData(cls, string));
        observable.onComplete();
    }

    // Reads the text between <name> and </name> and converts it to the requested type.
    public final <T> T extractTagValue(String str, Class<? extends T> cls, String str2) {
        // Only the first opening and first closing tag are used. For example, "<id>42</id>" with
        // name "id" and Integer.class gives the text between offset 4 and 6, "42", which becomes
        // 42.
        String[] strArr = {"<" + str2 + ">", "</" + str2 + ">"};
        Matcher matcher = Pattern.compile(strArr[0]).matcher(str);
        Matcher matcher2 = Pattern.compile(strArr[1]).matcher(str);
        // A missing tag, or a type not listed below such as Double or a nested object, yields
        // null. A closing tag that appears before the opening one makes substring throw. Text that
        // is not a number, for a numeric type, throws NumberFormatException.
        if (matcher.find() && matcher2.find()) {
            String substring = str.substring(matcher.end(), matcher2.start());
            if (cls.equals(String.class)) {
                return (T) substring;
            }
            if (cls.equals(Integer.class)) {
                return (T) Integer.valueOf(substring);
            }
            if (cls.equals(Long.class)) {
                return (T) Long.valueOf(substring);
            }
            if (cls.equals(Float.class)) {
                return (T) Float.valueOf(substring);
            }
            if (cls.equals(Boolean.class)) {
                return (T) Boolean.valueOf(substring);
            }
            // The TYPE constants cover primitive fields; Boolean parsing is lenient, so any text
            // other than "true" (ignoring case) gives false.
            if (cls.equals(Integer.TYPE)) {
                return (T) Integer.valueOf(Integer.parseInt(substring));
            }
            if (cls.equals(Float.TYPE)) {
                return (T) Float.valueOf(Float.parseFloat(substring));
            }
            if (cls.equals(Boolean.TYPE)) {
                return (T) Boolean.valueOf(Boolean.parseBoolean(substring));
            }
            if (cls.equals(Long.TYPE)) {
                return (T) Long.valueOf(Long.parseLong(substring));
            }
        }
        return null;
    }

    /**
     * Uses the RetrofitClient singleton, and so whatever base URL is current when it is called.
     */
    public <T> T create(Class<T> cls) {
        return RetrofitClient.getInstance().create(cls);
    }

    public <T> Observable<T> createObservable(Observable<T> observable) {
        // The io subscribeOn sits nearest the source, so the work runs there; observeOn then
        // delivers onNext, onError and onComplete on the main thread, where BaseObserver updates
        // the view.
        return observable.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> createObservableOnSubscribe(ObservableOnSubscribe<T> observableOnSubscribe) {
        return Observable.create(observableOnSubscribe).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body is read at subscription on the io thread; an OkHttp ResponseBody can be consumed
     * only once, so the returned Observable should be subscribed once.
     */
    public <T> Observable<T> fromJson(final ResponseBody responseBody, final Class<T> cls) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observableEmitter) throws Throwable {
                NetDelegate.emitGson(responseBody, cls, observableEmitter);
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A TypeToken carries generic types such as a list of a model class, which a plain Class
     * cannot express.
     */
    public <T> Observable<T> fromJsonTypeToken(final ResponseBody responseBody, final TypeToken<T> typeToken) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observableEmitter) throws Throwable {
                NetDelegate.emitGsonToken(responseBody, typeToken, observableEmitter);
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    // Parses XML after escaping '&'; on failure fills the fields tag by tag from the raw text.
    public <T> T parserData(Class<? extends T> cls, String str) {
        // Entities that are already escaped get escaped again: "&lt;" becomes "&amp;lt;" and is
        // read as the literal text "&lt;".
        try {
            // A bare '&' is not valid XML, so it is escaped first; for example "a & b" is read as
            // "a &amp; b".
            return new Persister().read(cls, str.replace("&", "&amp;"));
        } catch (Exception e) {
            T t = null;
            e.printStackTrace();
            try {
                // Needs an accessible no-argument constructor; otherwise the inner catch returns
                // null.
                t = cls.newInstance();
                // Only fields declared on cls itself are visited, not inherited ones, and each is
                // looked up by a tag equal to its field name; fields whose tag or type does not
                // match keep their default values.
                Field[] declaredFields = cls.getDeclaredFields();
                int n = declaredFields.length;
                for (int i = 0; i < n; i++) {
                    Field field = declaredFields[i];
                    field.setAccessible(true);
                    // extractTagValue runs twice for each matched field, once as the null test and
                    // once to produce the value that is set.
                    if (extractTagValue(str, field.getType(), field.getName()) != null) {
                        field.set(t, extractTagValue(str, field.getType(), field.getName()));
                    }
                }
                return t;
            } catch (IllegalAccessException | InstantiationException e1) {
                // t is the instance filled so far, or null when none could be made; a null makes
                // the caller's stream fail with an error, not a ClassCastException downstream.
                reportLog(null, e1);
                return t;
            }
        }
    }

    /**
     * Copies a non-empty sb into a local buffer and empties the caller's sb; a null or empty sb is
     * skipped.
     */
    public void reportLog(StringBuilder sb, Throwable th) {
        StringBuilder sb1 = new StringBuilder();
        if (sb != null && sb.length() > 0) {
            sb1.append(sb);
            sb1.append("\n");
            sb.setLength(0);
        }
        sb1.append("扩展信息：").append(getExtras()).append("\n");
        sb1.setLength(0);
    }

    /**
     * XML counterpart of fromJson; z turns on debug logging of the raw body before parsing.
     */
    public <T> Observable<T> rxJavaParserData(final Class<? extends T> cls, final ResponseBody responseBody, final boolean z) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> observableEmitter) throws Throwable {
                NetDelegate.this.emitParsed(responseBody, z, cls, observableEmitter);
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> start(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> createObservableOnSubscribe(ObservableOnSubscribe<T> observableOnSubscribe, long j) {
        // The timeout is in seconds and sits after the io subscribeOn; if j seconds pass before
        // the first item or between items, the stream fails with a TimeoutException.
        return Observable.create(observableOnSubscribe).subscribeOn(Schedulers.io()).timeout(j, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public String getExtras() {
        // reportLog appends this result, so the null here is added as the text "null".
        return null;
    }
}
