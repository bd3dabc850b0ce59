/*
 * Shows predicted arrival times for every stop on bus route 179 or 199, one text row per stop. A
 * background thread runs r, which fetches each stop's reply over HTTP, pulls the first and later
 * <t> values into time and time2, and posts one message per stop to handler, which appends the row
 * on the UI thread. Choosing a menu item clears the rows, marks the old thread's slot in posCol as
 * "end" and starts a new thread under the next position, so the old thread stops and its queued
 * rows are dropped. Destroying the activity opens MapsActivity.
 */
package com.welnovel.ntubus2.ntubus2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a179n199 extends ActionBarActivity {
	
	LinearLayout ll;
	Thread t;
	/**
	 * Stop names, index-paired with the codes in stationNum179 and stationNum199 (23 and 24
	 * entries). time and time2 hold the first and the later arrival of the newest run, one slot
	 * per stop.
	 */
	String[] station179 = new String[]{"Boon Lay Int", "Blk 662A", "Blk 658C", "Blk 651A", 
			"Opp Blk 643", "Blk 978", "Blk 949", "Hall 1", "Opp Hall 6", "Hall 2",
			"Opp Blk 41", "Lee Wee Nam Lib", "School Of CEE", "Sch Of Comm And Info",
			"Hall 7", "Innovation Center", "Hall 4", "Blk 840", "Blk 705", "Blk 643",
			"Blk 649A", "Blk 608", "Blk 663E"}, time, time2,
			station199 = new String[]{"Boon Lay Int", "Blk 683A", "Blk 680C", "Opp Blk 271 CP", "Westville",
				"Bef Nanyang Ave", "Bef Lor Danau", "PUB Sub-Stn", "Blk 55", "Hall 15", "Hall 12",
				"CP 7", "NIE Library", "Blk 2", "Blk 41", "Hall 8", "Hall 11", "Opp PUB Sub-stn",
				"Aft Lor Danau", "Bef Jln Bahar", "Opp Westville","Blk 271 CP", "Blk 263", "Blk 691A CP"};
	/**
	 * Stop codes sent as the busstop parameter, in the same order as the names above.
	 */
	String[] stationNum179 = new String[]{"22009", "22501", "22511", "22521", "22451", "27301", "27321", "27281", 
					  "27291", "27311", "27061", "27211", "27221", "27231", "27241", "27251", "27261",
					  "27329","27309", "22459", "22529", "22519", "22509"},
			stationNum199 = new String[]{"22009", "22489", "21371", "27091", "27101", "27121", "27171",
					"27181", "27011", "27021", "27031", "27041", "27051", "27219", "27069", "27209",
					"27199", "27189", "27179", "27169", "27109", "27099", "21379", "22481"};
	/**
	 * position is the index of the single "running" slot in posCol. Each thread owns the slot at
	 * the position it read on start, and every earlier slot reads "end".
	 */
	int position = 0; ArrayList<String> posCol = new ArrayList<String>();
	/**
	 * Route shown now, 179 or 199; the ternaries below treat any value other than 179 as 199.
	 */
	int bus = 179; boolean goon = true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a179n199);
        ll = (LinearLayout)findViewById(R.id.ll179);
        // Without a "dt" extra the route stays 179.
        try {bus = getIntent().getIntExtra("dt", 179);} catch (Exception e) { }
        Thread t = new Thread(r);
        t.start();
        // Slot 0 belongs to the first thread.
        posCol.add("running");
    }
    @Override
    protected void onDestroy() {
        // Every destroy, including one started by the system, launches MapsActivity.
        Intent intent = new Intent();
        intent.setClass(a179n199.this, MapsActivity.class);
        startActivity(intent);
        super.onDestroy();
    }
    
    Runnable r = new Runnable() {
        @Override
    	public void run() {
    		// threadNUM is this thread's slot in posCol and the tag it puts on each message.
    		int threadNUM = position; System.out.println(threadNUM);
    		// Keeps the route it started with, whatever a later menu choice sets.
    		int bus = a179n199.this.bus;
    		int length = (bus==179)?(station179.length):(station199.length);
    		// Fresh arrays per run, written only by this thread; the handler reads the newest ones by the
    		// index carried in each message.
    		String[] time = a179n199.this.time = new String[length], time2 = a179n199.this.time2 = new String[length];
    		for (int i=0; i<length; i++) {
    			String res = (bus==179)?(getResponse(stationNum179[i])):(getResponse(stationNum199[i]));
    			Pattern ptn = Pattern.compile("<t>[^<>]*</t>");
    			Matcher mct = ptn.matcher(res);
    			boolean seenFirst = false;
    			while (mct.find()) {
    				String value = mct.group(0).replace("<t>", "").replace("</t>", "");
    				// Any value containing a minus sign is shown as "??".
    				if (value.contains("-")) value = "??";
    				// The first <t> goes to time and each later one overwrites time2, so with
    				// three matches time2 holds the third.
    				if (seenFirst) time2[i]=value;
    				else time[i]=value;
    				System.out.println("a..."+value);
    				seenFirst=true;
    			}
    			// stop when a newer thread has replaced this one
    			if (posCol.get(threadNUM)!="running") break;
    			// One message per stop, sent in stop order, so rows are appended in route order on
    			// the UI thread. arg2 tells which thread sent it.
    			Message msg = new Message(); msg.arg1=i; msg.arg2=threadNUM; msg.setTarget(handler); msg.sendToTarget();
    		}
    	}
    };
    Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		int index = msg.arg1;
    		// rows still queued by a thread that a later menu choice replaced are dropped
    		if (msg.arg2 != position) return;
    		if (bus == 179)
    			newLine(station179[index], time[index], time2[index]);
    		else newLine(station199[index], time[index], time2[index]);
    	}
    };
    public void newLine(String station, String time, String nextTime) {
    	TextView tv = new TextView(this);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	tv.setLayoutParams(lp);
    	// A stop whose reply had no <t> leaves null in the array, which the concatenation prints
    	// as "null".
    	tv.setText(station+"\n      Next Bus:"+time+"\n      Subsequent:"+nextTime+"\n");
    	ll.addView(tv);
    }
    
    public String randomUDID()
    {
    	Random rd = new Random(System.currentTimeMillis());
    	String udid = "";
    	// Builds an id shaped as 8-4-4-4-12 hex digits, 36 characters with the dashes. Each digit
    	// comes from nextInt(15), so it runs from 0 to e, and the generator is seeded with the
    	// current millisecond.
    	for (int i=0; i<8; i++) udid += Integer.toHexString(rd.nextInt(15));
    	udid += "-";
    	for (int j=0; j<3; j++) {
    		for (int i=0; i<4; i++) udid += Integer.toHexString(rd.nextInt(15));
    		udid += "-";
    	}
    	for (int i=0; i<12; i++) udid += Integer.toHexString(rd.nextInt(15));
    	return udid;
    }
    /**
     * Reads only the first line of the reply. An empty reply or any exception returns "", which yields
     * no times.
     */
    public String getResponse(String station) {
    	String result = "";
    	try {
    		URL url = new URL(geturl(station));
    		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    		InputStream in = conn.getInputStream();
    		BufferedReader br = new BufferedReader(new InputStreamReader(in));
    		result = br.readLine();
    		br.close();
    		if (result == null) result = "";
    	} catch (Exception e) { }
    	return result;
    }
    public String geturl(String station) {
    	// The service number follows the activity's bus field at call time, not the route a
    	// running thread captured. A fresh UDID is made for each request.
    	String url = (bus==179)?
    			("http://www.sbstransit.com.sg/open_api/nextbus.aspx?svc=179&busstop="+station+
    			"&iriskey=YOUR_IRIS_KEY&UDID="+randomUDID()+
    			"&IP=192.168.2.2&OS=ios&name=SGBuses"):(
    		    "http://www.sbstransit.com.sg/open_api/nextbus.aspx?svc=199&busstop="+station+
    		    "&iriskey=YOUR_IRIS_KEY&UDID="+randomUDID()+
    		    "&IP=192.168.2.2&OS=ios&name=SGBuses");
		System.out.println(url);
		return url;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 select routes 179 and 199 in onOptionsItemSelected.
        MenuItem item1 = menu.add(0, 0, 0, "179");
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item2 = menu.add(0, 1, 1, "199");
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Start with posCol ["running"] and position 0: removing slot 0 and adding "end" and
        // "running" gives ["end","running"] and position 1. The next choice gives
        // ["end","end","running"] and position 2, so the running slot always sits at position.
        if (position!=-1) { posCol.remove(position); posCol.add("end"); posCol.add("running"); }
        else {posCol.add("running");}
        position++;
        if (id == 0) {
        	// Clearing before the new thread starts keeps the old route's rows off the screen.
        	ll.removeAllViews();
        	bus=179;
        	t = new Thread(r); t.start();
        } else {
        	ll.removeAllViews();
        	bus=199;
        	t = new Thread(r); t.start();
        }
        return super.onOptionsItemSelected(item);
    }
}
