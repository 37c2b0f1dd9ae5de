/*
 * Counts 100 ms Handler ticks into a static counter, so every instance shares one count.
 * sysytimer_start begins a chain, systimer_stop cancels it and resets the count to 0, and
 * get_timervalue reads it, about 10 after one second.
 */
package com.valdalix.stick.meecaastickapp.activity.testcheck;

import android.os.Handler;

public class systimer {
    private static int temptimer;//记录滴答数   
    private boolean active = false; 

	Handler handler = new Handler();  
	Runnable runnable = new Runnable() {
	    	public void run() {  
	           if(active) { 
	        	   temptimer++;
	               handler.postDelayed(this, 100);
	            } 
	            
	       }
	};
	/**
	 * Counts 100 ms ticks only while active is true; one chain of ticks, whatever ran before.
	 */
	public void sysytimer_start()
	{        
        handler.removeCallbacks(runnable);
        active = true;
        handler.postDelayed(runnable, 100); 	    
	}
	public void systimer_stop()
	{
        handler.removeCallbacks(runnable);
        temptimer = 0;
        active = false; 		
	} 
	public int get_timervalue()
	{
		return temptimer;
	}
}
