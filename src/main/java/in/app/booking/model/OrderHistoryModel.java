/*
 * Holds one past order as strings: the booking fields, plus the service name, payment type and
 * status, order status and creation time. Getters exist for bookingId, orderId, orderAmount,
 * userName, userConsumerNumber, paymentType, paymentStatus and orderStatus. serviceId, userId,
 * vendorId, serviceName, serviceType, userAddress, noWaterBottle and bookingCreated have setters
 * only. Any field not set stays null.
 */
package in.app.booking.model;

public class OrderHistoryModel {
    private String bookingId;
    private String orderId;
    private String serviceId;
    private String userId;
    private String vendorId;
    private String serviceName;
    private String serviceType;
    /**
     * The amount is text, as in the booking model, and is never parsed here.
     */
    private String orderAmount;
    private String userName;
    private String userConsumerNumber;
    private String userAddress;
    private String noWaterBottle;
    /**
     * Both payment fields and the order status accept any text the setter receives. No set of
     * allowed values is enforced, so code comparing them must match the exact strings stored.
     */
    private String paymentType;
    private String paymentStatus;
    private String orderStatus;
    /**
     * The creation time is kept as unparsed text, so ordering orders by time needs parsing first;
     * string order matches time order only if the format sorts that way.
     */
    private String bookingCreated;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    public String getUserConsumerNumber() {
        return userConsumerNumber;
    }

    public void setUserConsumerNumber(String userConsumerNumber) {
        this.userConsumerNumber = userConsumerNumber;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setNoWaterBottle(String noWaterBottle) {
        this.noWaterBottle = noWaterBottle;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setBookingCreated(String bookingCreated) {
        this.bookingCreated = bookingCreated;
    }
}
