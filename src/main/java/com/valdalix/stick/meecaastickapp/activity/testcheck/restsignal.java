/*
 * Fills one buffer of 4096 16-bit samples with a full-scale (±32767) square wave of a chosen half
 * period and plays it through a stereo 44100 Hz streaming AudioTrack. init must run first to
 * create and start the track. use_rst writes the pattern from creat_10K four times, and stop_rst
 * releases the track, after which init is needed before any further playback.
 */
package com.valdalix.stick.meecaastickapp.activity.testcheck;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class restsignal{

    public short[] audiosrc = new short[4096];
    AudioTrack audio = null;
    
    public void init()
    {
	     if(audio!=null)
			{ 
			    audio.release(); 
			} 
		   //重置 audioTrack 对象 
	        audio = new AudioTrack(AudioManager.STREAM_MUSIC,44100,AudioFormat.CHANNEL_CONFIGURATION_STEREO,AudioFormat.ENCODING_PCM_16BIT, 4096,AudioTrack.MODE_STREAM);
	        audio.play(); 
    } 
    public void creat_5K()
    {
    	short i,j;
    	j= 0;
    	for(j = 0;j<4096;j++)
    	{
    		audiosrc[j] = 0;
    	}
    	j = 0;
    	while(j < 4096)
    	{
			for(i=0;i<4;i++)
			{
				if((i+j) < 4096 )
				{
					audiosrc[i+j] = 32767;
				}	
			}

			for(i=4;i<8;i++)
			{
				if((i+j) < 4096 )
				{
					audiosrc[i+j] = -32767;
				}	
			}
			j+= 8;	
			if(j >= 4096)  { break;}
    	}
    }
    public void creat_10K()
    {
    	short i,j;
    	j= 0;
    	for(j = 0;j<4096;j++)
    	{
    		audiosrc[j] = 0;
    	}
    	j = 0;
    	while(j < 4096)
    	{
			for(i=0;i<2;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = 32767;	
			}

			for(i=2;i<4;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = -32767;	
			}
			j+= 4;	
			if(j >= 4096)  { break;}
    	}
    }
    public void creat_20K()
    {
    	short i,j;
    	j= 0;
    	for(j = 0;j<4096;j++)
    	{
    		audiosrc[j] = 0;
    	}
    	j = 0;
    	while(j < 4096)
    	{
			for(i=0;i<1;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = 32767;	
			}

			for(i=1;i<2;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = -32767;	
			}
			j+= 2;	
			if(j >= 4096)  { break;}
    	}
    }
    public void creat_1K()
    {
    	short i,j;
    	j= 0;
    	for(j = 0;j<4096;j++)
    	{
    		audiosrc[j] = 0;
    	}
    	j = 0;
    	while(j < 4096)
    	{
			// The bound check matters here: 4096 is not a multiple of 44, so the last cycle starts
			// at 4092 and only its first four high samples fit.
			for(i=0;i<22;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = 32767;	
			}

			for(i=22;i<44;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = -32767;	
			}
			j+= 44;	
			if(j >= 4096)  { break;}
    	}
    }
    public void creat_2K()
    {
    	short i,j;
    	j= 0;
    	for(j = 0;j<4096;j++)
    	{
    		audiosrc[j] = 0;
    	}
    	j = 0;
    	while(j < 4096)
    	{
			// 4096 is not a multiple of 22 either; the final four samples are the start of a high
			// half.
			for(i=0;i<11;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = 32767;	
			}

			for(i=11;i<22;i++)
			{
				if((i+j) < 4096 ) audiosrc[i+j] = -32767;	
			}
			j+= 22;	
			if(j >= 4096)  { break;}
    	}
    }
    public void use_rst()
    {
    	int i = 0;
    	creat_10K();
    	audio.play();
    	while(i<4)
    	{
    	   // In stream mode each write blocks until the track accepts it; four writes send 16384
    	   // samples.
    	   audio.write(audiosrc,0,4096);
    	   i++;
    	}
    	audio.stop();
    }    
    public void stop_rst()
    {
    	
       audio.stop();
       audio.release();
       audio = null;
    }    
}
