/*
 * Builds a dating scene by filling in fields inherited from BaseScene, and prints every one of
 * them in toString.
 */
package net.dalrira;

public class DatingScene extends BaseScene{
	
	/**
	 * Runs the no-argument BaseScene constructor first and then overwrites the inherited fields.
	 * The empty constructor below leaves them at BaseScene's defaults.
	 */
	public DatingScene(String itemId, String fileid, String scenceName,
			String largeFileid, String musicFileid, String scencePiece,
			int purchased) {
		super();
		this.itemId = itemId;
		this.fileid = fileid;
		this.scenceName = scenceName;
		this.largeFileid = largeFileid;
		this.musicFileid = musicFileid;
		this.scencePiece = scencePiece;
		this.purchased = purchased;
	}


	@Override
	public String toString() {
		return "DatingScene [itemId=" + itemId + ", fileid=" + fileid
				+ ", scenceName=" + scenceName + ", largeFileid=" + largeFileid
				+ ", musicFileid=" + musicFileid + ", scencePiece="
				+ scencePiece + ", purchased=" + purchased + "]";
	}


	public DatingScene() {
	}

	
}
