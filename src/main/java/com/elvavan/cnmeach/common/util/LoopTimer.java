/*
 * Runs a task repeatedly on a Handler. start runs it at once and delayStart after one interval;
 * each run reposts itself after intervalMillis while running is true, and stop clears the flag and
 * removes any pending post.
 */
package com.elvavan.cnmeach.common.util;

import android.os.Handler;

public class LoopTimer {
    private boolean running;
    private Handler handler;
    private ExecuteRunnable executeRunnable;
    private int intervalMillis;
    
    private class ExecuteRunnable implements Runnable { 
        private Runnable task;
        
        public ExecuteRunnable(Runnable task) {
            setRunnable(task);
        }
        
        public void setRunnable(Runnable task) {
            this.task = task;
        }
        
        @Override
        public void run() {
            // Checked on every run so a post that fires after stop does nothing; a null task also
            // ends the chain, as nothing is reposted.
            if(running) {
                if(null != task) {
                    task.run();
                    // Reposted only after the task returns, so runs are spaced by the task's
                    // duration plus the interval, and an exception from the task ends the loop.
                    handler.postDelayed(executeRunnable, intervalMillis);
                }
            }
        }
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one.
     */
    public LoopTimer(Runnable task,int intervalMillis) {
        this(new Handler(),task,intervalMillis);
    }
    
    public LoopTimer(Handler handler,Runnable task,int intervalMillis) {
        this.handler = handler;
        this.intervalMillis = intervalMillis;
        this.executeRunnable = new ExecuteRunnable(task);
    }
    
    public void delayStart() {
    	this.running = true;
        // Removing first keeps a repeated start from running two chains at once.
        handler.removeCallbacks(executeRunnable);
        handler.postDelayed(executeRunnable, intervalMillis);
    }
    
    public int getIntervalMillis() {
        return intervalMillis;
    }
    
    public boolean isRunning() {
        return running;
    }
    
    /**
     * Posts already queued on the previous handler stay there.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }
    
    public void setRunnable(Runnable task) {
        executeRunnable.setRunnable(task);
    }
    
    public void start() {
        this.running = true;
        handler.removeCallbacks(executeRunnable);
        handler.post(executeRunnable);
    }
    
    public void stop() {
        this.running = false;
        handler.removeCallbacks(executeRunnable);
    }
}
