/*
 * Request body for createIdReference carrying a scan reference string from an ID check; after
 * sending it, AccountNetworkManager marks the document as uploaded but unverified.
 */
package com.selsatec.seller.data.network.account;

public class IdReferenceBody {

    private String jumio_id_scan_reference;

    public IdReferenceBody(String jumioIdScanReference) {
        jumio_id_scan_reference = jumioIdScanReference;
    }

    public String getJumio_id_scan_reference() {
        return jumio_id_scan_reference;
    }

    public void setJumio_id_scan_reference(String jumio_id_scan_reference) {
        this.jumio_id_scan_reference = jumio_id_scan_reference;
    }
}
