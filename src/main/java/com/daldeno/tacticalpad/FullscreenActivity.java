/*
 * Runs a landscape map screen that tracks this device by GPS, shows teammate and opponent markers,
 * and lets the user draw attack, defense-line, perimeter, circle and opponent-area orders on the
 * map. Four timers post work to the main thread. The first reports the device position to
 * url_server and places or moves teammate markers from the reply. The second sends queued commands
 * and draws received ones, the third does the same for text messages, and the fourth steps a local
 * bot game while mode_of_Bots is true. The device-id and marker-id maps are shared by the timers,
 * the menu handlers and GameBots, and three semaphores guard the position fields and the outgoing
 * queues. Multi-click orders start in onContextItemSelected, which sets actionMenu and the
 * countdown pointerActionEnded, and actionPointer consumes one click per step.
 */
package com.daldeno.tacticalpad;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.daldeno.tacticalpad.util.SystemUiHider;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.regex.Pattern;

public class FullscreenActivity extends FragmentActivity implements LocationListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {
	/**
	 * Constant false, so every Log.i call guarded by it is skipped, together with the string
	 * building inside that call.
	 */
	static final Boolean log_enable=false;

	final Context context = this;
	/**
	 * Switches between network play and the local bot game. While it is true, the three network
	 * timers do nothing, the bot timer does its work, GPS fixes no longer change lat_this and
	 * lng_this, and the context menu hides the opponent and delete items.
	 */
	private Boolean mode_of_Bots = false;
	/**
	 * Bot counts taken from the bot dialog as spinner position plus one and passed to the GameBots
	 * constructor when the start dialog is confirmed.
	 */
	private Integer SettingcountMyBots = 0;
	private Integer SettingcountOpponentBots = 0;
	//UnitType
	public static final int  MARKER_ATACK = 105;
	public static final int  MARKER_DEFENSE = 104;
	public static final int  MARKER_FRIEND = 103;
	public static final int  MARKER_OPPONENT = 102;
	public static final int  MARKER_POINT = 101;
	public static final int  MARKER_DEED = 20;
	public static final int  MARKER_NEUTRAL = 6;
	/**
	 * Values 1 to 6 and 20 pick unit icons and 101 to 105 pick task icons in
	 * getMarkerBitmapDescriptor. The settings dialog stores the spinner position itself as
	 * SettingUnitType, so position 1 equals MARKER_OFFICER and position 0 falls to the default
	 * icon.
	 */
	public static final int  MARKER_OFFICER = 1;
	public static final int  MARKER_MACHINE_GUNNER= 3;
	public static final int  MARKER_INFANTRYMAN = 5;
	public static final int  MARKER_SNIPER = 2;
	public static final int  MARKER_SCOUT = 4;
	/**
	 * Map view registered for context menus; long clicks on the map and clicks on teammate markers
	 * open its menu through showContextMenu.
	 */
	private View viewMap;
	/**
	 * Log of received commands and messages, fed through adapter; it is hidden for the whole bot
	 * game and shown again when the game ends.
	 */
	private ListView logListMessageText;
	SupportMapFragment mapFragment;
	private TextView accuracuMeter;
	private TextView commandCount;
	private TextView messageCount;
	private TextView latitudeField; 
	private TextView longitudeField;
	private TextView countSat;
	/**
	 * Checked while the last position is away from 0,0 and unchecked otherwise, see
	 * GPSLocationListener.
	 */
	private RadioButton rBgpsStatus;
	//Message Recive ID
	private String id_device_reciver;
	//reference to the Location Manager
	private LocationManager locationManager;
	//GPS
	private GpsStatus gpsStatus;
	/**
	 * gpsListener refreshes the satellite count on every GPS status event; locationListener, not
	 * the activity itself, is the one registered for location updates.
	 */
	private GpsListener gpsListener = new GpsListener();
	private LocationListener locationListener = new GPSLocationListener();
	/**
	 * Lets only the first usable fix in network mode center and zoom the camera.
	 */
	Boolean firstGPSStart = true;
	Menu menu;
	/**
	 * This device's position, sent with each status request. GPS fixes write it under sem_net_data
	 * outside bot mode, and the first map click of a bot game sets it instead.
	 */
	Double lat_this = 0.0;
	Double lng_this = 0.0;
	Double latOld_this = 0.0;
	Double lngOld_this = 0.0;
	/**
	 * Written from every fix outside bot mode; accurcu is shown in accuracuMeter, while speed is
	 * only stored.
	 */
	Float speed = 0.0f;
	Float accurcu = 0.0f;
	GoogleMap map = null;
	/**
	 * Long-pressed or clicked point waiting for a context menu choice. setMarkerToMapInstall
	 * resets it to null, so CMENU_SET_MARKER places at most one marker per long press.
	 */
	LatLng clickPoint = null;
	LatLng clickPointOld = null;
	LatLng clickPointFirst = null;
	/**
	 * Points of a multi-click order, stored under the countdown value at the time of the click, so
	 * clicPointer4 holds the first click of a defense line and clicPointer1 its last.
	 */
	LatLng clicPointer1 = null;
	LatLng clicPointer2 = null;
	LatLng clicPointer3 = null;
	LatLng clicPointer4 = null;
	LatLng clicPointer5 = null;
	LatLng clicPointer6 = null;
	/**
	 * Name of the last device account that matches the email pattern, or empty when none matches;
	 * it is sent in the status request and the header.
	 */
	String ownerEmail = "";
	/**
	 * Order being drawn by map clicks, one of the CMENU_ order constants, or 0 when none is
	 * active.
	 */
	private int actionMenu = 0;
	/**
	 * Clicks still needed to finish the current order. While it is above 0, long clicks and new
	 * context menu choices are ignored and marker clicks are fed to actionPointer as order points.
	 */
	private int pointerActionEnded = 0;
	/**
	 * Tells onCreateContextMenu which set of items to build, either the map menu or the
	 * teammate-marker menu.
	 */
	private int contextMenuItem = 0;
	/**
	 * Teammate marker whose context menu was opened last. sendCommandNetwork sends to its device,
	 * and the send-message and delete items act on it.
	 */
	Marker markerSelected = null;
	//Users save
	private Map<String, Marker> markerMapMy = new HashMap<String, Marker>();
	/**
	 * Reverse index of markerMapMy, from marker id to device id, used to find the device behind a
	 * clicked marker. addMarkerToBase fills both maps together, and the delete item removes from
	 * both.
	 */
	private Map<String, String> idDeviceMapMy = new HashMap<String , String>();
	/**
	 * Opponent counterpart of the two maps above, filled only when setMarkerToMapInstall gets a
	 * device id with myUnit false, as the bot game does.
	 */
	private Map<String, Marker> markerMapOpponent = new HashMap<String, Marker>();
	private Map<String, String> idDeviceMapOpponent = new HashMap<String , String>();
	//Private Settings
	public static final String APP_PREFERENCES = "tpsettings.ini";
	/**
	 * Values for contextMenuItem.
	 */
	public static final int CMENUITEM_MAP = 1;
	public static final int CMENUITEM_MARKER = 2;
	public static final int CMENUITEM_MARKER_INFO = 3;
	public static final int CMENUITEM_MARKER_TO = 4;
	//Context menu
	public static final int CMENU_SET_MARKER = 1;
	/**
	 * CMENU_SET_OPPONENT and CMENU_SEND_OPPONENT share the value 7. The map-menu item added as
	 * CMENU_SET_OPPONENT is therefore handled by the CMENU_SEND_OPPONENT case of
	 * onContextItemSelected, and a received command numbered 7 reaches the CMENU_SET_OPPONENT case
	 * of the command timer.
	 */
	public static final int CMENU_SET_OPPONENT = 7;
	public static final int CMENU_DELETE_MARKER = 50;
	/**
	 * The order constants double as the command numbers put into the command parameter of
	 * send_command and read back from fields[1] of a received command line.
	 */
	public static final int CMENU_TO_ATACK = 2;
	public static final int CMENU_DEFENSE_LINE = 3;
	public static final int CMENU_DEFENSE_PERIMETR = 4;
	public static final int CMENU_SEND_MESSAGE = 6;
	public static final int CMENU_SEND_POINTER = 5;
	public static final int CMENU_SEND_OPPONENT = 7;
	public static final int CMENU_DEFENSE = 8;
	public static final int CMENU_DEFENSE_CIRCLE = 9;
	public static final int CMENU_EXIT = 100;
	Boolean first_install_secret_key = true;
	//Setting network
    Integer version_net_protocol = 1;
    UDP_Client NetClient;
    //Setting keys
    String SETTING_MAP_TYPE="MAP_TYPE";
    String SETTING_UNIT_NAME="UNIT_NAME";
    String SETTING_UNIT_TYPE="UNIT_TYPE";
    String SETTING_SECRET_KEY="SECRET_KEY";
    String SETTING_APPANENET_KEYS="APPANENT_KEYS";
    String SETTING_VISIBLE_OPPONENT="VISIBLE_OPPONENT";
    /**
     * Defaults kept until onCreate finds a stored value for the matching key.
     */
    Integer SettingMapType = GoogleMap.MAP_TYPE_NORMAL;
	String SettingUnitName="User";
	Integer SettingUnitType=MARKER_OFFICER;
	/**
	 * Sent as secret_key with every status, command and message request.
	 */
	String SettingSecretKey="12345678";
	String SettingAppanentKeys="";
	/**
	 * Spinner position from the bot dialog. The value 1 makes setMarkerToMapInstall and
	 * setMarkerToNewPosition show every marker, whatever visibility the caller passes.
	 */
	Integer SettingVisibleOpponent=1;
	/**
	 * Protocol version, device id and owner email joined by newlines and followed by an empty
	 * line; it is built once in onCreate.
	 */
	String messageHeader;
	/**
	 * Base address for all requests. Each request appends an exec parameter naming the operation,
	 * plus that operation's fields, as query parameters.
	 */
	String url_server = "https://server.example/api.php";
	SharedPreferences tpSettings;
	//Message Command
	LinkedBlockingQueue<ListMessage> listMessage = new LinkedBlockingQueue<ListMessage>();
	/**
	 * Commands queued by sendCommandNetwork. In network mode the command timer drains it into
	 * send_command requests; in bot mode GameBots gets this queue and the bot timer polls it.
	 */
	LinkedBlockingQueue<ListCommand> listCommand = new LinkedBlockingQueue<ListCommand>();
	/**
	 * Accumulates lat|lng pairs across the clicks of one order and is reset to empty once the
	 * command is queued.
	 */
	String commandBuilder = "";
	/**
	 * Converts dp to pixels using the horizontal screen density.
	 */
	public int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    // Scales by the physical horizontal dpi against the 160 dpi baseline; with xdpi 320, 40 dp
	    // becomes round(40 × 2) = 80 px.
	    int px= Math.round(dp*(displayMetrics.xdpi/DisplayMetrics.DENSITY_DEFAULT));
	    return px;
	}
	/**
	 * Loads settings before any view or map use, creates the semaphores before GPS updates can
	 * arrive, and builds the map, timers and ad only when Play Services is ready and the map
	 * exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // set the screen orientation as landscape only
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  //Load saved settings
	  tpSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	  // Each stored value replaces its default only when the key exists, so the fallback arguments
	  // to getString and getInt are never used here.
	  if (tpSettings.contains(SETTING_APPANENET_KEYS))
		  SettingAppanentKeys = tpSettings.getString(SETTING_APPANENET_KEYS, "");
	  if(tpSettings.contains(SETTING_MAP_TYPE))
			 SettingMapType=tpSettings.getInt(SETTING_MAP_TYPE,0);
	  if(tpSettings.contains(SETTING_SECRET_KEY))
			 SettingSecretKey=tpSettings.getString(SETTING_SECRET_KEY,"");
	  if(tpSettings.contains(SETTING_UNIT_NAME))
			 SettingUnitName=tpSettings.getString(SETTING_UNIT_NAME,"");
	  if(tpSettings.contains(SETTING_UNIT_TYPE))
			 SettingUnitType=tpSettings.getInt(SETTING_UNIT_TYPE,0);
	  if(tpSettings.contains(SETTING_VISIBLE_OPPONENT))
			 SettingVisibleOpponent=tpSettings.getInt(SETTING_VISIBLE_OPPONENT,0);
	  	  
	  // Must come before the findViewById calls below, which return views from this layout.
	  setContentView(R.layout.activity_fullscreen);
	  
	  // Created before requestLocationUpdates because GPSLocationListener acquires sem_net_data on
	  // every fix; a fix arriving first would find the field still null.
	  sem_net_data = new Semaphore(1);
	  sem_net_message = new Semaphore(1);
	  sem_net_command = new Semaphore(1);
	  // Acquire a reference to the system Location Manager
	  locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
	  // The dialog cannot be dismissed by tapping outside. One button opens the system location
	  // settings and the other finishes the activity, while the rest of onCreate goes on meanwhile
	  // because the dialog does not block.
	  if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(getString(R.string.error_gps_disabled))
                 .setCancelable(false)
                 .setPositiveButton( getString(R.string.button_settings_gps),new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id){
                         Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                         startActivityForResult( intent, 1); 
                          }
                 })
          .setNegativeButton( getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    FullscreenActivity.this.finish();
               }
          });
          final AlertDialog alert = builder.create();
          alert.show();
	    }
	  // Initial status object that getSatData later passes back to getGpsStatus for refilling.
	  gpsStatus = locationManager.getGpsStatus(null);
	  locationManager.addGpsStatusListener(gpsListener);
      // Register the listener with the Location Manager to receive location updates
	  locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
	   latitudeField = (TextView) findViewById(R.id.textViewLatitude);
	   longitudeField = (TextView) findViewById(R.id.textViewLongitude);
	   countSat = (TextView) findViewById(R.id.textViewCountSat);
	   accuracuMeter = (TextView) findViewById(R.id.textViewAccuracu);
	   messageCount = (TextView) findViewById(R.id.textViewMessageCount);
	   commandCount = (TextView) findViewById(R.id.textViewCommandCount);
	  //Alert Dialog
	   adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
	   logListMessageText = (ListView) findViewById(R.id.listViewAlertDialog);
	   logListMessageText.setAdapter(adapter);
	   // Reference to state of GPS 
	   rBgpsStatus = (RadioButton) findViewById(R.id.rBGPSState);
	   //Email Reference
	   Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	   // Every account is checked, so when several names match the email pattern the last one in
	   // the returned order wins.
	   AccountManager accountManager = AccountManager.get(this);
	   Account account[] = accountManager.getAccounts();
	   for(Account acc : account){ if (emailPattern.matcher(acc.name).matches())  ownerEmail = acc.name;}
	   //ANDROID_ID = Getting the Android ID
	   id_device_this = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
	 //Create Header
	   messageHeader = version_net_protocol.toString() + "\n" + id_device_this+ "\n" + ownerEmail + "\n" + "\n";
	  //Maps Init
	  int resultCode =  GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	      
	  // Map setup, the four timers and the ad exist only on this branch; without Play Services the
	  // timer fields stay null, which onDestroy allows for.
	  if(resultCode == ConnectionResult.SUCCESS)
	  {
		   //Maps
		   mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
		   // A null map finishes the activity and skips the whole else block, so no listener or
		   // timer refers to a null map.
		   map = mapFragment.getMap();
		   if (map == null) { finish(); } else {
			  // Registers the click, long-click and marker listeners before the map settings below
			  // are applied.
			  init();
			  UiSettings uiSettingsMap = map.getUiSettings();
			  uiSettingsMap.setCompassEnabled(true);
			  // Top padding of 40 dp moves the map's own controls down; the log list gets the same
			  // top padding a few lines later.
			  map.setPadding(0, dpToPx(40), 0, 0); 
			  map.setMyLocationEnabled(true);
			  uiSettingsMap.setMyLocationButtonEnabled(true);
			  map.setMapType(SettingMapType);
			  viewMap = findViewById(R.id.map);
			  registerForContextMenu(viewMap);
			  //Set Alert Dialog
	          logListMessageText.setPadding(0, dpToPx(40) ,0,0);
			  //Set Business Logic to server
			  webClientPosition = new WEB_Client(null);
			  webClientMessageSend = new WEB_Client(null);
			  webClientMessageRecive = new WEB_Client(null);
			  webClientCommandSend = new WEB_Client(null);
			  webClientCommandRecive = new WEB_Client(null);
			  //Positions
			  networkTimer = new Timer();
			  // Created on the main thread, so the timer thread only posts, and the map and view
			  // work inside the Runnable runs on the main thread.
			  final Handler uiHandler = new Handler();
	          // First run after 10 s, then every 5 s.
	          networkTimer.schedule(new TimerTask() {
	              @Override
	              public void run() {
	                  uiHandler.post(new Runnable() {
	                      @Override
	                      public void run() {
	                    	  if(!mode_of_Bots)
	                    	  {
		                    	  if (isNetworkAvailable(context))
							    	  {
		                    		  // The loop ends only through the return below, once
		                    		  // getMessage yields null. Any pending reply lines are
		                    		  // applied first, and then one fresh status request is sent.
		                    		  while (true)
		                    		  {
				                    	  String result_message = webClientPosition.getMessage();
								    	  if(result_message == null) {
								    		  // Holds sem_net_data, which GPSLocationListener also
								    		  // holds while writing, so the lat and lng sent come
								    		  // from the same fix.
								    		  try { sem_net_data.acquire();
								    		  	Uri.Builder builder = Uri.parse(url_server).buildUpon();
								    		  	builder.appendQueryParameter("exec", "status");
								    		  	builder.appendQueryParameter("id_device", id_device_this);
								    		  	builder.appendQueryParameter("email", ownerEmail);
								    		  	builder.appendQueryParameter("unit_name", SettingUnitName);
								    		  	builder.appendQueryParameter("unit_type", SettingUnitType.toString());
								    		  	builder.appendQueryParameter("lat", lat_this.toString());
								    		  	builder.appendQueryParameter("lng", lng_this.toString());
								    		  	builder.appendQueryParameter("secret_key", SettingSecretKey);
								    		  	builder.appendQueryParameter("secret_key_appanents", SettingAppanentKeys);
								    		  	String url = builder.build().toString();
								  				//Send
							    		  		webClientPosition.setURL(url); webClientPosition.NachrichtSenden(true);
								    		  } catch (InterruptedException e) { e.printStackTrace(); } sem_net_data.release();
								    		  System.gc();
								  			return;
									      }
								    	  if(log_enable) Log.i("Geo Server", result_message);
								    	  // Each reply line is device id|title|lat|lng|unit type.
								    	  // For example, d1|Alpha|55.7|37.6|2 puts device d1 at
								    	  // 55.7,37.6 titled Alpha with the sniper icon.
								    	  String[] strings = result_message.split("\\\n");
								    	  for (Integer i = 0; i < strings.length; i++) {
											  String[] fields = strings[i].split("\\|");
											  if (fields.length >= 4) {
												   Marker m = markerMapMy.get(fields[0]);
												   Integer unit_type_tmp;
												   // A line with only four fields throws on fields[4],
												   // and a non-numeric type fails to parse; both fall
												   // back to MARKER_FRIEND.
												   try{ unit_type_tmp = Integer.valueOf(fields[4]);}
												   catch(Exception e1){ unit_type_tmp = MARKER_FRIEND; }
												   // An unknown device gets a new marker registered in
												   // markerMapMy under its id, and a known one has its
												   // existing marker moved and restyled.
												   if(m == null) {
													   LatLng latlngThis = new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
													   setMarkerToMapInstall(latlngThis, unit_type_tmp, fields[0], fields[1],true, true); 
													   if(log_enable) Log.i("Geo Server install point", fields[0] + " " + fields[2] + " " + fields[3]);
										    	   }  else {
										    		   LatLng latlngThis = new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]));
										    		   setMarkerToNewPosition(m, unit_type_tmp,latlngThis,fields[1],true, true);
													   }
								    		  } else {if(log_enable) Log.i("Geo Server","Result string short!"); }
								    	  }//end for
			                    	  }//end true
					    		 }//End if network
			                     // Reached only when the network check failed, because the loop
			                     // above leaves only through return.
			                     if(log_enable) Log.i("Network","Network not found!");
		                    }//end dont bots
	                    	  System.gc();
		                }//end run
		            });
	              }
	          }, 10000, 5000);
	          //Commands
	            networkCommandTimer = new Timer();
				final Handler uiHandlerCommand = new Handler();
		          networkCommandTimer.schedule(new TimerTask() {
		              @Override
		              public void run() {
		                  uiHandlerCommand.post(new Runnable() {
		                      @Override
		                      public void run() {
		                    	  // The queue counter is refreshed every tick, in bot mode too.
		                    	  final String s_command = getString(R.string.view_command_queue);
		                    	  commandCount.setText(s_command + Integer.valueOf(listCommand.size()).toString());
		                    	  if(!mode_of_Bots)
		                    	  {
			                    	  if (isNetworkAvailable(context))
								    	  {
			                    		  while(true){
					        	    		  String result_message = webClientCommandRecive.getMessage();
									    	  if(result_message == null) {
									    		  // With no reply pending, every queued command is
									    		  // sent first as its own send_command request, and
									    		  // then one recive_command poll is issued.
									    		  if(listCommand.size() > 0) {
									    			  while (!listCommand.isEmpty()) {
									    				  try {
										    				Uri.Builder builder;
									    					sem_net_command.acquire();
									    					// Taken under sem_net_command, the same semaphore
									    					// the bot timer holds while polling this queue.
									    					ListCommand message = listCommand.poll();
										    				builder = Uri.parse(url_server).buildUpon();
										    				builder.appendQueryParameter("exec", "send_command");
										    				builder.appendQueryParameter("sender", message.sender);
										    				builder.appendQueryParameter("reciver", message.reciver);
										    				builder.appendQueryParameter("secret_key", SettingSecretKey);
										    				builder.appendQueryParameter("command", message.command.toString());
										    				builder.appendQueryParameter("command_data", message.command_data);
										    				String url = builder.build().toString();
										  					//Send
									    		  			webClientCommandSend.setURL(url); webClientCommandSend.NachrichtSenden(false);
									    		  			if(log_enable) Log.i("Command Server", "Send command: " + message.command.toString()); 
									    		  		} catch (InterruptedException e) { e.printStackTrace(); }
									    		  		sem_net_command.release();
									    		  	}
										    	} 
									    		  // Asks for commands addressed to this device's
									    		  // ANDROID_ID.
									    		  try { sem_net_command.acquire();
									    		  	Uri.Builder builder = Uri.parse(url_server).buildUpon();
									    		  	builder.appendQueryParameter("exec", "recive_command");
									    		  	builder.appendQueryParameter("reciver", id_device_this);
									    		  	builder.appendQueryParameter("secret_key", SettingSecretKey);
									    		  	String url = builder.build().toString();
									  				//Send
								    		  		webClientCommandRecive.setURL(url); webClientCommandRecive.NachrichtSenden(true);
									    		  } catch (InterruptedException e) { e.printStackTrace(); } sem_net_command.release();
									    		  System.gc();
									  			return;
										      }
								    		  if(log_enable) Log.i("Command Server", result_message);
									    	  // Each reply line is device id|command number|then
									    	  // lat and lng pairs from fields[2]. Lines for
									    	  // devices missing from markerMapMy, or with an empty
									    	  // command, change nothing.
									    	  String[] strings = result_message.split("\\\n");
									    	  for (Integer i = 0; i < strings.length; i++) {
												  String[] fields = strings[i].split("\\|");
												  if (fields.length >= 4) {
													   Marker m = markerMapMy.get(fields[0]);
													   if(m != null && fields[1]!=null && fields[1].length()>0)
													   {
														 //Send Command to Map
																	 Integer command_number;
																	 try {
																		 // A non-numeric command becomes 0.
																		 // setMarkerSnippetCommand then returns an empty
																		 // label and the switch below draws nothing, but the
																		 // log still gets the sender title.
																		 command_number = Integer.valueOf(fields[1]); 
																	 }
																	 catch(Exception e1){
																	 command_number = 0;
																	 }
																		 // The label also moves the camera to the sender and
																		 // shows its info window; the log line becomes sender
																		 // title, colon, label.
																		 String logText = setMarkerSnippetCommand(m,command_number);
																		 logText = m.getTitle() + ": " + logText;
																		 adapter.add(logText);
																		 logListMessageText.setSelection(adapter.getCount());
																		 switch(command_number)
																    		{
																    		// One point: an attack marker at the target and a
																    		// red line to it from this device's current
																    		// position.
																    		case CMENU_TO_ATACK:
																    			if(fields[2]!=null && fields[3]!=null)
																    				try{
																    					Double lat = Double.valueOf(fields[2]);
																    					Double lng = Double.valueOf(fields[3]);
																    					LatLng latlngStart = new LatLng(lat_this,lng_this);
																    					LatLng latlngEnd = new LatLng(lat,lng);
																    					//Attack marker
																    					setMarkerToMapInstall(latlngEnd, MARKER_ATACK, null , null, true, true);
																    					//Attack vector
   																		 				PolylineOptions polylineOptions = new PolylineOptions()
			    																		.add(latlngStart)
			    																		.add(latlngEnd)
			    																		.color(Color.RED)
			    																		.width(2);
			    																		map.addPolyline(polylineOptions);
																    				} catch(Exception e){ } 
																    			break;
																    		case CMENU_DEFENSE_LINE:
																    			// Four points need 2 + 8 = 10 fields. Markers are
																    			// placed as each pair parses, so a bad value in a
																    			// later pair leaves the earlier markers on the map
																    			// without the line.
																    			if(fields.length >= 10)
																    			try{
																    				LatLng latlngPointer1 = null;
																    				LatLng latlngPointer2 = null;
																    				LatLng latlngPointer3 = null;
																    				LatLng latlngPointer4 = null; 
																    				Double lat = Double.valueOf(fields[2]);
																    				Double lng = Double.valueOf(fields[3]);
																    				latlngPointer1 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer1,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[4]);
																	    			lng = Double.valueOf(fields[5]);
																	    			latlngPointer2 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer2,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[6]);
																	    			lng = Double.valueOf(fields[7]);
																	    			latlngPointer3 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer3,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[8]);
																	    			lng = Double.valueOf(fields[9]);
																	    			latlngPointer4 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer4,MARKER_DEFENSE,null,null,true, true);
																					PolylineOptions polylineOptions = new PolylineOptions()
																										.add(latlngPointer1)
																										.add(latlngPointer2)
																										.add(latlngPointer3)
																										.add(latlngPointer4)
																										.color(Color.YELLOW)
																										.width(2);
																					map.addPolyline(polylineOptions);
																    			} catch(Exception e){};
																    			break;
																    		case CMENU_DEFENSE_PERIMETR:
																    			// Six points need 2 + 12 = 14 fields; the six
																    			// defense markers are joined by a yellow polygon
																    			// with a translucent fill.
																    			if(fields.length >= 14)
																    			try{
																    				LatLng latlngPointer1 = null;
																    				LatLng latlngPointer2 = null;
																    				LatLng latlngPointer3 = null;
																    				LatLng latlngPointer4 = null;
																    				LatLng latlngPointer5 = null;
																    				LatLng latlngPointer6 = null;
 																    				Double lat = Double.valueOf(fields[2]);
																    				Double lng = Double.valueOf(fields[3]);
																    				latlngPointer1 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer1,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[4]);
																	    			lng = Double.valueOf(fields[5]);
																	    			latlngPointer2 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer2,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[6]);
																	    			lng = Double.valueOf(fields[7]);
																	    			latlngPointer3 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer3,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[8]);
																	    			lng = Double.valueOf(fields[9]);
																	    			latlngPointer4 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer4,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[10]);
																	    			lng = Double.valueOf(fields[11]);
																	    			latlngPointer5 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer5,MARKER_DEFENSE,null,null,true, true);
																	    			lat = Double.valueOf(fields[12]);
																	    			lng = Double.valueOf(fields[13]);
																	    			latlngPointer6 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer6,MARKER_DEFENSE,null,null,true, true);
																	    			PolygonOptions polygoneOptions = new PolygonOptions()
																    					.add(latlngPointer1)
																						.add(latlngPointer2)
																						.add(latlngPointer3)
																						.add(latlngPointer4)
																						.add(latlngPointer5)
																						.add(latlngPointer6)
																					.strokeColor(Color.YELLOW)
																					.strokeWidth(2)		
																		    				.fillColor(Color.argb(100, 255, 255, 0));
																	    			map.addPolygon(polygoneOptions);
																    			} catch(Exception e){};
																    			break;
																    		case CMENU_DEFENSE_CIRCLE:
																    			// Center pair and edge pair need 6 fields. The
																    			// radius uses only the latitude difference: centre
																    			// 55.000 and edge 55.010 give 0.01 × 50 × 1852 = 926
																    			// m, so a purely east-west edge gives radius 0.
																    			if(fields.length >= 6)
																    			try{
																    				Double lat = Double.valueOf(fields[2]);
																    				Double lng = Double.valueOf(fields[3]);
																	    			LatLng latlngPointer1 = null;
																	    			LatLng latlngPointer2 = null;
 																    				latlngPointer1 = new LatLng(lat,lng);
 																    				lat = Double.valueOf(fields[4]);
 																    				lng = Double.valueOf(fields[5]);
																	    			latlngPointer2 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer1,MARKER_ATACK,null,null,true, true);
																	    			double radius = Math.abs(latlngPointer1.latitude - latlngPointer2.latitude) * 50 * 1852;
 
																	    			 CircleOptions circleOptions = new CircleOptions()
																	    				.center( latlngPointer1 )
																	    			    .radius( radius )
																	    			    .fillColor( 0 )
																	    			    .strokeColor(Color.RED)
																	    			    .strokeWidth( 3 );
																	    			  map.addCircle(circleOptions);
																    			} catch(Exception e){};
																    			break;
																    		case CMENU_SET_OPPONENT:
																    		{
																    			// a short command is skipped before any marker is placed
 																    			if(fields.length >= 14)
 																    			try{
																    				Double lat = Double.valueOf(fields[2]);
																    				Double lng = Double.valueOf(fields[3]);
																    				LatLng latlngPointer1 = new LatLng(lat,lng);
																	    			// Passing myUnit false picks the opponent icons;
																	    			// with a null device id the marker is drawn but
																	    			// never entered into any of the marker maps.
																	    			setMarkerToMapInstall(latlngPointer1,MARKER_OPPONENT,null,null,false, true);
																	    			lat = Double.valueOf(fields[4]);
																	    			lng = Double.valueOf(fields[5]);
																	    			LatLng latlngPointer2 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer2,MARKER_OPPONENT,null,null,false, true);
																	    			lat = Double.valueOf(fields[6]);
																	    			lng = Double.valueOf(fields[7]);
																	    			LatLng latlngPointer3 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer3,MARKER_OPPONENT,null,null,false, true);
																	    			lat = Double.valueOf(fields[8]);
																	    			lng = Double.valueOf(fields[9]);
																	    			LatLng latlngPointer4 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer4,MARKER_OPPONENT,null,null,false, true);
																	    			lat = Double.valueOf(fields[10]);
																	    			lng = Double.valueOf(fields[11]);
																	    			LatLng latlngPointer5 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer5,MARKER_OPPONENT,null,null,false, true);
																	    			lat = Double.valueOf(fields[12]);
																	    			lng = Double.valueOf(fields[13]);
																	    			LatLng latlngPointer6 = new LatLng(lat,lng);
																	    			setMarkerToMapInstall(latlngPointer6,MARKER_OPPONENT,null,null,false, true);
	 																	    			PolygonOptions polygoneOptions = new PolygonOptions()
																	    					.add(latlngPointer1)
																	    					.add(latlngPointer2)
																							.add(latlngPointer3)
																							.add(latlngPointer4)
																							.add(latlngPointer5)
																							.add(latlngPointer6)
																						.strokeColor(Color.RED)
																						.strokeWidth(2)		
																			    				.fillColor(Color.argb(100, 255, 0, 0));
																	    			map.addPolygon(polygoneOptions);
																    			} catch(Exception e){};
																    			break;
																    		}
																    		default:
																    			break;
																    		}
														 if(log_enable) Log.i("Command Server message ", fields[0] + " " + fields[1]);
													   }
													}
												  else {if(log_enable) Log.i("Message Server","Result string short!");}
										    	  }//end for
					                    	  }//end true
							    		 }//End if network
					                     if(log_enable) Log.i("Network","Network not found!");
			                    }//end is not bots
		                    	  System.gc();
			                }//end run
			            });
		              }
		          }, 10000, 5000);
		          //End commands
		          //Send and receive messages
		            networkMessagesTimer = new Timer();
					final Handler uiHandlerMessage = new Handler();
			          networkMessagesTimer.schedule(new TimerTask() {
			              @Override
			              public void run() {
			                  uiHandlerMessage.post(new Runnable() {
			                      @Override
			                      public void run() {
			                    	  // The message counter is refreshed every tick, in bot mode
			                    	  // too.
			                    	  final String s_message = getString(R.string.view_messages_queue);
			                    	  messageCount.setText(s_message + Integer.valueOf(listMessage.size()).toString());
			                    	  if(!mode_of_Bots)
			                    	  {
				                    	  if (isNetworkAvailable(context))
									    	  {
				                    		  while(true){
						        	    		  String result_message = webClientMessageRecive.getMessage();
										    	  if(result_message == null) {
										    		  //Sending
										    		  if(listMessage.size() > 0) {
										    			  while (!listMessage.isEmpty()) {
										    				  try {
											    				Uri.Builder builder;
										    					sem_net_message.acquire();
										    					ListMessage message = listMessage.poll();
											    				builder = Uri.parse(url_server).buildUpon();
											    				builder.appendQueryParameter("exec", "send_message");
											    				builder.appendQueryParameter("sender", message.sender);
											    				builder.appendQueryParameter("reciver", message.reciver);
											    				builder.appendQueryParameter("message", message.message);
											    				builder.appendQueryParameter("secret_key", SettingSecretKey);
											    				String url = builder.build().toString();
											  					//Send
										    		  			webClientMessageSend.setURL(url); webClientMessageSend.NachrichtSenden(false);
										    		  			if(log_enable) Log.i("Message Server", "Send message to: " + message.reciver); 
										    		  		} catch (InterruptedException e) { e.printStackTrace(); }
										    		  		sem_net_message.release();
										    		  	}
											    	} //Receiving
										    		  // Asks for messages addressed to this device's
										    		  // ANDROID_ID, holding sem_net_message, the same
										    		  // semaphore the send dialog holds while queueing.
										    		  try { sem_net_message.acquire();
										    		  	Uri.Builder builder = Uri.parse(url_server).buildUpon();
										    		  	builder.appendQueryParameter("exec", "recive_message");
										    		  	builder.appendQueryParameter("reciver", id_device_this);
										    		  	builder.appendQueryParameter("secret_key", SettingSecretKey);
										    		  	String url = builder.build().toString();
										  				//Send
									    		  		webClientMessageRecive.setURL(url); webClientMessageRecive.NachrichtSenden(true);
										    		  } catch (InterruptedException e) { e.printStackTrace(); } sem_net_message.release();
										    		  System.gc();
										  			return;
											      }
									    		  if(log_enable) Log.i("Message Server", result_message);
										    	  // Each reply line is sender device id|text|optional
										    	  // sender name; messages from devices without a
										    	  // teammate marker are skipped.
										    	  String[] strings = result_message.split("\\\n");
										    	  for (Integer i = 0; i < strings.length; i++) {
													  String[] fields = strings[i].split("\\|");
													  if (fields.length >= 2) {
														   Marker m = markerMapMy.get(fields[0]);
														   if(m != null)
														   {
															 //Set message
															   if(m.getSnippet() == null) {
																   m.setSnippet(fields[1]);
															   } else {
																   m.setSnippet(m.getSnippet() + "  "+fields[1]);
															   }
															   String logText;
															 // The log label is the third field when present and
															 // a fixed placeholder otherwise.
															 if(fields.length >= 3) {
																 logText = fields[2] + ": " + fields[1];
															 } else {
																 logText = "NoNmae: " + fields[1];
															 }
															 adapter.add(logText);
															 logListMessageText.setSelection(adapter.getCount());
															 // The camera moves to the sender's marker and its
															 // info window opens, so a new message is always
															 // brought into view.
															 CameraUpdate center = CameraUpdateFactory.newLatLng(m.getPosition());
															 map.moveCamera(center);
															 m.showInfoWindow();
															 if(log_enable) Log.i("Message Server message ", fields[0] + " " + fields[1]);
														   }
														}
													  else {if(log_enable) Log.i("Message Server","Result string short!");}
											    	  }//end for
						                    	  }//end true
								    		 }//End if network
							                 // Reached only when the network check failed, because
							                 // the loop above leaves only through return.
							                 if(log_enable) Log.i("Network","Network not found!");
				                    }//end not bots
			                    	  System.gc();
				                }//end run
				            });
			              }
			          }, 10000, 5000);
			          //Bots Command
			          gameBotsTimer = new Timer();
						final Handler uiHandlerGameBots = new Handler();
				          gameBotsTimer.schedule(new TimerTask() {
				              @Override
				              public void run() {
				            	  uiHandlerGameBots.post(new Runnable() {@Override public void run() {
				            		  if(mode_of_Bots) {
				            			  ListCommand result_command = null;
				            			  //Get Command form List
			            				  while(true)
			            				  {
			            					  // Drains the queue one command at a time under
			            					  // sem_net_command, stopping at an empty queue or a
			            					  // command with no data.
			            					  try { sem_net_command.acquire(); result_command = listCommand.poll(); } catch (InterruptedException e1) { e1.printStackTrace(); } sem_net_command.release();
			            					  if(result_command==null || result_command.command_data == null) 
				            				  {
												  break;
			            					  }
			            					  if(log_enable) Log.i("Command Server", result_command.command.toString() + ": " + result_command.command_data);
										      // Bot commands carry only lat|lng pairs starting at
										      // index 0, because sendCommandNetwork puts the
										      // device id and the command number in separate
										      // fields.
										      String[] fields = result_command.command_data.split("\\|");
											  if (fields.length >= 2) {
												  Integer command_number = result_command.command;
												  // The receiver device id picks the own bot to steer;
												  // a receiver with no bot leaves the command unused.
												  Bot bot = gameBots.getBotMy().get(result_command.reciver);
												  if(bot != null) {
													 switch(command_number)
													 {
										    		case CMENU_TO_ATACK:
										    			if(fields[0]!=null && fields[1]!=null)
																try{
																	Double lat = Double.valueOf(fields[0]);
																	Double lng = Double.valueOf(fields[1]);
																	LatLng latlngEnd = new LatLng(lat,lng);
																	// Attack turns defense off and sends the bot toward
																	// the single point.
																	bot.setDefense(false);
																	bot.setToPoint(latlngEnd);
																} catch(Exception e){ } 
										    			break;
										    		case CMENU_DEFENSE_LINE:
										    			if(fields.length >= 8)
										    			try{
										    				LatLng latlngPointer1 = null;
										    				LatLng latlngPointer2 = null;
										    				LatLng latlngPointer3 = null;
										    				LatLng latlngPointer4 = null;
										    				Double lat = Double.valueOf(fields[0]);
										    				Double lng = Double.valueOf(fields[1]);
										    				latlngPointer1 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[2]);
											    			lng = Double.valueOf(fields[3]);
											    			latlngPointer2 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[4]);
											    			lng = Double.valueOf(fields[5]);
											    			latlngPointer3 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[6]);
											    			lng = Double.valueOf(fields[7]);
											    			latlngPointer4 = new LatLng(lat,lng);
											    			//Bot goes to the middle between the first and the last point
											    			Double latNew = latlngPointer1.latitude;
											    			Double lngNew = latlngPointer1.longitude;
											    			// Each branch adds half the gap to the lower value,
											    			// which is the average: latitudes 55.0 and 55.2 give
											    			// 55.1.
											    			if(latNew < latlngPointer4.latitude) 
											    				latNew += (latlngPointer4.latitude-latNew)/2;
											    			else
											    				latNew = latlngPointer4.latitude + (latNew-latlngPointer4.latitude)/2;
											    			if(lngNew < latlngPointer4.longitude)
											    				lngNew += (latlngPointer4.longitude-lngNew)/2;
											    			else
											    				lngNew = latlngPointer4.longitude + (lngNew - latlngPointer4.longitude)/2;
			 								    			latlngPointer1 = new LatLng(latNew,lngNew);
			 								    			bot.setDefense(true);
															bot.setToPoint(latlngPointer1);
										    			} catch(Exception e){};
										    			break;
										    		case CMENU_DEFENSE_PERIMETR:
 										    			// All six pairs must parse, because a bad value in
 										    			// any of them aborts through the catch, but only the
 										    			// first and fourth pairs set the bot's target.
 										    			if(fields.length >= 12)
										    			try{
										    				LatLng latlngPointer1 = null;
										    				LatLng latlngPointer2 = null;
										    				LatLng latlngPointer3 = null;
										    				LatLng latlngPointer4 = null;
										    				LatLng latlngPointer5 = null;
										    				LatLng latlngPointer6 = null;
										    				Double lat = Double.valueOf(fields[0]);
										    				Double lng = Double.valueOf(fields[1]);
										    				latlngPointer1 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[2]);
											    			lng = Double.valueOf(fields[3]);
											    			latlngPointer2 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[4]);
											    			lng = Double.valueOf(fields[5]);
											    			latlngPointer3 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[6]);
											    			lng = Double.valueOf(fields[7]);
											    			latlngPointer4 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[8]);
											    			lng = Double.valueOf(fields[9]);
											    			latlngPointer5 = new LatLng(lat,lng);
											    			lat = Double.valueOf(fields[10]);
											    			lng = Double.valueOf(fields[11]);
											    			latlngPointer6 = new LatLng(lat,lng);
											    			//Bot goes to the middle between the first and the fourth point
											    			Double latNew = latlngPointer1.latitude;
											    			Double lngNew = latlngPointer1.longitude;
											    			if(latNew < latlngPointer4.latitude) 
											    				latNew += (latlngPointer4.latitude-latNew)/2;
											    			else
											    				latNew = latlngPointer4.latitude + (latNew-latlngPointer4.latitude)/2;
											    			if(lngNew < latlngPointer4.longitude)
											    				lngNew += (latlngPointer4.longitude-lngNew)/2;
											    			else
											    				lngNew = latlngPointer4.longitude + (lngNew - latlngPointer4.longitude)/2;
											    			latlngPointer1 = new LatLng(latNew,lngNew);
			 								    			bot.setDefense(true);
															bot.setToPoint(latlngPointer1);
										    			}	catch(Exception e){};
										    			break;
										    		case CMENU_DEFENSE_CIRCLE:
										    			// The bot defends from the center; the edge point is
										    			// parsed but does not affect the move.
										    			if(fields.length >= 4)
										    			try{
										    				Double lat = Double.valueOf(fields[0]);
										    				Double lng = Double.valueOf(fields[1]);
										    				Double latEnd = Double.valueOf(fields[2]);
										    				Double lngEnd = Double.valueOf(fields[3]);
										    				LatLng latlngPointer1 = new LatLng(lat,lng);
										    				LatLng latlngPointer2 = new LatLng(latEnd,lngEnd);
										    				bot.setDefense(true);
										    				bot.setToPoint(latlngPointer1);
										    			} catch(Exception e){};
 										    			break;
 										    		default:
 										    			break;
 												    		}
											  
								    		  if(log_enable) Log.i("Command Server message: ", result_command.command.toString());
					                      	}
											  }	else if(log_enable) Log.i("Message Server","Result string short!");
			            				  }//end while		            			  
		            				  //Calculate action
		            				  final Map<String, Bot> botQueueMy = gameBots.getBotMy();
			            			  final Map<String, Bot> botQueueOpponet = gameBots.getBotOpponent();
			            			  Boolean is_all_deed = true;
		            				  for (Map.Entry<String, Bot> entry : botQueueMy.entrySet()) {
		            					  Bot myBot = entry.getValue();
		            					  if(!myBot.isDeed())
		            					  {
		            						  is_all_deed = false;
		            					  	  Marker m = markerMapMy.get(myBot.getId_device());
		            					  	  if(m != null) {
		            					  		    // nextStep supplies the marker's new position unless
		            					  		    // the bot reports isNotMove.
		            					  		    if(!myBot.isNotMove() && m != null)
		            					  			setMarkerToNewPosition(m, myBot.getTypeMarker(), myBot.nextStep(), myBot.getTitle(), true, true);
		            					  		    
		            					  		  for (Map.Entry<String, Bot> entry2 : botQueueOpponet.entrySet()) {
		            					  			  Bot botOpponent = entry2.getValue();
		            					  			  // Each own bot is checked against every opponent; a
		            					  			  // non-null result is looked up in markerMapOpponent
		            					  			  // and its marker moved to that bot's nextStep.
		            					  			  Bot botAttac = gameBots.bootAttac(myBot, botOpponent);
		            					  			  if(botAttac != null) {
		            					  				  Marker m2 = markerMapOpponent.get(botAttac.getId_device());
		            					  				  if(m2 != null)
		            					  					setMarkerToNewPosition(m2, botAttac.getTypeMarker(), botAttac.nextStep(),  botAttac.getTitle(), false, botAttac.getVisible());
		    		            					  }//end if attac bot to me
		            					  		  }//for opponet bot
		            					  	  }//Mb marker is null
		            					  }//end isDeed
		            				  }//end for
			            			  // is_all_deed stays true over an empty map, so size > 0
			            			  // keeps a game with no own bots from ending at once. The
			            			  // reset clears bots, both marker map pairs and the map, then
			            			  // leaves bot mode.
			            			  if( is_all_deed &&  botQueueMy.size() > 0 ) {
			            				  AlertDialog.Builder builder = new AlertDialog.Builder(FullscreenActivity.this);
			            					builder.setTitle(getString(R.string.title_dialog_game_end))
			            							.setMessage(getString(R.string.title_dialog_message_you_lost))
			            							.setCancelable(false)
			            							.setNegativeButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
			            								public void onClick(DialogInterface dialog, int id) {
			            									dialog.cancel();
			            								}
			            							});
			            					AlertDialog alert = builder.create();
			            					alert.show();
			            					gameBots.clearBots();
			            					markerMapMy.clear();idDeviceMapMy.clear();//MY Users Save
			            					markerMapOpponent.clear();idDeviceMapOpponent.clear();//Opponents Users Save
			            					map.clear();
			            					logListMessageText.setVisibility(View.VISIBLE);
			            					mode_of_Bots = false;
			            				  }
			            			  //Set bots to work
 			            			  gameBots.botToAutoCommand();
					            	  
			            			//OPPONET ATACK
 			            			  is_all_deed = true;
			            		      // Same pass for opponent bots; their markers use the
			            		      // opponent icons, and visibility follows the bot unless
			            		      // SettingVisibleOpponent is 1.
			            		      for (Map.Entry<String, Bot> entry : botQueueOpponet.entrySet()) {
			            					  Bot opponentBot = entry.getValue();
			            					  if(!opponentBot.isDeed())
			            					  {
			            						  is_all_deed = false;
			            					  	  Marker m = markerMapOpponent.get(opponentBot.getId_device());
			            					  	  if(m != null) {
													       	// The marker is touched when the bot moves or when
													       	// its visibility differs from the bot's.
													       	if(!opponentBot.isNotMove() || m.isVisible() != opponentBot.getVisible())
					            					  		{
			            					  					if(m != null)
					            					  			{
					            					  				// Without a live target, the target is cleared and
					            					  				// the bot walks on through nextStep.
					            					  				if(opponentBot.getPurpose() == null || opponentBot.getPurpose().isDeed()) {
			            					  					    		if(opponentBot.getPurpose() != null)opponentBot.setPurpose(null);
					     	            					  			setMarkerToNewPosition(m, opponentBot.getTypeMarker(), opponentBot.nextStep(), opponentBot.getTitle(), false, true);
					     	            					  			
					            					  				} else {
					            					  					 Marker mTo = markerMapMy.get(opponentBot.getPurpose().getId_device());
					            					  					opponentBot.setToPoint(opponentBot.getLatLng());
					            					  					if(mTo != null) {
					            					  						// With getDistance_attac 500, distanse_attac is 5.0;
					            					  						// at distance 480 the share is 100 − 480/5 = 4, and
					            					  						// with target cover 0 that is below 10, so the
					            					  						// opponent marker is drawn on the target's position.
					            					  						Double distanse_attac = opponentBot.getDistance_attac() / 100.0;
					            					  						Double distance = gameBots.getDistancePointToPoint(mTo.getPosition(), opponentBot.getLatLng(), 0.0);
					            					  						//Remaining share of the attack distance, less the target's cover
						            					  					if((100.0 - distance / distanse_attac)-opponentBot.getPurpose().getDistance_hide() < 10)
						            					  					{
						            					  						setMarkerToNewPosition(m, opponentBot.getTypeMarker(),  mTo.getPosition(), opponentBot.getTitle(),false, true);
					            					  						}
					            					  				}
					            					  			}//end if
					            					  		}
			            					  		   }
			            					  		   //Vision Area
			            					  		   for (Map.Entry<String, Bot> entry1 : botQueueMy.entrySet()) {
			            					  			  Bot botVisionTo = entry1.getValue();
			            					  			  // Reverse check of the one above: a non-null result
			            					  			  // is looked up in markerMapMy and that marker moved
			            					  			  // to the returned bot's nextStep.
			            					  			  Bot botAttac = gameBots.bootAttac(opponentBot, botVisionTo);
			            					  			  if(botAttac != null) {
			            					  				  Marker m2 = markerMapMy.get(botAttac.getId_device());
			            					  				  if(m2 != null)
			            					  					setMarkerToNewPosition(m2, botAttac.getTypeMarker(), botAttac.nextStep(),  botAttac.getTitle(), true, true );
			            					  		   }//end if attac bot to me
		            					  		  }//for my bot
		            					  	  }//Mb marker is null
			            					  }//end isDeed
		            				  }//end for
			            			  // Win case, the mirror of the loss check above: the same
			            			  // reset runs with the opponent-lost message.
			            			  if(is_all_deed && botQueueOpponet.size() > 0) {
			            				  AlertDialog.Builder builder = new AlertDialog.Builder(FullscreenActivity.this);
			            					builder.setTitle(getString(R.string.title_dialog_game_end))
			            							.setMessage(getString(R.string.title_dialog_message_opponent_lost))
			            							.setCancelable(false)
			            							.setNegativeButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
			            								public void onClick(DialogInterface dialog, int id) {
			            									dialog.cancel();
			            								}
			            							});
			            					AlertDialog alert = builder.create();
			            					alert.show();
			            					gameBots.clearBots();
			            					markerMapMy.clear();idDeviceMapMy.clear();//MY Users Save
			            					markerMapOpponent.clear();idDeviceMapOpponent.clear();//Opponents Users Save
			            					map.clear();
			            					//Show listView
			            					logListMessageText.setVisibility(View.VISIBLE);
			            					mode_of_Bots = false;
			            				  }
				            			  }
						              System.gc();
						          }
						        });
				              }
				        }, 5000, 5000);
				          //End Bots Command
				  //Ad Mob
					         adView = new AdView(this);
					         adView.setAdSize(AdSize.BANNER);
					         adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					 
					         // Find the Ad Container
					         FrameLayout layout = (FrameLayout) findViewById(R.id.FrameLayoutReclama);
					 
					         // Add the adView to it
					         layout.addView( adView );
					 
					         // Initiate a generic request to load it with an ad
					         AdRequest adRequest = new AdRequest.Builder().build();
					 
					         adView.loadAd( adRequest );
			      }//End maps init
 	  }
	  else {
		     // Shows Play Services' own dialog for the failing result code.
		     GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1122).show();
	  }
	}
	/**
	 * Unregisters both GPS listeners and cancels whichever timers exist; the null check covers the
	 * case where Play Services or the map was missing and no timer was created.
	 */
	@Override
	protected void onDestroy() {
	  locationManager.removeGpsStatusListener(gpsListener);
	  locationManager.removeUpdates(locationListener);
	  for (Timer timer : new Timer[] {networkTimer, networkCommandTimer, networkMessagesTimer, gameBotsTimer})
		  if (timer != null) timer.cancel();
	  super.onDestroy();
	}
	
	
    private AdView adView;
	ArrayAdapter<String> adapter;
	/**
	 * Returns true as soon as the system reports any active network, without checking whether it
	 * is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
	    NetworkInfo activeNetworkInfo = 
	        ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	  }
	/**
	 * ANDROID_ID of this device, sent as id_device, sender and receiver in every request.
	 */
	private String id_device_this;
	/**
	 * All four timers are created in onCreate and cancelled in onDestroy.
	 */
	Timer gameBotsTimer;
	Timer networkTimer;
	Timer networkMessagesTimer;
	Timer networkCommandTimer;
	WEB_Client webClientPosition;
	WEB_Client webClientMessageSend;
	WEB_Client webClientMessageRecive;
	WEB_Client webClientCommandRecive;
	WEB_Client webClientCommandSend;
	
	//Semaphore for Net
	Semaphore sem_net_message,sem_net_data,sem_net_command;
	//Bots
	private GameBots gameBots;
	/**
	 * Builds the label for a received command, appends it to the marker's snippet and returns the
	 * combined text. Commands of 0 or less return an empty string without touching the marker or
	 * camera.
	 */
	private String setMarkerSnippetCommand(Marker m, Integer command) {
		String logText = "";
		if(command > 0)
		{
				  CameraUpdate center = CameraUpdateFactory.newLatLng(m.getPosition());
				  map.moveCamera(center);
				  	if(m != null) {
					  switch(command)
					    		{
					    		case CMENU_TO_ATACK:
					    			logText = getString(R.string.cmenu_organise_attack);
					    			m.showInfoWindow();
					    			break;
					    		case CMENU_DEFENSE_LINE:
					    			logText = getString(R.string.cmenu_defense_line);
					    			m.showInfoWindow();
					    			break;
					    		case CMENU_DEFENSE_PERIMETR:
					    			logText = getString(R.string.cmenu_defense_perimetr);
					    			m.showInfoWindow();
					    			break;
					    		case CMENU_DEFENSE_CIRCLE:
					    			logText = getString(R.string.cmenu_radius_defense);
					    			m.showInfoWindow();
					    			break;
					    		case CMENU_SET_OPPONENT:
					    			logText = getString(R.string.cmenu_opponent_found);
					    			m.showInfoWindow();
					    			break;
					    		default:
					    			break;
					    		}
	 	    		// The label is appended without a separator. An unknown positive command adds
	 	    		// nothing, so the existing snippet itself is returned and logged.
	 	    		if(m.getSnippet() != null) {
	 	    			if(m.getSnippet().length()>0)
	 	    			logText = m.getSnippet() + logText;
	 	    		}
	 	    		m.setSnippet(logText);
	 			    m.showInfoWindow();
				}
		}
		return logText;
	}
	/**
	 * Markers without a device id, such as order and task points, are left out of both maps, so
	 * server replies never move them and the delete item cannot find them.
	 */
	private void addMarkerToBase(Marker m, int typeMarker, String id_device, Boolean myUnit) {
		if(m != null)
		if(id_device != null) {
		    		   if(myUnit) {
		    			   markerMapMy.put(id_device, m); 
		    			   idDeviceMapMy.put(m.getId(), id_device);
		    		   } else {
		    			   markerMapOpponent.put(id_device, m);
		    			   idDeviceMapOpponent.put(m.getId(), id_device); 
		    		   }
		}
	}
	/**
	 * Unit types 1 to 6 and 20 have separate own and opponent icons; task types 101 to 105 and
	 * unknown values get the same icon in both sets.
	 */
	BitmapDescriptor getMarkerBitmapDescriptor(int typeMarker, Boolean myUnit) {
		BitmapDescriptor bd;
		if(myUnit)
		    		  switch(typeMarker)
		    		  {
		    		  case MARKER_OFFICER:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_officer);
		    			  break;
		    		  case MARKER_SNIPER:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_sniper);
		    			  break;
		    		  case MARKER_MACHINE_GUNNER:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_mguner);
		    			  break;
		    		  case MARKER_SCOUT:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_scaut);
		    			  break;
		    		  case MARKER_INFANTRYMAN:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_infantryman);
		    			  break;
		    		  case MARKER_NEUTRAL:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_neutral);
		    			  break;
		    		  case MARKER_DEED:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_deed);
		    			  break;
		    		  case MARKER_POINT:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.task_attention);
		    		      break;
		    		  case MARKER_OPPONENT:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.task_reminder);
		    			  break;
		    		  case MARKER_FRIEND:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.favorites);
		    			  break;
		    		  case MARKER_DEFENSE:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.security_medium);
		    			  break;
		    		  case MARKER_ATACK:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.edit_delete);
		    			  break;
		    		  default:
		    			  bd = BitmapDescriptorFactory.fromResource(R.drawable.favorites);
		    			  break;
		    		  }
		else 
			switch(typeMarker)
  		  {
  		  case MARKER_OFFICER:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_officer_opponent);
  			  break;
  		  case MARKER_SNIPER:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_sniper_opponent);
  			  break;
  		  case MARKER_MACHINE_GUNNER:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_mguner_opponent);
  			  break;
  		  case MARKER_SCOUT:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_scaut_opponent);
  			  break;
  		  case MARKER_INFANTRYMAN:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_infantryman_opponent);
  			  break;
  		  case MARKER_NEUTRAL:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_neutral_opponent);
  			  break;
  		  case MARKER_DEED:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.marker_deed_opponent);
  			  break;
  		  case MARKER_POINT:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.task_attention);
  		      break;
  		  case MARKER_OPPONENT:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.task_reminder);
  			  break;
  		  case MARKER_FRIEND:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.favorites);
  			  break;
  		  case MARKER_DEFENSE:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.security_medium);
  			  break;
  		  case MARKER_ATACK:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.edit_delete);
  			  break;
  		  default:
  			  bd = BitmapDescriptorFactory.fromResource(R.drawable.favorites);
  			  break;
  		  }
		return bd;
	}
	//Common Block
	//Marker install
	private void setMarkerToMapInstall(LatLng latlng,int typeMarker, String id_device, String title , Boolean myUnit, Boolean visible) {
		// Only this method writes clickPointOld.
		clickPointOld = latlng;
		// A stored visibility setting of 1 overrides the caller, so opponent bots placed hidden
		// still show.
		if (this.SettingVisibleOpponent == 1) {
		 visible = true;
		}
		BitmapDescriptor bd = getMarkerBitmapDescriptor(typeMarker, myUnit);
		Marker m = map.addMarker(new MarkerOptions().position(latlng).title(title).draggable(true).icon(bd).visible(visible));
		// Cleared after the marker is added, so a later CMENU_SET_MARKER without a new long press
		// places nothing.
		clickPoint = null;
		addMarkerToBase(m, typeMarker ,id_device,myUnit);
		m.showInfoWindow();
	}
	/**
	 * Restyles an existing marker in place, keeping its entries in the marker maps, with the same
	 * visibility override as setMarkerToMapInstall.
	 */
	private void setMarkerToNewPosition(Marker m, Integer unit_type, LatLng latlngThis, String title, Boolean myUnit, Boolean visible) {
	    		m.setPosition(latlngThis);
	    		m.setTitle(title);
	    		if (this.SettingVisibleOpponent == 1) {
		    		visible = true;
		    		}
	    		BitmapDescriptor bd = getMarkerBitmapDescriptor(unit_type, myUnit);
	    		m.setIcon(bd);
	    		m.setVisible(visible);
	}
	/**
	 * The receiver is the device behind markerSelected, or "all" when no marker is selected. A
	 * selected marker with no device id drops the command without queueing it.
	 */
	private void sendCommandNetwork(Integer command, String command_data) {
		String reciver;
		if(markerSelected != null) 
			reciver = idDeviceMapMy.get(markerSelected.getId());
		else
			reciver = "all";
		if(reciver != null) {
			try { 
			listCommand.put(new ListCommand(id_device_this, reciver, command, command_data));
	}
			catch(InterruptedException e)
				{e.printStackTrace();}
		}
	}
	//End install Marker
	
	private void actionPointer(LatLng latlng) {
		// The first map click of a bot game fixes the start position, moves the camera there and
		// places all bots. Every other click is one step of the order held in actionMenu.
		if(mode_of_Bots && gameBots.getFirstStart())
		{
			gameBots.setFirstStart(false);
			lat_this = latlng.latitude;
			lng_this = latlng.longitude;
			gameBots.setMyLocation(latlng);
			gameBots.setListCommand(listCommand);
			CameraUpdate center = CameraUpdateFactory.newLatLng(latlng);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(14);
			map.moveCamera(center);
			map.animateCamera(zoom);
			final String[] unitTypes = getResources().getStringArray(R.array.unitType);
			//Marker Bots
			for(Bot bot_out = gameBots.getNextMyBot(unitTypes.length); bot_out!=null;bot_out = gameBots.getNextMyBot(unitTypes.length)) {
			 bot_out.setAngleToFace(0);
			 String title = bot_out.getTitle();
			 setMarkerToMapInstall(bot_out.getLatLng(), bot_out.getTypeMarker(), bot_out.getId_device(),title,true, true);
			}
			//Opponent start 180 grad
			for(Bot bot_out = gameBots.getNextOpponentBot(unitTypes.length); bot_out!=null;bot_out = gameBots.getNextOpponentBot(unitTypes.length)) {
				 bot_out.setAngleToFace(180);
				 // Opponents are placed hidden under their device ids, so only a visibility
				 // setting of 1 shows them from the start.
				 setMarkerToMapInstall(bot_out.getLatLng(), bot_out.getTypeMarker(), bot_out.getId_device(),bot_out.getTitle(),false, false);
			}
		}
		else
		{
		// Each click uses up one step, and the decrement at the end of the switch runs after it.
		// Once the count is 0, the next map click only resets actionMenu.
		if(pointerActionEnded > 0) {
		switch(actionMenu)
		{
		// Single step: an attack marker, a red line from the selected teammate, and a command
		// whose data is one pair, for example 55.75|37.61.
		case CMENU_TO_ATACK:
			setMarkerToMapInstall(latlng, MARKER_ATACK,null,null,true, true);
			PolylineOptions polylineOptions = new PolylineOptions()
			 .add(markerSelected.getPosition())
			 .add(latlng)
			 .color(Color.RED)
			.width(2);
		     commandBuilder = Double.valueOf(latlng.latitude).toString()+"|"+Double.valueOf(latlng.longitude).toString();
			 map.addPolyline(polylineOptions);
			 sendCommandNetwork(CMENU_TO_ATACK,commandBuilder);
			 commandBuilder = "";
			 break;
		// Four clicks counting down 4 to 1. Each click adds a pair, so after two clicks the data
		// reads lat1|lng1|lat2|lng2; the last click draws the line in click order, queues the
		// command and clears the stored points.
		case CMENU_DEFENSE_LINE:
			setMarkerToMapInstall(latlng,MARKER_DEFENSE,null,null,true, true);
			if(commandBuilder.length() != 0) commandBuilder += "|";
			commandBuilder+=Double.valueOf(latlng.latitude).toString()+"|"+Double.valueOf(latlng.longitude).toString();
			switch(pointerActionEnded)
			{
			case 4:clicPointer4 = latlng;break;
			case 3:clicPointer3 = latlng;break;
			case 2:clicPointer2 = latlng;break;
			case 1:clicPointer1 = latlng;
 		   	polylineOptions = new PolylineOptions()
 		   	 .add(clicPointer4)
 		   	 .add(clicPointer3)
 		   	 .add(clicPointer2)
			 .add(clicPointer1)
			 .color(Color.YELLOW)
			.width(2);
			 map.addPolyline(polylineOptions);
			 sendCommandNetwork(CMENU_DEFENSE_LINE,commandBuilder);
			 commandBuilder = "";
			 clicPointer1 = null;
			 clicPointer2 = null;
			 clicPointer3 = null;
			 clicPointer4 = null;
			 break;
			}
			 break;
		// Six clicks collect 12 numbers. The receiving branch expects them after a device id and a
		// command number, hence its check for 14 fields.
		case CMENU_DEFENSE_PERIMETR:
			if(commandBuilder.length() != 0) commandBuilder += "|";
			commandBuilder+=Double.valueOf(latlng.latitude).toString()+"|"+Double.valueOf(latlng.longitude).toString();
			switch(pointerActionEnded)
			{
			case 6:clicPointer6 = latlng;break;
			case 5:clicPointer5 = latlng;break;
			case 4:clicPointer4 = latlng;break;
			case 3:clicPointer3 = latlng;break;
			case 2:clicPointer2 = latlng;break;
			case 1:clicPointer1 = latlng;
 		   	PolygonOptions polygoneOptions = new PolygonOptions()
			 .add(clicPointer6)
			 .add(clicPointer5)
			 .add(clicPointer4)
			 .add(clicPointer3)
			 .add(clicPointer2)
			 .add(clicPointer1)
			.strokeColor(Color.YELLOW)			
			.strokeWidth(2)
			.fillColor(Color.argb(100, 255, 255, 0));
 		   	
			 map.addPolygon(polygoneOptions);
			 sendCommandNetwork(CMENU_DEFENSE_PERIMETR,commandBuilder);
			 commandBuilder = "";
			 clicPointer1 = null;
			 clicPointer2 = null;
			 clicPointer3 = null;
			 clicPointer4 = null;
			 clicPointer5 = null;
			 clicPointer6 = null;
			 break;
			}
			// Runs after the inner switch, so every click of a perimeter, the last one included,
			// gets a defense marker.
			setMarkerToMapInstall(latlng,MARKER_DEFENSE,null,null,true, true);
			break;
 
		// Two clicks: the first stores and marks the center, the second sets the edge and sends
		// both pairs.
		case CMENU_DEFENSE_CIRCLE:
			if(commandBuilder.length() != 0) commandBuilder += "|";
			commandBuilder+=Double.valueOf(latlng.latitude).toString()+"|"+Double.valueOf(latlng.longitude).toString();
			switch(pointerActionEnded)
			{
			case 2:clicPointer2 = latlng;
					setMarkerToMapInstall(latlng,MARKER_DEFENSE,null,null,true, true);
			 break;
			case 1:
 		   	// Only the latitude gap counts: centre 55.000 and edge 55.002 give 0.002 × 50 × 1852 =
 		   	// 185.2 m.
 		   	double radius = Math.abs(clicPointer2.latitude - latlng.latitude) * 50 * 1852;
 		  CircleOptions circleOptions = new CircleOptions()
 		    .center( clicPointer2 )
 		    .radius( radius )
 		    .fillColor( 0 )
 		    .strokeColor(Color.RED)
 		    .strokeWidth( 3 );
 		    map.addCircle(circleOptions);
			 sendCommandNetwork(CMENU_DEFENSE_CIRCLE,commandBuilder);
			 commandBuilder = "";
			 break;
			}
			break;	
		// Clearing markerSelected makes sendCommandNetwork address the area to "all"; each click
		// also adds an opponent-icon marker with no device id.
		case CMENU_SEND_OPPONENT:
			markerSelected = null;
			if(commandBuilder.length() != 0) commandBuilder += "|";
			commandBuilder+=Double.valueOf(latlng.latitude).toString()+"|"+Double.valueOf(latlng.longitude).toString();
			switch(pointerActionEnded)
			{
			case 6:clicPointer6 = latlng;break;
			case 5:clicPointer5 = latlng;break;
			case 4:clicPointer4 = latlng;break;
			case 3:clicPointer3 = latlng;break;
			case 2:clicPointer2 = latlng;break;
			case 1:clicPointer1 = latlng;
 		   	PolygonOptions polygoneOptions = new PolygonOptions()
			 .add(clicPointer6)
			 .add(clicPointer5)
			 .add(clicPointer4)
			 .add(clicPointer3)
			 .add(clicPointer2)
			 .add(clicPointer1)
			.strokeColor(Color.RED)			
			.strokeWidth(2)
			.fillColor(Color.argb(100, 255, 0, 0));
 		   	
			 map.addPolygon(polygoneOptions);
			 sendCommandNetwork(CMENU_SEND_OPPONENT,commandBuilder);
			 commandBuilder = "";
			 clicPointer1 = null;
			 clicPointer2 = null;
			 clicPointer3 = null;
			 clicPointer4 = null;
			 clicPointer5 = null;
			 clicPointer6 = null;
			 break;
			}
			 setMarkerToMapInstall(latlng,MARKER_OPPONENT,null,null,false, true);
			break;	
		default:
			break;
		}
		pointerActionEnded--;
		} else {
			actionMenu = 0;
		}
	}
	}
	//Common End
	
	private void init(){
		//Define click_listener for Map
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			// Every plain map click goes to actionPointer, which either starts a bot game or adds
			// an order point.
			@Override
			public void onMapClick(LatLng latlng) {
				actionPointer(latlng);
			}
		});
		
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
			@Override
			public void onMapLongClick(LatLng latlng) {
				// Long clicks open the map menu only when no order is being drawn; clickPoint is
				// set before the user can pick an item, so CMENU_SET_MARKER uses the pressed
				// point.
				if(pointerActionEnded <= 0) {
					contextMenuItem = CMENUITEM_MAP;
					viewMap.showContextMenu();
					clickPoint = latlng;
				}
			}
        });
        
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
			}
        });
        
        // The activity handles info-window and marker clicks itself through its own interface
        // methods.
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);
	}
	/**
	 * Handles the options menu: the settings dialog, the down/alive toggle, clearing markers, the
	 * bot game dialog and exit.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   boolean ok = false;
	   switch (item.getItemId()) {
       case R.id.action_settings:
     		Dialog settingDialog = new Dialog(FullscreenActivity.this);
    		settingDialog.setContentView(R.layout.settings);
			Button okBtn = (Button) settingDialog.findViewById(R.id.ok);
			settingDialog.setTitle(R.string.Title_dialog_setting);
			Spinner spinnerUnitType = (Spinner) settingDialog.findViewById(R.id.spinnerUnitType);
			ArrayAdapter<CharSequence> adapterUnitType = ArrayAdapter.createFromResource(this, R.array.unitType, android.R.layout.simple_spinner_item);
			adapterUnitType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerUnitType.setAdapter(adapterUnitType);
			// The stored unit type and map type are used directly as spinner positions.
			spinnerUnitType.setSelection(SettingUnitType);
			
			
			Spinner spinnerMapType = (Spinner) settingDialog.findViewById(R.id.spinnerMapType);
			ArrayAdapter<CharSequence> adapterMapType = ArrayAdapter.createFromResource(this, R.array.mapType, android.R.layout.simple_spinner_item);
			adapterMapType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerMapType.setAdapter(adapterMapType);
			spinnerMapType.setSelection(SettingMapType);	
			//Set Default propertys			
			EditText tEunitName = (EditText) settingDialog.findViewById(R.id.eTNameUnit);
			tEunitName.setText(SettingUnitName);
			EditText tESecretKey = (EditText) settingDialog.findViewById(R.id.eTSekretKey);
			tESecretKey.setText(SettingSecretKey);
			// setup must run before any tab is added to a TabHost found in a layout.
			TabHost tabs=(TabHost)settingDialog.findViewById(android.R.id.tabhost);
		    tabs.setup();
			
		    TabHost.TabSpec spec=tabs.newTabSpec("tag1");
		    spec.setContent(R.id.tab1);
		    spec.setIndicator(getString(R.string.view_setting_unit));
		    tabs.addTab(spec);
		    spec=tabs.newTabSpec("tag2");
		    spec.setContent(R.id.tab2);
		    spec.setIndicator(getString(R.string.view_setting_secret));
		    tabs.addTab(spec);
		    spec=tabs.newTabSpec("tag3");
		    spec.setContent(R.id.tab3);
		    spec.setIndicator(getString(R.string.view_setting_map));
		    tabs.addTab(spec);
		    tabs.setCurrentTab(0);
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Spinner spinnerUnitType = (Spinner) settingDialog.findViewById(R.id.spinnerUnitType);
					Spinner spinnerMapType = (Spinner) settingDialog.findViewById(R.id.spinnerMapType);
					// Positions 1 to 4 equal the values of the GoogleMap constants chosen here, so
					// onCreate can pass the saved position straight to setMapType on the next
					// start.
					Integer item = spinnerMapType.getSelectedItemPosition();
					switch(item) {
					//  0 default
					  case 0:
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					    break;
					  case 1:
						map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						break;
					  case 2:
						map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						break;
					  case 3:
						map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
						break;
					  case 4:
						map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					    break;
				    }
				   SettingMapType = item;
				   SettingUnitType = spinnerUnitType.getSelectedItemPosition();
				   EditText tEunitName = (EditText) settingDialog.findViewById(R.id.eTNameUnit);
				   SettingUnitName = tEunitName.getText().toString();
				   EditText tESecretKey = (EditText) settingDialog.findViewById(R.id.eTSekretKey);
				   SettingSecretKey = tESecretKey.getText().toString();
				   // All settings are written back together, the opponent keys unchanged; apply
				   // saves in the background.
				   SharedPreferences.Editor editor = tpSettings.edit();
			       editor.putString(SETTING_APPANENET_KEYS, SettingAppanentKeys);
				   editor.putInt(SETTING_MAP_TYPE, SettingMapType);
				   editor.putString(SETTING_SECRET_KEY, SettingSecretKey);
				   editor.putString(SETTING_UNIT_NAME, SettingUnitName);
				   editor.putInt(SETTING_UNIT_TYPE, SettingUnitType);
				   editor.apply();
				   settingDialog.dismiss();
				}
			});
			Button cancelBtn = (Button) settingDialog.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					settingDialog.dismiss();
				}
			});
			settingDialog.show();    	   
     	    ok = true;
     	    break;
       // Going down switches the sent unit type to MARKER_DEED without saving it; going back
       // restores the saved type, or MARKER_FRIEND when none was ever saved.
       case R.id.action_deed:
    	   if(!settingIDeed)
    	   {
    		   item.setTitle(R.string.action_live);
    		   SettingUnitType = MARKER_DEED;
    		   settingIDeed = true;
           }else {
        	   item.setTitle(R.string.action_deed);
        	   if(tpSettings.contains(SETTING_UNIT_TYPE))
				 SettingUnitType=tpSettings.getInt(SETTING_UNIT_TYPE,0);
			   else
        	     SettingUnitType = MARKER_FRIEND;
        	   settingIDeed = false;
           }
           ok = true;
           break;
       // Only the own-unit maps are emptied here, while map.clear removes every marker from the
       // map.
       case R.id.action_clear_all:
    	   markerMapMy.clear();idDeviceMapMy.clear();//MY Users Save
    	   map.clear();
    	   ok = true;
    	   break;
       // Counts and opponent visibility come from spinner positions; the game only starts after
       // the confirmation dialog's button and the next map click.
       case R.id.action_game_bots:
    	   	Dialog gameBotDialog = new Dialog(FullscreenActivity.this);
    	   	gameBotDialog.setContentView(R.layout.mode_of_bots);
    	   	Button okBtnStartBotGame = (Button) gameBotDialog.findViewById(R.id.ok);
    	   	gameBotDialog.setTitle(R.string.Title_dialog_start_bots);
			Spinner spinnerCountMyBots = (Spinner) gameBotDialog.findViewById(R.id.spinnerCountMyBots);
			ArrayAdapter<CharSequence> adapterCountMyUnit = ArrayAdapter.createFromResource(this, R.array.countMyBots, android.R.layout.simple_spinner_item);
			adapterCountMyUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCountMyBots.setAdapter(adapterCountMyUnit);
			Spinner spinnerCountOpponentBots = (Spinner) gameBotDialog.findViewById(R.id.spinnerCountOpponentBots);
			ArrayAdapter<CharSequence> adapterCountOpponentBots = ArrayAdapter.createFromResource(this, R.array.countOpponentBots, android.R.layout.simple_spinner_item);
			adapterCountOpponentBots.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCountOpponentBots.setAdapter(adapterCountOpponentBots);
			Spinner spinnerOpponentVisible = (Spinner) gameBotDialog.findViewById(R.id.spinnerVisibleOp);
			ArrayAdapter<CharSequence> adapterVisibleOpponent = ArrayAdapter.createFromResource(this, R.array.titleVisibleItem, android.R.layout.simple_spinner_item);
			adapterVisibleOpponent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOpponentVisible.setAdapter(adapterVisibleOpponent);
			spinnerOpponentVisible.setSelection(SettingVisibleOpponent);
    	   	okBtnStartBotGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Spinner spinnerCountMyBots = (Spinner) gameBotDialog.findViewById(R.id.spinnerCountMyBots);
					Spinner spinnerCountOpponentBots = (Spinner) gameBotDialog.findViewById(R.id.spinnerCountOpponentBots);
					Spinner spinnerOpponentVisible = (Spinner) gameBotDialog.findViewById(R.id.spinnerVisibleOp);
				   SettingcountMyBots = spinnerCountMyBots.getSelectedItemPosition(); //counted from 0
				   SettingcountOpponentBots = spinnerCountOpponentBots.getSelectedItemPosition();
				   SettingVisibleOpponent = spinnerOpponentVisible.getSelectedItemPosition();
				   // Position 0 means one bot: position 2 gives 3 bots.
				   SettingcountMyBots++; SettingcountOpponentBots++;
				   //Clear the game state on start
				      AlertDialog.Builder builder = new AlertDialog.Builder(FullscreenActivity.this);
						builder.setTitle(getString(R.string.title_dialog_install_start_point))
								.setMessage(getString(R.string.title_dialog_message_install_start_point))
								.setCancelable(false)
								.setNegativeButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
									// The reset and the new GameBots happen only on this button,
									// after the settings dialog has already closed.
									public void onClick(DialogInterface dialog, int id) {
										
										if(gameBots != null) {
											gameBots.clearBots();
										}
										markerMapMy.clear();idDeviceMapMy.clear();//MY Users Save
				    	   					markerMapOpponent.clear();idDeviceMapOpponent.clear();//Opponents Users Save
				    	   				map.clear();
									// GameBots gets the very same marker maps, so its view of
									// markers and the timers' view stay in step.
									gameBots = new GameBots(SettingcountMyBots,SettingcountOpponentBots);
									gameBots.setMarkerDataMy(markerMapMy, idDeviceMapMy);
									gameBots.setMarkerDataOpponent(markerMapOpponent, idDeviceMapOpponent);
				    	            logListMessageText.setVisibility(View.INVISIBLE);
									mode_of_Bots = true;
									dialog.cancel();
								}
							});
						AlertDialog alert = builder.create();
						alert.show();
										
				   // The visibility choice is saved at once, even though the game starts only
				   // after the confirmation.
				   SharedPreferences.Editor editor = tpSettings.edit();
				   editor.putInt(SETTING_VISIBLE_OPPONENT, SettingVisibleOpponent);
				   editor.apply();
				   gameBotDialog.dismiss();
				}
			});
	    	Button cancelBtnStartBotGame = (Button) gameBotDialog.findViewById(R.id.cancel);
	    	cancelBtnStartBotGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gameBotDialog.dismiss();
				}
			});
	    	gameBotDialog.show();    	   
		    ok = true;
		    break;
       case R.id.action_exit:
    	   finish();
           ok = true;
           break;
       default:
     	  ok =  super.onOptionsItemSelected(item);
     	  break;
	   }
	   return ok;
    }
	/**
	 * Closing an info window also clears its snippet, so accumulated messages and command labels
	 * are shown once and the next text starts fresh.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
	    if (marker.isInfoWindowShown()) {
	        marker.hideInfoWindow();
	        marker.setSnippet(null);
	    }
	}
	
	
    private static final boolean AUTO_HIDE = false;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final boolean TOGGLE_ON_CLICK = true;
    private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;

    private SystemUiHider mSystemUiHider;

    /**
     * Checked in order: an order in progress takes the marker's position as its next point; a
     * marker with text shows it; a teammate marker opens the order menu; any other titled marker
     * shows its title. Returning true stops the map's default camera move and info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
	        if(actionMenu > 0 && pointerActionEnded > 0)
	        {
	     		   actionPointer(marker.getPosition());
	     	   }
	     	   else
	        	if(marker.getSnippet() != null)
	     	   {
		        	//Marker message (Send && Resive)
	     	     marker.showInfoWindow();
	     	   }
	        	else
	        		if(idDeviceMapMy.get(marker.getId()) != null) {
	     	   //Marker Active
		   	    	  contextMenuItem = CMENUITEM_MARKER_INFO;    			
		   	    	  viewMap.showContextMenu();
		   	    	  clickPoint = marker.getPosition();
		   	    	  markerSelected = marker;
	     	   }
	     	   else 
	     		   //Non friend
	     	       if(marker.getTitle() != null){
	     			marker.showInfoWindow();
	     		   }
	     	    
	     	   return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    
	/**
	 * Keeps the menu so onContextItemSelected can close it, then builds the items chosen by
	 * contextMenuItem.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    this.menu = menu;
	    switch(contextMenuItem) {
	    case CMENUITEM_MAP:
	    	menu.add(0, CMENU_SET_MARKER, 0, R.string.cmenu_install_point);
	    	if(!mode_of_Bots) menu.add(0, CMENU_SET_OPPONENT, 0, R.string.cmenu_opponent_found);
	        break;
	    case CMENUITEM_MARKER_INFO:
	    	
	    	menu.add(0,CMENU_SEND_MESSAGE,0,R.string.cmenu_send_message);
	    	// Order items appear only while this device's unit type is MARKER_OFFICER, which going
	    	// down through action_deed removes.
	    	if(SettingUnitType == MARKER_OFFICER)
	    	{
		    	menu.add(0,CMENU_TO_ATACK,0,R.string.cmenu_organise_attack);
				menu.add(0,CMENU_DEFENSE_LINE,0,R.string.cmenu_defense_line);
				menu.add(0,CMENU_DEFENSE_PERIMETR,0,R.string.cmenu_defense_perimetr);
				menu.add(0,CMENU_DEFENSE_CIRCLE,0,R.string.cmenu_radius_defense);			
	    	}
			if(!mode_of_Bots) menu.add(0,CMENU_DELETE_MARKER,0,R.string.cmenu_del_point);			
			break;
	    }
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(pointerActionEnded > 0) return true;
		switch(item.getItemId()) {
		case CMENU_SET_MARKER:
			if(clickPoint != null) {
			setMarkerToMapInstall(clickPoint,MARKER_POINT,null,null,true,true);}
			break;
		case CMENU_SEND_MESSAGE:
			menu.close();
	    	if(markerSelected != null) {
	    		id_device_reciver = idDeviceMapMy.get(markerSelected.getId());
	    		if(id_device_reciver != null) {
	    			final Dialog commentDialog = new Dialog(FullscreenActivity.this);
	    			commentDialog.setContentView(R.layout.reply);
	    			commentDialog.setTitle(R.string.Title_dialog_message);
	    			Button okBtn = (Button) commentDialog.findViewById(R.id.ok);
	    			okBtn.setOnClickListener(new View.OnClickListener() {

	    				@Override
	    				public void onClick(View v) {
	    					EditText eTextDialog = (EditText) commentDialog.findViewById(R.id.body);
	    					// The text goes to the selected teammate's device, queued under
	    					// sem_net_message so it does not interleave with the message timer's
	    					// sending.
	    					ListMessage mess = new ListMessage(id_device_this,id_device_reciver, eTextDialog.getText().toString());
	       					try { 
	    						sem_net_message.acquire();
	    						listMessage.put(mess);
	    							}
	    						catch(InterruptedException e)
	    							{e.printStackTrace();}
	    					sem_net_message.release();
	    					commentDialog.dismiss();
	    				}
	    			});
	    			Button cancelBtn = (Button) commentDialog.findViewById(R.id.cancel);
	    			cancelBtn.setOnClickListener(new View.OnClickListener() {

	    				@Override
	    				public void onClick(View v) {
	    					commentDialog.dismiss();
	    				}
	    			});
	    			commentDialog.show();
	    		}
	    	}
			break;
		case CMENU_TO_ATACK:
			pointerActionEnded = 1;
 			actionMenu = CMENU_TO_ATACK;
 			break;
		case CMENU_DEFENSE_CIRCLE:
			pointerActionEnded = 2;
 			actionMenu = CMENU_DEFENSE_CIRCLE;
 			break;
		case CMENU_DEFENSE_PERIMETR:
			pointerActionEnded = 6;
 			actionMenu = CMENU_DEFENSE_PERIMETR;
 			break;
		case CMENU_DEFENSE_LINE:
			pointerActionEnded = 4;
 			actionMenu = CMENU_DEFENSE_LINE;
 			break;
		case CMENU_SEND_OPPONENT:
			if(!mode_of_Bots && clickPoint !=null) {
 			pointerActionEnded = 6;
 			actionMenu = CMENU_SEND_OPPONENT;
			}
 			break;
		case CMENU_DELETE_MARKER:
			// Removes the teammate from both maps and from the map; markerSelected is cleared in
			// every case, even when bot mode blocks the delete.
			if(!mode_of_Bots && markerSelected != null) {
				String id_device_reciver = idDeviceMapMy.get(markerSelected.getId());
				idDeviceMapMy.remove(markerSelected.getId());
 			    markerMapMy.remove(id_device_reciver);
 				markerSelected.remove();
			}
			markerSelected = null;
			break;
		case CMENU_EXIT:
			finish(); 
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Refills the existing status object and counts every satellite it lists.
	 */
	private void getSatData() {
		gpsStatus = locationManager.getGpsStatus(gpsStatus); // Update the gpsStatus object
    	// Count satellites.
    	Iterable<GpsSatellite> sats = gpsStatus.getSatellites();
    	  Integer count_sat = 0;
    	  for (GpsSatellite satellite :  sats) {
    	        ++count_sat;
    	      }
    	  countSat.setText(count_sat.toString()+"  " );
	}
	/**
	 * Runs getSatData on every GPS status event, so the count follows each change.
	 */
	class GpsListener implements GpsStatus.Listener {
	    @Override
	    public void onGpsStatusChanged(int event) {
	    		getSatData();
	    }
	}
	/**
	 * Empty because location updates are registered with locationListener, not with the activity.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	/**
	 * Returns false, so touches pass on to the view's own handling.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View view, MotionEvent motionEvent) {
	        return false;
	    }
	};
	/**
	 * True while the down state from action_deed is on; it decides which way the next toggle goes.
	 */
	Boolean settingIDeed = false;
	/**
	 * Stores each fix for the status request and mirrors it in the coordinate, accuracy and
	 * GPS-state views.
	 */
	class GPSLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
				try {
					// In bot mode the fix is ignored, so the position set by the first bot-game
					// click stays.
					sem_net_data.acquire();
					if(!mode_of_Bots)
		    		{
					lat_this = location.getLatitude();
					lng_this = location.getLongitude();
					speed = location.getSpeed();
					accurcu = location.getAccuracy();
		    		}
				} catch (InterruptedException e) {
				}
				sem_net_data.release();

			// A position of exactly 0,0 counts as no fix yet and unchecks the GPS indicator.
			if(lat_this != 0 || lng_this != 0)
			{
				rBgpsStatus.setChecked(true);
				latitudeField.setText(String.valueOf(lat_this) + "  ");
				longitudeField.setText(String.valueOf(lng_this) + " ");
				accuracuMeter.setText(String.valueOf(accurcu));
				// Only the first fix outside bot mode centers the camera at zoom 15; later fixes
				// leave the view alone.
				if(!mode_of_Bots && firstGPSStart && map != null){
				   CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(lat_this, lng_this));
				   CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
				   map.moveCamera(center);
				   map.animateCamera(zoom);
				   firstGPSStart = false;
			     }
			}else {
				rBgpsStatus.setChecked(false);
			}
			latitudeField.setText(String.valueOf(lat_this) + "  ");
			longitudeField.setText(String.valueOf(lng_this));
			accuracuMeter.setText(String.valueOf(accurcu));
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		}
}
