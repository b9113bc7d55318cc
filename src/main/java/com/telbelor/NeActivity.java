/*
 * Hosts the game's native code in a NativeActivity and exposes a set of static methods that
 * forward to helper objects and to the single live activity instance. onCreate stores the instance
 * in sNeActivity, builds the AppScreenManager, ExternalTools, PlacementController and Progressor,
 * and starts the bfgManager and purchase services; until then the static wrappers have nothing to
 * act on. The lifecycle callbacks keep the pause, start and stop flags and pass each lifecycle
 * event to bfgManager. The expansion (OBB) file is checked by size, opened through a cached
 * NotObbReader and, when missing, fetched by the downloader service. Download callbacks update the
 * Progressor and Callback and clear mIsObbReady, which initObb later re-checks.
 */
package com.telbelor;

import android.app.NativeActivity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;

import com.bigfishgames.bfglib.NSNotification;
import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgScreenReceiver;
import com.bigfishgames.bfglib.bfgreporting.bfgGameReporting;
import com.bigfishgames.bfglib.bfgreporting.bfgKontagent;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the download client as well as the activity: the IDownloaderClient callbacks at the end
 * of the class receive the service's state and progress messages once the stub is connected.
 */
public class NeActivity extends NativeActivity implements IDownloaderClient, IPlacementActivity {
    private static final String TAG = "NeActivity";
	/**
	 * Minimum length in bytes that obbExists accepts, so a partial file of 549,999,999 bytes
	 * counts as missing and a file of 550,000,000 bytes or more counts as present.
	 */
	private static final long OBB_SIZE = 550000000L;
    
    /**
     * Set first thing in onCreate and read by every static method that needs a Context, so those
     * methods have no activity to use when called before onCreate.
     */
    private static NeActivity sNeActivity;

    /**
     * Registered in onCreate for screen on and off broadcasts and unregistered in onDestroy, so
     * both calls must see the same object.
     */
    BroadcastReceiver screenReceiver;
    
	private static final int BUILD_TYPE = 1;

	private static final int BT_AMAZON = 0;
	private static final int BT_GOOGLE = 1;

    /**
     * Product lists handed to PurchaseController.setupService in onCreate; the consumable list is
     * empty and the non-consumable list holds one id.
     */
    private static List<String> _consumable_skus = Arrays.asList();
    private static List<String> _nonconsumable_skus = Arrays.asList("ceunlock");
    
	/**
	 * Set by createObbReader and checked by startObbReader, so the reader thread is started only
	 * if no reader creation has been attempted yet, including one made through initObb.
	 */
	private static boolean bCreateObbReaderIsCalled = false;

    /**
     * Created in onCreate and shared by all static wrappers; the ExternalTools wrappers call
     * through without a null check, while the Progressor and AppScreenManager wrappers return a
     * default when the object is null.
     */
    private static Progressor progressor = null;
    private static PlacementController placementController = null;
    private static ExternalTools tools = null;
    private static AppScreenManager appScreenManager = null;

    /**
     * isPaused is cleared in onResume and set in onPause; isStarted is true between a successful
     * onStart and onStop, and the download-start code reads it to decide whether to connect the
     * new stub at once or leave that to onStart.
     */
    public static boolean isPaused = false;
    public static boolean isStarted = false;

    //=====================================================================================================================
    // Obb downloader        
    //=====================================================================================================================
    private boolean mIsObbReady = true;
    /**
     * Only created once a download has actually been started; onStart connects it and onStop
     * disconnects it, and both skip it while it is null.
     */
    private IStub mDownloaderClientStub;
    /**
     * Proxy to the download service, built in onServiceConnected from the messenger the service
     * hands back.
     */
    private IDownloaderService mRemoteService;
    /**
     * Cached across calls; createObbReader builds it only while it is null, and it is reset to
     * null when the file is missing, the constructor throws or the reader thread finds it invalid.
     */
    private static NotObbReader obbReader;
    private static Thread startObbReaderThread = null;
    //=====================================================================================================================

