/*
 * Shows a two-tab screen of ringtone buttons, a music-volume slider and one pop-up menu for
 * playing a sound or installing it as the ringtone, notification or alarm tone. Each button's
 * SoundClick stores its raw resource id in soundClicked and its number in the static TYPE, then
 * opens the shared menu. The menu listener reads soundClicked, so a button must be tapped before
 * any menu action runs. Installing copies the raw resource to an .ogg file through saveToDisk,
 * registers it in the MediaStore and hands the new URI to RingtoneManager. Every menu action also
 * shows an ad when AdMobManager reports one ready.
 */
package com.km.ringtones.old.ui;

import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.common.AudioClip;
import com.km.ringtones.old.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sounds Screen Activity
 *
 */
public class SoundsScreen extends TabActivity implements SeekBar.OnSeekBarChangeListener

{
	private static final String TAG = "KM";

	
	TabHost tabHost;

    private QuickAction menuAction = null;
   
    
	
	public static boolean playing = false;
	/**
	 * These action ids also serve as ringtone kinds: setRingTone receives the same ID_RINGTONE,
	 * ID_SMS or ID_ALARM value that the menu chose.
	 */
	private static final int ID_Play 	= 0;
	private static final int ID_RINGTONE 	= 1;
	private static final int ID_SMS 	= 2;
	private static final int ID_ALARM 	= 3;
	/**
	 * Static, so the last tapped button number outlives the activity instance. setRingTone puts it
	 * in the title: tapping the button built with SoundClick(5, R.raw.longring) gives "Old
	 * Ringtone 5".
	 */
	private static int TYPE = 1;
	
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mainlayout);
	        AdMobManager.initialize(getApplication());
			// Sends one screen-view hit per onCreate through the tracker that the application
			// shares.
			Tracker tracker = ((ApplicationController) getApplication()).getTracker();
			tracker.setScreenName("SoundsScreen");
			tracker.send(new HitBuilders.AppViewBuilder().build());
	        
		    ActionItem itPlay = new ActionItem(ID_Play, "Play (test)", getResources().getDrawable(R.drawable.icon_play));
	        ActionItem itPhoneRingTone = new ActionItem(ID_RINGTONE, "Set As Ringtone", getResources().getDrawable(R.drawable.icon_phoneringtone));
	        ActionItem itSMSNotification = new ActionItem(ID_SMS, "Set As SMS/Notification", getResources().getDrawable(R.drawable.icon_smsnotification));
	        ActionItem itAlramRingTone = new ActionItem(ID_ALARM, "Set As Alarm Tone", getResources().getDrawable(R.drawable.icon_alramnotification));
	       	        
	        // One menu instance serves every button. Items are placed in the order added, and the
	        // listener maps the tapped position back to an action id.
	        menuAction = new QuickAction(this, LinearLayout.VERTICAL);
	        
	        menuAction.addActionItem(itPlay);
	        menuAction.addActionItem(itPhoneRingTone);
	        menuAction.addActionItem(itSMSNotification);
	        menuAction.addActionItem(itAlramRingTone);
			
	        //setup the action item click listener
	        menuAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
				@Override
				public void onItemClick(QuickAction source, int pos, int actionId) {				
					// Branches on the item's action id rather than on pos, so reordering the items
					// does not change what each one does.
					ActionItem actionItem = menuAction.getActionItem(pos);
					if (actionItem.getActionId() == ID_Play) {						
						// Plays the raw resource id of the last tapped button.
						AudioClip sound = new AudioClip(SoundsScreen.this, soundClicked);
						sound.play();
						if (AdMobManager.isReady(getApplication()))
					    	AdMobManager.show();
					}
					else if (actionItem.getActionId() == ID_RINGTONE) {												
						setRingTone(soundClicked, ID_RINGTONE);
						if (AdMobManager.isReady(getApplication()))
					    	AdMobManager.show();
					} 					
					else if (actionItem.getActionId() == ID_SMS) 
					{												
						setRingTone(soundClicked, ID_SMS);					
						if (AdMobManager.isReady(getApplication()))
				    		AdMobManager.show();
					} 
					else if (actionItem.getActionId() == ID_ALARM) 
					{												
						setRingTone(soundClicked,ID_ALARM);					
						if (AdMobManager.isReady(getApplication()))
				    		AdMobManager.show();
					}
					 
				}
			});
	              
	        // The first argument is the number used in the saved title and the second is the raw
	        // sound. The numbers run 1 to 8 across these eight buttons.
	        findViewById(R.id.home_btn1).setOnClickListener(new SoundClick(1,R.raw.antique));
	        findViewById(R.id.home_btn2).setOnClickListener(new SoundClick(2,R.raw.britishbell));
	        findViewById(R.id.home_btn3).setOnClickListener(new SoundClick(3,R.raw.cheap));
	        findViewById(R.id.home_btn4).setOnClickListener(new SoundClick(4,R.raw.german));
	        findViewById(R.id.home_btn7).setOnClickListener(new SoundClick(5,R.raw.longring));
	        findViewById(R.id.home_btn8).setOnClickListener(new SoundClick(6,R.raw.makecall));
	        findViewById(R.id.home_btn9).setOnClickListener(new SoundClick(7,R.raw.ring));
	        findViewById(R.id.home_btn10).setOnClickListener(new SoundClick(8,R.raw.us));

	        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        SeekBar bar = findViewById(R.id.barmusic);
	        // The slider's range matches the music stream's volume steps, and starting it at the
	        // current volume keeps the slider and the stream in step.
	        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        bar.setMax(max);
	        // The listener is attached before setProgress. The change made from code arrives with
	        // fromUser false, so it does not write the volume back.
	        bar.setOnSeekBarChangeListener(this);
	        bar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	        
	        // Add the tabs to the Tab Host
			tabHost = getTabHost();

			// Each tab shows one section of the layout inflated from mainlayout, picked by its
			// view id.
			tabHost.addTab(tabHost.newTabSpec("tab0")
					.setIndicator("Old", getResources().getDrawable(R.drawable.ic_tab_old))
					.setContent(R.id.tab10));

			tabHost.addTab(tabHost.newTabSpec("tab1")
					.setIndicator("Retro", getResources().getDrawable(R.drawable.ic_tab_retro))
					.setContent(R.id.tab11));			
	        
			tabHost.setCurrentTab(0);

				
	  }
	  
	
	
	/**
	 * Raw resource id chosen by the last SoundClick. It is -1 until a button is tapped.
	 */
	private int	soundClicked = -1;
	/** When the activity will be available
	 *
	 */
	 @Override
	protected void onStart() {
		super.onStart();
	}

	 /** When the activity will be pause
	 *
	 */
	@Override
	protected void onPause() {
		stopAllLoops();
		super.onPause();		
	}

    /** When the activity will be quit
     *
     */
    @Override
	protected void onStop() {	
		stopAllLoops();
		super.onStop();		
	}
    
	boolean loop = false;
	public void stopAllLoops()
	{
	}
	
	/** seek bar changed
	 *
	 */
	 @Override
	 public void onProgressChanged(SeekBar seekBar, 
			    int progress,  
			    boolean fromUser) 
	 {
		// Only user drags change the system volume. Progress set from code also reaches here, with
		// fromUser false.
		if (fromUser)
		{			
			AudioManager audioManager = (AudioManager)	getSystemService(Context.AUDIO_SERVICE);
			// Flags 0 means no volume panel or feedback sound is shown.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	 }
	 
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
	
	
	
	/**
	 * Each call writes a fresh copy of the sound, so repeating the same choice adds another file
	 * and another MediaStore row.
	 */
	private void setRingTone(int sound,int ringtoneType)
	 {		
		  File newSoundFile = saveToDisk(sound);		  
		 
		  ContentValues values = new ContentValues();
		  
		  // DATA points the media row at the copied file. SIZE is that file's length after the
		  // copy has finished.
		  values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
		  values.put(MediaStore.MediaColumns.TITLE, "Old Ringtone "+TYPE);
		  values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		  values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
		  values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		  
		  //Tells the media scanner it's a ringtone
		  if (ringtoneType==ID_RINGTONE)
		  values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		  else
		  values.put(MediaStore.Audio.Media.IS_RINGTONE, false);

		  //Tells the media scanner it's a notification
		  if (ringtoneType==ID_SMS)
		  values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
 		  else
 		  values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		 
		  //Tells the media scanner it's an alarm
		  if (ringtoneType==ID_ALARM)
		  values.put(MediaStore.Audio.Media.IS_ALARM, true);
		  else
		  values.put(MediaStore.Audio.Media.IS_ALARM, false);

		  //Tells the media scanner it's music
		  values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		  
		  //Get the URI of the audio file
		  Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
		  // Inserts into the audio table for the file's storage volume. The returned URI is the
		  // one the system default will refer to.
		  Uri newUri = this.getContentResolver().insert(uri, values);
		  Log.d(TAG, "new URI:" + newUri);
		  
		  try 
		  {
			  // Each flag set above matches one default slot here; for example, ID_SMS marks
			  // IS_NOTIFICATION and sets TYPE_NOTIFICATION. Changing system defaults can need
			  // extra permission, so any Throwable is logged instead of ending the activity.
			  if (ringtoneType==ID_RINGTONE)
				  RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_RINGTONE,newUri);
			  else if (ringtoneType==ID_SMS)
				  RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_NOTIFICATION,newUri);
			  else if (ringtoneType==ID_ALARM)
				  RingtoneManager.setActualDefaultRingtoneUri(this,RingtoneManager.TYPE_ALARM,newUri);
		  }
		  catch (Throwable t) {
			  Log.d(TAG, "Error Setting ringtone",t);
		  }
		  

	 }
	
	
	/**
	 * Copies a raw resource to a new .ogg file under dcim/oldringtone on external storage and
	 * returns that File. The millisecond timestamp gives each call a distinct name. The resource
	 * is read through an android.resource URI built from the package name and the numeric id.
	 */
	private File saveToDisk(int sound)
	 {
		  //Create a new file in the dcim/oldringtone directory
		  File newSoundFile = new File(Environment.getExternalStorageDirectory().toString() + "/dcim/oldringtone/oldringtone" +System.currentTimeMillis()+".ogg");
		  //If the necessary dirs dont exist, create them
		  newSoundFile.getParentFile().mkdirs();
		 
		  //The path of the raw resource to copy
		  String path = "android.resource://com.km.ringtones.old/" + sound;
		 
		  Uri mUri = Uri.parse(path);
		  ContentResolver contentResolver = this.getContentResolver();
		  AssetFileDescriptor soundFile=null;
		 
		  try {
		  soundFile = contentResolver.openAssetFileDescriptor (mUri, "r");
		  }
		  catch (FileNotFoundException e)
		  {
		  Log.v(TAG, "Unable to find file:",e);
		  
		  }
		 
		  try {
		 
		  // Copies in 1024-byte chunks. read returns how many bytes it filled, so only that many
		  // are written, and -1 ends the loop; a 2500-byte sound takes writes of 1024, 1024 and
		  // 452.
		  byte[] readData = new byte[1024];
		  FileInputStream fis = soundFile.createInputStream();
		  FileOutputStream fos = new FileOutputStream(newSoundFile);
		  int i = fis.read(readData);
		 
		  while (i != -1)
		  {
		  fos.write(readData, 0, i);
		  i = fis.read(readData);
		  }
		 
		  fos.close();
		  Log.v(TAG, "Wrote file :"+ newSoundFile.getAbsolutePath());
		 
		  } catch (IOException io){
		  Log.v(TAG, "Error writing file:" + io.getMessage(),io);
		  }
		 
		  return newSoundFile;
	 }
	 
	
	//Sound Click Event
	class SoundClick implements View.OnClickListener
	{
		int sound;
		int type;
				
		/**
		 * The label number comes first and the raw resource id second, which is the reverse of the
		 * field order.
		 */
		SoundClick(int type, int snd)
		{
			 this.type = type;
			 sound = snd;
		}
		
		@Override
		public void onClick(View v)
		{
	        // Records which button was tapped before the menu opens, because the menu callback has
	        // no other link to the button.
	        TYPE = type;
	        soundClicked = sound;
	        // Anchors the shared pop-up menu to the tapped view.
	        menuAction.show(v);			
		}	
		
	}
	
}
