/*
 * Declares the Retrofit endpoints for account, verification-code, contact, settings, message,
 * upload and storage-token calls, and Retrofit generates the implementation. Every method except
 * getUserFavorites takes the path and version strings first, and Retrofit substitutes them into
 * {path} and {v}, so the caller chooses the service prefix and API version on each call. Each
 * method returns an RxJava 1 Observable wrapping an ApiResult. The Retrofit instance must
 * therefore carry an RxJava 1 call adapter, and with it the HTTP request is sent only when the
 * Observable is subscribed. The relative URLs resolve against that instance's base URL.
 */
package ucux.frame.api.impl;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

import ucux.entity.base.AccessToken;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.Region;
import ucux.entity.base.SysMsg;
import ucux.entity.base.UpdateVer;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.Favorite;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.entity.content.WebPageContent;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.api.bean.DeviceApiModel;
import ucux.frame.bean.AppLog;
import ucux.frame.network.ApiResult;
import ucux.pb.PageViewModel;

/**
 * 通用接口
 *
 */
public interface BaseApiService {

    /**
     * POST with no body, so every argument is sent as a query parameter in declaration order. With
     * path "api" and version "v2", the relative URL becomes
     * api/v2/Auth/RegisterUser?tel=...&verifyCode=.... The primitives gender and rid are always
     * sent, while Retrofit leaves out any String argument that is null.
     */
    @POST("{path}/{v}/Auth/RegisterUser")
    Observable<ApiResult<Object>> register(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("verifyCode") String verifyCode,
            @Query("name") String name,
            @Query("gender") int gender,
            @Query("pwd") String pwd,
            @Query("rid") long rid,
            @Query("deviceApiModelStr") String deviceApiModelStr
    );

