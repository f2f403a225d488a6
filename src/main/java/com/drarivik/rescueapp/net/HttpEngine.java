/*
 * Handles the app's networking over a single OkHttpClient. Most calls build a POST body (form
 * fields, or multipart with an optional "file" part) and send it on an io thread. The reply is
 * parsed as JSON into a BaseResult and delivered to a CommonObserver on the main thread. Some
 * calls first run an onOk hook that copies reply data into UserInfo's static fields. A second path
 * uses the Retrofit API, or a Gson parse into BaseModel subclasses, and turns a code other than 1
 * into a ResultException for a BaseObserver. Both paths go through CLIENT, so every request
 * carries the token header.
 */
package com.drarivik.rescueapp.net;

import com.drarivik.rescueapp.bean.ApplyDetailBean;
import com.drarivik.rescueapp.bean.BaseModel;
import com.drarivik.rescueapp.bean.ScoreInfoModel;
import com.drarivik.rescueapp.net.exception.ResultException;
import com.drarivik.rescueapp.rescue.bean.UserInfo;
import com.drarivik.rescueapp.utils.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every request is a POST (form fields, or multipart with a "file" part for uploads) and carries
 * the stored login token in the "token" header. Replies are {code, errMsg, data}; CommonObserver
 * calls get them as BaseResult on the main thread, after the engine has stored what UserInfo keeps.
 */
public class HttpEngine {

    /**
     * The interceptor reads UserInfo.getToken when each request is sent, not when the client is
     * built, so a newly stored token applies from the next request on.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", UserInfo.getToken()).build()))
            .build();

    /**
     * Shares CLIENT, so Retrofit calls get the token header too, and replies are parsed with the
     * Gson settings from CommonUtil.
     */
    private static final API SERVICE = new Retrofit.Builder()
            // API paths start with "/", so only the host of this base URL counts.
            .baseUrl(Net.url + "/")
            .client(CLIENT)
            .addConverterFactory(GsonConverterFactory.create(CommonUtil.createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(API.class);

    /**
     * onOk hook for the login-type calls: it passes the reply's data to UserInfo.updateUserInfo,
     * so the stored user changes only on a successful reply.
     */
    private static final Consumer<BaseResult> SAVE_USER = result -> UserInfo.updateUserInfo(result.data);

    /**
     * Blocking, so it is meant for the io thread. It returns the raw body text, and
     * try-with-resources closes the response even when reading fails. An IOException propagates to
     * the caller.
     */
    private static String call(String url, RequestBody body) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * Sends the request on an io thread; onOk runs on the main thread for a successful reply,
     * before the observer.
     */
    private static void send(String url, Callable<RequestBody> body, Consumer<BaseResult> onOk, CommonObserver observer) {
        // The body is built inside the callable, so multipart file handling also runs on the io
        // thread. A network error, unparsable JSON or a failure while building the body all reach
        // the observer through onError instead of being thrown here.
        Observable.fromCallable(() -> BaseResult.create(new JSONObject(call(url, body.call()))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    // The hook runs only when isOk, so a reply with another code goes straight to
                    // the observer. If the hook throws, the stream errors and the observer
                    // receives that error instead of the result.
                    if (result.isOk() && onOk != null) {
                        onOk.accept(result);
                    }
                })
                .subscribe(observer);
    }

    private static void post(String url, Consumer<BaseResult> onOk, CommonObserver observer, String... fields) {
        // fields must come as name, value pairs; form reads fields[i + 1] for every even i.
        send(url, () -> form(fields), onOk, observer);
    }

    /**
     * Name/value pairs; null values are left out.
     */
    private static RequestBody form(String... fields) {
        FormBody.Builder builder = new FormBody.Builder();
        // Steps by two. For example, ("phone", "138", "code", null) adds only phone, so optional
        // values can simply be passed as null.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                builder.add(fields[i], fields[i + 1]);
            }
        }
        return builder.build();
    }

