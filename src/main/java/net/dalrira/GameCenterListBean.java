/*
 * Holds one entry of a game-center list as plain strings, one per field. Each setter stores its
 * value unchanged. Nothing is parsed or validated here, so ids and both type fields stay text, and
 * a field whose setter was never called reads null.
 */
package net.dalrira;

import java.io.Serializable;

/**
 * Filled from JSON by its setters.
 */
public class GameCenterListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String description;
    private String event_url;
    private String file_path;
    private String game_name;
    private String game_type;
    private String icon;
    /**
     * A string, not a number. Ids compare as text, and an absent id is null rather than zero.
     */
    private String id;
    private String package_name;
    /**
     * Kept apart from game_type. The code here links the two in no way, so each is set and read on
     * its own.
     */
    private String real_game_type;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getEvent_url() {
        return event_url;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getReal_game_type() {
        return real_game_type;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEvent_url(String event_url) {
        this.event_url = event_url;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setReal_game_type(String real_game_type) {
        this.real_game_type = real_game_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
