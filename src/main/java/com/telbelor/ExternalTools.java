/*
 * Connects game-side requests to the bfg library: web pages, newsletter, rating prompts, store
 * purchases, analytics reporting and saving images to the shared Pictures folder. Analytics calls
 * pass through a gate. A call is sent only when PlacementController.isPlacementContentOpened is
 * false and bPlacementStarting is false, and sending sets bPlacementStarting. Otherwise the call
 * is queued as a PlacementEvent holding its method name and arguments. onPlacementContentClosed
 * clears the flag and replays queued calls in FIFO order. Purchases go through PurchaseController,
 * and when a purchase cannot start, buyPress picks a store-specific error dialog.
 */
package com.telbelor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgRating;
import com.bigfishgames.bfglib.bfgReachability;
import com.bigfishgames.bfglib.bfgSettings;
import com.bigfishgames.bfglib.bfgSplash;
import com.bigfishgames.bfglib.bfgpurchase.bfgAmazonVerification;
import com.bigfishgames.bfglib.bfgpurchase.bfgGoogleVerification;
import com.bigfishgames.bfglib.bfgpurchase.bfgPurchase;
import com.bigfishgames.bfglib.bfgpurchase.bfgPurchaseAmazon;
import com.bigfishgames.bfglib.bfgpurchase.bfgPurchaseGoogle;
import com.bigfishgames.bfglib.bfgreporting.bfgGameReporting;
import com.bigfishgames.bfglib.bfgutils.bfgUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ExternalTools {
	private final String TAG = "ExternalTools";
	/**
	 * Set once by the constructor. Used to post work to the UI thread, start activities and send
	 * the media-scan broadcast.
	 */
	private NeActivity sNeActivity = null;
	/**
	 * Set by every gated reporting call that actually reports, and cleared only in
	 * onPlacementContentClosed. While it is true, each later reporting call is queued instead of
	 * sent.
	 */
	private boolean bPlacementStarting = false;

	/**
	 * FIFO of deferred reporting calls: appended at the tail by the reporting methods and taken
	 * from index 0 by onPlacementContentClosed.
	 */
	private Vector<PlacementEvent> placementEvents = new Vector<PlacementEvent>();

	/**
	 * Maps the name stored in a PlacementEvent back to a method. Each constant's string equals the
	 * literal the matching method passes to its PlacementEvent, so renaming either side breaks
	 * replay.
	 */
	public enum RequestType {
		logCustomEvent("logCustomEvent"), achievReg("achievReg"), registerGamePlay("registerGamePlay"), logEvents(
				"logEvents"), logMinigame("logMinigame"), logHo("logHo");

		private String typeValue;

		RequestType(String type) {
			this.typeValue = type;
		}

		/**
		 * Linear scan over all constants. A string with no match throws RuntimeException instead
		 * of returning null, so callers can switch on the result without a null check.
		 */
		public static RequestType getType(String pType) {
			for (RequestType type : RequestType.values()) {
				if (type.getTypeValue().equals(pType)) {
					return type;
				}
			}

			throw new RuntimeException("unknown type");
		}

		public String getTypeValue() {
			return typeValue;
		}
	}

	public ExternalTools(NeActivity activity) {
		sNeActivity = activity;
	}
	
	/**
	 * Clears the in-flight flag and replays at most one queued call on the UI thread. Because the
	 * replayed call sets bPlacementStarting again, the rest of the queue drains one entry per
	 * closed placement; a replayed call that reports nothing is followed by the next one at once.
	 */
	public void onPlacementContentClosed() {
		Log.i(TAG, "onPlacementContentClosed");
		bPlacementStarting = false;
		// With an empty queue nothing is posted, and the cleared flag lets the next reporting call
		// go straight through.
		if (!placementEvents.isEmpty()) {
			// The head entry is removed on the calling thread before the runnable runs, so a
			// second close arriving before then takes the following entry.
			final PlacementEvent plEv = placementEvents.elementAt(0);
			placementEvents.remove(0);

			if (null != plEv) {
				sNeActivity.runOnUiThread(new Runnable() {
					public void run() {
						Log.i(TAG, "onPlacementContentClosed::runOnUiThread plEv.funcName = " + plEv.funcName);
						// funcName is always one of the literals written by the reporting methods
						// below, so the lookup matches.
						RequestType request = RequestType.getType(plEv.funcName);
						switch (request) {
						case logCustomEvent:
							// The casts follow the order in which logCustomEvent stored its
							// arguments: name, value, level, details1, details2, details3, data at
							// indices 0 to 6. The untouched details3 is stored, so the
							// details2/details3 comparison runs again on replay.
							logCustomEvent((String) plEv.get(0), (Integer) plEv.get(1), (Integer) plEv.get(2),
									(String) plEv.get(3), (String) plEv.get(4), (String) plEv.get(5), (String) plEv.get(6));
							break;
						case achievReg:
							achievReg((String) plEv.get(0));
							break;
						case registerGamePlay:
							registerGamePlay();
							break;
						case logEvents:
							// iEvent was autoboxed to Integer when queued and is unboxed here.
							logEvents((Integer) plEv.get(0));
							break;
						case logMinigame:
							logMinigame((Integer) plEv.get(0), (String) plEv.get(1));
							break;
						case logHo:
							logHo((Integer) plEv.get(0), (String) plEv.get(1));
							break;
						default:
							break;
						}
						// A replayed call that reported nothing (an unknown code) set no flag, so no
						// close will follow: the next queued call is replayed now.
						if (!bPlacementStarting && !PlacementController.isPlacementContentOpened) {
							onPlacementContentClosed();
						}
					}
				});
			}
		}
	}

	/**
	 * Holds one deferred call: the method name plus its arguments in call order, boxed as Objects.
	 * One constructor exists per arity from 0 to 7. Types are restored only by the casts in
	 * onPlacementContentClosed.
	 */
	private class PlacementEvent {
		private String funcName;
		private ArrayList<Object> args = new ArrayList<Object>();

		public PlacementEvent(String name) {
			this.funcName = name;
		}

		public PlacementEvent(String name, Object arg1) {
			this.funcName = name;
			this.args.add(arg1);
		}

		public PlacementEvent(String name, Object arg1, Object arg2) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
		}

		public PlacementEvent(String name, Object arg1, Object arg2, Object arg3) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
			this.args.add(arg3);
		}

		public PlacementEvent(String name, Object arg1, Object arg2, Object arg3, Object arg4) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
			this.args.add(arg3);
			this.args.add(arg4);
		}
		
		public PlacementEvent(String name, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
			this.args.add(arg3);
			this.args.add(arg4);
			this.args.add(arg5);
		}
		
		public PlacementEvent(String name, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
			this.args.add(arg3);
			this.args.add(arg4);
			this.args.add(arg5);
			this.args.add(arg6);
		}
		
		public PlacementEvent(String name, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
			this.funcName = name;
			this.args.add(arg1);
			this.args.add(arg2);
			this.args.add(arg3);
			this.args.add(arg4);
			this.args.add(arg5);
			this.args.add(arg6);
			this.args.add(arg7);
		}

		/**
		 * Asking for an index past the stored arguments throws IndexOutOfBoundsException from
		 * ArrayList.
		 */
		public Object get(int index) {
			return args.get(index);
		}
	}

	public void openURL(String sURL) {
		Log.d(TAG, "sURL = " + sURL);
		bfgManager.sharedInstance().showWebBrowser(sURL);
	}

	public void showPrivacy() {
		Log.d(TAG, "showPrivacy");
		bfgManager.sharedInstance().showPrivacy();
	}

	public void showTerms() {
		Log.d(TAG, "showTerms");
		bfgManager.sharedInstance().showTerms();
	}

	public void showSupport() {
		Log.d(TAG, "showSupport");
		bfgManager.sharedInstance().showSupport();
	}

	/**
	 * Sends immediately when the gate is open, or else queues all seven arguments. details2 must
	 * be non-null, since equals is called on it.
	 */
	public void logCustomEvent(String name, Integer value, Integer level, String details1, String details2, String details3, String data) {
		Log.d(TAG, "logCustomEvent name = " + name + "; value = " + value + "; level = " + level);
		Log.d(TAG, "logCustomEvent details1 = " + details1 + "; details2 = " + details2 + "; data = " + data);
		Log.d(TAG, "logCustomEvent PlacementController.isPlacementContentOpened = " + PlacementController.isPlacementContentOpened
				+ "; bPlacementStarting = " + bPlacementStarting);
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
			String detailstemp = null;
			// The third detail is reported only when it differs from details2. For example, "a"
			// and "a" give a null third detail, while "a" and "b" give "b".
			if (!details2.equals(details3)) {
					detailstemp = details3;
			}
			// data is parsed by bfgSettings.readFromJSON, and the resulting Hashtable is what gets
			// reported, not the raw string.
			Hashtable<String, Object> map = bfgSettings.readFromJSON(data, null);
			Log.d(TAG, "name - " + name);
			Log.d(TAG, "value - " + value);
			Log.d(TAG, "level - " + level);
			Log.d(TAG, "details1 - " + details1);
			Log.d(TAG, "details2 - " + details2);
			Log.d(TAG, "detailstemp - " + detailstemp);
			Log.d(TAG, "data - " + data);
			Log.d(TAG, "map - " + map);
			bfgGameReporting.sharedInstance().logCustomEvent(name, value, level, details1, details2, detailstemp, map);
			// The flag is raised after sending and stays up until a placement closes, so every
			// reporting call in between is queued.
			bPlacementStarting = true;
		} else {
			placementEvents.add(new PlacementEvent("logCustomEvent", name, value, level, details1, details2, details3, data));
		}
	}

	public void achievReg(String sId) {
		Log.d(TAG, "achievReg sId = " + sId + "; PlacementController.isPlacementContentOpened = "
				+ PlacementController.isPlacementContentOpened + "; bPlacementStarting = " + bPlacementStarting);
		// Same gate as logCustomEvent. The achievement id is the only queued argument.
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
			bfgGameReporting.sharedInstance().logAchievementEarned(sId);
			bPlacementStarting = true;
		} else {
			placementEvents.add(new PlacementEvent("achievReg", sId));
		}
	}

	/**
	 * The gate state is only logged: the newsletter is shown whatever the state of the placement
	 * flags.
	 */
	public void iSplashPress() {
		Log.d(TAG, "iSplashPress PlacementController.isPlacementContentOpened = " + PlacementController.isPlacementContentOpened
				+ "; bPlacementStarting = " + bPlacementStarting);
		bfgSplash.displayNewsletter(sNeActivity);
	}

	public boolean isiSplashSubscr() {
		return bfgSplash.getNewsletterSent();
	}


	public boolean canShowTellAFriend() {
		return true;
	}

	public void tellFriendPress() {
	}

	public void moreGamesPress() {
		Log.d(TAG, "moreGamesPress");
		// More games is opened only when the connectivity check reports a connection.
		if (bfgManager.sharedInstance().checkForInternetConnection(true)) {
			bfgManager.sharedInstance().showMoreGames();
		}
	}

	public void ratePress() {
		Log.d(TAG, "ratePress");
		bfgRating.sharedInstance().mainMenuRateApp();
	}

	/**
	 * Three outcomes: no connection (status 0) or a stored "rating_happened" setting both skip the
	 * prompt, and otherwise RateActivity is started with "mainMenuGiveFeedback" under
	 * EXTRA_MESSAGE. rateMe is identical except that it sends "userDidSignificantEvent".
	 */
	public void feedbackPress() {
		Log.d(TAG, "feedbackPress");
		bfgReachability reachability = bfgReachability.reachabilityForInternetConnection();

		// status 0 means no connection
		if (reachability.currentReachabilityStatus() == 0) {
			Log.d(TAG, "Not launching ratings: No internet.");
		} else if (bfgSettings.getBoolean("rating_happened", false)) {
			Log.d(TAG, "Not launching ratings: user has already actioned on ratings prompt.");
		} else {
			// A background thread waits 100 ms and then posts the activity start to the UI thread.
			// An interrupt during the sleep skips the launch.
			Thread t = new Thread() {
				public void run() {
					try {
						sleep(100);
						sNeActivity.runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(sNeActivity, RateActivity.class);
								String message = "mainMenuGiveFeedback";
								intent.putExtra(EXTRA_MESSAGE, message);
								sNeActivity.startActivity(intent);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			};

			t.start();
		}
	}

	/**
	 * True whenever the library says the main-menu rate button cannot be shown.
	 */
	public boolean isRatedFunc() {
		return !bfgRating.sharedInstance().canShowMainMenuRateButton();
	}

	/**
	 * Intent extra key read together with the message strings that feedbackPress and rateMe send
	 * to RateActivity.
	 */
	public static String EXTRA_MESSAGE = "rating";

	public void rateMe() {
		Log.d(TAG, "rateMe");
		bfgReachability reachability = bfgReachability.reachabilityForInternetConnection();

		// status 0 means no connection
		if (reachability.currentReachabilityStatus() == 0) {
			Log.d(TAG, "Not launching ratings: No internet.");
		} else if (bfgSettings.getBoolean("rating_happened", false)) {
			Log.d(TAG, "Not launching ratings: user has already actioned on ratings prompt.");
		} else {
			Thread t = new Thread() {
				public void run() {
					try {
						sleep(100);
						sNeActivity.runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(sNeActivity, RateActivity.class);
								String message = "userDidSignificantEvent";
								intent.putExtra(EXTRA_MESSAGE, message);
								sNeActivity.startActivity(intent);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			};

			t.start();
		}
	}

	public boolean isFullBought() {
		return true;
	}

	public boolean isTestBought() {
		return false;
	}

	/**
	 * isTestBought returns false, so PurchaseController's update is the branch taken.
	 * DebugPurchase.restore runs only if that method changes.
	 */
	public void requestPurchaseStateUpdate() {
		if (!isTestBought()) {
			PurchaseController.getInstance().requestPurchaseStateUpdate();
		} else {
			DebugPurchase.getInstance().restore(PurchaseController.getInstance().getBuyWallSku());
		}
	}

	public void buyPress() {
		Log.d(TAG, "buyPress");

		// Every step runs on the bfgManager parent activity's UI thread, because each branch may
		// show a dialog.
		bfgManager.getParentViewController().runOnUiThread(new Runnable() {
			public void run() {
				if (!bfgManager.sharedInstance().checkForInternetConnection(false)) {
					Log.d(TAG, "buyPress no internet");
					AlertDialogBuilder.operationFailedDialog(
							sNeActivity,
							Callback.getStringById("str_inapp_purchase"),
							Callback.getStringById("str_no_internet_connection"),
							Callback.getStringById("common_cancel"));

					// fullHideWait runs on each path that ends without calling buy: here and after
					// the failure dialogs below.
					Callback.fullHideWait();
				} else {
					String sId = PurchaseController.getInstance().getBuyWallSku();
					Log.d(TAG, "buyPress sId = " + sId);
					// Only a startable purchase reaches PurchaseController.buy. Every other case
					// is diagnosed by store type to choose a message.
					if (bfgPurchase.sharedInstance().canStartPurchase(sId)) {
						PurchaseController.getInstance().buy(sId);
					} else {
						Log.e(TAG, "canStartPurchase is failed");
						if (bfgPurchase.sharedInstance() instanceof bfgPurchaseAmazon) {
							Log.e(TAG, "canStartPurchase is failed for amazon");
							bfgPurchaseAmazon _bfgPurchaseAmazon = (bfgPurchaseAmazon) bfgPurchase.sharedInstance();
							String sUser = _bfgPurchaseAmazon.getCurrentUser();
							Log.e(TAG, "canStartPurchase is failed for amazon sUser = " + sUser);
							// For the bfgPurchaseAmazon store the checks run in order: an empty
							// current user gives the not-logged-in dialog, then an already active
							// purchase of this SKU gives the processing dialog.
							if (sUser.isEmpty()) {
								AlertDialogBuilder.operationFailedDialog(
										sNeActivity,
										Callback.getStringById("str_inapp_purchase"),
										Callback.getStringById("str_no_logged_in_amazon"),
										Callback.getStringById("common_cancel"));
							} else if (_bfgPurchaseAmazon.isPurchaseActive(sId)) {
								AlertDialogBuilder.operationFailedDialog(
										sNeActivity,
										Callback.getStringById("str_inapp_purchase"),
										Callback.getStringById("str_purchase_is_processing"),
										Callback.getStringById("common_cancel"));
							} else {
								// The return value of productInformation is ignored. What follows
								// depends only on whether verifications are still queued: pending
								// ones give the processing dialog, and none gives the generic
								// failure dialog.
								_bfgPurchaseAmazon.productInformation(sId);
								if (!bfgAmazonVerification.sharedInstance().isVerificationQueueEmpty()) {
									AlertDialogBuilder.operationFailedDialog(
											sNeActivity,
											Callback.getStringById("str_inapp_purchase"),
											Callback.getStringById("str_purchase_is_processing"),
											Callback.getStringById("common_cancel"));
								} else {
									PurchaseController.getInstance().purchaseFailedDialog();
								}
							}
						} else if (bfgPurchase.sharedInstance() instanceof bfgPurchaseGoogle) {
							Log.e(TAG, "canStartPurchase is failed for google");
							bfgPurchaseGoogle _bfgPurchaseGoogle = (bfgPurchaseGoogle) bfgPurchase.sharedInstance();
							// For bfgPurchaseGoogle, no product information gives the error
							// dialog. Otherwise pending verifications give the processing dialog,
							// and none gives the generic failure dialog.
							Hashtable<String, Object> h = _bfgPurchaseGoogle.productInformation(sId);
							if (h == null) {
								AlertDialogBuilder.operationFailedDialog(
										sNeActivity,
										Callback.getStringById("str_inapp_purchase"),
										Callback.getStringById("str_purchase_error"),
										Callback.getStringById("common_cancel"));
							} else if (!bfgGoogleVerification.sharedInstance().isVerificationQueueEmpty()) {
								AlertDialogBuilder.operationFailedDialog(
										sNeActivity,
										Callback.getStringById("str_inapp_purchase"),
										Callback.getStringById("str_purchase_is_processing"),
										Callback.getStringById("common_cancel"));
							} else {
								PurchaseController.getInstance().purchaseFailedDialog();
							}
						} else {
							// Any other store implementation gets the generic failure dialog.
							PurchaseController.getInstance().purchaseFailedDialog();
						}
						Callback.fullHideWait();
					}
				}
			}
		});

	}

	public void testBuyPress() {
		DebugPurchase.getInstance().buy(sNeActivity, PurchaseController.getInstance().getBuyWallSku());
	}

	public void restorePurchase() {
		Log.d(TAG, "restorePurchase");
		// Without a connection the waiting indicator is hidden and no restore is requested.
		if (!bfgManager.sharedInstance().checkForInternetConnection(true)) {
			Log.e(TAG, "no internet");
			Callback.fullHideWait();
		} else {
			PurchaseController.getInstance().restorePurchase();
		}
	}

	public void registerGamePlay() {
		Log.d(TAG, "registerGamePlay PlacementController.isPlacementContentOpened = " + PlacementController.isPlacementContentOpened
				+ "; bPlacementStarting = " + bPlacementStarting);
		// Same gate as the other reporting methods, with no arguments to queue.
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
			bfgGameReporting.sharedInstance().logGameCompleted();
			bPlacementStarting = true;
		} else {
			placementEvents.add(new PlacementEvent("registerGamePlay"));
		}
	}

	public void firstLaunch() {
	}

	public void logEvents(int iEvent) {
		Log.d(TAG, "logEvents iEvent = " + iEvent + "; PlacementController.isPlacementContentOpened = " + PlacementController.isPlacementContentOpened + "; bPlacementStarting = " + bPlacementStarting);
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
		// Codes handled here are 0 to 4 and 9 to 11; 5 to 7 belong to logMinigame and 12 to 13 to
		// logHo. For example, 2 reports logMainMenuShown and raises the flag.
		switch (iEvent) {
		case 0:
			bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
			break;
		case 1:
			bfgGameReporting.sharedInstance().logPurchasePayWallShown("paywall");
			break;
		case 2:
			bfgGameReporting.sharedInstance().logMainMenuShown();
			break;
		case 3:
			bfgGameReporting.sharedInstance().logOptionsShown();
			break;
		case 4:
			bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
			break;
		case 9:
			bfgGameReporting.sharedInstance().logGameHintRequested();
			break;
		case 10:
			bfgGameReporting.sharedInstance().logPurchaseMainMenuClosed();
			break;
		case 11:
			bfgGameReporting.sharedInstance().logPurchasePayWallClosed("paywall");
			break;
		// 0xCE reports nothing but still reaches the flag assignment, so later reporting calls
		// queue until a placement closes.
		case 0xCE:
			break;
		default:
			// Any other code returns before the flag is set, so nothing is reported and the gate
			// stays open.
			return;
		}
		bPlacementStarting = true;
		} else {
			// Codes are queued unchecked. An unknown one replays as a no-op that leaves the flag
			// down, which is the case the follow-up check in onPlacementContentClosed handles.
			placementEvents.add(new PlacementEvent("logEvents", iEvent));
		}
	}

	public void logMinigame(int iEvent, String sID) {
		Log.d(TAG, "logMinigame iEvent = " + iEvent + "; sID = " + sID + "; PlacementController.isPlacementContentOpened = "
				+ PlacementController.isPlacementContentOpened + "; bPlacementStarting = " + bPlacementStarting);
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
		// 5 reports a start, 6 a finish and 7 a skip for sID. Other codes return without setting
		// the flag.
		switch (iEvent) {
		case 5:
			bfgGameReporting.sharedInstance().logMiniGameStart(sID);
			break;
		case 6:
			bfgGameReporting.sharedInstance().logMiniGameFinished(sID);
			break;
		case 7:
			bfgGameReporting.sharedInstance().logMiniGameSkipped(sID);
			break;
		default:
			return;
		}
		bPlacementStarting = true;
		} else {
			placementEvents.add(new PlacementEvent("logMinigame", iEvent, sID));
		}

	}

	public void logHo(int iEvent, String sID) {
		Log.d(TAG, "logHo iEvent = " + iEvent + "; sID = " + sID + "; PlacementController.isPlacementContentOpened = "
				+ PlacementController.isPlacementContentOpened + "; bPlacementStarting = " + bPlacementStarting);
		if ((!PlacementController.isPlacementContentOpened) && (!bPlacementStarting)) {
		// 12 reports a level start and 13 a level finish for sID. Other codes return without
		// setting the flag.
		switch (iEvent) {
		case 12:
			bfgGameReporting.sharedInstance().logLevelStart(sID);
			break;
		case 13:
			bfgGameReporting.sharedInstance().logLevelFinished(sID);
			break;
		default:
			return;

		}
		bPlacementStarting = true;	
		} else {
			placementEvents.add(new PlacementEvent("logHo", iEvent, sID));
		}
			
	}

	public void enableMultitouch(boolean bVal) {
	}

	public boolean isGameFinderInstalled() {
		return false;
	}

	public void installGameFinder() {
		// The "app_store" setting defaults to "google". The match against "amazon" ignores case,
		// and any other value gets the market URI.
		String appStore = bfgSettings.getString("app_store", "google");

		Intent installGameFinder = new Intent();
		installGameFinder.setAction(Intent.ACTION_VIEW);

		if (appStore.equalsIgnoreCase("amazon")) {
			installGameFinder.setData(Uri.parse("amzn://apps/android?p=com.bigfishgames.gamesappAndroidAmazonFree"));
		} else {
			installGameFinder.setData(Uri.parse("market://details?id=com.bigfishgames.gamesappAndroidGoogleFree"));
		}

		// The intent is started only when some activity can handle it, so a device with no
		// matching store app gets no ActivityNotFoundException.
		if (installGameFinder.resolveActivity(sNeActivity.getPackageManager()) != null) {
			sNeActivity.startActivity(installGameFinder);
		}

	}

	public String getLang() {
		// The available-locale list only guards the fallback: "en" is returned when it is empty.
		// Otherwise the default locale's language code is returned, for example "de" on a
		// German-language device.
		Locale[] locals = Locale.getAvailableLocales();
		String locale = "en";
		if (locals.length > 0) {
			locale = Locale.getDefault().getLanguage();
		}

		return locale;

	}

	public boolean internetConnection() {

		return bfgManager.sharedInstance().checkForInternetConnection(false);
	}

	public boolean isGameAppInstalled() {
		return false;
	}

	public void installGameApp() {
		if (!bfgManager.sharedInstance().checkForInternetConnection(true)) {
			return;
		} else {

		}

	}

	public void launchGameApp() {
		getLang();
	}

	public void launchGameAppMoreGames() {
		if (!bfgManager.sharedInstance().checkForInternetConnection(true)) {
			return;
		} else {
		}
	}

	public void AndroidSaveToPhotos(String sID, byte[] data) throws IOException {
		Log.d(TAG, "androidSaveToPhotos sID = " + sID);
		// The file name is the part after the last '/'. For example, "shots/level3" gives
		// "level3", and with no slash lastIndexOf returns -1, so the whole string is kept.
		int num = sID.lastIndexOf('/');
		String fileName = sID.substring(num + 1);
		String folderToSave = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				.getAbsolutePath();

        Context context = bfgManager.getBaseContext();
        // The app_name string resource is looked up by name, giving a file such as
        // "<app_name>_level3.jpg" in the public Pictures directory.
        int stringID = bfgUtils.getResourceId(context, "string", "app_name");
        String appName = context.getResources().getString(stringID);
		fileName = appName + "_"+ fileName;
        File file = new File(folderToSave, fileName + ".jpg");
        OutputStream fOut = null;
        try {
            // FileOutputStream truncates an existing file, so a second save under the same sID
            // replaces the earlier image.
            fOut = new FileOutputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
    		InputStream is = new ByteArrayInputStream(data, 0, data.length);
            // decodeStream returns null for bytes it cannot decode; the resulting
            // NullPointerException is caught below, where the unfinished file is closed and deleted.
            final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            // The bitmap is re-encoded as JPEG at quality 85 whatever format the input bytes had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();
            // Clearing the reference tells the catch block that the file is complete, so a later
            // failure such as the broadcast keeps the saved file instead of deleting it.
            fOut = null;
            
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sNeActivity.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
        	String s = "AndroidSaveToPhotos failed!";
        	if (null != e.getMessage()) {
        		s = e.getMessage();
        	}
            Log.d(TAG, "AndroidSaveToPhotos error = " + s);
            if (null != fOut) {
                fOut.close();
                file.delete();
            }
        }
	}
}
