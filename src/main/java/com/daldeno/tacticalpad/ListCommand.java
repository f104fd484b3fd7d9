/*
 * Plain holder for one command: sender, receiver, integer command code and string payload, filled
 * in by the constructor.
 */
package com.daldeno.tacticalpad;

public class ListCommand {
		
	public String sender;
	public String reciver;
	public Integer command;
	public String command_data;
	
	public ListCommand(String sender, String reciver, Integer command, String command_data){
		this.sender = sender;
		this.reciver = reciver;
		this.command = command;
		this.command_data = command_data;
	}
}
