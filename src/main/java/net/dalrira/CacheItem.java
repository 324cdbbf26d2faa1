package net.dalrira;

/**
 * 管理缓存 ListView item
 * */
public class CacheItem {
	/**
	 * One row of the cache list. The count is kept as a String, the size as a long.
	 */
	private	String cacheName;//缓存名称
	private String cacheNum;//缓存的数目
	private long   cacheSize;//缓存大小
	/**
	 * Starts false and changes only through setRunCount.
	 */
	private boolean isRunCount;
	/**
	 * get the cache name
	 * */
	public String getCacheName() {
		return cacheName;
	}
	/**
	 * get the cache number
	 * */
	public String getCacheNum() {
		return cacheNum;
	}
	/**
	 * get the cache size
	 * */
	public long getCacheSize() {
		return cacheSize;
	}
	public boolean isRunCount() {
		return isRunCount;
	}
	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}
	public void setCacheNum(String cacheNum) {
		this.cacheNum = cacheNum;
	}
	/**
	 * set the cache size
	 * */
	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}
	public void setRunCount(boolean isRunCount) {
		this.isRunCount = isRunCount;
	}
	
}
