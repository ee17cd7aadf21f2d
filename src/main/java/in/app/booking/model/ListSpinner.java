package in.app.booking.model;

public class ListSpinner {
    private String companyId;
    private String companyName;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
