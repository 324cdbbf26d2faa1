/*
 * Serializable pair of a question string and a defenser string, with accessors and a toString that
 * prints both.
 */
package net.dalrira;

import java.io.Serializable;

public class TrueWordAsk implements Serializable{
	private static final long serialVersionUID = 4258926267803606271L;
	private String q;
	private String defenser;
	
	/**
	 * Leaves both fields null, so toString prints them as null.
	 */
	public TrueWordAsk(){
		super();
	}

	public String getDefenser() {
		return defenser;
	}

	public String getQ() {
		return q;
	}

	public void setDefenser(String defenser) {
		this.defenser = defenser;
	}

	public void setQ(String q) {
		this.q = q;
	}

	@Override
	public String toString() {
		return "TrueWordAsk [q=" + q + ", defenser=" + defenser + "]";
	}
	
	
}
