/*
 * Fetches the campus bus position feed and turns it into a list of info records. getstring
 * downloads the page, joins its lines and cuts everything before <current_position>. analis parses
 * that text with SAX through contenthandler, and main chains the two.
 */
package com.welnovel.ntubus2.ntubus2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class get {
	public List<info> main() throws Exception {
		return analis(getstring());
	}
	public static ArrayList<info> analis(String str) throws Exception {
		SAXParserFactory pf = SAXParserFactory.newInstance();
		SAXParser parser = pf.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		// do not resolve external entities from the downloaded document
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		contenthandler handler = new contenthandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(str)));
		return handler.getList();
	}
	public static String getstring() throws Exception
	{
		String result = "";
	    String urlstr = "http://campusbus.ntu.edu.sg/ntubus/index.php/main/getCurrentPosition/";
		URL url = new URL(urlstr);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		InputStream in = conn.getInputStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String str;
		// Lines are joined with no separator, so text split across lines runs together.
		while ((str=br.readLine())!=null)
		{
			result += str;
		}
		br.close();
		// If the marker is absent, indexOf gives -1 and substring throws, and main passes that to
		// its caller.
		result=result.substring(result.indexOf("<current_position>"));
		return result;
	}
}
