/*
 * Hosts a multi-page form and walks the device through a three-stage server exchange:
 * verification, registration by SMS, and bonding with a one-time code. The form is loaded from a
 * form document into fragment pages inside one container, with all but one page hidden. Each stage
 * builds a labelled JSON payload and sends it with a shared HttpRequest to one host from
 * SERVER_HOSTS, then raises its own flag. onSuccess and onError route each reply to the stage
 * whose flag is set, and that stage's handler picks the next page and passes the reply to it. Page
 * elements call back through onElementReady with numeric action types that select pages, set
 * fields, dial, pick contacts or advance the exchange. Phone number, device id and last good host
 * persist in the "dict" preferences, while the cached form and its splash image live in private
 * files.
 */
package za.co.lanlenia.bforms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import ls.etl.ussdx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import za.co.lanlenia.dialog.RequestProgressDialog;
import za.co.lanlenia.dialog.SubmitPinDialog;
import za.co.lanlenia.dialog.TwoOptionDialog;
import za.co.lanlenia.emdial.ContactFragments;
import za.co.lanlenia.emdial.ContactInfo;
import za.co.lanlenia.emdial.ContactPickerFragment;
import za.co.lanlenia.emdial.Config;
import za.co.lanlenia.emdial.PhoneBookActivity;
import za.co.lanlenia.emdial.UconnActivity;
import za.co.lanlenia.action.Action;
import za.co.lanlenia.action.DialFromListAction;
import za.co.lanlenia.action.DialServerAction;
import za.co.lanlenia.action.ElementSelectAction;
import za.co.lanlenia.action.FieldValuesAction;
import za.co.lanlenia.action.SelectIndexAction;
import za.co.lanlenia.action.SendSmsAction;
import za.co.lanlenia.action.SetFieldAction;
import za.co.lanlenia.action.SetMsisdnAction;
import za.co.lanlenia.form.BefDocument;
import za.co.lanlenia.form.PngChunkReader;
import za.co.lanlenia.form.PngTextChunk;
import za.co.lanlenia.net.HttpRequest;
import za.co.lanlenia.net.LabelBundle;
import za.co.lanlenia.net.ResponseListener;

@SuppressLint("NewApi")
public class SimpleFormActivity extends FragmentActivity implements ElementListener, GestureOverlayView.OnGesturePerformedListener, ResponseListener {

	/**
	 * Request code for dialer and call activities; onActivityResult has no case for it, so such
	 * results only clear startingActivity.
	 */
	final private int dialRequestCode = 100;
	/**
	 * Request code for PhoneBookActivity, whose result carries the picked name and number.
	 */
	final private int contactRequestCode = 101;
	
	/**
	 * Comma-separated host list from the ussdx.servers system property, with a built-in pair as
	 * fallback; serverIndex and lastUsedServer are indices into this array.
	 */
	private static final String[] SERVER_HOSTS = System.getProperty("ussdx.servers", "203.0.113.85,203.0.113.86").split(",");
	
	/**
	 * Name of the form now shown; read from default preferences in onCreate and replaced when
	 * loadForm caches a new form.
	 */
	String formName;
	private GestureLibrary gestureLibrary;
	GestureOverlayView gestureOverlay;
	private FragmentManager fragmentManager;
	private SharedPreferences prefs;
	
	private float touchX;
	private float touchY;
	private float touchPressure;
	
	/**
	 * FormPageFragment instances in attachment order; currentPage indexes into this list, and
	 * goToPage matches entries by page id.
	 */
	List pages;
	int currentPage;
	
	/**
	 * Each flag is set just before its request executes and cleared by its response handler or
	 * cancel method; onSuccess, onError and onPause test them to decide which stage a reply or
	 * cancellation belongs to.
	 */
	private boolean verifying;
	private boolean registering;
	private boolean bonding;
	
	Handler handler;
	
	/**
	 * Generated once as "A" plus a random UUID and kept in preferences; sent as usid in the
	 * verification request.
	 */
	private String deviceUuid;
	private String msisdn;
	
	/**
	 * Form name recorded when loadForm caches a form; starts as a copy of formName.
	 */
	private String pendingFormName;
	
	/**
	 * lastUsedServer is the index of the host that last verified successfully, and serverIndex is
	 * the host that requests go to now; nextServer stops once serverIndex wraps back to
	 * lastUsedServer.
	 */
	private int lastUsedServer;
	private int serverIndex;
	
	/**
	 * Set by onActivityResult when a contact is picked, and consumed in onResume, which shows
	 * pendingContact.
	 */
	boolean hasPendingContact;
	private ContactInfo pendingContact;
	/**
	 * Number waiting for CALL_PHONE permission; placeCall runs again with it once permission code
	 * 2 is granted.
	 */
	private String pendingCall;
	
	/**
	 * Most recent request only; cancelRequest acts on this handle, and each new stage overwrites
	 * it.
	 */
	private HttpRequest request;
	
	/**
	 * True from launching another activity until onActivityResult; while it is set, onElementReady
	 * ignores element actions, so a second touch cannot launch again.
	 */
	boolean startingActivity;
	
	/**
	 * Gives a 30 ms haptic tap for each accepted element action; any failure, such as a missing
	 * vibrator service, is swallowed so the action still runs.
	 */
	private void vibrate() {
		try {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(30);
		} catch (Exception ex) {}
	}
	
	/**
	 * Looks the dialog up by tag, so this does nothing if it was never shown or was already
	 * dismissed.
	 */
	final void hideLoadDialog() {
		LoadDialogFragment loadDialog = (LoadDialogFragment) fragmentManager.findFragmentByTag("LOAD_DIALOG_FRAGMENT");
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
	}
	
	private void cancelRequest() {
		if (request != null) {
			request.cancel();
		}
	}
	
	/**
	 * Registers this activity for swipe gestures and then starts verification against the current
	 * host.
	 */
	final void enableGestures() {
		gestureOverlay.addOnGesturePerformedListener(this);
		startVerification();
	}
	
