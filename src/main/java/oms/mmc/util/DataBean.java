/*
 * Serializable value object with six string fields and one int, each read and written through a
 * plain getter and setter; all start null or 0.
 */
package oms.mmc.util;

import java.io.Serializable;

/**
 * 前世测算的结果, 由Qianshi算出后以"transfer_data"传给QianshiResult
 */
public class DataBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String sex;// 前世性别
	private String place;// 出生地
	private String yearLen;// 年代
	private String profession;// 职业
	private String character;// 性格
	private String lesson;// 今世的功课
	/**
	 * A plain int, so it reads 0 when never set.
	 */
	private int dayposition;// 第几天

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getYearLen() {
		return yearLen;
	}

	public void setYearLen(String yearLen) {
		this.yearLen = yearLen;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public int getDayposition() {
		return dayposition;
	}

	public void setDayposition(int dayposition) {
		this.dayposition = dayposition;
	}
}
