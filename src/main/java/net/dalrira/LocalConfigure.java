/*
 * Holds local settings: server info and the current latitude, longitude, city and province, with
 * the strings starting empty. setLat and setLng turn null into an empty string, so their getters
 * never return null.
 */
package net.dalrira;

/**
 * 本地配置文件类，保存配置内容
 * 
 */
public  class LocalConfigure {
	//服务器设置
	private ServerInfo serverInfo;
	//当前位置的纬度
	private String lat = "";
	//当前位置的经度
	private String lng = "";
	
	//当前定位到的城市
	private String city = "";
	
	private String province = "";

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setLat(String lat) {
		this.lat = lat;
		if (lat == null)
		{
			this.lat = "";
		}
	}

	public void setLng(String lng) {
		this.lng = lng;
		if(lng == null)
		{
			this.lng = "";
		}
	}

	/**
	 * A null argument becomes a new ServerInfo, but the field itself starts null until this setter
	 * first runs.
	 */
	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
		if(serverInfo == null)
		{
			this.serverInfo = new ServerInfo();
		}
	}
	
	
}
