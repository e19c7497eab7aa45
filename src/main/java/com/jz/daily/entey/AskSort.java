/*
 * An id and name pair, Serializable with a fixed id so it can be put into an Intent or Bundle. An
 * id that is never set stays 0.
 */
package com.jz.daily.entey;

import java.io.Serializable;

/**
 * 问政分类（领域、类型的父类）
 */
public class AskSort implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		// Used for logs; it shows both fields, with a null name printed as "null".
		return "AskSort [id=" + id + ", name=" + name + "]";
	}
}