    static private Window  currentWindow;
    private View mDecorView;
    /*
     * Loads the native libraries.
     */
    static  {
        // Runs once when the class is first loaded, before any instance exists, so both libraries
        // are in the process by the time onCreate runs.
        System.loadLibrary("bass");
        System.loadLibrary("notgame");
    }

    
    /**
     * Reflects bStopped, which starts true, turns false at the end of a successful onStart and
     * turns true again at the end of onStop.
     */
    public boolean isStopped() {
    	return bStopped;
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rewrites a portrait configuration to landscape before the NativeActivity sees it, so the
		// native side is only ever told about landscape; a null configuration is passed on
		// unchanged.
		Log.d(TAG, "onConfigurationChanged");
		if (newConfig != null) {
			Log.d(TAG, "onConfigurationChanged newConfig.orientation = "
					+ newConfig.orientation);
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				Log.d(TAG,
						"onConfigurationChanged newConfig is setted ORIENTATION_LANDSCAPE");
				newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try block, so an exception at any step skips every later
        // step, including super.onCreate and the receiver and purchase setup, and is only logged.
        Log.d(TAG, "onCreate");
        try {
            // Assigned before anything else because getBuildVersion and the helper constructors
            // below read the static instance.
            sNeActivity = this;
            String infoLog = "Debug-info:";
            infoLog += "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            infoLog += "\n\t android.os.Build.VERSION.RELEASE = " + Build.VERSION.RELEASE;
            infoLog += "\n\t android.os.Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT;
            infoLog += "\n OS API Level: " + Build.VERSION.SDK;
            infoLog += "\n Device: " + Build.DEVICE;
            infoLog += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
            infoLog += "\n Manufacture: " + Build.MANUFACTURER;
            infoLog += "\n Hardware: " + Build.HARDWARE;
            infoLog += "\n Display: " + Build.DISPLAY;
            infoLog += "\n Brand: " + Build.BRAND;
            // getBuildVersion returns 0 when the package lookup fails, so a 0 here means the
            // version could not be read.
            infoLog += "\n Build version: " + getBuildVersion();

            Log.d("NE", infoLog);

            currentWindow = this.getWindow(); 
            mDecorView = currentWindow.getDecorView();
                        
            appScreenManager = new AppScreenManager(this);
            // Applies the screen flags with navigation hiding turned off; the same run is repeated
            // in onWindowFocusChanged whenever the window regains focus.
            appScreenManager.setUiFlagLayoutHideNavigation(false);
            appScreenManager.run();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);


 			// The helpers are built before super.onCreate so that the loading or download dialog
 			// can be shown straight away.
 			tools = new ExternalTools(sNeActivity);
            placementController = new PlacementController(sNeActivity, "sNeActivity");
            progressor = new Progressor(sNeActivity, "sNeActivity", 0);
            
    		// With a full-size OBB already on disk only the plain loading screen is needed;
    		// otherwise the OBB progress dialog is shown, later filled in by onDownloadProgress
    		// and closed by obbProgressHide.
    		if (obbExists()) {
    			showLoading();
    		} else {
    			progressor.setObbProgressTitle();
    			progressor.obbProgressShow();
    		}

            super.onCreate(savedInstanceState);
            
            // Made transparent after super.onCreate, once the NativeActivity has finished setting
            // up its window.
            mDecorView.setBackgroundColor(Color.TRANSPARENT);
            
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON); 
            filter.addAction(Intent.ACTION_SCREEN_OFF); 
            screenReceiver = new bfgScreenReceiver(); 
            // bfgScreenReceiver receives the screen on and off broadcasts from here until
            // onDestroy unregisters it.
            registerReceiver(screenReceiver, filter);  	       

            bfgManager.activityCreated(this);
            bfgKontagent.initialize();
            
            // The service must be set up with the product lists before startUsingService is
            // called.
            PurchaseController.getInstance().setupService(this, _consumable_skus, _nonconsumable_skus);
            PurchaseController.getInstance().startUsingService();

    		// The observer is only added when bfgManager finished initialising; the second
    		// argument names the method _bfgUDID_Updated below, which receives the update
    		// notification.
    		if (bfgManager.isInitialized()) {
        		NSNotificationCenter.defaultCenter().addObserver(this, "_bfgUDID_Updated", "BFUDID_NOTIFICATION_UPDATED", null);
    		} else {
    			Log.d(TAG, "Attempting to add observer, but bfgManager not initialized.");
    		}

            Log.d(TAG, "onCreate - end");
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onCreate:" + (e.getMessage() == null ? "onCreate failed!" : e.getMessage()));
        } 
    }
    
	/**
	 * Receives the update notification registered in onCreate; it only logs it.
	 */
	public void _bfgUDID_Updated(NSNotification notification) {
		
		Log.e(TAG, "UDIDUpdated");
	}

    /**
     * Starts true so that isStopped reports a stopped activity until the first successful onStart.
     */
    private boolean bStopped = true; 

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        // Cleared before the try block so the flag is updated even when super.onResume or
        // bfgManager.resume throws.
        isPaused = false;		
        try {
            super.onResume();
        
            bfgManager.resume(this);
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onResume:" + (e.getMessage() == null ? "onResume failed!" : e.getMessage()));
        } 
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // Set before the try block so the flag is updated even when the calls below throw.
        isPaused = true;
        try {	
            super.onPause();
            bfgManager.pause(this);
        }    	        
        catch(Exception e) {
            Log.e("NE", "NeActivity - onPause:" + (e.getMessage() == null ? "onPause failed!" : e.getMessage()));
        } 
    }

    @Override
    protected void onStart() {
		Log.d(TAG, "onStart");
		try {
            // RateActivity is told about the start first; the loading screen is shown again only
            // when RateActivity is not active and a full-size OBB is on disk.
            RateActivity.OnStartActivity();
            
    		if (!RateActivity.IsActive) {
    				if (obbExists()) {
    					showLoading();
    				}
    		}
    		
            super.onStart();

			// Reconnects the download stub after a stop so state and progress messages resume;
			// nothing happens when no download was ever started.
			if (null != mDownloaderClientStub) {
				mDownloaderClientStub.connect(this);
			}
			
			// bStopped and isStarted are only updated when every step above succeeded, so an
			// exception leaves the activity reported as stopped.
			bStopped = false;
			tools.requestPurchaseStateUpdate();
			isStarted = true;
		} catch (Exception e) {
			Log.e("NE",
					"NeActivity - onStart:"
							+ ((null == e.getMessage()) ? "onStart failed!"
									: e.getMessage()));
		}
	}

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        // Cleared first so that a download started from now on does not connect its stub while the
        // activity is stopped.
        isStarted = false;
        // Each step has its own try block so a failure in one does not skip the others, and
        // bStopped is set to true at the end whatever happened.
        try {
        	if (null != mDownloaderClientStub) {
        		mDownloaderClientStub.disconnect(this);
        	}
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onStop:" + (e.getMessage() == null ? "onStop failed disconnect downloader" : e.getMessage()));
        }

        try {
            super.onStop();
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onStop:" + (e.getMessage() == null ? "onStop failed call super onStop" : e.getMessage()));
        }

        try {
        	bfgManager.stop(this);        	
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onStop:" + (e.getMessage() == null ? "onStop failed!" : e.getMessage()));
        }	 
        
        Log.d(TAG, "Stopped");
        bStopped = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		try {
			// super.onDestroy is outside the try block, so it runs even when destroying the
			// reporting service or unregistering the receiver throws.
			bfgKontagent.destroy();
			// disconnect receiver
			this.unregisterReceiver(screenReceiver);
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onDestroy:" + (e.getMessage() == null ? "onDestroy failed!" : e.getMessage()));
        } 
        
		super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult");
    	try {
                // The result is handed to PurchaseController first, then every owned purchase is
                // consumed; an exception in either is only logged.
                PurchaseController.getInstance().handleActivityResult(requestCode, resultCode, data);	
                PurchaseController.getInstance().consumeAllPurchases();
        }
        catch(Exception e) {
            Log.e("NE", "NeActivity - onActivityResult:" + (e.getMessage() == null ? "onActivityResult failed!" : e.getMessage()));
        } 
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
	   
      // Reapplies the screen manager's settings each time the window regains focus; losing focus
      // changes nothing.
      if (hasFocus)
    	  if (null != appScreenManager) {
    		  appScreenManager.run();
    	  }	    		
	 }
    
    @Override
    public void  onPlacementContentLoaded() {
    	
    }
    
    @Override
    public void  onPlacementContentClosed() {
    	Log.i(TAG, "onPlacementContentClosed");
    	
    	// Hands the close event on to ExternalTools.
    	tools.onPlacementContentClosed();
    }
    
    @Override
    public void onTrimMemory( int level)
    {
    	Log.d(TAG, "onTrimMemory");    	
    	super.onTrimMemory(level);

    	// Levels at or above TRIM_MEMORY_RUNNING_LOW include RUNNING_CRITICAL and the background
    	// levels, so only TRIM_MEMORY_RUNNING_MODERATE is passed to super without asking the game
    	// to free resources.
    	if (level >= TRIM_MEMORY_RUNNING_LOW) {
    		try {
    			Log.d(TAG, "cleanResource");
    			// notify application that he needs to clean memory    	    	    	    			
    			Callback.cleanResource();     
    		}
    		catch(Exception e) {
    			Log.e("NE", "NeActivity - onTrimMemory:" + (e.getMessage() == null ? "onTrimMemory failed!" : e.getMessage()));
    		} 
    	}
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    	Log.d(TAG, "surfaceChanged width = " + width + "; height = " + height);
    	super.surfaceChanged(holder, format, width, height);
    }
     
    //=====================================================================================================================
    // Other methods        
    //=====================================================================================================================
    public static NeActivity getInstance() {
    	// Returns null until onCreate has run.
    	return sNeActivity;
    }
   
    public static void onGameStart(){
    	Log.d("NE", "onApplicationStart");
    }
    
    /**
     * Opens the home screen as a new task, which leaves this activity running in the background
     * rather than finishing it.
     */
    public static void goHome() {
    	try {
        	Intent startMain = new Intent(Intent.ACTION_MAIN);
        	startMain.addCategory(Intent.CATEGORY_HOME);
        	startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	sNeActivity.startActivity(startMain);
    	}
    	catch(Exception e) {
            Log.e("NE", "goHome:" + (e.getMessage() == null ? "goHome failed!" : e.getMessage()));
        }
    }
    
    /**
     * Opens the home screen with an isExitAction extra and finishes every activity of this task.
     * It then queues the process kill on the UI thread of bfgManager's parent view controller, so
     * the kill runs after finishAffinity. If any step throws, the process is killed at once from
     * the calling thread.
     */
    public static void exit() {
  		Log.d(TAG, "exit");
    	try {
        	Intent intent = new Intent(Intent.ACTION_MAIN);
        	intent.addCategory(Intent.CATEGORY_HOME);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("isExitAction", true);        	
        	sNeActivity.startActivity(intent);
        	    
        	sNeActivity.finishAffinity();
      	    bfgManager.getParentViewController().runOnUiThread(new Runnable() {
      	      public void run() {
      	           try {
      	        	   // Pause for a very short time before killing the process
      	        	   Thread.sleep(100);
      	        	   
      	               Log.d(TAG, "exit::runOnUiThread productid");

       	               android.os.Process.killProcess(android.os.Process.myPid());
      	               System.exit(0);
      	          } 
      	          catch(InterruptedException e) { 
      	        	  e.printStackTrace();
      	        	  
     	              android.os.Process.killProcess(android.os.Process.myPid());
      	              System.exit(0);
      	          } 
      	    }
    	});    	       	 
    	}
    	catch(Exception e) {
            Log.e("NE", "exit:" + (e.getMessage() == null ? "exit failed!" : e.getMessage()));
        	
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    //=====================================================================================================================
    // ExternalTools
    //=====================================================================================================================         
    public static void openURL(String sURL) {
		// This and every ExternalTools wrapper below call tools directly, so they need onCreate to
		// have created it.
		tools.openURL(sURL);
    }

    public static void showPrivacy() {
    	tools.showPrivacy();
    }

    public static void showTerms() {
    	tools.showTerms();
    }

    public static void showSupport() {
    	tools.showSupport();
    }
    
    public static void achievReg(String sId) {
    	tools.achievReg(sId);
    }
    
    public static void iSplashPress() {
    	tools.iSplashPress();
    }
    
    public static boolean isiSplashSubscr() {
    	return tools.isiSplashSubscr();
    }
	
    public static boolean  canShowTellAFriend() {
    	return tools.canShowTellAFriend();
    }
    
    public static void tellFriendPress() {
    	tools.tellFriendPress();    	
    }
    
    public static void moreGamesPress() {
    	tools.moreGamesPress();
    }
    
    public static void ratePress() {
    	tools.ratePress();
    }
    
    public static void feedbackPress() {
    	tools.feedbackPress();
    }
    
    public static boolean isRatedFunc() {
    	return tools.isRatedFunc();
    }
    
    public static void rateMe() {
		Log.d(TAG, "rateMe");
    	
    	tools.rateMe();
    }
    
    public static boolean isFullBought() {
    	return tools.isFullBought();
    }
    
    public static void buyPress() {
    	tools.buyPress();
    }
    
	public static void testBuyPress() {
	    tools.testBuyPress();
	}
    
    public static void restorePurchase() {
    	tools.restorePurchase();
    }
    
    public static void registerGamePlay() {
    	tools.registerGamePlay();
    }
    
    public static void firstLaunch() {  
    	tools.firstLaunch();
    }
    
	public static void logEvents(int iEvent) {	
		tools.logEvents(iEvent);
	}

	public static void logMinigame(int iEvent, String sLevelID) {
		tools.logMinigame(iEvent, sLevelID);
	}
	
	public static void logHo(int iEvent, String sLevelID) {		
		tools.logHo(iEvent, sLevelID);		
	}

	public static void logCustomEvent(String name, int value, int level, String details1, String details2, String details3, String data) {
		tools.logCustomEvent(name, value, level, details1, details2, details3, data);
	}
	
	/**
	 * Passes on any IOException thrown by ExternalTools to the caller.
	 */
	public static void AndroidSaveToPhotos(String sFile, byte[] imageData) throws IOException
	{
		tools.AndroidSaveToPhotos(sFile, imageData);
	}
	
	public static void enableMultitouch(boolean bVal)
	{
		tools.enableMultitouch(bVal);
	}
    
    public static boolean isGameFinderInstalled()
    {
    	return tools.isGameFinderInstalled();
    }
    
    public static void installGameFinder()
    {
    	tools.installGameFinder();
    }

    public static String getLang()
    {            
    	return tools.getLang();    	
    }
    
    public static boolean internetConnection()
    {
    	return tools.internetConnection();
    }
    
    public static boolean isGameAppInstalled()
    {
   		return tools.isGameAppInstalled();
    }
    
	public static void installGameApp()
    {
		tools.installGameApp();
    }
	
	public static void launchGameApp()
    {
		tools.launchGameApp();
    }
	
	public static void launchGameAppMoreGames()
    {
		tools.launchGameAppMoreGames();
    }
	
	public static boolean isTablet() {
		// Reports false when the screen manager has not been created yet.
		boolean isTablet = false;
		if (null != appScreenManager) {
			isTablet = appScreenManager.isTablet();
		}
		return isTablet;
	}
	
    //=====================================================================================================================
    // Progressor
    //=====================================================================================================================    
	public static boolean isDialogShow()
	{
		// Reports false until onCreate has created the Progressor.
		Log.d(TAG, "isDialogShow isPaused = " + isPaused);
		if (null == progressor)
			return false;
		else
			return progressor.isDialogShow();
	}

	public static void showLoading() {
		Log.d(TAG, "showLoading");
	    if(null != progressor) progressor.showLoading();
	}
	
	public static void showLoading2() {
		Log.d(TAG, "showLoading2");
	    // The same loading screen as showLoading, shown through the Progressor's asynchronous
	    // method.
	    if(null != progressor) progressor.showLoadingAsync();
	}
	
	public static void hideLoading() {
		Log.d(TAG, "hideLoading");
	    if(null != progressor) progressor.hideLoading();
	}
		
	public static void playhavenPlacement(String placementName) {
		Log.d(TAG, "playhavenPlacement");
		
        // Hands the placement name straight to bfgGameReporting's custom placement log; nothing
        // here checks or changes it.
        bfgGameReporting.sharedInstance().logCustomPlacement(placementName);
		Log.d(TAG, "playhavenPlacement - end");
	}
	
	public static String getBfgudid() {
		return "";
	}
	
    public static String getParadigm() {
        // Falls back to "undefined" until the screen manager exists; getOrientation below does the
        // same.
        String paradigm = "undefined";
		if (null != appScreenManager) {
			paradigm = appScreenManager.getParadigm();
		}
		return paradigm;
    }

    public static String getOrientation() {
        String orient = "undefined";
		if (null != appScreenManager) {
			orient = appScreenManager.getOrientation();
		}
		return orient;
    }

	/**
	 * Reads versionCode from this package's PackageInfo through sNeActivity; any failure,
	 * including a null instance, is logged and returns 0.
	 */
	public static int getBuildVersion() {
		int nVersion = 0;
		try {
			Context context = sNeActivity;
			PackageManager packageManager = context.getPackageManager();
			PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			nVersion = pInfo.versionCode;
		} catch(Exception e) {
			Log.e("NE", "getBuildVersion:" + (e.getMessage() == null ? "getBuildVersion failed!" : e.getMessage()));
		}
		return nVersion;
    }
    
    /**
     * Builds the expansion file path from the OBB directory, the version code and the package
     * name; for version code 12 the name is main.12.<package>.obb. Any failure returns an empty
     * path.
     */
    public static String getObbFilePath() {
   	 	String result = "";
        try 
        {
        	Context context = sNeActivity;
        	PackageManager packageManager = context.getPackageManager();
        	PackageInfo pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        	int nVersion = pInfo.versionCode;
        	result = context.getObbDir().getAbsolutePath() + "/main." + nVersion + "." + context.getPackageName() + ".obb";
        }
        catch(Exception e) 
        {
        	Log.e("NE", "getObbFilePath:" + (e.getMessage() == null ? "getObbFilePath failed!" : e.getMessage()));
        }
    
        return result;
    }

    /**
     * Returns 0 when the OBB is already marked ready, or when a valid reader now exists, in which
     * case the progress dialog is closed and the OBB marked ready. It returns 1 while the OBB is
     * not ready and no valid reader exists. Because createObbReader only builds a reader when none
     * is cached, an existing reader is re-checked with isValid rather than rebuilt.
     */
    public static int initObb() {
    	int nReturn = 0;
    	if (!sNeActivity.mIsObbReady) {
    		Log.d(TAG, "initObb check obb-file exist");

    		createObbReader();

        	if(null == obbReader || !obbReader.isValid())
        		nReturn = 1;
        	else
        		obbProgressHide();
        }
    	
    	return nReturn;
    }

    public static void obbProgressHide() {
   	   // The flag is set before the dialog is hidden, so isObbReady is true from here on even when
   	   // no Progressor exists.
   	   sNeActivity.mIsObbReady = true;
   	   if(null != progressor)
          progressor.obbProgressHide();
    }
    
    public static boolean isObbReady() {
  	   return sNeActivity.mIsObbReady;
    }
    
    /**
     * Free bytes on the data partition (not the OBB directory), as block size times available
     * blocks; for example, 4096-byte blocks with 250,000 available give 1,024,000,000.
     */
    public static long hasFreeSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        
        return blockSize * availableBlocks;
    }   	 	

    /**
     * Posts the download start to the UI thread, so the service, the stub and the flag change
     * happen after this method returns. If a download is needed, mIsObbReady becomes false and
     * initObb will return 1 until a valid reader exists. An exception also marks the OBB as not
     * ready.
     */
    public static void startObbDownload() {
        Log.i(TAG, "startObbDownload::obb does not exist");

        sNeActivity.runOnUiThread(new Runnable() {
            public void run() {
            	// The notification's PendingIntent relaunches this activity class as a new task
            	// with the same action and categories as the intent that started it, so tapping
            	// the notification returns to the game.
            	Intent notifierIntent = sNeActivity.getIntent();
                // Build PendingIntent used to open this activity from
                // Notification
                Intent intentToLaunchThisActivityFromNotification =
                 new Intent(sNeActivity, sNeActivity.getClass());
                intentToLaunchThisActivityFromNotification.setFlags(
                	Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToLaunchThisActivityFromNotification.setAction(notifierIntent.getAction());
                if (notifierIntent.getCategories() != null) {
                    for (String category : notifierIntent.getCategories()) {
                    	intentToLaunchThisActivityFromNotification.addCategory(category);
                    }
                }
                // Build PendingIntent used to open this activity from Notification
                PendingIntent pendingIntent = PendingIntent.getActivity(sNeActivity.getApplicationContext(), 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    // Start the download service if the expansion file is still needed
                    int startResult = DownloaderClientMarshaller
                        .startDownloadServiceIfRequired(sNeActivity.getApplicationContext(), pendingIntent,
                        		NotDownloaderService.class);
                    // If download has started, initialize this activity to show
                    // download progress
                    Log.i(TAG, "startResult: " + startResult);
                    // NO_DOWNLOAD_REQUIRED means the service found the files already present, and
                    // mIsObbReady is left as it was.
                    if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
                    	Log.i(TAG, "obb downloading is started sNeActivity.isStarted = " + isStarted);
                    	// Instantiate a member instance of IStub
                    	sNeActivity.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(sNeActivity, NotDownloaderService.class);
                    	// When the activity is stopped the stub is only created here; onStart
                    	// connects it later.
                    	if (isStarted) {
                    		sNeActivity.mDownloaderClientStub.connect(sNeActivity);
                    	}
                    	sNeActivity.mIsObbReady = false;
                    }
                } catch (Exception downloaderException) {
                    Log.e("NE", "downloaderException: " + (downloaderException.getMessage() == null ? "obb downloaderException failed!" : downloaderException.getMessage()));
                    sNeActivity.mIsObbReady = false;
                }            
            }
        });
     }    
    
    /**
     * Runs on a new thread so the file check does not block the caller. A valid reader leads to
     * hideLoading on the UI thread. Otherwise the reader is dropped and the same download start as
     * in startObbDownload is posted to the UI thread.
     */
    private static void startObbReader() {
	   if (!bCreateObbReaderIsCalled) {
		   Log.d(TAG, "startObbReader is starting");
		   startObbReaderThread = new Thread(new Runnable() {
		     	   public void run() {
		     		   Log.d(TAG, "startObbReader startObbReaderThread is starting");
		     		   boolean needToDowloadObb = true;
			     		  
		     		   createObbReader();
		     		   if (null != obbReader) {
		     			   if (obbReader.isValid()) {
		     				   needToDowloadObb = false;
		     			   } else {
		     				   // Dropping the invalid reader lets a later createObbReader build a
		     				   // fresh one instead of keeping the invalid one cached.
		     				   obbReader = null;
		     			   }
		     		   }
		     		   
		     		   Log.d(TAG, "needToDowloadObb = " + needToDowloadObb);
		     		   if (needToDowloadObb) {
		     			   sNeActivity.runOnUiThread(new Runnable() {
		    		         public void run() {
		    		        	 Log.i(TAG, "obb does not exist");
		    		         
		    		        	 Intent notifierIntent = sNeActivity.getIntent();
		    		             // Build PendingIntent used to open this activity from
		    		             // Notification
		    		             Intent intentToLaunchThisActivityFromNotification =
		    		              new Intent(sNeActivity, sNeActivity.getClass());
		    		             intentToLaunchThisActivityFromNotification.setFlags(
		    		             	Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		             intentToLaunchThisActivityFromNotification.setAction(notifierIntent.getAction());
		    		             if (notifierIntent.getCategories() != null) {
		    		                 for (String category : notifierIntent.getCategories()) {
		    		                 	intentToLaunchThisActivityFromNotification.addCategory(category);
		    		                 }
		    		             }
		    		             // Build PendingIntent used to open this activity from Notification
		    		             PendingIntent pendingIntent = PendingIntent.getActivity(sNeActivity.getApplicationContext(), 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
		
		    		             try {
		    		                 // Start the download service if the expansion file is still needed
		    		                 int startResult = DownloaderClientMarshaller
		    		                     .startDownloadServiceIfRequired(sNeActivity.getApplicationContext(), pendingIntent,
		    		                     		NotDownloaderService.class);
		    		                 // If download has started, initialize this activity to show
		    		                 // download progress
		    		                 Log.i(TAG, "startResult: " + startResult);
		    		                 if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
		    		                 	Log.i(TAG, "obb downloading is started sNeActivity.isStarted = " + isStarted);
		    		                 	// Instantiate a member instance of IStub
		    		                 	sNeActivity.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(sNeActivity, NotDownloaderService.class);
		    		                 	if (isStarted) {
		    		                 		sNeActivity.mDownloaderClientStub.connect(sNeActivity);
		    		                 	}
		    		                 	// Marks the OBB as not ready, which lets initObb() check it
		    		                 	// again later.
		    		                 	sNeActivity.mIsObbReady = false;
		    		                 }
		    		             } catch (Exception downloaderException) {
		    		                 Log.e("NE", "downloaderException: " + (downloaderException.getMessage() == null ? "obb downloaderException failed!" : downloaderException.getMessage()));	
		    		                 sNeActivity.mIsObbReady = false;
		    		             } 
		    		         }
		    			 });
				   	 } else {
				   		 // The loading screen belongs to the UI, so hiding it is posted to the UI
				   		 // thread rather than done on the reader thread.
				   		 sNeActivity.runOnUiThread(new Runnable() {
		    		         public void run() {
				   			hideLoading();
				   		 }
				   	 });
				   }
				   
				   Log.d(TAG, "startObbReader startObbReaderThread is ended");
			   }
		   });
		   startObbReaderThread.start();
	   }
   }
   
   private static boolean obbExists() {
	   // True only when the file at getObbFilePath exists and is at least OBB_SIZE bytes long; a
	   // missing file, a short file or any exception gives false.
	   boolean bResult = false;
	   Log.d(TAG, "obbExists");
	   
	   try {
		   String path = getObbFilePath();
		  
		   File f = new File(path);
		   if(f.exists()) {
			   long len = f.length();
			   Log.d(TAG, "obbExists len = " + len);
			   if (len >= OBB_SIZE) {
				   bResult = true;
			   }
		   } else {
			   Log.d(TAG, "obbExists f.exists() false");
		   }
	   } catch (Exception e) {
           Log.e(TAG, "obbExists:" + (e.getMessage() == null ? "obbExists failed!" : e.getMessage()));	
	   } 
	   
	   return bResult;
   }
   
   private static void createObbReader() {
   	// The flag is set before anything can fail, so even a failed attempt stops startObbReader from
   	// starting its thread.
   	bCreateObbReaderIsCalled = true;
  	
   	if (null == obbReader) {
   		try {
				obbReader = new NotObbReader(getObbFilePath());
				// A reader whose file does not exist is not kept, so a later call tries again once
				// the file is there.
				if (!obbReader.exists()) {
					obbReader = null;
				}
   		} catch (Exception obbReaderException) {
			obbReader = null;
			Log.e("NE", "obbReaderException: " + (obbReaderException.getMessage() == null ? "obbReaderException failed!" : obbReaderException.getMessage()));
		}
   	}
   }

   //=====================================================================================================================
   // obb downloader its helpers
   //=====================================================================================================================    
	public static String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else if (manufacturer.equalsIgnoreCase("HTC")) {
		// make sure "HTC" is fully capitalized.
        return "HTC " + model;
	  } else {
	    return capitalize(manufacturer) + " " + model;
	  }
	}
	
	private static String capitalize(String str) {
		// Null and empty strings are returned unchanged.
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		
		char[] arr = str.toCharArray();
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : arr) {
		    // Only the first letter after the start or after whitespace is raised; a leading
		    // non-letter keeps the flag set, so "2nd gen" becomes "2Nd Gen".
		    if (capitalizeNext && Character.isLetter(c)) {
		        phrase += Character.toUpperCase(c);
		        capitalizeNext = false;
		        continue;
		    } else if (Character.isWhitespace(c)) {
		        capitalizeNext = true;
		    }
		    phrase += c;
		}
		return phrase;
	}
	
	
	/**
	 * Doubles from 1 until it reaches or passes val, giving the smallest power of two not below
	 * it: 300 gives 512, 512 gives 512, and any val of 1 or less gives 1.
	 */
	private static int getNearestPOT(int val) {
		int newDim = 1;
		while( val > newDim) {
			newDim *= 2;
		}
		return newDim;		
	}
	
   	 //This functions are used for a downloader service
    @Override
    public void onServiceConnected(Messenger m) {
        Log.i(TAG, "onServiceConnected");
    	
        // The service's messenger becomes a proxy, and the stub's own messenger is passed back so
        // the service knows where to send state and progress updates; this relies on the stub
        // existing, which holds because only the stub's connect leads here.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
    	Log.i(TAG, "onDownloadStateChanged - newState: " + newState);
    	
        // In the downloader's numbering the failure states listed in the switch below come after
        // STATE_PAUSED_SDCARD_UNAVAILABLE, so only they are logged as errors.
        if (newState > STATE_PAUSED_SDCARD_UNAVAILABLE) {
        	Log.e(TAG, "onDownloadStateChanged - message = " + getDownloaderMessageFromState(newState));
        } else {
        	Log.i(TAG, "onDownloadStateChanged - message = " + getDownloaderMessageFromState(newState));
        }

        // Every state is passed to Callback first; a completed download also sends the completion
        // callback and then obbProgressHide, which marks the OBB ready.
        Callback.onObbDownloadStateChanged(newState);
        
        if ( newState == STATE_COMPLETED) {
        	Callback.onObbDownloadCompleted();
       		obbProgressHide();
        }
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
    	Log.i(TAG, "onDownloadProgress - progress.mOverallTotal = " + progress.mOverallTotal + "; progress.mOverallProgress = " + progress.mOverallProgress);

    	if (null != NeActivity.sNeActivity) {
    		if (null != progressor) {
    	    	// Helpers turns the byte counts into a readable progress string, which replaces
    	    	// the Progressor dialog text; the numeric values go to Callback whether or not a
    	    	// dialog exists.
    	    	String sMsg = Helpers.getDownloadProgressStringNotification(progress.mOverallProgress, progress.mOverallTotal);
    	    	Log.i(TAG, "onDownloadProgress sMsg = " + sMsg);

    	    	progressor.setObbProgress(sMsg);
    		}
    	}

        Callback.onObbDownloadProgress(progress.mOverallTotal, progress.mOverallProgress, progress.mTimeRemaining, progress.mCurrentSpeed);
    }
    
    /**
     * Gets a readable message corresponding to the download state
     * @param state a state from Downloader
     * @return the message text
     */
    static String getDownloaderMessageFromState(int state) {
    	String s;
    	switch (state) {
    		case STATE_IDLE:
    			s = "Waiting for download to start";
    			break;
    		case STATE_FETCHING_URL:
    			s = "Looking for resources to download";
    			break;
    		case STATE_CONNECTING:
    			s = "Connecting to the download server";
    			break;
    		case STATE_DOWNLOADING:
    			s = "Downloading resources";
    			break;
    		case STATE_COMPLETED:
    			s = "Download finished";
    			break;
    		case STATE_PAUSED_NETWORK_UNAVAILABLE:
    			s = "Download paused because no network is available";
    			break;
    		case STATE_PAUSED_BY_REQUEST:
    			s = "Download paused";
    			break;
    		case STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
    			s = "Download paused because wifi is disabled";
    			break;
    		case STATE_PAUSED_NEED_CELLULAR_PERMISSION:
    			s = "Download paused because wifi is unavailable";
    			break;
    		case STATE_PAUSED_WIFI_DISABLED:
    			s = "Download paused because wifi is disabled";
    			break;
    		case STATE_PAUSED_NEED_WIFI:
    			s = "Download paused because wifi is unavailable";
    			break;
    		case STATE_PAUSED_ROAMING:
    			s = "Download paused because you are roaming";
    			break;
    		case STATE_PAUSED_NETWORK_SETUP_FAILURE:
    			s = "Download paused. Test a website in browser";
    			break;
    		case STATE_PAUSED_SDCARD_UNAVAILABLE:
    			s = "Download paused because the external storage is unavailable";
    			break;
    		case STATE_FAILED_UNLICENSED:
    			s = "Download failed because you may not have purchased this app";
    			break;
    		case STATE_FAILED_FETCHING_URL:
    			s = "Download failed because the resources could not be found";
    			break;
    		case STATE_FAILED_SDCARD_FULL:
    			s = "Download failed because the external storage is full";
    			break;
    		case STATE_FAILED_CANCELED:
    			s = "Download cancelled";
    			break;
    		default:
    			s = "Starting...";
    			break;
    	}
    	return s;
    }
}
