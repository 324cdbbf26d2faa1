/*
 * Holds one emoji entry, with an id, face name, character, name and cover, and can be passed
 * through a Parcel.
 */
package com.elvavan.cnmeach.module.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatEmoji implements Parcelable{
	
	private int id;
	private String faceName;
	private String character;
	
	private String name;
	private String cover;
	
	public ChatEmoji(){}
	
	public String getCharacter() {
		return character;
	}

	public String getCover() {
		return cover;
	}

	public String getFaceName() {
		return faceName;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only id, character and faceName are written, in this order, and the Parcel constructor
		// must read them back in the same order; name and cover come back null.
		dest.writeInt(id);
		dest.writeString(character);
		dest.writeString(faceName);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Creator<ChatEmoji> CREATOR = new Creator<ChatEmoji>() {
		@Override
		public ChatEmoji createFromParcel(Parcel in) {
			return new ChatEmoji(in);
		}

		@Override
		public ChatEmoji[] newArray(int size) {
			return new ChatEmoji[size];
		}
	};

	protected ChatEmoji(Parcel in) {
		id = in.readInt();
		character = in.readString();
		faceName = in.readString();
	}
}
