/*
 * Static wrappers over the Retrofit PublicApiService for the "public" v3 endpoints: skin packs,
 * group file and folder sharing, payment signing, app versions, user tabs and advertisements.
 * Every method calls checkService before using the shared service and passes PATH and VERSION
 * first. Except for responseAd, each one passes the reply through a flatMap with a result-checking
 * function. Two checkers are used, ApiCheckResultFunc with the default handler and the typed
 * MSApi.ApiCheckResultFunc, so swapping the checker on one method can change what its subscribers
 * receive. The advertisement calls also send the device and environment info as JSON.
 */
package ucux.frame.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ms.frame.network.MSApi;
import ms.tool.ManifestUtil;

import okhttp3.ResponseBody;
import rx.Observable;

import ucux.entity.base.PayOrderSign;
import ucux.entity.base.SkinPack;
import ucux.entity.base.UpdateVer;
import ucux.entity.base.UserTabApiModel;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.enums.ADType;
import ucux.frame.FrameApp;
import ucux.frame.api.bean.ApiBeanCreator;
import ucux.frame.api.bean.DeviceAndEnvInfo;
import ucux.frame.api.impl.PublicApiService;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;
import ucux.lib.config.BaseConfig;
import ucux.lib.util.JsonUtil;
import ucux.pb.PageViewModel;

public class PublicApi {
    /**
     * Shared and public; it stays null until checkService first runs.
     */
    public static PublicApiService service;
    protected static final String PATH="public";
    protected static final String VERSION="v3";

