/*
 * Composes a notice, homework or circle post on top of InfoSendBaseActivity, which supplies the
 * text box, the image adapter, the subject text and the send type. onCreate picks the target room
 * from the launch link or the extra. Photos from the camera or gallery are copied into cache files
 * and added to the adapter. The subject comes back from a text-entry screen, and receivers are
 * picked in a multi-choice dialog and kept in SelectManager. Sending checks for content, and only
 * a circle post is handed to the background service.
 */
package ucux.app.info.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ucux.app.activitys.StringReturnActivity;
import ucux.app.biz.SDBiz;
import ucux.app.circle.TopicSendService;
import ucux.app.contact.SelectManager;
import ucux.app.utils.AppUtil;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.entity.session.sd.AppSD;
import ucux.frame.bean.ImageItem;
import ucux.lib.config.UriConfig;

/**
 * The compose screen: "extra_type" 1 a notice, 11 homework, otherwise a circle post into the room of the link's
 * roomid (or "extra_data"), its text starting as the link's desc. A circle post is sent in the background by
 * TopicSendService; no service for sending notices or homework is in this program, so those only compose.
 */
public class InfoSendActivity extends InfoSendBaseActivity {
    /**
     * These request codes tell the results apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 260, REQUEST_ALBUM = 261, REQUEST_SUBJECT = 262;
    private long mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String room = uri == null ? null : uri.getQueryParameter(UriConfig.PARAM_ROOMID);
        // A roomid query parameter wins over the long extra, and with neither the room is 0. A
        // roomid that is not a number makes parseLong throw inside onCreate.
        mRoomId = room != null ? Long.parseLong(room) : getIntent().getLongExtra("extra_data", 0);
        // The desc query parameter, when present, prefills the text box.
        if (uri != null && uri.getQueryParameter(UriConfig.PARAM_DESC) != null) sendEdit.setText(uri.getQueryParameter(UriConfig.PARAM_DESC));
        initReceives(null);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onSendClick() {
        String text = sendEdit.getText().toString().trim();
        InfoContent content = genInfoContent(text);
        // Content counts as empty only when the trimmed text is blank and genInfoContent returned
        // null image and attachment lists.
        if (text.isEmpty() && content.getImageList() == null && content.getAttachList() == null) {
            AppUtil.showTostMsg(this, "请输入内容");
        } else if (sendType != SEND_TYPE_CIRCLE) {
            // Notices and homework stop here with a toast, and the screen stays open.
            AppUtil.showTostMsg(this, "当前版本不能发布" + (sendType == SEND_TYPE_INFO ? "通知" : "作业"));
        } else {
            Topic topic = new Topic();
            topic.RoomID = mRoomId;
            topic.setContent(content);
            // The Topic travels inside the intent. Finishing right away leaves all further sending
            // to the service.
            startService(new Intent(this, TopicSendService.class).putExtra("extra_data", topic));
            finish();
        }
    }

    @Override
    protected void onCameraClick() {
        // Without EXTRA_OUTPUT the camera returns only a small bitmap in the "data" extra, and
        // that bitmap is what onActivityResult saves.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    protected void onAlbumsClick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
    }

    @Override
    protected void onSubjectClick() {
        startActivityForResult(new Intent(this, StringReturnActivity.class).putExtra("extra_title", "科目")
                .putExtra(StringReturnActivity.EXTRA_CONTENT, kemuText.getText().toString()), REQUEST_SUBJECT);
    }

    /** The receivers are the groups whose sessions the user may send this kind of info to. */
    @Override
    protected void onReceiveClick() {
        final List<AppSD> sds = SDBiz.getAppSdListCanSend(sendType);
        if (sds.isEmpty()) {
            AppUtil.showTostMsg(this, "没有可以发送的群组");
            return;
        }
        String[] names = new String[sds.size()];
        // The checked array starts all false on every open, so earlier picks are not shown. The
        // item listener updates it in place, and OK reads it.
        final boolean[] checked = new boolean[sds.size()];
        for (int i = 0; i < names.length; i++) names[i] = sds.get(i).Title;
        new AlertDialog.Builder(this).setTitle("选择接收群组").setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("确定", (d, which) -> {
                    List<SelectManager.Contact> picked = new ArrayList<>();
                    // Each checked group becomes a Contact of its BID and title. The shared
                    // selection is replaced and then read back to fill in the receivers.
                    for (int i = 0; i < checked.length; i++) if (checked[i]) picked.add(new SelectManager.Contact(sds.get(i).BID, sds.get(i).Title));
                    SelectManager.getInstance().setDatas(picked);
                    initReceives(SelectManager.getInstance().getDatas());
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data ends here and changes nothing.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            if (requestCode == REQUEST_SUBJECT) {
                kemuText.setText(data.getStringExtra("extra_string"));
            } else if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM) {
                // A timestamped name gives each picked image its own file in the cache directory.
                File file = new File(getCacheDir(), "send_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    // The camera thumbnail is re-encoded as JPEG at quality 90. A gallery file is
                    // copied byte for byte, whatever its format, into the .jpg-named file.
                    if (requestCode == REQUEST_CAMERA) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } else {
                        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                            byte[] buf = new byte[8192];
                            // Copies in 8 KB chunks until read returns -1 at the end of the
                            // stream.
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                    }
                }
                // The image is added only after both streams have closed, when the file is
                // complete.
                addImage(file.getPath());
            }
        } catch (Exception e) {
            // Any failure, such as a stream that cannot be opened, shows a message and adds no
            // image.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void addImage(String path) {
        // When the limit is reached, the new image is dropped without a message.
        if (adapter.getImageDatas().size() >= maxImgCnt) return;
        // A copy of the current list gets the new item and then replaces the old list through
        // changeDatas.
        ArrayList<ImageItem> images = new ArrayList<>(adapter.getImageDatas());
        ImageItem image = new ImageItem();
        image.setType(1);
        image.setLocalPath(path);
        image.setSchemaPath("file://" + path);
        images.add(image);
        adapter.changeDatas(images);
    }
}
