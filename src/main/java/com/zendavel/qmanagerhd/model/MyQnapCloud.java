/*
 * Holds one shared string constant for the lower-case cloud service name.
 */
package com.zendavel.qmanagerhd.model;

public class MyQnapCloud {
	//lower-case MyQNAPcloud name
	static final public String MYQNAPCLOUD_LOWER_CASE = "myqnapcloud";	

}
