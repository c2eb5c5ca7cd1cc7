package com.peltatro.hr.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {


    private volatile static TaskManager manager;
    private Handler MainHandler;

    public static TaskManager getInstance(){
        if(manager == null){
            synchronized (TaskManager.class){
                if(manager == null){
                    manager = new TaskManager();
                }
            }
        }
        return manager;
    }

    private TaskManager(){
        // Uses the main looper, so posted runnables run on the UI thread no matter which thread
        // posts them.
        MainHandler = new Handler(Looper.getMainLooper());
    }

    public void runOnMainThread(Runnable runnable){
        MainHandler.post(runnable);
    }

    public void runOnMainThreadDelayed(Runnable runnable, int delayMillis){
        MainHandler.postDelayed(runnable,delayMillis);
    }

    /**
     * Runs on the Looper thread of OtherThreadHandler, a thread of its own.
     */
    public void runOnOtherThread(Runnable runnable){
        OtherThreadHandler.getInstance().post(runnable);
    }

    public void runOnOtherThreadDelayed(Runnable runnable, int delayMillis){
        OtherThreadHandler.getInstance().postDelayed(runnable,delayMillis);
    }

    /**
     * Each call builds a new executor, so runnables from separate calls run on separate threads
     * with no ordering. Each executor's thread ends once its runnable is done.
     */
    public void runOnSingleThreadPool(Runnable runnable){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(runnable);
        executor.shutdown();
    }

}
