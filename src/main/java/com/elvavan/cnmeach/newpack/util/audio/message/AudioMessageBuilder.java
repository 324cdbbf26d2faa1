package com.elvavan.cnmeach.newpack.util.audio.message;

/**
 * An audio message being made (written from its callers, MadeSincerityStoneActivity): its title and
 * its price's words.
 */
public class AudioMessageBuilder {

	private String title;
	private String price;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
