package com.peltatro.hr.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceUtil {

    /**
     * 获取layout文件
     * @param context
     * @param layoutId
     * @return
     */
    public static View getLayout(Context context, int layoutId, ViewGroup rootView, boolean attach){
        // With attach true and a non-null rootView, inflate returns rootView rather than the
        // inflated layout.
        return LayoutInflater.from(context).inflate(layoutId, rootView, attach);
    }
    /**
     * 获取资源文件中的id
     * @param context
     * @param name
     * @param type
     * @return
     */
    public static int getIdentifier(Context context , String name, String type){
        // Looks only in this app's package and returns 0 when no resource with that name and type
        // exists.
        return context.getResources().getIdentifier(name,type,context.getPackageName());
    }
    /**
     * 获取子控件
     * @param parentLayout
     * @param childLayoutId
     * @return
     */
    public static View getChildControl(ViewGroup parentLayout, int childLayoutId){// 获取子控件
        return parentLayout.findViewById(childLayoutId);
    }

}
