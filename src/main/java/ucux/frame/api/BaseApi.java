/*
 * Static wrappers over the Retrofit BaseApiService for the "base" v3 endpoints: login tokens,
 * registration, region and update lookups, attachment upload, app logs, OSS credentials, system
 * messages and push settings. Each public method first calls checkService, which builds the shared
 * service on first use. It then calls one service method with PATH and VERSION as the first two
 * arguments and returns that Observable after a flatMap through ApiCheckResultFunc with the
 * default handler. The token calls build a signed query map from the app secret, a timestamp and a
 * JSON device description. The uploads serialize an AttachmentProcessInfo to JSON and send the
 * data as a multipart part.
 */
package ucux.frame.api;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.frame.network.MSFileUploader;
import ms.tool.Encoder;

import okhttp3.MultipartBody;

import rx.Observable;

import ucux.entity.base.AccessToken;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.enums.AttachmentType;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.api.bean.DeviceApiModel;
import ucux.frame.api.impl.BaseApiService;
import ucux.frame.bean.AppLog;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;
import ucux.lib.config.BaseConfig;
import ucux.lib.util.JsonUtil;
import ucux.mgr.cache.AppDataCache;

public class BaseApi {
    /**
     * Shared by every method here and public, so it can be replaced from outside; it stays null
     * until checkService first runs.
     */
    public static BaseApiService service;
    /**
     * Sent as the first argument of every service call, with VERSION as the second.
     */
    protected static final String PATH="base";
    protected static final String VERSION="v3";

    /**
     * Lazily creates the service from ApiClient's Retrofit instance and reuses it on later calls.
     * Every public method calls this first, because touching service before it runs would throw
     * NullPointerException.
     */
    protected static void checkService() {
        if (service == null)
            service = ApiClient.getInstance().getRetrofit().create(BaseApiService.class);
    }

