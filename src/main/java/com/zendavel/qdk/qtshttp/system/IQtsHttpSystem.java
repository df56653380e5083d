package com.zendavel.qdk.qtshttp.system;

/**
 * Everything the app asks of a logged-in device's system: the session and what the device told
 * about itself, and one method per device function.
 */
public interface IQtsHttpSystem {

	/** The device pictures downloadNasDeviceSvgImage fetches; value names the file on the device. */
	enum NasSvgType {
		MACHINE_FRONT("machine_front"),
		MACHINE_REAR("machine_rear"),
		MACHINE_SIDE_LEFT("machine_side_left");

		public final String value;

		NasSvgType(String value) {
			this.value = value;
		}
	}

	/** The service a connection log entry was made through. */
	enum QULOG_SERV_TYPE {
		UNKNOWN, SAMBA, FTP, HTTP, NFS, AFP, TELNET, SSH, ISCSI, RADIUS, VPN, HTTPS, RSYNC
	}

	/** What a connection log entry reports was done. */
	enum QULOG_ACTION_TYPE {
		UNKNOWN, DEL, READ, WRITE, OPEN, MKDIR, NFS_MOUNT_SUCC, NFS_MOUNT_FAIL, RENAME, LOGIN_FAIL, LOGIN_SUCC,
		LOGOUT, NFS_UMOUNT, COPY, MOVE, ADD, AUTH_FAIL, AUTH_SUCC
	}

	// ---------------------------------------------------------------- session and identity

	String getSid();

	String getQtoken();

	boolean isAdmin();

	String getCuid();

	String getFWversion();

	String getModelName();

	String getDisPlayModelName();

	SYSSystemInfo getSystemInfo();

	String getSessionHostName();

	void updateHostNameAndPort(String hostName, boolean ssl, int port);

	boolean isIpAddressSameWithSessionIP(String ipAddress);

	boolean logout();
}
