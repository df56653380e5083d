package com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml;

import java.util.List;
import java.util.Map;

/**
 * Reply data of the device's system information (qm_hardware_info): the model, the firmware, and
 * in func.ownContent.root the load, memory, uptime, serial number, network interfaces and links,
 * temperatures of CPU, system and each disk (hard disks, M.2 and other SSDs, PCIe cards), and the
 * CPU and system fans. Maps are keyed as the device numbers the parts; an "installed" of 0 marks
 * an empty slot. As a map it holds the reply's values by tag (server_name, cpu_usage, version, ...)
 * for the screens that read them by key.
 */
public class qm_hardware_info extends java.util.HashMap<String, Object> {

    public Func func;
    public Firmware firmware;
    public Model model;

    public static class Func {
        public OwnContent ownContent;
    }

    public static class OwnContent {
        public Root root;
    }

    public static class Firmware {
        public String version;
        public String build;
    }

    public static class Model {
        public String displayModelName;
    }

    public static class Root {
        public String serverName;
        /** Load in percent and memory in MB, as the device writes them. */
        public String cpuUsage;
        public String totalMemory;
        public String freeMemory;
        public String serialNumber;
        public String uptimeDay;
        public String uptimeHour;
        public String uptimeMin;
        /** Degrees Celsius / Fahrenheit. */
        public int cpuTempC;
        public int cpuTempF;
        public int sysTempC;
        public int sysTempF;
        public int nicCnt;
        public Map<String, EthInfo> ethInfos;
        public List<LinkInfo> linkInfo;
        public int disk_num;
        public Map<String, Disk> disks;
        public Map<String, M2Disk> m2Disks;
        public Map<String, SSDDisk> ssdDisks;
        public Map<String, PCIE> PCIes;
        public int cpufanCount;
        public Map<String, Cpufan> cpufans;
        public Map<String, SysFan> sysFans;

        /** One CPU fan's speed (RPM). */
        public static class Cpufan {
            public int cpufan;
        }

        /** One wireless link: its name, address and state (1 connected). */
        public static class LinkInfo {
            public String dname;
            public String ip;
            public int apStatus;
        }

        /** One PCIe card's temperature and name; PCIe_installed 0 when the slot is empty. */
        public static class PCIE {
            public int PCIe_installed;
            public String PCIe_tempc;
            public String PCIe_tempf;
            public String PCIe_pd_alias;
        }
    }

    /** One wired interface: its name, address and state (1 up). */
    public static class EthInfo {
        public String dname;
        public String ethIp;
        public int ethStatus;
    }

    /** One hard disk bay: installed, temperatures, name. */
    public static class Disk {
        public int installed;
        public String tempC;
        public String tempF;
        public String hd_pd_alias;
    }

    /** One M.2 SSD slot. */
    public static class M2Disk {
        public int installed;
        public String tempC;
        public String tempF;
    }

    /** One other SSD slot. */
    public static class SSDDisk {
        public int installed;
        public String tempC;
        public String tempF;
    }

    /** One system fan's speed (RPM). */
    public static class SysFan {
        public int fan;
    }
}
