/*
 * Holds what a login learns about the device as plain fields with getters and setters. Strings
 * start as "", status at 0, admin false, host type at 0 and the QNE tokens at null, so a read
 * before login gets these defaults rather than null strings.
 */
package com.zendavel.qdk.qtshttp.system;

import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;

/**
 * What the device tells about itself at login: the login status (1 logged in), the user, model,
 * firmware, cloud binding, its host type bits, and for QNE the OAuth tokens.
 */
public class SYSSystemInfo {

	/**
	 * QtsHttpSystemQne sets 1 after a successful login or a restored session, and sets 0 in
	 * logout.
	 */
	private int status = 0;
	private String loginUsername = "";
	private boolean admin = false;
	private String hostName = "";
	private String modelName = "";
	/**
	 * QNE login fills this with display_model, or with model when display_model is empty.
	 */
	private String displayModelName = "";
	private String internalModelName = "";
	private String platform = "";
	private String firmwareVersion = "";
	private String firmwareNumber = "";
	private String firmwareBuild = "";
	/**
	 * QNE login always sets "QNE".
	 */
	private String firmwareName = "";
	private String cuid = "";
	private String bindingQid = "";
	private String bindingQidName = "";
	private boolean hal = false;
	/**
	 * A set of bits tested by isSupport. setHostType replaces the whole value rather than adding a
	 * bit.
	 */
	private long hostType = 0L;
	/**
	 * Null until a QNE login or restoreSession stores tokens. While it is null, or its access
	 * token is empty, QtsHttpSystemQne adds no Authorization header.
	 */
	private QneLoginResult qneLoginResult = null;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLoginUsername() {
		return loginUsername;
	}

	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getDisplayModelName() {
		return displayModelName;
	}

	public void setDisplayModelName(String displayModelName) {
		this.displayModelName = displayModelName;
	}

	public String getInternalModelName() {
		return internalModelName;
	}

	public void setInternalModelName(String internalModelName) {
		this.internalModelName = internalModelName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getFirmwareNumber() {
		return firmwareNumber;
	}

	public void setFirmwareNumber(String firmwareNumber) {
		this.firmwareNumber = firmwareNumber;
	}

	public String getFirmwareBuild() {
		return firmwareBuild;
	}

	public void setFirmwareBuild(String firmwareBuild) {
		this.firmwareBuild = firmwareBuild;
	}

	/** The firmware family, e.g. "QTS", "QuTS hero", "QBS". */
	public String getFirmwareName() {
		return firmwareName;
	}

	public void setFirmwareName(String firmwareName) {
		this.firmwareName = firmwareName;
	}

	public String getCuid() {
		return cuid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public String getBindingQid() {
		return bindingQid;
	}

	public void setBindingQid(String bindingQid) {
		this.bindingQid = bindingQid;
	}

	public String getBindingQidName() {
		return bindingQidName;
	}

	public void setBindingQidName(String bindingQidName) {
		this.bindingQidName = bindingQidName;
	}

	/** The device runs the hero (HAL) storage stack. */
	public boolean isHAL() {
		return hal;
	}

	public void setHAL(boolean hal) {
		this.hal = hal;
	}

	public long getHostType() {
		return hostType;
	}

	public void setHostType(long hostType) {
		this.hostType = hostType;
	}

	/** Whether the host type carries the given bit (e.g. 32 for a QNE device). */
	public boolean isSupport(long hostTypeBit) {
		// Bitwise AND with the given mask. Host type 32 with bit 32 gives true, 33 with 32 gives
		// true, and 0 gives false. A mask of several bits is true when any one of them is set.
		return (hostType & hostTypeBit) != 0;
	}

	public QneLoginResult getQneLoginResult() {
		return qneLoginResult;
	}

	public void setQneLoginResult(QneLoginResult qneLoginResult) {
		// Stores the given reference as is; null is accepted and turns the header off in
		// QtsHttpSystemQne.
		this.qneLoginResult = qneLoginResult;
	}
}
