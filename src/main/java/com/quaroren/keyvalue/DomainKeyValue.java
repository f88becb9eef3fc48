package com.quaroren.keyvalue;

/**
 * @description 拥有域空间的key-value
 */
public  interface DomainKeyValue{
	/**
	 * 值
	 */
	public String getValue();
	/**
	 * 所属key的域标识
	 */
	public String getDomain();
	/**
	 * 键
	 */
	public String getKey();
}
