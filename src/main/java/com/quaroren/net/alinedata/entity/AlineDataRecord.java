/*
 * Holds one record as three location strings (province, city, district) and five integer fields,
 * with a getter and setter for each. No method checks or derives anything, so values are stored
 * exactly as given.
 */
package com.quaroren.net.alinedata.entity;

public class AlineDataRecord {

	private String province;
	private String city;
	private String district;
	private int status;
	private int priority;
	private int level;
	private int weight;
	private int score;

	/**
	 * Leaves the three strings null and all five ints at zero until the setters fill them in.
	 */
	public AlineDataRecord() {

	}

	/**
	 * Arguments follow field order: the three location strings, then status, priority, level,
	 * weight and score. Swapping two of the ints still compiles, so callers must keep this order.
	 */
	public AlineDataRecord(String province, String city, String district,
			int status, int priority, int level, int weight, int score) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.status = status;
		this.priority = priority;
		this.level = level;
		this.weight = weight;
		this.score = score;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