    private static RequestBody multipart(String filePath, String... fields) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                builder.addFormDataPart(fields[i], fields[i + 1]);
            }
        }
        // Without a path, the request carries only the text parts.
        if (filePath != null) {
            File file = new File(filePath);
            // The content type is guessed from the file name's extension, for example "a.jpg"
            // gives image/jpeg; an unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The part is named "file" and keeps the local file name; the file's bytes are read
            // when the body is written, not here.
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        return builder.build();
    }

    /**
     * 账号
     */
    public static void sendCode(String phone, CommonObserver observer) {
        // No hook: requesting a code changes no stored state.
        post(Net.sendCode, null, observer, "phone", phone);
    }

    public static void login(String phone, String psd, CommonObserver observer) {
        // SAVE_USER stores the returned user, so by the time onSuccess runs, UserInfo already
        // holds the new login.
        post(Net.userLogin, SAVE_USER, observer, "phone", phone, "password", psd);
    }

    public static void loginWx(String openid, String accessToken, CommonObserver observer) {
        post(Net.userLoginWx, SAVE_USER, observer, "openid", openid, "accessToken", accessToken);
    }

    public static void register(String phone, String password, String code, int type, String number, CommonObserver observer) {
        // type is sent as its decimal string; number is left out when it is null.
        post(Net.userRegister, SAVE_USER, observer, "phone", phone, "password", password, "code", code,
                "type", String.valueOf(type), "number", number);
    }

    public static void registerThird(String phone, String password, String code, int type, String number, String openid, CommonObserver observer) {
        post(Net.logonThird, SAVE_USER, observer, "phone", phone, "password", password, "code", code,
                "type", String.valueOf(type), "number", number, "openid", openid);
    }

    /**
     * Binding logs in as the account of that phone.
     */
    public static void bindPhone(String phone, String openid, String code, CommonObserver observer) {
        post(Net.bindPhone, SAVE_USER, observer, "phone", phone, "openid", openid, "code", code);
    }

    public static void resetPwd(String phone, String pwd, String cap, CommonObserver observer) {
        // cap is sent under the field name "code".
        post(Net.resetPassword, null, observer, "phone", phone, "password", pwd, "code", cap);
    }

    public static void updatePwd(String psd, CommonObserver observer) {
        post(Net.updatePassword, null, observer, "password", psd);
    }

    public static void logout(CommonObserver observer) {
        // Sends no fields, so the token header alone identifies the session; local user state is
        // not cleared here.
        post(Net.loginOut, null, observer);
    }

    public static void getUserInfo(CommonObserver observer) {
        post(Net.getUserInfo, SAVE_USER, observer);
    }

    public static void updateRescueMode(int mode, CommonObserver observer) {
        // The mode is written to UserInfo only after the server accepts it, so a failed update
        // leaves the old mode in place.
        post(Net.updateRescueMode, result -> UserInfo.rescueMode = mode, observer, "mode", String.valueOf(mode));
    }

    public static void updateRescueExcludeTime(String start, String end, CommonObserver observer) {
        // Both ends of the exclusion window are stored together, and only on success.
        post(Net.updateRescueExcludeTime, result -> {
            UserInfo.excludeRescueStartTime = start;
            UserInfo.excludeRescueEndTime = end;
        }, observer, "startTime", start, "endTime", end);
    }

    public static void updateUserIcon(String localFilePath, CommonObserver observer) {
        // No hook, so UserInfo is not updated by this call.
        send(Net.updateUserIcon, () -> multipart(localFilePath, "type", "icon"), null, observer);
    }

    public static void uploadRescueChatFile(String localFilePath, String type, CommonObserver observer) {
        // type travels as a text field beside the file.
        send(Net.uploadRescueChatFile, () -> multipart(localFilePath, "type", type), null, observer);
    }

    public static void feedback(String content, CommonObserver observer) {
        post(Net.feedback, null, observer, "content", content);
    }

    /**
     * BaseObserver calls: a reply whose code is not 1 arrives as a ResultException.
     */
    private static <T extends BaseModel> void model(Observable<T> source, BaseObserver<T> observer) {
        // subscribeOn applies to the whole chain, so this map runs on the io thread. A code other
        // than CODE_OK becomes a ResultException carrying the server's errMsg, which the observer
        // receives through onError.
        source.map(model -> {
            if (model.code != BaseResult.CODE_OK) {
                throw new ResultException(model.errMsg);
            }
            return model;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void checkCap(String phone, String cap, BaseObserver<BaseModel> observer) {
        // Goes through the Retrofit API with a body built by form, so null values are left out
        // here too.
        model(SERVICE.checkCap(form("phone", phone, "code", cap)), observer);
    }

    /**
     * The SMS code of Net.sendCode, answered as BaseModel.
     */
    public static void getPassWordCode(String phone, BaseObserver<BaseModel> observer) {
        // Same endpoint as sendCode, but parsed with Gson into BaseModel so it fits the
        // BaseObserver path; the blocking call runs inside fromCallable on the io thread.
        model(Observable.fromCallable(() -> CommonUtil.createGson()
                .fromJson(call(Net.sendCode, form("phone", phone)), BaseModel.class)), observer);
    }

    /**
     * page counts from 0.
     */
    public static void getScoreInfo(int page, int size, BaseObserver<ScoreInfoModel> observer) {
        // page and size are passed to the API as given.
        model(SERVICE.getScoreInfo(page, size), observer);
    }

    /**
     * 健康信息
     */
    public static void getUserHealthInfo(CommonObserver observer) {
        // Read-only: nothing is stored from the reply.
        post(Net.healthInfo, null, observer);
    }

    public static void updateUserHealthInfo(String name, String idCard, String height, String weight, String bmi,
                                            String linkName, String linkPhone, String medicalHistory, String familyHistory,
                                            String address, String province, String city, String area, CommonObserver observer) {
        // After success, only name and idCard are copied into UserInfo; the other health fields
        // are only sent in the request.
        post(Net.updateHealthInfo, result -> {
            UserInfo.name = name;
            UserInfo.idCard = idCard;
        }, observer, "name", name, "idCard", idCard, "height", height, "weight", weight,
                "bmi", bmi, "linkName", linkName, "linkPhone", linkPhone, "medicalHistory", medicalHistory,
                "familyHistory", familyHistory, "address", address, "province", province, "city", city, "area", area);
    }

    /**
     * 考试申请; the photo is a local file, sent as the upload.
     */
    public static void examApply(String name, String idCard, String sex, String age, String province, String city,
                                 String area, String photoPath, CommonObserver observer) {
        // A null photoPath sends the text fields alone.
        send(Net.examApply, () -> multipart(photoPath, "name", name, "idCard", idCard, "sex", sex,
                "age", age, "province", province, "city", city, "area", area), null, observer);
    }

    public static void getExamApplyInfo(CommonObserver observer) {
        // On success, the reply's data is turned back into a string, parsed by Gson into
        // ApplyDetailBean and stored before the observer runs.
        post(Net.examApplyInfo, result -> UserInfo.examApplyInfo = CommonUtil.createGson()
                .fromJson(result.data.toString(), ApplyDetailBean.class), observer);
    }

    /**
     * aed 与急救员
     */
    public static void listNearbyAed(double longitude, double latitude, CommonObserver observer) {
        // Coordinates are sent as decimal strings, longitude first; for example 116.4 becomes
        // "116.4".
        post(Net.listNearbyAed, null, observer, "longitude", String.valueOf(longitude), "latitude", String.valueOf(latitude));
    }

    public static void listAedByCity(String city, CommonObserver observer) {
        // Only the city name is sent; a null city leaves the form empty.
        post(Net.listAedByCity, null, observer, "city", city);
    }

    public static void listNearbyRescuer(double longitude, double latitude, CommonObserver observer) {
        // Same body layout as listNearbyAed, against the rescuer endpoint.
        post(Net.listNearbyRescuer, null, observer, "longitude", String.valueOf(longitude), "latitude", String.valueOf(latitude));
    }
}
