/*
 * Keeps a local record of audio items and their downloaded copies in LitePal tables, and fetches
 * the audio files with FileDownloader. Every write goes through one single-thread executor, so
 * tasks queued by SavaTalen, DownLoadTalen, UpdateTalenDownloadState and deleteDownLoadTalen run
 * one after another in the order they were queued. Listener callbacks are posted to the main
 * thread through a main-looper Handler. A DownLoadTalens row keyed by talen_id holds the file path
 * and a state number. isDownLoadTalen and getTalenUrl read that state to choose between the local
 * file and the remote URL.
 */
package com.tallaria.talens.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.EncryptUtils;
import com.tallaria.talens.Beans.DownLoadTalens;
import com.tallaria.talens.Beans.TalensInfo;
import com.tallaria.talens.Constants;
import com.tallaria.talens.utils.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public class TalensDataModel {

    /**
     * One worker thread, so database writes and download setup never run at the same time and keep
     * their queue order.
     */
    private ExecutorService executorService;
    private Context context;
    /**
     * Bound to the main looper; every listener callback in this class is posted through it, so
     * callers receive them on the UI thread.
     */
    private Handler handler;
    private static TalensDataModel instance;

    private TalensDataModel(Context context) {
        this.context = context;
        executorService = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the single shared instance; the Context passed on the first call is kept, and
     * the argument of later calls is ignored.
     */
    public static TalensDataModel getInstance(Context context) {
        if (instance == null) {
            synchronized (TalensDataModel.class) {
                if (instance == null) {
                    instance = new TalensDataModel(context);
                }
            }
        }
        return instance;
    }


    /**
     * Inserts the item on the worker thread only if no row with the same talen_id exists, so
     * repeated calls for one id leave a single row.
     */
    public void SavaTalen(final TalensInfo talensInfo) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                List<TalensInfo> list = LitePal.where("talen_id = ?", String.valueOf(talensInfo.getId())).find(TalensInfo.class);
                if (list == null || list.size() == 0) {
                    talensInfo.save();
                }
            }
        });
    }


    public void DownLoadTalen(TalensInfo talensInfo) {
        DownLoadTalen(talensInfo, null);
    }

    /**
     * Queues the metadata save first; because the executor has one thread, that save finishes
     * before the download lookup below starts.
     */
    public void DownLoadTalen(final TalensInfo talensInfo, final DownLoadListener downLoadListener) {
        SavaTalen(talensInfo);

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                DownLoadTalens talens;
                List<DownLoadTalens> list = LitePal.where("talen_id = ?", String.valueOf(talensInfo.getId())).find(DownLoadTalens.class);
                // Reuses the first existing download row for this id; otherwise a new row with
                // state 0 is created and saved before any download begins.
                if (list != null && list.size() != 0) {
                    talens = list.get(0);
                } else {
                    talens = new DownLoadTalens();
                    talens.setDownloadState(0);
                    talens.setTalen_id(talensInfo.getId());
                    // The file name is the MD5 hex string of the audio URL, placed under the app
                    // files dir plus Constants.DATA_PATH, so the same URL always maps to the same
                    // path.
                    talens.setSDPath(context.getFilesDir() + Constants.DATA_PATH + EncryptUtils.encryptMD5ToString(talensInfo.getAudio_url()));//默认保存地址
                    talens.save();
                    LogUtils.LogE("存储结果：" + LitePal.findLast(DownLoadTalens.class).toString());
                }

                // state 8 means the download has already finished
                if (talens == null || talens.getDownloadState() == 8) {
                    // A finished row starts no new download; only the listener, if given, is told.
                    if (downLoadListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downLoadListener.hadDownLoadAleard();
                            }
                        });
                    }
                } else {

                    // A copy of the row that the anonymous listener below can capture.
                    DownLoadTalens loadTalens = talens;
                    // The file is written straight to the row's stored path, and a failed download
                    // is retried up to three times before error is called.
                    FileDownloader.getImpl().create(talensInfo.getAudio_url()).setPath(talens.getSDPath()).setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            // Stores state 8, which is the value isDownLoadTalen and getTalenUrl
                            // check for.
                            UpdateTalenDownloadState(loadTalens, 8);
                            LogUtils.LogE("保存完成：" + loadTalens.getSDPath());
                            if (downLoadListener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadListener.DownLoadFinish();
                                    }
                                });
                            }

                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // A pause stores state 2; since only 8 counts as finished, a later
                            // DownLoadTalen call for this id starts the download again.
                            UpdateTalenDownloadState(loadTalens, 2);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // Errors store state -1, which likewise lets a later DownLoadTalen
                            // call start over.
                            UpdateTalenDownloadState(loadTalens, -1);
                            if (downLoadListener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadListener.DownLoadErro();
                                    }
                                });
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).setAutoRetryTimes(3).start();
                }
            }
        });
    }


    /**
     * Queued on the worker thread; updateAll with the talen_id condition writes the new state to
     * every row with that id, not only to this object's row.
     */
    private void UpdateTalenDownloadState(final DownLoadTalens downLoadTalens, final int state) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                downLoadTalens.setDownloadState(state);
                downLoadTalens.updateAll("talen_id = ?", String.valueOf(downLoadTalens.getTalen_id()));
            }
        });
    }


    /**
     * Queries on the caller's thread, unlike the writes; returns false when there is no row and
     * true only when the first row for the id has state 8.
     */
    public boolean isDownLoadTalen(int talenId) {
        List<DownLoadTalens> list = LitePal.where("talen_id = ?", String.valueOf(talenId)).find(DownLoadTalens.class);
        if (list == null || list.size() == 0) {
            return false;
        }
        return list.get(0).getDownloadState() == 8;
    }


    /**
     * On the worker thread, removes every row for the id, then deletes the file; OnSuccess is
     * posted only if the file existed and was deleted, otherwise OnFail, and the rows are gone in
     * both cases.
     */
    public void deleteDownLoadTalen(final DownLoadTalens downLoadTalens, final DownTalenDeleteListener listener) {

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //删除数据库
                LitePal.deleteAll(DownLoadTalens.class, "talen_id = ?", String.valueOf(downLoadTalens.getTalen_id()));

                File file = new File(downLoadTalens.getSDPath());
                if (file.exists() && file.delete()) {
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.OnSuccess();
                            }
                        });
                    }
                } else {
                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.OnFail();
                            }
                        });

                    }
                }

            }
        });

    }


    /**
     * Returns all download rows whatever their state, read on the caller's thread.
     */
    public List<DownLoadTalens> getDownLoadTalens() {
        return LitePal.findAll(DownLoadTalens.class);
    }

    /**
     * Example: a first row with state 8 returns its local SDPath; a row with state 0, 2 or -1, or
     * no row at all, returns the item's audio URL.
     */
    public String getTalenUrl(TalensInfo talensInfo) {
        List<DownLoadTalens> downLoadTalens = LitePal.where("talen_id = ?", String.valueOf(talensInfo.getId())).find(DownLoadTalens.class);
        if (downLoadTalens == null || downLoadTalens.size() == 0 || downLoadTalens.get(0).getDownloadState() != 8) {
            return talensInfo.getAudio_url();
        }
        return downLoadTalens.get(0).getSDPath();

    }

}
