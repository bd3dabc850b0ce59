/*
 * Collects bus positions while a SAX parser walks an XML document. For each device element whose
 * route_id is "1", "2" or "3", it stores the route, lon and lat as floats in a new info and
 * appends it to list; other elements are ignored. getList returns the collected list after
 * parsing.
 */
package com.welnovel.ntubus2.ntubus2;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class contenthandler extends DefaultHandler {
	info inf;
	ArrayList<info> list = new ArrayList<info>();
	public ArrayList<info> getList() {
		return list;
	}
	public void setList(ArrayList<info> list) {
		this.list = list;
	}
	public void startElement (String uri,String localName,String qName,Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		inf = new info();
		if ("device".equals(qName))
			if (attributes.getValue("route_id").equals("1") || attributes.getValue("route_id").equals("2") || attributes.getValue("route_id").equals("3"))
		{
			inf.setLine(Float.valueOf(attributes.getValue("route_id")));
			inf.setLon(Float.valueOf(attributes.getValue("lon")));
			inf.setLat(Float.valueOf(attributes.getValue("lat")));
			list.add(inf);
		}
	}
}
