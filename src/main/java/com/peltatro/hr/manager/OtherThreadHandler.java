/*
 * Runs posted tasks one at a time, in posting order, on a single background thread that the lazily
 * built singleton starts; post and postDelayed both queue onto that thread's Handler.
 */
package com.peltatro.hr.manager;

import android.os.Handler;
import android.os.HandlerThread;

public class OtherThreadHandler {

    private volatile static OtherThreadHandler instance;

    public static OtherThreadHandler getInstance(){
        if(instance == null){
            synchronized (OtherThreadHandler.class){
                // Checked again under the lock so two threads racing on the first call start only
                // one background thread.
                if(instance == null){
                    instance = new OtherThreadHandler();
                }
            }
        }
        return instance;
    }
    private OtherThreadHandler(){
        HandlerThread thread = new HandlerThread("OtherThreadHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Bound to the Looper of a thread of its own, whichever thread first calls getInstance.
     */
    private Handler handler;

    public void post(Runnable runnable){
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, int delayMillis){
        handler.postDelayed(runnable,delayMillis);
    }

}
