/*
 * Serializable holder of three int fields: game_heart_id, game_heart_value and game_heart_num. All
 * of them default to 0 and are set without checks, and nothing combines value and num, so any
 * total is left to the callers.
 */
package net.dalrira;

import java.io.Serializable;

public class GameLoveHeart implements Serializable{
	private static final long serialVersionUID = 1484345871775559913L;
	private int game_heart_id;
    private int game_heart_value;
    private int game_heart_num;
	public int getGame_heart_id() {
		return game_heart_id;
	}
	public int getGame_heart_num() {
		return game_heart_num;
	}
	public int getGame_heart_value() {
		return game_heart_value;
	}
	public void setGame_heart_id(int game_heart_id) {
		this.game_heart_id = game_heart_id;
	}
	public void setGame_heart_num(int game_heart_num) {
		this.game_heart_num = game_heart_num;
	}
	public void setGame_heart_value(int game_heart_value) {
		this.game_heart_value = game_heart_value;
	}
    
}
