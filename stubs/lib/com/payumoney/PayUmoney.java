/*
 * Stand-in for the PayUmoney payment gateway, a billing service that can't be had here.
 * It answers unpaid; only a test's own call to setPaidForTest makes it take payments.
 */
package com.payumoney;

public class PayUmoney {
    private static boolean paid = false;

    public static void setPaidForTest(boolean paid) {
        PayUmoney.paid = paid;
    }

    /** Asks the customer to pay amount for order txnid: the payment's reference, or null when unpaid. */
    public static String pay(String merchantKey, String merchantId, String txnid, String amount) {
        return paid ? "PAY" + txnid + "T" + System.currentTimeMillis() : null;
    }
}
