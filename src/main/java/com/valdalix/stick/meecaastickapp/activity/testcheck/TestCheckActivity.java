/*
 * Runs a repeating measurement cycle on a Handler tick. Each tick plays a raw sound resource and
 * records 20480 microphone samples on a worker thread into a raw cache file. On the next tick it
 * scans that capture for a run of sign changes spaced near the expected half period. It hands the
 * 4096 samples from that point to DecoderCore2, then shows the reading and appends it to a
 * timestamped log file. recordFlag is shared by the main thread and the capture thread, and
 * decoding waits until the thread has cleared it; Start begins a fresh log and tick chain, while
 * Stop, the exit dialog and onDestroy remove it.
 */
package com.valdalix.stick.meecaastickapp.activity.testcheck;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.valdalix.stick.meecaastickapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Timer;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class TestCheckActivity extends Activity {

	
    // Used by both the AudioRecord and get_Sample; with voiceRate 2000 it gives a nominal period
    // of 44100 / 2000 = 22 samples (integer division), and so a half period of 11.
    public int recSampleRate = 44100;
    public int voiceRate = 2000;
    private final int recChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int recAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int audioSource = MediaRecorder.AudioSource.MIC;
    // Capture files in the app's cache dir, named in onCreate.
    private String AudioName1;
    private String AudioName2;
    public int minRecBufSize;
    AudioRecord audioRecord;
    // Set before the capture thread starts and cleared by that thread after 20480 samples (also by
    // rst_play1 and close); volatile because the main-thread tick reads it to decide whether a
    // finished capture can be decoded.
    volatile boolean recordFlag = false;
    volatile boolean realRecordflag = false;
    volatile boolean continueflag = false;
    protected volatile boolean enabletimer = false;
    int timercount = 0;
    // Frame handed to the decoder; it is rewritten only when a start point is found, otherwise the
    // previous tick's frame (or the initial zeros) is decoded again.
    short[] mydata = new short[4096*2];
    DecoderCore2 dc;
    static int source_count = 0;
	final byte BYTE_BIT_STATUS1 = 1;
	final byte BYTE_BIT_STATUS2 = 2;
	final byte BYTE_BIT_STATUS3 = 3;
	// The IDLE_BIT_STATUS values serve both as mk_Findidle state ids and as index offsets into the
	// change list (i + 1, i + 2).
	final byte IDLE_BIT_STATUS1 = 1;
	final byte IDLE_BIT_STATUS2 = 2;
	final byte IDLE_BIT_STATUS3 = 3;
    // Sign-change positions written by mk_Splitdata and read by mk_Findidle; a 4096-sample window
    // yields at most 4096 entries, so one window fits with room to spare.
    short [] sourcedatapos = new short[4096 * 2];
	int last_mic_idle_count;
	int now_mic_idle_count;
	restsignal rst;
	String msgToken;
	MediaPlayer player1;
    static volatile boolean beginflag = false;
    Timer mtimer;

    Thread myThread;
    private static String tempName = null;
    systimer mytimer;
	public	TestCheckActivity()
	{

		// The returned size is reused as the per-read sample count in thread_deal6.
		this.minRecBufSize = AudioRecord.getMinBufferSize(this.recSampleRate,this.recChannel, this.recAudioFormat);
		this.rst = new restsignal();
		this.msgToken = new String();
		this.player1 = new MediaPlayer();
		mtimer = null;
		myThread = null;
		mytimer = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_check);
		AudioName1 = new File(getCacheDir(), "love.raw").getPath();
		AudioName2 = new File(getCacheDir(), "love1.raw").getPath();
		final Button Start_btn = (Button) findViewById(R.id.button1);
	    final CheckBox mycheck = (CheckBox) findViewById(R.id.checkBox1);
	    	// The logs created by Start go under this external-storage folder, so it is made up
	    	// front.
	    	File destDir = new File(Environment.getExternalStorageDirectory(), "valdalix");
	      	if (!destDir.exists()) {
	       		destDir.mkdirs();
	      	}
	        mycheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	        {
	        	@Override
	           public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
	        		if(isChecked)
	        		{
	        			continueflag = true;
	        		}
	        		else
	        		{
	        			continueflag = false;
	        		}
	        	}
	        }); 
	    	// One AudioRecord is built here and reused by every capture; each thread_deal6 run
	    	// restarts it with startRecording.
	    	audioRecord = new AudioRecord(audioSource, this.recSampleRate,recChannel, recAudioFormat,minRecBufSize);
	        mtimer = new Timer();		 
		    mytimer = new systimer();
	        try
	        {
	        	dc = new DecoderCore2();      	
	        }
	        catch (Exception e)
	        {   	   
	        }
	        
	        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
	        // Music stream volume is raised to its maximum before any playback.
	        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
	        int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
	        int current = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	        Start_btn.setOnClickListener(new View.OnClickListener() {
		        	@Override
		            public void onClick(View v) {
				        	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy_MM_dd_HH_mm_ss");
				        	Date curDate = new Date(System.currentTimeMillis());
				        	String strdate = formatter.format(curDate);
				        	// Each Start press opens a new log named from the current time to the
				        	// second; writetempDateTOFile appends to it.
				        	tempName = Environment.getExternalStorageDirectory() + "/valdalix/android_" + strdate + ".txt";
		           			enabletimer = true;
		        			timercount = 0;
		        			// The first tick fires after 900 ms. Each tick then reposts itself
		        			// every 1200 ms; a chain from an earlier press is removed first.
		        			timerhandler.removeCallbacks(timerrunnable);
		        			timerhandler.postDelayed(timerrunnable, 900);
		            		}
		    			});
	        Button Stop_btn =(Button) findViewById(R.id.button3);
	        Stop_btn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
           			// Only the tick chain stops; a capture thread already running finishes its
           			// 20480 samples on its own.
           			enabletimer = false;
        			timercount = 0;
        			timerhandler.removeCallbacks(timerrunnable);
	            }
		    });
	 
	}

 
	
	 private void startRecorder() {
			dc.mk_AudioFormat(44100, 2000, 2, 0, 0, 0, 500);
			// Set before the thread starts so that the loop in thread_deal6 sees it true on entry.
			recordFlag = true;
			myThread = new Thread(new AudioRecordThread());
			myThread.start();	   
	 }
	    
	 // offset is in bytes (callers pass sample index * 2); reads up to 8192 bytes and returns 4096
	 // little-endian samples, with bytes past a short read or the end of the file left as zero.
	 @SuppressLint("NewApi")
	 @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public short[] readDataFomFile1(int offset)
	 {
		 	byte[] tempfiledata = new byte[4096 * 2];
		 	short[] s = null;
	        FileInputStream fos1=null;
	        try{
	        	File file=new File(AudioName1);	
	        	if(!file.exists())
	        	{
	        		
	        	}
	            fos1 = new FileInputStream(file);
	        }catch(Exception e)
	        {  
	            e.printStackTrace();
	        }
	    	try {
	    		if(offset != 0)
	    		{
	    			fos1.skip(offset);
	    		}
	    		fos1.read(tempfiledata, 0, 4096 * 2);
	    		fos1.close();
				s = this.Bytes2Shorts(tempfiledata, 4096 * 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		 
		 return s;
	 }
	   // Starts the next capture: deletes the previous raw file so the appends in writeDateTOFile4
	   // begin from empty, starts the sound, and launches the capture thread. It runs after part2
	   // in each tick, so the old capture is decoded before this deletes it.
	   private void startDecod8_part1()
	    {		


		   now_mic_idle_count = 0;
		   last_mic_idle_count = 0;
           msgToken = "";

           File file = new File(AudioName1);
	        if(file.exists())
	        {
	        	file.delete();
	        }

           // rst_play1 clears recordFlag, which startRecorder sets again just after.
           rst_play1();	        		     
           source_count = 0;
 		   startRecorder();
	       recordFlag = true;
	    }
	   
	   // Decodes the capture made on the previous tick; count > 1 skips the first tick, which has
	   // no capture yet, and recordFlag false means the capture thread has written all 20480
	   // samples.
	   void startDecod8_part2(int count)
	    {	
			if(recordFlag == false && count > 1)
			{
				   int i;
				   dc.mk_AudioFormat(recSampleRate, voiceRate, 2, 0, 0, 0, 500);
		           msgToken = "";
		           // Scans five windows of 4096 samples (i = 0, 4096, ..., 16384), covering the
		           // 20480 captured; the first window with a start point wins.
		           for(i =0;i < 4096 * 5; i += 4096)
		           {
		           short[] tempshortdata = readDataFomFile1(i * 2);
		           byte[] cdata = mk_analog2digtal(tempshortdata, tempshortdata.length);
		           int nowlen = mk_Splitdata(cdata, cdata.length);		           
		           int[] nowstatus= mk_Findidle(sourcedatapos, 0, nowlen);
		 
		           if(nowstatus[0] == 1)
		           {
		        	   // The start point is relative to its window, so i is added back and the
		        	   // frame is re-read from there, beginning on the detected change. Example: a
		        	   // start at 300 in the second window reads from sample 4396, byte 8792.
		        	   this.mydata  = readDataFomFile1((nowstatus[1] + i) * 2);
		        	   byte[] testdata = this.getByteArray(this.mydata, 4096);
		        	   // A copy of the chosen frame replaces the contents of AudioName2.
		        	   writeDateTOFile3(testdata);
		        	   break;
		           }
		           }	           		           		   
		           short[] pdestdata = new short[10];
                   int[] bytelen = new int[1];
      		       // pdestdata[0..2] feed getTemp1: two value bytes and their checksum.
      		       dc.mk_Data1(this.mydata, 4096, pdestdata, bytelen);
      		       String bytesText = String.valueOf(pdestdata[0]) + "::" + String.valueOf(pdestdata[1]) + "::" + String.valueOf(pdestdata[2]) + "::" +String.valueOf(pdestdata[4]);
      		       EditText tempedit1 = (EditText)findViewById(R.id.editText1);
      		       tempedit1.setText(bytesText);     		       
                   EditText tempedit = (EditText)findViewById(R.id.editText2);
			    	// Readings are labelled count - 1 because the capture decoded here was made on
			    	// the previous tick.
			    	String logLine = String.valueOf(count - 1) + ",";
			    	String shownText = String.valueOf(count - 1) + "秒:";
                    float temp = getTemp1(pdestdata);
                    logLine += String.valueOf(temp);
                    shownText += String.valueOf(temp);
                    tempedit.setText(shownText);
            	    logLine += "\r\n";
            	    writetempDateTOFile(logLine);
           		    msgToken= "";
			}    
	    }
	   
	   // Replaces the player each time: the old one is stopped and released before a new one is
	   // created from the raw resource and started at full volume.
	   void rst_play1()
	   {
		   beginflag = false;
		   recordFlag = false;
	       if(this.player1 != null)
	       {
	    	 this.player1.stop();
	    	 this.player1.release();
	    	 this.player1 = null;
	       }
		  player1 = MediaPlayer.create(TestCheckActivity.this, R.raw.once_100ms_on_100ms_off);
		  player1.setVolume(1, 1);
		  player1.start();	
	   }
	   
	   // Stops and releases the shared recorder; because the reference is then nulled, a second
	   // call does nothing.
	   private void close() {
	        if (audioRecord != null) {
	            System.out.println("stopRecord");
	            recordFlag = false;

	            audioRecord.stop();

	            audioRecord.release();
	            audioRecord = null;
	            // rst plays only after its init, which this screen never calls
	            if (rst.audio != null) {
	            	rst.stop_rst();
	            }
	        }
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// No more ticks, and the capture thread ends before the recorder it reads is released.
		enabletimer = false;
		timerhandler.removeCallbacks(timerrunnable);
		recordFlag = false;
		if (myThread != null) {
			try {
				myThread.join();
			} catch (InterruptedException e) {
			}
		}
		close();
		if (this.player1 != null) {
			this.player1.release();
			this.player1 = null;
		}
	}
	   
	 	// Trimmed average: sums samples 1..number-1 (index 0 only seeds max and min), subtracts
	 	// the largest and smallest, and divides by number - 2. Example: {0, 5, 1, 9} with number 4
	 	// gives sum 15, minus 9 and 0, over 2, so 3. The sum is kept in a short and wraps on
	 	// overflow; number must exceed 2.
	 	short max_min_chioce(short[] x_buffer, int  number)
		{
	        short sample_value = 0;
			short max_value = x_buffer[0];
	        short min_value = x_buffer[0];
	        int x_len  = 1;
	        for(x_len = 1;x_len < number;x_len++)
	        {
	          sample_value = (short)(sample_value + x_buffer[x_len]);
			   if(x_buffer[x_len] > max_value)
			   {
				 max_value = x_buffer[x_len];
			   }
			   if(x_buffer[x_len] < min_value )
			   {
				 min_value = x_buffer[x_len];
			   }
			}
	       sample_value= (short)((sample_value-max_value-min_value)/(number-2));
	      return sample_value;
	    }
	 
	 	 // Combines up to two bytes, little-endian when bBigEnding is false, so {0x34, 0x12} gives
	 	 // 0x1234; null or longer arrays return 0.
	 	 public  short getShort(byte[] buf, boolean bBigEnding) {
	         short r = 0;
	         if (buf != null && buf.length <= 2) {
	             if (bBigEnding) {
	                 for (int i = 0; i < buf.length; i++) {
	                     r <<= 8;
	                     r |= (buf[i] & 0x00ff);
	                 }
	             } else {
	                 for (int i = buf.length - 1; i >= 0; i--) {
	                     r <<= 8;
	                     r |= (buf[i] & 0x00ff);
	                 }
	             }
	         }

	         return r;
	     }
	 	 // Pairs bytes little-endian into len / 2 samples; an odd trailing byte is dropped.
	 	 public short[] Bytes2Shorts(byte[] buf, int len) {
		     byte bLength = 2;
			 short[] s = new short[len / bLength];
		     for (int iLoop = 0; iLoop < s.length; iLoop++) {
		         byte[] temp = new byte[bLength];
		         for (int jLoop = 0; jLoop < bLength; jLoop++) {
		             temp[jLoop] = buf[iLoop * bLength + jLoop];
		         }
		         s[iLoop] = getShort(temp, false);
		     }
		     return s;
		 } 
	 	 
	 
		/** 
		 * convert short to a little-endian byte array. 
		 *  
		 * @param s 
		 */ 
		public byte[] getByte(short s) {

			byte[] temp = new byte[2];

			temp[0] = (byte) (s & 0xff);// 最低位 

			temp[1] = (byte) ((s & 0xff00) >> 8);// 次低位 

			return temp; 

			} 
		// Writes the first len samples as 2 * len little-endian bytes; len must not exceed
		// s.length.
		public byte[] getByteArray(short[] s,int len) {
			int byte_len = len * 2;
			byte[] temp = new byte[byte_len];
			for(int i=0;i < len;i++)
			{			
				byte[] temp2 = this.getByte(s[i]);
				temp[i * 2] = temp2[0];
				temp[i * 2 + 1] = temp2[1];
			}
			return temp;
		}

		
		// Maps a nibble to its hex digit; negative inputs get 16 added, which undoes the sign
		// extension that the shift in byteToString produces.
		private static char findHex(byte b)
		{
			int t = new Byte(b).intValue();
			t = t < 0 ? t + 16 : t;

			if ((0 <= t) && (t <= 9))
			{
			  return (char)(t + '0');
			}

			return (char)(t-10 + 'A');
		}


		private static String  byteToString(byte b) {

			byte high, low;
			byte maskHigh = (byte)0xf0;
			byte maskLow = 0x0f;
			// For b = 0xAB, b & 0xf0 sign-extends to -96 and >> 4 gives -6, which findHex turns
			// back into 10, that is 'A'.
			high =(byte)( (b & maskHigh) >> 4);
			low = (byte)(b & maskLow);
			StringBuffer buf = new StringBuffer();
			buf.append(findHex(high));   
			buf.append(findHex(low));	
			return buf.toString();
		}
		// Body of the capture thread: appends each read to AudioName1 until at least 4096 * 5 =
		// 20480 samples are stored, about 0.46 s at 44100 Hz. It then clears recordFlag, stops the
		// recorder and keeps reading until read returns nothing.
		public void thread_deal6() {
			
			audioRecord.startRecording();	
			source_count = 0;            		    	    
		    while (recordFlag) {      
		        short[] audiodata = new short[this.minRecBufSize];
		        msgToken = "";
		        System.out.println("run in thread 2");
		        int readsize = audioRecord.read(audiodata, 0, minRecBufSize);
		        	// An invalid-operation result skips the write, but the loop continues.
		        	if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
			            System.out.println("run in thread 2_11111");
			   		   byte[] testdata = this.getByteArray(audiodata, readsize);
		        	   writeDateTOFile4(testdata);			            
			            source_count += readsize;
			            if(source_count >= 4096 * 5)
			            {
			            	 source_count = 0;			            	 
			            	 recordFlag = false;
			            	 realRecordflag = false;
			            	 System.out.println("run in thread 2  has over");
			      			 audioRecord.stop();
		            	    readsize = audioRecord.read(audiodata, 0, this.minRecBufSize);
		            	    while(readsize > 0)
		            	    {
		            	    	readsize = audioRecord.read(audiodata, 0, this.minRecBufSize);
		            	    }
			            }
		        	}   
		    }		    	 
		}
		// Returns the largest magnitude among the first len samples, or 0 for len 0.
		private short find_Value(short[] pdata,int len)
		{
			short max = 0;
			for(int i = 0;i < len;i++)
			{
				if((Math.abs(pdata[i])) >= max)
				{
					max = (short)Math.abs(pdata[i]);
				}
			}
			return max;
		}
		private int myabs(int n) {  
			// branch-free absolute value: factor is -1 for negative n, 1 otherwise
			return (n >> 31 << 1| 1) * n;  
			}  
		// Maps each sample to 1 if non-negative and 0 if negative, so sign changes become value
		// changes for mk_Splitdata.
		byte[] mk_analog2digtal(short[] psourcedata, int len)
		{
			int i;
			int positivebit = 0;
			int nativebit = 0;
			int j = 0;
			byte redata[] = new byte[len];
			for(i = 0;i < len;i++)
			{
				if(psourcedata[i] >= 0)
				{
				   redata[j] = 1;
				   positivebit++;
				   j++;
				}
				else{
					redata[j] = 0;
					nativebit++;
					j++;
				}
			}
			return redata;
		}
		// Stores position 0 in sourcedatapos, then each index where the bit differs from the run
		// before, and returns the index of the last entry, which equals the number of changes.
		// Example: 1,1,0,0,0,1 stores 0, 2, 5 and returns 2.
		int mk_Splitdata(byte[] cdata, int len)
		{
			int nowpos = 0;
			int temppos = 0;
			int endpos = len - 1;
			byte tempdata = cdata[0];
			int lastpos = 0;
			nowpos = lastpos;
			sourcedatapos[temppos] = (short)nowpos;
			while(nowpos <= endpos)
			{
				if(tempdata != cdata[nowpos])
				{
					temppos++;
					sourcedatapos[temppos] = (short)(nowpos);
					tempdata = cdata[nowpos];
				}
				nowpos++;
			}			 
			return temppos;
		} 
		// For 44100 and 2000 this gives {22, 11, 4}: period, half period, and a 20 % tolerance
		// truncated from 4.4.
		private short[] get_Sample(int sampleFre, int voiceFre  )
		{
			short redata[] = new short[3];
			redata[0] = (short) (sampleFre / voiceFre);
			redata[1] = (short) (redata[0] / 2);
			redata[2] = (short) (redata[0] * 0.2);
			return redata;
		}
		// Walks the sign-change positions looking for six consecutive pairs of gaps, each gap in
		// [half - tol, period - tol), that is 7 to 17 samples at the default rates. It returns {1,
		// position} with the sample index of the change after those twelve gaps, or {0, 0} when
		// none is found before datalen.
		int [] mk_Findidle(short[] pposdata, int pos, int datalen)
		{
			int[]  tempdata = new int[2];
			int i = pos;
			int istatus = IDLE_BIT_STATUS1;
			short tempbitcount = 0; 
			short redata[] = get_Sample(this.recSampleRate, this.voiceRate);
			while((pposdata[i] != -1) && (i < datalen))
			{
				switch(istatus)
				{
					case    IDLE_BIT_STATUS1:
					    	 // A gap in range moves on to checking the next gap; otherwise the
					    	 // count restarts and the scan advances by one change.
					    	 if((pposdata[i + IDLE_BIT_STATUS1] - pposdata[i] >= redata[1] - redata[2]) && ((pposdata[i + IDLE_BIT_STATUS1]- pposdata[i]) < redata[0] - redata[2]))
				    		 {
				    			 istatus = IDLE_BIT_STATUS2;
				    		 }
				    		 else
				    		 {
				    			 tempbitcount = 0;
				    			 i++;
				    			 istatus = IDLE_BIT_STATUS1;
				    		 }
				    		 break;
				    case    IDLE_BIT_STATUS2:
				    		 if((pposdata[i + IDLE_BIT_STATUS2] - pposdata[i + IDLE_BIT_STATUS1] >= redata[1] - redata[2]) && (pposdata[i + IDLE_BIT_STATUS2] - pposdata[i + IDLE_BIT_STATUS1]< redata[0] - redata[2]))
				    		 {
				    			// Both gaps fit, so the scan steps past the pair (i += 2) and
				    			// counts it; a failed second gap also skips two changes but resets
				    			// the count.
				    			i = i + IDLE_BIT_STATUS3 - 1;
				    			tempbitcount++;
								if(tempbitcount >= 6)//表示开始位正常
								{										
									istatus = IDLE_BIT_STATUS3;
								}
								else
								{
									 istatus = IDLE_BIT_STATUS1;
								}
							 }
				    		 else
				    		 {
				    			 tempbitcount = 0;
				    			 i = i + IDLE_BIT_STATUS3 - 1;
				    			 istatus = IDLE_BIT_STATUS1;
				    		 }
				    		 break;
				    case    IDLE_BIT_STATUS3:								
				    	// i now points at the change following the sixth pair, and its sample
				    	// position is the frame start.
				    	tempdata[1] = pposdata[i];//得到开始点
				      	tempdata[0] = 1;			    			
				    	istatus = IDLE_BIT_STATUS1;
						return tempdata;
					default:
						istatus = IDLE_BIT_STATUS1;
						break;
				}
			}
			return tempdata;
		}
	 public float getTemp1(short[] byteTemp)
	 {
		 float f = 0;
	    	// byteTemp[2] holds the checksum of the two value bytes; 88 marks a mismatch
	    	int stemp = (byteTemp[0] + byteTemp[1]) & 0xff;
	    	if(stemp != byteTemp[2])
	    	{
	    		f = 88;
	    	}
	    	else
	    	{
		    	// The value is signed 16-bit little-endian in hundredths: bytes 106 and 14 give 14
		    	// * 256 + 106 = 3690, so 36.9, with checksum (106 + 14) & 0xff = 120. A high byte
		    	// above 127 wraps negative in the short cast.
		    	int stemp3 = byteTemp[1] * 256;
		    	short stemp2 = (short)(stemp3 + byteTemp[0]);
		    	f = (float)(stemp2 / 100.00);
	    	}
		    return f;
	    }
	 // Opens tempName in append mode on each call and closes it again; tempName is set only once
	 // Start has been pressed.
	 public void writetempDateTOFile(String str)
	 {
		 	FileOutputStream fos=null;
	        try{
	        	File file=new File(tempName);
	            //文件输出流   
	            fos=new FileOutputStream(file, true);
	          
	        }catch(Exception e)
	        {  
	            e.printStackTrace();
	        }
	        try {
				fos.write(str.getBytes());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	       //关闭文件输出流   
	        try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	 }
	 // Deletes AudioName2 first, so despite append mode it always holds just the latest frame,
	 // 8192 bytes for 4096 samples.
	 public void writeDateTOFile3(byte[] tempbyte)
	 {
		 	FileOutputStream fos=null;
	        try{
	        	File file=new File(AudioName2);	
	        	if(file.exists())
	        	{
	        		file.delete();
	        	}
	            //文件输出流   
	            fos=new FileOutputStream(file, true);
	            //将录音的文件读到输出流中   
	            fos.write(tempbyte);
	          
	        }catch(Exception e)
	        {  
	            e.printStackTrace();
	        }
	       //关闭文件输出流   
	        try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	 }
	 // Appends to AudioName1; startDecod8_part1 deletes the file before each capture, so it holds
	 // one capture.
	 public void writeDateTOFile4(byte[] tempbyte)
	 {
		 	FileOutputStream fos=null;
	        try{
	        	File file=new File(AudioName1);			           
	            //文件输出流   
	            fos=new FileOutputStream(file, true);
	            //将录音的文件读到输出流中   
	            fos.write(tempbyte);
	          
	        }catch(Exception e)
	        {  
	            e.printStackTrace();
	        }
	       //关闭文件输出流   
	        try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	 }
	 // Runs thread_deal6 off the main thread, so the blocking AudioRecord reads do not stall the
	 // tick.
	 class AudioRecordThread extends Thread { // gain audio data	
			@Override	
			public void run() {	
				thread_deal6();	
			}	
	 }
	  // Created during construction on the main thread, so the ticks and the decoding and view
	  // updates they do run there.
	  protected Handler timerhandler = new Handler();
	//每隔1.2秒执行一次runnable;
	    protected Runnable timerrunnable = new Runnable() {
	        @Override
	        public void run() {
	        	// Each enabled tick decodes the previous capture and then starts the next; the
	        	// order matters because part1 deletes the raw file that part2 reads.
	        	if(enabletimer)
	        	{
	        		// Any exception from decoding or file access is dropped here, so the chain
	        		// goes on.
	        		try{
			        	timercount++;
			        	final String tempstr = String.valueOf(timercount) + "CC^_^";
			            startDecod8_part2(timercount);
			            startDecod8_part1();
			            // Tick 321 decodes capture 320 and still starts one more capture before
			            // the timer is disabled, so readings 1 to 320 are logged.
			            if(timercount >=  321)
			            {
			            	 enabletimer = false;
			            	 timercount = 0;
	             			timerhandler.removeCallbacks(timerrunnable);
			            }
	        		}
	            	catch(Exception e)
	            	{
	            		
	            	}
	        	}
	            // The repost runs on every call, including disabled ones; removeCallbacks earlier
	            // in this same run does not cancel it.
	            timerhandler.postDelayed(this, 1200);
	        }
	    };
	    
	    // Shared by both dialog buttons: positive ends the tick chain and finishes the activity,
	    // and negative just closes the dialog.
	    android.content.DialogInterface.OnClickListener  listener = new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case AlertDialog.BUTTON_POSITIVE://"确认"按钮退出程序
					enabletimer = false;
					timercount = 0;
           			timerhandler.removeCallbacks(timerrunnable);
					finish();
					break;
				case AlertDialog.BUTTON_NEGATIVE://"取消"第二个按钮取消对话框
					break;
				default:
					break;
				}				
			}		    	
		    };
		    /***
		     * 按返回键或Home键时弹出退出确认对话框
		     * ***/
		    @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
	        case KeyEvent.KEYCODE_HOME:
	        case KeyEvent.KEYCODE_BACK:
	        	AlertDialog isExit = new AlertDialog.Builder(this).create();  
	                //设置标题   
	                isExit.setTitle("米开Ken温馨提示");
	                //设置内容   
	                isExit.setMessage("Are you sure?");  
	                //设置按钮   
	                isExit.setButton("确定", listener); 
	                // setButton and setButton2 assign the positive and negative buttons, which the
	                // shared listener tells apart by which.
	                isExit.setButton2("取消", listener); 
	                isExit.show();
	        	break;
	        }
			return false;
		  }
}
