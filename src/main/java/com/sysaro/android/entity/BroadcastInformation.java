/*
 * Plain holder of seven string fields for one broadcast record, each starting as null.
 */
package com.sysaro.android.entity;

public class BroadcastInformation {
    public String id = null;
    public String title = null;
    public String keterangan = null;
    public String gambar = null;
    public String alamat = null;
    public String senderid = null;
    public String logdate = null;
}
