/*
 * Shows the channel list of an XML feed whose URL comes from the launching intent, and routes each
 * tapped entry by its link. onCreate reads urls, fla, adid and cond from the extras, checks
 * connectivity through HomeF.ApUtils, and starts LoadFeed. LoadFeed parses the feed with
 * FeedHandler off the main thread and binds the resulting channels to lv. Stream links open in an
 * external video player, and other page links go to Outersact along with this activity's settings.
 * Back restarts HomeF with adid and cond so it can build its list again.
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HomeG  extends Activity {
    private final String TAG = HomeG.class.getSimpleName();
    ListView lv;
    private AlertDialog.Builder alert ;
    Context ctx;
    FeedHandler xmlhandle;
   
    ArrayList<HashMap<String, String>> contactList;
    boolean flag = true;
	ArrayList< Channel> Dat = null;
	ArrayList<Channel> channels;
	/**
	 * Copied from the launching intent. feedUrl drives LoadFeed, and it is forwarded with fla,
	 * adid and cond to Outersact.
	 */
	String fla,feedUrl,adid,cond;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lgv);
		Bundle bn = getIntent().getExtras();
	    // doInBackground logs this URL and opens it as the feed.
	    feedUrl = bn.getString("urls");
        fla = bn.getString("fla");
        adid = bn.getString("adid");
        cond = bn.getString("cond");
		contactList = new ArrayList<HashMap<String, String>>();
		
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		// Uses HomeF's helper. Returning early with no network leaves lv without a click listener
		// and shows only the dialog.
		if (HomeF.ApUtils.isNetworkAvailable(this)) {
			ctx = this;
			lv = findViewById(R.id.lstvi);
			new LoadFeed().execute();
		}
		else {
				showNoNetworkDialog();
				return;
			}
		
		// Branches are tested in order and the first match wins; for example, a mailto: link never
		// reaches the stream test.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			 @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 String link = channels.get(position).getBLink();
				 
				 // Links with these two prefixes go to whatever app handles ACTION_VIEW for them.
				 if ( link.startsWith("https://play") || link.startsWith("https://www.facebook")) {
					   Intent intent = new Intent(Intent.ACTION_VIEW);
		               intent.setData(Uri.parse(link));
		               startActivity(intent);
				   }
				 
				
				 else if (link.startsWith("mailto:")) {
					   Log.d("Emailclick", "clickefdddd");
					   // Opens a chooser of mail apps addressed to a fixed recipient, so the
					   // address in the tapped link is not used.
					   Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			            emailIntent.setType("message/rfc822");
			            emailIntent.setData(Uri.parse("mailto:"));
			            emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@example.com"});
			            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			            emailIntent.putExtra(Intent.EXTRA_TEXT   , "");

			            try {
			                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			            } catch (ActivityNotFoundException ex) {
			                Toast.makeText(HomeG.this, 
			                    "There are no email clients installed.", Toast.LENGTH_SHORT).show(); 
			            }	
				   }
				 else   if (link.endsWith("pagex.html") )	 {
					   
					  
					    // Asks before leaving the app. Only Yes opens the page externally; No just
					    // closes the dialog.
					    AlertDialog.Builder builder = new AlertDialog.Builder(HomeG.this);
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
				
				
				// else: stream links go to an external video player, any other link opens in Outersact
				else if ( link.startsWith("rtmp://$OPT:rtmp-raw=") || link.startsWith("rtsp:")|| link.startsWith("rtmp:")|| link.endsWith(".m3u8")|| link.endsWith(".3gp")|| link.endsWith(".m3u8?bitrate=800")|| link.endsWith(".mp4")|| link.endsWith(".mkv")|| link.contains(".m3u8")|| link.endsWith("1234")) {
					 Intent intent = new Intent(Intent.ACTION_VIEW);
		             intent.setDataAndType(Uri.parse(link), "video/*");
		            startActivity(intent);
				}
				 else {
					
			   	  // Forwards the current feed URL as furls together with the tapped link and the
			   	  // settings, then finishes so this list is not left beneath Outersact.
			   	  Bundle bn = new Bundle();
	                    bn.putString("urls",link);
	                    bn.putString("furls", feedUrl);
	                    bn.putString("fla", fla);
	                    bn.putString("adid", adid);
	                    bn.putString("cond", cond);
						
	    					Intent i = new Intent(HomeG.this,Outersact.class);
		          				    	i.putExtras(bn);
					startActivity(i);
				finish();
				 }
				
				
					}
	    });
	 
	}
	 private void showNoNetworkDialog() {
	        // The dialog is not cancelable, so OK, which closes this activity, is the only way
	        // out.
	        alert = new AlertDialog.Builder(HomeG.this);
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
		Log.d("nameeeeeeeeee", " on resume");
	}
        @Override
        protected void onPause() {
            super.onPause();
           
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
	    // super finishes this activity, then HomeF is restarted with the adid and cond extras its
	    // onCreate reads.
	    super.onBackPressed();
	   
	    Bundle bn = new Bundle();
		bn.putString("adid", adid);
		bn.putString("cond", cond);
		Intent i = new Intent(this, HomeF.class);
		i.putExtras(bn);
				startActivity(i);
		finish();
	}
	
	    public  static class ApUtils { 

	        /**
	         * Same check as HomeF.ApUtils: true at the first network that is connected or
	         * connecting, otherwise false.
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
		
	     ProgressDialog pd;
		    
			
	
		    private class LoadFeed extends AsyncTask<Void, Void, String> {

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		            
		            
		        	// Built from ctx, which onCreate sets before execute() is called.
		        	pd = new ProgressDialog(ctx);
					pd.setMessage("Loading Page...");
					pd.show();
		        }

					@Override
					protected String doInBackground(Void... params) {
						Log.d("url", feedUrl);
						SAXParserFactory spf = SAXParserFactory.newInstance();
						spf.setNamespaceAware(true);
						// XMLReader handles all xml niceties like tags, entities, and proper string appends via the ContentHandler
						
						SAXParser sp;
							try {
								sp = spf.newSAXParser();
								XMLReader xr = sp.getXMLReader();
						        URL url = new URL(feedUrl);
								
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
		       
		      
		       
		        // Closed before binding, so the dialog goes away whether the list loads or the
		        // error toast appears.
		        pd.dismiss();
		      
		     
		        	
		    		  try {
		    			
		  					
		  					// If the background step failed, xmlhandle is null and this line
		  					// throws. The catch below then reports it as a connection problem.
		  					channels = xmlhandle.getChannels();       
		  			         ChannelAdapter adapter = new ChannelAdapter(channels,HomeG.this);
		  					         lv.setAdapter(adapter);
		  					
		  			              }
		    			
		    			catch (Exception ef) {
		    				ef.printStackTrace();
							Toast.makeText(HomeG.this, "Please check internet connection", Toast.LENGTH_LONG).show();
		    				
		    			}
		    		 }
		  		    }                               
			
	           
		}
