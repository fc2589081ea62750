/*
 * Bridges a WebView page to native Android features: each @JavascriptInterface method can be
 * called from page script and hands off to dialogs, app-private files, notifications, hashing and
 * encoding, device and network queries, media players, a database collection, menus and sharing.
 * Results go back either as return values or, for work that ends later or on another thread, as a
 * script call under the page's dev namespace run through the WebBrowser or the WebView. The
 * hosting activity must forward activity results, menu, navigation and action-mode events here,
 * and call setOptionMenu and setNavigationMenu, for those events to reach the script side. Bridge
 * methods run on a WebView background thread, so view work is posted to the UI thread.
 */
package in.caltetor.yajan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import in.caltetor.yajan.AWGP.Payment;
import in.caltetor.yajan.android.ContextualBar;
import in.caltetor.yajan.android.ContextualBarCallback;
import in.caltetor.yajan.android.Device;
import in.caltetor.yajan.android.Notification;
import in.caltetor.yajan.android.NotificationService;
import in.caltetor.yajan.data.Encription;
import in.caltetor.yajan.db.DbCollection;
import in.caltetor.yajan.media.AudioPlayer;
import in.caltetor.yajan.media.SpeechText;
import in.caltetor.yajan.media.TextSpeech;
import in.caltetor.yajan.media.VideoPlayer;
import in.caltetor.yajan.media.YoutubeVideo;
import in.caltetor.yajan.net.Downloader;
import in.caltetor.yajan.net.IP;
import in.caltetor.yajan.net.WebUri;
import in.caltetor.yajan.security.PHPEncruption;
import in.caltetor.yajan.utils.Pagination;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONException;

public class WebAppInterface  {
	
	Context mContext;
	FragmentActivity fa;
	WebView myWebView;
	ProgressDialog progress;
	WebBrowser browser;
	TextSpeech ts;
	Device device;
	public VideoPlayer videoPlayer;
	public AudioPlayer audioPlayer;
	public YoutubeVideo youtubePlayer;
	Pagination pageCollection;
	NotificationService ns;
	DbCollection db;
	SpeechText st;
	OptionMenu om;
	NavigationDrawer nd;
	ContextualBar cb;
	int TAKE_PHOTO_CODE=0;
	/**
	 * Key passed to PHPEncruption by encode and decode; setEncSalt replaces it, and the new value
	 * applies from the next call because each call builds a fresh encoder.
	 */
	String encSalt="APISECRET";
	/**
	 * Appended to the input before hashing in getApiHash; setHashSalt replaces it for later calls.
	 */
	String hashSalt="HASHSALT";
    /** Instantiate the interface and set the context */
    WebAppInterface(Context c,WebView webView,FragmentActivity mMainActivity,WebBrowser wb) {
    	// The activity fa is shared with every helper built here, so they all act on the same host
    	// screen.
    	mContext = c;
    	fa=mMainActivity;
    	myWebView=webView;
    	
    	// One dialog is created here and reused by showProgressBar, changeProgressBar and
    	// hideProgressBar, so only one progress display exists at a time.
    	progress = new ProgressDialog(mContext);
    	progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        browser=wb;
    	ts=new TextSpeech(fa);
    	device=new Device();
    	videoPlayer=new VideoPlayer();
    	videoPlayer.fa=fa;
    	videoPlayer.setBgColor("#FFFFFF");
    	audioPlayer=new AudioPlayer();
    	audioPlayer.ma=fa;
    	youtubePlayer=new YoutubeVideo();
    	youtubePlayer.ma=fa;
    	
    	ns=new NotificationService(fa);
    	db=new DbCollection(fa.getApplicationContext());
    	// Stays null until speechText runs; onActivityResult checks for null so results that
    	// arrive before then are ignored.
    	st=null;
    	// om and nd stay null until the activity calls setOptionMenu or setNavigationMenu.
    	om=null;
    	nd=null;
    	cb=new ContextualBar(fa,new ContextualBarCallback() {			
			@Override
			public void callback(MenuItem item, ContextualBar cb) {
				// The selected item's title is the only thing sent to script, so two items with
				// the same title cannot be told apart on the page side.
				browser.runJs("dev.contextualMenu.callback._onContextualMenuItemSelected('"+item.getTitle()+"')");
			}
		});
    }
    
