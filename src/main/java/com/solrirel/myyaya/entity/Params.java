/*
 * Serializable bean of four strings (telofd, telofo, telofh and nickname) and three ints (tracked,
 * vibvalue and starttimeout), with getters, setters and a toString that prints all seven.
 */
package com.solrirel.myyaya.entity;

import java.io.Serializable;

public class Params implements Serializable {
	
	/**
	 * A fixed UID keeps serialized forms compatible while fields are only added; change it when an
	 * edit breaks that.
	 */
	private static final long serialVersionUID = 1L;
	
	private String telofd;
	private String telofo;
	private String telofh;
	private String nickname;
	/**
	 * The int fields start at 0 and the strings at null, because the no-argument constructor sets
	 * nothing.
	 */
	private int tracked;
	private int vibvalue;
	private int starttimeout;
	
	public Params(){
		
	}

	public String getTelofd() {
		return telofd;
	}

	public void setTelofd(String telofd) {
		this.telofd = telofd;
	}

	public String getTelofo() {
		return telofo;
	}

	public void setTelofo(String telofo) {
		this.telofo = telofo;
	}

	public String getTelofh() {
		return telofh;
	}

	public void setTelofh(String telofh) {
		this.telofh = telofh;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getTracked() {
		return tracked;
	}

	public void setTracked(int tracked) {
		this.tracked = tracked;
	}

	public int getVibvalue() {
		return vibvalue;
	}

	public void setVibvalue(int vibvalue) {
		this.vibvalue = vibvalue;
	}

	public int getStarttimeout() {
		return starttimeout;
	}

	public void setStarttimeout(int starttimeout) {
		this.starttimeout = starttimeout;
	}

	@Override
	public String toString() {
		return "Params [telofd=" + telofd + ", telofo=" + telofo + ", telofh="
				+ telofh + ", nickname=" + nickname + ", tracked=" + tracked
				+ ", vibvalue=" + vibvalue + ", starttimeout=" + starttimeout
				+ "]";
	}
	
	
	
}
