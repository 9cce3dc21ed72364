/*
 * Turns a SAX stream of Table elements into Channel objects. startDocument starts a new list, and
 * startElement opens a new Channel on each Table. characters gathers text while inside an element.
 * endElement copies that text into the current Channel for catid, Channels or caturl, and appends
 * the Channel when its Table closes. getChannels is meant to be read after the parse ends.
 */
package com.yash.livetvch;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedHandler extends DefaultHandler {
	boolean currentElement = false;
	String currentValue = "";
	private ArrayList<Channel> channels;
	private Channel channel;
	public ArrayList<Channel> getChannels() { 
	 
	            return channels;
	    }

	    @Override
	    public void startDocument() throws SAXException { 
	            super.startDocument();
	            channels = new ArrayList<Channel>();
	    }
 
@Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        currentElement = true;
        if (localName.equals("Table")) {
            channel = new Channel();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException { 
        currentElement = false;

        /** set value */
        if (localName.equalsIgnoreCase("catid")) {
            channel.setId(currentValue);
        } else if (localName.equalsIgnoreCase("Channels")) {
        	channel.setBTitle(currentValue);
        } else if (localName.equalsIgnoreCase("caturl")) {
        	channel.setBLink(currentValue);
        }  else if (localName.equals("Table")) {
        	channels.add(channel);
        }

        // Cleared after every closing tag so the next field starts from empty text.
        currentValue = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException {
        /** collect the text of the current tag */
        if (currentElement) {
            // SAX may split one text node over several calls, so the pieces are appended rather
            // than replaced.
            currentValue = currentValue + new String(ch, start, length);
     }

	}

}
