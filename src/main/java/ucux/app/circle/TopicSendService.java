/*
 * Publishes a topic in the background: a parcelled Topic arrives under "extra_data", is saved as a
 * draft, has its local images and local video thumbnail uploaded, and is then posted through
 * FBlogApi.addTopic. Uploads rewrite the content objects in place with the returned URLs and
 * sizes, and topic.updateCont runs only after they finish, so the posted topic carries the server
 * addresses. EventCenter receives a sending event first, then either success, which deletes the
 * draft, or failure, which writes the topic back into the draft with status 2. send only
 * subscribes and returns, so the upload chain keeps running on RxJava threads after onHandleIntent
 * returns.
 */
package ucux.app.circle;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ms.tool.BitmapUtil;
import ms.tool.BitmapUtil2;
import ms.tool.ListUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import ucux.app.UXApp;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.ExceptionUtil;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.VideoContent;
import ucux.entity.session.blog.Topic;
import ucux.enums.AttachmentType;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.EventCenter;
import ucux.lib.util.JsonUtil;

public class TopicSendService extends IntentService {

    /**
     * The platform instantiates services through a public no-argument constructor; the class name
     * becomes the worker thread name.
     */
    public TopicSendService() {
        super(TopicSendService.class.getName());
    }

    public TopicSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra or a null topic does nothing, and any exception here is swallowed.
        try {
            if (intent.getExtras() != null
                    && intent.getExtras().containsKey("extra_data")) {

                Topic topic = intent.getExtras().getParcelable("extra_data");
                if (topic != null) {
                    send(topic);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Skips only images that have no local path but already have a thumbnail, meaning they were
     * uploaded before; a null or empty input gives an empty list. Example: localPath "" with a
     * thumb URL is skipped, while a set localPath is uploaded whatever its thumb.
     */
    private List<ImageContent> filterUploadImageList(List<ImageContent> imageList) {
        List<ImageContent> uploadImages = new ArrayList<>();
        if (!ListUtil.isNullOrEmpty(imageList)) {
            for (ImageContent ic : imageList) {
                if (TextUtils.isEmpty(ic.getLocalPath())
                        && !TextUtils.isEmpty(ic.getThumbImg())) {
                    continue;
                }
                uploadImages.add(ic);
            }
        }
        return uploadImages;
    }

    /**
     * Reads and compresses the local file with 1024, 1024 and 90 as arguments, then blocks on the
     * upload as "a.jpg"; this runs on the io scheduler, so the blocking call stays off the main
     * thread.
     */
    private Observable<ImageContent> uploadImage(final ImageContent ic, final AttachmentProcessInfo processInfo) {
        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {
                try {
                    byte[] datas = BitmapUtil.toByteArray(BitmapUtil2.getCorrectedCompressImageStream(
                            UXApp.instance(), ic.getLocalPath(), 1024, 1024, 90), true);
                    AttachmentApi attachment = BaseApi.uploadFileAsync(processInfo, "a.jpg", datas)
                            .toBlocking().first();
                    subscriber.onNext(attachment);

                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi attachmentApi) {
                // On success the image is mutated in place and its local and schema paths are
                // cleared, so filterUploadImageList would skip it if the topic is sent again; a
                // null attachment leaves it unchanged.
                if (attachmentApi != null) {
                    ic.setThumbImg(attachmentApi.getThumbUrl());
                    ic.setLUrl(attachmentApi.getUrl());
                    ic.setLocalPath("");
                    ic.setSchemaPath("");
                    ic.setWidth(attachmentApi.getSWidth());
                    ic.setHeight(attachmentApi.getSHeight());
                }
                return ic;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same flow for the video's local thumbnail, always with a 300 small-image width and resize
     * mode 1; only the thumb URL and size are written back.
     */
    private Observable<VideoContent> uploadVideoThumbImage(final VideoContent vc) {
        final AttachmentProcessInfo processInfo = createAttachProcessInfo();
        processInfo.setsImgMaxWidth(300);
        processInfo.setSImgResizeMode(1);                                                         //等比压缩
        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {
                try {
                    byte[] datas = BitmapUtil.toByteArray(BitmapUtil2.getCorrectedCompressImageStream(
                            UXApp.instance(), vc.getLocalThumbUrl(), 1024, 1024, 90), true);
                    AttachmentApi attachment = BaseApi.uploadFileAsync(processInfo, "a.jpg", datas)
                            .toBlocking().first();
                    subscriber.onNext(attachment);

                } catch (IOException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, VideoContent>() {
            @Override
            public VideoContent call(AttachmentApi attachmentApi) {
                if (attachmentApi != null) {
                    vc.setThumbImg(attachmentApi.getThumbUrl());
                    vc.setWidth(attachmentApi.getSWidth());
                    vc.setHeight(attachmentApi.getSHeight());
                }
                return vc;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Only a lone image gets the 300 small-image width and mode 1. merge runs every upload
     * concurrently and buffer(n) emits one list once all n arrive, e.g. three images give one list
     * of three in completion order; any failure errors the whole stream.
     */
    private Observable<List<ImageContent>> uploadImageList(List<ImageContent> imageContentList) {
        boolean isSingleImage = imageContentList.size() == 1;
        List<Observable<ImageContent>> tasks = new ArrayList<>();
        for (ImageContent ic : imageContentList) {
            final AttachmentProcessInfo attachProcessInfo = createAttachProcessInfo();
            if (isSingleImage) {
                attachProcessInfo.setsImgMaxWidth(300);
                attachProcessInfo.setSImgResizeMode(1);                                             //等比压缩
            }
            tasks.add(uploadImage(ic, attachProcessInfo));
        }
        return Observable.merge(tasks).buffer(imageContentList.size());
    }

    /**
     * Shared settings for every upload; each call returns a new object so per-upload tweaks do not
     * leak into other uploads.
     */
    private AttachmentProcessInfo createAttachProcessInfo() {
        AttachmentProcessInfo aInfo = new AttachmentProcessInfo();
        aInfo.setResizeMode(1);                                                                  //等比压缩
        aInfo.setCreateThumb(true);                                                               //是否生成缩略图
        aInfo.setPath(Scence.Fblog.name());                                                       //日志文件存放的文件夹
        aInfo.setExtName(".jpg");
        aInfo.setJpegQuality(100);
        aInfo.setName("Picture");
        aInfo.setAttachType(AttachmentType.Picture);
        return aInfo;
    }

    /**
     * The draft is only updated when it has an id; cont is refreshed from the content before the
     * whole topic is serialized into it.
     */
    private void sendFailed(Throwable e, Topic topic, DraftBox draft) {
        topic.setSendErrorMsg(ExceptionUtil.getMessage(e));
        EventCenter.CircleEvent.postSendFailedEvent(topic);
        //保存到草稿箱
        if (draft != null && draft.getId() != null) {
            topic.setCont(JsonUtil.toJson(topic.getContent()));
            draft.setValue(JsonUtil.toJson(topic));
            draft.setStatus(2);
            DraftBoxBiz.update(draft);
        }
    }

    private void sendSuccess(Topic topic, DraftBox draft) {
        EventCenter.CircleEvent.postSendSuccessEvent(topic);
        if (draft != null && draft.getId() != null) {
            DraftBoxBiz.delete(draft.getId());
        }
    }

    /**
     * Posting the sending event and saving the draft, with 1 as the last argument, happen
     * synchronously before any upload starts.
     */
    public void send(final Topic topic) {
        EventCenter.CircleEvent.postSendingEvent(topic);
        final DraftBox draft = DraftBoxBiz.save(topic, true, 1);                        //保存到草稿箱

        Observable<Topic> task;
        InfoContent infoContent = topic.getContent();
        Observable<List<ImageContent>> uploadImageTask = null;
        Observable<VideoContent> uploadVideoThumbImageTask = null;

        // getContent is assumed non-null here; a null image list yields no image task.
        List<ImageContent> imageList = filterUploadImageList(infoContent.getImageList());
        if (!ListUtil.isNullOrEmpty(imageList)) {
            uploadImageTask = uploadImageList(imageList);
        }

        if (infoContent.getVideoContent() != null) {
            String localThumb = infoContent.getVideoContent().getLocalThumbUrl();
            if (!TextUtils.isEmpty(localThumb))
                uploadVideoThumbImageTask = uploadVideoThumbImage(infoContent.getVideoContent());
        }
        // Four cases: both uploads, images only, thumbnail only, or a direct post when nothing
        // local needs uploading.
        if (uploadImageTask != null && uploadVideoThumbImageTask != null) {
            // zip waits for both uploads before updateCont, and flatMap then chains the post, so a
            // failed upload skips the post and goes to onError.
            task = Observable.zip(uploadImageTask, uploadVideoThumbImageTask, new Func2<List<ImageContent>, VideoContent, Topic>() {
                @Override
                public Topic call(List<ImageContent> imageContentList, VideoContent videoContent) {
                    topic.updateCont();
                    return topic;
                }
            }).flatMap(new Func1<Topic, Observable<Topic>>() {
                @Override
                public Observable<Topic> call(Topic topic) {
                    return FBlogApi.addTopic(topic);
                }
            });
        } else if (uploadImageTask != null) {
            task = uploadImageTask.flatMap(new Func1<List<ImageContent>, Observable<Topic>>() {
                @Override
                public Observable<Topic> call(List<ImageContent> imageContentList) {
                    topic.updateCont();
                    return FBlogApi.addTopic(topic);
                }
            });
        } else if (uploadVideoThumbImageTask != null) {
            task = uploadVideoThumbImageTask.flatMap(new Func1<VideoContent, Observable<Topic>>() {
                @Override
                public Observable<Topic> call(VideoContent videoContent) {
                    topic.updateCont();
                    return FBlogApi.addTopic(topic);
                }
            });
        } else {
            task = FBlogApi.addTopic(topic);
        }

        // Work runs on io while callbacks, toasts and draft updates run on the main thread.
        task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Topic>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast message and the failure event both use
                        // ExceptionUtil.getMessage(e).
                        AppUtil.showTostMsg(UXApp.instance(), "发布失败,原因：" + ExceptionUtil.getMessage(e));
                        sendFailed(e, topic, draft);
                    }

                    @Override
                    public void onNext(Topic info) {
                        AppUtil.showTostMsg(UXApp.instance(), "发布成功。");
                        sendSuccess(topic, draft);
                    }
                });
    }
}
