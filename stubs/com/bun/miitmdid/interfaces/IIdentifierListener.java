// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar no registry serves): the callback that receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
