/*
 * Plays a chat video full screen, either from a local file or after downloading it from a remote
 * path. onCreate wires the SurfaceVideoView listeners and then picks the source: an existing local
 * file goes straight to lookMovie, otherwise tryToDownloadVideo derives a local path and downloads
 * at once on Wi-Fi, asks first on other networks, or shows a no-network dialog. downloadVideo runs
 * HttpFileManager on a worker thread, posts progress and results back to the UI thread, and
 * records the target in the static loadingPaths list while it runs. onPause and onResume share
 * mNeedResume so that playback resumes only if it was playing when the screen was left.
 */
package ucux.app.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.widgets.CenterLayout;

import ucux.app.R;
import ucux.app.hxchat.MediaController;
import ucux.app.hxchat.Utils;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.utils.NetworkUtil;

/**
 * 播放视频的activity
 */ 
public class ShowVideoActivity extends FragmentActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
	/**
	 * File that gets played; starts as the intent extra, is replaced in tryToDownloadVideo by the
	 * path derived from the remote path, and is also the path the download writes to.
	 */
	private String mLocalFilePath;
	/**
	 * Size in bytes from the intent, 0 when absent; only used to word the non-Wi-Fi prompt.
	 */
	private long mFileSize;
	private String mRemotePath;
	/**
	 * Optional value sent as the share-secret request header when downloading.
	 */
	private String mSecret;
	private SurfaceVideoView mVideoView;
	private RelativeLayout loadingLayout;
	private ProgressBar progressBar;
	private CenterLayout ct_lyout;
	private ImageView ivPlayStatus, ivBack;
	private static final String EXTRA_LOCAL_PATH="localpath";
	private static final String EXTRA_REMOTE_PATH="remotepath";
	private static final String EXTRA_FILE_SIZE = "fileSize";
	private static final String EXTRA_SECRET = "secret";
	/**
	 * Set by onPause when it paused a playing video and cleared by onResume when it restarts it.
	 */
	private boolean mNeedResume;

	/**
	 * Builds the launch intent; onCreate tries the local path first and falls back to the remote
	 * path, so either may be empty.
	 */
	public static Intent newIntent(Context context, String localPath, String remotePath, long fileSize, String secret) {
		Intent it = new Intent(context, ShowVideoActivity.class);
		it.putExtra(EXTRA_LOCAL_PATH, localPath);
		it.putExtra(EXTRA_REMOTE_PATH, remotePath);
        it.putExtra(EXTRA_FILE_SIZE, fileSize);
        it.putExtra(EXTRA_SECRET, secret);
		return it;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.showvideo_activity);

        mVideoView = (SurfaceVideoView) this.findViewById(R.id.surface_view);
        ct_lyout = (CenterLayout) this.findViewById(R.id.ct_lyout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivPlayStatus = (ImageView) findViewById(R.id.iv_play_status);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivBack.setOnClickListener(this);
        ivPlayStatus.setOnClickListener(this);

        // The play-status icon shows whenever playback stops, giving a tap target that restarts
        // the video through onClick.
        mVideoView.setOnPlayStateListener(new SurfaceVideoView.OnPlayStateListener() {
            @Override
            public void onStateChanged(boolean isPlaying) {
                ivPlayStatus.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts automatically once prepared, at the current system volume.
                int currVolume = SurfaceVideoView.getSystemVolumn(ShowVideoActivity.this);
                mVideoView.setVolume(currVolume);
                mVideoView.start();
            }
        });
        // Each touch shows the back button and posts its hiding 4 seconds later; with touches at 0
        // s and 3 s the first post hides it at 4 s. Returning false leaves the touch to the video
        // view.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ivBack.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivBack.setVisibility(View.GONE);
                    }
                }, 4000);

                return false;
            }
        });

        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Zero dimensions are skipped to avoid dividing by zero; a 1280x720 video gives a
                // ratio of about 1.78 for the centering layout.
                if (width != 0 && height != 0) {
                    ct_lyout.setAspectRatio((float) width / height);
                }
            }
        });

        mLocalFilePath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
        mFileSize = getIntent().getLongExtra(EXTRA_FILE_SIZE, 0);
        mRemotePath = getIntent().getStringExtra(EXTRA_REMOTE_PATH);
        mSecret = getIntent().getStringExtra(EXTRA_SECRET);
		// Local playback needs a non-empty path to an existing file; otherwise a download is tried
		// only for a non-empty remote path that is not the text "null", and with neither the
		// screen stays empty.
		if (!TextUtils.isEmpty(mLocalFilePath) && new File(mLocalFilePath).exists()) {
			lookMovie(mLocalFilePath);
		} else {
			// down load the video first
			if (!TextUtils.isEmpty(mRemotePath) && !mRemotePath.equals("null")) {
                tryToDownloadVideo();
			}
		}
    }

    private void tryToDownloadVideo(){
        //尝试下载视频
        mLocalFilePath = Utils.createVideoLocalPath(this,
                mRemotePath);
        // A null derived path means no local target could be made; the toast appears only when the
        // storage permission group is not granted, otherwise the method returns without feedback.
        if (mLocalFilePath == null) {
            boolean isStoragePermissionAllowed= new RxPermissions(this).isGranted(Manifest.permission_group.STORAGE);
            if (!isStoragePermissionAllowed) {
                Toast.makeText(this,"没有存储权限",Toast.LENGTH_SHORT).show();
            }
        } else {
            // A file already at the derived path, from an earlier complete download, is played
            // without touching the network.
            if (new File(mLocalFilePath).exists()) {
                lookMovie(mLocalFilePath);
            } else {
                //判断网络
                if (!NetworkUtil.isNetworkActive(this)){
                    alertNoNetworkDialog();
                } else if(NetworkUtil.isWifi(this)){
                    // On Wi-Fi the download starts at once; on any other active network the user
                    // must confirm it first in alertNoWifiDialog.
                    downloadVideo(mRemotePath);
                }else {
                    alertNoWifiDialog();
                }
            }
        }
    }

    /**
     * Confirming closes the screen, since without a network there is nothing to play.
     */
    public void alertNoNetworkDialog() {
        NetworkUtil.alertNoNetworkDialog(this, "确定", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
            }
        });
    }
    public void alertNoWifiDialog() {
        // With a known size the prompt fills the size into the format string, with 0 it uses the
        // generic text; confirm starts the download and cancel closes the screen.
        NetworkUtil.alertNoWifiDialog(this,
                mFileSize!=0?String.format(getString(R.string.format_alert_no_wifi), FileShareUtil.formatFileSize(mFileSize)):getString(R.string.alert_no_wifi),
                "确定", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        downloadVideo(mRemotePath);
                    }
                }, "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void downloadVideo(String remoteUrl) {
        final String url = remoteUrl;
        // The header map stays empty when no secret was passed.
        final Map<String, String> header = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mSecret)) {
            header.put("share-secret", mSecret);
        }

        loadingLayout.setVisibility(View.VISIBLE);
        final HttpFileManager httpFileMgr = getHttpFileManager();
        final CloudOperationCallback callback = new CloudOperationCallback() {
            // The callbacks run on the download thread, so every view change is posted with
            // runOnUiThread; removal from loadingPaths needs no posting because the list is
            // synchronized.
            public void onSuccess(String resultMsg) {
                loadingPaths.remove(mLocalFilePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        lookMovie(mLocalFilePath);
                    }
                });
            }

            // The library's progress value is passed straight to the bar.
            public void onProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            // The partial file is deleted so that a later tryToDownloadVideo does not find it at
            // the derived path and play it as a finished download.
            public void onError(final String msg) {
                loadingPaths.remove(mLocalFilePath);
                File file = new File(mLocalFilePath);
                if(file.exists()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(ShowVideoActivity.this, "视频下载失败：" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        // Added before the thread starts and removed in both onSuccess and onError, so the list
        // holds exactly the downloads in flight.
        loadingPaths.add(mLocalFilePath);
        new Thread(new Runnable() {
                public void run() {
                    // The worker reads the mLocalFilePath field when it runs, the same field the
                    // callbacks later use.
                    httpFileMgr.downloadFile(url, mLocalFilePath, header, callback);
                }
            }).start();
	}

	/**
	 * Uses the storage server URL from EMChatConfig; any exception while reading it falls back to
	 * the manager's default constructor.
	 */
	private HttpFileManager getHttpFileManager() {
		HttpFileManager httpFileMgr;
		try {
		    String storageServer = EMChatConfig.getInstance()
                    .getStorageUrl();
		    httpFileMgr = new HttpFileManager(this,
		    		storageServer);
		} catch (Exception e) {
		    httpFileMgr = new HttpFileManager(this);
		}
		
		return httpFileMgr;
	}

	/**
	 * Shows the centering container and hands the path to the view; playback itself starts in the
	 * prepared listener.
	 */
	private void lookMovie(String path) {
		ct_lyout.setVisibility(View.VISIBLE);
		mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoPath(path);
	}

	// 加在下载队列中
	static public List<String> loadingPaths = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void onResume() {
        super.onResume();
        // Acts only when onPause paused a playing video; a player released while in the background
        // is reopened, otherwise playback simply continues.
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    public void onPause() {
        super.onPause();
        // Only a playing video is paused and flagged, so a video the user had stopped stays
        // stopped on return.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

	/**
	 * 播放过程中发生了错误的回调方法，可以作出一些处理
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as unhandled, in which case MediaPlayer goes on to
		// call the completion listener.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses and buffering end restarts playback, both skipped once the
		// activity is finishing.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (!isFinishing()) {
				mVideoView.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (!isFinishing()) {
				mVideoView.start();
			}
			break;
		// The first rendered frame clears the view's background so it no longer covers the video;
		// setBackground exists only from Jelly Bean, hence the version branch.
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mVideoView.setBackground(null);
            } else {
                mVideoView.setBackgroundDrawable(null);
            }
			break;
		}
		// False is returned for every info code, so the event is never reported as handled.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

    @Override
    public void onClick(View view) {
        // The play icon restarts playback; the back icon closes the screen.
        switch (view.getId()){
            case R.id.iv_play_status:
                mVideoView.start();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
