/*
 * Builds the app's Retrofit services and hands them out from a static instance. The constructor
 * first computes the User-Agent string, and that step also sets BASE_URL from the manifest's
 * ENV_TAG meta-data. It then builds one OkHttp client carrying that agent and two Retrofit
 * instances on it: a Gson-based one for XlhService and FsApiService, and a Simple XML one for a
 * second XlhService. In JSON, dates travel as epoch milliseconds. A mock XlhService with simulated
 * network behaviour can also be built without the real client.
 */
package cn.jalvemex.model.net;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;
import cn.jalvemex.model.net.response.UserSigRespMsg;
import cn.jalvemex.utils.network.DnsHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.FsRxJavaCallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.mock.BehaviorDelegate;
import retrofit2.mock.MockRetrofit;
import retrofit2.mock.NetworkBehavior;

public class XlhApi {
    /**
     * Created when the class loads, so the application context must already be available then.
     * getInstance only builds a new instance if this field is null.
     */
    private static XlhApi ourInstance = new XlhApi();

    /**
     * getUserAgent overwrites this from its finally block before either Retrofit builder reads it.
     */
    private static String BASE_URL = "http://dev-api.edu-service.example/";

    private Retrofit retrofit;

    private XlhService mXlhService;
    private FsApiService mFsApiService;
    private XlhService mTextXlhService;

    public static XlhApi getInstance() {
        if (ourInstance == null) {
            ourInstance = new XlhApi();
        }
        return ourInstance;
    }

    public XlhApi() {

        // This must run before the builders below, because getUserAgent sets BASE_URL.
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(getUserAgent());
        OkHttpClient okHttpClient = new DnsHttpClient().buildClient(userAgentInterceptor);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // With these two adapters, Date fields are written as a JSON number of milliseconds and
        // read back from one, so 1500 maps both ways to new Date(1500).
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        Gson gson = gsonBuilder.create();

        // Retrofit tries call adapter factories in the order they were added, so
        // RxJavaCallAdapterFactory gets the first chance at each return type.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(FsRxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        mXlhService = retrofit.create(XlhService.class);
        mFsApiService = retrofit.create(FsApiService.class);

        // The field is reassigned, and each service keeps the Retrofit it was created from.
        // mTextXlhService parses bodies as XML through Simple XML and shares the same OkHttp
        // client.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(FsRxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        mTextXlhService = retrofit.create(XlhService.class);

    }

    /**
     * Falls back to "", -1, "RE" and "Default" when the package lookup fails. The finally block
     * picks BASE_URL from env either way: "TEST" selects the dev host, and "RE" or any other tag
     * selects the production host.
     */
    public String getUserAgent() {
        String vName = "";
        int vCode = -1;
        String env = "RE";
        String channel = "Default";

        String packageName = XlhApplication.getAppContext().getPackageName();
        PackageManager pm = XlhApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo appInfo;

            vName = pm.getPackageInfo(packageName, 0).versionName;
            vCode = pm.getPackageInfo(packageName, 0).versionCode;

            appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            env = appInfo.metaData.getString("ENV_TAG", "RE");
            channel = appInfo.metaData.getString("UMENG_CHANNEL", "Default");
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } finally {
            // 根据环境标记选择接口地址
            if (env.equals("RE")) {
                if(isInterView()) {
                    BASE_URL = "http://api.edu-service.example/";
                } else {
                    BASE_URL = "http://api.edu-service.example/";
                }
            } else if (env.equals("TEST")) {
                BASE_URL = "http://dev-api.edu-service.example/";
            } else {
                BASE_URL = "http://api.edu-service.example/";
            }
        }
        String deviceBrand = "";
        if (!TextUtils.isEmpty(Build.BRAND)) {
            // The character class keeps letters, digits and "(", so "Xiao Mi" becomes "XiaoMi".
            deviceBrand = Build.BRAND.replaceAll("[^(a-zA-Z0-9]", "");
        }
        String agent = String.format("prod:stu_cli, os:Android, osVer:%s, mobile:%s,mobileBrand:%s, vName:%s, vCode:%d, channel:%s, env:%s", Build.VERSION.RELEASE, Build.MODEL, deviceBrand, vName, vCode, channel, env);

        return agent;
    }

    /**
     * Each call builds a fresh Retrofit with no shared client or converter and wraps it in
     * MockRetrofit with the default NetworkBehavior. Calls are then answered by FsMockService
     * through the delegate, with simulated delays and failures.
     */
    public XlhService getLocalXlhService() {
        Retrofit localRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        NetworkBehavior behavior = NetworkBehavior.create();
        MockRetrofit mockRetrofit = new MockRetrofit.Builder(localRetrofit)
                .networkBehavior(behavior)
                .build();
        BehaviorDelegate<XlhService> delegate = mockRetrofit.create(XlhService.class);
        return new FsMockService(delegate);
    }

    public XlhService getTextXlhService() {
        return mTextXlhService;
    }

    public void login(String username, String password, Callback<StudentLoginRespMsg> callback) {
        // enqueue runs the call asynchronously, and Retrofit delivers the result to the callback
        // on its callback executor.
        mXlhService.login(username, password).enqueue(callback);
    }

    @Deprecated
    public void getUserSig(Callback<UserSigRespMsg> callback) {
        // The token is read from UserInfoManager at call time, not when the service is built.
        mXlhService.getUserSig(getUserToken()).enqueue(callback);
    }

    public FsApiService getFsApiService() {
        return mFsApiService;
    }

    public XlhService getXlhService() {
        return mXlhService;
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Returns false if the lookup fails or the INTERVIEW key is absent.
     */
    public boolean isInterView(){
        boolean isInter = false;
        String packageName = XlhApplication.getAppContext().getPackageName();
        PackageManager pm = XlhApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            isInter = appInfo.metaData.getBoolean("INTERVIEW", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return isInter;
    }

    public class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the date as its epoch milliseconds.
            return new JsonPrimitive(src.getTime());
        }
    }

    public class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A value that is not a JSON primitive makes getAsJsonPrimitive throw.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

    /**
     * Converts any response body to its full text and any request value to a text/plain body,
     * whatever the declared type.
     */
    final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory.
                    return value.string();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    MediaType mediaType = MediaType.parse("text/plain");
                    return RequestBody.create(mediaType, value);
                }
            };
        }
    }
}
