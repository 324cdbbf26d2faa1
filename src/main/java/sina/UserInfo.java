/*
 * Holds a user's id, screen name, name and gender as strings that start empty; toString prints
 * those four.
 */
package sina;


public class UserInfo {

    private String id = "";

    private String screenName = "";

    private String name = "";

    private String gender = "";
    
    /**
     * Public and read or written directly, with no accessor, and left out of toString.
     */
    public String avtar = "";

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String toString() {
        return String.format("id(%s), screen name(%s), name(%s), gender(%s)", id, screenName, name, gender);
    }

}
