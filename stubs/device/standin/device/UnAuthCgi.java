/*
 * Stand-in device (see StandInDevice): the CGIs the device answers without login (first-time
 * set-up, admin reset, Wi-Fi set-up).
 */
package standin.device;

final class UnAuthCgi {

	private UnAuthCgi() {
	}

	static void register(StandInDevice device) {
	}
}
