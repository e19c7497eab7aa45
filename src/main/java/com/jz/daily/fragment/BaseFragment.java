/*
 * Requires every subclass fragment to implement initData with a string argument.
 */
package com.jz.daily.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
		/**
		 * 加载数据
		 * @param data
		 */
		public  abstract void initData(String data);

}
