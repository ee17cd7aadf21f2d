/*
 * Carries one listing as strings: ids, vendor, company and shop names, liter, price and delivery
 * amount. All fields are null until set.
 */
package in.app.booking.model;

public class ModelListingGasBooking {
    private String id;
    private String vendorId;
    private String vendorName;
    private String companyName;
    /**
     * liter has a setter but no getter, so callers cannot read it back through this class.
     */
    private String liter;
    /**
     * The price is kept as unparsed text, as is the delivery amount, so any total must be computed
     * after conversion.
     */
    private String price;
    private String deliveryAmount;
    private String shopName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLiter(String liter) {
        this.liter = liter;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    /**
     * Callers must use this lowercase-d name, because no setDeliveryAmount exists.
     */
    public void setdeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
