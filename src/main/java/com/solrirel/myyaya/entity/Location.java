/*
 * Serializable record of one position report: ints id, astate, spd and dire; strings lasthbdt,
 * gpsdt, valid and address; doubles lng and lat; and nine boolean flags, each with a getter and
 * setter. No value is validated or converted, so every field holds exactly what the caller set.
 * toString lists every field, with address printed last even though it is declared earlier.
 */
package com.solrirel.myyaya.entity;

import java.io.Serializable;

public class Location implements Serializable {

	/**
	 * A fixed UID keeps serialized instances loadable while fields are only added; change it if a
	 * change breaks compatibility with stored or passed forms.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int astate;
	/**
	 * lasthbdt and gpsdt are plain strings; no format is checked or parsed here.
	 */
	private String lasthbdt;
	private String gpsdt;
	/**
	 * lng and lat are independent doubles with no range check, defaulting to 0.0 until set.
	 */
	private double lng;
	private double lat;
	private int spd;
	private int dire;
	private String valid;
	private String address;
	
	/**
	 * All nine flags default to false, and their getters use the is prefix, for example isAcc
	 * rather than getAcc.
	 */
	private boolean acc;
	private boolean hr;
	private boolean copsa;
	private boolean ata;
	private boolean osa;
	private boolean cla;
	private boolean toosa;
	private boolean vba;
	private boolean dpa;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAstate() {
		return astate;
	}

	public void setAstate(int astate) {
		this.astate = astate;
	}

	public String getLasthbdt() {
		return lasthbdt;
	}

	public void setLasthbdt(String lasthbdt) {
		this.lasthbdt = lasthbdt;
	}

	public String getGpsdt() {
		return gpsdt;
	}

	public void setGpsdt(String gpsdt) {
		this.gpsdt = gpsdt;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getSpd() {
		return spd;
	}

	public void setSpd(int spd) {
		this.spd = spd;
	}

	public int getDire() {
		return dire;
	}

	public void setDire(int dire) {
		this.dire = dire;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public boolean isAcc() {
		return acc;
	}

	public void setAcc(boolean acc) {
		this.acc = acc;
	}

	public boolean isHr() {
		return hr;
	}

	public void setHr(boolean hr) {
		this.hr = hr;
	}

	public boolean isCopsa() {
		return copsa;
	}

	public void setCopsa(boolean copsa) {
		this.copsa = copsa;
	}

	public boolean isAta() {
		return ata;
	}

	public void setAta(boolean ata) {
		this.ata = ata;
	}

	public boolean isOsa() {
		return osa;
	}

	public void setOsa(boolean osa) {
		this.osa = osa;
	}

	public boolean isCla() {
		return cla;
	}

	public void setCla(boolean cla) {
		this.cla = cla;
	}

	public boolean isToosa() {
		return toosa;
	}

	public void setToosa(boolean toosa) {
		this.toosa = toosa;
	}

	public boolean isVba() {
		return vba;
	}

	public void setVba(boolean vba) {
		this.vba = vba;
	}

	public boolean isDpa() {
		return dpa;
	}

	public void setDpa(boolean dpa) {
		this.dpa = dpa;
	}

	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "Location [id=" + id + ", astate=" + astate + ", lasthbdt="
				+ lasthbdt + ", gpsdt=" + gpsdt + ", lng=" + lng + ", lat="
				+ lat + ", spd=" + spd + ", dire=" + dire + ", valid=" + valid
				+ ", acc=" + acc + ", hr=" + hr + ", copsa=" + copsa
				+ ", ata=" + ata + ", osa=" + osa + ", cla=" + cla + ", toosa="
				+ toosa + ", vba=" + vba + ", dpa=" + dpa + ", address="
				+ address + "]";
	}

}
