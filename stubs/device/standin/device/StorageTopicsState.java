/*
 * Stand-in device (see StandInDevice): the state of the storage the app monitors: volumes with
 * their usage, shared folders, encryption and lock state, file-system checks, and the enclosures
 * with their bays and disks (S.M.A.R.T. report). Held by DeviceState.
 */
package standin.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StorageTopicsState {

	/** One volume of the device. */
	public static class Volume {
		public String label;
		public String number;
		public String poolId = "1";
		/** "data", "system", ... */
		public String usedType = "data";
		/** Disks it spans, e.g. "1,2". */
		public String disks = "1,2";
		/** File-system type code; "0" and "12" are not shown as volumes. */
		public String fstype = "9";
		public long totalBytes;
		public long freeBytes;
		/** Bytes used by other data than the shared folders. */
		public long othersBytes;
		/** Warning threshold in percent. */
		public int threshold = 80;
		public boolean encrypted;
		public boolean unlocked = true;
		/** The password that unlocks an encrypted volume. */
		public String password = "";
		/** Shared folder name -> bytes used. */
		public final Map<String, Long> folders = new LinkedHashMap<>();
		/** File-system check progress in percent; -1 when no check runs. */
		public int checkProgress = -1;

		public Volume(String label, String number, long totalBytes, long freeBytes) {
			this.label = label;
			this.number = number;
			this.totalBytes = totalBytes;
			this.freeBytes = freeBytes;
		}

		/** "0" ready, "-3" locked, "3" checking. */
		public String status() {
			if (encrypted && !unlocked) {
				return "-3";
			}
			return checkProgress >= 0 ? "3" : "0";
		}
	}

	/** One bay of an enclosure and the disk in it (model "" when empty). */
	public static class Bay {
		public int port;
		public int slot;
		public String model = "";
		public String vendor = "";
		public long capacityBytes;
		/** Degrees Celsius. */
		public int temp;
		/** State code: 0 ready, negative an error (-5 no disk). */
		public int status;
		public String serial = "";
		public String firmware = "";
		/** "OK", "Warning", "Abnormal". */
		public String health = "OK";
		public boolean ssd;
		/** 1 5.25", 2 3.5", 3 2.5", 6 M.2, ... */
		public int slotForm = 2;

		public Bay(int port, int slot) {
			this.port = port;
			this.slot = slot;
		}

		public boolean present() {
			return !model.isEmpty();
		}
	}

	/** One enclosure: the device itself ("0") or an expansion unit, and its bays. */
	public static class Enclosure {
		public final String id;
		public String name;
		public String model;
		public final List<Bay> bays = new ArrayList<>();

		public Enclosure(String id, String name, String model) {
			this.id = id;
			this.name = name;
			this.model = model;
		}
	}

	public final List<Enclosure> enclosures = new ArrayList<>();
	/** Temperature thresholds (degrees C) of hard disks and SSDs. */
	public int hddTempWarn = 50;
	public int hddTempErr = 60;
	public int ssdTempWarn = 70;
	public int ssdTempErr = 80;

	/** Whether the storage is of the pool generation (storage v2) and takes snapshots. */
	public boolean storageV2 = true;
	public boolean snapshots = true;
	/** How far one progress read moves a running file-system check, in percent. */
	public int checkStep = 50;
	public final List<Volume> volumes = new ArrayList<>();

	/** One storage pool: its size, state ("0" ready) and warning threshold in percent; volumes name it by poolId. */
	public static class Pool {
		public final String id;
		public long capacityBytes;
		public String status = "0";
		public int threshold = 80;
		/** "1" when the pool lies on a virtual JBOD. */
		public String vjbod = "0";

		public Pool(String id, long capacityBytes) {
			this.id = id;
			this.capacityBytes = capacityBytes;
		}
	}

	public final List<Pool> pools = new ArrayList<>();

	{
		Volume data = new Volume("DataVol1", "1", 4_000_000_000_000L, 3_000_000_000_000L);
		data.othersBytes = 100_000_000_000L;
		data.folders.put("Public", 500_000_000_000L);
		data.folders.put("Multimedia", 400_000_000_000L);
		volumes.add(data);
		pools.add(new Pool("1", 5_000_000_000_000L));
		Enclosure host = new Enclosure("0", "", "");
		Bay bay1 = new Bay(0, 1);
		bay1.model = "HDD-4T";
		bay1.vendor = "Maker";
		bay1.capacityBytes = 4_000_000_000_000L;
		bay1.temp = 38;
		bay1.serial = "SN0001";
		bay1.firmware = "FW01";
		host.bays.add(bay1);
		host.bays.add(new Bay(0, 2));
		enclosures.add(host);
	}

	public Volume volume(String number) {
		for (Volume v : volumes) {
			if (v.number.equals(number)) {
				return v;
			}
		}
		return null;
	}
}
