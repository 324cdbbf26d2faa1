/*
 * Plain holder for a public int code and a status string, with code 0 and status null until
 * assigned.
 */
package net.dalrira;

public class MiYouKeepEvent {

	public MiYouKeepEvent() {
		super();
	}
	
	public int code;
	public String status;
}
