package com.zendavel.qdk.qtshttp.system.privilege;

import java.util.ArrayList;

/**
 * Where user home folders may be put: the device's volumes (volume elements) and, on a
 * pool-based device, its storage pools (pool elements).
 */
public class UserHomeFolderInfo {
    public ArrayList<UserHomeFolderVolumeItem> itemList = new ArrayList<>();
    public ArrayList<UserHomeFolderPoolItem> poolItemList = new ArrayList<>();
}
