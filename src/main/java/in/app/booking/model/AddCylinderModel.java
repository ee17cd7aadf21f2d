/*
 * Holds one booking's fields as strings set one by one through setters, and each stays null until
 * it is set. Getters exist only for serviceId, vendorId, serviceType, orderAmount, userName and
 * userAddress. bookingId, orderId, userId, userConsumerNumber and noWaterBottle can be set but not
 * read back through this class.
 */
package in.app.booking.model;

public class AddCylinderModel {
    private String bookingId;
    private String orderId;
    private String serviceId;
    private String userId;
    private String vendorId;
    private String serviceType;
    /**
     * The amount is stored as text, and nothing here parses or checks it, so a caller must convert
     * it before any arithmetic.
     */
    private String orderAmount;
    private String userName;
    private String userConsumerNumber;
    private String userAddress;
    private String noWaterBottle;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserConsumerNumber(String userConsumerNumber) {
        this.userConsumerNumber = userConsumerNumber;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setNoWaterBottle(String noWaterBottle) {
        this.noWaterBottle = noWaterBottle;
    }
}
