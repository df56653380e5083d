/*
 * Stand-in device (see StandInDevice): the hybrid mount API of a logged-in device
 * (/cgi-bin/hybridmount/api/v1/): the connections it holds to remote storage (remote_mounts), each
 * with its name, protocol, remote host and state, kept in memory for the life of the device (tests
 * add to mounts); error_code 401 without a session.
 */
package standin.device;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

public final class HybridMountApi {

	static final String PATH = "/cgi-bin/hybridmount/api/v1/";

	/** One remote mount: name, protocol, host, state. */
	public final List<String[]> mounts = new ArrayList<>();

	static void register(StandInDevice device) {
		HybridMountApi api = new HybridMountApi();
		DeviceState s = device.getState();
		device.route(PATH + "remote_mounts", r -> !AppTaskApi.signedIn(s, r) ? Response.json("{\"error_code\":401}")
				: api.list());
	}

	private Response list() {
		StringBuilder sb = new StringBuilder();
		for (String[] m : mounts) {
			sb.append(sb.length() > 0 ? "," : "").append("{\"name\":").append(StandInDevice.q(m[0])).append(",\"protocol\":")
					.append(StandInDevice.q(m[1])).append(",\"host\":").append(StandInDevice.q(m[2])).append(",\"status\":")
					.append(StandInDevice.q(m[3])).append("}");
		}
		return Response.json("{\"error_code\":0,\"total\":" + mounts.size() + ",\"data\":[" + sb + "]}");
	}
}
