/*
 * Stand-in device (see StandInDevice): the system tool's power schedule on sysRequest.cgi
 * (subfunc=power_schedule). It keeps the global switch, the postpone switch and the entries in
 * memory: add numbers a new entry one above the highest, edit/enable change an entry by name,
 * delete removes the named entries, global sets the switches, set (firmware before 5.1.0) replaces
 * the whole list; get lists them.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class PowerScheduleCgi {

	/** One schedule entry as the device keeps it (numbers as text, as it answers them). */
	static final class Entry {
		String name;
		String act;
		String sch;
		String enabled;
		String year;
		String month;
		String day;
		String hour;
		String min;
	}

	/** The schedule state of one device. */
	static final class State {
		String scheduleEnabled = "0";
		String postponeEnabled = "0";
		final List<Entry> entries = new ArrayList<>();
	}

	private PowerScheduleCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		State schedule = new State();
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=power_schedule", r -> handle(state, schedule, r));
	}

	private static Response handle(DeviceState s, State p, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		boolean ok = true;
		switch (r.get("act")) {
			case "get":
				return MonitorCgi.reply(s, r, "<result>0</result>" + list(p));
			case "add": {
				int next = 1;
				for (Entry e : p.entries) {
					next = Math.max(next, parse(e.name) + 1);
				}
				p.entries.add(fill(new Entry(), r, ""));
				p.entries.get(p.entries.size() - 1).name = String.valueOf(next);
				break;
			}
			case "edit":
			case "enable": {
				Entry e = find(p, r.get("name"));
				if (e == null) {
					ok = false;
				} else if ("edit".equals(r.get("act"))) {
					fill(e, r, "");
				} else {
					e.enabled = r.get("enable");
				}
				break;
			}
			case "delete": {
				List<String> names = Arrays.asList(r.get("names").split(","));
				ok = p.entries.removeIf(e -> names.contains(e.name));
				break;
			}
			case "global":
				p.scheduleEnabled = r.get("enable");
				p.postponeEnabled = r.get("postpone");
				break;
			case "set": {
				p.scheduleEnabled = r.get("enable");
				p.postponeEnabled = r.get("postpone");
				p.entries.clear();
				int count = parse(r.get("count"));
				int next = 1;
				for (int i = 0; i < count; i++) {
					next = Math.max(next, parse(r.get("e" + i + "_name")) + 1);
				}
				for (int i = 0; i < count; i++) {
					Entry e = fill(new Entry(), r, "e" + i + "_");
					e.name = r.get("e" + i + "_name");
					if (e.name.isEmpty()) {
						// A new entry the client appended without a number gets the next one.
						e.name = String.valueOf(next++);
					}
					if (e.enabled.isEmpty()) {
						e.enabled = "1";
					}
					p.entries.add(e);
				}
				break;
			}
			default:
				ok = false;
		}
		return MonitorCgi.reply(s, r, "<result>" + (ok ? 0 : -1) + "</result>");
	}

	private static Entry fill(Entry e, Request r, String prefix) {
		e.act = r.get(prefix + "action");
		e.sch = r.get(prefix + "sch");
		e.enabled = r.get(prefix + "enable");
		e.year = r.get(prefix + "year");
		e.month = r.get(prefix + "month");
		e.day = r.get(prefix + "day");
		e.hour = r.get(prefix + "hour");
		e.min = r.get(prefix + "min");
		return e;
	}

	private static Entry find(State p, String name) {
		for (Entry e : p.entries) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	private static String list(State p) {
		StringBuilder sb = new StringBuilder();
		sb.append("<ScheduleEnabled>").append(p.scheduleEnabled).append("</ScheduleEnabled>")
				.append("<PostponeScheduleEnabled>").append(p.postponeEnabled).append("</PostponeScheduleEnabled>");
		for (Entry e : p.entries) {
			sb.append("<Entry><Name>").append(e.name).append("</Name><ActionType>").append(e.act)
					.append("</ActionType><DaySchedule>").append(e.sch).append("</DaySchedule><Year>").append(e.year)
					.append("</Year><Month>").append(e.month).append("</Month><Day>").append(e.day)
					.append("</Day><Hour>").append(e.hour).append("</Hour><Min>").append(e.min)
					.append("</Min><Enabled>").append(e.enabled).append("</Enabled><Expired>0</Expired></Entry>");
		}
		return sb.toString();
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
