/*
 * Collects a caller name, number, picture and delay, then schedules a one-shot alarm that
 * broadcasts these details to FakeCallReciever after the chosen number of seconds. The toggle
 * listeners, spinner callback and activity results each fill a field (muteBool, vibrateBool,
 * timeout, filePath, imageId), and the call button reads those fields when it builds the
 * broadcast. The picture comes from a preset CustomImage in the starting intent, a camera capture
 * into a temporary file, or a media-store pick. Choosing a photo sets imageId to 0 and sets
 * filePath to the photo's location.
 */
package com.tornetro.fakecallme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener
{
    public static final String TAG = "MainActivity";
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	public final static int TAKE_PICTURE = 103;
	public static final int REQUEST_CODE_ATTACH_IMAGE = 104;
	public Activity myActivity;
	/**
	 * muteBool is the mute state and vibrateBool the vibrate state. Both mirror their toggle buttons
	 * and are sent as "isMuted" and "isVibrated".
	 */
	boolean muteBool, vibrateBool;
	ToggleButton muteButton, vibrateButton;
	Button muteBtn, callBtn;
	EditText nameTxt, numberTxt;
	ImageView callerImg;
	ProgressDialog progress;
	Uri imageUri;
	AdRequest adRequest;
	CustomImage selectedGirl;
	/**
	 * timeout holds the spinner label, such as "30 Sec". imgPath is the temporary capture file's
	 * path, and filePath is the picture location sent as "image".
	 */
	String timeout, imgPath, filePath;
	/**
	 * Holds the preset's drawable resource; it is 0 when no preset was passed or after a photo was
	 * chosen.
	 */
	int imageId;
	private String currentPicturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_main);
		myActivity = this;
		adRequest = new AdRequest.Builder().build();
		Log.e("Check Devon",getIntent().getBooleanExtra("dontload",false)+"");

		muteButton = findViewById(R.id.muteButton);
		vibrateButton = findViewById(R.id.vibrateButton);
		vibrateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					vibrateBool = true;
				} else
				{
					vibrateBool = false;
				}
			}

		});
		muteButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
			{
				muteBool = isChecked;
			}

		});
		callBtn = findViewById(R.id.btn);
		nameTxt = findViewById(R.id.nameTxt);
		numberTxt = findViewById(R.id.numberTxt);
		callerImg = findViewById(R.id.callerImg);
		// When the "object" extra is absent, the fields stay empty and imageId stays 0.
		selectedGirl = (CustomImage)getIntent().getSerializableExtra("object");
		if (selectedGirl != null)
		{
			numberTxt.setText(selectedGirl.getNumber());
			nameTxt.setText(selectedGirl.getName());
			callerImg.setImageResource(selectedGirl.getImgId());
			imageId = selectedGirl.getImgId();
			Log.e("devon MainAc", "selectgirl" + imageId);
		}
		Spinner spinner = findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(this);

		// Each label must start with a number of seconds followed by a space, because the call
		// button parses the text before the first space.
		List<String> list = new ArrayList<String>();
		list.add("5 Sec");
		list.add("10 Sec");
		list.add("15 Sec");
		list.add("30 Sec");
		list.add("60 Sec");
		list.add("120 Sec");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter);

		callerImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final PackageManager packageManager = MainActivity.this.getPackageManager();
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setItems(R.array.pic_options, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// which indexes R.array.pic_options: 0 starts the camera, 1 starts the
						// picker, and any other index does nothing.
						if (which == 0)
						{
							try {
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// setImageUri creates the temporary file and sets imgPath, so
								// currentPicturePath is copied only after that call.
								intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
								currentPicturePath = imgPath;
								startActivityForResult(intent, TAKE_PICTURE);
							} catch (Exception e)
							{
								Log.e(getClass().getName(), e.getMessage());
							}
						} else if (which == 1)
						{
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
							// Checks that some app handles ACTION_PICK, because starting an
							// unhandled intent would throw ActivityNotFoundException.
							int size = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
							if (size > 0)
								startActivityForResult(intent, REQUEST_CODE_ATTACH_IMAGE);
							else
								Toast.makeText(MainActivity.this, "This intent is unavailable!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				builder.setInverseBackgroundForced(true);
				builder.create();
				builder.show();
			}
		});
		callBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (numberTxt.getText() != null && numberTxt.getText().toString().length() > 0)
				{
					if (nameTxt.getText() != null && nameTxt.getText().toString().length() > 0)
					{
						// Any of these screens still reachable through getInstance is finished, so
						// only the scheduled call remains once this activity finishes.
						if (SplashScreen.getInstance() != null)
						{
							((SplashScreen)SplashScreen.getInstance()).closeActivity();
						}

						if (OptionScreen.getInstance() != null)
						{
							((OptionScreen)OptionScreen.getInstance()).closeActivity();
						}
						if (SelectGirlFriend.getInstance() != null)
						{
							((SelectGirlFriend)SelectGirlFriend.getInstance()).closeActivity();
						}

						Intent i = new Intent(MainActivity.this, FakeCallReciever.class);
						if (nameTxt.getText() != null && nameTxt.getText().toString().length() > 0)
						{
							i.putExtra("name", nameTxt.getText().toString());
						}
						if (numberTxt.getText() != null && numberTxt.getText().toString().length() > 0)
						{
							i.putExtra("number", numberTxt.getText().toString());
						}
						i.putExtra("isMuted", muteBool);
						i.putExtra("isVibrated", vibrateBool);
						// filePath is null when no photo was chosen. When a photo was chosen,
						// imageId is 0.
						i.putExtra("image", filePath);
						i.putExtra("imageId", imageId);

						Log.e("devon callBtn", "selectgirl" + imageId);
						// Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent from
						// an earlier press, so an alarm scheduled by that press no longer
						// delivers.
						PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarmSer = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

						// If the spinner never reported a selection, timeout is null: no alarm is
						// set, but the activity still finishes.
						if (timeout != null)
						{
							timeout = timeout.trim();
							// For example, "15 Sec" splits to "15", which gives an alarm 15000 ms
							// from now; RTC_WAKEUP wakes the device to deliver it.
							int time = Integer.parseInt(timeout.split(" ")[0]);
							alarmSer.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000), pIntent);
						}

						finish();

					} else
					{
						Toast.makeText(MainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(MainActivity.this, "Enter the number", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private File getAlbumDir() {
		File dir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			dir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name));

			if (!dir.mkdirs()) {
				if (!dir.exists()) {
					return null;
				}
			}

		}

		return dir;
	}

	/**
	 * Creates or reuses Image_Tmp.jpg in the app's external pictures directory, so each capture
	 * overwrites the previous one. It returns a FileProvider URI under the authority package name
	 * plus ".provider"; on an exception it returns whatever imageUri held before, which is null
	 * the first time.
	 */
	private Uri setImageUri() {
		File imgFile = null;
		File storageDir = null;
		try {
			storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			Log.e(TAG, " setImageUri : "+storageDir.getAbsolutePath() );

			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
			imgFile = new File(storageDir, "Image_Tmp.jpg");
			imgFile.createNewFile();

			imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imgFile);
			imgPath = imgFile.getAbsolutePath();

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e( TAG, " setImageUri : Exception "+ex );
		}
		return imageUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
			super.onActivityResult(requestCode, resultCode, intent);

			// A cancelled or failed result leaves the earlier picture, filePath and imageId
			// unchanged.
			if (resultCode != RESULT_OK) {
				return ;
			}

			switch (requestCode) {

				case TAKE_PICTURE:
					// The captured photo replaces any preset, so the broadcast carries the file
					// path with imageId 0.
					imageId = 0;
					Log.d(getClass().getName(), "currentPicturePath==========  " + currentPicturePath);
					try {
						filePath = imgPath;
						Log.e(TAG, "onActivityResult: file not null = "+imgPath );
						RequestOptions options = new RequestOptions()
								.placeholder(R.drawable.avtar)
								.fallback(R.drawable.avtar)
								.diskCacheStrategy(DiskCacheStrategy.NONE);

						// Disk and memory caching are both off because every capture rewrites the
						// same file name, and a cached copy would show the older photo.
						Glide.with(this).load(imgPath)
								.apply(options)
								.skipMemoryCache( true )
								.into(callerImg);

					} catch (Exception ex) {
						ex.printStackTrace();
						Log.e(TAG, "onActivityResult:Exception TAKE_PICTURE "+ex );
					}
					break;

				case REQUEST_CODE_ATTACH_IMAGE:
					if(intent != null)
					{
						imageId = 0;
						try {
							Uri selectedImage = intent.getData();
							// For a pick, filePath holds the content URI string, not a file-system
							// path.
							filePath = selectedImage.toString();
							RequestOptions options = new RequestOptions()
									.placeholder(R.drawable.avtar)
									.fallback(R.drawable.avtar)
									.diskCacheStrategy(DiskCacheStrategy.NONE);

							Glide.with(this).load(selectedImage)
									.apply(options)
									.skipMemoryCache( true )
									.into(callerImg);

						} catch (Exception ex) {
							ex.printStackTrace();
							Log.e(TAG, "onActivityResult: Exception REQUEST_CODE_ATTACH_IMAGE "+ex );
						}
					}
					break;
			}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Stores only the label text; the call button parses it later.
		timeout = parent.getItemAtPosition(position).toString();
	}

	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

}
