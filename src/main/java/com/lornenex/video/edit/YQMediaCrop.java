/*
 * Singleton that runs native editing commands and turns their progress into RxJava streams.
 * ffmpegCmd or trimVideo installs a listener in the shared ffmpegListener field, then runs the
 * command through YqVideoCropLib on an io thread. Progress enters through the static
 * onProgressCallback and is posted as a Message to an EventHandler. It reaches the listener
 * through setProgress or setError and is observed on the main thread. Only one listener is held,
 * so a task started before another ends replaces that task's listener.
 */
package com.lornenex.video.edit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

public class YQMediaCrop implements IMediaCrop {

    public static final String TAG = "FFMPEG";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile YQMediaCrop instance = null;

    // The work of the native libraries yqffmpeg and yqvideo_crop is done by YqVideoCropLib.
    private static final int STATE_INIT = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FINISH = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CANCEL = 4;
    private static EventHandler mEventHandler;

    private YQMediaCrop() {

    }

    private IFFmpegListener ffmpegListener;

    /**
     * Builds a new handler on each call, using the calling thread's looper if it has one and
     * otherwise the main looper, so messages are handled on that thread. If reset has nulled
     * instance, the handler's weak reference is empty and its messages are ignored.
     */
    private static Handler getHandler() {
        synchronized (YQMediaCrop.class) {
            Looper looper;
            if ((looper = Looper.myLooper()) != null) {
                mEventHandler = new EventHandler(instance, looper);
            } else if ((looper = Looper.getMainLooper()) != null) {
                mEventHandler = new EventHandler(instance, looper);
            } else {
                mEventHandler = null;
            }
            return mEventHandler;
        }
    }

    public static YQMediaCrop getInstance() {
        if (instance == null) {
            synchronized (YQMediaCrop.class) {
                if (instance == null) {
                    instance = new YQMediaCrop();
                }
            }
        }
        return instance;
    }

    /**
     * Reports a state change, where what is the state code. arg1 and arg2 (progress and elapsed
     * time) are copied only for STATE_RUNNING, so other states arrive with zeros. For example,
     * onProgressCallback(40, 9000, 1) ends as ExecuteProgress(1, 40, 9000).
     */
    public static void onProgressCallback(int arg1, int arg2, int what) {
        Message message = new Message();
        message.what = what;

        if (what == STATE_RUNNING) {
            message.arg1 = arg1;
            message.arg2 = arg2;
        }
        getHandler().sendMessage(message);
    }

    /**
     * Releases the native side and drops the singleton, so the next getInstance builds a fresh
     * one.
     */
    public static void reset() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    /**
     * Passes STATE_RUNNING, which is 1, as the state for the native cancel.
     */
    public void cancel() {
        cancelTask(STATE_RUNNING);
    }

    @Override
    public Observable<ExecuteProgress> ffmpegCmd(String[] cmd) {
        // The listener is set before the command runs, so that callbacks posted during the run
        // reach this emitter.
        return Observable.<ExecuteProgress>create(emitter -> {
            //剪辑进度
            setExecuteListener(new IFFmpegListener() {
                @Override
                public void onError() {
                    emitter.onError(new Throwable("error"));
                }

                @Override
                public void onProgress(int progress, long progressTime, int state) {
                    emitter.onNext(new ExecuteProgress(state, progress, progressTime));
                }
            });

            runFFmpegCmd(cmd);
            try {
                // Gives progress messages still queued on the handler time to arrive before
                // completion; ones that arrive after onClean clears the listener are dropped.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            emitter.onComplete();

            onClean();
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread());
    }

    //回调
    public void setError() {
        // Reading the field once into a local stops a concurrent onClean or
        // setExecuteListener(null) from nulling it between the check and the call.
        IFFmpegListener listener = ffmpegListener;
        if (listener != null) {
            listener.onError();
        }
    }

    //回调
    public void setProgress(int progress, int progressTime, int state) {
        IFFmpegListener listener = ffmpegListener;
        if (listener != null) {
            listener.onProgress(progress, progressTime, state);
        }
    }

    @Override
    public Observable<ExecuteProgress> trimVideo(List<String> msg) {
        // Unlike ffmpegCmd, this listener ignores errors, and the command's return value is
        // emitted as a final report.
        return Observable.<ExecuteProgress>create(emitter -> {
            try {
                String[] args = msg.toArray(new String[0]);
                setExecuteListener(new IFFmpegListener() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onProgress(int progress, long progressTime, int state) {
                        emitter.onNext(new ExecuteProgress(state, progress, progressTime));
                    }
                });
                int result = runFFmpegCmd(args);
                // The final report's state is runFFmpegCmd's return code, and its progress and
                // progressTime are both -3.
                emitter.onNext(new ExecuteProgress(result, -3, -3));
                // Clears the shared listener before completion, so that later handler messages are
                // not sent to a finished emitter.
                setExecuteListener(null);
                emitter.onComplete();
            } catch (Exception e) {
                // Once the subscriber has disposed, the exception is only printed rather than
                // passed to onError.
                if (emitter.isDisposed()) {
                    e.printStackTrace();
                } else {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
          .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread());
    }

    public void cancelTask(int state) {
        YqVideoCropLib.cancelTask(state);
    }

    private int runFFmpegCmd(String[] cmd) {
        return YqVideoCropLib.runFFmpegCmd(cmd);
    }

    /**
     * Drops the listener, so that setError and setProgress then ignore callbacks.
     */
    public void onClean() {
        if (ffmpegListener != null) {
            ffmpegListener = null;
        }
    }

    public void release() {
        YqVideoCropLib.release();
    }

    public void setExecuteListener(IFFmpegListener listener) {
        this.ffmpegListener = listener;
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface FFmpegState {
    }

    public interface IFFmpegListener {
        //回调
        void onError();

        //回调
        void onProgress(int progress, long progressTime, int state);
    }

    /**
     * Delivers state messages on its looper's thread to the instance it references weakly, so a
     * pending message does not keep the singleton alive.
     */
    public static class EventHandler extends Handler {

        private final WeakReference<YQMediaCrop> mWeakReference;

        public EventHandler(YQMediaCrop instance, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            YQMediaCrop instance = mWeakReference.get();
            if (instance == null) {
                return;
            }

            // States 1, 2 and 4 go to setProgress, with arg1 as progress and arg2 as time. State
            // 0, state 3 and any other value go to setError.
            switch (msg.what) {
                case STATE_RUNNING:
                case STATE_FINISH:
                case STATE_CANCEL:
                    instance.setProgress(msg.arg1, msg.arg2, msg.what);
                    break;

                default:
                    instance.setError();
                    break;
            }
        }
    }
}
