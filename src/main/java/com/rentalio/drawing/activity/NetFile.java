/*
 * Shows the drawing guide screen: it fetches a small HTML page with jsoup on a single worker
 * thread, reads the guide PDF's download address and size from it, and then shows a saved copy,
 * starts a download, or shows an error. The worker reports back through GuideHandler, which is
 * created with the activity on the main thread and reads guideDocument there to choose the screen
 * state. Three layouts (not started or error, downloading, downloaded) are switched by showError,
 * showProgress and showDownloaded. DownloadTask saves the PDF under a fixed name in
 * PathConfig.downloadDir, and FileUtils.openFile opens it from guideFilePath.
 */
package com.rentalio.drawing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.analytics.agent.PageStatistics;
import com.rentalio.drawing.R;
import com.rentalio.drawing.util.FileUtils;
import com.rentalio.drawing.utils.DownloadTask;
import com.rentalio.drawing.utils.NetworkUtils;
import com.rentalio.drawing.utils.PathConfig;
import com.rentalio.drawing.utils.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 获取说明文档信息并下载打开
 */
public class NetFile extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private ImageView fileIconView;
    private TextView fileNameView;
    private TextView fileSizeView;
    private LinearLayout unStartLayout;// 未开始显示
    private TextView errorView;
    private TextView continueViewButton;// 继续查看
    private LinearLayout downloadingLayout;// 正在下载
    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout downloadedLayout;// 下载完成
    private Button openFileButton;// 打开下载的文件

    // 从网络获取到的下载地址
    private String downloadUrl = "";
    // 从网络获取到的文件大小
    private String fileSizeText = "";

    // 文件保存路径
    private String guideFilePath = PathConfig.downloadDir + File.separator + "DrawingGuide.pdf";

    /**
     * Null until a fetch succeeds. It is written on the worker thread before message 100 is sent,
     * and read by the handler when that message arrives.
     */
    private Document guideDocument; // 说明文档
    /**
     * The handler holds the activity only weakly, so a reply that arrives after the activity is
     * gone is dropped.
     */
    private final GuideHandler handler = new GuideHandler(this);

    /**
     * One thread with an unbounded queue, so fetches run one at a time in the order submitted;
     * onDestroy shuts it down.
     */
    ExecutorService executor = new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());


    /**
     * 启动此Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NetFile.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_net_file);
        // Views must exist before loadGuide, because it can call showError or showDownloaded at
        // once when offline.
        initViews();
        if (VersionUtils.isAtLeast(Build.VERSION_CODES.KITKAT)) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // ORing keeps the window's existing flags and only adds the translucent status bar.
            localLayoutParams.flags = localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        loadGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPagePause below, so the statistics page time covers only the resumed
        // period.
        PageStatistics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch already running finishes; then the worker thread ends.
        executor.shutdown();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        // The toolbar is optional in the layout. getSupportActionBar is used only after
        // setSupportActionBar, so it has an action bar to return.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (titleView != null) {
            titleView.setText(getString(R.string.guide));
        }
        fileIconView = findViewById(R.id.iv_file_icon);
        fileNameView = findViewById(R.id.tv_file_name);
        fileSizeView = findViewById(R.id.tv_file_size);
        unStartLayout = findViewById(R.id.ll_un_start);
        errorView = findViewById(R.id.tv_error);// 下载失败则显示的view
        continueViewButton = findViewById(R.id.tv_continue_view_file);
        continueViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an address ending in "pdf" starts a download. For example ".../guide.pdf"
                // passes, while the empty default before a successful fetch shows the error.
                if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith("pdf")) {
                    downloadGuideFile();
                } else {
                    showError(getString(R.string.get_download_url_failed));
                }
            }
        });
        downloadingLayout = findViewById(R.id.ll_downloading);// 正在下载
        progressBar = findViewById(R.id.iv_progress_bar);
        // Starts the bar at 1 out of 100, so a sliver is visible before the first progress report.
        progressBar.setProgress(1);
        progressBar.setMax(100);
        progressText = findViewById(R.id.tv_progress);
        downloadedLayout = findViewById(R.id.ll_downloaded);// 已经下载完成
        openFileButton = findViewById(R.id.btn_open_file);
        openFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideFilePath != null) {
                    FileUtils.openFile(NetFile.this, guideFilePath);
                }
            }
        });
    }

    /**
     * 说明文件是否存在
     */
    private boolean isGuideFileExists() {
        // Each check also creates the download directory, and builds the same path as
        // guideFilePath.
        FileUtils.createDirectory(PathConfig.downloadDir);
        boolean isExists = false;
        try {
            String path = PathConfig.downloadDir + File.separator + "DrawingGuide.pdf";
            isExists = new File(path).exists();
        } catch (Exception e1) {
        }
        return isExists;
    }

    /**
     * 加载说明
     */
    private void loadGuide() {
        // When online, the fetched info decides the state. When offline, a saved copy is shown, or
        // else the no-connection error.
        int networkState = NetworkUtils.getNetworkType(this);
        // 0 表示无网络连接
        if (networkState != 0) {
            fetchGuideInfo();
        } else {
            if (isGuideFileExists()) {
                showDownloaded();
            } else {
                showError(getString(R.string.no_connection));
            }
        }
    }

    /**
     * 下载说明
     */
    private void downloadGuideFile() {
        DownloadTask downloadTask = new DownloadTask();
        // The task receives the address, the target directory and the file name, which match
        // guideFilePath.
        downloadTask.execute(downloadUrl, PathConfig.downloadDir, "DrawingGuide.pdf");
        downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
            @Override
            public void onSuccess() {
                showDownloaded();
            }

            @Override
            public void onError(String err) {
                showError(err);
            }

            @Override
            public void onProgress(int progress) {
                // Each progress report switches to the downloading layout again, so the first
                // report hides the other two layouts.
                showProgress();
                progressText.setText(progress + "%");
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * Reached only when the address is known and no saved copy exists. Only WiFi (type 1)
     * downloads without asking; other network types show a warning, and the continue button then
     * starts the download by hand.
     */
    private void handleNetworkState() {
        int networkState = NetworkUtils.getNetworkType(this);
        switch (networkState) {
            case 0:// 无网络
                showError(getString(R.string.no_connection));
                break;
            case 1:// WiFi
                showDownloading();
                break;
            default:
                showError(getString(R.string.non_wifi_connection));
                break;
        }
    }

    /**
     * 获取文件信息（下载地址）
     */
    private void fetchGuideInfo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. The result goes back to the main thread as message
                // 100 when fetched, or 101 on IOException.
                // The address is the setting "drawing.guide.url", which a run can point at another server.
                Connection con = Jsoup.connect(System.getProperty("drawing.guide.url", "https://raw.githubusercontent.com/sample-user/palette_version/master/guideinfo.html"));
                Message msg = new Message();
                try {
                    // The assignment comes before the message is sent, so the handler sees this
                    // document when it handles 100.
                    guideDocument = con.get();
                    msg.what = 100;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    msg.what = 101;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Leaves the not-started layout visible with the message, so the continue button can still be
     * pressed after an error.
     */
    private void showError(String errorStr) {
        unStartLayout.setVisibility(LinearLayout.VISIBLE);
        errorView.setText(errorStr);
        downloadedLayout.setVisibility(LinearLayout.GONE);
        downloadingLayout.setVisibility(LinearLayout.GONE);
    }

    private void showDownloading() {
        // The other layouts are not hidden here; the first progress callback hides them through
        // showProgress.
        downloadingLayout.setVisibility(LinearLayout.VISIBLE);
        downloadGuideFile();
    }

    private void showProgress() {
        downloadingLayout.setVisibility(LinearLayout.VISIBLE);
        unStartLayout.setVisibility(LinearLayout.GONE);
        downloadedLayout.setVisibility(LinearLayout.GONE);
    }

    private void showDownloaded() {
        unStartLayout.setVisibility(LinearLayout.GONE);
        downloadingLayout.setVisibility(LinearLayout.GONE);
        downloadedLayout.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class GuideHandler extends Handler {
        private final WeakReference<NetFile> activityRef;

        public GuideHandler(NetFile activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NetFile activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        // When no document is set, message 100 changes nothing on screen.
                        if (activity.guideDocument != null) {
                            // jsoup gives an empty string when the div is absent, so a page
                            // without these elements leads to the get_download_url_failed error
                            // below.
                            activity.downloadUrl = activity.guideDocument.body().select("div.guideaddress").text();
                            activity.fileSizeText = activity.guideDocument.body().select("div.guidesize").text();
                            if (!TextUtils.isEmpty(activity.fileSizeText)) {
                                // A size text of "512" is shown as "512kb".
                                activity.fileSizeView.setText(activity.fileSizeText + "kb");
                            }
                            if (!TextUtils.isEmpty(activity.downloadUrl)) {
                                // With a saved copy present, every path through the size check
                                // below ends in showDownloaded, so the file is not downloaded
                                // again.
                                if (activity.isGuideFileExists()) {
                                    try {
                                        if (activity.fileSizeText.equals(FileUtils.formatFileSize(activity.guideFilePath, 2))) {
                                            activity.showDownloaded();
                                        } else {
                                            activity.showDownloaded();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        activity.showDownloaded();
                                    }
                                } else {
                                    // No saved copy exists, so the network type decides whether to
                                    // download now.
                                    activity.handleNetworkState();
                                }
                            } else {
                                activity.showError(activity.getString(R.string.get_download_url_failed));
                            }
                        }
                        break;
                    case 101:
                        // When the fetch fails, a saved copy from an earlier download is still
                        // shown as ready to open.
                        if (activity.isGuideFileExists()) {
                            activity.showDownloaded();
                        } else {
                            activity.showError(activity.getString(R.string.get_download_url_failed));
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
