/*
 * Pairs an id with the name that toString returns, so a spinner can list names while the code
 * reads getId from the chosen entry.
 */
package in.app.booking.custom;

public class CustomSpinnerDataList {
    private String id;
    private String name;

    public CustomSpinnerDataList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    // the spinner shows the name
    @Override
    public String toString() {
        return name;
    }
}
