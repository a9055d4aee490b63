// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar no registry serves): the device ids handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