    /** Escapes a value for use inside a single-quoted JavaScript string literal. */
    private static String escapeJs(String value) {
    	// Backslashes are doubled first so the backslashes added by the later replacements are not
    	// doubled again; for example a\b'c becomes a\\b\'c, and a line break becomes \n.
    	if (value==null) return null;
    	return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
    
    /** Resolves a name inside the app files folder, or returns null if it points outside of it. */
    private File resolveInFilesDir(String filename) {
    	File base = mContext.getFilesDir();
    	// The name is joined to the folder as text, so a name such as ../x or sub/../../x is
    	// allowed through to this point and checked by the canonical-path test below.
    	File file = new File(base+"/"+filename);
    	try {
    		String basePath = base.getCanonicalPath();
    		// Canonical paths remove .. and symbolic links before the prefix test, and the added
    		// separator makes sure the result lies strictly inside the folder: notes.txt passes,
    		// ../x resolves to the folder's parent and fails, and . resolves to the folder itself
    		// and fails.
    		if (!file.getCanonicalPath().startsWith(basePath + File.separator)) return null;
    	} catch (IOException e) {
    		// If the canonical path cannot be worked out, the name is refused instead of being
    		// used as given.
    		return null;
    	}
    	return file;
    }
    
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
    	// Forwards the recognizer's activity result to the SpeechText instance that speechText
    	// created, which then calls its callback.
    	if (st!=null) st.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onCreateOptionsMenu(Menu menu) {
    	// Expects setOptionMenu to have run first, since om starts out null.
    	om.onCreateOptionsMenu(menu);
    }
    
    public void onOptionsItemSelected(MenuItem item) {
    	// Native menu selections are routed to the page by title, matching the names the page
    	// passed to addOptionMenu.
    	browser.runJs("dev.optionMenu.callback._onOptionMenuItemSelected('"+item.getTitle()+"')");
    }
    
    public void onNavigationItemSelected(MenuItem menuItem) {
		browser.runJs("dev.navigationMenu.callback._onNavigationMenuItemSelected('"+menuItem.getTitle()+"')");
	}
    
    public void onActionModeStarted(ActionMode mode) {
    	cb.onActionModeStarted(mode);
    }
    
    public  void onContextualMenuItemClicked(MenuItem item) {
    	cb.onContextualMenuItemClicked(item);
    }
    
    public void onActionModeFinished (ActionMode mode) {
    	cb.onActionModeFinished(mode);
    }
    
    public void setNavigationMenu(NavigationDrawer navigationDrawer) {
    	nd=navigationDrawer;
    }
    
    public void setOptionMenu(OptionMenu optionMenu) {
    	om=optionMenu;
    }
    
    public void setEncSalt(String salt) {
    	encSalt=salt;
    }
    
    public void setHashSalt(String salt) {
    	hashSalt=salt;
    }
    
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    
    @JavascriptInterface    
    public void showProgressBar(String message) {
    	// Progress is reset to 0 on each show, so a fresh bar never starts with the previous run's
    	// value.
    	progress.setMessage(message);
    	progress.setProgress(0);
    	progress.show();
    }

	@JavascriptInterface    
    public void changeProgressBar(int value) {
    	progress.setProgress(value);
    }
    
	@JavascriptInterface    
    public void hideProgressBar() {
    	// hide keeps the dialog object so showProgressBar can show it again later.
    	progress.hide();
    }
    
	@JavascriptInterface    
    public void alertOK(String title,String message) {
		android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(mContext);
        dlgAlert.setMessage(message);
        dlgAlert.setTitle(title);
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	// The click listener runs on the UI thread, but the script call is posted to the
            	// WebView's queue so it runs after the dialog has finished handling the click.
            	myWebView.post(new Runnable() {
        		     @Override
        		     public void run() {
        		    	 myWebView.loadUrl("javascript:dev.control.callback._callbackAlertOK()");
        		     }
	
        		});
    		}
        });
        // Because the dialog can be cancelled, closing it with back or an outside tap does not run
        // the OK callback; the page only hears about a press of OK.
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
	
	@JavascriptInterface    
    public void alertYesNo(String title,String message) {
		android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(mContext);
        dlgAlert.setMessage(message);
        dlgAlert.setTitle(title);
        dlgAlert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	myWebView.post(new Runnable() {
        		     @Override
        		     public void run() {
        		    	 System.out.println("try to run callback YES");
        		    	 myWebView.loadUrl("javascript:dev.control.callback._callbackAlertYES()");
        		     }
	
        		});
            }
        });
        // Each button runs its own script callback; cancelling the dialog runs neither, so the
        // page must not assume one of YES or NO will always arrive.
        dlgAlert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	myWebView.post(new Runnable() {
        		     @Override
        		     public void run() {
        		    	 System.out.println("try to run callback NO");
        		    	 myWebView.loadUrl("javascript:dev.control.callback._callbackAlertNO()");
        		     }
	
        		});
            }
        });
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
	
	@JavascriptInterface    
    public String fileRead(String filename) {
		// Starts empty, so a missing or unreadable file gives the caller an empty string, and the
		// cause is reported separately through the io exception callback.
		String ret="";

	    try {
	        // openFileInput takes a bare name inside the app's private files folder and does not
	        // pass through resolveInFilesDir.
	        InputStream inputStream = mContext.openFileInput(filename);

	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            // Reads in 1024-character chunks and appends only the count actually read, so the
	            // last partial chunk adds no stale characters.
	            char[] buffer = new char[1024];
	            int read;
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (read = bufferedReader.read(buffer)) != -1 ) {
	                stringBuilder.append(buffer, 0, read);
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
			myWebView.post(new Runnable() {
	   		     @Override
	   		     public void run() {
	   		    	 myWebView.loadUrl("javascript:dev.io.callback._ioExceptionCallback('"+e.toString()+"')");
	   		     }

	   		});
	    } catch (IOException e) {
			myWebView.post(new Runnable() {
	   		     @Override
	   		     public void run() {
	   		    	 myWebView.loadUrl("javascript:dev.io.callback._ioExceptionCallback('"+e.toString()+"')");
	   		     }

	   		});
	    }

	    return ret;    
    }
	
	@JavascriptInterface    
	public boolean fileWrite(String filename,String data) {
		
		try {
	        // MODE_PRIVATE replaces any existing content; fileAppend uses MODE_APPEND to add to
	        // the end instead.
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(filename, Context.MODE_PRIVATE));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	        System.out.println("file "+filename+" write successfuly.");
	    }
	    catch (FileNotFoundException e) {
	        e.printStackTrace();
	        // Failures are reported only by the false return value and a stack trace; no script
	        // callback runs here.
	        return false;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    }
		return true;
	}
	
	@JavascriptInterface    
	public void fileAppend(String filename,String data) {
		
		try {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(mContext.openFileOutput(filename, Context.MODE_APPEND));
	        outputStreamWriter.write(data);
	        outputStreamWriter.close();
	        // Unlike fileWrite, success and failure are reported to the page through script
	        // callbacks, since this method returns nothing.
	        myWebView.post(new Runnable() {
	   		     @Override
	   		     public void run() {
	   		    	myWebView.loadUrl("javascript:dev.io.callback._fileWriteDoneCallback()");
	   		     }

	   		});
	    }
	   catch(IOException e) {
			myWebView.post(new Runnable() {
	  		     @Override
	  		     public void run() {
	  		    	 myWebView.loadUrl("javascript:dev.io.callback._ioExceptionCallback('"+e.toString()+"')");
	  		     }

	  		});
	    }
	}
	
	@JavascriptInterface    
	public boolean makeNotification(String title,String message,String data) {
		Notification n=new Notification(fa);
		n.title=title;
		n.text=message;
		n.command=data;
		boolean z=false;
		try {
			// Any exception thrown while sending is caught and the method returns false, so script
			// sees a plain failure.
			z=ns.send(n);
		}catch(Exception e) {
			
		}
		return z;
	}
	
	@JavascriptInterface    
	public boolean makeNotification(String title,String message,String data,boolean ongoing) {
		Notification n=new Notification(fa);
		n.title=title;
		n.text=message;
		n.command=data;
		n.ongoing=ongoing;
		boolean z=false;
		try {
			z=ns.send(n);
		}catch(Exception e) {
			
		}
		return z;
	}
	
	@JavascriptInterface    
	public boolean fileDelete(String filename) {
		// A name that resolves outside the files folder gives null, which is treated like a
		// missing file and returns false.
		File file = resolveInFilesDir(filename);
		boolean deleted=false;
		
		if (file!=null && file.exists()) {
			deleted=file.delete();
		}
		
		return deleted; 
	}
	
	@JavascriptInterface    
	public long getFileSize(String filename) {
		File file = resolveInFilesDir(filename);
		long size=0; 
		
		// Missing files and names outside the files folder both give 0, the same as an empty file.
		if (file!=null && file.exists()) {
			size=file.length();
		}
		
		return size; 
	}
	
	@JavascriptInterface    
	public boolean fileExist(String filename) {
		File file = resolveInFilesDir(filename);
		boolean exist=true;
		// Returns true only when the name resolves inside the files folder and the file is there;
		// the starting value of true is always overwritten.
		if (file!=null && file.exists()) {
			System.out.println("File "+filename+" exist");
			exist=true;
		}else {
			System.out.println("File "+filename+" not exist");
			exist=false;
		}
		return exist;
	}
	
	@JavascriptInterface    
	public boolean createDirectory(String dirName) {
		return false;
	}
	
	@JavascriptInterface    
	public boolean deleteDirectory(String dirName) {
		return false;
	}
	
	@JavascriptInterface    
	public boolean getFileList(String dirName) {
		return false;
	}
	
	@JavascriptInterface    
	public String captureCamareImage() {
		return "";
	}
	
	
	@JavascriptInterface    
	public String md5(String str) {
		Encription enc=new Encription();
		return enc.md5(str);
	}
	
	@JavascriptInterface    
	public String getApiHash(String str) {
		// Appends the hash salt before hashing, so with the default salt the input abc is hashed
		// as abcHASHSALT.
		return md5(str+hashSalt);
	}
	
	@JavascriptInterface    
	public String encode(String data) {
		PHPEncruption enc=new PHPEncruption(encSalt);
		return enc.encode(data);
	}
	
	@JavascriptInterface    
	public String decode(String data) {
		PHPEncruption enc=new PHPEncruption(encSalt);
		return enc.decode(data);
	}
	
	@JavascriptInterface    
	public String getIp() {
		return device.getIPAddress(true);
	}
	
	@JavascriptInterface    
	public String getMACAddress(String interfaceName) {
		return device.getMACAddress(interfaceName);
	}
	
	@JavascriptInterface    
	public String getVersionName() {
		String s="";
		try {
			// Any failure, including a value that is not a String, gives an empty result.
			s=(String)device.getBuildConfigValue(fa, "VERSION_NAME");
		}catch (Exception e) {
			s="";
		}
		return s;
	}
	
	@JavascriptInterface    
	public int getBuildVersion() {
		int i=0;
		try  {
			// Any failure, including a value that is not an Integer, gives 0.
			i=(Integer)device.getBuildConfigValue(fa, "VERSION_CODE");	
		}catch (Exception e) {
			i=0;
		}
		return i;
	}
	
	@JavascriptInterface    
	public void datePicker() {
		DatePicker newFragment = new DatePicker();
		// The fragment gets the browser so it can run script once a date is chosen; the tag lets
		// the fragment manager find it again.
		newFragment.setWebBrowser(browser);
		FragmentManager fm=fa.getSupportFragmentManager();
	    newFragment.show(fm, "datePicker");
	}
	
	@JavascriptInterface    
	public void datePicker(String onDate) {
		DatePicker newFragment = new DatePicker();
		newFragment.setWebBrowser(browser);
		// Passes the caller's date text to the picker so it can open on that date.
		newFragment.setDate(onDate);
		FragmentManager fm=fa.getSupportFragmentManager();
	    newFragment.show(fm, "datePicker");
	}
	
	@JavascriptInterface    
	public int getSum(int count) {
		int c=0;
		// Adds 0 through count-1, so count 4 gives 0+1+2+3 = 6, and count 0 or below gives 0;
		// large counts wrap under Java int arithmetic.
		for (int i=0;i<count;i++) c=c+i;
		return c;
	}
	
	@JavascriptInterface    
	public void timePicker() {
	    TimePickerFragment newFragment = new TimePickerFragment();
	    newFragment.setWebBrowser(browser);
	    FragmentManager fm=fa.getSupportFragmentManager();
	    newFragment.show(fm, "timePicker");
	}
	
	@JavascriptInterface    
	public void clearCache() {
		browser.clearCache();
	}
	
	@JavascriptInterface    
	public boolean isWifiConnected() {
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports only the Wi-Fi network's state; isInternetConnected checks whichever network is
		// active.
		return mWifi.isConnected();
	}
	
	@JavascriptInterface    
    public String getInterfaceList() {
    	String ret="";
    	
    	  try {
    	    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    	      NetworkInterface intf = en.nextElement();
    	      for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) {
    	        InetAddress iNetAddress = enumIPAddr.nextElement();

    	        // Loopback addresses are left out, so an interface that has only a loopback
    	        // address adds nothing.
    	        if (!iNetAddress.isLoopbackAddress()) {
    	        	String sLocalIP= iNetAddress.getHostAddress();
    	        	String sInterfaceName=intf.getName();

    	        	ret+=sInterfaceName+"="+sLocalIP+",";
    	        }
    	      }
    	    }
    	  } catch (SocketException e) {
    	      e.printStackTrace();
    	      // Any SocketException throws away the pairs gathered so far and returns an empty
    	      // string.
    	      ret="";
    	  }

    	return ret;
    }
	
	@JavascriptInterface
	public void setCookie(String key,String value) {
	    browser.setCookie(key, value);
	}
	
	@JavascriptInterface
	public String getCookie(String key) {
		return browser.getCookie(key);
	}
	
	@JavascriptInterface
	public String getDeviceId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	@JavascriptInterface
	public void vibratePhone(int duration) {
		Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(duration);
	}
	
	@JavascriptInterface
	public String getActivityExtraData(String keyName) {
		String type_id="";
		Intent intent = fa.getIntent();
		Bundle extras = intent.getExtras();
		// An empty string is returned when the intent has no extras; when extras exist but the key
		// is absent, Bundle.getString returns null instead.
		if (extras!=null) {
			type_id=extras.getString(keyName);
		}
		return type_id;
	}
	
	@JavascriptInterface
	public void dialContactPhone(String phoneNumber)
	{
	    device.openDailer(phoneNumber,fa);
	}
	
	@JavascriptInterface
	public void sendSms(String number,String text) {
		device.sendSms(number, text,fa);
	}
	
	@JavascriptInterface
	public void speechTextStart(String text) {
		ts.speek(text);
		
	}
	
	@JavascriptInterface
	public void speechTextStop() {
		ts.stop();	
	}
	
	@JavascriptInterface
	public void speechTextOpen() {
		ts.init();	
	}
	
	@JavascriptInterface
	public void speechTextClose() {
		ts.close();
	}
	
	@JavascriptInterface
	public void setTextSpeechRate(float rate) {
		ts.setSpeechRate(rate);
	}
	
	@JavascriptInterface
	public void setSpeechTextPitch(float pitch) {
		ts.setPitch(pitch);
	}
	
	@JavascriptInterface
	public boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) fa.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network that is still connecting counts as
		// connected.
		return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
	}
	
	@JavascriptInterface
	public void showYoutubeVideo(String url,String title) {
		youtubePlayer.show(url,title);
	}
	
	@JavascriptInterface
	public void showVideoPlayer(String path,String title) {
		videoPlayer.show(path,title);
	}
	
	@JavascriptInterface
	public void closeVideoPlayer() {
		// The video player's view is changed from the bridge thread only by posting to the UI
		// thread, as with the other video and audio controls below.
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	videoPlayer.onBackPressed();
		    }
		});
	}
	
	@JavascriptInterface
	public void videoStop() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	videoPlayer.stop();
		    }
		});
	}
	
	@JavascriptInterface
	public void videoPause() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	videoPlayer.pause();
		    }
		});
	}
	
	@JavascriptInterface
	public void videoResume() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	videoPlayer.resume();
		    }
		});
	}
	
	@JavascriptInterface
	public String getSpeechTextLanguage() {
		return ts.getAvilableLalnguag();
	}
	
	@JavascriptInterface
	public int getApiVersion() {
	    return Build.VERSION.SDK_INT;
	}
	
	@JavascriptInterface
	public void setTextSpeechLanguage(String lang) {
		ts.setLanguage(lang);
	}
	
	@JavascriptInterface
	public String getApplicationId() {
		return (String)device.getBuildConfigValue(mContext, "APPLICATION_ID");
	}
	
	@JavascriptInterface
	public void showAutioPlayer(String url,String title) {
		// Note that the player takes the title first and the URL second, the reverse of this
		// method's parameters.
		audioPlayer.show(title,url);
	}
	
	@JavascriptInterface
	public void audioPlayerPlay() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	audioPlayer.play();
		    }
		});
	}
	
	@JavascriptInterface
	public void audioPlayerStop() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	audioPlayer.stop();
		    }
		});
	}
	
	@JavascriptInterface
	public void audioPlayerPause() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	audioPlayer.pause();
		    }
		});
	}
	
	@JavascriptInterface
	public void audioPlayerResume() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	audioPlayer.resume();
		    }
		});
	}
	
	@JavascriptInterface
	public void shareItem(final String title,final String text,final String imagePath) {
		// An empty image path shares plain text right away; any other value is downloaded first
		// and shared as a file once the download finishes.
		if (imagePath.equals("")) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
	
			// The subject and title are only added when a title is given.
			if (!title.equals("")) {
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				share.putExtra(Intent.EXTRA_TITLE, title);
			}
			share.putExtra(Intent.EXTRA_TEXT, text);
			share.putExtra(Intent.EXTRA_HTML_TEXT, text);
			// Chooser failures on the text path are printed and swallowed so the call does not
			// throw back into script.
			try {
				fa.startActivity(Intent.createChooser(share, "Share to"));
			}catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}else {	
			WebUri wu=new WebUri(imagePath,fa.getApplicationContext());
			Downloader dw=new Downloader(wu) {
				public void onFileDownloaded(File file) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("*/*");
					// Uses a file: URI from the downloaded file, and the flag lets the receiving
					// app read it.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
					shareIntent.putExtra(Intent.EXTRA_TITLE, title);
					shareIntent.putExtra(Intent.EXTRA_TEXT, text);
					fa.startActivity(Intent.createChooser(shareIntent, "Share to"));
				}
			};
			// The download is saved under a fixed name, so each image share reuses the same file
			// name.
			dw.startDownload("download.jpg");
		}
	}
	
	@JavascriptInterface
	public void openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		fa.startActivity(browserIntent);
	}
	
	@JavascriptInterface
	public void openApp(String app,boolean oepnMode) {
		
		boolean installed=true;
		
		// Looking up the package is used as an installed check: a NameNotFoundException means it
		// is not installed.
		PackageManager packageManager = fa.getPackageManager();
		try {
			packageManager.getPackageInfo(app, PackageManager.GET_ACTIVITIES);
		}catch (PackageManager.NameNotFoundException e) {
			installed=false;
		}
		
		if (installed) {
			Context ctx=fa.getApplicationContext();
			Intent i = ctx.getPackageManager().getLaunchIntentForPackage(app);
			// The application context is not an activity, so NEW_TASK is needed to start an
			// activity from it; a package with no launchable activity gives a null intent and
			// nothing starts.
			if (i != null) ctx.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}else {
			// When the package is missing, a market link for that package id is opened instead.
			Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+app));
			fa.startActivity(goToMarket);
		}
	}
	
	@JavascriptInterface
	public boolean addDb(String name,String filename) {	
		db.addDb(name, filename);
		return true;
	}
	
	@JavascriptInterface
	public String execDb(String query) {
		String s="";
		try {
			s=db.jsExecute(query);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error is turned into a one-element array of type error, so the page can
			// handle failure from the returned string instead of an exception.
			s="[{type:\"error\",message:\""+e.getMessage()+"\"}]";
		}
		return s;
	}
	
	@JavascriptInterface
	public boolean changeDb(String name) {
		return db.changeDb(name);
	}
	
	@JavascriptInterface
	public void importSql(String url) {
		// The import runs on the calling bridge thread; the completion callback is posted only
		// after it returns, carrying the collection's message escaped for the script string.
		db.importSql(url);
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	browser.runJs("dev.db.callback.importComplite('"+escapeJs(db.getMessage())+"')");
		    }
		});
	}
	
	@JavascriptInterface
	public void speechText() {
		// Each call replaces st, and onActivityResult forwards the recognizer's result to the
		// newest instance.
		st = new SpeechText() {
			public void callback(ArrayList<String> restule) {
				// Only the first recognized alternative is sent to the page, escaped for a
				// single-quoted script string.
				browser.runJs("dev.app.callback._onSpeechTextComplite('"+escapeJs(restule.get(0))+"')");
			}
		};
		st.appCompatActivity=fa;
		st.promptSpeechInput("","");
	}
	
	@JavascriptInterface
	public void addOptionMenu(String name)  {
		// Option menu methods expect setOptionMenu to have been called first; the navigation menu
		// methods below instead do nothing while nd is null.
		om.addItem(name);
	}
	
	@JavascriptInterface
	public void addOptionMenu(String name,String icon)  {
		om.addItem(name,icon);
	}
	
	@JavascriptInterface
	public void clearOptionMenu() {
		om.clear();
	}
	
	@JavascriptInterface
	public void updateOptionMenu() {
		om.update();
	}
	
	@JavascriptInterface
	public void removeOptionMenu(int index) {
		om.removeItem(index);
	}
	
	@JavascriptInterface
	public void addNavigationMenu(String name) {
		if (nd!=null) nd.addItem(name);
	}
	
	@JavascriptInterface
	public void addNavigationMenu(String name,String icon) {
		if (nd!=null) nd.addItem(name,icon);
	}
	
	@JavascriptInterface
	public void clearNavigationMenu() {
		if (nd!=null) nd.clear();
	}
	
	@JavascriptInterface
	public void updateNavigationMenu() {
		if (nd!=null) nd.update();
	}
	
	@JavascriptInterface
	public void removeNavigationMenu(int index) {
		if (nd!=null) nd.removeItem(index);
	}
	
	@JavascriptInterface
	public void hideNavigationIcon() {
		if (nd!=null) {
			// Toolbar changes are posted to the UI thread because bridge methods run on a
			// background thread.
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 nd.hideToolbarIcon();
			     }
			});
		}
	}
	
	@JavascriptInterface
	public void hideTitleBar() {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 nd.hideToolbar();
			     }
			});
		}
	}
	
	@JavascriptInterface
	public void showTitleBar() {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 nd.showToolbar();
			     }
			});
		}
	}
	
	@JavascriptInterface
	public void showNavigationIcon() {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 nd.showToolbarIcon();
			     }
			});
		}
	}
	
	@JavascriptInterface
	public void setTitle(String title) {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 nd.setTitle(title);
			     }
			});
		}
	}
	
	@JavascriptInterface
	public void setNavigationbarBackground(String color) {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			    public void run() {
			    	nd.setToolbarBG(color);
			    }
			});
		}
	}
	
	@JavascriptInterface
	public void setNavigationbarAlpha(Float color) {
		if (nd!=null) {
			fa.runOnUiThread(new Runnable(){
			    public void run() {
			    	nd.setToolbarAlpha(color);
			    }
			});
		}
	}
	
	@JavascriptInterface
	public void initLocation() {
		try {
			fa.runOnUiThread(new Runnable(){
			     public void run() {
			    	 // Despite the name, this only reloads the browser view on the UI thread;
			    	 // exceptions raised while posting are printed.
			    	 browser.reloadView();
			     }
			});
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}
	
	@JavascriptInterface
	public void shareWebImage(String title,String text,String url) {
		WebUri wu=new WebUri(url,fa.getApplicationContext());
		// Works like the image branch of shareItem: the share chooser opens only after the
		// download reports the saved file.
		Downloader dw=new Downloader(wu) {
			public void onFileDownloaded(File file) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("*/*");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				shareIntent.putExtra(Intent.EXTRA_TITLE, title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, text);
				fa.startActivity(Intent.createChooser(shareIntent, "Share to"));
			}
		};
		dw.startDownload("download.jpg");
	}
	
	@JavascriptInterface
	public boolean pingIp(String ip) {
		IP p=new IP(ip);
		return p.ping();
	}
	
	@JavascriptInterface
	public boolean checkOpenPort(String ip,int port) {
		IP p=new IP(ip);
		// The check runs on the calling bridge thread, and the result is both returned and sent to
		// the page's callback.
		boolean r=p.checkOpenPort(ip,port);
		
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	browser.runJs("dev.net.callback._openPortCheck('"+ip+"','"+port+"',"+r+")");
		    }
		});		
		return r;
	}
	
	@JavascriptInterface
	public void clearContextualBar() {
		cb.clearItem();
	}
	
	@JavascriptInterface
	public void addContectualItem(String item) {
		cb.addItem(item);
	}
	
	@JavascriptInterface
	public void pageConnectionSetup(String text) {
		
	}
	
	@JavascriptInterface
	public void moveToBack() {
		// Passing true moves the whole task to the back even when this activity is not its root.
		fa.moveTaskToBack(true);
	}
	
	@JavascriptInterface
	public void goBackActivity() {
		fa.runOnUiThread(new Runnable(){
		    public void run() {
		    	// Finishing is posted to the UI thread, so the current bridge call returns before
		    	// the activity closes.
		    	fa.finish();
		    }
		});
	}
	
	@JavascriptInterface
	public void openWebPaymentWindow(String paymentId) {
		Payment p=new Payment();
		p.ma=fa;
		// The payment helper is given the host activity before show, which it uses to present the
		// payment screen.
		p.show(paymentId);
	}
	
	@JavascriptInterface
	public void exportCookie() {
		browser.exportCookieOffline();
	}
	
	@JavascriptInterface
	public void restoreCookie() {
		browser.restoreOfflineCookie();
	}
}
