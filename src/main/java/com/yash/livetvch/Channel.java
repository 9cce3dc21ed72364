/*
 * Holds one channel read from the feed: FeedHandler fills the id, title and link through the
 * setters, and ChannelAdapter reads BTitle directly as the row label.
 */
package com.yash.livetvch;

public class Channel {
	  String id, BTitle ,BLink ,BDate, BIcon;
		 
	  public String getBLink() {
		        return BLink;
		    }

	    public void setBLink(String bLink) {
	        this.BLink = bLink;
	    }
	    
	   

		public  String getId() {  
		                return id;
		    }

		    public void setId(String bid) {
		    	 id = bid;
		    }
	    
	    public String getBTitle() {
	        return BTitle;
	    }

	    public void setBTitle(String bTitle) {
	        this.BTitle = bTitle;
	    }


}
