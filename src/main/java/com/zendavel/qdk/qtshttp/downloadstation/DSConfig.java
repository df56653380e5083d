package com.zendavel.qdk.qtshttp.downloadstation;

import org.json.JSONObject;

/**
 * Download Station's settings; its global part names the folder a task downloads into and the folder
 * a finished task moves to.
 */
public class DSConfig {

	/** The settings every task shares. */
	public static class GlobalProperty {
		private String down_folder = "";
		private String move_folder = "";

		public String getDown_folder() {
			return down_folder;
		}

		public void setDown_folder(String down_folder) {
			this.down_folder = down_folder;
		}

		public String getMove_folder() {
			return move_folder;
		}

		public void setMove_folder(String move_folder) {
			this.move_folder = move_folder;
		}
	}

	private GlobalProperty globalProperty = new GlobalProperty();

	public static DSConfig from(JSONObject json) {
		DSConfig config = new DSConfig();
		JSONObject global = json.optJSONObject("global");
		if (global != null) {
			config.globalProperty.down_folder = global.optString("down_folder");
			config.globalProperty.move_folder = global.optString("move_folder");
		}
		return config;
	}

	public GlobalProperty getGlobalProperty() {
		return globalProperty;
	}
}