    /**
     * Builds the service once from ApiClient's Retrofit instance; the null check keeps every later
     * call on the same object.
     */
    protected static void checkService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(PublicApiService.class);
        }
    }

    public static Observable<SkinPack> getSkinPackByGidApi(long gid) {
        checkService();
        return service.getCurrSkinPack(PATH,VERSION,gid)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<FileEntity> getFileByHashCode(String fileMD5) {
        checkService();
        // fileMD5 is forwarded as given; no hashing happens here.
        return service.getFileByHashCode(PATH,VERSION,fileMD5)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<FileEntity> addFile(FileEntity newFile) {
        checkService();
        return service.addFile(PATH,VERSION,newFile)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * There are two addGroupFiles overloads. This one sends FileEntity items to a group without a
     * folder id and emits a FileEntity; the other adds GroupFile items into a folder and emits
     * Object.
     */
    public static Observable<FileEntity> addGroupFiles(long gid, List<FileEntity> dataCollect) {
        checkService();
        return service.addGroupFile(PATH,VERSION,gid,dataCollect)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PageViewModel<GroupFile>> getGroupFiles(long gid, long folderId, int pageSize, int pageIndex) {
        checkService();
        // folderId and the paging values pass straight through, and the reply is a page model of
        // GroupFile.
        return service.getGroupFiles(PATH,VERSION,gid,folderId,pageSize,pageIndex)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> removeGroupFiles(List<Long> gFileIds) {
        checkService();
        return service.removeGroupFiles(PATH,VERSION,gFileIds)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> renameGroupFile(long fid, String newGFileName) {
        checkService();
        return service.renameGroupFile(PATH,VERSION,fid,newGFileName)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<PayOrderSign> getPayOrderSignAsync(long orderID){
        checkService();
        // Uses the typed MSApi checker instead of the default handler, as do the version, folder
        // and UFGroup calls below.
        return service.getPayOrderSign(PATH,VERSION,orderID).flatMap(new MSApi.ApiCheckResultFunc<PayOrderSign>());
    }

    public static Observable<UpdateVer> getApkVersAsync(long appID) {
        checkService();
        // The Android device type is fixed; only appID varies between calls.
        return service.getApkVers(PATH,VERSION,BaseConfig.DEVICE_TYPE_ANDROID,appID).flatMap(new MSApi.ApiCheckResultFunc<UpdateVer>());
    }

    public static Observable<List<Folder>> getGroupFoldersAsync(long gid) {
        checkService();
        return service.getGroupFolders(PATH,VERSION,gid).flatMap(new MSApi.ApiCheckResultFunc<List<Folder>>());
    }

    public static Observable<Folder> addFolderAsync(Folder folder) {
        checkService();
        return service.addFolder(PATH,VERSION,folder).flatMap(new MSApi.ApiCheckResultFunc<Folder>());
    }

    public static Observable<Object> removeFolderAsync(List<Long> fidLsts) {
        checkService();
        return service.removeFolder(PATH,VERSION,fidLsts).flatMap(new MSApi.ApiCheckResultFunc<Object>());
    }

    public static Observable<Object> removeFolderAsync(long fid) {
        checkService();
        // Wraps the single id in a one-element list and calls the same endpoint as the list
        // overload. Removing one folder and removing a batch therefore go through one code path.
        List<Long> fidlst=new ArrayList<>(1);
        fidlst.add(fid);
        return service.removeFolder(PATH,VERSION,fidlst).flatMap(new MSApi.ApiCheckResultFunc<Object>());
    }

    public static Observable<Folder> renameFolderAsync(long fid, String fName) {
        checkService();
        return service.renameFolder(PATH,VERSION,fid,fName).flatMap(new MSApi.ApiCheckResultFunc<Folder>());
    }

    /**
     *
     * @param fid                   folder id
     * @param lastDays              0: 不作为选择条件
     * @param pageSize              every page size;
     * @param pageIndex             page index
     */
    public static Observable<PageViewModel<GroupFile>> getRecentFileAsync(long fid, int lastDays, int pageSize, int pageIndex) {
        checkService();
        // The name filter is null and select mode is false here, so results depend only on folder,
        // lastDays and paging. Per the doc comment, lastDays 0 drops the date condition.
        return service.getGroupFilesBySearch(PATH,VERSION,fid,lastDays,null,pageSize,pageIndex, false)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Searches files by name in a single page.
     *
     * @param fid                   folder id
     * @param name                  search key
     */
    public static Observable<PageViewModel<GroupFile>> getSearchFileAsync(long fid, String name, boolean isSelectMode) {
        checkService();
        // Fetches all matches in one request by setting lastDays to 0, page size to
        // Integer.MAX_VALUE and page index to 1. Only the name filters the results.
        return service.getGroupFilesBySearch(PATH,VERSION,fid,0,name,Integer.MAX_VALUE,1,isSelectMode)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<UFGroup>> getUFGroupsByUIDAsync() {
        checkService();
        return service.getUFGroupsByUID(PATH,VERSION).flatMap(new MSApi.ApiCheckResultFunc<List<UFGroup>>());
    }

    public static Observable<Object> addGroupFiles(long gid, long fid, List<GroupFile> files) {
        checkService();
        // Adds GroupFile entries into folder fid of group gid. The result is Object, not the
        // created entities.
        return service.addGroupFile(PATH,VERSION,gid,fid,files)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<UserTabApiModel> getUserTabs() {
        checkService();
        return service.getUserTabs(PATH,VERSION).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<AD> getADByID(long id) {
        checkService();
        return service.getADById(PATH, VERSION, id).flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AD>> getBannerADList(ADType adType) {
        // Device info is gathered and serialized before checkService, since it does not depend on
        // the service. The JSON is logged at info level under the tag PublicApi.
        DeviceAndEnvInfo deviceInfo = ApiBeanCreator.INSTANCE.getDeviceAndEnvInfo();
        String deviceStr = JsonUtil.toJson(deviceInfo);
        Log.i("PublicApi",deviceStr);
        checkService();
        // adType is sent as the value from getValue, so a null adType throws NullPointerException
        // before any request is made.
        return service.getBannerADList(PATH, VERSION, BaseConfig.DEVICE_TYPE_ANDROID, adType.getValue(),deviceStr)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AD>> getOpeningAD() {
        DeviceAndEnvInfo deviceInfo = ApiBeanCreator.INSTANCE.getDeviceAndEnvInfo();
        String deviceStr = JsonUtil.toJson(deviceInfo);
        // Unlike getBannerADList, this call also sends the app version name read from the manifest
        // through the FrameApp instance.
        String version = ManifestUtil.getAppVersionName(FrameApp.instance());
        Log.i("PublicApi",deviceStr);
        checkService();
        return service.getOpeningAD(PATH, VERSION, BaseConfig.DEVICE_TYPE_ANDROID, version, deviceStr)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<AD>> getLogonOpeningAD(String token) {
        DeviceAndEnvInfo deviceInfo = ApiBeanCreator.INSTANCE.getDeviceAndEnvInfo();
        String deviceStr = JsonUtil.toJson(deviceInfo);
        Log.i("PublicApi",deviceStr);
        checkService();
        // Sends the caller-supplied token together with the Android device type and the same
        // device JSON as the other ad calls.
        return service.getLogonOpeningAD(PATH, VERSION, token, BaseConfig.DEVICE_TYPE_ANDROID,deviceStr)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Unlike the other ad calls, this one sends no device info, only the type value and the count
     * cnt.
     */
    @Deprecated
    public static Observable<List<AD>> getADListByType(ADType adType, int cnt) {
        checkService();
        return service.getADListByType(PATH, VERSION, adType.getValue(), cnt)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<Object> addADHubDetail(List<ADResponse> dataCollect) {
        checkService();
        // All collected ADResponse records are sent in one request.
        return service.AddADHubDetail(PATH, VERSION, dataCollect)
                .flatMap(new ApiCheckResultFunc(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Returns the raw ResponseBody with no result check and without PATH or VERSION; ua and url go
     * straight to the service. Reading and closing the body is left to the subscriber.
     */
    public static Observable<ResponseBody> responseAd(String ua,String url){
        checkService();
        return service.responseAd(ua,url);
    }

}
