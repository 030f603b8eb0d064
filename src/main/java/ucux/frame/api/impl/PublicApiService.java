/*
 * Declares the Retrofit endpoints for skin packs, payment-order signatures, group files and
 * folders, albums and photos, tabs, sub-app versions and advertising. For each call, Retrofit
 * fills {path} and {v} from the first two arguments, appends the @Query and @Header values, and
 * serializes any @Body through the instance's converter. It returns a cold RxJava 1 Observable
 * that sends the request on subscription. Every method wraps its payload in ApiResult except
 * responseAd, which takes a whole URL and yields the raw ResponseBody. Two endpoints are shared by
 * overloads, so the overload the caller picks decides what the request contains.
 */
package ucux.frame.api.impl;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;
import rx.Observable;

import ucux.entity.base.PayOrderSign;
import ucux.entity.base.SkinPack;
import ucux.entity.base.UpdateVer;
import ucux.entity.base.UserTabApiModel;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.entity.common.album.AlbumComplex;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.entity.common.album.AlbumPhotoUpload;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.UFGroup;
import ucux.frame.network.ApiResult;
import ucux.pb.PageViewModel;

/**
 * 公开访问接口
 *
 */
public interface PublicApiService {

    /**
     * 获取皮肤包信息
     */
    @GET("{path}/{v}/Skin/GetCurrSkinPack")
    Observable<ApiResult<SkinPack>> getCurrSkinPack(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gID") long gID);

    /**
     * 获取订单签名
     *
     * @param uxPayID 订单ID
     */
    @GET("{path}/{v}/PayOrder/GetPayOrderSign")
    Observable<ApiResult<PayOrderSign>> getPayOrderSign(
            @Path("path") String path,
            @Path("v") String version,
            @Query("uxPayID") long uxPayID
    );

    /**
     * 通过文件Hash值获取文件信息
     */
    @GET("{path}/{v}/File/GetFileByHashCode")
    Observable<ApiResult<FileEntity>> getFileByHashCode(
            @Path("path") String path,
            @Path("v") String version,
            @Query("hashCode") String hashCode);

    /**
     * Posts the whole FileEntity as the body and receives a FileEntity back. A null entity makes
     * Retrofit throw before anything is sent.
     */
    @POST("{path}/{v}/File/AddFile")
    Observable<ApiResult<FileEntity>> addFile(
            @Path("path") String path,
            @Path("v") String version,
            @Body FileEntity fileEntity);

    /**
     * First of two AddGroupFile overloads: it sends gid and folderId and posts GroupFile items,
     * and its result is untyped. Java resolves the overload by argument count, so a call without
     * folderId lands on the next method instead.
     */
    @POST("{path}/{v}/File/AddGroupFile")
    Observable<ApiResult<Object>> addGroupFile(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("folderId") long folderId,
            @Body List<GroupFile> groupFiles);

    /**
     * Second AddGroupFile overload: it sends no folderId and posts a List of FileEntity. The
     * result is typed as a single FileEntity, not as a list.
     */
    @POST("{path}/{v}/File/AddGroupFile")
    Observable<ApiResult<FileEntity>> addGroupFile(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Body List<FileEntity> fileEntity
    );

    /**
     * Lists one page of a single folder within group gid. It takes pageSize before pageIndex, as
     * getGroupFilesBySearch does.
     */
    @GET("{path}/{v}/File/GetGroupFiles")
    Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFiles(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("folderId") long folderId,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * Keyed by pid rather than gid. A null fileName is dropped from the query, while the int and
     * boolean arguments are always sent, so searchRange and isSearchForSelect always reach the
     * server.
     */
    @GET("{path}/{v}/File/GetGroupFilesBySearch")
    Observable<ApiResult<PageViewModel<GroupFile>>> getGroupFilesBySearch(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid,
            @Query("searchRange") int searchRange,
            @Query("fileName") String fileName,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex,
            @Query("isSearchForSelect") boolean isSearchForSelect
    );

    /**
     * Returns every folder under pid in one response, with no paging.
     */
    @GET("{path}/{v}/File/GetGroupFolders")
    Observable<ApiResult<List<Folder>>> getGroupFolders(
            @Path("path") String path,
            @Path("v") String version,
            @Query("pid") long pid);

    @POST("{path}/{v}/File/AddFolder")
    Observable<ApiResult<Folder>> addFolder(
            @Path("path") String path,
            @Path("v") String version,
            @Body Folder folder);

    /**
     * Returns the updated Folder, whereas renameGroupFile below returns an untyped result. Both
     * take the new name as a query value.
     */
    @POST("{path}/{v}/File/RenameFolder")
    Observable<ApiResult<Folder>> renameFolder(
            @Path("path") String path,
            @Path("v") String version,
            @Query("folderId") long folderId,
            @Query("newName") String newName
    );

    @POST("{path}/{v}/File/RenameGroupFile")
    Observable<ApiResult<Object>> renameGroupFile(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gfid") long gfid,
            @Query("name") String name
    );

    /**
     * The ids travel as a list in the body, so one call removes several folders. An empty list is
     * still posted, while a null list makes Retrofit throw.
     */
    @POST("{path}/{v}/File/RemoveFolder")
    Observable<ApiResult<Object>> removeFolder(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<Long> folderIds);

    /**
     * Same list-in-body shape as removeFolder, but it carries group file ids.
     */
    @POST("{path}/{v}/File/RemoveGroupFiles")
    Observable<ApiResult<Object>> removeGroupFiles(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<Long> fileIds
    );

    /**
     * The request names no user; only path and version are filled in.
     */
    @GET("{path}/{v}/File/GetUFGroupsByUID")
    Observable<ApiResult<List<UFGroup>>> getUFGroupsByUID(
            @Path("path") String path,
            @Path("v") String version
    );

    /**
     * Returns the same UpdateVer type as BaseApiService.getUpdateVers, with apkId added to the
     * query next to devType.
     */
    @GET("{path}/{v}/SubApp/GetApkVers")
    Observable<ApiResult<UpdateVer>> getApkVers(
            @Path("path") String path,
            @Path("v") String version,
            @Query("devType") int devType,
            @Query("apkId") long apkId
    );

    /**
     * Takes no arguments beyond path and version and returns a single UserTabApiModel.
     */
    @GET("{path}/{v}/Tab/GetUserTabs")
    Observable<ApiResult<UserTabApiModel>> getUserTabs(
            @Path("path") String path,
            @Path("v") String version
    );

    /**
     * 删除相册照片
     */
    @POST("{path}/{v}/Album/RemoveAlbumPhotos")
    Observable<ApiResult<AlbumDisplay>> deleteAlbumPhotos(
            @Path("path") String path,
            @Path("v") String version,
            @Query("albumID") long albumID,
            @Body List<Long> photoIds
    );

    /**
     * 修改相册照片描述
     */
    @POST("{path}/{v}/Album/UpdatePhotosDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(
            @Path("path") String path,
            @Path("v") String version,
            @Query("albumID") long albumID,
            @Query("desc") String desc,
            @Body List<Long> photoIds
    );

    /**
     * 修改相册照片描述
     */
    @POST("{path}/{v}/Album/UpdatePhotoDesc")
    Observable<ApiResult<Object>> updateAlbumPhotoDesc(
            @Path("path") String path,
            @Path("v") String version,
            @Body AlbumPhoto photo
    );

    /**
     * 获取群相册
     */
    @GET("{path}/{v}/Album/GetGroupAlbums")
    Observable<ApiResult<PageViewModel<AlbumDisplay>>> getGroupAlbums(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * 获取相册内的照片
     */
    @GET("{path}/{v}/Album/GetAlbumPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getAlbumPhotos(
            @Path("path") String path,
            @Path("v") String version,
            @Query("albumID") long albumID,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * 获得月相册内的照片
     */
    @GET("{path}/{v}/Album/GetMonthPhotos")
    Observable<ApiResult<PageViewModel<AlbumPhoto>>> getMonthPhotos(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid,
            @Query("month") String month,
            @Query("pageSize") int pageSize,
            @Query("pageIndex") int pageIndex
    );

    /**
     * 创建相册
     */
    @POST("{path}/{v}/Album/AddAlbum")
    Observable<ApiResult<AlbumDisplay>> createAlbum(
            @Path("path") String path,
            @Path("v") String version,
            @Body AlbumDisplay album
    );

    /**
     * 删除相册
     */
    @POST("{path}/{v}/Album/RemoveAlbum")
    Observable<ApiResult<Object>> deleteAlbum(
            @Path("path") String path,
            @Path("v") String version,
            @Query("albumID") long albumID
    );

    /**
     * 修改相册
     */
    @POST("{path}/{v}/Album/UpdateAlbum")
    Observable<ApiResult<AlbumDisplay>> updateAlbum(
            @Path("path") String path,
            @Path("v") String version,
            @Body AlbumDisplay album
    );

    /**
     * 上传照片
     */
    @POST("{path}/{v}/Album/UploadAlbumPhotos")
    Observable<ApiResult<AlbumComplex>> uploadAlbumPhotos(
            @Path("path") String path,
            @Path("v") String version,
            @Query("isLastUpload") boolean isLastUpload,
            @Body AlbumPhotoUpload photoUpload
    );

    /**
     * 获取图片详情
     */
    @GET("{path}/{v}/Album/GetPhoto")
    Observable<ApiResult<AlbumPhoto>> getAlbumPhoto(
            @Path("path") String path,
            @Path("v") String version,
            @Query("photoID") long photoID
    );

    /**
     * 获得时间轴前台直接显示的相片
     */
    @GET("{path}/{v}/Album/GetAllTimeAxisPhotos")
    Observable<ApiResult<List<AlbumPhoto>>> getAllTimeAxisPhotos(
            @Path("path") String path,
            @Path("v") String version,
            @Query("gid") long gid
    );
    /**
     * 获取登录后的开屏图
     */
    @GET("{path}/{v}/AD/GetLogonOpeningAD")
    Observable<ApiResult<List<AD>>> getLogonOpeningAD(
            @Path("path") String path,
            @Path("v") String version,
            @Header("token") String token,
            @Query("deviceType") int deviceType,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );
    /**
     * 获取开屏图
     */
    @GET("{path}/{v}/AD/GetOpeningAD")
    Observable<ApiResult<List<AD>>> getOpeningAD(
            @Path("path") String path,
            @Path("v") String version,
            @Query("deviceType") int deviceType,
            @Query("appVer") String appVer,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );

    /**
     * 根据类型获取banner图
     */
    @GET("{path}/{v}/AD/GetBannerADList")
    Observable<ApiResult<List<AD>>> getBannerADList(
            @Path("path") String path,
            @Path("v") String version,
            @Query("deviceType") int deviceType,
            @Query("adTypeID") int adTypeID,
            @Query("deviceAndEnvInfo") String deviceAndEnvInfo
    );

    /**
     * 根据banner id获取详情
     */
    @GET("{path}/{v}/AD/GetADByID")
    Observable<ApiResult<AD>> getADById(
            @Path("path") String path,
            @Path("v") String version,
            @Query("ID") long id
    );

    /**
     * 根据banner类型获取 banner列表
     */
    @GET("{path}/{v}/AD/GetADListByType")
    Observable<ApiResult<List<AD>>> getADListByType(
            @Path("path") String path,
            @Path("v") String version,
            @Query("typeID") int typeID,
            @Query("cnt") int cnt
    );

    /**
     * 添加广告点击数
     */
    @POST("{path}/{v}/AD/AddADHubDetail")
    Observable<ApiResult<Object>> AddADHubDetail(
            @Path("path") String path,
            @Path("v") String version,
            @Body List<ADResponse> adList
    );

    @GET
    Observable<ResponseBody> responseAd(
            @Header("User-Agent") String userAgent,
            @Url String localUrl
    );
}
