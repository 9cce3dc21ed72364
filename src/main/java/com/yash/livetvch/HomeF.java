/*
 * Shows a channel list loaded from a fixed XML feed and routes each tapped entry by the form of
 * its link. onCreate reads adid and cond from the launching intent and prepares an interstitial ad
 * for that unit id. If ApUtils finds a network it starts LoadFeed; otherwise it shows a blocking
 * dialog and returns. LoadFeed parses the feed with FeedHandler off the main thread, then on the
 * main thread fills channels, binds a ChannelAdapter to lv, and calls ads() when cond contains
 * "yes". The click listener reads from channels, so it relies on LoadFeed having filled the list
 * that backs the adapter.
 */
package com.yash.livetvch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HomeF extends Activity {
    private final String TAG = HomeF.class.getSimpleName();
    ListView lv;
    private AlertDialog.Builder alert ;
    Context ctx;
    /**
     * Set by doInBackground and left null when fetching or parsing fails, which onPostExecute
     * turns into an error toast.
     */
    FeedHandler xmlhandle;
 
    ArrayList<HashMap<String, String>> contactList;
    boolean flag = true;
	ArrayList< Channel> Dat = null;
	/**
	 * Filled in onPostExecute from the parsed feed; list positions index into it, so it must stay
	 * the same list the adapter shows.
	 */
	ArrayList<Channel> channels;
	String fla,feedUrl,adid,cond;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lgv);
		Bundle bn = getIntent().getExtras();
	    // The launching intent must carry extras with adid and cond, because cond is later read
	    // without a null check in onPostExecute.
	    adid = bn.getString("adid");
	        cond = bn.getString("cond");
		
		
		contactList = new ArrayList<HashMap<String, String>>();
		 MobileAds.initialize(this, new OnInitializationCompleteListener() {
	            @Override
	            public void onInitializationComplete(InitializationStatus initializationStatus) {
	            }
	        });
	        // The interstitial is only created and given its unit id here; ads() loads it after
	        // the feed arrives.
	        mInterstitialAd = new InterstitialAd(this);
	        mInterstitialAd.setAdUnitId(adid ); 
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Without a network the method returns before the click listener is set, and the dialog
		// finishes the activity.
		if (ApUtils.isNetworkAvailable(this)) {
			ctx = this;
			lv = findViewById(R.id.lstvi);
			new LoadFeed().execute();
		}
		else {
				showNoNetworkDialog();
				return;
			}
		
		// Branches are tested in order and the first match wins, so a link ending in .xml that
		// also starts with one of the first two prefixes takes the first branch.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 Log.d("ItemClick", " clicked");
				   String link = channels.get(position).getBLink();
				   Log.d("ItemClick", link);
				   // Links with these two prefixes go to whatever app handles ACTION_VIEW for
				   // them.
				   if ( link.startsWith("https://play") || link.startsWith("https://www.facebook")) {
					   Intent intent = new Intent(Intent.ACTION_VIEW);
		               intent.setData(Uri.parse(link));
		               startActivity(intent);
				   }
				   else if (link.startsWith("mailto:")) {
					   Log.d("Emailclick", "clickefdddd");
					   // ACTION_SENDTO with a bare mailto: URI is addressed to a fixed recipient,
					   // so the address in the tapped link is not used.
					   Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			            emailIntent.setType("message/rfc822");
			            emailIntent.setData(Uri.parse("mailto:"));
			            emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@example.com"});
			            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			            emailIntent.putExtra(Intent.EXTRA_TEXT   , "");

			            // When no app can take the chooser intent, a short toast is shown instead.
			            try {
			                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			            } catch (ActivityNotFoundException ex) {
			                Toast.makeText(HomeF.this, 
			                    "There are no email clients installed.", Toast.LENGTH_SHORT).show(); 
			            }	
				   }
				   else if (link.startsWith("https://www.youtube.com")) {
					   Intent intent = new Intent(Intent.ACTION_VIEW);
			            intent.setData(Uri.parse(link));   
			            // Targets the YouTube app's watch screen directly instead of letting the
			            // system pick a handler.
			            intent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
			            startActivity(intent);

					   
				   }
				 else   if (link.endsWith("pagex.html") )	 {
				
					    // Asks before leaving the app. Only Yes opens the page externally; No just
					    // closes the dialog.
					    AlertDialog.Builder builder = new AlertDialog.Builder(HomeF.this);
				        builder.setMessage("The link will open outside the app,press yes for all tv channels list.")
				               .setCancelable(false)
				               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                       Intent intent = new Intent(Intent.ACTION_VIEW);
				                       intent.setData(Uri.parse(link));
				                       startActivity(intent);
				                       
				                       
				                       
				                   }
				               })
				               .setNegativeButton("No", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                       dialog.cancel();
				                   }
				               });
				        AlertDialog alert = builder.create();
				        alert.show();
				    }
				    else if (link.endsWith(".xml")) 
				    {
				    	  // A nested XML feed opens in HomeG with fla set to "no" and the ad
				    	  // settings forwarded. This activity finishes, so back navigation runs
				    	  // through HomeG.onBackPressed, which restarts it.
				    	  Bundle bn = new Bundle();
								
								bn.putString("urls", link);
								
								bn.putString("fla", "no");
								bn.putString("adid", adid);
				                 bn.putString("cond", cond);
				    	   Intent i = new Intent(HomeF.this,HomeG.class);
						i.putExtras(bn);
						startActivity(i);
						finish();
				    }
				    else {
				    	  // Any other link goes to MainActivity, which receives only the URL.
				    	  Bundle bn = new Bundle();
								
								bn.putString("urls", link);
								   Intent i = new Intent(HomeF.this,MainActivity.class);
									i.putExtras(bn);
									startActivity(i);
									finish();
				    }
			}
	    });
	 
	}
	 private void showNoNetworkDialog() {
	        // The dialog is not cancelable, so OK is the only way out, and OK closes this
	        // activity.
	        alert = new AlertDialog.Builder(HomeF.this);
	        alert.setCancelable(false);
	        alert.setMessage("Please check your internet connection once and restart the app");

	        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                finish();
	            }
	        });

	        alert.show();
	    }

	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onDestroy() {
	        super.onDestroy();
	        
	        // Closes a loading dialog that is still open when the activity is destroyed during a
	        // load, because a dialog that outlives its activity leaks its window.
	        if (pd != null) {
	            pd.dismiss();
	        }
	}
 
	
	    @Override
	public void onBackPressed() {
	    // super finishes this activity, and HomeAct is then started explicitly.
	    super.onBackPressed();
	   
	    		Intent i = new Intent(this, HomeAct.class);
		startActivity(i);
				finish();
	}

	    /**
	     * Static, so HomeG also uses it as HomeF.ApUtils.
	     */
	    public  static class ApUtils { 

	        /**
	         * Returns true at the first network that reports CONNECTED or CONNECTING, so a
	         * connection still being set up counts. A missing ConnectivityManager, a null or empty
	         * array, or no active network gives false.
	         */
	        public static boolean isNetworkAvailable(Context context) {

	            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	            // test for connection
	            if (cm != null) {

	            NetworkInfo [] netInfo = cm.getAllNetworkInfo();
	            if (netInfo != null) {
	                for (int i = 0; i < netInfo.length; i++) {

	                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED
	                        || netInfo[i].getState() == NetworkInfo.State.CONNECTING) {

	                            return true;
	                    }
	                }
	            }
	            }
	            else {
	               return false;
	            }

	            return false;
	    }
		
	    }	
	    /**
	     * pd is the feed-loading dialog that LoadFeed opens and closes; adDialog covers the wait
	     * for the interstitial in ads().
	     */
	    ProgressDialog pd,adDialog;
	
		    private class LoadFeed extends AsyncTask<Void, Void, String> {

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            
		            
		        	// Built from ctx, which onCreate sets before execute() is called.
		        	pd = new ProgressDialog(ctx);
					pd.setMessage("Loading...");
					pd.show();
		        }

					@Override
					protected String doInBackground(Void... params) {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						spf.setNamespaceAware(true);
						// XMLReader handles all xml niceties like tags, entities, and proper string appends via the ContentHandler
						SAXParser sp;
							try {
								sp = spf.newSAXParser();
								XMLReader xr = sp.getXMLReader();
								// submit our content handler to be called on xml parsing events
								URL url = new URL("https://channels.example/feed/channels.xml");
						
								// Each load uses a new handler, which collects Channel objects as
								// SAX events arrive.
								xmlhandle = new FeedHandler();
								xr.setContentHandler(xmlhandle);
								// try-with-resources closes the network stream even when parsing
								// throws.
								try (InputStream in = url.openStream()) {
									xr.parse(new InputSource(in));
								}
								}
						 catch(Exception error) {
							// a toast can't be shown from this worker thread; with no handler, onPostExecute reports the failure
							xmlhandle = null;
							error.printStackTrace();
						}
							
					    // The return value is unused; the parsed data reaches onPostExecute
					    // through xmlhandle.
					    return null;
		        }
		
			        @Override
		        protected void onPostExecute(String strFromDoInBg) {
		        super.onPostExecute(strFromDoInBg);
		       
		      
		       
		        pd.dismiss();
		        // The ad starts loading asynchronously, so the list below is bound without waiting
		        // for it.
		        if (cond.contains("yes")) {
		        	ads();
		        }
		      
		        	
		    		  try {
		    			
		  					
		  					// If the background step failed, xmlhandle is null and this line
		  					// throws. The catch below then reports it as a connection problem.
		  					channels = xmlhandle.getChannels();       
		  			         ChannelAdapter adapter = new ChannelAdapter(channels,HomeF.this);
		  					         lv.setAdapter(adapter);
		  					
		  			              }
		    			
		    			catch (Exception ef) {
		    				ef.printStackTrace();
							Toast.makeText(HomeF.this, "Please check internet connection", Toast.LENGTH_LONG).show();
		    				
		    			}
		    		 }
		  		    }                               
		    private InterstitialAd mInterstitialAd;
		    /**
		     * The listener is set before loadAd so that it receives the load outcome. A loaded ad
		     * is shown at once, and the wait dialog closes when the ad opens or the load fails.
		     */
		    public void ads() {
		    	adDialog = new ProgressDialog(this);
		    	adDialog.setMessage("Please wait Loading ads...");
				adDialog.show();
				// Back presses and outside taps cannot close the dialog, so only a listener
				// callback ends the wait.
				adDialog.setCancelable(false);
		        mInterstitialAd.setAdListener(new AdListener() {
		        	    public void onAdLoaded() { 
		        	        mInterstitialAd.show();
		        	    }
		        	    public void onAdOpened() {
		        	 adDialog.dismiss();
		        	    }
		        	    
		        	    public void onAdFailedToLoad(int errorCode) {
		        	        adDialog.dismiss();
		        	        Toast.makeText(HomeF.this, "Add did not loaded", Toast.LENGTH_LONG).show();
		        	    }     
		        	});      mInterstitialAd.loadAd(new AdRequest.Builder().build());
		      
		    }
			
	           
		}
