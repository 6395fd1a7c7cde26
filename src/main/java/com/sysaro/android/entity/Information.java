/*
 * Holds one information record as nullable strings, with lat, lng and distance kept as text rather
 * than numbers, and link_gambar set apart as an extra field.
 */
package com.sysaro.android.entity;

public class Information {
	public String id = null;
	public String master_informasi = null;
	public String tipe_informasi = null;
	public String reporting_group = null;
	public String tipe_lalin = null;
	public String tipe_poi = null;
	public String lat = null;
	public String lng = null;
	public String kota = null;
	public String alamat = null;
	public String keterangan = null;
	public String kode = null;
	public String reporter = null;
	public String public_status = null;
	public String gambar = null;
	public String logdate = null;
	public String distance = null;
	// extra
	public String link_gambar = null;
}
