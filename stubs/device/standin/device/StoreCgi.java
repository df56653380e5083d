/*
 * Stand-in device (see StandInDevice): the App Center's store side on application/appRequest.cgi:
 * the store feed (subfunc=store_rss, item elements with their platform builds), the paid products
 * (subfunc=product_list) and the device's app licences (subfunc=license_list by licence,
 * subfunc=installed_license by app with status "valid"), from AppTopicsState;
 * and a third-party repository feed at /repo/rss.xml. Licences bought (AppTopicsState.licensedApps)
 * show in the next licence list.
 */
package standin.device;

import java.util.List;

import standin.device.StandInDevice.Response;

final class StoreCgi {

	static final String REPO = "/repo/rss.xml";

	private StoreCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(AppCenterCgi.PATH + "?subfunc=store_rss", r -> s.sessionAccount(r.get("sid")) == null
				? Response.xml("<QDocRoot><authPassed>0</authPassed></QDocRoot>")
				: Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
						+ items(s.appTopics.storeItems) + "</QDocRoot>"));
		device.route(REPO, r -> Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
				+ "<title>Community repository</title>" + items(s.appTopics.repoItems) + "</channel></rss>"));
		device.route(AppCenterCgi.PATH + "?subfunc=product_list", r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return Response.json("{\"error_code\":401}");
			}
			StringBuilder sb = new StringBuilder();
			for (String[] p : s.appTopics.products) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"product_url\":").append(StandInDevice.q(p[0]))
						.append(",\"attributes\":[{\"code\":\"purchase_before_installed\",\"value\":[").append(StandInDevice.q(p[2]))
						.append("]},{\"code\":\"app_internal_name\",\"value\":[").append(StandInDevice.q(p[1])).append("]}]}");
			}
			return Response.json("{\"error_code\":0,\"data\":[" + sb + "]}");
		});
		device.route(AppCenterCgi.PATH + "?subfunc=installed_license", r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return Response.json("{\"error_code\":401}");
			}
			StringBuilder sb = new StringBuilder();
			for (String app : s.appTopics.licensedApps) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"app_internal_name\":").append(StandInDevice.q(app))
						.append(",\"status\":\"valid\"}");
			}
			return Response.json("{\"error_code\":0,\"licenses\":[" + sb + "]}");
		});
		device.route(AppCenterCgi.PATH + "?subfunc=license_list", r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return Response.json("{\"error_code\":401}");
			}
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (String app : s.appTopics.licensedApps) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"licenseId\":\"LIC-").append(++n)
						.append("\",\"licenseInfo\":[{\"appInternalName\":").append(StandInDevice.q(app)).append("}]}");
			}
			return Response.json("{\"error_code\":0,\"result\":[" + sb + "]}");
		});
	}

	private static String items(List<String[]> list) {
		StringBuilder sb = new StringBuilder();
		for (String[] i : list) {
			sb.append("<item><internalName>").append(StandInDevice.esc(i[0])).append("</internalName><name>")
					.append(StandInDevice.esc(i[1])).append("</name><version>").append(i[2]).append("</version><type>")
					.append(StandInDevice.esc(i[3])).append("</type><category>").append(StandInDevice.esc(i[4]))
					.append("</category><firmwareReq>").append(i[5]).append("</firmwareReq><licChk>").append(i[8])
					.append("</licChk><publishedDate>").append(i[9]).append("</publishedDate><platform><platformID>")
					.append(StandInDevice.esc(i[6])).append("</platformID><location>").append(StandInDevice.esc(i[7]))
					.append("</location></platform><snapshot>").append(StandInDevice.esc(i[7])).append(".png</snapshot></item>");
		}
		return sb.toString();
	}
}
