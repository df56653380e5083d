package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

/**
 * An application (QPKG) as the HA cluster runs it: name, version, whether it is enabled and
 * whether the cluster keeps it in sync between the nodes.
 */
public class HAQpkg {
    public String name;
    public String displayName;
    public String version;
    public boolean enabled;
    public boolean haSupported;
}
