package com.peltatro.hr.manager;

import android.os.Handler;
import android.os.HandlerThread;

public class NormalHand {

    private volatile static NormalHand instance;

    public static NormalHand getInstance(){
        if(instance == null){
            synchronized (TaskManager.class){
                if(instance == null){
                    instance = new NormalHand();
                }
            }
        }
        return instance;
    }
    private NormalHand(){
        HandlerThread thread = new HandlerThread("NormalHand");
        thread.start();
        NormalHandler = new Handler(thread.getLooper());
    }

    /**
     * Bound to the Looper of a thread of its own, whichever thread first calls getInstance.
     */
    private Handler NormalHandler;

    public void run_proxy(Runnable runnable){
        NormalHandler.post(runnable);
    }

    public void run_proxyDelayed(Runnable runnable, int delayMillis){
        NormalHandler.postDelayed(runnable,delayMillis);
    }

}
