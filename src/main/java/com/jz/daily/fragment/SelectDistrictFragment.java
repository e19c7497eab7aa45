/*
 * Accepts both the initData and bindData callbacks but leaves each empty, so it ignores all data.
 */
package com.jz.daily.fragment;

import com.jz.daily.http.IBindData;

public class SelectDistrictFragment extends BaseFragment implements IBindData {
    @Override
    public void initData(String data) {

    }

    @Override
    public void bindData(int tag, Object object) {

    }
}
