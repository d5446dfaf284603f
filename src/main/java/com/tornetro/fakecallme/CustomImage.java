package com.tornetro.fakecallme;

import java.io.Serializable;

/**
 * A preset caller: picture resource, name and number. Serializable so it can travel as the
 * "object" extra.
 */
public class CustomImage implements Serializable
{
	private int imgId;
	private String name;
	private String number;

	public int getImgId()
	{
		return imgId;
	}

	public void setImgId(int imgId)
	{
		this.imgId = imgId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}
}
