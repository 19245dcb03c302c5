/*
 * Plain holder of device and app details, with one final getter and setter for each field. No
 * field is checked or derived; every field is a String and stays null until its setter is called.
 * Each getter returns exactly what its setter stored. The class is final, so it cannot be
 * subclassed.
 */
package com.quarilia.mit_atrade.trapattern.common.config;

/**
 * 设备信息，报备服务(MT1001)时上送
 */
public final class DeviceInfo {

	private String brand;// 设备品牌

	private String model;// 设备型号

	private String os;// 操作系统

	private String osVersion;// 操作系统版本号

	private String resolution;// 分辨率

	private String density;// 屏幕密度

	private String uniqueId;// 设备唯一标识

	private String osId;// 系统构建号

	private String terminalVersion;// APP版本号

	private String deviceToken;// 推送token

	private String type;// 终端类型

	/**
	 * Accessors do no validation or conversion, so callers must supply values already formatted
	 * the way they need them.
	 */
	public final String getBrand() {
		return brand;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getModel() {
		return model;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final String getOs() {
		return os;
	}

	public final void setOs(String os) {
		this.os = os;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getResolution() {
		return resolution;
	}

	public final void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public final String getDensity() {
		return density;
	}

	public final void setDensity(String density) {
		this.density = density;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public final String getOsId() {
		return osId;
	}

	public final void setOsId(String osId) {
		this.osId = osId;
	}

	public final String getTerminalVersion() {
		return terminalVersion;
	}

	public final void setTerminalVersion(String terminalVersion) {
		this.terminalVersion = terminalVersion;
	}

	public final String getDeviceToken() {
		return deviceToken;
	}

	public final void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}
}
