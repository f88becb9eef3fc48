/*
 * Fixed set of constants, each carrying one long id that getCredTypeId returns; the ids are not in
 * declaration order.
 */
package com.com.quaroren.net.homepage.request;

public enum CredTypeParentEnum {
	
	
	credType_police(121L),
	credType_visa(14L),
	credType_workAndStudy(122L),
	credType_standardInch(13L);
	
	private long credTypeId;

	private CredTypeParentEnum(long credTypeId) {
		this.credTypeId=credTypeId;
	}

	public long getCredTypeId() {
		return credTypeId;
	}

}
