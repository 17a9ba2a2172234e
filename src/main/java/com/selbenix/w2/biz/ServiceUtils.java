/*
 * Reports whether a service with the given class name appears among the services that
 * ActivityManager lists as running. It scans that list and stops at the first match.
 */
package com.selbenix.w2.biz;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

public class ServiceUtils {
    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @param serviceName
     *          是包名+服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isServiceRunning(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests the whole list with no cap on its length.
        List<RunningServiceInfo> myList = myAM.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < myList.size(); i++) {
            // Only the fully qualified class name is compared, so serviceName must be written as
            // package plus class, e.g. "com.example.MyService".
            String mName = myList.get(i).service.getClassName();
            if (serviceName.equals(mName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
