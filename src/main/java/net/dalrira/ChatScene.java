/*
 * Chat-specific subtype of BaseScene that adds no state and only overrides toString.
 */
package net.dalrira;

public class ChatScene extends BaseScene {

	@Override
	public String toString() {
		// Each inherited field is printed twice, once read directly and once through its getter,
		// so the inherited fields must be visible to subclasses. The string ends with the
		// superclass toString and this object's hashCode.
		return "ChatScene [itemId=" + itemId + ", fileid=" + fileid
				+ ", scenceName=" + scenceName + ", largeFileid=" + largeFileid
				+ ", musicFileid=" + musicFileid + ", scencePiece="
				+ scencePiece + ", purchased=" + purchased + ", isSelected="
				+ isSelected + ", desc=" + desc + ", smallRectPic="
				+ smallRectPic + ", pricetype=" + pricetype + ", identity="
				+ identity + ", dynamic=" + dynamic + ", largeRes="
				+ largeRes + ", smallRes=" + smallRes + ", isSelected()="
				+ isSelected() + ", getItemId()=" + getItemId()
				+ ", getFileid()=" + getFileid() + ", getScenceName()="
				+ getScenceName() + ", getLargeFileid()=" + getLargeFileid()
				+ ", getMusicFileid()=" + getMusicFileid()
				+ ", getScencePiece()=" + getScencePiece() + ", getPurchased()="
				+ getPurchased() + ", getDesc()=" + getDesc()
				+ ", getSmallRectPic()=" + getSmallRectPic()
				+ ", getPricetype()=" + getPricetype() + ", getIdentity()="
				+ getIdentity() + ", getDynamic()=" + getDynamic()
				+ ", getLargeRes()=" + getLargeRes() + ", getSmallRes()="
				+ getSmallRes() + ", getClass()=" + ChatScene.class + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}

}
