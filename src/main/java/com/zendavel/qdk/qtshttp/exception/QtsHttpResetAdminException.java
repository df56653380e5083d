package com.zendavel.qdk.qtshttp.exception;

/**
 * The device's admin password was reset (or is still the default one) and must be changed before
 * any login: resetMethod tells how the device asks for it (1: change the admin password,
 * 2: create a new administrator and disable admin).
 */
public class QtsHttpResetAdminException extends QtsHttpException {

	public int resetMethod;

	public QtsHttpResetAdminException(int resetMethod) {
		super("reset admin, method " + resetMethod);
		this.resetMethod = resetMethod;
	}
}