	/**
	 * Builds the INIT_MSISDN payload with the JSON held in the bundle's name field; osVer reads
	 * "EMD2.0:23" on SDK 23, and the capability list holds only "sms". Returns null if
	 * serialization throws.
	 */
	private byte[] buildInitRequest() {
		LabelBundle initRequest = LabelBundle.create("INIT_MSISDN");
		JSONObject data = new JSONObject();
		
		String osVersion = "EMD2.0:" + Build.VERSION.SDK_INT;
		
		JSONArray capabilities = new JSONArray();
		capabilities.put("sms");
		
    	try {
    		data.put("kmsisdn", msisdn);
    		data.put("usid", deviceUuid);
    		data.put("osType", 2);
    		data.put("osVer", osVersion);
    		data.put("bondCap", capabilities);
    	} catch (JSONException ex) {}
    	
    	initRequest.setName(data.toString());
    	byte[] serialized = null;
    	
    	try {
    		serialized = initRequest.serialize();
    	} catch (IOException ex) {}
    	
		return serialized;
	}
	
	private void showBondProgress() {
		FragmentManager fm = getSupportFragmentManager();
        RequestProgressDialog.newInstance().show(fm, "PROGRESS_SMS_BOND_FRAG");
	}
	
	final void hideBondProgress() {
		RequestProgressDialog bondingFrag = (RequestProgressDialog) fragmentManager.findFragmentByTag("PROGRESS_SMS_BOND_FRAG");
		if (bondingFrag != null) {
			bondingFrag.dismiss();
		}
	}
	
	private void showOtpProgress() {
		FragmentManager fm = getSupportFragmentManager();
        SubmitPinDialog.newInstance().show(fm, "PROGRESS_OTP_FRAG");
	}
	
	final void hideOtpProgress() {
		SubmitPinDialog otpFrag = (SubmitPinDialog) fragmentManager.findFragmentByTag("PROGRESS_OTP_FRAG");
		if (otpFrag != null) {
			otpFrag.dismiss();
		}
	}
	
	/**
	 * Sends a fresh verification to serverIndex; a caller can move serverIndex with nextServer
	 * first to try another host.
	 */
	final void retryVerification() {
		startVerification();
	}
	
	/**
	 * Puts back "unknown", the same value loadPreferences stores when no number was ever
	 * registered.
	 */
	final void resetMsisdn() {
		SharedPreferences preferences = getSharedPreferences("dict", Context.MODE_PRIVATE);
		msisdn = "unknown";
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("kmsisdn", msisdn);
		
		editor.commit();
	}
	
	/**
	 * Records the current host as the last good one, both in memory and in preferences, so the
	 * next launch starts there and nextServer knows where to stop.
	 */
	final void saveLastUsed() {
		lastUsedServer = serverIndex;
		SharedPreferences preferences = getSharedPreferences("dict", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("lastUsed", lastUsedServer);
		editor.commit();
	}
	
	/**
	 * Advances serverIndex circularly and reports whether the new host is still untried since the
	 * last good one. With two hosts and lastUsedServer 0, index 0 moves to 1 and returns true;
	 * then 1 wraps to 0 and returns false, ending the round.
	 */
	final boolean nextServer() {
		
		boolean stillAvailable = false;
		
		if (serverIndex < SERVER_HOSTS.length - 1) {//next one
			serverIndex++;
		} else {//end of the line, loop around
			serverIndex = 0;
		}
		
		if (serverIndex != lastUsedServer) {//not done yet
			stillAvailable = true;
		}
		
		return stillAvailable;
	}
	
	/**
	 * Opens the phone book with contactRequestCode; startingActivity blocks further element
	 * actions until onActivityResult.
	 */
	private void openPhoneBook() {
        Intent i = new Intent(SimpleFormActivity.this, PhoneBookActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startingActivity = true;
        startActivityForResult(i, contactRequestCode);
        overridePendingTransition(0, R.anim.fadeout);
	}
	
	/**
	 * Forward animations play when the target page has a higher index than the current one.
	 */
	private void applyForwardAnim(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.anim.page_next_in,
        		R.anim.page_next_out);
	}
	
	/**
	 * Same animation pair as applyForwardAnim; used for the transaction that shows the incoming
	 * page.
	 */
	private void applyForwardAnimNext(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.anim.page_next_in,
				R.anim.page_next_out);
	}
	
