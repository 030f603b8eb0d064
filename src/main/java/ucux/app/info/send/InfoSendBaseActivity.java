/*
 * Provides the shared base screen for composing a post, which can be a notice, a homework or a
 * circle post, chosen by the "extra_type" intent extra. onCreate binds the views and sets up the
 * type-specific parts: the settings panel, the subject row and the plugin button. It then attaches
 * the image grid adapter. Text with emoji, images, receivers, file or video attachments and an
 * optional forwarded item are collected here, and genInfoContent packs them into an InfoContent
 * that reversInfoContent can restore. Subclasses supply send, back, camera, album, subject and
 * receiver actions. Results from the plugin browser, file chooser and video chooser return through
 * onActivityResult.
 */
package ucux.app.info.send;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import easy.utils.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.tool.DeviceUtil;
import ms.tool.ManifestUtil;
import ms.tool.StringUtil;
import ms.view.ExpandedGridView;
import ms.view.TapEditText;
import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;
import self.lucio.component.ui.flowlayout.FlowLayout;
import self.lucio.component.ui.widgets.SoftInputChangeRelativelayout;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.activitys.VideoGridActivity;
import ucux.app.contact.SelectManager;
import ucux.app.info.PluginAdapter;
import ucux.app.info.fileshare.FileSelectWayActivity;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.FileShareContentView;
import ucux.app.views.widgets.ReverseLayout;
import ucux.app.views.widgets.ThumbContentView;
import ucux.app.views.widgets.VideoContentView;
import ucux.biz.FileShareBiz;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.content.BaseContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VideoContent;
import ucux.enums.ContentType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.bean.ImageItem;
import ucux.frame.bean.ScanEntity;
import ucux.frame.bean.ScanItem;
import ucux.frame.biz.PluginBiz;
import ucux.frame.builder.AlertBuilder;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.emojiutil.EmojiView;
import ucux.frame.manager.imageloader.ImageLoader;
import ucux.frame.widget.SendGridAdapter;
import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;
import ucux.lib.env.AppEnvType;
import ucux.lib.util.DateFormater;
import ucux.lib.util.JsonUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cpt.Comparators;

/**
 * 发布Activity基类
 */
