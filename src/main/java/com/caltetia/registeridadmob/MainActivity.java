/*
 * Main screen of an app that keeps a list of device IDs in a file under /system/bin and shows
 * whether this device's ID is on it. onCreate derives the ID from ANDROID_ID, wires the views and
 * ads, and builds paths for a private copy of the list and a marker file. check() reads the system
 * file into entries and colours the screen. backup() starts a root check on a worker thread; if
 * root is found, backupId builds the new list in content and startCleanup runs BusyboxTask, which
 * writes and installs that list with su. Progress dialogs and their dismiss listeners bring each
 * thread's result back.
 */
package com.caltetia.registeridadmob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.a.u;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.d_2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MainActivity extends u {

	static EntryAdapter adapter;
	/**
	 * Button handler that rebuilds entries from the system file and colours the screen. Without
	 * the marker file every line is listed. With it, the lines are counted first and all but the
	 * last are listed. A line equal to deviceId clears notBackedUp. If the system file is missing,
	 * the list stays empty.
	 */
	public void check(View v)
	{
		if (interstitialAd.a())
		interstitialAd.b();
		
		content = "";
		filasLeidas = 0;
		entries.clear();

		if (systemFile.exists()) {

			if(!resFile.exists()) {
				try{
					BufferedReader readPrefs = new BufferedReader ( new InputStreamReader(new FileInputStream(systemFile)));
					while (readPrefs.ready())				
					{
						String cadena = readPrefs.readLine();
						// A matching line means this device's ID is already on the list.
						if (cadena.equals(deviceId))
							notBackedUp = false;
						entries.add(new ListEntry(filasLeidas,cadena));
						
						filasLeidas++;
					}
					readPrefs.close();
									
				} catch (IOException ex) { /*Do nothing*/}
			}
			else {
			
				try{
					BufferedReader countLines = new BufferedReader ( new InputStreamReader(new FileInputStream(systemFile)));
					
					
					while (countLines.ready())				
					{
						countLines.readLine();
						filasLeidas++;
					}
					countLines.close();
					
					// The last line is left out of the list
					if (filasLeidas>1)
					{
						BufferedReader readPrefs = new BufferedReader ( new InputStreamReader(new FileInputStream(systemFile)));
						// i runs from 0 to filasLeidas-2: a 3-line file gives i = 0 and 1, two
						// entries, and a 1-line file skips this block.
						for (int i = 0; i <= filasLeidas -2;i++)
						{
							String cadena = readPrefs.readLine();
							if (cadena.equals(deviceId))
								notBackedUp = false;
							entries.add(new ListEntry(i,cadena));
						}
						readPrefs.close();
					}
											
				} catch (IOException ex) { /*Do nothing*/}
				
			}
		}
		

			// notBackedUp true shows imageok on green, and false shows imagenook on red.
			if (notBackedUp )
			{
				imagenEncontrado.setImageResource(R.drawable.imageok);
				pantalla.setBackgroundColor(Color.GREEN);
				
			}
			else
			{
				imagenEncontrado.setImageResource(R.drawable.imagenook);
				pantalla.setBackgroundColor(Color.RED);
			}
		
			refreshList();
	}


	/**
	 * Builds a new adapter over the same entries list each time, rather than notifying the old
	 * one.
	 */
	public void refreshList() {
        adapter = new EntryAdapter(this, getEntries());
        lista.setAdapter(adapter);
    }
	/**
	 * Returns the live list, so a caller's changes show up in the adapter.
	 */
	public ArrayList getEntries(){
        return entries;
    }
    

	/**
	 * Button handler; it may call interstitialAd.b() first, and the backup itself goes on only in
	 * RootCheckDismissListener, and only if root is found.
	 */
	public void backup (View v)
	{
		if (interstitialAd.a())
		interstitialAd.b();
		
		startRootCheck();			
	}
	/**
	 * Copies this device's derived ID, not a list row.
	 */
	public void copy (View v)
	{
		 
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label",deviceId);
		clipboard.setPrimaryClip(clip);
		
		Toast.makeText(getApplicationContext(), "ID COPIED TO CLIPBOARD", Toast.LENGTH_LONG).show();
		
	}	    
	
	/**
	 * Sends the ID plus a credit line with the app name as plain text through the system chooser.
	 */
	public void share(View v)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, deviceId + "\n" + "By " + getString(R.string.app_name));
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "SHARE ID"));
	}
	
	/**
	 * Builds in content the full text of the new list and starts the install, with three cases. If
	 * both the system file and the marker exist, the old lines are copied and the ID appended, and
	 * the install runs only when the ID was not already there. If only the system file exists, the
	 * ID is appended, the install always starts, and then the marker is created. If there is no
	 * system file, content is just the ID. Runs on the UI thread before BusyboxTask reads content.
	 */
	public void backupId()
     {
            boolean encontrado = false;
            
            
            content = "";
            
                    if (systemFile.exists())
                    {
                    		if(resFile.exists())
                    		{
                    			 try{
                                        BufferedReader readPrefs = new BufferedReader ( new InputStreamReader(new FileInputStream(systemFile)));
                                        												
                                        while (readPrefs.ready())                                
                                        {
                                                // linea is a field reused here only as the current
                                                // line.
                                                linea = readPrefs.readLine();
                                                if (linea.equals(deviceId))
                                                        encontrado = true;
                                                content += linea + "\n";                                                
                                        }
                                        readPrefs.close();
                                        
                                        // The ID goes last with no newline after it: with lines A
                                        // and B and ID C, content becomes "A\nB\nC".
                                        content += deviceId;
                                        // When the ID is already listed, nothing is installed and
                                        // no toast is shown.
                                        if (!encontrado)
	                                        {                                                	                                                
		                                        Toast.makeText(getApplicationContext(), getString(R.string.BACKED), Toast.LENGTH_SHORT).show();
		                                        startCleanup();
	                                        }
                                } catch (IOException ex) { /*Do nothing*/}
                                
                    		}  
                    		else
                    		{    	                    			
                    			try{
                    				
                                    BufferedReader readPrefs = new BufferedReader ( new InputStreamReader(new FileInputStream(systemFile)));
                                    												
                                    while (readPrefs.ready())                                
                                    {
                                            linea = readPrefs.readLine();
                                            content += linea + "\n";
                                    }
                                    readPrefs.close();
                                    
                                    content += deviceId;
                                    // BusyboxTask starts here, while the marker below is still
                                    // being written on this thread.
                                    startCleanup();
                                    
                            } catch (IOException ex) { /*Do nothing*/}
                                                	
                    			
                    			try {
    								
    								// MODE_APPEND adds the file's own name each time; elsewhere
    								// only the marker's existence is checked, not its text.
    								OutputStreamWriter ficheroSalida = new OutputStreamWriter(openFileOutput(resFileName, Context.MODE_APPEND));
    								ficheroSalida.write(resFileName);
    								ficheroSalida.close();
    								} catch (IOException ex) {
    								

    								}
    	                    	Toast.makeText(getApplicationContext(), getString(R.string.BACKED), Toast.LENGTH_SHORT).show();
                    		}                    		
                    		
                    	}       	
                    	else
                    	{
                    		Toast.makeText(getApplicationContext(), getString(R.string.firstinstallationandroi), Toast.LENGTH_LONG).show();	     
                    		
                    		try {
                        		
								      
								// The screen turns green at once, before the install has run.
								imagenEncontrado.setImageResource(R.drawable.imageok);
								pantalla.setBackgroundColor(Color.GREEN);
								
								OutputStreamWriter ficheroSalida = new OutputStreamWriter(openFileOutput(resFileName, Context.MODE_APPEND));
								ficheroSalida.write(resFileName);
								ficheroSalida.close();
								
								Toast.makeText(getApplicationContext(), getString(R.string.firstinstallationandroi), Toast.LENGTH_LONG).show();
								
								} catch (IOException ex) {
								

								}
                    		
                    		// With no system file yet, the new list holds only this device's ID.
                    		content = deviceId;
                    		startCleanup();
                    		
                    	}
            
            }
            
    
	/**
	 * Shows a dialog the user cannot cancel; it stays up until BusyboxTask dismisses it.
	 * progressDialog must be assigned before the thread starts, because the task reads it.
	 */
	public void startCleanup() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.ROOT_REQUESTS));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread t = new Thread(new BusyboxTask(this));
        t.start();
	}
	private void loadBannerAd() {
		// The built request is kept in adRequest; loadInterstitialAd builds its own request on
		// every call.
		adRequest = new com.google.android.gms.ads.f()
        .b("00A91C49BD4065DBBAF81A6DAEFDB48B")
        .b("AD46FECD42115833F54D61E76A85FCC5")

        .a();

		
        bannerAd.a(adRequest);
	}
	/**
	 * Called from onCreate and again from ReloadAdListener.c().
	 */
	final void loadInterstitialAd() {
		d_2 interstitialAdRequest = new com.google.android.gms.ads.f()
        .b("00A91C49BD4065DBBAF81A6DAEFDB48B")
        .b("AD46FECD42115833F54D61E76A85FCC5")

        .a();
		interstitialAd.a(interstitialAdRequest);
	}   
	public void startRootCheck() {

		// busyDialog is static so that RootCheckTask can reach it through the class.
		busyDialog = new ProgressDialog(this);
		busyDialog.setMessage(getString(R.string.ROOT_REQUESTS));
		busyDialog.setCancelable(false);
		busyDialog.show();

		Thread t = new Thread(new RootCheckTask(this));
		t.start();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
				
		pantalla = findViewById(R.id.pantalla);				
		lista = findViewById(R.id.listView);
		textoID = findViewById(R.id.texview);		    
		checkButton = findViewById(R.id.button);
		imagenEncontrado = findViewById(R.id.imagen);
		 
		bannerAd = findViewById(R.id.adView2);
	    loadBannerAd();
		contenedor = findViewById(R.id.publicidad);
		
		// The interstitial gets a ReloadAdListener, so it asks for a new request each time that
		// listener's c() runs.
		interstitialAd = new com.google.android.gms.ads.j(this);
		interstitialAd.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitialAd.a(new ReloadAdListener(this));
        bannerAd.setAdListener(new AdLayoutListener(this));
		loadInterstitialAd();
		
		// internalFile is the private copy that saveContents writes. resFile marks that a
		// backup has been done before.
		internalPath = this.getFilesDir().getAbsolutePath() + "/" + phoneFileName;
		internalFile = new File(internalPath);
		resPath = this.getFilesDir().getAbsolutePath() + "/" + resFileName;
		resFile = new File(resPath);
		
		// With nothing installed yet there is nothing to check, so the button stays off until
		// BusyboxDismissListener enables it after a successful install.
		if (!systemFile.exists()) {							
			checkButton.setEnabled(false);
		}
		
		String androidId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			// Hashes the default-charset bytes; using length() as the byte count holds for ASCII
			// text such as ANDROID_ID.
			md.update(androidId.getBytes(), 0, androidId.length());

        	// %032X pads to 32 uppercase hex digits, restoring the leading zeros that BigInteger
        	// drops: a digest whose first byte is 0x00 still starts with "00".
        	deviceId = String.format("%032X", new BigInteger(1, md.digest()));
		} catch (NoSuchAlgorithmException e) {
			// The fallback uses the first 32 characters of ANDROID_ID; substring throws
			// StringIndexOutOfBoundsException if the ID is shorter.
			deviceId = androidId.substring(0, 32);        	
		}
		
		textoID.setText(deviceId);
       
		// A tap on a list row copies that row's ID.
		lista.setOnItemClickListener(new CopyIdClickListener(this));
	}
	

	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean resultado=true;
		// Only ABOUT is handled here; any other item goes to the superclass, and its result is
		// returned.
		switch (item.getItemId()) {
			
		case R.id.ABOUT:			
			showAbout(this);
			break;            
		default:
			resultado=super.onOptionsItemSelected(item);
			break;

		}  
		return resultado;   
	}
	
	/**
	 * @param context
	 * @return String versionName del manifest
	 * 
	 */
	static String getAppVersion (Context context) {
		// Stays "Unknown" when the package lookup throws NameNotFoundException.
		String version="Unknown";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);	
			version=info.versionName;
		}catch (PackageManager.NameNotFoundException e) {
			//Do nothing
		}	
		return version;
	}
	
	/**
	 * Muestra el dialogo sobre "ACERCA DE"
	 * @param context
	 */
	public void showAbout(Activity context){
		
		String versionName=getAppVersion(context);
		
		String aboutAll="Version "+versionName + "\n"+"\n"+ context.getString(R.string.abaoutText);
				
		
		SpannableString message = new SpannableString(aboutAll);
		View aboutDialog=null;
		TextView aboutText=null;
		try {
			android.view.LayoutInflater inflater = context.getLayoutInflater();
			// When the activity contains aboutView, inflate attaches the layout to it and returns
			// that parent; otherwise it returns the inflated layout. On InflateException a bare
			// TextView replaces the whole layout.
			aboutDialog = inflater.inflate(R.layout.about,context.findViewById(R.id.aboutView));
			aboutText=aboutDialog.findViewById(R.id.aboutText);

			
		}catch (InflateException e){
			aboutText=new TextView(context);
			aboutDialog=aboutText;
		}
		aboutText.setText(message);


		// Now linkify the text

		Linkify.addLinks(aboutText, Linkify.ALL);
		// The only button is the negative one, and DismissClickListener closes the dialog with it.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.about)+" "+ context.getString(R.string.app_name))				
		.setNegativeButton(R.string.salir, new DismissClickListener(this))
		.setIcon(R.drawable.ic_launcher)
		.setView(aboutDialog);
		builder.show();
	}
	
	/**
	 * Used by BusyboxDismissListener after a failed install; startActivity throws
	 * ActivityNotFoundException if no app can view the URI.
	 */
	public void openUrl(String url)
	{
	        Uri uriUrl = Uri.parse(url);
	        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	        startActivity(launchBrowser);

	}
	/**
	 * Runs id in a su shell and reports root only when the first output line contains uid=0. No
	 * output, another uid, or any exception, such as su not being found, gives false. The finally
	 * block destroys the process on every path. It blocks on readLine, so it runs on
	 * RootCheckTask's worker thread.
	 */
	public boolean isRooted() {
	   Process process = null;
	   try{
	       process = Runtime.getRuntime().exec("su");
	       DataOutputStream os = new DataOutputStream(process.getOutputStream());
	       BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
	       if (null != os && null != in)
	       {
	           // send command
	           os.writeBytes("id\n");
	           os.flush();

	           // get the response
	           String output = in.readLine();
	           if (null == output)
	           {
	               // NO OUTPUT !?!?! we're boned
	               return false;
	           }
	           if (true == output.contains("uid=0"))
	           {
	        	   os.writeBytes("exit\n");
	        	   os.flush();
	        	   // we have a ROOT shell !!!
	               return true;
	           }
	           else
	           {
	        	   os.writeBytes("exit\n");
	        	   os.flush();
	               // we have a SHELL
	               return false;
	           }
	       }
	   }
	   catch(Exception e){
	       // failed to su
	       return false;
	   }
	   finally {
	       if (process != null) process.destroy();
	   }
	   return false;
	}
	
	/**
	 * installFile copies the internal id file into /system/bin as root.
	 */
	public void installFile() {
		// removed ends up false when the old file is still present or the copy is not seen after
		// polling, or on IOException. BusyboxTask reads this result.
		try{
			
			String command = "";
						

			// Starts as success, and only the failure paths below set it to false.
			removed = true;

			Process process = Runtime.getRuntime().exec("su");

			DataOutputStream os = new DataOutputStream(process.getOutputStream());

			// Sent first in the root shell; no output from the shell is ever read.
			os.writeBytes("mount -o remount /system\n");

			// contador counts 100 ms polls; reaching 6 stops the loop.
			int contador = 0;
			boolean intentar = true;

			if(systemFile.exists())
			{				
			
				os.writeBytes("rm " + systemPath + "\n");
				os.flush();
				intentar = true;
				// Waits for the old file to vanish: the check at contador 6 stops the loop after 7
				// passes, about 700 ms, and a file still present then sets removed to false.
				while (intentar)
				{
					if(!systemFile.exists())
						intentar = false;
					if (contador >= 6)
					{
						removed = false;
						intentar = false;
					}
	
					contador++;
					try {
							Thread.sleep(100);
					} catch(InterruptedException ex) {											
							Log.e("ERROR","El proceso fue interrumpido");
					}
				} 				
				// The copy is attempted only when the old file was seen to disappear.
				if(removed)
				{
					// Copies into the directory, so the file lands at systemPath, which chmod then
					// targets.
					command = "cp -r " + internalPath + " " + systemBinDir + "\n";

					os.writeBytes(command);
			
					command = "chmod 777 " + systemPath + "\n";
		
					os.writeBytes(command);
					os.flush();
					
					intentar = true;
					contador = 0;
					
					// The same cap as below: a copy not seen within about 700 ms sets removed to
					// false, which counts as failure.
					while (intentar)
					{
						if(systemFile.exists())
							intentar = false;
						if (contador >= 6)
						{
							removed = false;
							intentar = false;
						}
		
						contador++;
						try {
								Thread.sleep(100);
						} catch(InterruptedException ex) {											
								Log.e("ERROR","El proceso fue interrumpido");
						}
					} 
				}
			}
			else
			{
					// With no old file the copy goes ahead at once; contador is still 0 here, so
					// the same 7-pass cap applies.
					command = "cp -r " + internalPath + " " + systemBinDir + "\n";

					os.writeBytes(command);
			
					command = "chmod 777 " + systemPath + "\n";
		
					os.writeBytes(command);
					os.flush();
					
					intentar = true;
					
					while (intentar)
					{
						if(systemFile.exists())
							intentar = false;
						if (contador >= 6)
						{
							removed = false;
							intentar = false;
						}
		
						contador++;
						try {
								Thread.sleep(100);
						} catch(InterruptedException ex) {											
								Log.e("ERROR","El proceso fue interrumpido");
						}
					} 				
				
				}
				
			// exit ends the su shell, so that waitFor can return.
			os.writeBytes("exit\n"); 
			os.flush();			
			process.waitFor();
			process.destroy();
		}
		catch (IOException e) {
			// Any I/O failure on the root shell counts as a failed install.
			removed = false;
		}
		catch (InterruptedException e) {
			// Only waitFor can be interrupted here, since the polls catch their own interrupts;
			// removed keeps its value.
			Log.e("ERROR","El proceso fue interrumpido");
		}

	}
	/**
	 * Writes content to the private idPHONE file, replacing what it held. content is cleared only
	 * if the write succeeds.
	 */
	public void saveContents ()
	{
		try {
								
			// MODE_PRIVATE replaces any earlier contents. Runs on BusyboxTask's thread, reading
			// the content that backupId set; the task waits for this file to appear.
			OutputStreamWriter ficheroSalida = new OutputStreamWriter(openFileOutput(phoneFileName, Context.MODE_PRIVATE));
				ficheroSalida.write(content);
				ficheroSalida.close();					
				content = "";
		
		} catch (IOException ex) {

		}		
	}

	/**
	 * Static so that RootCheckTask can reach it; the field tracks a single dialog at a time.
	 */
	static ProgressDialog busyDialog;

    /**
     * Static, and check() only ever sets it to false, so after one match it stays false for as
     * long as the process lives.
     */
    static boolean notBackedUp = true;
    /**
     * Result of installFile, read by BusyboxTask on the same thread right after the call.
     */
    boolean removed = true;
    /**
     * Line count from check(); it sets each entry's index.
     */
    int filasLeidas = 0;
	/**
	 * Text of the list to install, built by backupId and written, then cleared, by saveContents.
	 */
	String content = "";
	String linea = "";
	String phoneFileName = "idPHONE";
	String systemBinDir = "/system/bin/";
	/**
	 * Built from the two fields above; these initializers depend on their declaration order.
	 */
	String systemPath = systemBinDir + phoneFileName;
	/**
	 * Name of the marker file whose existence records that a backup has been done before.
	 */
	String resFileName = "res";
	String internalPath;
	String resPath;
	/**
	 * Created when the activity is constructed, so it is ready before onCreate checks it.
	 */
	File systemFile = new File(systemPath);
	File resFile;
	File internalFile;
	String deviceId;
	TextView textoID;	
	Button checkButton;
	ScrollView contenedor;
	d_2 adRequest;
	AdView bannerAd;
	ImageView imagenEncontrado ;
	ScrollView pantalla;
    /**
     * Raw list of ListEntry objects, shared with EntryAdapter and rebuilt by check().
     */
    ArrayList entries = new ArrayList();
	    
    com.google.android.gms.ads.j interstitialAd;    
    ProgressDialog progressDialog;
    
    ListView lista;
}
