package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply data of the device's enclosure report (ExternalStorageInfo): one bay of an enclosure,
 * fields named as the device names them: its "port:slot" number (hex), presence, state code,
 * disk model / maker / size / temperature / revision, SSD flags, slot number, form and interface,
 * QM2 card ("1"), QDA adapter mode and the adapter's serial and firmware, the disks inside a QDA
 * adapter (srInfoRows), self-encryption (support_sed, sed_locked, sed_initialized, sed_type), the
 * adapter's disks and RAID state codes, and the device path of a virtual disk.
 */
public class EnclosureRowInfo {

	public String hd_no;
	public String is_presence;
	public String hd_status;
	public String hd_model_number;
	public String vendor_name;
	public String hd_type;
	public String hd_size;
	public String capacity_bytes;
	public String hd_temp;
	public String hd_revision;
	public String hdd_type;
	public String hd_ifssd;
	public String slot_id;
	public String slot_form;
	public String slot_interface;
	public String pd_type;
	public String is_qm2;
	public String sr_mode;
	public String sr_sn;
	public String sr_fw_version;
	public String support_sed;
	public String sed_locked;
	public String sed_initialized;
	public String sed_type;
	public String pd_status;
	public String raid_status;
	public String disk_path;
	public List<EnclosureRowInfo> srInfoRows = new ArrayList<>();
}