public abstract class InfoSendBaseActivity
        extends BaseActivityWithSkin
        implements View.OnClickListener, SoftInputChangeRelativelayout.ISoftInputStateChangeListener, SendGridAdapter.GridVisibilityListener,
        AdapterView.OnItemClickListener, TapEditText.OnEditTextTapListener {

    /**
     * Action-sheet labels passed in this order by onPictureClick, so sheet index 0 means camera
     * and any other index means albums.
     */
    private static final String MENU_CAMERA = "拍照", MENU_ALBUMS = "从相册选择";
    /**
     * Request codes for startActivityForResult; onActivityResult routes each result by matching
     * one of these three distinct values.
     */
    protected static final int REQUEST_PLUGIN_CONTENT = 257;
    protected static final int REQUEST_CODE_FILE_CHOOSE = 258;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 259;

    /**
     * Lets inner classes such as ReceiveManger and anonymous callbacks reach this activity as a
     * Context.
     */
    protected InfoSendBaseActivity maActivity = this;
    public static final int SEND_TYPE_INFO = 1, SEND_TYPE_CIRCLE = 101, SEND_TYPE_HOMEWORK= 11;
    /**
     * Static, so one value is shared by every instance of this class in the process; initByType
     * overwrites it from the intent each time an activity is created.
     */
    public static int sendType; //1为通知, 101为圈子, 11为作业
    public static final int SEND_BY_GID_EXCATE = 1, SEND_BY_GID_UNKNOW = 2; //发布群体

    /**
     * Handed to SendGridAdapter in initViews, which runs after initByType, so a subclass can
     * change it in an initByType override.
     */
    protected int maxImgCnt = 9;

    RelativeLayout appHead, rootLayout;
    protected RelativeLayout receiveLayout;
    LinearLayout bottomLayout;
    LinearLayout attachListContainer;
    ScrollView mScrollView;
    protected TextView appTitle, headRightTxt, receiveLabel, kemuText;
    protected ImageButton receiveAddBtn;

    protected RelativeLayout rootContent;
    protected TapEditText sendEdit; //内容
    protected ExpandedGridView imgGrid; //图片列表
    protected FlowLayout receiveContent; //接收人列表

    protected Button picBtn, emojiBtn, extpluginOne, fileBtn, videoBtn;
    protected LinearLayout btmMenuContainer;

    protected LinearLayout rvContainer; //接收人容器
    /**
     * Created lazily by initReceives and null before that, which is why dispatchTouchEvent and
     * onReceiveContainerClick check it first.
     */
    ReceiveManger receiveManger; //接收人控制器
    protected View kemuView; //科目区域
    protected SendGridAdapter adapter; //图片

    /**
     * Refreshes the settings summary line whenever the sign-off or SMS switch toggles;
     * inflateConfigView attaches it to only those two switches.
     */
    private CompoundButton.OnCheckedChangeListener configCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setConfigText();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before findViews, initByType needs appTitle,
        // receiveLayout and extpluginOne from findViews, and initViews creates the adapter that
        // later callbacks use. Event-bus registration comes last so the IMAGE_DELETE subscriber
        // only fires once the adapter exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_send);
        applyThemeColorStatusBar();
        findViews();
        initByType();
        initViews();
        AppUtil.registEventBus(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before tearing down so no IMAGE_DELETE event reaches delImageByScan during
        // or after destruction.
        AppUtil.unregistEventBus(this);
        super.onDestroy();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Binds the layout views and registers this activity as click listener for back, send,
     * add-receiver, receiver container, picture, emoji, file and video; onClick dispatches them by
     * view id. extpluginOne gets its own listener in initBottomMenus instead.
     */
    private void findViews() {
        appHead = (RelativeLayout) findViewById(R.id.navBar);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        attachListContainer = (LinearLayout) findViewById(R.id.grp_file_container);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        receiveLayout = (RelativeLayout) findViewById(R.id.receive_layout);

        findViewById(R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(R.id.navTitle);
        headRightTxt = (TextView) findViewById(R.id.navMore);
        // The header's right-hand text acts as the send button; its click reaches onSendClick
        // through onClick.
        headRightTxt.setText("发布");
        headRightTxt.setOnClickListener(this);

        receiveLabel = (TextView) findViewById(R.id.receive_label);
        receiveAddBtn = (ImageButton) findViewById(R.id.receive_add);
        receiveAddBtn.setOnClickListener(this);
        rvContainer = (LinearLayout) findViewById(R.id.f_lot_receive_container);
        rvContainer.setOnClickListener(this);
        receiveContent = (FlowLayout) findViewById(R.id.receive_content);
        picBtn = (Button) findViewById(R.id.pic_btn);
        picBtn.setOnClickListener(this);
        emojiBtn = (Button) findViewById(R.id.emoji_btn);
        emojiBtn.setOnClickListener(this);
        extpluginOne = (Button) findViewById(R.id.extplugin_one);
        fileBtn = (Button) findViewById(R.id.btn_file);
        fileBtn.setOnClickListener(this);

        rootContent = (RelativeLayout) findViewById(R.id.root_content);
        sendEdit = (TapEditText) findViewById(R.id.send_edit);
        sendEdit.setOnEditTapListener(this);
        imgGrid = (ExpandedGridView) findViewById(R.id.img_grid);
        imgGrid.setOnItemClickListener(this);
        forwordLayout = (FrameLayout) findViewById(R.id.forwordLayout);
        mEmojiView = (EmojiView) findViewById(R.id.v_emoji);
        // The emoji panel inserts the chosen emoji into the content editor.
        mEmojiView.setTargetEditText(sendEdit);
        btmMenuContainer = (LinearLayout) findViewById(R.id.grp_bottom_menu_root);
        videoBtn = (Button) findViewById(R.id.btn_video);
        videoBtn.setOnClickListener(this);
    }

    /**
     * Type 1 gives a notice with the settings panel, type 11 gives homework with the settings
     * panel and subject row, and any other value gives a circle post with the receiver row hidden.
     * A missing extra defaults to the circle type. The bottom menus are built last because they
     * also depend on sendType.
     */
    protected void initByType() {
        sendType = getIntent().getIntExtra("extra_type", SEND_TYPE_CIRCLE);
        if (sendType == SEND_TYPE_INFO) {
            appTitle.setText("发通知");
            inflateConfigView();
        } else if (sendType == SEND_TYPE_HOMEWORK) {
            appTitle.setText("发作业");
            inflateConfigView();
            inflateKemuLayout();
        } else {
            appTitle.setText("发圈子");
            receiveLayout.setVisibility(View.GONE);
        }
        initBottomMenus();
    }

    /**
     * Maps the send type to a plugin scene id and loads that scene's plugins from the local
     * database. With no plugins the button stays hidden. With exactly one, the button shows that
     * plugin's name and icon and opens it directly. With two or more it becomes a "more" button
     * that opens a popup grid.
     */
    private void initBottomMenus() {
        String scenseId;
        if (sendType == SEND_TYPE_INFO) {
            scenseId = "Info_Notify";
        } else if (sendType == SEND_TYPE_HOMEWORK) {
            scenseId = "Info_Hw";
        } else {
            scenseId = "FBlog";
        }
        final List<ExtPlugin> plugins = PluginBiz.getExtPluginListDb(scenseId);
        // INVISIBLE rather than GONE keeps the button's slot in the bottom bar while it is hidden.
        extpluginOne.setVisibility(View.INVISIBLE);
        if (!ListUtil.isNullOrEmpty(plugins)) {
            if (plugins.size() == 1) {
                extpluginOne.setText(plugins.get(0).getName());
                // Width and height come from the same dimension, so the plugin icon is drawn
                // square.
                final int targetWidth = getResources().getDimensionPixelSize(R.dimen.info_plugin_bottom_size);
                final int targetHeight = getResources().getDimensionPixelSize(R.dimen.info_plugin_bottom_size);
                // The button becomes visible only once the icon has loaded, so a failed load
                // leaves it hidden.
                ImageLoader.load(this, plugins.get(0).getIcon(), new ImageLoader.DrawableListener() {
                    @Override
                    public void onDrawableLoaded(Drawable drawable) {
                        // setCompoundDrawables draws using the drawable's own bounds, so without
                        // setBounds the icon would be drawn at zero size.
                        drawable.setBounds(0, 0, targetWidth, targetHeight);
                        extpluginOne.setCompoundDrawables(null, drawable, null, null);
                        extpluginOne.setVisibility(View.VISIBLE);
                        tryApplySkinView(extpluginOne);
                    }
                });
                extpluginOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPluginClick(plugins.get(0));
                    }
                });
            } else { //“更多”
                extpluginOne.setVisibility(View.VISIBLE);
                extpluginOne.setText("更多");
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.tint_writemsg_more, null);
                // The local "more" icon uses its intrinsic minimum size as bounds, for the same
                // reason as the plugin icon above.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                extpluginOne.setCompoundDrawables(null, drawable, null, null);
                extpluginOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePlugin(plugins);
                    }
                });
                tryApplySkinView(extpluginOne);
            }
        }
    }

    /**
     * Sorts the plugin list in place with Comparators.SNO_CPT_ASC. Because the grid adapter and
     * the item listener share this same list, a grid position indexes the sorted order. The popup
     * spans the full width, is focusable, and closes on outside touches.
     */
    private void showMorePlugin(final List<ExtPlugin> plugins) {
        Collections.sort(plugins, Comparators.SNO_CPT_ASC);

        final int columnCnt = 5;
        final ReverseLayout reverseLayout = new ReverseLayout(this);
        reverseLayout.setNumColumns(columnCnt);
        reverseLayout.setAdapter(new PluginAdapter(this, plugins));
        reverseLayout.setBackgroundColor(getResources().getColor(R.color.theme_dark_gray_bg));

        final PopupWindow mPopupWindow = new PopupWindow(reverseLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a non-null background drawable before outside touches and the back key
        // dismiss it on older platform versions; an empty BitmapDrawable supplies one without
        // drawing anything.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        int[] location = new int[2];
        extpluginOne.getLocationOnScreen(location);

        // Measures the grid before showing it so its natural height is known. (1 << 29) - 1 is
        // 536870911, which fits in the size bits of a MeasureSpec; with UNSPECIFIED the size is
        // only a hint.
        reverseLayout.measure(
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.UNSPECIFIED));

        // Places the popup so its bottom edge meets the top of the plugin button. For example, a
        // measured height of 300 px and a button top at y = 1700 gives y = 1400.
        mPopupWindow.showAtLocation(btmMenuContainer, Gravity.TOP, 0, location[1] - reverseLayout.getMeasuredHeight());

        reverseLayout.setOnItemClickListener(new ReverseLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the list as sorted above, matching the cell the adapter drew.
                onPluginClick(plugins.get(position));
            }
        });
    }

    private void onPluginClick(ExtPlugin plugin) {
        String curVersionName = ManifestUtil.getAppVersionName(UXApp.instance());
        // Compares the version names part by part. A negative result means the current version is
        // below the plugin's minimum.
        int compareValue = ManifestUtil.compareVersionName(curVersionName, plugin.getMinAppVer());
        // An older app version triggers the upgrade prompt path instead of opening the plugin.
        if (compareValue < 0) {
            UriHelper.unrecognizedAction(this, null); //版本过低，提示升级
        } else {
            // Action type 2 opens in the in-app browser with REQUEST_PLUGIN_CONTENT, so what it
            // returns reaches onPluginContentBack. Other types are resolved as URIs, and no result
            // comes back.
            if (plugin.getActType() == 2) { //内置browser
                PBIntentUtl.runInnerBrowser(this, plugin.getAction(), REQUEST_PLUGIN_CONTENT);
            } else {
                UriResolver.INSTANCE.resolver(this, plugin.getAction());
            }
        }
    }

    protected void initViews() {
        // The grid starts empty with room for maxImgCnt images. Registering this activity as
        // visibility listener lets the adapter drive OnVisibile and OnInvisibility. Subclasses
        // that override initViews still need this adapter, because most image methods here read
        // it.
        adapter = new SendGridAdapter(this, null, maxImgCnt);
        adapter.setGridVisibilityListener(this);
        imgGrid.setAdapter(adapter);
    }

    /**
     * Invoked for both the navigation back button and the system back key.
     */
    public abstract void onBackClick();

    @Override
    public void finish() {
        super.finish();
        // Applies the app's exit animation right after the activity is told to finish.
        AppUtil.finishActivityAnim(this);
    }

    @Subscriber(tag = "IMAGE_DELETE")
    public void delImageByScan(String data) {
        try {
            adapter.delItemByData(data);
        } catch (Exception e) {
            AppUtil.uploadError(this, e);
        }
    }

    /**
     * Invoked when the header's send text is tapped.
     */
    public abstract void onSendClick();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position == adapter.getImageDatas().size()) {
                onAlbumsClick();
            } else {
                ScanEntity scanEntity = new ScanEntity();
                scanEntity.setFirstPosition(position);
                scanEntity.setCanDel(true);
                scanEntity.setActions(null);

                List<ScanItem> items = new ArrayList<>(adapter.getImageDatas().size());
                ScanItem scanItem;
                for (ImageItem img : adapter.getImageDatas()) {
                    scanItem = new ScanItem(R.drawable.ph_square_img, img.getSchemaPath(), 1);
                    items.add(scanItem);
                }
                scanEntity.setItems(items);
                PBIntentUtl.runImageScan(this, scanEntity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Camera and album hooks are chosen from the picture action sheet; the album hook is also
     * reached from the grid's add cell.
     */
    protected abstract void onCameraClick();
    protected abstract void onAlbumsClick();

    /**
     * Reached through onClick when the subject row is tapped; that row exists only for homework.
     */
    protected abstract void onSubjectClick();

    /**
     * Reached from the add-receiver button, or from the receiver container while the receiver list
     * is collapsed.
     */
    protected abstract void onReceiveClick();

    EmojiView mEmojiView;
    /**
     * These settings views are assigned only by inflateConfigView, so they stay null for circle
     * posts.
     */
    RelativeLayout needSighLayout, timeConfigLayout; //绑定的config
    protected View configView;
    TextView configDateTv, configTimeTv;
    /**
     * Holds the scheduled date and time. It starts at the moment the panel is inflated and is
     * changed by the date and time pickers.
     */
    Calendar timerCalendar;
    /**
     * File and video attachments. setAttachListValue replaces this list whole, and the delete
     * listeners remove single entries from it.
     */
    protected List<BaseContent> attachList; //附件列表
    SwitchButton checkSendSms, needSignCheck, allowCmmtCheck;
    TextView configTextView;
    ImageView configArrow;
    RelativeLayout sendSmsLayout;
    RelativeLayout allowCmtLayout;

    /**
     * Restores the editor from a saved InfoContent, the reverse of genInfoContent. An image with a
     * thumbnail URL becomes grid type 0, using that URL as its schema path; otherwise it becomes
     * type 1 with local and schema paths. This keeps the type stable across a round trip.
     */
    protected void reversInfoContent(InfoContent infoContent) {
        if (infoContent != null) {
            if (infoContent.getImageList() != null && infoContent.getImageList().size() > 0) {
                ArrayList<ImageItem> images = new ArrayList<>();
                for (ImageContent imgItem : infoContent.getImageList()) {
                    ImageItem img = new ImageItem();
                    if (!TextUtils.isEmpty(imgItem.getThumbImg())) {
                        img.setType(0);
                        img.setSchemaPath(imgItem.getThumbImg());
                    } else {
                        img.setType(1);
                        img.setLocalPath(imgItem.getLocalPath());
                        img.setSchemaPath(imgItem.getSchemaPath());
                    }
                    images.add(img);
                }
                imgGrid.setVisibility(View.VISIBLE);
                adapter.changeDatas(images);
            }

            String content = infoContent.getDesc();
            if (!TextUtils.isEmpty(content)) {
                // Emoji codes in the saved text are turned back into emoji before the text is
                // shown, and the cursor is placed at the end.
                sendEdit.setText(EmojiUtil.instances().transferEmoji(this, content));
                sendEdit.setSelection(content.length());
            }

            // A null forwarded item simply hides the forwarded area.
            showForwordContent(infoContent.getForwordTContent());

            List<BaseContent> attachContents = infoContent.getAttachContent();
            setAttachListValue(attachContents);

        }
    }

    /**
     * Builds the InfoContent to send. It adds the description, each grid image (type 0 as a
     * thumbnail URL, anything else as local and schema paths), the forwarded item as JSON, and
     * each attachment as its own JSON string. An empty image grid or attachment list leaves that
     * field unset.
     */
    protected InfoContent genInfoContent(String desc) {
        InfoContent infoContent = new InfoContent();
        infoContent.setDesc(desc);

        //附加图片
        List<ImageItem> images = adapter.getImageDatas();
        if (images != null && images.size() > 0) {
            List<ImageContent> imageList = new ArrayList<>(images.size());
            for (ImageItem image : images) {
                ImageContent ic;
                if (image.getType() == 0) {
                    ic = new ImageContent();
                    ic.setThumbImg(image.getSchemaPath());
                } else {
                    ic = new ImageContent();
                    ic.setLocalPath(image.getLocalPath());
                    ic.setSchemaPath(image.getSchemaPath());
                }
                imageList.add(ic);
            }
            infoContent.setImageList(imageList);
        }

        // Both checks are needed because deleting the forwarded item clears the field and removes
        // its view; either one alone marks it as gone.
        if (forwordContent != null && forwordLayout.getChildCount() > 0) {
            infoContent.setForwordContentJson(JsonUtil.toJson(forwordContent));
        }

        //@附件
        if (attachList != null && attachList.size() > 0) {
            ArrayList<String> fileContentsJson = new ArrayList<String>();
            for (BaseContent entity : attachList) {
                fileContentsJson.add(JsonUtil.toJson(entity));
            }
            infoContent.setAttachList(fileContentsJson);
        }
        return infoContent;
    }

    protected long getGid() {
        // Returns 0 here; a subclass can override it to return a real group id.
        return 0L;
    }


    /**
     * The null check on configView keeps the stub from being inflated twice, since
     * ViewStub.inflate throws once the stub has left its parent. Date and time labels start from
     * the current time as MM-dd and HH:mm. The allow-comment switch gets no listener, so the
     * summary covers only sign-off and SMS.
     */
    private void inflateConfigView() {
        if (configView == null) {
            ViewStub configStub = (ViewStub) findViewById(R.id.config_viewstub);
            configStub.inflate();
            configTextView = (TextView) findViewById(R.id.tv_config_text);
            allowCmmtCheck = (SwitchButton) findViewById(R.id.allow_cmmt_check);
            needSignCheck = (SwitchButton) findViewById(R.id.need_sign_check);
            needSignCheck.setOnCheckedChangeListener(configCheckChangeListener);
            checkSendSms = (SwitchButton) findViewById(R.id.check_send_sms);
            checkSendSms.setOnCheckedChangeListener(configCheckChangeListener);
            configView = findViewById(R.id.config_layout);
            findViewById(R.id.config_head_layout).setOnClickListener(this);
            configArrow = (ImageView) findViewById(R.id.config_arrow);

            timeConfigLayout = (RelativeLayout) findViewById(R.id.time_config_layout);
            timerCalendar = Calendar.getInstance();
            configTimeTv = (TextView) findViewById(R.id.config_time_text);
            configTimeTv.setText(DateFormater.toString(timerCalendar.getTime(), "HH:mm"));
            configTimeTv.setOnClickListener(this);
            configDateTv = (TextView) findViewById(R.id.config_date_text);
            configDateTv.setText(DateFormater.toString(timerCalendar.getTime(), "MM-dd"));
            configDateTv.setOnClickListener(this);
            allowCmtLayout = (RelativeLayout) findViewById(R.id.allow_cmmt_layout);
            needSighLayout = (RelativeLayout) findViewById(R.id.need_sign_layout);
            sendSmsLayout = (RelativeLayout) findViewById(R.id.rlot_send_sms);
            setConfigText();
        }
    }

    private void setConfigText() {
        // configTextView is null until inflateConfigView has run, as for circle posts. With
        // sign-off on and SMS off, the summary reads as the "needs sign-off" text, then "; ", then
        // the "no SMS" text.
        if (configTextView != null) {
            StringBuilder sb = new StringBuilder();
            if (needSignCheck.isChecked()) {
                sb.append("需要签收");
            } else {
                sb.append("不需要签收");
            }
            sb.append("; ");
            if (checkSendSms.isChecked()) {
                sb.append("发送短信");
            } else {
                sb.append("不发送短信");
            }
            configTextView.setText(sb.toString());
        }
    }


    /**
     * Uses the same guard as inflateConfigView so the subject stub is inflated at most once. A tap
     * on the inflated row reaches onSubjectClick through onClick.
     */
    protected void inflateKemuLayout() {
        if (kemuView == null) {
            ViewStub kemuStub = (ViewStub) findViewById(R.id.kemu_viewstub);
            kemuStub.inflate();
            kemuView = findViewById(R.id.kemu_layout);
            kemuText = (TextView) findViewById(R.id.kemu_text);
            kemuView.setOnClickListener(this);
        }
    }

    /**
     * Orders attachments by the numeric value of their content type, ascending, so
     * setAttachListValue shows attachments of the same type together.
     */
    private Comparator<BaseContent> mContentSort = new Comparator<BaseContent>() {
        @Override
        public int compare(BaseContent lhs, BaseContent rhs) {
            return lhs.getType().getValue() - rhs.getType().getValue();
        }
    };

    FrameLayout forwordLayout;
    protected BaseContent forwordContent = null;

    /**
     * Replaces any previous forwarded view with a thumbnail of the new item. Passing null clears
     * and hides the area.
     */
    protected void showForwordContent(BaseContent baseContent) {
        forwordContent = baseContent;
        forwordLayout.removeAllViews();
        if (forwordContent != null) {
            forwordLayout.setVisibility(View.VISIBLE);
            ThumbContentView thumbView = new ThumbContentView(this);
            thumbView.bindValue(forwordContent);
            thumbView.setOnThumbContentDeleteClickListener(new ThumbContentView.OnThumbContentDeleteClickListener() {
                @Override
                public void onThumbContentDeleteClick(ThumbContentView target, BaseContent content) {
                    // The identity check stops a stale thumbnail's delete from clearing a newer
                    // forwarded item that has since replaced it.
                    if (forwordContent == content) {
                        forwordContent = null;
                        forwordLayout.setVisibility(View.GONE);
                    }
                    forwordLayout.removeView(target);
                }
            });
            forwordLayout.addView(thumbView);
        } else {
            forwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders receivers as chips in receiveContent. Collapsed mode shows at most two chips and
     * adds a "..." marker when there are three or more; expanded mode shows them all. Chip views
     * are cached by index and reused, and tapping a chip asks to remove that receiver.
     */
    protected class ReceiveManger implements View.OnClickListener {

        /**
         * Read by dispatchTouchEvent and onReceiveContainerClick to decide whether a tap should
         * collapse the list.
         */
        private boolean isExpand = false;

        /**
         * The receiver awaiting removal; it is shared between onClick and the dialog's confirm
         * callback.
         */
        IContactBook clickBean = null;
        List<IContactBook> receives;
        ViewGroup.LayoutParams lp;
        TextView moreText;
        List<TextView> receiveTexts;

        public ReceiveManger() {
            receives = new ArrayList<>();
            receiveTexts = new ArrayList<>();
            init();
        }

        public ReceiveManger(List<IContactBook> datas) {
            // Keeps the caller's list itself, so removals here also change that list.
            receives = datas;
            receiveTexts = new ArrayList<>(receives.size());
            init();
        }

        private void init() {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreText = new TextView(maActivity);
            moreText.setText("...");
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            moreText.setLayoutParams(lp);
            // Tapping the "..." marker switches to the expanded view.
            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAll();
                }
            });
            showOneLine();
        }

        /**
         * With 5 receivers this shows chips 0 and 1 and then "..."; with 2 it shows just the two
         * chips; with none the row is left empty.
         */
        public void showOneLine() {
            isExpand = false;
            receiveContent.removeAllViews();
            if (receives.size() != 0) {
                int cnt = Math.min(receives.size(), 2);
                if (cnt != 0) {
                    for (int i = 0; i < cnt; i++) {
                        TextView tView = getTextView(i);
                        IContactBook infoReceive = receives.get(i);
                        // Each receiver must also implement IContactSelect, because the cast
                        // supplies the display name.
                        tView.setText(((IContactSelect)infoReceive).getSelectName());
                        // The primary key stored as tag is how onClick finds the receiver behind a
                        // tapped chip.
                        tView.setTag(infoReceive.getPrimaryKey());
                        receiveContent.addView(tView);
                    }
                    if (receives.size() >= 3) { //显示省略号
                        receiveContent.addView(moreText);
                    }
                }
            }
        }

        /**
         * Index 2 with two cached views inflates a third one, passing attachToRoot false so the
         * caller adds it, and registers the click listener once. Smaller indexes reuse the cached
         * view. This is safe only because both render methods remove all child views before adding
         * chips back.
         */
        private TextView getTextView(int index) {
            TextView view;
            if (receiveTexts.size() < index + 1) {
                view = (TextView) getLayoutInflater().inflate(R.layout.view_info_receive, receiveContent, false);
                receiveTexts.add(view);
                view.setOnClickListener(this);
            } else {
                view = receiveTexts.get(index);
            }
            return view;
        }

        @Override
        public void onClick(final View v) {
            try {
                // The tag holds the receiver's primary key. A missing or non-numeric tag throws
                // and ends up in the catch below.
                long receiveId = (long) v.getTag();
                clickBean = null;
                for (IContactBook item : receives) {
                    if (item.getPrimaryKey() == receiveId) {
                        clickBean = item;
                        break;
                    }
                }
                if (clickBean == null) {
                    AppUtil.showTostMsg(v.getContext(), "未找到联系人");
                    return;
                }
                String name = ((IContactSelect)clickBean).getSelectName();
                SweetAlertDialog dialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE)
                        .setContentText("确定移除" + name + "?")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The receiver is dropped from the list and the view only when
                                // SelectManager reports that it removed the selection, so both
                                // stay in step.
                                if (SelectManager.getInstance().removeData((IContactSelect) clickBean)) {
                                    receives.remove(clickBean);
                                    clickBean = null;
                                    receiveContent.removeView(v);
                                    // In expanded mode removing the chip is enough. In collapsed
                                    // mode the row is rebuilt so the next receiver moves into view
                                    // and "..." goes away once fewer than three remain.
                                    if (!isExpand) {
                                        showOneLine();
                                    }
                                }
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setCancelText("取消");

                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();

            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        //显示全部
        public void showAll() {
            // Adds every receiver chip and no "..." marker.
            isExpand = true;
            receiveContent.removeAllViews();
            if (receives.size() != 0) {
                for (int i = 0; i < receives.size(); i++) {
                    TextView tView = getTextView(i);
                    IContactBook infoReceive = receives.get(i);
                    tView.setText(((IContactSelect)infoReceive).getSelectName());
                    tView.setTag(infoReceive.getPrimaryKey());
                    receiveContent.addView(tView);
                }
            }
        }

        public void changeDatas(List<IContactBook> datas) {
            // A null argument empties the current list, which may be the caller's list passed to
            // the constructor. Any other list replaces it. Either way the row returns to collapsed
            // mode.
            if (datas == null) {
                receives.clear();
            } else {
                receives = datas;
            }
            showOneLine();
        }

        public boolean isExpand() {
            return isExpand;
        }
    }

    //图片删除控制显示
    @Override
    public void OnInvisibility() {
        // SendGridAdapter calls these through the listener set in initViews; each one changes
        // visibility only when it differs.
        if (imgGrid.getVisibility() != View.GONE) {
            imgGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnVisibile() {
        if (imgGrid.getVisibility() != View.VISIBLE) {
            imgGrid.setVisibility(View.VISIBLE);
        }
    }

    protected void initReceives(List<IContactBook> receives) {
        // The first call creates the manager, starting empty when given null. Later calls just
        // swap its data.
        if (receiveManger == null) {
            if (receives == null) {
                receiveManger = new ReceiveManger();
            } else {
                receiveManger = new ReceiveManger(receives);
            }
        } else {
            receiveManger.changeDatas(receives);
        }
    }

    /**
     * Coordinates of the last ACTION_DOWN, used by dispatchTouchEvent to tell a tap from a drag.
     */
    float lastX, lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A tap means under 250 ms between down and up and under 40 px of movement on each
                // axis. A down at (100,500) and an up at (120,530) after 180 ms is a tap; an up at
                // (150,500) is not, because x moved 50.
                if (ev.getEventTime() - ev.getDownTime() < 250 && Math.abs(ev.getX() - lastX) < 40 && Math.abs(ev.getY() - lastY) < 40) {
                    boolean cancelEvent = false;
                    // Only taps between the header's baseline and the top of the bottom bar are
                    // handled.
                    if (ev.getY() > appHead.getBaseline() && ev.getY() < bottomLayout.getTop()) { //点击范围限制在中间输入范围

                        int[] editP = new int[]{0, 0};
                        sendEdit.getLocationInWindow(editP);
                        // When the editor has fewer than 2 lines, its hit height is doubled so
                        // taps just below a short box still count as inside. A one-line box 120 px
                        // tall gives bottom = top + 240.
                        int ratio = sendEdit.getLineCount() < 2 ? 2 : 1;
                        int left = editP[0];
                        int top = editP[1];
                        int bottom = top + sendEdit.getHeight() * ratio;
                        int right = left + sendEdit.getWidth();
                        if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) { //点击范围不在文本输入框上

                            // The root layout shrinks while the soft keyboard is open. On a 1920
                            // px screen, a root bottom of 1100 px is below the 1820 px threshold,
                            // so the keyboard is taken as open and is hidden.
                            if (rootLayout.getBottom() < getResources().getDisplayMetrics().heightPixels - 100) {
                                DeviceUtil.hideSoftInput(this);
                                cancelEvent = true;
                            }
                            if (mEmojiView.getVisibility() == View.VISIBLE) {
                                mEmojiView.setVisibility(View.GONE);
                                cancelEvent = true;
                            }
                        } else { //点击到文本输入框上
                            onInputMethodShow2();
                            // timeConfigLayout is null for circle posts, so the settings rows are
                            // collapsed only when they exist and are showing.
                            if (timeConfigLayout != null && timeConfigLayout.getVisibility() == View.VISIBLE) {
                                hideSendConfig();
                            }
                        }

                        //判断是否在ReceiveContent上
                        if (receiveManger != null && receiveManger.isExpand()) {
                            int[] receiveL = new int[]{0, 0};
                            receiveContent.getLocationInWindow(receiveL);
                            int receiveLeft = receiveL[0];
                            int receiveTop = receiveL[1];
                            int receiveBottom = receiveTop + receiveContent.getHeight();
                            int receiveRight = receiveLeft + receiveContent.getWidth();
                            // Only the vertical band is checked, so a tap beside the receiver row
                            // at the same height does not collapse it.
                            if (ev.getY() < receiveTop || ev.getY() > receiveBottom) {
                                receiveManger.showOneLine();
                                cancelEvent = true;
                            }
                        }

                        if (cancelEvent) {
                            // Dispatching the up event as ACTION_CANCEL resets pressed views
                            // without firing a click, so a tap that closed the keyboard, emoji
                            // panel or receiver list does nothing else.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the event is then dispatched unchanged.
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Empty ISoftInputStateChangeListener callbacks.
     */
    @Override
    public void onInputMethodShow() {
    }

    /**
     * Called by dispatchTouchEvent when a tap lands on the editor; empty here.
     */
    public void onInputMethodShow2(){

    }

    @Override
    public void onInputMethodHide() {
    }

    private boolean handleReceiveContent(MotionEvent ev){
        boolean cancelEvent = false;
        //判断是否在ReceiveContent上
        if (receiveManger.isExpand()) {
            int[] receiveL = new int[]{0, 0};
            receiveContent.getLocationInWindow(receiveL);
            int left = receiveL[0];
            int top = receiveL[1];
            int bottom = top + receiveContent.getHeight();
            int right = left + receiveContent.getWidth();
            if (ev.getY() < top || ev.getY() > bottom) {
                receiveManger.showOneLine();
                cancelEvent = true;
            }
        }
        return cancelEvent;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to onBackClick without calling super, so the activity closes
        // only if onBackClick finishes it.
        onBackClick();
    }


    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in findViews, inflateConfigView and inflateKemuLayout
        // by view id.
        int vid = v.getId();
        if (vid == R.id.navBack) {
            onBackClick();
        } else if (vid == R.id.navMore) {
            onSendClick();
        } else if (vid == R.id.receive_add) {
            onReceiveClick();
        } else if (vid == R.id.f_lot_receive_container) {
            onReceiveContainerClick();
        } else if (vid == R.id.kemu_layout) {
            onSubjectClick();
        } else if (vid == R.id.config_head_layout) {
            onConfigClick();
        } else if (vid == R.id.pic_btn) {
            onPictureClick();
        } else if (vid == R.id.emoji_btn) {
            showEmojiInput();
        } else if (vid == R.id.extplugin_one) {
            String url;
            if (AppDataCache.instance().getAppEnvType() != AppEnvType.PRD) {
                url = "http://teacherbill.example/teacherBill.html?contentjscall=GetGoabcWork&token=" + AppDataCache.instance().getToken();
            } else {
                url = AppDataCache.instance().getQuestionnaireUrl();
            }
            PBIntentUtl.runInnerBrowser(this, url, REQUEST_PLUGIN_CONTENT);
        } else if (vid == R.id.btn_file) {
            chooseFiles();
        } else if (vid == R.id.config_time_text) {
            onTimeConfigSet();
        } else if (vid == R.id.config_date_text) {
            onDateConfigSet();
        } else if (vid == R.id.btn_video) {
            chooseVideo();
        }
    }

    private void onPictureClick() {
        // Index 0 runs the camera hook, and any other index runs the album hook.
        AlertBuilder.INSTANCE.buildActionSheet(this, new String[]{MENU_CAMERA, MENU_ALBUMS}, "取消", true, new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                actionSheet.dismiss();
                if (index == 0) {
                    onCameraClick();
                } else {
                    onAlbumsClick();
                }
            }
        }).show();
    }

    private void chooseVideo() {
        // The chosen video comes back in onActivityResult under REQUEST_CODE_SELECT_VIDEO.
        startActivityForResult(VideoGridActivity.newIntent(this, 30000, true), REQUEST_CODE_SELECT_VIDEO);
    }

    protected void chooseFiles() {
        // Passes the current file attachments so the chooser starts from them; the chosen set
        // returns under REQUEST_CODE_FILE_CHOOSE.
        final Intent it = FileSelectWayActivity.newIntent(this, getFileEntities(), 3);
        startActivityForResult(it, REQUEST_CODE_FILE_CHOOSE);
    }

    /**
     * Converts only FileContent attachments and skips videos. Returns an empty list when there are
     * no attachments.
     */
    private List<GroupFile> getFileEntities() {
        List<GroupFile> result = new ArrayList<>();
        if (attachList != null) {
            for (int i = 0; i < attachList.size(); i++) {
                BaseContent baseContent = attachList.get(i);
                if (baseContent instanceof FileContent) {
                    result.add(FileShareUtil.toFileEntity((FileContent) baseContent).convertToGroupFile());
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds the attachment area from the given list, keeping the list itself and sorting it in
     * place by content type. Files and videos each get a view with a delete listener. Other
     * content stays in the list without a view. A null or empty list hides the area.
     */
    protected void setAttachListValue(List<BaseContent> attachList) {
        attachListContainer.removeAllViews();
        this.attachList = attachList;
        if (attachList != null && attachList.size() > 0) {

            attachListContainer.setVisibility(View.VISIBLE);
            Collections.sort(attachList, mContentSort);

            for (BaseContent content : attachList) {
                if (content instanceof FileContent) {
                    FileShareContentView fileView = new FileShareContentView(this);
                    fileView.bindValue((FileContent) content);
                    fileView.setOnFileShareDeleteClick(fileDeleteListener);
                    attachListContainer.addView(fileView);
                } else if (content instanceof VideoContent) {
                    VideoContentView videoView = new VideoContentView(this);
                    videoView.bindValue((VideoContent) content);
                    videoView.setOnVideoDeleteClick(videoDeleteListener);
                    attachListContainer.addView(videoView);
                }
            }
        } else {
            attachListContainer.setVisibility(View.GONE);
        }
    }

    private FileShareContentView.OnFileShareDeleteClickListener fileDeleteListener = new FileShareContentView.OnFileShareDeleteClickListener() {
        @Override
        public void onFileShareDeleteClick(FileShareContentView target, FileContent fileContent) {
            // Removes the entry from both the list sent by genInfoContent and the on-screen
            // container.
            if (attachList != null) {
                attachList.remove(fileContent);
                attachListContainer.removeView(target);
            }
        }
    };

    private VideoContentView.OnVideoDeleteClickListener videoDeleteListener = new VideoContentView.OnVideoDeleteClickListener() {
        @Override
        public void onVideoDeleteClick(VideoContentView target, VideoContent videoContent) {
            if (attachList != null) {
                attachList.remove(videoContent);
                attachListContainer.removeView(target);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_PLUGIN_CONTENT) {
                    // The plugin browser returns its content as a JSON string under "extra_data".
                    String json = data.getStringExtra("extra_data");
                    onPluginContentBack(json);
                } else if (requestCode == REQUEST_CODE_FILE_CHOOSE) {
                    if (data != null && data.getExtras() != null) {
                        String json = data.getStringExtra("extra_result_data");
                        if (!StringUtil.isNullOrEmpty(json)) {
                            // The chosen files replace all current attachments, including any
                            // video.
                            final List<GroupFile> files = JsonUtil.parseArray(json, GroupFile.class);
                            List<BaseContent> attachList = new ArrayList<>();
                            for (GroupFile bc : files) {
                                FileContent item = FileShareUtil.toFileContent(bc);
                                attachList.add(item);
                            }
                            setAttachListValue(attachList);
                        }
                    }
                } else if (requestCode == REQUEST_CODE_SELECT_VIDEO && data != null && data.getExtras() != null) {
                    int duration = data.getIntExtra("result_video_duration", 0);
                    String videoPath = data.getStringExtra("result_video_path");
                    String videoOssUrl = data.getStringExtra("result_video_oss_url");
                    String thumbnailPath = data.getStringExtra("result_video_thumbnail_path");

                    VideoContent videoContent = new VideoContent();
                    videoContent.setLocalThumbUrl(thumbnailPath);
                    videoContent.setLocalDataUrl(videoPath);
                    videoContent.setDataUrl(videoOssUrl);
                    // The duration is converted from milliseconds to seconds, so 15500 becomes
                    // 15.5.
                    videoContent.setDuration(duration / 1000f);
                    // Reuses the file id of a matching record for this local path, if one exists.
                    FileEntity fileEntity = FileShareBiz.queryFileByLocalUrl(videoPath);
                    if (fileEntity != null) {
                        videoContent.setFid(fileEntity.fid);
                    }
                    final File localFile = new File(videoPath);
                    videoContent.setTitle(localFile.getName());
                    // File.length returns 0 when the path does not exist.
                    videoContent.setLength(localFile.length());

                    List<BaseContent> attachList = new ArrayList<>();
                    attachList.add(videoContent);

                    // A selected video replaces all current attachments, so it becomes the only
                    // attachment.
                    setAttachListValue(attachList);
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(maActivity, e);
            }
        }
    }

    /**
     * Unparseable JSON falls back to a text item carrying the raw string. Text or unknown-type
     * content with a non-empty description is appended to the editor, with the cursor moved to the
     * end. Anything else, including text with an empty description, is shown as the forwarded
     * item.
     */
    private void onPluginContentBack(String json) {
        BaseContent bc;
        try {
            bc = BaseContent.toRealContent(json);
        } catch (Exception e) {
            bc = new TextContent();
            bc.setDesc(json);
        }
        if ((bc.getType() == ContentType.Text || bc.getType() == ContentType.Unknow) && !StringUtil.isNullOrEmpty(bc.getDesc())) {
            String content = sendEdit.getText().toString() + bc.getDesc();
            sendEdit.setText(content);
            sendEdit.setSelection(content.length());
        } else { //展开信息区域
            showForwordContent(bc);
        }
    }

    private void showEmojiInput() {
        // Toggles between the emoji panel and the soft keyboard so the two are never shown
        // together by this button.
        if (mEmojiView.getVisibility() == View.GONE) {
            mEmojiView.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftInput(maActivity);
        } else {
            mEmojiView.setVisibility(View.GONE);
            DeviceUtil.showSoftInput(maActivity, sendEdit);
        }
    }

    //接收人View点击
    private void onReceiveContainerClick() {
        // A tap on the container collapses an expanded receiver list, and otherwise opens receiver
        // selection.
        if (receiveManger != null && receiveManger.isExpand) {
            receiveManger.showOneLine();
        } else {
            onReceiveClick();
        }
    }

    private void onDateConfigSet() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                timerCalendar.set(Calendar.YEAR, year);
                timerCalendar.set(Calendar.MONTH, monthOfYear);
                timerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Calendar months are zero-based, so March 5 arrives as monthOfYear 2 and is shown
                // as "03-05".
                configDateTv.setText(String.format("%02d-%02d", monthOfYear + 1, dayOfMonth));
            }
        }, timerCalendar.get(Calendar.YEAR), timerCalendar.get(Calendar.MONTH), timerCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onTimeConfigSet() {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timerCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                timerCalendar.set(Calendar.MINUTE, minute);
                // The 24-hour picker's values are zero-padded, so 9 and 5 show as "09:05".
                configTimeTv.setText(String.format("%02d:%02d", hourOfDay, minute));
            }
        }, timerCalendar.get(Calendar.HOUR_OF_DAY), timerCalendar.get(Calendar.MINUTE), true).show();
    }

    private void onConfigClick() {
        // The visibility of the time row is the panel's open or closed state, and all four
        // settings rows follow it.
        if (timeConfigLayout.getVisibility() == View.VISIBLE) {
            hideSendConfig();
        } else {
            showSendConfig();
        }
    }

    private void showSendConfig() {
        timeConfigLayout.setVisibility(View.VISIBLE);
        allowCmtLayout.setVisibility(View.VISIBLE);
        needSighLayout.setVisibility(View.VISIBLE);
        sendSmsLayout.setVisibility(View.VISIBLE);
    }

    private void hideSendConfig() {
        timeConfigLayout.setVisibility(View.GONE);
        allowCmtLayout.setVisibility(View.GONE);
        needSighLayout.setVisibility(View.GONE);
        sendSmsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEditTextTaped() {
        // Tapping the editor closes the emoji panel so it does not stay open alongside the
        // keyboard.
        try {
            if (mEmojiView.getVisibility() == View.VISIBLE){
                mEmojiView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private class SkinFlowLayout extends FlowLayout {

        public SkinFlowLayout(Context context) {
            super(context);
        }

        public SkinFlowLayout(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public SkinFlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
            super(context, attributeSet, defStyle);
        }
    }
}
