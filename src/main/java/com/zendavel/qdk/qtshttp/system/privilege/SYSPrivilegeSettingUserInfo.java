package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * One account of the device's user list (system.privilege user_list): its name, e-mail and
 * description, and whether the device forces two-step verification on it ("1") and whether that
 * rule already applies ("1").
 */
public class SYSPrivilegeSettingUserInfo {

	private String username = "";
	private String email = "";
	private String description = "";
	private String is_force_2sv_en = "";
	private String is_force_2sv_effect = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username != null ? username : "";
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email != null ? email : "";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description != null ? description : "";
	}

	public String getIs_force_2sv_en() {
		return is_force_2sv_en;
	}

	public void setIs_force_2sv_en(String is_force_2sv_en) {
		this.is_force_2sv_en = is_force_2sv_en != null ? is_force_2sv_en : "";
	}

	public String getIs_force_2sv_effect() {
		return is_force_2sv_effect;
	}

	public void setIs_force_2sv_effect(String is_force_2sv_effect) {
		this.is_force_2sv_effect = is_force_2sv_effect != null ? is_force_2sv_effect : "";
	}
}