    /**
     * Overload that also sends type. The Java argument pwd goes on the wire as newPwd. Both
     * overloads target the same endpoint, and Java picks one by argument count.
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("newPwd") String pwd,
            @Query("verifyCode") String verifyCode,
            @Query("type") int type
    );

    /**
     * Same endpoint as the overload above, but this request carries no type parameter at all.
     */
    @POST("{path}/{v}/Auth/ResetPassword")
    Observable<ApiResult<User>> resetPassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("newPwd") String pwd,
            @Query("verifyCode") String verifyCode
    );

    /**
     * Only uid and newPwd are sent, and this request carries no verification code.
     */
    @POST("{path}/{v}/Auth/ResetPasswordByInitCode")
    Observable<ApiResult<User>> resetPasswordByInitCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uid") long uid,
            @Query("newPwd") String pwd
    );

    /**
     * The request names no user; only oldPwd and newPwd are sent, as query parameters rather than
     * a body.
     */
    @POST("{path}/{v}/Auth/ChangePassword")
    Observable<ApiResult<Object>> changePassword(
            @Path("path") String path,
            @Path("v") String version,
            @Query("oldPwd") String oldPwd,
            @Query("newPwd") String newPwd
    );

    /**
     * 获取验证码
     *
     * @param verifyCodeType 验证码类型
     * @param tel            手机号
     * @param smsMsg         短信内容格式（含参数）
     */
    @GET("{path}/{v}/Auth/GetVerifyCode")
    Observable<ApiResult<Object>> getVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("verifyCodeType") int verifyCodeType,
            @Query("devSN") String devSN,
            @Query("tel") String tel,
            @Query("smsMsg") String smsMsg
    );

    /**
     * 获取首台设备注册验证码
     *
     * @param devSN 该设备的唯一设备号
     */
    @GET("{path}/{v}/Auth/GetFirstDevVerfiyCode")
    Observable<ApiResult<Object>> getFirstDevVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uxcode") String uxcode,
            @Query("devSN") String devSN
    );

    /**
     * 校验手机验证码
     */
    @GET("{path}/{v}/Auth/ValidateVerifyCode")
    Observable<ApiResult<Object>> validateVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("verifyCode") String verifyCode
    );

    /**
     * The answer comes back as a Boolean inside ApiResult. Retrofit URL-encodes code as a query
     * value.
     */
    @GET("{path}/{v}/Auth/CheckUserCode")
    Observable<ApiResult<Boolean>> checkUserCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("code") String code
    );

    /**
     * 获取邮箱验证码
     */
    @GET("{path}/{v}/Auth/GetEmailVerifyCode")
    Observable<ApiResult<Object>> getEmailVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("verifyCodeType") int verifyCodeType,
            @Query("email") String email,
            @Query("smsMsg") String smsMsg
    );

    /**
     * Same two-parameter shape as validateVerifyCode, with email in place of tel.
     */
    @GET("{path}/{v}/Auth/ValidateEmailVerifyCode")
    Observable<ApiResult<Object>> validateEmailVerifyCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("email") String email,
            @Query("verifyCode") String verifyCode
    );

    /**
     * Pairs the new address with a verification code in one bodiless POST, the same shape
     * changeTel uses below.
     */
    @POST("{path}/{v}/Auth/ChangeEmail")
    Observable<ApiResult<Object>> changeEmail(
            @Path("path") String path,
            @Path("v") String version,
            @Query("email") String email,
            @Query("verifyCode") String verifyCode
    );

    /**
     * The Java names match the wire names here. Retrofit omits a null tel or verifyCode from the
     * query.
     */
    @POST("{path}/{v}/Auth/ChangeTel")
    Observable<ApiResult<Object>> changeTel(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("verifyCode") String verifyCode
    );

    @Multipart
    @POST("{path}/{v}/Common/UploadAttachment")
    Observable<ApiResult<AttachmentApi>> uploadAttachment(
            @Path("path") String path,
            @Path("v") String version,
            @Query("attachmentStr") String attachmentStr,
            @Part MultipartBody.Part multiPartFile
    );

    /**
     * Takes no filter or paging arguments, so the whole list comes back in one response.
     */
    @GET("{path}/{v}/Common/GetSysMsg")
    Observable<ApiResult<List<SysMsg>>> getSysMsg(
            @Path("path") String path,
            @Path("v") String version
    );

    /**
     * The Java argument maxId is sent under the query name maxMsgID.
     */
    @POST("{path}/{v}/Common/DelSysMsg")
    Observable<ApiResult<Object>> delSysMsg(
            @Path("path") String path,
            @Path("v") String version,
            @Query("maxMsgID") long maxId
    );

    @POST("{path}/{v}/User/SetUserDevice")
    Observable<ApiResult<Object>> setUserDevice(
            @Path("path") String path,
            @Path("v") String version,
            @Body DeviceApiModel deviceApiModel
    );

    /**
     * Returns a single object with no paging, unlike getUserAddrBookMatches below.
     */
    @GET("{path}/{v}/User/GetUserAddrBookExtInfo")
    Observable<ApiResult<UserAddrBookMatchExtApiModel>> getUserAddrBookExtInfo(
            @Path("path") String path,
            @Path("v") String version
    );

    /**
     * Takes pageSize before pageIndex, while getValueList takes them in the reverse order. Both
     * are ints, so swapped arguments still compile and quietly request the wrong page.
     */
    @GET("{path}/{v}/User/GetUserAddrBookMatches")
    Observable<ApiResult<PageViewModel<UserAddrBookMatchModel>>> getUserAddrBookMatches(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * fuid is a primitive and is always sent. A null remark or desc is left out of the query.
     */
    @POST("{path}/{v}/User/AddUserFriend")
    Observable<ApiResult<UserFriend>> addUserFriend(
            @Path("path") String path,
            @Path("v") String version,
            @Query("fuid") long fuid,
            @Query("remark") String remark,
            @Query("desc") String desc
    );

    /**
     * inviteOnly is a primitive boolean, so every request carries it as true or false.
     */
    @POST("{path}/{v}/User/InviteRegister")
    Observable<ApiResult<Object>> inviteRegister(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel,
            @Query("msg") String msg,
            @Query("inviteOnly") boolean inviteOnly
    );

    /**
     * Note the pageIndex-then-pageSize order here. Each call yields one PageViewModel page for the
     * given index and size.
     */
    @GET("{path}/{v}/Sns/GetValueList")
    Observable<ApiResult<PageViewModel<ValueListApiModel>>> getValueList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pageIndex") int pageIndex,
            @Query("pageSize") int pageSize
    );

    /**
     * Takes no user id. getUserInfo below names the user explicitly through uid.
     */
    @GET("{path}/{v}/User/GetCurUserInfo")
    Observable<ApiResult<User>> getCurUserInfo(
            @Path("path") String path,
            @Path("v") String version
    );

    @GET("{path}/{v}/User/GetUserInfo")
    Observable<ApiResult<User>> getUserInfo(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uid") long uid
    );

    @GET("{path}/{v}/Auth/GetAppToken")
    Observable<ApiResult<AccessToken>> getAppToken(
            @Path("path") String path,
            @Path("v") String version,
            @QueryMap Map<String, String> params
    );

    /**
     * Same map-driven shape as getAppToken but against GetFirstDevAppToken. Both yield an
     * AccessToken.
     */
    @GET("{path}/{v}/Auth/GetFirstDevAppToken")
    Observable<ApiResult<AccessToken>> getFirstDevAppToken(
            @Path("path") String path,
            @Path("v") String version,
            @QueryMap Map<String, String> params
    );

    /**
     * devType is always sent. PublicApiService.getApkVers returns the same UpdateVer type and adds
     * apkId.
     */
    @GET("{path}/{v}/Auth/GetUpdateVers")
    Observable<ApiResult<UpdateVer>> getUpdateVers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("devType") int devType
    );

    /**
     * 推送消息内容-确认
     */
    @POST("{path}/{v}/Common/GetPushConfirmList")
    Observable<ApiResult<List<BasePushMsg>>> getPushConfirmList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("lastMaxID") long lastMaxID,
            @Query("firstGet") boolean firstGet,
            @Query("cnt") int cnt
    );

    /**
     * 设置用户配置组
     */
    @POST("{path}/{v}/User/SetUserSetting")
    Observable<ApiResult<Object>> setUserSetting(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<UserSetting> userSettings
    );

    /**
     * 获取平台的用户配置组
     */
    @GET("{path}/{v}/User/GetUserSetting")
    Observable<ApiResult<List<UserSetting>>> getUserSetting(
            @Path("path") String path,
            @Path("v") String version
    );

    /**
     * 上传客户端APP日志
     */
    @POST("{path}/{v}/Common/SetAppLogs")
    Observable<ApiResult<Object>> setAppLogs(
            @Path("path") String path,
            @Path("v") String version,
            @Body AppLog appLog
    );

    /**
     * The payload is a bare String inside ApiResult. Both key and appID are sent as query values,
     * and appID is always present because it is an int.
     */
    @GET("{path}/{v}/Common/GetDesEncrypt")
    Observable<ApiResult<String>> getDesEncrypt(
            @Path("path") String path,
            @Path("v") String version,
            @Query("key") String key,
            @Query("appID") int appID
    );

    /**
     * isBind is always sent as true or false, while a null pushUID is dropped from the query.
     */
    @POST("{path}/{v}/Common/PushBind")
    Observable<ApiResult<Object>> pushBind(
            @Path("path") String path,
            @Path("v") String version,
            @Query("isBind") boolean isBind,
            @Query("pushUID") String pushUID
    );

    /**
     * The method name delAddress differs from the DeleteUserAddress endpoint, but addrID keeps its
     * wire name.
     */
    @POST("{path}/{v}/User/DeleteUserAddress")
    Observable<ApiResult<Object>> delAddress(
            @Path("path") String path,
            @Path("v") String version,
            @Query("addrID") long addrID);

    /**
     * Identifies the entry by fuid, the same query name addUserFriend uses.
     */
    @POST("{path}/{v}/User/DeleteBlackList")
    Observable<ApiResult<Object>> deleteBlackList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("fuid") long fuid);

    /**
     * 获取第三方网页的OG值
     */
    @GET("{path}/{v}/Common/GetUrlWebPage")
    Observable<ApiResult<WebPageContent>> getUrlWebPage(
            @Path("path") String path,
            @Path("v") String version,
            @Query("url") String url
    );

    /**
     * Uses both channels: msg goes in the query string and the phone list becomes the serialized
     * body. An empty list is still posted, while a null list makes Retrofit throw.
     */
    @POST("{path}/{v}/User/BatchInviteRegister")
    Observable<ApiResult<Object>> batchInviteRegister(
            @Path("path") String path,
            @Path("v") String version,
            @Query("msg") String msg,
            @Body List<String> mobileTels);

    /**
     * 根据电话号码,获取所属地区信息
     */
    @GET("{path}/{v}/Common/GetRegionByTel")
    Observable<ApiResult<Region>> getRegionByTel(
            @Path("path") String path,
            @Path("v") String version,
            @Query("tel") String tel
    );

    /**
     * 获取OSS 访问Token
     */
    @GET("{path}/{v}/Common/GetOSSAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSAccessToken(
            @Path("path") String path,
            @Path("v") String version
    );
    /**
     * 获取OSS 用于上传视频的 访问Token
     */
    @GET("{path}/{v}/Common/GetOSSVideoAccessToken")
    Observable<ApiResult<OSSConfig>> getOSSVideoAccessToken(
            @Path("path") String path,
            @Path("v") String version
    );
    /**
     * 获取OSS域名及全路径文件名
     */
    @GET("{path}/{v}/Common/GetOSSFileFullFileName")
    Observable<ApiResult<List<String>>> getOSSFileFullPath(
            @Path("path") String path,
            @Path("v") String version,
            @Query("count") int count,
            @Query("modulePath") String modulePath,
            @Query("attachType") String attachType
    );

    /**
     * The only method here with a fixed first segment, so it takes no path argument and
     * substitutes only the version. With version "v3", the request becomes
     * comment/v3/Favorite/GetUserFavorites?minID=...&rcdCnt=....
     */
    @GET("comment/{v}/Favorite/GetUserFavorites")
    Observable<ApiResult<List<Favorite>>> getUserFavorites(
            @Path("v") String version,
            @Query("minID") long minID,
            @Query("rcdCnt") int rcdCnt
    );

}
