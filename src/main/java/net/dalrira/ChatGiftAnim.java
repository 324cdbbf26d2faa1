/*
 * Serializable pair of a file id and a prop id for a chat gift animation, filled only through
 * setters.
 */
package net.dalrira;

import java.io.Serializable;

public class ChatGiftAnim implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fileId;
	private String propId;

	public String getFileId() {
		return fileId;
	}

	public String getPropId() {
		return propId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

}
