/*
 * Looks up a place name with a campus map search and keeps its coordinates and unit number.
 * getLatlon URL-encodes the name, downloads the reply and scans it as plain text. The first
 * "location": [a, b] pair fills latlon, and the first "unit_number" value, if there is one, fills
 * info, which is read later through getInfo. Any failure sets both coordinates to 0.
 */
package com.welnovel.ntubus2.ntubus2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

public class getLoc {
	String loc = "";
	double[] latlon = new double[2];
	String info = "";
	public String getInfo() {
		return info;
	}
	public double[] getLatlon(String str)
	{
		main(str);
		return latlon;
	}
	public void main(String str) {
		try {
			getStr(URLEncoder.encode(str, "utf-8"));
		} catch (Exception e) { 
			// info is not reset here, so after a failed lookup getInfo may still return the
			// previous place's value.
			latlon[1] = 0d; latlon[0] = 0d;
		}
	}
	public void getStr(String req) throws Exception
	{
		String result = "";
	    String urlstr = "http://maps.ntu.edu.sg/a/search?q="+req;
		URL url = new URL(urlstr);
		InputStream in = url.openConnection().getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String str;
		while ((str=br.readLine())!=null)
		{
			result += str;
		}
		br.close();
		String part=result.substring(result.indexOf("\"location\": ["));
		part=part.replace("\"location\": [", "");
		loc=part.substring(0, part.indexOf("]"));
		System.out.println("loc = "+loc);
		String[] coords = loc.split(",");
		latlon[0] = Double.valueOf(coords[0]);
		// For "1.3483, 103.6831", latlon becomes 1.3483 and 103.6828; Double.valueOf trims the
		// space after the comma.
		latlon[1] = Double.valueOf(coords[1])-0.0003;
		// A place with no unit number keeps its location, with no info.
		info = "";
		if (!result.contains("\"unit_number\": \"")) return;
		part=result.substring(result.indexOf("\"unit_number\": \""));
		part=part.replace("\"unit_number\": \"", "");
		info=part.substring(0, part.indexOf("\""));
	}
}
