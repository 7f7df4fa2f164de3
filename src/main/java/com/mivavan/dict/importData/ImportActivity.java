/*
 * Copies a zipped dictionary from the app's assets onto external storage, then offers to uninstall
 * the app. At start-up the first top-level asset ending in ".zip" is stored in mFileDict. The
 * first button asks for confirmation, and on OK a worker thread (UnZipFileData) streams each
 * archive entry to a file under the storage root. The worker reaches the UI only through the
 * static mHandler, which unzipFile builds before starting the thread. Progress messages relabel
 * the progress dialog, and one final message closes it and, after a clean run, opens the uninstall
 * prompt.
 */
package com.mivavan.dict.importData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ImportActivity extends Activity {

	/**
	 * These dialog ids passed to showDialog. The first two also serve as handler message codes: 0
	 * carries progress text and 1 means extraction finished.
	 */
	private static final int DATATOSDCARDERROR = 0;
	private static final int COPYDATATOSDCARD = 1;
	private static final int REMOVEAPP = 2; //remove this dict
	private Button mButton1;
	private Button mButton2;
	private CheckBox mCheck1;
	private CheckBox mCheck2;
	private CheckBox mCheck3;
	private ProgressDialog mProgress;
	/**
	 * Static so the worker can read it, and replaced on each unzipFile call. It is created on the
	 * UI thread, so handleMessage runs there and may touch views.
	 */
	private static Handler mHandler;
	private Thread workthread;
	private AssetManager mgr;
	/**
	 * The asset name of the archive, or empty when the assets root holds no .zip. The worker opens
	 * this name.
	 */
	public String mFileDict ="";
	private File  innerFile;
	/**
	 * The external storage root with a trailing separator, evaluated once when the activity object
	 * is made. Extracted paths are appended to it.
	 */
	public String mPathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	private String namepackage = "";
	/**
	 * The folder taken from the pathsave string. Entries are placed under it unless their own name
	 * already contains it.
	 */
	private String mPathSave = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		namepackage = getPackageName();		
		mgr = this.getAssets();
		// Must run before any extraction, because the worker reads mFileDict.
		mFileDict = displayFiles(mgr, "");
		mPathSave = getText(R.string.pathsave).toString();
		mCheck1 = findViewById(R.id.checkBox1);
		mCheck2 = findViewById(R.id.CheckBox2);
		mCheck3 = findViewById(R.id.CheckBox3);
		mCheck1.setVisibility(View.GONE);
		mCheck2.setVisibility(View.GONE);
		mCheck3.setVisibility(View.GONE);
		mButton1 = findViewById(R.id.button1);
		mButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					mCheck1.setVisibility(View.GONE);
					mCheck2.setVisibility(View.GONE);
					mCheck3.setVisibility(View.GONE);
					showDialog(COPYDATATOSDCARD);	
				}catch(Exception e){
					Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
				
			}});
		mButton2 = findViewById(R.id.button2);
		mButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Unlike the dialog route, this opens the system uninstall screen without
					// asking first.
					uninstallThisApp(ImportActivity.this,namepackage);}catch (Exception e) {
						Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
						toast.show();
					
				}
				
			}});
		findViewById(R.id.button_dict_app).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Opens whatever URI the dict_data_query string holds. If no app can handle
					// it, startActivity throws and the message is shown as a toast.
					Intent market = new Intent(Intent.ACTION_VIEW, Uri
							.parse(ImportActivity.this.getString(R.string.dict_data_query)));
					startActivity(market);
				} catch (Exception ex) {
					Toast toast = Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		});
	}
	
	/**
	 * Lists the names directly under path and returns the first one ending in ".zip". It returns
	 * "" when nothing matches or listing fails. Called with "", it scans the assets root.
	 */
	private String displayFiles(AssetManager mgr,  String path) {
		String listfile = "";
        try {
            String list[] = mgr.list(path);                             
            if (list != null)
                for (int i=0; i<list.length; ++i)
                    {
                    if(list[i].endsWith(".zip")){
                    	listfile = list[i];return listfile;}
                        displayFiles(mgr, path + "/" + list[i]);
                    }
        } catch (IOException e) {
            Log.v("List error:", "can't list" + path);
        	}
		return listfile;
    }
	
	/**
	 * Android calls this once per id and reuses the dialog on later showDialog calls, so these
	 * listeners are built only once.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		if(id == COPYDATATOSDCARD){
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_copy_data)
			.setPositiveButton(android.R.string.ok, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					try{
						if(isSdPresent()){
							// unzipFile returns as soon as the thread starts, so the boxes below
							// are ticked while extraction is still running.
							unzipFile(mFileDict);	
							mCheck1.setChecked(true);
							mCheck2.setVisibility(View.VISIBLE);
							mCheck2.setChecked(true);

						}else{
							showDialog(DATATOSDCARDERROR);
						}
					}catch(Exception e){
						Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel */
					
				}
				})
				.create();
			
		}else if(id == DATATOSDCARDERROR){
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.installerror)
			.setPositiveButton(android.R.string.ok, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			})
			.create();
		}else if(id == REMOVEAPP){
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_uninstall)
			.setPositiveButton(android.R.string.ok, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					try{
						uninstallThisApp(ImportActivity.this,namepackage);			
						// Ticked right after the uninstall screen is launched, not after removal
						// completes.
						mCheck3.setChecked(true);
						
					}catch(Exception e){
						Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			})
			.setNegativeButton(android.R.string.cancel, 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					/* User clicked Cancel */
					mCheck3.setChecked(true);
				}
				})
				.create();
			
		}
		return dialog;

	}
	
	
	
	
	/**
	 * Starts extraction on a worker thread and returns at once. When filename is empty, it reports
	 * empty data and ticks the last step instead.
	 */
	public void unzipFile( String filename) {
		mCheck1.setVisibility(View.VISIBLE);
		if(filename !=""){
			File zipfile = new File(filename);
			// The dialog is indeterminate and the user cannot cancel it, so only the final handler
			// message closes it.
			mProgress=ProgressDialog.show(this, getText(R.string.extract_to_sdcard).toString(),  getText(R.string.extract_file).toString(), true, false);
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Code 0 carries text for the dialog while the worker runs: entry names or an
					// error.
					case DATATOSDCARDERROR: 
						mProgress.setMessage((String)msg.obj);
						break;
					// Code 1 arrives once per run, after either success or failure.
					case COPYDATATOSDCARD:
						mProgress.cancel();
						Toast toast = Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT);
						toast.show();
						// arg1 is set when extraction failed: the data is not on the card, so removal is not offered.
						if (msg.arg1 == 0) {
							mCheck3.setVisibility(View.VISIBLE);
							showDialog(REMOVEAPP);
						}
						break;
					}
					super.handleMessage(msg);
				}
			};
			
			UnZipFileData runable = new UnZipFileData( zipfile,mPathFile );
			workthread = new Thread(runable);
			workthread.start();
		}else{
			Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.dataempty).toString(), Toast.LENGTH_SHORT);
			toast.show();
			mCheck3.setVisibility(View.VISIBLE);
			mCheck3.setChecked(true);
		}
	}
	
	
	
	
	
	//Kiem tra xem nguoi dung co de the nho SD vao may hay ko
	private boolean isSdPresent() {
		// MEDIA_MOUNTED means mounted with read and write access. Read-only or removed storage
		// gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Streams each archive entry to a file, posting progress and one final result through
	 * mHandler.
	 */
	public class UnZipFileData implements Runnable {
	File   mZip;
	String mOutputDir;
	public UnZipFileData(File ziparchive, String directory) {
		mZip = ziparchive;
		mOutputDir = directory;
	}

	public void run() {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(getAssets().open(mFileDict));
		} catch (IOException fe) {
			Message msg = new Message();
			msg.what = DATATOSDCARDERROR;
			msg.obj = getText(R.string.extract_io_execption).toString() + fe.getMessage();
			mHandler.sendMessage(msg);
			}
		String error = null;
		try {
			// Any exception ends the loop, so entries after the failing one are not extracted, and
			// the final message carries the error.
			ZipEntry entry = in.getNextEntry();
			while (entry != null) {
				Message msg = new Message();
				msg.what = DATATOSDCARDERROR;
				msg.obj = "Extracting " +entry.getName();
				mHandler.sendMessage(msg);
				String innerFileName;
				
				// For example, with pathsave "x/", entry "a.txt" goes to the root plus "x/a.txt".
				// Entry "x/a.txt" already contains it, so it lands at the same place. contains
				// matches anywhere in the name, not only at the start.
				if(entry.getName().contains(mPathSave))					
					innerFileName = mPathFile +entry.getName();
				else
					innerFileName = mPathFile +mPathSave +entry.getName();
				innerFile = new File(innerFileName);
				// An existing file is removed before writing. For a directory, delete succeeds
				// only if the directory is empty.
				if (innerFile.exists()) {
					innerFile.delete();
				}
				if (!entry.isDirectory()) {
					// Archives need not list folders, so the entry's folder is made first.
					innerFile.getParentFile().mkdirs();
					FileOutputStream outputStream = new FileOutputStream(
							innerFileName);
					BufferedOutputStream bos = new BufferedOutputStream(
							outputStream, 2048);
					byte buffer[] = new byte[2048];
					int count;
					try {
						while (true) {
							// ZipInputStream returns -1 at the end of the current entry, not the
							// whole archive, so this loop copies one entry in 2048-byte chunks.
							count = in.read(buffer, 0, 2048);
							if (count == -1)
								break;
							bos.write(buffer, 0, count);
						}
						bos.flush();
					} finally {
						// Closing here releases the file even when a read or write throws. The
						// exception still reaches the outer catches.
						bos.close();
					}
				} else {
					innerFile.mkdirs();
				}
				// Skips any unread data of this entry. getNextEntry returns null after the last
				// entry, which ends the loop.
				in.closeEntry();
				entry = in.getNextEntry();
			} 
		} catch (FileNotFoundException fe) {
			Message msg = new Message();
			msg.what = DATATOSDCARDERROR;
			msg.obj = getText(R.string.extract_file_not_found).toString() + fe.getMessage();
			mHandler.sendMessage(msg);
			error = (String)msg.obj;
		}catch (IOException fe) {
			Message msg = new Message();
			msg.what = DATATOSDCARDERROR;
			msg.obj = getText(R.string.extract_io_execption).toString() + fe.getMessage();
			mHandler.sendMessage(msg);
			error = (String)msg.obj;
			Log.e("UnZipFileData: ",fe.getMessage());
		}
		
		// Sent on every path so the progress dialog closes; after an error it carries the error
		// text and arg1 set.
		Message msg = new Message();
		msg.what = COPYDATATOSDCARD;
		msg.obj = error == null ? getText(R.string.install_completed).toString() : error;
		msg.arg1 = error == null ? 0 : 1;
		mHandler.sendMessage(msg);

	}
}
	
	/**
	 * Launches the system uninstall screen for packageName with request code 1. The call returns
	 * at once, and the user decides there.
	 */
	private void uninstallThisApp(Activity activity,String packageName){
		
		Uri packageURI = Uri.parse("package:"+packageName);
		Intent uninstallIntent =
		new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.putExtra("package", packageName);
		activity.startActivityForResult(uninstallIntent,1);
		}
}
