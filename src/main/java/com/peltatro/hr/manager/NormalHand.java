package com.peltatro.hr.manager;

import android.os.Handler;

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
    private NormalHand(){}

    /**
     * Bound to the Looper of whichever thread first calls getInstance; construction throws if that
     * thread has no Looper.
     */
    private Handler NormalHandler = new Handler();

    public void run_proxy(Runnable runnable){
        NormalHandler.post(runnable);
    }

    public void run_proxyDelayed(Runnable runnable, int delayMillis){
        NormalHandler.postDelayed(runnable,delayMillis);
    }

}
