/*
 * Carries the comma-joined image IDs that UploadRepository generated and sent as ZPID.
 */
package com.ixlazo.zdgk.http.entity;

public class UploadResult {

    public String zpid;

    public UploadResult(String zpid) {
        this.zpid = zpid;
    }

}
