package com.daldeno.tacticalpad;

/**
 * Plain record of one text message from sender to reciver.
 */
public class ListMessage {
		
	public String sender;
	public String reciver;
	public String message;
	
	public ListMessage(String sender, String reciver, String message){
		this.sender = sender;
		this.reciver = reciver;
		this.message = message;
	}
}
