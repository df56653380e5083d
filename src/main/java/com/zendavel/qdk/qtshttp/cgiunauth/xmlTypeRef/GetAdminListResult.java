package com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef;

import java.util.List;

/**
 * Reply of get_admin_list: result "0" and the names of the administrators.
 */
public class GetAdminListResult {
    public String result;
    public List<String> usernames;
}
