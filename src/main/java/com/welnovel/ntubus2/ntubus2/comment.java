/*
 * Sends a typed comment to a remote script and reports the result in a dialog. A click on submit
 * turns spaces into underscores, disables the button, reads the user name from the first line of
 * sdcard/ntubusmap/aaa, saves the comment to sdcard/ntubusmap/cmt and starts a thread that sends
 * both as query parameters. The thread posts arg1 0 or 1 to the listener's handler, which shows
 * the dialog, clears the box on success and re-enables the button.
 */
package com.welnovel.ntubus2.ntubus2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class comment extends ActionBarActivity {
	EditText edit; 
	Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        submit = (Button)findViewById(R.id.submit); edit = (EditText)findViewById(R.id.edit1);
        submit.setOnClickListener(new listen());
    }
    
    /**
     * comment and username are written by onClick and then read by the thread r, so each click
     * overwrites what the previous send used.
     */
    public class listen implements View.OnClickListener {
    	String comment, username = "";

    	@SuppressLint("HandlerLeak") 
    	Handler handler = new Handler() {
    		public void handleMessage(android.os.Message msg) {
    			super.handleMessage(msg);
    			if (msg.arg1 == 0){
    				AlertDialog dialog = new AlertDialog.Builder(comment.this).setMessage("Thanks for your comments!").create();
    				dialog.show();
    				edit.setText("");
    			} else new AlertDialog.Builder(comment.this).setMessage("Comment not sent").create().show();
    			submit.setClickable(true);
    		}
    	};    	
    	
		@Override
		public void onClick(View v) {
			comment = edit.getText().toString();
			// "see you later" becomes "see_you_later" before it is saved and encoded.
			comment = comment.replace(" ", "_");
			System.out.println(comment);
			// Re-enabled by the handler once the request succeeds or fails.
			submit.setClickable(false);
			File file = new File("sdcard/ntubusmap/aaa");
			// If the name file is missing, the exception is only printed, the cmt file is not
			// written, and the comment is still sent with the previous username, which is "" at
			// first.
			try {
				FileInputStream inp = new FileInputStream(file);
				BufferedReader br = new BufferedReader(new InputStreamReader(inp));
				username = br.readLine();
				br.close();
				File f = new File("sdcard/ntubusmap/cmt");
		    	f.createNewFile();
		    	FileOutputStream out = new FileOutputStream(f);
		    	out.write(comment.getBytes());
		    	out.close();
			} catch (Exception e) { e.printStackTrace(); }
			try {new Thread(r).start();} catch (Exception e) {e.printStackTrace();}
		}
	    Runnable r = new Runnable() {
	    	public void run() {
	    		try {
	    			// An empty name file makes readLine return null, and String.valueOf then sends
	    			// the text "null".
	    			String address = "http://203.0.113.10/ntubuscmt/comm.php?comment="+URLEncoder.encode(comment, "utf-8")+"&user="+URLEncoder.encode(String.valueOf(username), "utf-8");
	    			URL url = new URL(address);
	    			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	    			InputStream in = conn.getInputStream();
	    			BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    			String result = br.readLine();
	    			br.close();
	    			System.out.println(result);
	    			Message msg = new Message();
	    			// arg1 0 signals success, 1 failure.
	    			msg.arg1=0; msg.setTarget(handler); msg.sendToTarget();
	    		} catch(Exception e) {
	    			System.out.println(e);
	    			Message msg = new Message(); msg.arg1=1; msg.setTarget(handler); msg.sendToTarget();
	    		}
	    	}
	    };
    }
    
}
