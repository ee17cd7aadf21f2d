/*
 * Stand-in for the payment gateway SDK's Checkout (see PaymentModesActivity): the request that
 * CheckoutActivity fills in, and the answer that the payment screen writes back into it.
 */
package com.belbevel.android.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Checkout implements Serializable {
    private final MerchantRequestPayload merchantRequestPayload = new MerchantRequestPayload();
    private final MerchantResponsePayload merchantResponsePayload = new MerchantResponsePayload();

    public void setMerchantIdentifier(String merchantIdentifier) {
        merchantRequestPayload.merchantIdentifier = merchantIdentifier;
    }

    public void setTransactionIdentifier(String identifier) {
        merchantRequestPayload.transaction.identifier = identifier;
    }

    public void setTransactionReference(String reference) {
        merchantRequestPayload.transaction.reference = reference;
    }

    public void setTransactionType(String type) {
        merchantRequestPayload.transaction.type = type;
    }

    public void setTransactionSubType(String subType) {
        merchantRequestPayload.transaction.subType = subType;
    }

    public void setTransactionCurrency(String currency) {
        merchantRequestPayload.transaction.currency = currency;
    }

    public void setTransactionAmount(String amount) {
        merchantRequestPayload.transaction.amount = amount;
    }

    public void setTransactionDateTime(String dateTime) {
        merchantRequestPayload.transaction.dateTime = dateTime;
    }

    public void setConsumerIdentifier(String identifier) {
        merchantRequestPayload.consumer[0] = identifier;
    }

    public void setConsumerEmailID(String emailID) {
        merchantRequestPayload.consumer[1] = emailID;
    }

    public void setConsumerMobileNumber(String mobileNumber) {
        merchantRequestPayload.consumer[2] = mobileNumber;
    }

    public void setConsumerAccountNo(String accountNo) {
        merchantRequestPayload.consumer[3] = accountNo;
    }

    public void addCartItem(String identifier, String amount, String surchargeAmount, String discountAmount,
                            String sku, String description, String providerIdentifier, String commissionAmount) {
        merchantRequestPayload.cart.add(Arrays.asList(identifier, amount, surchargeAmount, discountAmount,
                sku, description, providerIdentifier, commissionAmount));
    }

    public MerchantRequestPayload getMerchantRequestPayload() {
        return merchantRequestPayload;
    }

    public MerchantResponsePayload getMerchantResponsePayload() {
        return merchantResponsePayload;
    }

    /** The payment screen's answer: the request's transaction with this status. */
    public void respond(String statusCode, String statusMessage, String errorMessage) {
        Transaction request = merchantRequestPayload.transaction;
        PaymentTransaction answer = merchantResponsePayload.paymentMethod.paymentTransaction;
        merchantResponsePayload.merchantTransactionIdentifier = request.identifier;
        answer.statusCode = statusCode;
        answer.statusMessage = statusMessage;
        answer.errorMessage = errorMessage;
        answer.amount = request.amount;
        answer.dateTime = request.dateTime;
        answer.identifier = statusCode.equals("0300") ? "TXN" + System.currentTimeMillis() : "";
    }

    public static class MerchantRequestPayload implements Serializable {
        String merchantIdentifier;
        final Transaction transaction = new Transaction();
        final String[] consumer = new String[4];
        final List<List<String>> cart = new ArrayList<>();

        public Transaction getTransaction() {
            return transaction;
        }

        @Override
        public String toString() {
            return "MerchantRequestPayload [merchant=" + merchantIdentifier + ", transaction=" + transaction
                    + ", consumer=" + Arrays.toString(consumer) + ", cart=" + cart + "]";
        }
    }

    public static class Transaction implements Serializable {
        String identifier, reference, type, subType, currency, amount, dateTime;

        public String getType() {
            return type;
        }

        public String getSubType() {
            return subType;
        }

        @Override
        public String toString() {
            return "Transaction [identifier=" + identifier + ", reference=" + reference + ", type=" + type
                    + ", subType=" + subType + ", amount=" + amount + " " + currency + ", dateTime=" + dateTime + "]";
        }
    }

    public static class MerchantResponsePayload implements Serializable {
        String merchantTransactionIdentifier;
        final PaymentMethod paymentMethod = new PaymentMethod();

        public String getMerchantTransactionIdentifier() {
            return merchantTransactionIdentifier;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }
    }

    public static class PaymentMethod implements Serializable {
        final PaymentTransaction paymentTransaction = new PaymentTransaction();

        public PaymentTransaction getPaymentTransaction() {
            return paymentTransaction;
        }
    }

    public static class PaymentTransaction implements Serializable {
        String statusCode = "", statusMessage = "", errorMessage = "", amount = "", dateTime = "", identifier = "";
        final Instruction instruction = new Instruction();

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getAmount() {
            return amount;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getRefundIdentifier() {
            return "";
        }

        public String getBankReferenceIdentifier() {
            return "";
        }

        public String getBalanceAmount() {
            return "";
        }

        public Instruction getInstruction() {
            return instruction;
        }
    }

    /** A SALE sets up no standing instruction: its instruction has no status code. */
    public static class Instruction implements Serializable {
        public String getStatusCode() {
            return null;
        }
    }
}
