/*
 * Runs a full-screen portrait drawing game over a set of forty pictures. A start screen comes
 * first. Its start button puts a fresh DrawView into the touch panel, loads the first two pictures
 * and starts looping background sound. Touches append points to the shared static touch_list,
 * which DrawView paints as a dot plus connected lines, while a static background thread asks for a
 * redraw about every 15 ms. The forward button moves a wrapping page index and slides the even or
 * odd picture panel into view. onPause or Back stops the sound and brings the start screen back;
 * all state is static and shared by every instance.
 */
package com.velviro.funnymaze;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Core extends Activity {
	/**
	 * The newest created activity; onDestroy compares against it to decide which instance stops
	 * the redraw thread, and the sound code uses it as its context.
	 */
	private static Context mContext;
	
	/**
	 * Filled in onCreate and used to scale the stroke width and the picture size limits to the
	 * screen.
	 */
	private static DisplayMetrics metrics;

	/**
	 * Request codes that onActivityResult switches on.
	 */
	private static final int ACTIVITY_SOUND_CHOOSE_FILE = 1010;
	private static final int ACTIVITY_CHOOSE_PICTURE = 2020;	


	private static int backgroundIndex = 0;
	/**
	 * When true, flipPage steps the index backward and both show methods slide panels the other
	 * way; flipPage resets it after every flip, so it covers one flip only.
	 */
	private static boolean isBackDirection = false;

	private static int chosen_delay = 30000;
	private static int chosen_alarm = 0;
	/**
	 * 0 to 2 pick a track from music_list by position, 3 picks chosen_sound_fileuri, and any other
	 * value makes playBGSound play nothing.
	 */
	private static int chosen_music = 0;
	/**
	 * Kept only from a RESULT_OK reply, so a cancelled choice leaves the previous URI in place.
	 */
	private static Uri chosen_sound_fileuri = null;
	private static String chosen_picture_filepath = null;

	/**
	 * Overwritten by every decodeFile call, and left null when the file is missing or decoding
	 * runs out of memory.
	 */
	private static Bitmap picture_bmp;


	/**
	 * -1 means no time recorded; onPause treats that, or 12000 * 10 = 120000 ms (two minutes)
	 * since it, as due.
	 */
	private static long adsTime = -1;
	private static LinearLayout ad_layout;


	/**
	 * Points of the current drawing in panel coordinates. It stays null until start is pressed, so
	 * earlier touches are dropped. Start, the eraser and even page flips swap in a new empty list
	 * rather than clearing it.
	 */
	public static ArrayList<Touch> touch_list;

	/**
	 * One paint for the whole drawing; its stroke width also serves as the radius of the first
	 * dot.
	 */
	public static Paint targetPaint;

	/**
	 * Written by the lifecycle methods and read by the redraw thread, which skips invalidating
	 * while it is true.
	 */
	private static boolean isPaused;


	/**
	 * One recorded touch position.
	 */
	class Touch {
		float x, y;
		public Touch(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}


	@Override
	public void onPause() {
		super.onPause();

		isPaused = true;

		if (adsTime == -1
				|| System.currentTimeMillis() - adsTime >= 12000 * 10) {
			ad_layout.post(new Runnable() {

				@Override
				public void run() {


				}

			});

		}

		// Lets the screen turn off while the activity is in the background; onResume acquires it
		// again.
		if(wakelock != null && wakelock.isHeld()){
			wakelock.release();
		}

		// Going to the background also stops the music and puts the start screen back, so the user
		// returns to the start button.
		pause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Back is taken over only while the game is showing; on the start screen it falls through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && start_screen_rl.getVisibility() == View.GONE) {
			pause();
			return true;
		}
		return super.onKeyDown(keyCode, evt);

	}


	/**
	 * Releases the music player, then shows the start screen over the game; the drawing panel
	 * stays underneath until start rebuilds it.
	 */
	private void pause(){
		stopBGSound();

		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				start_screen_rl.setVisibility(View.VISIBLE);
			}

		});

	}


	@Override
	public void onResume() {
		super.onResume();

		isPaused = false;

		// onCreate already acquires the lock before the first onResume, so the isHeld check keeps
		// it from being acquired twice.
		if(wakelock != null && !wakelock.isHeld()){
			wakelock.acquire();
		}
	}


	/**
	 * inSampleSize shrinks the decode: a scale of 2 gives half the width and half the height, a
	 * quarter of the pixels. The result is also stored in picture_bmp, and null is returned on a
	 * missing file or OutOfMemoryError.
	 */
	private Bitmap decodeFile(File imageFile, int scale) {

		picture_bmp = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inSampleSize = scale;

			FileInputStream fis = new FileInputStream(imageFile);

			picture_bmp = BitmapFactory.decodeStream(fis, null, options);

		} catch (FileNotFoundException e) {

		}

		catch (OutOfMemoryError e) {

		}

		return picture_bmp;
	}


	protected void onStart() {
		super.onStart();


	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the newest activity ends the redraw thread; an older one destroyed later leaves it
		// running for the newer one.
		if (mContext == this) {
			animationThread.interrupt();
			animationThread = null;
		}
	}


	private static PowerManager.WakeLock wakelock;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this instance as the newest, which onDestroy checks before stopping the shared
		// thread.
		mContext = this;

		isPaused = false;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.main);

		ad_layout = (LinearLayout)findViewById(R.id.ad_layout);


		ar_panel_ll = (RelativeLayout) findViewById(R.id.ar_panel_ll);
		// Hidden until the start button puts a DrawView into it and shows it.
		ar_panel_ll.setVisibility(View.GONE);
		ar_panel_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Down and move events both append points, and lifting the finger is not recorded.
				// A new touch is therefore joined to the previous stroke's last point by a line.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					if (touch_list != null)
						touch_list.add(new Touch(event.getX(), event.getY()));

				}



				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					if (touch_list != null)
						touch_list.add(new Touch(event.getX(), event.getY()));

				}


				// Returning true consumes the gesture, which keeps the later MOVE events coming to
				// this panel.
				return true;
			}

		});


		// The thread is static, so an activity created while it runs uses it too; onDestroy of the
		// newest activity ends it.
		if(animationThread == null){
			animationThread = new AnimationThread ();
			animationThread.start();
		}




		targetPaint = new Paint();
		targetPaint.setColor(Color.GREEN);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Scales the stroke with screen height, 6 px at 800 px tall; a 1280 px tall screen gives 6
		// * 1280 / 800 = 9.6 px.
		targetPaint.setStrokeWidth(6.0f * metrics.heightPixels / 800);


		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE); 
		// The flags keep the screen on at full brightness, switch it on when the lock is acquired
		// and keep it lit a little after release.
		wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "FunnyMaze");

		if(wakelock != null && !wakelock.isHeld()){
			wakelock.acquire();
		}


		font = Typeface.createFromAsset(getAssets(), "japanese.ttf");


		index = 0;

		// Page order for flipPage: even indexes show in even_img and odd indexes in odd_img.
		drawable_list = new ArrayList<ImageItem>();

		drawable_list.add(new ImageItem(R.drawable.y1));
		drawable_list.add(new ImageItem(R.drawable.y2));
		drawable_list.add(new ImageItem(R.drawable.y3));
		drawable_list.add(new ImageItem(R.drawable.y4));
		drawable_list.add(new ImageItem(R.drawable.y5));
		drawable_list.add(new ImageItem(R.drawable.y6));
		drawable_list.add(new ImageItem(R.drawable.y7));
		drawable_list.add(new ImageItem(R.drawable.y8));
		drawable_list.add(new ImageItem(R.drawable.y9));
		drawable_list.add(new ImageItem(R.drawable.y10));
		drawable_list.add(new ImageItem(R.drawable.y11));
		drawable_list.add(new ImageItem(R.drawable.y12));
		drawable_list.add(new ImageItem(R.drawable.y13));
		drawable_list.add(new ImageItem(R.drawable.y14));
		drawable_list.add(new ImageItem(R.drawable.y15));
		drawable_list.add(new ImageItem(R.drawable.y16));
		drawable_list.add(new ImageItem(R.drawable.y17));
		drawable_list.add(new ImageItem(R.drawable.y18));
		drawable_list.add(new ImageItem(R.drawable.y19));
		drawable_list.add(new ImageItem(R.drawable.y20));
		drawable_list.add(new ImageItem(R.drawable.y21));
		drawable_list.add(new ImageItem(R.drawable.y22));
		drawable_list.add(new ImageItem(R.drawable.y23));
		drawable_list.add(new ImageItem(R.drawable.y24));
		drawable_list.add(new ImageItem(R.drawable.y25));
		drawable_list.add(new ImageItem(R.drawable.y26));
		drawable_list.add(new ImageItem(R.drawable.y27));
		drawable_list.add(new ImageItem(R.drawable.y28));
		drawable_list.add(new ImageItem(R.drawable.y29));
		drawable_list.add(new ImageItem(R.drawable.y30));
		drawable_list.add(new ImageItem(R.drawable.y31));
		drawable_list.add(new ImageItem(R.drawable.y32));
		drawable_list.add(new ImageItem(R.drawable.y33));
		drawable_list.add(new ImageItem(R.drawable.y34));
		drawable_list.add(new ImageItem(R.drawable.y35));
		drawable_list.add(new ImageItem(R.drawable.y36));
		drawable_list.add(new ImageItem(R.drawable.y37));
		drawable_list.add(new ImageItem(R.drawable.y38));
		drawable_list.add(new ImageItem(R.drawable.y39));
		drawable_list.add(new ImageItem(R.drawable.y40));


		// Order matters because chosen_music indexes this list: 0 is water, 1 wind, 2 music.
		music_list = new ArrayList<Integer>();

		music_list.add(R.raw.water);
		music_list.add(R.raw.wind);
		music_list.add(R.raw.music);


		even_rl = (RelativeLayout) findViewById(R.id.even_rl);
		odd_rl = (RelativeLayout) findViewById(R.id.odd_rl);
		even_img = (ImageButton) findViewById(R.id.even_img);
		// Caps each picture at five sixths of the screen, for example 800 * 5 / 6 = 666 px on an
		// 800 px tall screen.
		even_img.setMaxHeight(metrics.heightPixels * 5 / 6);
		even_img.setMaxWidth(metrics.widthPixels * 5 / 6);


		odd_img = (ImageButton) findViewById(R.id.odd_img);
		odd_img.setMaxHeight(metrics.heightPixels * 5 / 6);
		odd_img.setMaxWidth(metrics.widthPixels * 5 / 6);




		forward_bt = (ImageButton) findViewById(R.id.forward_bt);
		forward_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flipPage();


			}
		});



		eraser_bt = (ImageButton) findViewById(R.id.eraser_bt);
		eraser_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new empty list followed by a redraw wipes the drawing.
				touch_list = new ArrayList<Core.Touch>();

				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						drawView.invalidate();
					}

				});

			}
		});

		blue_bt = (ImageButton) findViewById(R.id.blue_bt);
		blue_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Color changes recolor the existing lines too, since onDraw paints every point
				// with this one paint.
				targetPaint.setColor(Color.BLUE);




			}
		});


		red_bt = (ImageButton) findViewById(R.id.red_bt);
		red_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				targetPaint.setColor(Color.RED);



			}
		});

		green_bt = (ImageButton) findViewById(R.id.green_bt);
		green_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				targetPaint.setColor(Color.GREEN);


			}
		});




		start_screen_rl = (RelativeLayout) findViewById(R.id.start_screen_rl);
		start_screen_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.start_background));

		
		
		LinearLayout start_bottom_ll = (LinearLayout) findViewById(R.id.start_bottom_ll);
		// The start button is built in code and added to the bottom layout.
		ImageButton start_bt = new ImageButton(mContext);
		start_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.start_bt));
		start_bottom_ll.addView(start_bt);




		start_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The new list is in place before the new DrawView first draws.
				touch_list = new ArrayList<Core.Touch>();

				runOnUiThread(new Runnable(){

					@Override
					public void run() {

						// Removing the old views leaves only one DrawView in the panel, and the
						// static drawView now points at the one the redraw thread invalidates.
						ar_panel_ll.removeAllViews();
						drawView = new DrawView(mContext);
						ar_panel_ll.addView(drawView);

						ar_panel_ll.setVisibility(View.VISIBLE);

						start_screen_rl.setVisibility(View.GONE);

						
					}

				});
				
				
				// The first pair of pages, entries 0 and 1, go into the even and odd images, and the
				// page index starts again from 0.
				index = 0;
				even_img
				.setBackgroundDrawable(getResources()
						.getDrawable(drawable_list.get(0).id));

				odd_img
				.setBackgroundDrawable(getResources()
						.getDrawable(drawable_list.get(1).id));

				// Music starts only after the first two pages are loaded.
				playBGSound();
			}
		});

	}
	
	
	public static DrawView drawView;
	
	
	/**
	 * Paints touch_list each time it is invalidated, mostly by the redraw thread.
	 */
	public class DrawView extends View {

		public DrawView(Context context){

			super(context);

		}

		protected void onDraw(Canvas canvas){

			if(touch_list != null && touch_list.size() > 0){

				// The first point is drawn as a filled dot, so a single tap shows up.
				canvas.drawCircle(touch_list.get(0).x, touch_list.get(0).y, targetPaint.getStrokeWidth(), targetPaint);



				// Joins each point to the one before it: n points give one dot and n - 1 lines,
				// such as 3 points giving 2 lines.
				for(int counter = 1; counter < touch_list.size(); counter++){

					canvas.drawLine(touch_list.get(counter - 1).x, touch_list.get(counter -1).y, touch_list.get(counter).x, touch_list.get(counter).y, targetPaint);	


				}

			}

		}
	}


	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row's value, or null
	 * when the query gives no cursor.
	 */
	public String getPath(Uri uri) {

		String[] projection = { MediaStore.Images.Media.DATA };

		String result = null;

		Cursor cursor = managedQuery(uri, projection, null, null, null); 

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		}

		return result;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){


		switch (requestCode) {

		case ACTIVITY_SOUND_CHOOSE_FILE: {

			if (resultCode == RESULT_OK) {


				chosen_sound_fileuri = data.getData();


			}
			break;
		}
		case ACTIVITY_CHOOSE_PICTURE: {

			if (resultCode == RESULT_OK) {


				Uri fileUri = data.getData();

				chosen_picture_filepath = getPath(fileUri);


			}
		}
		default:
			break;


		}


	}



	/**
	 * Pauses and releases the player and clears the field, so a second call does nothing and
	 * playBGSound must create a new player.
	 */
	public void stopBGSound() {

		if (bgSoundPlayer != null) {
			if (bgSoundPlayer.isPlaying())
				bgSoundPlayer.pause();
			bgSoundPlayer.release();

			bgSoundPlayer = null;

		}

	}



	public void playBGSound() {

		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);

		// Uses the notification stream volume; when that is muted, nothing plays at all.
		int volume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		if (volume != 0) {

			if (chosen_music < 3) {
				// create prepares the player itself and returns null on failure, which is why
				// start is guarded.
				bgSoundPlayer = MediaPlayer.create(mContext,
						music_list.get(chosen_music));
				if (bgSoundPlayer != null){
					bgSoundPlayer.setLooping(true);
					bgSoundPlayer.start();

				}

			}

			else if (chosen_music == 3) {

				// Without a chosen file a toast is shown and nothing plays.
				if (chosen_sound_fileuri == null || chosen_sound_fileuri.getPath().equalsIgnoreCase("")) {
					Toast.makeText(mContext, getResources().getString(R.string.customized_music_file_path_is_not_selected),
							Toast.LENGTH_SHORT).show();
				} else {
					bgSoundPlayer = MediaPlayer.create(mContext, chosen_sound_fileuri);

					if (bgSoundPlayer == null) {
						Toast.makeText(mContext, getResources().getString(R.string.selected_music_file_is_not_playable),
								Toast.LENGTH_SHORT).show();
					} else {
						bgSoundPlayer.setLooping(true);
						bgSoundPlayer.start();
					}
				}

			}

		}



	}


	public void playAlarm() {

	}






	/**
	 * Moving forward from 39 wraps to 0, and moving back from 0 wraps to 39 with the forty
	 * pictures. Even indexes start a clean drawing.
	 */
	private void flipPage(){


		if(!isBackDirection){

			index++;

			if (index >= drawable_list.size()){
				index = 0;
			}
		}



		else{

			index--;

			if (index < 0){
				index = drawable_list.size() - 1;
			}

		}

		// Start loads entries 0 and 1, so the first forward flip gives index 1 and slides the odd
		// panel in again. The next gives 2, which clears the drawing and shows entry 2 in the even
		// panel.
		if (index % 2 == 0){

			touch_list = new ArrayList<Core.Touch>();


			show_even(index);

		}

		else{

			show_odd(index);

		}

		playAlarm();

		// Backward mode lasts one flip only.
		isBackDirection = false;



	}




	private static RelativeLayout odd_rl, even_rl;
	private static RelativeLayout ar_panel_ll;

	private static ImageButton even_img, odd_img;

	/**
	 * Current page in drawable_list, kept between 0 and size - 1 by flipPage.
	 */
	public static int index;
	private static ImageButton eraser_bt, red_bt, blue_bt, green_bt, forward_bt;

	private static RelativeLayout start_screen_rl;
	
	private static Typeface font;


	/**
	 * Holds the drawable resource id of one picture.
	 */
	class ImageItem {

		int id;

		public ImageItem(int id){
			this.id = id;
		}

	}

	private static ArrayList<ImageItem> drawable_list;

	/**
	 * Ignores out-of-range indexes. Otherwise it loads the picture into the even panel and slides
	 * it in from one panel width away while the odd panel slides out the other side.
	 */
	private void show_even(final int idx){

		if(idx < 0 || idx >= drawable_list.size()){
			return;
		}

		final float dir = isBackDirection?-1.0f:1.0f;


		runOnUiThread(new Runnable(){

			@Override
			public void run() {

				// runOnUiThread runs at once when already on the UI thread, as it is from the
				// forward click. The button is therefore off before the animations start.
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						forward_bt.setClickable(false);
					}

				});


				even_img
				.setBackgroundDrawable(getResources()
						.getDrawable(drawable_list.get(idx).id));



				// With dir = 1 the even panel comes in from its own width to the right and the odd
				// panel leaves one width to the left; dir = -1 reverses both.
				Animation an1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, dir, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				Animation an2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -dir,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

				an1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {



						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								// Forward works again only when the 2000 ms slide ends, so flips
								// cannot overlap.
								forward_bt.setClickable(true);
							}

						});



					}

				});


				an1.setDuration(2000);
				// setFillAfter keeps each panel where its slide ended, off screen or in place,
				// instead of snapping back.
				an1.setFillAfter(true);
				an2.setDuration(2000);
				an2.setFillAfter(true);
				even_rl.startAnimation(an1);
				odd_rl.startAnimation(an2);
			}

		});

	}

	/**
	 * Same as show_even with the panels swapped: the odd panel slides in and the even panel slides
	 * out.
	 */
	private void show_odd(final int idx){

		if(idx < 0 || idx >= drawable_list.size()){
			return;
		}

		final float dir = isBackDirection?-1.0f:1.0f;


		runOnUiThread(new Runnable(){

			@Override
			public void run() {


				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						forward_bt.setClickable(false);
					}

				});



				odd_img
				.setBackgroundDrawable(getResources()
						.getDrawable(drawable_list.get(idx).id));

				Animation an1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, dir, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

				an1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {


						runOnUiThread(new Runnable(){

							@Override
							public void run() {
								forward_bt.setClickable(true);
							}

						});

					}

				});


				an1.setDuration(2000);
				an1.setFillAfter(true);



				Animation an2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -dir,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				an2.setDuration(2000);
				an2.setFillAfter(true);
				odd_rl.startAnimation(an1);
				even_rl.startAnimation(an2);
			}

		});

	}

	/**
	 * The one looping background player, or null when nothing plays.
	 */
	private static MediaPlayer bgSoundPlayer;


	private static ArrayList<Integer> music_list;

	/**
	 * Shared by every instance; null while no redraw thread runs, which onCreate checks before
	 * starting one.
	 */
	private static AnimationThread animationThread;

	// Redraws the drawing view about every 15 ms while not paused.
	class AnimationThread extends Thread {
		public void run() {

			while(true){

				try {
					Thread.sleep(15);
				}

				catch (InterruptedException e) {
					// Interrupted by onDestroy: the thread ends.
					return;
				}

				// The loop keeps running while paused and only skips the redraw.
				if(isPaused == false){
					
					// invalidate must be called on the UI thread, so each redraw is posted there.
					runOnUiThread(new Runnable(){

						@Override
						public void run() {
							
							// drawView stays null until start is first pressed.
							if(drawView != null){
								
								drawView.invalidate();
								
							}


						}
					});

				}

			}
		}
	}


}
