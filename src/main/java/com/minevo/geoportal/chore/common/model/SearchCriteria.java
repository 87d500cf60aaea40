/*
 * A UserGlobalSearch whose searchFrom and searchTo accessors read and write the inherited from and
 * to values.
 */
package com.minevo.geoportal.chore.common.model;

public class SearchCriteria extends UserGlobalSearch{

	public int getSearchFrom(){
		return super.getFrom();
	}
	public int getSearchTo(){
		return super.getTo();
	}
	public void setSearchFrom(int searchFrom){
		super.setFrom(searchFrom);
	}
	public void setSearchTo(int searchTo){
		super.setTo(searchTo);
	}
}
