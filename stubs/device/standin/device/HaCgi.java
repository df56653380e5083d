/*
 * Stand-in device (see StandInDevice): the HA (cluster) station's status and cluster information.
 */
package standin.device;

final class HaCgi {

	private HaCgi() {
	}

	static void register(StandInDevice device) {
	}
}
