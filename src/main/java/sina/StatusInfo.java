/*
 * Holds a single string id, empty by default, and prints it as id(...).
 */
package sina;


public class StatusInfo {
    private String    id         = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return String.format("id(%s)", id);
    }
}