    /**
     * Serializes the device bean from ApiBeanCreator to JSON. It is used both in the token query
     * map and in register.
     */
    public static String getDeviceApiModelString() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        DeviceApiModel apiModel=ApiBeanCreator.INSTANCE.createDeviceBean();
        return JsonUtil.toJson(apiModel);
    }

    /**
     * Builds the query parameters shared by both token requests. The returned map is mutable, so
     * callers add their own credential fields to it before sending.
     */
    private static Map<String, String> createAccessTokenCommonMap(String uxcode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Unix time in whole seconds; it is sent as ts and also signed on the next line.
        long ts = System.currentTimeMillis() / 1000;
        // The signature is the MD5 of the app secret with the decimal ts appended as text, so for
        // ts 1700 it hashes the secret followed by "1700". Sending ts alongside lets the other
        // side recompute the same value.
        String md5ts = Encoder.toMD5String(AppDataCache.instance().getAppSecret() + ts);
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("uxcode", uxcode);
        queryMap.put("ts", String.valueOf(ts));
        queryMap.put("appid", String.valueOf(AppDataCache.instance().getAppID()));
        queryMap.put("md5ts", md5ts);
        queryMap.put("deviceApiModelStr",getDeviceApiModelString());
        return queryMap;
    }

    /**
     * Returns null for null and returns any 32-character string unchanged, treating it as an MD5
     * hex digest already; everything else is hashed. So "abc" is hashed, while a 32-character
     * value passes through as is.
     */
    public static String wrapMd5Password(String content) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return content==null?null:content.length()==32?content:Encoder.toMD5String(content);
    }

    public static Observable<AccessToken> getAccessToken(String uxcode, String pwd) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        String md5pwd = wrapMd5Password(pwd);
        Map<String, String> queryMap = createAccessTokenCommonMap(uxcode);
        // The password hash goes into the same map as the signed common fields, so all of them
        // travel in one query.
        queryMap.put("md5pwd",md5pwd);
        // The flatMap passes each reply through ApiCheckResultFunc with the default result
        // handler; subscribers receive whatever that function emits.
        return service.getAppToken(PATH,VERSION,queryMap)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> getFirstDevVerifyCode(String uxcode, String devSn) {
        checkService();
        return service.getFirstDevVerifyCode(PATH,VERSION,uxcode,devSn)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * The temporary token and the verify code are added to the same signed common map that
     * getAccessToken uses.
     */
    public static Observable<AccessToken> getFirstDevAccessToken(String uxcode, String tmpToken, String verifyCode) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        Map<String, String> queryMap = createAccessTokenCommonMap(uxcode);
        queryMap.put("tmpToken", tmpToken);
        queryMap.put("verifyCode",verifyCode);
        return service.getFirstDevAppToken(PATH,VERSION,queryMap)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> register(String tel,String verifyCode,
                                              String name, int gender, String pwd, long rid) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkService();
        // pwd is passed as given here, whereas getAccessToken hashes it first. The device JSON is
        // appended as the last argument.
        return service.register(PATH,VERSION,tel,verifyCode,name,gender,pwd,rid,getDeviceApiModelString())
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }
    public static Observable<Region> getRegionByTel(String tel) {
        checkService();
        return service.getRegionByTel(PATH,VERSION,tel)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UpdateVer> getUpdateVersAsync() {
        checkService();
        // The device type is always the Android constant, so only that type's update record is
        // requested.
        return service.getUpdateVers(PATH,VERSION,BaseConfig.DEVICE_TYPE_ANDROID)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<WebPageContent> getUrlWebPageContentAsync(String url){
        checkService();
        return service.getUrlWebPage(PATH,VERSION,url)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(String owner, String subKey, File file) {
        checkService();
        // createFileInfo describes the upload as type File for the given owner and subKey. That
        // description is sent as a JSON string, and the file itself goes as a multipart part named
        // by subKey.
        AttachmentProcessInfo fileInfo = AttachmentBiz.createFileInfo(owner, subKey, AttachmentType.File);
        String queryStr = JsonUtil.toJson(fileInfo);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(subKey, file);

        return service.uploadAttachment(PATH,VERSION,queryStr,body)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadPictureAsync(String owner, String subKey, byte[] picData) {
        checkService();
        // Same flow as the File upload, but the info is tagged Picture and the bytes come from
        // memory instead of a file.
        AttachmentProcessInfo fileInfo = AttachmentBiz.createFileInfo(owner, subKey, AttachmentType.Picture);
        String queryStr = JsonUtil.toJson(fileInfo);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(subKey, picData);

        return service.uploadAttachment(PATH,VERSION,queryStr,body)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AttachmentApi> uploadFileAsync(AttachmentProcessInfo fileInfo, String subKey, byte[] data){
        checkService();
        // The caller supplies its own AttachmentProcessInfo, so owner and type come from it rather
        // than from createFileInfo.
        String queryStr = JsonUtil.toJson(fileInfo);
        MultipartBody.Part body = MSFileUploader.createRequestBodyForRetrofit(subKey, data);

        return service.uploadAttachment(PATH,VERSION,queryStr,body)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> setAppLogsAsync(AppLog appLog) {
        checkService();
        return service.setAppLogs(PATH,VERSION,appLog)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getOSSFileConfig() {
        checkService();
        return service.getOSSAccessToken(PATH,VERSION).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getOSSVideoAccessToken() {
        checkService();
        return service.getOSSVideoAccessToken(PATH,VERSION).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Get oss file fullpath
     *
     * @param fileCnt the file count
     */
    public static Observable<List<String>> getOSSObjectKey(String feature, String type, int fileCnt) {
        checkService();
        // fileCnt is passed before feature and type, following the service method's order rather
        // than this method's parameter order.
        return service.getOSSFileFullPath(PATH,VERSION,fileCnt,feature,type)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SysMsg>> getSysMsgSysAsync() {
        checkService();
        return service.getSysMsg(PATH,VERSION).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> delSysMsgAsync(long maxMsgID) {
        checkService();
        return service.delSysMsg(PATH,VERSION,maxMsgID).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> pushBindAsync(boolean isBind, String uid) {
        checkService();
        return service.pushBind(PATH,VERSION,isBind,uid).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<BasePushMsg>> getPushConfirmListAsync(long lastMaxID, boolean firstGet, int count){
        checkService();
        // lastMaxID, firstGet and count pass straight through in that order.
        return service.getPushConfirmList(PATH,VERSION,lastMaxID,firstGet,count).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<String> getDesEncrypt(String plainText) {
        checkService();
        // A fixed rid is sent with every encryption request; callers cannot choose it.
        int rid = 208;
        return service.getDesEncrypt(PATH,VERSION, plainText, rid)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));

    }

}
