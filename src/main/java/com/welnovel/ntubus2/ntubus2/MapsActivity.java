/*
 * Shows the campus buses and searched places as map markers, with each network fetch on its own
 * thread and the result handed back to the main thread through handler. onCreate starts r, which
 * fills buses from get().main() and then posts a message with arg1 0. The search button copies the
 * typed text into search and starts find, which fills latlon and then posts arg1 1. handleMessage
 * reads these shared fields on the main thread, so each runnable sets its field before it sends
 * its message. The menu leads to the arrivals, comment and version screens.
 */
package com.welnovel.ntubus2.ntubus2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The start screen: the campus buses on a map, a campus place search, and a menu to the other screens.
 */
public class MapsActivity extends ActionBarActivity {

	GoogleMap map;
	EditText place;
	List<info> buses;
	/**
	 * One instance serves every search: find calls getLatlon on it, and handleMessage later reads
	 * getInfo for the marker title, which gives the unit of the latest search.
	 */
	getLoc loc = new getLoc();
	String search;
	double[] latlon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        place = (EditText)findViewById(R.id.place);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		search = place.getText().toString();
        		new Thread(find).start();
        	}
        });
        new Thread(r).start();
    }

    Runnable r = new Runnable() {
    	@Override
    	public void run() {
    		try {
    			// If this throws, the exception is only printed and no message is posted, so no
    			// bus markers appear.
    			buses = new get().main();
    			Message msg = new Message(); msg.arg1=0; msg.setTarget(handler); msg.sendToTarget();
    		} catch (Exception e) { e.printStackTrace(); }
    	}
    };
    Runnable find = new Runnable() {
    	@Override
    	public void run() {
    		latlon = loc.getLatlon(search);
    		Message msg = new Message(); msg.arg1=1; msg.setTarget(handler); msg.sendToTarget();
    	}
    };
    /**
     * This field is created along with the activity on the main thread, so the handler runs there
     * and may touch the map and show a Toast.
     */
    Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		// arg1 tells which runnable posted the message: 0 comes from r, and any other value is
    		// handled as a result from find.
    		if (msg.arg1 == 0) {
    			for (info bus : buses)
    				map.addMarker(new MarkerOptions().position(new LatLng(bus.getLat(), bus.getLon()))
    						.title("Bus line " + (int)bus.getLine()));
    		} else if (latlon[0] == 0 && latlon[1] == 0) {
    			// getLoc reports any failure as 0,0
    			Toast.makeText(MapsActivity.this, "Place not found", Toast.LENGTH_SHORT).show();
    		} else map.addMarker(new MarkerOptions().position(new LatLng(latlon[0], latlon[1])).title(loc.getInfo()));
    	}
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 0 to 4 are the values onOptionsItemSelected branches on; the titles are
        // only labels.
        menu.add(0, 0, 0, "179");
        menu.add(0, 1, 1, "199");
        menu.add(0, 2, 2, "Comment");
        menu.add(0, 3, 3, "Version");
        menu.add(0, 4, 4, "Author");
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent = new Intent();
        // Item 0 sends dt 179 and item 1 sends dt 199; MapsActivityTest checks that only these two
        // items finish this screen.
        if (id == 0 || id == 1) {
        	intent.setClass(MapsActivity.this, a179n199.class);
        	intent.putExtra("dt", (id == 0)?179:199);
        	// a179n199 opens a new MapsActivity when it closes
        	finish();
        } else if (id == 2) {
        	intent.setClass(MapsActivity.this, comment.class);
        } else {
        	intent.setClass(MapsActivity.this, versioninf.class);
        	// Item 3 gives data 0 and item 4 gives data 1, which VersionInfTest shows select the
        	// version text and the author text.
        	intent.putExtra("data", id - 3);
        }
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }
}
