/*
 * Single callback that receives an index and a data object to bind.
 */
package com.jz.daily.http;

public interface IBindData {
	/**
	 * 绑定数据
	 */
	void bindData(int index, Object o);
}