	private void applyBackAnim(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.anim.page_back_in,
	            R.anim.page_back_out);
	}
	
	private void applyBackAnimNext(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.anim.page_back_in,
	            R.anim.page_back_out);
	}
	
	/**
	 * Switches first and then hands navLb to the page's value handler and reloads it; the order
	 * matters because the bundle goes to whichever page is current after the switch.
	 */
	void navigateToPage(String toPage, LabelBundle navLb) {
		//first switch to the required page
		goToPage(toPage);
				
		//then add the results to the new fragment, provided the label bundle from the nav params
		((FormPageFragment) pages.get(currentPage)).getValueHandler().addJbinResult(navLb);
		((FormPageFragment) pages.get(currentPage)).getValueHandler().loadValues();
	}
	
	/**
	 * Shows the picked contact in a ContactFragments dialog under the shared EDIT_FRAG tag; a null
	 * contact shows nothing.
	 */
	private void showContact(ContactInfo contact) {
		if (contact != null) {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			ContactFragments dialogFragment = ContactFragments.newInstance(contact.getName(), contact
					.getNumber());
			fragmentTransaction.add(dialogFragment, "EDIT_FRAG");
			fragmentTransaction.commit();
		}
	}
	
	private String buildUrl(String path) {
		String host = SERVER_HOSTS[serverIndex];
		return new StringBuilder(host).append(path).toString();
	}
	
	/**
	 * Handles INIT_MSISDN_RSP. With status 0, rules A, B and C map to confirmPage, regDetect and
	 * smsBondStartPage, and the reply is dispatched to that page on the UI thread; any other rule
	 * only shows a toast. A nonzero status shows the server message, with a hint added for codes
	 * 11561 and 11562. A reply that is not valid JSON is dropped silently.
	 */
	private void onVerifyResponse(final boolean status, final LabelBundle returnLb,
			final String message) {
		verifying = false;
		
		if (status) {
			// Runs before parsing, so any HTTP 200 reply with the right label marks this host as
			// good, even if its status field reports an error.
			saveLastUsed();
			try {
				JSONObject base = new JSONObject(returnLb.getName());
    			int code = base.getInt("status");
    			final String serverMessage = base.getString("message");
    			
    			if (code == 0) {
    				String rule = base.getString("rule");
    				String page = null;//if null, rule is set to defaults, and should not touch page
    				
    				if (rule.equalsIgnoreCase("A")) {
    					page = "confirmPage";
    				} else if (rule.equalsIgnoreCase("B")) {
    					page = "regDetect";
    				} else if (rule.equalsIgnoreCase("C")) {
    					page = "smsBondStartPage";
    				} else {
    					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(SimpleFormActivity.this,
										"Unknown rule received - Default will be used",
										Toast.LENGTH_LONG).show();
							}
						});
    				}
    				
    				if (page != null) {//the page gets the reply, with the access token that registration needs
    					runOnUiThread(new DispatchRunnable(SimpleFormActivity.this, page, returnLb));
    				}
    			} else {
    				if ((code == 11561) || (code == 11562)) {
    					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(SimpleFormActivity.this,
										serverMessage + ": Please ensure you inserted the correct code",
										Toast.LENGTH_LONG).show();
							}
						});
    				} else {
    					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(SimpleFormActivity.this,
										serverMessage,
										Toast.LENGTH_LONG).show();
							}
						});
    				}
    			}
    			
			} catch (JSONException ex) {}
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(SimpleFormActivity.this,
							message,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Replaces all pages with those in formData. Old fragments are removed, the theme is reset and
	 * then taken from the signature, and one FormPageFragment per attachment is added to the fl
	 * container. The first is shown as PAGE0, and each later one is added as PAGEn and hidden.
	 * With cache set, the raw form, its name and the signature are written out for the next
	 * launch.
	 */
	void loadForm(byte[] formData, boolean cache) throws IOException, JSONException {
		//1.before anything else, clear out all fragments
		if (pages != null) {
			for (int a = 0; a < pages.size(); a++) {
				getSupportFragmentManager().beginTransaction().remove((android.support.v4.app.Fragment) pages.get(a)).commit();
			}
		}
		
		//2.reset the ThemeManager
		ThemeManager.getInstance().reset();
		
		BefDocument doc = new BefDocument(formData);
		byte[] sig = doc.getSignature();
		
		// The signature is read as PNG chunks: a type 0 chunk carries colour JSON, and type 1
		// chunks named Background and Logo carry images. If several type 0 chunks exist, the last
		// one wins. Any failure here, including the absence of a type 0 chunk, is swallowed, so
		// the form still loads with the reset theme.
		if (sig != null) {// there is a signature
			try {
				List extractedItems = PngChunkReader.readChunks(new ByteArrayInputStream(sig));
				PngTextChunk ptc = null;
				
				for(int a = 0; a < extractedItems.size(); a++) {//loop through the extracted chunks and look for the theme or background, and store it
					PngTextChunk currentPtc = (PngTextChunk) extractedItems.get(a);
					if (currentPtc.getType() == 0) {
						ptc = currentPtc;
					}
					
					if (currentPtc.getType() == 1 && currentPtc.getName().equals("Background")) {
						ThemeManager.getInstance().setBackground(currentPtc.getBytes(), this);
					}
					
					if (currentPtc.getType() == 1 && currentPtc.getName().equals("Logo")) {
						ThemeManager.getInstance().setLogo(currentPtc.getBytes(), this);
					}
				}

				String jsonStr = ptc.getText();
				JSONObject main = new JSONObject(jsonStr);
				
				ThemeManager.getInstance().applyColours(main);
			} catch (Exception ex) {}
		}
		
		// The header must hold formDimensions with formWidth and formHeight; a missing key throws
		// out of loadForm after the old pages were removed but before new ones are added.
		JSONObject main = new JSONObject(doc.getHeader());
		JSONObject dims = main.getJSONObject("formDimensions");
		int formWidth = dims.getInt("formWidth");
		int formHeight = dims.getInt("formHeight");
		
		List formList = doc.getAttachments();//the list of forms
		pages = new ArrayList();
		// Only the first page gets true, and it becomes currentPage; the attachment list must be
		// non-empty, or get(0) throws.
		FormPageFragment firstPage = FormPageFragment.newInstance((byte[]) formList.get(0), formWidth, formHeight, true);
		FragmentTransaction firstTransaction = fragmentManager.beginTransaction();
        firstTransaction.add(R.id.fl, firstPage, "PAGE0");
        currentPage = 0;
        pages.add(firstPage);
        firstTransaction.commit();
        
        for (int b = 1; b < formList.size(); b++) {
        	FormPageFragment fragmentB = FormPageFragment.newInstance((byte[]) formList.get(b), formWidth, formHeight, false);
        	pages.add(fragmentB);
        	FragmentTransaction theTransaction = fragmentManager.beginTransaction().add(R.id.fl, fragmentB, "PAGE" + b);
        	theTransaction.commit();
        	// Each later page is added and then hidden in a separate commit, leaving only PAGE0
        	// visible.
        	fragmentManager.beginTransaction().hide(fragmentB).commit();
        }
        
        if (cache) {//if cache is set, store the form data
        	FileOutputStream fos = openFileOutput("formdata", Context.MODE_PRIVATE);
        	fos.write(formData);
        	fos.close();
        	
        	prefs.edit().putString("formname", pendingFormName).commit();
        	formName = pendingFormName + "";
        	
        	if (sig != null) {//save the splash page too
        		// onCreate decodes this file as the startup background on the next launch.
        		fos = openFileOutput("splashpage", Context.MODE_PRIVATE);
        		fos.write(sig);
        		fos.close();
        	}
        }
        
        // Runs the queued add, hide and remove commits now, so the pages exist in the manager
        // before any navigation looks them up.
        getSupportFragmentManager().executePendingTransactions();
        
        // Posted through runOnUiThread, so the dismissal happens on the UI thread whichever thread
        // called loadForm.
        runOnUiThread(new Runnable() {

			@Override
			public void run() {
				//hide bonding dialog
				hideBondProgress();
			}
		});
	}
	
	/**
	 * Finds the page by case-insensitive id, then hides the current page and shows the target in
	 * two transactions. The id must exist in pages; otherwise next stays -1 and pages.get(-1)
	 * throws. A higher target index plays the forward animations, while an equal or lower one
	 * plays the back animations.
	 */
	private void goToPage(String id) {
		int next = -1;
		
		for (int n = 0; n < pages.size(); n++) {
			FormPageFragment fpf = (FormPageFragment) pages.get(n);
			String pageId = fpf.getPageId();
			
			if (pageId.equalsIgnoreCase(id)) {
				next = n;
				break;
			}
		}
		
		//clean up layers and set-up images
		FragmentTransaction transaction1 = fragmentManager.beginTransaction();
		
		if (currentPage < next) {
        	applyForwardAnim(transaction1);
        } else {
        	applyBackAnim(transaction1);
        }
		
		transaction1.hide((android.support.v4.app.Fragment) pages.get(currentPage));
        transaction1.commit();
        
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        
        if (currentPage < next) {
        	applyForwardAnimNext(transaction2);
        } else {
        	applyBackAnimNext(transaction2);
        }
        
        transaction2.show((android.support.v4.app.Fragment) pages.get(next));
        transaction2.commit();
        
        currentPage = next;
	}
	
	/**
	 * Handles SEND_SMS_RSP. With status 0, a returned xmsisdn equal to kmsisdn sends the user
	 * straight to page1. Otherwise the user goes to smsEnterCodePage to type the SMS code, or, on
	 * a device without SMS support, gets a toast and stays put. Error handling mirrors
	 * onVerifyResponse, including the hint for codes 11561 and 11562.
	 */
	private void onRegistrationResponse(final boolean status, final LabelBundle returnLb,
			final String message) {
		registering = false;
		
		//hide bonding dialog
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideBondProgress();
			}
		});
		
		if (status) {
			try {
    			JSONObject base = new JSONObject(returnLb.getName());
    			int code = base.getInt("status");
    			final String serverMessage = base.getString("message");
    			
    			if (code == 0) {
    				String xmsisdn = null;
    				if (base.has("xmsisdn")) {
        				xmsisdn = base.getString("xmsisdn");
        			}
    				String kmsisdn = base.getString("kmsisdn");
    				
    				final String dfpage;
    				
    				if ((xmsisdn != null) && xmsisdn.equalsIgnoreCase(kmsisdn)) {
    					dfpage = "page1";
    				} else {
    					if (Config.smsSupported) {
    						dfpage = "smsEnterCodePage";
    					} else {//sms not supported on the device; stop right here
    						runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(SimpleFormActivity.this, "This feature is not"
											+ " supported on your device", Toast.LENGTH_SHORT).show();
								}
							});
    						return;
    					}
    				}
    				
    				runOnUiThread(new Runnable() {

						@Override
						public void run() {
							goToPage(dfpage);
							
							// Only the code page receives this reply, whose label SEND_SMS_RSP is
							// the bundle name that action 520 later reads the access token from.
							if (dfpage.equalsIgnoreCase("smsEnterCodePage")) {
								((FormPageFragment) pages.get(currentPage)).getValueHandler().addJbinResult(returnLb);
								((FormPageFragment) pages.get(currentPage)).getValueHandler().loadValues();
							}
						}
					});
    			} else {
    				if ((code == 11561) || (code == 11562)) {
    					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(SimpleFormActivity.this,
										serverMessage + ": Please ensure you inserted the correct code",
										Toast.LENGTH_LONG).show();
							}
						});
    				} else {
    					runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(SimpleFormActivity.this,
										serverMessage, Toast.LENGTH_LONG).show();
							}
						});
    				}
    			}
			} catch (JSONException ex) {}
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(SimpleFormActivity.this,
							message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	/**
	 * SEND_SMS payload carrying the stored msisdn and the access token from the verification
	 * reply; null if serialization fails.
	 */
	private byte[] buildSendSmsRequest(String accessToken) {
		LabelBundle smsRequest = LabelBundle.create("SEND_SMS");
		JSONObject data = new JSONObject();
		
    	try {
    		data.put("kmsisdn", msisdn);//this is the msisdn saved before
    		data.put("accessToken", accessToken);
    	} catch (JSONException ex) {}
    	
    	smsRequest.setName(data.toString());
    	byte[] serialized = null;
    	
    	try {
    		serialized = smsRequest.serialize();
    	} catch (IOException ex) {}
    	
		return serialized;
	}
	
	/**
	 * Handles VERIFY_OTP_RSP. Status 0 shows a success toast and returns to page2. It then removes
	 * the fragment at index 3 from the manager and passes the reply to page2, while any other
	 * status shows the server message. The removed fragment stays in pages, so the indices of the
	 * other pages do not shift.
	 */
	private void onBondingResponse(final boolean status, final LabelBundle returnLb,
			final String message) {
		bonding = false;
		
		//hide bonding dialog
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hideOtpProgress();
			}
		});
		
		if (status) {
			try {
    			JSONObject base = new JSONObject(returnLb.getName());
    			int code = base.getInt("status");
    			final String serverMessage = base.getString("message");
    			
    			if (code == 0) {
    				runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bonding = false;
							Toast.makeText(SimpleFormActivity.this, "Device successfully bonded!",
									Toast.LENGTH_SHORT).show();
							
							//first switch back to the required page
							goToPage("page2");
									
							//then remove the two-line widget page
							getSupportFragmentManager().beginTransaction().remove((android.support.v4.app.Fragment) pages.get(3)).commit();
							
							//then add the results to the new fragment, provided the label bundle from the nav params
							((FormPageFragment) pages.get(currentPage)).getValueHandler().addJbinResult(returnLb);
							((FormPageFragment) pages.get(currentPage)).getValueHandler().loadValues();
						}
					});
    			} else {
    				runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(SimpleFormActivity.this, serverMessage,
									Toast.LENGTH_LONG).show();
						}
					});
    			}
			} catch (JSONException ex) {}
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(SimpleFormActivity.this,
							message,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Checks the shape that loadPreferences generates. "A" plus a 36-character UUID string gives
	 * 37 characters, and the prefix shifts the UUID's dashes at 8, 13, 18 and 23, and its version
	 * digit '4' at 14, one place each. Any other stored value throws, which aborts onCreate.
	 */
	private void validateUuid(String uuid) {
		if (uuid.length() != 37 || uuid == null || uuid.charAt(9) != '-' || uuid.charAt(14) != '-'
				|| uuid.charAt(15) != '4' || uuid.charAt(19) != '-' || uuid.charAt(24) != '-'){
			throw new RuntimeException("verifyFailed");
		}
	}
	
	final void showSecondaryEdit(String value) {
		FragmentManager fm = getSupportFragmentManager();
		SecondaryEditFragment.newInstance(value).show(fm, "EDIT_FRAG");
	}
	
	/**
	 * Loads msisdn, deviceUuid and lastUsedServer from the "dict" preferences, writing defaults on
	 * first run. A stored lastUsed beyond the host list, such as 3 with two hosts configured, is
	 * reset to 0. serverIndex then starts at the last good host.
	 */
	private void loadPreferences() {
		SharedPreferences preferences = getSharedPreferences("dict", Context.MODE_PRIVATE);
		
		msisdn = preferences.getString("kmsisdn", null);
		
		if (msisdn == null) {//init with 'unknown'; no previous registrations have taken place
			msisdn = "unknown";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("kmsisdn", msisdn);
			editor.commit();
		}
		
		deviceUuid = preferences.getString("uuid", null);
		
		if (deviceUuid == null) {//generate one and persist it
			deviceUuid = "A" + UUID.randomUUID().toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid", deviceUuid);
			editor.commit();
		}
		
		validateUuid(deviceUuid);
		
		if (preferences.contains("lastUsed")) {
			lastUsedServer = preferences.getInt("lastUsed", 0);
			
			if (lastUsedServer >= SERVER_HOSTS.length) {//do a reset here
				lastUsedServer = 0;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("lastUsed", lastUsedServer);
				editor.commit();
			}
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("lastUsed", 0);
			editor.commit();
		}
		
		serverIndex = lastUsedServer;
	}
	
	public SimpleFormActivity() {
		super();
	}
	
	/**
	 * The flag is set before execute so the reply routes to onRegistrationResponse, and the bond
	 * progress dialog stays up until that handler or cancelRegistration hides it.
	 */
	public void startRegistration(String accessToken) {
		byte[] payload = buildSendSmsRequest(accessToken);
		try {
			request = new HttpRequest("http://" + buildUrl(":7009/registration"), payload,
					this, 0);
		} catch (MalformedURLException ee) {}
		
		registering = true;
		showBondProgress();
		request.execute();
	}
	
	/**
	 * VERIFY_OTP payload pairing the typed code with the access token from the registration reply;
	 * null if serialization fails.
	 */
	private byte[] buildOtpRequest(String accessToken, String otp) {
		LabelBundle otpRequest = LabelBundle.create("VERIFY_OTP");
		JSONObject data = new JSONObject();
		
    	try {
    		data.put("otp", otp);
    		data.put("accessToken", accessToken);
    	} catch (JSONException ex) {}
    	
    	otpRequest.setName(data.toString());
    	byte[] serialized = null;
    	
    	try {
    		serialized = otpRequest.serialize();
    	} catch (IOException ex) {}
    	
		return serialized;
	}
	
	/**
	 * Shows the OTP progress dialog, which onBondingResponse or cancelBonding dismisses.
	 */
	public void startBonding(String accessToken, String otp) {
		try {
			request = new HttpRequest("http://" + buildUrl(":7009/bonding"),
					buildOtpRequest(accessToken, otp), this, 0);
		} catch (MalformedURLException ee) {}
		
		bonding = true;
		showOtpProgress();
		request.execute();
	}

	/**
	 * Network failures go only to the active stage, checked in the order verifying, registering,
	 * bonding; with no flag set, the error is ignored. Verification also posts a
	 * ConditionalMessageRunnable with the same text.
	 */
	@Override
	public void onError(IOException ex, int tag) {
		if (verifying) {
			onVerifyResponse(false, null, "Please check your internet settings and try again");
			handler.post(new ConditionalMessageRunnable(this, "Please check your internet settings and try again"));
		} else if (registering) {
			onRegistrationResponse(false, null, "Please check your internet settings and try again");
		} else if (bonding) {
			onBondingResponse(false, null, "Please check your internet settings and try again");
		}
	}
	
	/**
	 * Switches pages with the same effect as goToPage, then prefills the target. For each key, the
	 * element's bundle of that name is added to the target page, and loadValues runs once after
	 * all are added. An action with no keys only switches page, and the target id must match a
	 * page.
	 */
	private void onElementSelect(final String to, FieldValuesAction params) {
		int next = -1;
		
		for (int n = 0; n < pages.size(); n++) {
			FormPageFragment fpf = (FormPageFragment) pages.get(n);
			String pageId = fpf.getPageId();
			
			if (pageId.equalsIgnoreCase(to)) {
				next = n;
				break;
			}
		}
		
		//clean up layers and set-up images
		FragmentTransaction transaction1 = fragmentManager.beginTransaction();
		
		if (currentPage < next) {
        	applyForwardAnim(transaction1);
        } else {
        	applyBackAnim(transaction1);
        }
		
		transaction1.hide((android.support.v4.app.Fragment) pages.get(currentPage));
        transaction1.commit();
        
        FragmentTransaction transaction2 = fragmentManager.beginTransaction();
        if (currentPage < next) {
        	applyForwardAnim(transaction2);
        } else {
        	applyBackAnim(transaction2);
        }
        transaction2.show((android.support.v4.app.Fragment) pages.get(next));
        transaction2.commit();
        
        currentPage = next;
        
        //send over any pre-fill data to new page
        if (params.getKeys().size() != 0) {
        	ArrayList keyList = params.getKeys();
        	HashMap map = params.getElement().getBundles();
        	
            Iterator iter = keyList.iterator();
        	while (iter.hasNext()) {
        		String name = (String) iter.next();
        		LabelBundle lb = (LabelBundle) map.get(name);
        		
           		((FormPageFragment) pages.get(next)).getValueHandler().addJbinResult(lb);		
        	}
        	((FormPageFragment) pages.get(next)).getValueHandler().loadValues();
        }
	}

	/****************************************ElementListener Methods******************************************/
	@Override
	public void onElementReady(final Action action) {
		// Actions are ignored while another activity is launching. Type 1 opens the form edit
		// dialog and 0 selects a page; 512 to 520 cover dialing, contacts, field updates and the
		// registration steps. Other types do nothing.
		if (!startingActivity) {
			final FragmentManager fm = getSupportFragmentManager();
			
			vibrate();
			
			switch (action.getType()) {
			case 1: // show edit
				EditFragment.newInstance(formName).show(fm, "EDIT_FRAG");
				break;
			case 0: // element select
				ElementSelectAction esa = (ElementSelectAction) action;
				onElementSelect(esa.getElementName(), esa);
				break;
			case 512: // dial through the server
				String number = ((DialServerAction) action).getDialNumber();
				
				try {
					// The dialer starts only if UconnActivity can be loaded; otherwise the action
					// is dropped without feedback.
					Class.forName("za.co.lanlenia.emdial.UconnActivity");
					Intent i = new Intent(SimpleFormActivity.this, UconnActivity.class);

					i.putExtra("dial", number);
					i.putExtra("server", buildUrl(""));
					i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startingActivity = true;
			        startActivityForResult(i, dialRequestCode);
					overridePendingTransition(0, R.anim.fadeout);
				} catch (ClassNotFoundException ex) {
					// no dialer available
				}
				break;
			case 513: // pick a contact from the phone book
				// Without READ_CONTACTS, permission is requested with code 1, and
				// onRequestPermissionsResult opens the phone book once it is granted.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
						!= PackageManager.PERMISSION_GRANTED) {
					// Request permission
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.READ_CONTACTS},
							1);
				} else {
					openPhoneBook();
				}
				break;
			case 514: // retrieve contact
		        ContactPickerFragment contactDialog = new ContactPickerFragment();
				contactDialog.show(fm, "EDIT_FRAG");
				break;
			case 516: // set field
				SetFieldAction sfat = (SetFieldAction) action;
				sfat.getElement().setValue(sfat.getValueIndex(), sfat.getTargetData());
				break;
			case 517: // select
				SelectIndexAction sia = (SelectIndexAction) action;
				int index = sia.getIndex();
				sia.getElement().select(index);
				break;
			case 518: // dial from list
				DialFromListAction dial = (DialFromListAction) action;
				int listIndex = dial.getIndex();
				String dialNumber = dial.getElement().getNumber(listIndex);
				
				// An empty number at the list index launches nothing.
				if (!dialNumber.equalsIgnoreCase("")){
	        		Intent callIntent = new Intent(this, UconnActivity.class);
	        		callIntent.putExtra("dial", dialNumber);
					callIntent.putExtra("server", buildUrl(""));
	        		callIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	        		startingActivity = true;
			        startActivityForResult(callIntent, dialRequestCode);
	        		overridePendingTransition(0, R.anim.fadeout);
	        	}
				break;
			case 519: // send kmsisdn
				hideKeyboard();
				
				SetMsisdnAction sma = (SetMsisdnAction) action;
				// The verification reply stored on this element under INIT_MSISDN_RSP supplies the
				// access token for registration.
				LabelBundle initMsisdn = (LabelBundle) (sma.getElement().getBundles().get("INIT_MSISDN_RSP"));
				
				String kmsisdn = sma.getElement().getValue(sma.getIndex());
				
				// An empty entry is ignored. Otherwise the number is saved in memory and in
				// preferences before registration starts, so the SEND_SMS payload carries it; a
				// token that cannot be read is sent as null.
				if (!kmsisdn.equalsIgnoreCase("")) {
					msisdn = kmsisdn;
					
					SharedPreferences preferences = getSharedPreferences("dict", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					
					editor.putString("kmsisdn", kmsisdn);
					editor.commit();
					
					String accessToken = null;
					
					try {
						JSONObject base = new JSONObject(initMsisdn.getName());
						accessToken = base.getString("accessToken");
					} catch (JSONException ex) {}
					
					startRegistration(accessToken);
	        	}
				
				break;
			case 520: // submit the code received by sms
				hideKeyboard();
				
				SendSmsAction ssa = (SendSmsAction) action;
				// The token comes from the registration reply stored under SEND_SMS_RSP.
				LabelBundle sendSmsRsp = (LabelBundle) (ssa.getElement().getBundles().get("SEND_SMS_RSP"));
				
				String otp = ssa.getElement().getValue(ssa.getIndex());
				
				// Only a non-empty code starts bonding; an unreadable token is sent as null.
				if (!otp.equalsIgnoreCase("")) {
					String accessToken = null;
					
					try {
						JSONObject base = new JSONObject(sendSmsRsp.getName());
						accessToken = base.getString("accessToken");
					} catch (JSONException ex) {}
					
					startBonding(accessToken, otp);
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	/****************************************ResponseListener Methods******************************************/
	@Override
	public void onSuccess(byte[] payload, int statusCode, int requestCode) {
		// Only HTTP 200 is parsed, and a reply is handled only if its label matches the stage
		// whose flag is set, so a late reply for a cancelled stage is ignored. A parse failure
		// becomes "Communication Error" for the active stage, and any other status code becomes
		// "Server rejected".
		if (statusCode == 200) {
    		try {
    			LabelBundle returnLb = LabelBundle.parse(payload);
    			String label = returnLb.getLabel();
    			
    			if (label.equals("INIT_MSISDN_RSP") && verifying) {
    				onVerifyResponse(true, returnLb, "");
    			} else if (label.equals("SEND_SMS_RSP") && registering) {
    				onRegistrationResponse(true, returnLb, "");
    			} else if (label.equals("VERIFY_OTP_RSP") && bonding) {
    				onBondingResponse(true, returnLb, "");
    			}
    		} catch (Exception ex) {
        		if (verifying) {
        			onVerifyResponse(false, null, "Communication Error");
        		} else if (registering) {
        			onRegistrationResponse(false, null, "Communication Error");
        		} else if (bonding) {
        			onBondingResponse(false, null, "Communication Error");
        		}
    		}
    	} else {
    		if (verifying) {
    			onVerifyResponse(false, null, "Server rejected");
    		} else if (registering) {
    			onRegistrationResponse(false, null, "Server rejected");
    		} else if (bonding) {
    			onBondingResponse(false, null, "Server rejected");
    		}
    	}
	}
	
	public void finishActivity() {
		finish();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Calls directly when CALL_PHONE is held. Otherwise it keeps the number in pendingCall and
	 * asks for permission with code 2, and onRequestPermissionsResult retries the call.
	 */
	public void placeCall(String number) {
		// Check if we have permission to make calls
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Request permission
			pendingCall = number;
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CALL_PHONE},
					2);
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			startingActivity = true;
			startActivityForResult(intent, dialRequestCode);
		}
	}

	public void hideEditFragment() {
		EditFragment myFrag = (EditFragment) fragmentManager.findFragmentByTag("EDIT_FRAG");
        if (myFrag != null) {
            myFrag.dismiss();
        }	
	}
	
	public void showSystemError(String message) {
		FragmentManager fm = getSupportFragmentManager();
        TwoOptionDialog.newInstance(message).show(fm, "SYS_ERR_FRAG");
	}
	
	public void hideSystemError() {
		TwoOptionDialog myFrag = (TwoOptionDialog) fragmentManager.findFragmentByTag("SYS_ERR_FRAG");
        if (myFrag != null) {
            myFrag.dismiss();
        }
	}
	
	/**
	 * Requires a loaded form, since pages is null until loadForm runs.
	 */
	public void resetPages() {
		for (int a = 0; a < pages.size(); a++) {
			((FormPageFragment) pages.get(a)).reset();
		}
	}
	
	/**
	 * Restarts the whole exchange from bondPage: clears the error dialog and each page's state,
	 * then sends a new verification.
	 */
	public void resetAndVerify() {
		hideSystemError();
		resetPages();
		goToPage("bondPage");
		startVerification();
	}
	
	public void showIncompleteFieldToast() {
		Toast.makeText(this, "Please compelete field", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Sends INIT_MSISDN to the current host's verification path; unlike the other stages, it shows
	 * no progress dialog.
	 */
	public void startVerification() {
		try {
			request = new HttpRequest("http://" + buildUrl(":7009/verification"), buildInitRequest(),
					this, 0);
		} catch (MalformedURLException ee) {}
		
		verifying = true;
		request.execute();
	}
	
	public void cancelRegistration() {
		cancelRequest();
		hideBondProgress();
		registering = false;
	}
	
	public void cancelVerification() {
		verifying = false;
		cancelRequest();
	}
	
	public void cancelBonding() {
		cancelRequest();
		bonding = false;
		hideOtpProgress();
	}
	
	public void closeEditFragment() {
		hideEditFragment();
	}
	
	public void hideSecondaryFragment() {
		SecondaryEditFragment sef = (SecondaryEditFragment) fragmentManager.findFragmentByTag("EDIT_FRAG");
        if (sef != null) {
            sef.dismiss();
        }
	}
	
	/**
	 * Touch coordinates and pressure are only stored here; other classes set and read them through
	 * these accessors.
	 */
	public float getTouchX() {
		return touchX;
	}
	
	public float getTouchY() {
		return touchY;
	}

	public float getTouchPressure() {
		return touchPressure;
	}

	public void setTouchX(float x) {
		this.touchX = x;
	}
	
	public void setTouchY(float y) {
		this.touchY = y;
	}
	
	public void setTouchPressure(float z) {
		this.touchPressure = z;
	}
	
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    //Find the currently focused view, so we can grab the correct window token from it.
	    View view = getCurrentFocus();
	    if (view != null) {
	        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}

	public void clearStatus(String value) {}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_view);
		fragmentManager = getSupportFragmentManager();
		
		handler = new Handler();
        touchX = 0;
        
        startingActivity = false;
        
        verifying = false;
        registering = false;
        bonding = false;
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Must run before any request, since it sets msisdn, deviceUuid and serverIndex; it throws
        // if the stored device id has the wrong shape.
        loadPreferences();
        
        gestureLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
		
		// Without the gesture set, swipes cannot be recognized, so the activity finishes.
		if (!gestureLibrary.load()) {
			finish();
		}
		
		// The overlay is the same fl container that the page fragments are added to, so swipes
		// over any page reach onGesturePerformed once enableGestures registers the listener.
		gestureOverlay = (GestureOverlayView) findViewById(R.id.fl);
		
		//set the background to cached or default splash image
		try {
			// loadForm writes this file from the form signature; on first run it is absent, and
			// the bundled splash is used instead.
			FileInputStream fis = openFileInput("splashpage");
			BufferedInputStream bis = new BufferedInputStream(fis);
			DataInputStream dis = new DataInputStream(bis);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	
	    	boolean completed = false;
			// Reads the file one byte at a time until read returns -1.
			while (!completed) {
				int b = dis.read();
				
				if (b == -1) {
					completed = true;
				} else {
					baos.write(b);
				}
			}
			dis.close();
			
			byte[] rawBytes = baos.toByteArray();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory, and
			// dithering softens the reduced colour depth.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
			
			Bitmap bitmap;
    		
    		try {
    			bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, options);
    		} catch (OutOfMemoryError ee) {//try re-sampling image
    			// On OutOfMemoryError, the image is decoded again at half width and half height,
    			// which is a quarter of the pixels.
    			options.inSampleSize = 2;
    			System.gc();
    			bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length, options);
    		}
    		
    		BitmapDrawable background = new BitmapDrawable(bitmap);
    		
    		gestureOverlay.setBackgroundDrawable(background);
		} catch (FileNotFoundException ex) {
			try {
				gestureOverlay.setBackgroundResource(R.drawable.splash);
			} catch (OutOfMemoryError ee) {
				System.gc();
				gestureOverlay.setBackgroundResource(R.drawable.splash);
			}
		} catch (IOException ex) {
			// Other read errors also fall back to the bundled splash.
			gestureOverlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash));
		}
		
		// Default form name used when none has been cached yet; pendingFormName starts equal to
		// it.
		formName = prefs.getString("formname", "ecoappv2");
		pendingFormName = formName + "";
 
        gestureOverlay.setGestureVisible(false);

		//fire the task to load the form pages
		new FormDataLoader(SimpleFormActivity.this).execute("void");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning false means the options menu is not shown.
	    return false;
	}
	
	@Override
	protected void onDestroy() {
		//release all references to the FormPageFragments for the GC
		for (int a = 0; pages != null && a < pages.size(); a++) {
			((FormPageFragment) pages.get(a)).release();
		}
		// Pages are released first; pages may be null when no form has loaded, which the loop
		// condition allows.
		super.onDestroy();
	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Only the best prediction counts, and only when its score exceeds 10. A left swipe goes
		// to the current page's next page and a right swipe to its previous page; a null neighbour
		// means the swipe does nothing.
		ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);

	    if (0 < predictions.size()) {
	    	Prediction prediction = predictions.get(0);
	    	
	    	if (prediction.score > 10.0) {
	    		if (prediction.name.equalsIgnoreCase("leftswipe")) {
	    			String nextPage = ((FormPageFragment) pages.get(currentPage)).getNextPage();
	    			
	    			if (nextPage != null) {
	    				goToPage(nextPage);
	    			}
	    		} else if (prediction.name.equalsIgnoreCase("rightswipe")) {
	    			String nextPage = ((FormPageFragment) pages.get(currentPage)).getPreviousPage();
	    			
	    			if (nextPage != null) {
	    				goToPage(nextPage);
	    			}
	    		}
	    	}
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		FragmentManager fm = getSupportFragmentManager();
		
		switch (item.getItemId()) {
	    case R.id.refresh:
	        EditFragment.newInstance(formName).show(fm, "EDIT_FRAG");
	        break;
		}

	    return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		LoadDialogFragment loadDialog = (LoadDialogFragment) fragmentManager.findFragmentByTag("LOAD_DIALOG_FRAGMENT");
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
		
		// Leaving the screen cancels any stage in flight, and a pending verification also finishes
		// the activity. The checks are independent ifs, so each flag that is set gets its own
		// cancel.
		if (verifying) {
			cancelVerification();
			finish();
		} if (registering) {
			cancelRegistration();
		} if (bonding) {
			cancelBonding();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
	    // Code 1 comes from action 513's contacts request and code 2 from placeCall; a denied or
	    // empty result does nothing.
	    switch (requestCode) {
	        case 1: // CONTACTS
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	// permission was granted
	            	openPhoneBook();
	            }
	            break;
	        case 2: // CALL_PHONE
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	            	placeCall(pendingCall);
	            }
	            break;
	        default:
	            break;
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Showing the picked contact is deferred from onActivityResult to here, so showContact
		// commits its fragment transaction with the activity resumed.
		if (hasPendingContact) {
			hasPendingContact = false;
			showContact(pendingContact);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Clears the launch guard for every returning activity, including dialer and call results
	    // that have no case below.
	    startingActivity = false;
	    
	    switch(requestCode) {
	        case contactRequestCode:
	            if (resultCode==RESULT_OK) {
	            	String[] nameNum;
	            	String name = "";
	            	String number = "";
	            	
	            	// Without the nameNumData extra, the contact is still stored, with an empty
	            	// name and number.
	            	if (data.hasExtra("nameNumData")){
	            		nameNum = data.getExtras().getStringArray("nameNumData");
	            		name = nameNum[0];
	            		number = nameNum[1];
	            	}
	            	
	            	hasPendingContact = true;
	            	pendingContact = new ContactInfo(name, number);
	            }
	            break;
	    }
	}

	public void hideContactDialog() {
		ContactPickerFragment myFrag = (ContactPickerFragment) fragmentManager.findFragmentByTag("EDIT_FRAG");
        if (myFrag != null) {
            myFrag.dismiss();
        }
	}

	public void dismissEditDialog() {
		// Several dialog types share the EDIT_FRAG tag, so this casts only to DialogFragment and
		// dismisses whichever one is showing.
		DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag("EDIT_FRAG");
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Dismisses the load dialog and cancels the last request, but leaves the stage flags and other
	 * dialogs as they are.
	 */
	public void dismissAllDialogs() {
		hideLoadDialog();
		cancelRequest();
	}

	/**
	 * Same launch as action 518: the dialer gets the number and the bare current host.
	 */
	public void openDialer(String number) {
		Intent callIntent = new Intent(this, UconnActivity.class);
		callIntent.putExtra("dial", number);
		callIntent.putExtra("server", buildUrl(""));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startingActivity = true;
        startActivityForResult(callIntent, dialRequestCode);
		overridePendingTransition(0, R.anim.fadeout);
	}

	/**
	 * Closes the EDIT_FRAG dialog first, then starts the dialer with the current host.
	 */
	public void dialAfterHideEdit(String tel) {
		dismissEditDialog();
		
		Intent callIntent = new Intent(this, UconnActivity.class);
		callIntent.putExtra("dial", tel);
		callIntent.putExtra("server", buildUrl(""));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		startingActivity = true;
        startActivityForResult(callIntent, dialRequestCode);
		overridePendingTransition(0, R.anim.fadeout);
	}

	/**
	 * Closes the EDIT_FRAG dialog, then calls directly or goes through the CALL_PHONE permission
	 * request.
	 */
	public void callAfterHideEdit(String tel) {
		dismissEditDialog();
		
		placeCall(tel);
	}

}
