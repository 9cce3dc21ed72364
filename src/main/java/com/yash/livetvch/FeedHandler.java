package com.yash.livetvch;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedHandler extends DefaultHandler {
	Boolean currentElement = false;
	String currentValue = "";
	private ArrayList<Channel> whoList;
	private Channel obj;
	public ArrayList<Channel> getWhosHereData() { 
	 
	            return whoList;
	    }

	    @Override
	    public void startDocument() throws SAXException { 
	            super.startDocument();
	            whoList = new ArrayList<Channel>();
	    }
 
@Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        currentElement = true;
        if (localName.equals("Table")) {
            obj = new Channel();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException { 
        currentElement = false;

        /** set value */
        if (localName.equalsIgnoreCase("catid")) {
            obj.setid(currentValue);
        } else if (localName.equalsIgnoreCase("Channels")) {
        	obj.setBTitle(currentValue);
        } else if (localName.equalsIgnoreCase("caturl")) {
        	obj.setBLink(currentValue);
        }  else if (localName.equals("Table")) {
        	whoList.add(obj);
        }

        currentValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException {
        /** collect the text of the current tag */
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
     }

	}

}
