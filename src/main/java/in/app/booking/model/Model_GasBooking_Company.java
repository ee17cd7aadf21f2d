/*
 * Holds a company's id and name as plain strings; both are null until set, and neither is checked.
 */
package in.app.booking.model;

public class Model_GasBooking_Company {
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
