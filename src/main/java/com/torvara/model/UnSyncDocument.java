/*
 * Declares eight private String fields and no methods, so only the default constructor exists.
 */
package com.torvara.model;

public class UnSyncDocument {
    private String SRNO, Process, ReceiverName, ReceiverPhone, ReceiverMobile, DeliveryTime, Reason, encodedImage;

}
